/*
 * Shows the profile stored in the Realm UserModel record whose "user" flag is true, and lets it be
 * edited in place: avatar, name, birthday, signature and label. onCreate binds the views and then
 * calls initView, which opens the default Realm and copies that one record into the text views and
 * the round avatar. Later edits reuse the same realm and user fields. Every tap goes through
 * onViewClicked to either a dialog or the image picker, and each accepted change is written to the
 * live user object inside its own begin/commit transaction. The same value is also put into the
 * matching text view. A picked avatar comes back through onActivityResult under request code 122.
 */
package com.obnolia.wb58cs.activity_x;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.view.View;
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
import com.obnolia.wb58cs.view_x.EditDialog;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;

import de.hdodenhof.circleimageview.CircleImageView;

import io.realm.Realm;

import java.util.List;

import rx.functions.Action1;

/**
 * Relies on BaseActivity_x for setStatusBarTextBlack and showShortToast, both used below.
 */
public class EditinfoActivity_x extends BaseActivity_x {

    @BindView(R.id.backText_x)
    TextView backTextX;
    @BindView(R.id.headCiv_x)
    CircleImageView headCivX;
    @BindView(R.id.headRl_x)
    RelativeLayout headRlX;
    @BindView(R.id.nameText_x)
    TextView nameTextX;
    @BindView(R.id.nameRl_x)
    RelativeLayout nameRlX;
    @BindView(R.id.ageText_x)
    TextView ageTextX;
    @BindView(R.id.ageRl_x)
    RelativeLayout ageRlX;
    @BindView(R.id.constellationText_x)
    TextView constellationTextX;
    @BindView(R.id.constellationRl_x)
    RelativeLayout constellationRlX;
    @BindView(R.id.signText_x)
    TextView signTextX;
    @BindView(R.id.signRl_x)
    RelativeLayout signRlX;
    @BindView(R.id.labelText_x)
    TextView labelTextX;
    @BindView(R.id.labelRl_x)
    RelativeLayout labelRlX;
    /**
     * Opened once in initView and shared by every write in this screen; each setter call on user
     * runs between beginTransaction and commitTransaction on this instance.
     */
    private Realm realm;
    /**
     * Managed Realm object, so each setter changes the stored record itself, and getters such as
     * getBirthday read back the committed value.
     */
    private UserModel user;

    /**
     * Starts this screen with an empty intent; the data comes from Realm, not from extras.
     */
    public static void jump(Context context) {
        context.startActivity(new Intent(context, EditinfoActivity_x.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarTextBlack();
        setContentView(R.layout.activity_editinfo_x);
        // Binding must come before initView, because initView writes into the bound views.
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        realm = Realm.getDefaultInstance();
        // findFirst returns the first record with user == true; the lines below call its getters
        // directly, so such a record must exist before this screen opens.
        user = realm.where(UserModel.class).equalTo("user", true).findFirst();
        Glide.with(this)
                .load(user.getFace())
                .into(headCivX);
        nameTextX.setText(user.getName());
        // Age and constellation are both derived from the one birthday string by AgeUtils;
        // appending "" turns the returned age into text for setText.
        ageTextX.setText(AgeUtils.getAgeFromBirthTime(user.getBirthday()) + "");
        constellationTextX.setText(AgeUtils.date2Constellation(user.getBirthday()));
        signTextX.setText(user.getSign());
        labelTextX.setText(user.getLabel());
    }

    /**
     * One handler for all seven clickable views; the switch on the view id picks the action, and
     * the age and constellation rows share a case.
     */
    @OnClick({R.id.backText_x, R.id.headRl_x, R.id.nameRl_x, R.id.ageRl_x, R.id.constellationRl_x,
            R.id.signRl_x, R.id.labelRl_x})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.backText_x:
                finish();
                break;
            case R.id.headRl_x:
                // The gallery opens only when READ_EXTERNAL_STORAGE is granted; if it is denied,
                // the callback does nothing and shows no message.
                RxPermissions.getInstance(EditinfoActivity_x.this)
                        .request(Manifest.permission.READ_EXTERNAL_STORAGE)
                        .subscribe(new Action1<Boolean>() {
                            @Override
                            public void call(Boolean granted) {
                                if (granted) {
                                    // Picker limited to images and to one selection, with
                                    // thumbnails loaded through Glide4Engine; 122 is the request
                                    // code that onActivityResult checks.
                                    Matisse.from(EditinfoActivity_x.this)
                                            .choose(MimeType.ofImage())
                                            .showSingleMediaType(true)
                                            .maxSelectable(1)
                                            .imageEngine(new Glide4Engine())
                                            .forResult(122);
                                }
                            }
                        });
                break;
            case R.id.nameRl_x:
                // Name, signature and label use the same pattern: an EditDialog view inside an
                // AlertDialog, whose finish button saves and closes only when the trimmed input is
                // not empty.
                final EditDialog name = new EditDialog(EditinfoActivity_x.this);
                AlertDialog nameDialog = new AlertDialog.Builder(EditinfoActivity_x.this)
                        .setView(name)
                        .create();
                // Set after create() and before show(), so the transparent window background
                // already applies on the first display.
                nameDialog.getWindow()
                        .setBackgroundDrawableResource(R.color.transparency);
                name.titleTextX.setText("昵称");
                name.finishBtnX.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Whitespace-only input trims to "" and is refused, e.g. "   " shows a
                        // toast and the dialog stays open.
                        if (name.contentEditX.getText()
                                .toString()
                                .trim()
                                .equals("")) {
                            showShortToast("请输入昵称");
                        } else {
                            nameTextX.setText(name.contentEditX.getText()
                                    .toString()
                                    .trim());
                            // The record change must sit inside begin/commit because user is a
                            // managed object; the text view was already updated above.
                            realm.beginTransaction();
                            user.setName(name.contentEditX.getText()
                                    .toString()
                                    .trim());
                            realm.commitTransaction();
                            nameDialog.dismiss();
                        }
                    }
                });
                nameDialog.show();
                break;
            // Both rows open the same date dialog, because age and constellation both come from
            // the birthday.
            case R.id.ageRl_x:
            case R.id.constellationRl_x:
                final DatePickerDialog datePickerDialog = new DatePickerDialog(EditinfoActivity_x.this);
                // setCancelable(false) leaves the OK and cancel texts as the only ways to close
                // this dialog.
                final AlertDialog alertDialog = new AlertDialog.Builder(EditinfoActivity_x.this)
                        .setView(datePickerDialog)
                        .setCancelable(false)
                        .show();
                datePickerDialog.okTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        realm.beginTransaction();
                        // dateStr holds whatever the picker has when OK is tapped; it is stored
                        // first, then age and constellation are recomputed from the stored value
                        // so the labels match the record.
                        user.setBirthday(datePickerDialog.dateStr);
                        realm.commitTransaction();
                        ageTextX.setText(AgeUtils.getAgeFromBirthTime(user.getBirthday()) + "");
                        constellationTextX.setText(AgeUtils.date2Constellation(user.getBirthday()));
                        alertDialog.dismiss();
                    }
                });
                datePickerDialog.cancelTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Cancel closes without touching the stored birthday.
                        alertDialog.dismiss();
                    }
                });
                break;
            case R.id.signRl_x:
                // Same flow as the name dialog, with the trimmed text stored as the signature.
                final EditDialog sign = new EditDialog(EditinfoActivity_x.this);
                AlertDialog signDialog = new AlertDialog.Builder(EditinfoActivity_x.this)
                        .setView(sign)
                        .create();
                signDialog.getWindow()
                        .setBackgroundDrawableResource(R.color.transparency);
                sign.titleTextX.setText("个性签名");
                sign.finishBtnX.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (sign.contentEditX.getText()
                                .toString()
                                .trim()
                                .equals("")) {
                            showShortToast("请输入个性签名");
                        } else {
                            signTextX.setText(sign.contentEditX.getText()
                                    .toString()
                                    .trim());
                            realm.beginTransaction();
                            user.setSign(sign.contentEditX.getText()
                                    .toString()
                                    .trim());
                            realm.commitTransaction();
                            signDialog.dismiss();
                        }
                    }
                });
                signDialog.show();
                break;
            case R.id.labelRl_x:
                // Same flow again, with the trimmed text stored in the label field.
                final EditDialog label = new EditDialog(EditinfoActivity_x.this);
                AlertDialog labelDialog = new AlertDialog.Builder(EditinfoActivity_x.this)
                        .setView(label)
                        .create();
                labelDialog.getWindow()
                        .setBackgroundDrawableResource(R.color.transparency);
                label.titleTextX.setText("个性标签");
                label.finishBtnX.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (label.contentEditX.getText()
                                .toString()
                                .trim()
                                .equals("")) {
                            showShortToast("请输入个性标签");
                        } else {
                            labelTextX.setText(label.contentEditX.getText()
                                    .toString()
                                    .trim());
                            realm.beginTransaction();
                            user.setLabel(label.contentEditX.getText()
                                    .toString()
                                    .trim());
                            realm.commitTransaction();
                            labelDialog.dismiss();
                        }
                    }
                });
                labelDialog.show();
                break;
        }
    }

    /**
     * Acts only on request 122 with RESULT_OK; backing out of the picker returns another result
     * code, which leaves the avatar unchanged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 122 && resultCode == RESULT_OK) {
            // With maxSelectable(1), index 0 is the single chosen path; it is shown at once and
            // stored as the face.
            List<String> result = Matisse.obtainPathResult(data);
            Glide.with(EditinfoActivity_x.this)
                    .load(result.get(0))
                    .into(headCivX);
            realm.beginTransaction();
            user.setFace(result.get(0));
            realm.commitTransaction();
        }
    }
}
