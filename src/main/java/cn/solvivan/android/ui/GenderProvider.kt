/*
 * A single read of the gender stored by the registration steps, used to choose the search hint.
 */
package cn.solvivan.android.ui

import com.lx.baselibrary.utils.SpUtils

object GenderProvider {
    /**
     * Reads the gender saved under "gender" at login ("man" or "women").
     */
    fun getGender(): String = SpUtils.getInstance().getString("gender")
}
