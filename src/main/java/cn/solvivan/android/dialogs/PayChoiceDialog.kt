/*
 * Offers two labelled options and cancel in a frameless dialog; subclasses fix the three texts
 * through the constructor and get the tap back as a code and a label.
 */
package cn.solvivan.android.dialogs

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import cn.solvivan.android.R
import com.lx.baselibrary.BaseDialogFragment
import kotlinx.android.synthetic.main.dialog_pay.*

/**
 * Pay, or take the free route: the listener gets 1 (payText) or 2 (freeText), then the dialog closes.
 */
@SuppressLint("ValidFragment")
open class PayChoiceDialog(private val payText: String = "", private val freeText: String = "",
                           private val titleText: String = "发布约会") : BaseDialogFragment() {
    // Null until setDialogListener; without it a choice only closes the dialog.
    private var listener: ((Int, String?) -> Unit)? = null

    fun setDialogListener(l: (state: Int, item: String?) -> Unit) {
        listener = l
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_FRAME, R.style.Dialog)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.dialog_pay, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        tv_title.text = titleText
        // The empty defaults leave both option labels blank.
        tv_pay.text = payText
        tv_free.text = freeText
        tv_pay.setOnClickListener { choose(1, payText) }
        tv_free.setOnClickListener { choose(2, freeText) }
        // Cancel closes without a report.
        tv_cancel.setOnClickListener { dismiss() }
    }

    private fun choose(state: Int, item: String) {
        // Closes first, then reports the code and the label; e.g. tapping the second option sends
        // 2 and freeText.
        dismiss()
        listener?.invoke(state, item)
    }
}
