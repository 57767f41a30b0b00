/*
 * Shows five on/off switches and stores each one's state in SpUtils under a key made of the stored
 * user id plus a per-switch suffix. onCreate reads the lazy gender and id, hides switches 2 and 3
 * and two divider lines when gender is "man", restores each switch's selected state, then wires
 * click listeners that flip and save it.
 */
package cn.solvivan.android.ui

import android.os.Bundle
import cn.solvivan.android.R
import com.lx.baselibrary.TitleActivity
import com.lx.baselibrary.gone
import com.lx.baselibrary.utils.SpUtils
import kotlinx.android.synthetic.main.activity_msg_setting.*

class MsgSettingActivity:TitleActivity(){
    private val id:String by lazy { SpUtils.getInstance().getString("userId") }
    private val gender: String by lazy{
        SpUtils.getInstance().getString("gender")
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_msg_setting)
        setWitheTheme()
        title = "消息推送设置"

        // Hidden switches still get their state restored and their listeners below; only their
        // visibility changes.
        if ("man" == gender) {
            tv_switch1.text = "有女士通过了我的查看请求"
            tv_switch2.gone()
            tv_switch3.gone()
            v_line2.gone()
            v_line1.gone()
        }

        // The user id prefix gives each account its own settings: with userId "42" this reads
        // "42msg1". A missing key yields true, so every switch starts selected.
        tv_switch1.isSelected = SpUtils.getInstance().getBoolean(id +"msg1",true)
        tv_switch2.isSelected = SpUtils.getInstance().getBoolean(id +"msg2",true)
        tv_switch3.isSelected = SpUtils.getInstance().getBoolean(id +"msg3",true)
        tv_switch4.isSelected = SpUtils.getInstance().getBoolean(id +"msg4",true)
        tv_switch5.isSelected = SpUtils.getInstance().getBoolean(id +"msg5",true)


        tv_switch1.setOnClickListener {
            // The view's selected state is the toggle itself, and the value saved next is the
            // flipped one.
            it.isSelected = !it.isSelected
            SpUtils.getInstance().put(id +"msg1",it.isSelected).apply()
        }

        tv_switch2.setOnClickListener {
            it.isSelected = !it.isSelected
            SpUtils.getInstance().put(id +"msg2",it.isSelected).apply()
        }

        tv_switch3.setOnClickListener {
            it.isSelected = !it.isSelected
            SpUtils.getInstance().put(id +"msg3",it.isSelected).apply()
        }

        tv_switch4.setOnClickListener {
            it.isSelected = !it.isSelected
            SpUtils.getInstance().put(id +"msg4",it.isSelected).apply()
        }

        tv_switch5.setOnClickListener {
            it.isSelected = !it.isSelected
            SpUtils.getInstance().put(id +"msg5",it.isSelected).apply()
        }
    }
}
