/*
 * Profile setup screen that collects avatar, nickname, sex, birthday, signature and label, then
 * saves them in Realm as the user for the phone passed in the intent. A Realm instance is opened
 * in initView and closed in onDestroy, and the write goes through it on the UI thread. Taps update
 * the sex and birthday fields and colors; the avatar comes from an image picker through
 * onActivityResult. Finishing validates each input, writes the UserModel in one transaction, opens
 * MainActivity_x and closes this screen.
 */
package com.obnolia.wb58cs.activity_x;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.tbruyelle.rxpermissions.RxPermissions;
import com.obnolia.wb58cs.R;
import com.obnolia.wb58cs.base_x.BaseActivity_x;
import com.obnolia.wb58cs.model_x.UserModel;
import com.obnolia.wb58cs.utils_x.AgeUtils;
import com.obnolia.wb58cs.utils_x.Glide4Engine;
import com.obnolia.wb58cs.view_x.DatePickerDialog;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;

import de.hdodenhof.circleimageview.CircleImageView;

import io.realm.Realm;

import java.util.List;

import rx.functions.Action1;

public class RegisterActivity_x extends BaseActivity_x {
    @BindView(R.id.headRl_x)
    RelativeLayout headRlX;
    @BindView(R.id.nickEdit_x)
    EditText nickEditX;
    @BindView(R.id.boyText_x)
    TextView boyTextX;
    @BindView(R.id.girlText_x)
    TextView girlTextX;
    @BindView(R.id.birthdayText_x)
    TextView birthdayTextX;
    @BindView(R.id.signEdit_x)
    EditText signEditX;
    @BindView(R.id.labelEdit_x)
    EditText labelEditX;
    @BindView(R.id.finishText_x)
    TextView finishTextX;
    @BindView(R.id.headCiv)
    CircleImageView headCiv;

    private Realm realm;
    private long headId;
    private String phone;
    /**
     * 1 for the boy button, 2 for the girl button; stays 1 if neither is tapped.
     */
    private int sex = 1;
    /**
     * Null until the date dialog's OK is tapped; the finish check treats null and empty alike.
     */
    private String birthday;
    /**
     * File path of the chosen avatar; empty means none has been picked yet, which is what the
     * finish check tests.
     */
    private String head = "";

    /**
     * The phone string becomes the key used later to find or create the stored user.
     */
    public static void jump(Context context, String phone) {
        Intent intent = new Intent(context, RegisterActivity_x.class);
        intent.putExtra("phone", phone);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_x);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        // Paired with realm.close in onDestroy; the instance belongs to this activity and is used
        // on the UI thread.
        realm = Realm.getDefaultInstance();
        headId = getIntent().getLongExtra("id", -1);
        phone = getIntent().getStringExtra("phone");
    }

    @OnClick({R.id.boyText_x, R.id.girlText_x, R.id.birthdayText_x, R.id.finishText_x, R.id.headRl_x})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.boyText_x:
                sex = 1;
                boyTextX.setTextColor(Color.parseColor("#6A47E6"));
                boyTextX.setBackgroundResource(R.drawable.bg_sex_x);
                girlTextX.setTextColor(Color.parseColor("#666666"));
                girlTextX.setBackgroundResource(R.drawable.bg_info_x);
                break;
            case R.id.girlText_x:
                sex = 2;
                boyTextX.setTextColor(Color.parseColor("#666666"));
                boyTextX.setBackgroundResource(R.drawable.bg_info_x);
                girlTextX.setTextColor(Color.parseColor("#6A47E6"));
                girlTextX.setBackgroundResource(R.drawable.bg_sex_x);
                break;
            case R.id.birthdayText_x:
                // The dialog is not cancelable, so only the OK and cancel views close it. dateStr
                // is read only when OK is tapped, so birthday changes only then.
                final DatePickerDialog datePickerDialog = new DatePickerDialog(this);
                final AlertDialog alertDialog = new AlertDialog.Builder(this)
                        .setView(datePickerDialog)
                        .setCancelable(false)
                        .show();
                //确定
                datePickerDialog.okTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        birthdayTextX.setText(datePickerDialog.dateStr);
                        birthday = datePickerDialog.dateStr;
                        alertDialog.dismiss();
                    }
                });
                //取消
                datePickerDialog.cancelTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        alertDialog.dismiss();
                    }
                });
                break;
            case R.id.finishText_x:
                // Checks run in a fixed order and stop at the first failure with a toast, so an
                // empty nickname is reported even if every other input is missing.
                if (nickEditX.getText().toString().trim().equals("")) {
                    showShortToast("请输入昵称");
                } else if (head.equals("")) {
                    showShortToast("请选择头像");
                } else if (birthday == null || birthday.equals("")) {
                    showShortToast("请选择生日");
                } else if (signEditX.getText().toString().trim().equals("")) {
                    showShortToast("请输入个性签名");
                } else if (labelEditX.getText().toString().trim().equals("")) {
                    showShortToast("请输入个性标签");
                } else {
                    // The id scan, the lookup and the save all sit in one transaction, so they see
                    // the same data.
                    realm.beginTransaction();
                    // The new id is count + 10001, so with 3 stored users it is 10004; 10000 is
                    // the system user's id (ChatActivity_x). An id that a stored user still holds
                    // (after a deregistration lowered the count) is passed over.
                    long id = realm.where(UserModel.class).findAll().size();
                    while (realm.where(UserModel.class).equalTo("id", id + 10001).findFirst() != null) {
                        id++;
                    }
                    // A stored user with the same phone is overwritten in place rather than
                    // duplicated, and it also receives the newly computed id.
                    UserModel userModel = realm.where(UserModel.class).equalTo("phone", phone).findFirst();
                    if (userModel == null) {
                        userModel = realm.createObject(UserModel.class);
                    }
                    userModel.setId(id + 10001);
                    userModel.setPhone(phone);
                    userModel.setName(nickEditX.getText().toString().trim());
                    userModel.setFace(head);
                    userModel.setSex(sex);
                    userModel.setBirthday(birthday);
                    userModel.setAge(AgeUtils.getAgeFromBirthTime(birthday));
                    userModel.setConstellation(AgeUtils.date2Constellation(birthday));
                    userModel.setSign(signEditX.getText().toString().trim());
                    userModel.setLabel(labelEditX.getText().toString().trim());
                    userModel.setUser(true);
                    realm.commitTransaction();
                    // MainActivity_x is started before finish, so the home screen takes this one's
                    // place.
                    MainActivity_x.jump(this);
                    Intent intent = new Intent();
                    intent.putExtra("finish", true);
                    // RESULT_OK reaches a caller only if this screen was started for a
                    // result.
                    setResult(RESULT_OK, intent);
                    finish();
                }
                break;
            case R.id.headRl_x:
                // The picker opens only if read access to external storage is granted; a refusal
                // does nothing.
                RxPermissions rxPermissions = RxPermissions.getInstance(this);
                rxPermissions
                        .request(Manifest.permission.READ_EXTERNAL_STORAGE)
                        .subscribe(new Action1<Boolean>() {
                            @Override
                            public void call(Boolean granted) {
                                if (granted) {
                                    Matisse.from(RegisterActivity_x.this)
                                            .choose(MimeType.ofImage())
                                            .showSingleMediaType(true)
                                            .maxSelectable(1)
                                            .imageEngine(new Glide4Engine())
                                            .forResult(12);
                                }
                            }
                        });
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful reply to request 12 is handled. With maxSelectable 1, the first path
        // is the single picked image; it is stored in head and shown in the round avatar view
        // through Glide.
        if (requestCode == 12 && resultCode == RESULT_OK) {
            List<String> paths = Matisse.obtainPathResult(data);
            head = paths.get(0);
            Glide.with(this).load(head).into(headCiv);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        realm.close();
    }
}
