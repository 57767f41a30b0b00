/*
 * Returns the stored "userId" string from the preferences helper.
 */
package cn.solvivan.android.ui

import com.lx.baselibrary.utils.SpUtils

object UserIdReader : () -> String {
    override fun invoke(): String = SpUtils.getInstance().getString("userId")
}
