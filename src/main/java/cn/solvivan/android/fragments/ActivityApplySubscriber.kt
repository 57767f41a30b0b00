/*
 * Marks the signed-up party in the fragment's list from a successful sign-up reply and refreshes
 * the list.
 */
package cn.solvivan.android.fragments

import com.google.gson.JsonObject
import com.lx.baselibrary.interfaces.RequestManager
import com.lx.baselibrary.net.BaseSubscriber

/**
 * A sign-up sent for the party at SquareFragment.position: that row shows it as made.
 */
class ActivityApplySubscriber(view: RequestManager, showError: Boolean, private val fragment: SquareFragment) :
    BaseSubscriber<JsonObject>(view, showError) {

    override fun onSuccess(data: JsonObject) {
        // SquareFragment.position must hold the index set by onApplyClick, or this throws.
        val trend = fragment.trendList[SquareFragment.position!!.toInt()]
        trend.have_apply = true
        trend.join_count = data["join_count"].asInt
        fragment.adapter.notifyDataSetChanged()
        fragment.showToast("报名成功")
    }
}
