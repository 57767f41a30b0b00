/*
 * Checks and requests Android runtime permissions through the support library. hasPermissions
 * tells whether every listed permission is granted. requestPermissions passes the list straight to
 * the platform, which answers later through the activity's callback.
 */
package com.obnolia.wb58cs.update;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

/**
 * Runtime permission helpers (the companion of AfterPermissionGranted).
 */
public class EasyPermissions {

    public static boolean hasPermissions(Context context, String... perms) {
        // Stops at the first permission that is not granted; with no permissions passed the loop
        // never runs and the result is true.
        for (String perm : perms) {
            if (ContextCompat.checkSelfPermission(context, perm) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Asks the platform for the permissions; the answer reaches the activity's
     * onRequestPermissionsResult with requestCode.
     */
    public static void requestPermissions(Activity activity, String rationale, int requestCode, String... perms) {
        ActivityCompat.requestPermissions(activity, perms, requestCode);
    }
}
