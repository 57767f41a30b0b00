/*
 * A small popup menu with two entries, whose first label is configurable, reporting taps to a
 * caller-supplied lambda. The constructor sizes the window, inflates the layout and wires both
 * entries; setDialogListener can be called afterwards because the handlers read the listener field
 * only when tapped. Each tap sends its position, then closes the popup.
 */
package cn.solvivan.android.dialogs

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.widget.PopupWindow
import android.widget.TextView
import cn.solvivan.android.R
import cn.solvivan.android.interfaces.OnDialogListener

public class TrendsMorePopup : PopupWindow {

    private var dialogListener: OnDialogListener? = null

    val title: String?

    @JvmOverloads
    constructor(context: Context, title: String? = "禁止评论") : super() {
        this.title = title
        val contentView: View
        // dp to px
        height = (91 * context.getResources().getDisplayMetrics().density + 0.5f).toInt()
        width = (120 * context.getResources().getDisplayMetrics().density + 0.5f).toInt()
        isOutsideTouchable = true
        isFocusable = true
        // A transparent background drawable, with the outside-touchable and focusable flags above,
        // lets a touch outside the popup dismiss it.
        setBackgroundDrawable(ColorDrawable(0))
        contentView = LayoutInflater.from(context).inflate(R.layout.popup_more_trends_layout, null, false)
        setContentView(contentView)
        val tvForbid = contentView.findViewById<TextView>(R.id.tv_forbid)!!
        val tvDelete = contentView.findViewById<TextView>(R.id.tv_delete)!!
        tvForbid.setText(title)
        tvForbid.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The first entry reports position 1 and the second reports position 2, both with
                // the data "1", so callers branch on the position.
                dialogListener?.onClick(1, "1")
                dismiss()
            }

        })
        tvDelete.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                dialogListener?.onClick(2, "1")
                dismiss()
            }
        })
    }

    fun setDialogListener(l: (p: Int, s: String?) -> Unit) {
        this.dialogListener = object : OnDialogListener {
            override fun onClick(position: Int, data: String?) {
                l(position, data)
            }
        }
    }

}
