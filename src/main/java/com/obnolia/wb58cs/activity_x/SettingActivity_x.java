/*
 * Settings screen that shows the app version and offers back, logout and quit actions for the
 * current user stored in Realm. initView opens a Realm instance and loads the user row whose user
 * flag is true; onDestroy closes that instance. Logout deletes the row, while quit only clears its
 * flag. Both set RESULT_OK, open the verify screen and finish.
 */
package com.obnolia.wb58cs.activity_x;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obnolia.wb58cs.R;
import com.obnolia.wb58cs.base_x.BaseActivity_x;
import com.obnolia.wb58cs.constant_x.Constant_x;
import com.obnolia.wb58cs.model_x.UserModel;

import io.realm.Realm;

public class SettingActivity_x extends BaseActivity_x {

    @BindView(R.id.backTextZz)
    TextView backTextZz;
    @BindView(R.id.versionTextZz)
    TextView versionTextZz;
    @BindView(R.id.logoutRlZz)
    RelativeLayout logoutRlZz;
    @BindView(R.id.quitRlZz)
    RelativeLayout quitRlZz;
    private Realm realm;
    private UserModel user;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarTextBlack();
        setContentView(R.layout.activity_setting);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        realm = Realm.getDefaultInstance();
        // This is the first row flagged as the current user. Both actions below write to this
        // managed object, so they run inside a transaction.
        user = realm.where(UserModel.class).equalTo("user", true).findFirst();
        versionTextZz.setText(Constant_x.getAppVersion(this));
    }

    @OnClick({R.id.backTextZz, R.id.logoutRlZz, R.id.quitRlZz})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.backTextZz:
                finish();
                break;
            case R.id.logoutRlZz:
                // RESULT_OK is set before finish so that the activity that started this screen
                // receives it.
                setResult(RESULT_OK);
                realm.beginTransaction();
                user.deleteFromRealm();
                realm.commitTransaction();
                VerifyActivity_x.jump(SettingActivity_x.this);
                showShortToast("注销成功");
                finish();
                break;
            case R.id.quitRlZz:
                setResult(RESULT_OK);
                realm.beginTransaction();
                // Unlike logout, the row stays and only loses its current-user flag, so later
                // lookups on user == true no longer find it.
                user.setUser(false);
                realm.commitTransaction();
                VerifyActivity_x.jump(SettingActivity_x.this);
                showShortToast("退出登录");
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        realm.close();
    }
}
