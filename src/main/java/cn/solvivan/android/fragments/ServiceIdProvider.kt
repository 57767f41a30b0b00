/*
 * Reads one saved value through SpUtils on every call; nothing is cached here.
 */
package cn.solvivan.android.fragments

import com.lx.baselibrary.utils.SpUtils

object ServiceIdProvider {
    /**
     * Reads the customer-service account's id, saved under "service_system_id".
     */
    fun getServiceId(): String = SpUtils.getInstance().getString("service_system_id")
}
