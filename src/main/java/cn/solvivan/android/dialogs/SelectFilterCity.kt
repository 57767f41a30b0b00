/*
 * Shows a bottom-anchored, full-width dialog with two linked lists: areas from the supplied
 * `District` list on the left, and the children of the highlighted area on the right. Both
 * adapters wrap lists owned by the fragment, so clicks change those lists and then call
 * `notifyDataSetChanged`. Picking the first area, or any city, reports an area index and a name
 * through the listener and dismisses the dialog. Dismissing clears every `isSelected` flag on the
 * shared `District` objects.
 */
package cn.solvivan.android.dialogs

import android.annotation.SuppressLint
import android.content.DialogInterface
import android.graphics.Color
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import cn.solvivan.android.R
import cn.solvivan.android.interfaces.OnDialogListener
import cn.solvivan.android.models.District
import com.lx.baselibrary.adapters.BaseRecyclerAdapter
import com.lx.baselibrary.adapters.util.ViewHolder
import com.lx.baselibrary.gone
import com.lx.baselibrary.BaseDialogFragment
import kotlinx.android.synthetic.main.dialog_select_citys_layout.*
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.wrapContent
import java.util.ArrayList

@SuppressLint("ValidFragment")
class SelectFilterCity(val data:ArrayList<District>,val position:Int = 0):BaseDialogFragment(){
    private var dialogListener: OnDialogListener? = null
    /**
     * Resolved on first use through `view`, so it must not be read before `onCreateView` has
     * returned a view.
     */
    private val dialogTitle by lazy { view?.findViewById<View>(R.id.tv_dialog_title) as TextView }
    /**
     * The lazy delegates only read `cityTempList` and `city` when the adapters are first used,
     * after those later-declared fields are set.
     */
    private val provinceAdapter by lazy { ProvinceAdapter(cityTempList) }
    private val citysAdapter by lazy { CitysAdapter(city) }
    private val cityTempList = ArrayList<District>()
    private val city = ArrayList<District>()
    private val province = ArrayList<District>()
    /**
     * The area index that is reported with a chosen city. It starts at the preselected `position`
     * and is overwritten by every area click.
     */
    var provicePosition = position


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_FRAME, R.style.Dialog)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Both `onActivityCreated` calls rely on `dialog` already existing, which is true by this
        // lifecycle stage.
        dialog.window!!.setLayout(matchParent, wrapContent)
        dialog.window!!.setGravity(Gravity.BOTTOM)
        dialog.setCanceledOnTouchOutside(true)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater?.inflate(R.layout.dialog_select_citys_layout,container,false)


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mLevelOne.setHasFixedSize(true)
        mLevelOne.layoutManager = LinearLayoutManager(activity)
        mLevelOne.adapter = provinceAdapter
        dialogTitle.text = "选择约会范围"
        mLevelTwo.setHasFixedSize(true)
        mLevelTwo.layoutManager = LinearLayoutManager(activity)
        mLevelTwo.adapter = citysAdapter
        // `addAll` copies references, so the `isSelected` writes below change the caller's
        // `District` objects.
        cityTempList.addAll(data)
        provinceAdapter.notifyDataSetChanged()
        action_cancel.gone()
        action_sure.gone()

        // With `position` 3, area 3 is highlighted and its children fill the right list. A city
        // click then reports (3, name) unless another area was clicked first.
        if(cityTempList.isNotEmpty()) {
            cityTempList[position].isSelected = 1
            cityTempList[position].children?.apply {
                city.addAll(this)
                citysAdapter.notifyDataSetChanged()
            }
        }
        provinceAdapter.setOnItemClickListener { v, index ->

                // the first entry stands for "nearby" and is returned directly
                if (index == 0) {
                    dialogListener?.onClick(index,"附近")
                    dismissAllowingStateLoss()
                } else {
                    cityTempList.forEach {
                        it.isSelected = 0
                    }
                    cityTempList[index].isSelected = 1
                    provinceAdapter.notifyDataSetChanged()
                    // Cleared before refilling, so an area with null children shows an empty right
                    // list rather than the previous area's cities.
                    city.clear()
                    cityTempList[index].children?.apply {
                        city.addAll(this)
                        citysAdapter.notifyDataSetChanged()
                    }
                }
                provicePosition = index
        }

        citysAdapter.setOnItemClickListener { v, index ->
                val temp = city[index]
                // Reports the last clicked province index, which starts at the preselected one,
                // together with the chosen city's name.
                dialogListener?.onClick(provicePosition,temp.name)
                // Only area flags are reset here; `clear` in `onDismiss` also resets the children.
                cityTempList.forEach {
                    it.isSelected =  0
                }
                dismissAllowingStateLoss()
        }
    }


    /**
     * `isSelected` is treated as selected only when it equals 1; this resets every area and its
     * direct children to 0. Areas without children are skipped.
     */
    fun clear(){
        for (district in cityTempList) {
            district.isSelected = 0
            val children = district.children ?: continue
            for (children2 in children) {
                children2.isSelected = 0
            }
        }
    }

    override fun onDismiss(di: DialogInterface?) {
        super.onDismiss(di)
        clear()
    }


    /**
     * Wraps the lambda as an `OnDialogListener`. If no listener is set, clicks still dismiss the
     * dialog but nothing is reported.
     */
    fun setDialogListener(l: (p:Int,s:String?) -> Unit) {
        this.dialogListener = object : OnDialogListener {
            override fun onClick(position:Int, data: String?) {
                l(position,data)
            }

        }
    }


    class ProvinceAdapter(mData: ArrayList<District>) : BaseRecyclerAdapter<District>(mData, R.layout.item_citys_text) {
        override fun onBind(holder: ViewHolder, position: Int, data: District) {
            val tvTitle = holder.bind(R.id.tv_content) as TextView
            tvTitle.text = data.name
            // Any `isSelected` value other than 1 is drawn with the unselected colours.
            if (data.isSelected != 1) {
                tvTitle.setBackgroundColor(Color.parseColor("#ffffff"))
                tvTitle.setTextColor(Color.parseColor("#737373"))
            } else {
                tvTitle.setBackgroundColor(Color.parseColor("#ED1777"))
                tvTitle.setTextColor(Color.parseColor("#ffffff"))
            }
        }

    }

    class CitysAdapter(mData: ArrayList<District>) : BaseRecyclerAdapter<District>(mData, R.layout.item_citys_selected_text) {
        override fun onBind(holder: ViewHolder, position: Int, data: District) {
            val tvTitle = holder.bind(R.id.tv_content) as TextView
            val cbCitys = holder.bind(R.id.cb_citys) as CheckBox
            tvTitle.text = data.name
            // The checkbox in the row layout is always hidden, so a city row shows only its name.
            cbCitys.gone()
        }

    }

}
