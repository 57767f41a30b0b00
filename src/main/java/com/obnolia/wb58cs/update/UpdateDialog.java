/*
 * Shows an update prompt built from an AppUpdateResponse and, on confirm, downloads and installs
 * the package. showDialog inflates the layout, and initView fills it and shows it in a TxDialog.
 * The confirm button opens a progress dialog, subscribes it to BGAUpgradeUtil's global progress
 * events, and then starts downloadApkFile. The download runs only once storage write permission is
 * granted; otherwise the permission is requested instead. When a file arrives it is installed and
 * both dialogs close; the progress subscription is released on completion or error.
 */
package com.obnolia.wb58cs.update;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Build;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.bingoogolapple.update.BGADownloadProgressEvent;
import cn.bingoogolapple.update.BGAUpgradeUtil;

import com.bumptech.glide.Glide;
import com.obnolia.wb58cs.R;
import com.obnolia.wb58cs.activity_x.StartActivity_x;
import com.obnolia.wb58cs.constant_x.Constant_x;
import com.obnolia.wb58cs.model_x.AppUpdateResponse;
import com.obnolia.wb58cs.utils_x.PropertiesUtil;
import com.obnolia.wb58cs.utils_x.ScreenUtil_x;

import java.io.File;

import rx.Subscriber;
import rx.Subscription;
import rx.functions.Action1;

public class UpdateDialog{
    private StartActivity_x activity;
    private AppUpdateResponse update;
    private TxDialog txDialog;
    /**
     * Screen width in pixels, read once in the constructor and used to size the dialog.
     */
    private int size;
    /**
     * Request code sent with the storage permission request, so the permission result can be
     * matched to the download.
     */
    private static final int RC_PERMISSION_DOWNLOAD = 1;
    private static final int RC_PERMISSION_DELETE = 2;
    private ProgressDialog pBar;
    /**
     * Replaced in the constructor; passed with the URL to BGAUpgradeUtil.downloadApkFile.
     */
    private String mNewVersion = "1.0.0";
    private ImageView background;
    private TextView buttonOk, tip, content;
    private TextView buttonNo;
    private PropertiesUtil prop;
    // Released when the download ends, so the global progress stream holds on to nothing.
    private Subscription progressSubscription;

    public UpdateDialog(StartActivity_x activity, AppUpdateResponse update) {
        this.activity = activity;
        this.update = update;
        size = ScreenUtil_x.getScreenWidth(activity);
        // Built from a fixed prefix and Constant_x.versionCode.
        mNewVersion = "sexCat_" + Constant_x.versionCode;
    }

    public void showDialog() {
        RelativeLayout relativeLayout = (RelativeLayout) this.activity.getLayoutInflater().inflate(R.layout.dialog_update, null);
        initView(relativeLayout);
    }

    private void initView(RelativeLayout relativeLayout) {
        // Drops any dialog still held, so repeated showDialog calls don't stack two prompts.
        if (txDialog != null) {
            txDialog.cancel();
            txDialog = null;
        }

        background = relativeLayout.findViewById(R.id.backgroundIv);
        tip = relativeLayout.findViewById(R.id.tip);
        buttonOk = relativeLayout.findViewById(R.id.ok);
        content = relativeLayout.findViewById(R.id.content);
        buttonNo = relativeLayout.findViewById(R.id.cancle);

        tip.setText(update.getTitle());
        content.setText(update.getTip());
        buttonOk.setText("抢先体验");
        // Glide loads the background image asynchronously, so the dialog can appear before the
        // picture.
        Glide.with(activity).load(update.getBackground())
                .into(background);
        buttonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                progress("正在下载", "请稍等");

            }
        });
        //强制更新去除暂不更新按钮
        if (update.isForce()) {
            // Hiding the cancel button leaves the download as the only way forward.
            buttonNo.setVisibility(View.GONE);
        }
        buttonNo.setText("暂不更新");
        buttonNo.setOnClickListener(buttonNoOnclick);

        txDialog = new TxDialog(activity, R.style.DialogStyle);
        // Width is 92% of the screen width, for example 1080 gives (int) 993.6 = 993, and height
        // equals the screen width.
        txDialog.setDialogSize((int) (size * 0.92), ScreenUtil_x.getScreenWidth(activity));
        txDialog.setMyContentView(relativeLayout);
        // The dialog becomes non-cancelable only for a forced update; otherwise TxDialog keeps its
        // default.
        if (update.isForce()) {
            txDialog.setCancelable(!update.isForce());
        }

        WindowManager wm = activity.getWindowManager();
        int width = wm.getDefaultDisplay().getWidth();
        int height = wm.getDefaultDisplay().getHeight();
        // Replaces the earlier size with the full display width and height, so the dialog window
        // covers the screen.
        txDialog.setDialogSize(width, height);
        txDialog.show();
    }

    private void progress(String title, String message) {
        pBar = new ProgressDialog(activity, R.style.Theme_AppCompat_Light_Dialog);
        pBar.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        pBar.setMessage(message);
        pBar.setTitle(title);
        pBar.setProgress(0);
        pBar.setCancelable(false);//设置进度条是否可以按退回键取消
        pBar.setOnKeyListener(onKeyListener);
        pBar.show();
        // Total and progress are cast to int on each event and the max is reset every time; for
        // example, 1,250,000 of 5,000,000 bytes shows 25%.
        progressSubscription = BGAUpgradeUtil.getDownloadProgressEventObservable().subscribe(new Action1<BGADownloadProgressEvent>() {
            @Override
            public void call(BGADownloadProgressEvent event) {
                // Guards against events that arrive before the bar is assigned.
                if (pBar != null) {
                    pBar.setMax((int) event.getTotal());
                    pBar.setProgress((int) event.getProgress());
                }
            }
        });
        // The subscription is made first, so early progress events reach the bar.
        downloadApkFile();
    }

    /**
     * Pressing the back key dismisses the progress bar even though it is non-cancelable; returning
     * false lets the key event go on to its default handling.
     */
    private DialogInterface.OnKeyListener onKeyListener = new DialogInterface.OnKeyListener() {

        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                pBar.dismiss();
            }
            return false;
        }
    };

    /**
     * Nulling the field after cancel lets initView and dismiss tell that no prompt is open.
     */
    private View.OnClickListener buttonNoOnclick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (txDialog != null) {
                txDialog.cancel();
                txDialog = null;
            }
        }
    };
    private void dismiss() {
        if (txDialog != null) {
            txDialog.cancel();
            txDialog = null;
        }
    }

    private void downloadApkFile() {
            // The download needs storage write permission before it can start.
            String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
            if (EasyPermissions.hasPermissions(activity, perms)) {
                // Subscribing starts the download; onNext receives the finished file.
                BGAUpgradeUtil.downloadApkFile(update.getUrl(), mNewVersion).subscribe(new Subscriber<File>() {
                    @Override
                    public void onCompleted() {
                        // Ends the progress updates once the download finishes, so the global
                        // stream no longer drives this bar.
                        progressSubscription.unsubscribe();
                    }

                    @Override
                    public void onError(Throwable e) {
                        progressSubscription.unsubscribe();
                        // The error message is shown in a short toast. The progress dialog is left
                        // as it was.
                        activity.showShortToast("出现错误 : " + e.getMessage());
                    }

                    @Override
                    public void onNext(File file) {
                        // A null file is ignored, so both dialogs stay open.
                        if (file != null) {
                            // 8.0 以下，直接进行安装
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                String[] perms = {Manifest.permission.REQUEST_INSTALL_PACKAGES};
                                if (!EasyPermissions.hasPermissions(activity, perms)) {
                                    BGAUpgradeUtil.installApk(file);
                                } else {
                                    BGAUpgradeUtil.installApk(file);
                                }

                            } else {
                                BGAUpgradeUtil.installApk(file);
                            }
                            // After the installer is launched, the prompt and the progress bar
                            // both close.
                            dismiss();
                            if (pBar != null) {
                                pBar.dismiss();
                            }
                        }
                    }

                    @Override
                    public void onStart() {
                    }
                });
            } else {
                // Without permission, this asks for it with a rationale text and
                // RC_PERMISSION_DOWNLOAD; this call downloads nothing.
                EasyPermissions.requestPermissions(activity, "需要授权读写外部存储权限!", RC_PERMISSION_DOWNLOAD, perms);
            }
        }
}
