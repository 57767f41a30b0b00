// Stand-in for Umeng social's UMShareAPI, a sign-in service that is not rebuilt: QQ and Sina Weibo stand
// in as installed, and a sign-in answers one stable id per platform and device (the platform's name with
// the device's ANDROID_ID) under the key the app reads, so the app's own third-party login runs.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

public class UMShareAPI {
    private static final UMShareAPI INSTANCE = new UMShareAPI();

    public static UMShareAPI get(Context context) {
        return INSTANCE;
    }

    public boolean isInstall(Activity activity, SHARE_MEDIA platform) {
        return platform == SHARE_MEDIA.QQ || platform == SHARE_MEDIA.SINA;
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        listener.onStart(platform);
        Map<String, String> data = new HashMap<>();
        // The map holds only this one id, where the library also returns profile fields such as
        // the name and the icon url.
        data.put(platform == SHARE_MEDIA.QQ ? "openid" : "id",
                platform + "-" + Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID));
        listener.onComplete(platform, UMAuthListener.ACTION_GET_PROFILE, data);
    }

    /** No platform screen is ever opened, so no result belongs to this service. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    static Throwable notAvailable(SHARE_MEDIA platform) {
        return new IllegalStateException(platform + " 不可用：未安装该平台的应用");
    }
}
