// Stand-in for Umeng social's UMShareAPI, a sign-in service that is not rebuilt: no platform app is
// installed here, so every platform sign-in starts and then fails as "not available".
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class UMShareAPI {
    private static final UMShareAPI INSTANCE = new UMShareAPI();

    public static UMShareAPI get(Context context) {
        return INSTANCE;
    }

    public boolean isInstall(Activity activity, SHARE_MEDIA platform) {
        return false;
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        listener.onStart(platform);
        listener.onError(platform, UMAuthListener.ACTION_GET_PROFILE, notAvailable(platform));
    }

    /** No platform screen is ever opened, so no result belongs to this service. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    static Throwable notAvailable(SHARE_MEDIA platform) {
        return new IllegalStateException(platform + " 不可用：未安装该平台的应用");
    }
}
