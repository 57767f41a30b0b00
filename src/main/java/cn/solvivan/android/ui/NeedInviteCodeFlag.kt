/*
 * Reads the stored "need_invite_code" flag, defaulting to true when absent.
 */
package cn.solvivan.android.ui

import com.lx.baselibrary.utils.SpUtils

object NeedInviteCodeFlag : () -> Boolean {
    override fun invoke(): Boolean = SpUtils.getInstance().getBoolean("need_invite_code",true)
}
