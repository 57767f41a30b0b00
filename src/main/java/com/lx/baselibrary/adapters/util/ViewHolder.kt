/*
 * Keeps a per-item cache of child views in a SparseArray stored in the item view's tag, so each id
 * is looked up with findViewById only once. The setters find their views through this cache.
 */
package com.lx.baselibrary.adapters.util

import android.support.v7.widget.RecyclerView
import android.util.SparseArray
import android.view.View
import android.widget.TextView

class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    val mConvertView: View = view


    /**
     * Needs the tag to be unused or to already hold this cache, or the cast fails; the result is
     * cast to whatever type the caller asks for.
     */
    fun <T : View> bind(viewId: Int): T {
        val array: SparseArray<View>
        if (mConvertView.tag == null) {
            array = SparseArray()
            mConvertView.tag = array
        } else {
            array = mConvertView.tag as SparseArray<View>
        }
        var view = array.get(viewId)
        if (view == null) {
            view = mConvertView.findViewById(viewId)
            array.put(viewId, view)
        }
        return view as T
    }

    fun setText(resId: Int, text: CharSequence?) {
        if (bind<View>(resId) is TextView) {
            (bind<View>(resId) as TextView).text = text
        }
    }

    /**
     * A null flag leaves the current selection state unchanged.
     */
    fun setSelected(resId: Int, isSelected: Boolean?) {
        if (isSelected != null) {
            bind<View>(resId).isSelected = isSelected
        }
    }
}
