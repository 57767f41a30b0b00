/*
 * Holds app-wide values: the build's version code, and helpers for request parameters and the
 * version name.
 */
package com.obnolia.wb58cs.constant_x;

import android.content.Context;
import android.content.pm.PackageManager;

import com.obnolia.wb58cs.BuildConfig;

import java.util.HashMap;
import java.util.Map;

public class Constant_x {
    /**
     * A public static copy of BuildConfig.VERSION_CODE that any caller can read or reassign at
     * runtime.
     */
    public static int versionCode = BuildConfig.VERSION_CODE;

    /**
     * Base form parameters of every request: the user's phone. The map is mutable so callers can
     * add their own parameters.
     */
    public static Map<String, String> baseParams(String phone) {
        // A fresh map is made on every call, so one caller's additions never reach another; a null
        // phone is stored as a null value.
        Map<String, String> map = new HashMap<>();
        map.put("phone", phone);
        return map;
    }

    /**
     * The installed versionName, or BuildConfig's when the package manager does not know it.
     */
    public static String getAppVersion(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name != null ? name : BuildConfig.VERSION_NAME;
        } catch (PackageManager.NameNotFoundException e) {
            return BuildConfig.VERSION_NAME;
        }
    }
}
