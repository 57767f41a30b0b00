/*
 * Reads one manifest meta-data string for the running app's own package.
 */
package com.obnolia.wb58cs.utils_x;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class SystemUtil_x {

    /**
     * The channel this build was published to, from the manifest's UMENG_CHANNEL meta-data; null
     * when there is none.
     */
    public static String getAppMetaData(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // metaData is null when the manifest declares no meta-data. getString also gives null
            // when the value is not a string, such as a channel written as a bare number.
            return info.metaData == null ? null : info.metaData.getString("UMENG_CHANNEL");
        } catch (PackageManager.NameNotFoundException e) {
            // The app's own package always exists, but the checked exception still has to be
            // caught.
            return null;
        }
    }
}
