/*
 * A compound view that shows one SpeedDate: title, optional description, comma-separated tags in a
 * horizontal list, comma-separated pictures in a three-column grid, date text and a formatted
 * creation time. The constructor inflates the layout and gives both recycler views adapters built
 * over this view's own lists, so update refills those lists in place and notifies the adapters.
 * The delete button passes the last item given to update to the callback set by setDeleteClick. A
 * click does nothing before update is called or before a callback is set.
 */
package cn.solvivan.android.views

import android.content.Context
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout

import cn.solvivan.android.R
import cn.solvivan.android.adapters.SceneAdapter2
import cn.solvivan.android.adapters.SpeedDateImageAdapter
import cn.solvivan.android.models.Dict
import cn.solvivan.android.models.SpeedDate

import com.lx.baselibrary.hide
import com.lx.baselibrary.show
import com.lx.baselibrary.utils.DateUtils

import kotlinx.android.synthetic.main.view_user_speed_date_view.view.*

import kotlin.jvm.JvmOverloads

class UserSpeedDateView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : RelativeLayout(context, attrs, defStyleAttr) {

    interface DeleteClick{
        fun onDelete(date: SpeedDate)
    }

    private var speedDate:SpeedDate? = null

    private var deleteAction: DeleteClick? = null

    private val tags = ArrayList<Dict>()
    /**
     * The tags list is passed to the adapter and is only ever cleared and refilled, never
     * reassigned.
     */
    private val sceneAdapter2:SceneAdapter2 by lazy { SceneAdapter2(tags) }

    private val images = ArrayList<String>()
    private val speedDateImageAdapter:SpeedDateImageAdapter by lazy { SpeedDateImageAdapter(images) }

    init {
        LayoutInflater.from(context).inflate(R.layout.view_user_speed_date_view,this,true)

        mNeedsRecycler.setHasFixedSize(true)
        mNeedsRecycler.layoutManager = LinearLayoutManager(context,LinearLayoutManager.HORIZONTAL,false)
        mNeedsRecycler.adapter = sceneAdapter2
        mImageRecycler.setHasFixedSize(true)
        mImageRecycler.layoutManager = GridLayoutManager(context,3)
        mImageRecycler.adapter = speedDateImageAdapter

        tv_delete.setOnClickListener { speedDate?.run { deleteAction?.onDelete(this) } }

    }

    // type 1 shows the delete button, any other value hides it
    fun update(speedDate: SpeedDate, type:Int = 0){
        this.speedDate = speedDate
        if(type == 1){
            tv_delete.show()
        }else{
            tv_delete.hide()
        }
        tv_title.text = speedDate.title

        tv_content.hide()
        // The description shows only when it is non-null, non-empty and not the literal text
        // "null". For example, "" and "null" both leave it hidden.
        if(speedDate.description!=null&&speedDate.description !="null"&& speedDate.description!!.isNotEmpty()){
            tv_content.text = speedDate.description
            tv_content.show()
        }

        tags.clear()
        // Each comma piece becomes a selected Dict, so "a,b" gives two tags and null tags leaves
        // the list empty.
        speedDate.tags?.split(",")?.forEach {
            tags.add(Dict().apply {
                this.name = it
                this.select = true
            })
        }
        sceneAdapter2.notifyDataSetChanged()

        tv_date_time1.text = speedDate.dateStr
        if(speedDate.pic1==null||speedDate.pic1!!.isEmpty()){
            mImageRecycler.hide()
        }else{
            mImageRecycler.show()
            images.clear()
            speedDate.pic1?.run {
                images.addAll(this.split(","))
            }
            speedDateImageAdapter.notifyDataSetChanged()
        }
        // A null createTime makes String.format print "null" after the label.
        tv_time.text = String.format("发布时间:%s",speedDate.createTime?.run {
            DateUtils.format(this,"yyyy.MM.dd")
        })

    }

    fun setDeleteClick( action: (SpeedDate)->Unit){
        // Wraps the lambda in DeleteClick, replacing any earlier callback.
        this.deleteAction = object:UserSpeedDateView.DeleteClick{
            override fun onDelete(date: SpeedDate) {
                action(date)
            }

        }
    }
}
