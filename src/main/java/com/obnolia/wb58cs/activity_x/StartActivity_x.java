/*
 * Launch screen that checks for an app update and then sends the user on. initView creates the
 * presenter and opens Realm before calling checkUpdate, so the presenter's callbacks, update or
 * noUpdate, can query it. Without a forced update, the current-user row is read, and after a
 * one-second delay the verify screen opens if there is none, otherwise the main screen; either way
 * this screen finishes. A forced update shows the update dialog and does not navigate.
 */
package com.obnolia.wb58cs.activity_x;

import android.Manifest;
import android.os.Bundle;
import android.os.Handler;

import com.tbruyelle.rxpermissions.RxPermissions;
import com.obnolia.wb58cs.R;
import com.obnolia.wb58cs.base_x.BaseActivity_x;
import com.obnolia.wb58cs.model_x.AppUpdateResponse;
import com.obnolia.wb58cs.model_x.UpdateModel;
import com.obnolia.wb58cs.model_x.UserModel;
import com.obnolia.wb58cs.mvp_x.update.UpdatePresenter;
import com.obnolia.wb58cs.mvp_x.update.UpdateView;
import com.obnolia.wb58cs.update.UpdateDialog;

import io.realm.Realm;

import rx.functions.Action1;

public class StartActivity_x extends BaseActivity_x implements UpdateView {

    private UpdatePresenter presenter;
    private Realm realm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTransparent();
        setStatusBarTextBlack();
        setContentView(R.layout.activity_start_x);
        initView();
    }

    private void initView() {
        // The presenter is given this activity, and its results arrive through the callbacks
        // below.
        presenter = new UpdatePresenter(this);
        realm = Realm.getDefaultInstance();
        presenter.checkUpdate();
    }

    /**
     * Left empty: progress, messages and failures from the presenter change nothing on this
     * screen.
     */
    @Override
    public void onBegin() {

    }

    @Override
    public void onFinish() {

    }

    @Override
    public void onMessageShow(String message) {

    }

    @Override
    public void getDataFailed(String message) {

    }

    @Override
    public void update(final UpdateModel updateModel) {
        // The update branch goes on only once both storage permissions are granted.
        RxPermissions.getInstance(this)
                .request(Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean granted) {
                        if (granted) {
                            AppUpdateResponse response = new AppUpdateResponse();
                            response.setTitle(updateModel.getTitle());//标题
                            response.setUrl(updateModel.getApp_download_url());//下载地址
                            // A channel status of "2" marks a forced update. The same test below
                            // decides whether to show the dialog or move on.
                            response.setForce(updateModel.getApp_channel_status().equals("2")); // 强制性升级
                            response.setTip(updateModel.getDescription()); // 描述
                            response.setBackground(updateModel.getBackground_image());
                            final UpdateDialog dialog = new UpdateDialog(StartActivity_x.this, response);
                            if (updateModel.getApp_channel_status().equals("2")) {
                                dialog.showDialog();
                            } else {
                                // Read before the delay, so the route is chosen from the user
                                // state at this moment.
                                final UserModel user = realm.where(UserModel.class).equalTo("user", true).findFirst();
                                Handler handler = new Handler();
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (user == null) {
                                            VerifyActivity_x.jump(StartActivity_x.this);
                                            finish();
                                        } else {
                                            MainActivity_x.jump(StartActivity_x.this);
                                            finish();
                                        }
                                    }
                                }, 1000);
                            }
                        }
                    }
                });

    }

    @Override
    public void noUpdate() {
        final UserModel user = realm.where(UserModel.class).equalTo("user", true).findFirst();
        Handler handler = new Handler();
        // Waits 1000 ms before leaving. A null user means no row is flagged as current, so the
        // verify screen opens; otherwise the main screen opens.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (user == null) {
                    VerifyActivity_x.jump(StartActivity_x.this);
                    finish();
                } else {
                    MainActivity_x.jump(StartActivity_x.this);
                    finish();
                }
            }
        }, 1000);
    }
}
