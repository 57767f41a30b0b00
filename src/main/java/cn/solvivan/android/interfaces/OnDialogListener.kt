/*
 * Every method has a default body, so an object expression or lambda wrapper may override a single
 * method.
 */
package cn.solvivan.android.interfaces

import android.view.View

/** What a dialog reports back; each dialog calls the shape it needs, the others do nothing. */
interface OnDialogListener {
    fun onClick(position: Int, data: String?) {}

    fun onClick(v: View?, position: Int) {}

    fun onClick2(position: Int, content: String) {}
}
