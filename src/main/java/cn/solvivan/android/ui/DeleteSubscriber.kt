/*
 * Holds the row position captured when delete was chosen and removes that index on success; the
 * list must not shift between request and reply, or a different row is removed.
 */
package cn.solvivan.android.ui

import com.google.gson.JsonObject
import com.lx.baselibrary.interfaces.BaseView
import com.lx.baselibrary.net.BaseSubscriber

/**
 * Takes the deleted message out of the message centre's list once the server has removed it.
 */
class DeleteSubscriber(view: BaseView, showError: Boolean, private val activity: SquareMsgActivity,
                       private val position: Int) : BaseSubscriber<JsonObject>(view, showError) {

    override fun onSuccess(data: JsonObject) {
        activity.messages.removeAt(position)
        activity.adapter().notifyDataSetChanged()
    }
}
