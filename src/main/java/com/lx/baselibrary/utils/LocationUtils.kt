/*
 * Fills the shared longitude and latitude from a cached fix of an enabled provider; it never
 * requests a new fix.
 */
package com.lx.baselibrary.utils

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.location.LocationManager

/**
 * The device's last known position, taken after the location permission is granted; 0.0 until one
 * is known.
 */
object LocationUtils {

    var longitude = 0.0
    var latitude = 0.0

    @SuppressLint("MissingPermission")
    fun startLocation(activity: Activity) {
        val manager = activity.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        // Providers are tried in the order getProviders returns them, and one that throws
        // SecurityException is skipped. When no provider has a fix, the old values stay.
        val location = manager.getProviders(true).mapNotNull {
            try { manager.getLastKnownLocation(it) } catch (e: SecurityException) { null }
        }.firstOrNull() ?: return
        longitude = location.longitude
        latitude = location.latitude
    }
}
