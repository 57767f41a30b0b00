/*
 * Shows a small popup of fixed size whose one report entry hands a click to a callback supplied by
 * the caller and then closes the popup. The callback is stored in a nullable field that
 * setDialogListener fills, so a click before it is set only dismisses.
 */
package cn.solvivan.android.dialogs

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.widget.PopupWindow
import android.widget.TextView
import cn.solvivan.android.R
import cn.solvivan.android.interfaces.OnDialogListener

class MorePopup @JvmOverloads constructor(context: Context) : PopupWindow() {

    private var dialogListener: OnDialogListener? = null

    init {
        val r = context.resources
        val scale = r.displayMetrics.density

        // Converts dp to pixels and rounds. At density 2.0, 45 dp gives 90.5, which truncates to
        // 90 px.
        height = (45 * scale + 0.5f).toInt()
        width = (120 * scale + 0.5f).toInt()

        isOutsideTouchable = true
        isFocusable = true
        // A background drawable is set alongside the outside-touchable and focusable flags so that
        // touches outside the popup and back presses can close it.
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        val layout = LayoutInflater.from(context).inflate(
            R.layout.popup_more_layout, null, false
        )
        contentView = layout
        layout.findViewById<TextView>(R.id.tv_report)!!.setOnClickListener {
            // Always reports position 1 with data "1", whatever the content.
            dialogListener?.onClick(1, "1")
            dismiss()
        }
    }

    fun setDialogListener(l: (position: Int, data: String?) -> Unit) {
        dialogListener = object : OnDialogListener {
            override fun onClick(position: Int, data: String?) =
                l(position, data)
        }
    }

}
