/*
 * Shows a bottom-anchored dialog for picking up to count second-level districts from a two-level
 * District list. Tapping a top-level row in the left list marks it and fills the right list with
 * its children. Tapping a child toggles it in or out of selectedCitys, up to the limit. Confirm
 * joins the picked names and sends them through onClick2; a top-level entry named "不限地区" closes
 * the dialog at once and reports its own position. Selection lives in isSelected on the caller's
 * District objects, so clear() resets it on every button exit and in onDestroyView.
 */
package cn.solvivan.android.dialogs

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import android.widget.Toast
import cn.solvivan.android.R
import cn.solvivan.android.interfaces.OnDialogListener
import cn.solvivan.android.models.District
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.lx.baselibrary.adapters.BaseRecyclerAdapter
import com.lx.baselibrary.adapters.util.ViewHolder
import com.lx.baselibrary.BaseDialogFragment
import kotlinx.android.synthetic.main.dialog_select_citys_layout.*
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.wrapContent
import java.nio.charset.Charset

/**
 * count caps the selection and is unwrapped with !! on each child tap, so a null count throws
 * there; title fills the header, and data supplies the District objects that get mutated.
 */
@SuppressLint("ValidFragment")
class SelectCitysDialog(val count: Int? = 3,
                        val title: String?="选择约会范围",
                        val data: ArrayList<District>) : BaseDialogFragment() {

    /**
     * Stays null until setDialogListener is called; every callback goes through ?. and is skipped
     * while null.
     */
    private var dialogListener: OnDialogListener? = null
    private val city = ArrayList<District>()
    /**
     * Holds the children of the currently highlighted top-level entry and is rebuilt on each
     * province tap.
     */
    private val cityTempList = ArrayList<District>()
    /**
     * Kept across province switches, so picks from several provinces add up toward count.
     */
    private val selectedCitys=ArrayList<District>()

    /**
     * Looks the view up on first use, so it is only valid after onCreateView has returned.
     */
    private val dialogTitle by lazy {
        view?.findViewById<View>(com.mm.party.R.id.tv_dialog_title) as TextView
    }
    /**
     * Both adapters wrap the live lists, so changing city or cityTempList and then notifying is
     * enough to redraw them.
     */
    private val provinceAdapter by lazy {
        ProvinceAdapter(city)
    }

    private val citysAdapter by lazy {
        CitysAdapter(cityTempList)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_FRAME, R.style.Dialog)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Runs once the dialog exists: full width, content height, pinned to the bottom, and a tap
        // outside cancels it.
        dialog.window!!.setLayout(matchParent, wrapContent)
        dialog.window!!.setGravity(Gravity.BOTTOM)
        dialog.setCanceledOnTouchOutside(true)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater?.inflate(R.layout.dialog_select_citys_layout, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mLevelOne.setHasFixedSize(true)
        mLevelOne.layoutManager = LinearLayoutManager((activity))
        mLevelOne.adapter = provinceAdapter
        dialogTitle.text=title
        mLevelTwo.setHasFixedSize(true)
        mLevelTwo.layoutManager = LinearLayoutManager((activity))
        mLevelTwo.adapter = citysAdapter
        // Copies references only, so isSelected changes made here show up on the caller's objects.
        city.addAll(data)
        // Highlights the first entry so it matches the children loaded into the right list below.
        if (city.isNotEmpty()){
            city[0].isSelected=1
        }
        provinceAdapter.notifyDataSetChanged()
        action_cancel.setOnClickListener {
            clear()
            dismissAllowingStateLoss()
        }

        if (city.isNotEmpty()){//默认选择省份列表中第一个的下级行政列表
            val children=city[0].children
            if (children!=null){
                cityTempList.addAll(children)
                citysAdapter.notifyDataSetChanged()
            }
        }


        //点击省份
        provinceAdapter.setOnItemClickListener { v, position ->
            if ("不限地区" == city[position].name) {
                clear()
                dialogListener?.onClick2(position,"不限地区")
                dismissAllowingStateLoss()
            } else {
                // Single choice: every flag is cleared before the tapped row is set.
                for (item in city) {
                    item.isSelected=0
                }
                city[position].isSelected=1//该省份被选中
                provinceAdapter.notifyDataSetChanged()

                // If the entry has no children, the right list stays empty.
                cityTempList.clear()
                val children=city[position].children
                if (children!=null){
                    cityTempList.addAll(children)
                    citysAdapter.notifyDataSetChanged()
                }
            }
        }

        //点击城市条目
        citysAdapter.setOnItemClickListener { v, position ->
            val bean=cityTempList[position]
            // Removal relies on District equality; a matching entry leaves the selected list.
            if (bean.isSelected==1){ //该城市被选中
                bean.isSelected=0
                selectedCitys.remove(bean)
            }else{
                // With count 3 and three picks held, a fourth tap only shows the toast; unchecking
                // one frees a slot.
                val selectedSize=selectedCitys.size
                if(selectedSize<count!!){
                    selectedCitys.add(bean)
                    bean.isSelected=1
                }else{
                    Toast.makeText(requireActivity(),"最多只能选择${count}个地区",Toast.LENGTH_SHORT).show()
                }
            }

            citysAdapter.notifyDataSetChanged()

        }


        action_sure.setOnClickListener {
            // An empty selection keeps the dialog open.
            if(selectedCitys.size<=0){
                Toast.makeText(requireActivity(),"请选择约会范围",Toast.LENGTH_SHORT).show()
            }else{
                // Picks A then B give "A,B," with a trailing comma, sent with position 0.
                val sb=StringBuffer()
                for (bean in selectedCitys) {
                    sb.append(bean.name).append(",")
                }
                clear()
                dialogListener?.onClick2(0,sb.toString())
                dismissAllowingStateLoss()
            }
        }

    }

    /**
     * Selection flags live on the District objects passed in as data, so they are reset before
     * every dismiss; otherwise the same list shown again would keep old highlights and checks.
     */
    fun clear(){
        for (item in city) {
            item.isSelected=0
            val children=item.children ?: continue
            for (temp in children) {
                temp.isSelected=0
            }
        }
    }

    /**
     * Only onClick2 is forwarded to the lambda; onClick does nothing.
     */
    fun setDialogListener(listener: (Int,String) -> Unit) {
        dialogListener = object : OnDialogListener{
            override fun onClick(v: View?, position: Int) {
            }

            override fun onClick2(position: Int,content:String) {
                listener(position,content)
            }
        }
    }

    /**
     * Reads the whole asset into a buffer sized by available(), decodes it as UTF-8 and parses a
     * JSON District array with Gson. It appends the result to city and preselects the first entry;
     * any error is printed and city is left as it was.
     */
    private fun loadCities(){
        try {
            val inputStream = requireContext().assets.open("city.txt")
            val lenght = inputStream.available()
            val buffer = ByteArray(lenght)
            inputStream.read(buffer)
            val resultAnswer = String(buffer, Charset.forName("utf8"))
            val list = Gson().fromJson<ArrayList<District>>(resultAnswer, object : TypeToken<ArrayList<District>>() {}.type)
            city.addAll(list)
            if (city.isNotEmpty()){
                city[0].isSelected=1
            }
            provinceAdapter.notifyDataSetChanged()
        }catch (ex: Exception){
            ex.printStackTrace()
        }

    }

    /**
     * The selected row gets a filled background with white text, and all others get a white
     * background with grey text.
     */
    class ProvinceAdapter(mData: ArrayList<District>):
        BaseRecyclerAdapter<District>(mData,R.layout.item_citys_text) {

        override fun onBind(holder: ViewHolder, position: Int, data: District) {
            val tvTitle=holder.bind(com.mm.party.R.id.tv_content) as TextView
            tvTitle.text=data.name
            if (data.isSelected==1){
                tvTitle.setBackgroundColor(Color.parseColor("#ED1777"))
                tvTitle.setTextColor(Color.parseColor("#ffffff"))
            }else{
                tvTitle.setBackgroundColor(Color.parseColor("#ffffff"))
                tvTitle.setTextColor(Color.parseColor("#737373"))

            }
        }
    }

    /**
     * The checkbox only mirrors isSelected; taps are handled by the item click listener in
     * onViewCreated.
     */
    class CitysAdapter(mData: ArrayList<District>):
        BaseRecyclerAdapter<District>(mData,R.layout.item_citys_selected_text) {

        override fun onBind(holder: ViewHolder, position: Int, data: District) {
            val tvTitle=holder.bind(com.mm.party.R.id.tv_content) as TextView
            val cb=holder.bind(R.id.cb_citys) as CheckBox
            tvTitle.text=data.name
            cb.isChecked=data.isSelected==1

        }
    }


    /**
     * Covers the exits that bypass the buttons, such as an outside touch or back, so the flags are
     * reset there too.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        clear()
    }




}
