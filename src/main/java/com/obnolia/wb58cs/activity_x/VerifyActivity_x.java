/*
 * Phone-number login screen. After checking the typed number, it either signs in a user already
 * stored in Realm, creates or reuses a fixed test account for one reserved number, or asks
 * VerifyGetPresenter_x to send a code and then opens InputVerifyActivity_x. The activity acts as
 * the presenter's view and receives its success, failure and message callbacks. A Realm opened in
 * initView serves every lookup and write until onDestroy closes it. Sign-in is recorded by setting
 * the user flag on the matching UserModel and then moving to MainActivity_x.
 */
package com.obnolia.wb58cs.activity_x;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obnolia.wb58cs.R;
import com.obnolia.wb58cs.base_x.BaseActivity_x;
import com.obnolia.wb58cs.model_x.UserModel;
import com.obnolia.wb58cs.mvp_x.verify_get_x.VerifyGetPresenter_x;
import com.obnolia.wb58cs.mvp_x.verify_get_x.VerifyGetView_x;
import com.obnolia.wb58cs.utils_x.AgeUtils;
import com.obnolia.wb58cs.utils_x.StringUtil_x;

import io.realm.Realm;

/**
 * 验证码登陆界面
 */

public class VerifyActivity_x extends BaseActivity_x implements VerifyGetView_x{

    /**
     * 跳转
     */
    public static void jump(Context context) {
        context.startActivity(new Intent(context, VerifyActivity_x.class));
    }

    @BindView(R.id.phoneEditZz)
    EditText phoneEditZz;
    @BindView(R.id.userAgreementTextZz)
    TextView userAgreementTextZz;
    @BindView(R.id.privacyPolicyTextZz)
    TextView privacyPolicyTextZz;
    @BindView(R.id.confirmTextZz)
    TextView confirmTextZz;
    /**
     * This is the request code for launching InputVerifyActivity_x, and onActivityResult matches
     * it.
     */
    private final int INPUT_VERIFY=1;
    private VerifyGetPresenter_x verifyGetPresenter_x;

    private Realm realm;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify_x);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        realm = Realm.getDefaultInstance();
        // The presenter is built with this activity as its view, so its results arrive through the
        // callbacks further down.
        verifyGetPresenter_x = new VerifyGetPresenter_x(this);
        phoneEditZz.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Only the exact, untrimmed text switches the button label. Any other input
                // restores the default label.
                if (charSequence.toString().equals("13800000000")){
                    confirmTextZz.setText("直接进入");
                }else {
                    confirmTextZz.setText("确认");
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    @OnClick({R.id.userAgreementTextZz, R.id.privacyPolicyTextZz, R.id.confirmTextZz})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.userAgreementTextZz:
                WebActivity_x.jump(this,System.getProperty("circle.static.url", "https://static.app.example") + "/version/yonghuxieyi.html?name=","用户协议");
                break;
            case R.id.privacyPolicyTextZz:
                WebActivity_x.jump(this,System.getProperty("circle.static.url", "https://static.app.example") + "/version/yinsi.html?name=","隐私政策");
                break;
            case R.id.confirmTextZz:
                // An invalid number shows a toast and returns before the progress dialog appears,
                // so nothing needs to be dismissed.
                if (!StringUtil_x.isMobileNO(phoneEditZz.getText().toString().trim())){
                    showShortToast("请输入正确的手机号");
                    return;
                }
                // The dialog is shown before either branch. The local paths dismiss it themselves,
                // and the code request path leaves it open until a presenter callback dismisses
                // it.
                showProgressDlg();
                if (phoneEditZz.getText().toString().trim().equals("13800000000")){
                    // The transaction is opened before the lookup so that the query, a possible
                    // createObject and the setUser change all happen in one write.
                    realm.beginTransaction();
                    UserModel user = realm.where(UserModel.class)
                            .equalTo("phone", "13800000000")
                            .findFirst();
                    // The new id is the stored user count plus 1111; for example, with 3 stored
                    // users the test account gets 1114. It is computed even when the account
                    // already exists.
                    int id=realm.where(UserModel.class).findAll().size();
                    if (user==null) {
                        user=realm.createObject(UserModel.class);
                        user.setId(id+1111);
                        user.setName("测试用户");
                        user.setAge(22);
                        user.setSex(1);
                        user.setBirthday("1997年3月30日");
                        // The constellation is derived from the same birthday string through
                        // AgeUtils, so the two fields agree.
                        user.setConstellation(AgeUtils.date2Constellation("1997年3月30日"));
                        user.setPhone("13800000000");
                        user.setFace("http://b-ssl.duitang.com/uploads/item/201412/15/20141215120227_hM8Y3.jpeg");
                        user.setSign("每天给自己一个希望，试着不为明天而烦恼。");
                        user.setLabel("写代码");
                    }
                    // The user flag is set whether the test account was just created or already
                    // existed.
                    user.setUser(true);
                    realm.commitTransaction();
                    dissmissProgressDlg();
                    MainActivity_x.jump(this);
                    finish();
                }else{
                    // For any other number, a stored user with that phone is signed in directly,
                    // without a code.
                    UserModel user = realm.where(UserModel.class)
                            .equalTo("phone", phoneEditZz.getText().toString().trim())
                            .findFirst();
                    if (user!=null){
                        realm.beginTransaction();
                        user.setUser(true);
                        realm.commitTransaction();
                        MainActivity_x.jump(this);
                        dissmissProgressDlg();
                        finish();
                        return;
                    }
                    // When no stored user matches, a code is requested. getVerifySuccess or
                    // getVerifyFailed then closes the progress dialog.
                    verifyGetPresenter_x.getVerifyCode(phoneEditZz.getText().toString().trim());
                }
                break;
        }
    }

    @Override
    public void onBegin() {

    }

    @Override
    public void onFinish() {

    }

    @Override
    public void getVerifySuccess(String msg) {
        dissmissProgressDlg();
        showShortToast(msg);
        // The trimmed phone is passed on, and the screen is started for a result so that a
        // successful code entry can close this one.
        Intent intent=new Intent(this,InputVerifyActivity_x.class);
        intent.putExtra("phone",phoneEditZz.getText().toString().trim());
        startActivityForResult(intent,INPUT_VERIFY);
    }

    @Override
    public void getVerifyFailed(String msg) {
        dissmissProgressDlg();
        showShortToast(msg);
    }

    @Override
    public void onMessageShow(String msg) {
        showShortToast(msg);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result from the code screen finishes login here; a cancelled code entry
        // leaves this screen open.
        if (requestCode==INPUT_VERIFY&&resultCode==RESULT_OK){
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        realm.close();
    }
}
