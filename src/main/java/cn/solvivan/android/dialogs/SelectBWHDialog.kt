/*
 * A dialog pinned to the bottom of the screen lets the user pick one size from eleven entries, the
 * numbers 30 to 40 joined with a letter chosen in a radio group. onViewCreated builds the list and
 * the adapter and wires every listener. Tapping an item marks it and stores its name in size.
 * Confirming passes size to the callback set through setDialogListener. Changing the letter
 * rebuilds the list and clears size. The adapter and the listeners share bwhList, so it is changed
 * in place and each change ends with notifyDataSetChanged.
 */
package cn.solvivan.android.dialogs

import android.graphics.Color
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v7.widget.LinearLayoutManager
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import cn.solvivan.android.R
import cn.solvivan.android.interfaces.OnDialogListener
import com.lx.baselibrary.BaseDialogFragment
import com.lx.baselibrary.adapters.BaseRecyclerAdapter
import com.lx.baselibrary.adapters.util.ViewHolder
import kotlinx.android.synthetic.main.dialog_select_bwh_layout.*
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.wrapContent

class SelectBWHDialog : BaseDialogFragment() {
    private var dialogListener: OnDialogListener? = null

    /**
     * Starts empty, so confirming before any tap shows the toast and keeps the dialog open.
     */
    var size: String? = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.Dialog)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The window gets full width, content height and bottom gravity here, because the dialog
        // has been created by this point.
        dialog.window!!.setLayout(matchParent, wrapContent)
        dialog.window!!.setGravity(Gravity.BOTTOM)
        dialog.setCanceledOnTouchOutside(true)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater?.inflate(R.layout.dialog_select_bwh_layout, container, false);
    }

    /**
     * The adapter is given this same list instance, so the later clear and add calls reach it once
     * it is notified.
     */
    val bwhList: ArrayList<BWH> = ArrayList()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        tv_dialog_title.text = "请选择胸围"
        mRecyclerView.setHasFixedSize(true)

        mRecyclerView.layoutManager = LinearLayoutManager(activity)

        // Clearing first keeps entries from doubling if the view is created again on the same
        // fragment instance.
        bwhList.clear()
        // The range is inclusive, giving 30A through 40A, since A is the default letter.
        for (i in 30..40) {
            bwhList.add(BWH("${i}A"))
        }

        val adapter = object : BaseRecyclerAdapter<BWH>(bwhList, R.layout.item_citys_text) {
            override fun onBind(holder: ViewHolder, position: Int, data: BWH) {
                val tvContent = holder.bind(com.mm.party.R.id.tv_content) as TextView
                tvContent.text = data.name

                // Only a value of exactly 1 gets the highlight; null and 0 both take the plain
                // style.
                if (data.isSelected != null && data.isSelected == 1) {
                    tvContent.setBackgroundColor(Color.parseColor("#ED1777"))
                    tvContent.setTextColor(Color.parseColor("#ffffff"))
                } else {
                    tvContent.setBackgroundColor(Color.parseColor("#ffffff"))
                    tvContent.setTextColor(Color.parseColor("#737373"))

                }
            }
        }

        // Only the tapped item stays selected; its name becomes the chosen size
        adapter.setOnItemClickListener { _, index ->
            bwhList.forEach {
                it.isSelected = 0
            }
            // The index is the tapped position in bwhList: the third item with C checked, for
            // example, sets size to 32C.
            bwhList[index].isSelected = 1

            size = bwhList[index].name

            adapter.notifyDataSetChanged()
        }

        mRecyclerView.adapter = adapter

        action_cancel.setOnClickListener {
            dismissAllowingStateLoss()
        }

        action_sure.setOnClickListener {
            if (size.isNullOrEmpty()) {
                Toast.makeText(activity, "请选择胸围", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }

            if (null != dialogListener) {
                // The position argument is always 0; only the size string carries the result.
                dialogListener!!.onClick(0, size)
            }
            dismissAllowingStateLoss()
        }

        ll_size.setOnCheckedChangeListener { _, checkedId ->
            var cup = "A"
            when (checkedId) {
                R.id.rb_a -> {
                    cup = "A"
                }
                R.id.rb_b -> {
                    cup = "B"
                }
                R.id.rb_c -> {
                    cup = "C"
                }
                R.id.rb_d -> {
                    cup = "D"
                }
                R.id.rb_e -> {
                    cup = "E"
                }
            }

            // Rebuilding makes fresh BWH objects, so no item shows as selected after a cup change
            // and a size must be tapped again; picking rb_c, for example, lists 30C to 40C.
            size = ""
            bwhList.clear()
            for (i in 30..40) {
                bwhList.add(BWH("${i}${cup}"))
            }

            adapter.notifyDataSetChanged()
        }
    }

    /**
     * Wraps the lambda in an OnDialogListener. A later call replaces the earlier one, and with
     * none set, confirm only dismisses.
     */
    fun setDialogListener(l: (p: Int, s: String?) -> Unit) {
        this.dialogListener = object : OnDialogListener {
            override fun onClick(position: Int, data: String?) {
                l(position, data)
            }
        }
    }

    class BWH(val name: String) {
        var isSelected: Int? = 0
    }
}
