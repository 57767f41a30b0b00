/*
 * Presents a bottom-anchored dialog where the user picks professions from two columns: the left
 * shows the top-level entries passed to the constructor, and the right shows the children of
 * whichever entry is highlighted. Selection state lives in the isSelected flag of each Profession
 * object, which both adapters read when binding rows. The selected list records checked children
 * in tap order. Confirming joins the checked names and hands them to the lambda given to
 * setDialogListener, while cancelling, confirming and view destruction all call clear to reset the
 * flags.
 */
package cn.solvivan.android.dialogs

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v7.widget.LinearLayoutManager
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import android.widget.Toast

import cn.solvivan.android.R
import cn.solvivan.android.interfaces.OnDialogListener
import cn.solvivan.android.models.Profession

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.lx.baselibrary.adapters.BaseRecyclerAdapter
import com.lx.baselibrary.adapters.util.ViewHolder

import com.lx.baselibrary.BaseDialogFragment

import kotlinx.android.synthetic.main.dialog_select_citys_layout.*

import java.nio.charset.Charset

@SuppressLint("ValidFragment")
class SelectProfessionDialog(val data: ArrayList<Profession>) : BaseDialogFragment() {

    /**
     * Backs professionAdapter and holds the same Profession objects as the constructor list, so
     * flag changes land on those objects.
     */
    private val levelOne = arrayListOf<Profession>()
    /**
     * Backs sublevelsAdapter; its contents are replaced by the children of the highlighted
     * top-level entry on each top-level tap.
     */
    private val sublevels = arrayListOf<Profession>()
    /**
     * Checked children in the order they were tapped, across all top-level entries; a child stays
     * here while its flag is 1, even after switching to another parent.
     */
    private val selected = arrayListOf<Profession>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_FRAME, cn.solvivan.android.R.style.Dialog)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Runs here because the dialog and its window exist by now: full screen width, height of
        // the content, anchored to the bottom edge.
        dialog.window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        dialog.window!!.setGravity(Gravity.BOTTOM)
        dialog.setCanceledOnTouchOutside(true)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater?.inflate(R.layout.dialog_select_citys_layout, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Both lists use lazily built adapters wrapping levelOne and sublevels, so later edits to
        // those lists followed by notifyDataSetChanged refresh the rows.
        mLevelOne.setHasFixedSize(true)
        mLevelOne.layoutManager = LinearLayoutManager(activity)
        mLevelOne.adapter = professionAdapter

        mLevelTwo.setHasFixedSize(true)
        mLevelTwo.layoutManager = LinearLayoutManager(activity)
        mLevelTwo.adapter = sublevelsAdapter
        tv_dialog_title.text = "选择你的职业"

        levelOne.addAll(data)
        if (levelOne.isNotEmpty())
            // Highlights the first entry so that its children, loaded below, match the marked row.
            levelOne[0].isSelected = 1
        professionAdapter.notifyDataSetChanged()
        action_cancel.setOnClickListener {
            clear()
            dismissAllowingStateLoss()
        }
        action_sure.setOnClickListener {
            if (selected.size <= 0) {
                Toast.makeText(activity, "选择你的职业", Toast.LENGTH_SHORT).show()
            } else {
                val sb = StringBuffer()
                // Every name is followed by a comma, so checking "A" then "B" yields "A,B," with a
                // trailing comma.
                selected.forEach { sb.append(it.name).append(",") }
                // Flags are reset before the callback runs; the selected list itself is left as
                // is.
                clear()
                listener?.onClick2(0, sb.toString())
                dismissAllowingStateLoss()
            }
        }

        if (!levelOne.isEmpty()) {
            val children = levelOne[0]?.children
            if (children != null) {
                sublevels.addAll(children)
                sublevelsAdapter.notifyDataSetChanged()
            }
        }
        //一级列表点击事件
        professionAdapter.setOnItemClickListener { _, position ->
            levelOne.forEach { it.isSelected = 0 }
            // Only the tapped entry stays highlighted, since all flags were zeroed just before.
            levelOne[position].isSelected = 1
            professionAdapter.notifyDataSetChanged()
            // Cleared even when the new entry has no children, which leaves the right column
            // empty.
            sublevels.clear()
            val children = levelOne[position]?.children
            if (children != null) {
                sublevels.addAll(children)
                sublevelsAdapter.notifyDataSetChanged()
            }
        }
        //二级列表选中事件
        sublevelsAdapter.setOnItemClickListener { view, position ->
            val sub: Profession = sublevels[position]
            // A null flag counts as unchecked: the first tap sets 1 and appends, and a second tap
            // sets 0 and removes the same object.
            if (sub.isSelected == null || sub.isSelected != 1) {
                selected.add(sub)
                sub.isSelected = 1
            } else {
                sub.isSelected = 0
                selected.remove(sub)
            }
            sublevelsAdapter.notifyDataSetChanged()
        }

    }

    /**
     * This resets the flags on each level-one item and its children, if it has any.
     */
    fun clear() {
        levelOne.forEach {
            it.isSelected = 0
            it.children?.forEach {
                it.isSelected = 0
            }
        }
    }

    /**
     * Reads the profession.txt asset as JSON into the top-level list, then applies the same
     * first-entry highlight as onViewCreated.
     */
    private fun loadProfessions() {
        try {
            val inputStream = context!!.assets.open("profession.txt")
            // The buffer size comes from available() and the bytes are decoded as UTF-8 before
            // Gson builds the list; on any exception the stack trace is printed and the method
            // returns.
            val buffer = ByteArray(inputStream.available())
            inputStream.read(buffer)
            val result = String(buffer, Charset.forName("utf8"))
            val data: ArrayList<Profession> = Gson().fromJson(result, object : TypeToken<ArrayList<Profession>>() {}.type)
            levelOne.addAll(data)
            if (levelOne.isNotEmpty())
                levelOne[0].isSelected = 1
            professionAdapter.notifyDataSetChanged()

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private var listener: OnDialogListener? = null

    /**
     * Wraps the lambda in an OnDialogListener; the confirm button calls it with 0 and the joined
     * names.
     */
    fun setDialogListener(l: (p: Int, s: String?) -> Unit) {
        this.listener = object : OnDialogListener {
            override fun onClick2(p: Int, s: String) {
                l(p, s)
            }
        }
    }

    /**
     * Left column row: highlighted colours when isSelected is 1, plain colours otherwise, null
     * included.
     */
    class ProfessionAdapter(mData: ArrayList<Profession>) :
            BaseRecyclerAdapter<Profession>(mData, R.layout.item_citys_text) {
        override fun onBind(holder: ViewHolder, position: Int, data: Profession) {
            val tv = holder.itemView.findViewById<TextView>(com.mm.party.R.id.tv_content)!!
            tv.text = data.name
            if (data.isSelected != null && data.isSelected == 1) {
                tv.setBackgroundColor(Color.parseColor("#ED1777"))
                tv.setTextColor(Color.parseColor("#ffffff"))
            } else {
                tv.setBackgroundColor(Color.parseColor("#ffffff"))
                tv.setTextColor(Color.parseColor("#737373"))
            }
        }
    }

    class SublevelsAdapter(mData: ArrayList<Profession>) :
            BaseRecyclerAdapter<Profession>(mData, R.layout.item_citys_selected_text) {
        override fun onBind(holder: ViewHolder, position: Int, data: Profession) {
            val tv = holder.itemView.findViewById<TextView>(com.mm.party.R.id.tv_content)!!
            val cb = holder.itemView.findViewById<CheckBox>(R.id.cb_citys)!!
            tv.text = data.name
            // The checkbox mirrors the flag, so a child checked under one parent still shows
            // checked when that parent is shown again.
            cb.isChecked = data.isSelected != null && data.isSelected == 1
        }
    }

    /**
     * Created on first access in onViewCreated; they keep references to the two lists, which is
     * why those lists are edited in place rather than replaced.
     */
    private val professionAdapter by lazy { ProfessionAdapter(levelOne) }
    private val sublevelsAdapter by lazy { SublevelsAdapter(sublevels) }

    override fun onDestroyView() {
        super.onDestroyView()
        // A dismissal by back or an outside touch leaves no flags on the caller's objects either.
        clear()
    }
}
