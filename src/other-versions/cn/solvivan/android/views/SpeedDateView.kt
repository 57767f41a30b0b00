/*
 * A card view that inflates its layout once and is filled from a SpeedDate by update(). The
 * constructor connects a horizontal tag list and a three-column image grid to adapters that read
 * lists owned by this view. update() keeps the model, refills those lists in place and tells each
 * adapter to redraw. Tapping the avatar opens a user screen with the last model's userId, so a tap
 * before the first update() does nothing.
 */
package cn.solvivan.android.views

import android.content.Context
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.OrientationHelper
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import cn.solvivan.android.R
import cn.solvivan.android.adapters.SceneAdapter2
import cn.solvivan.android.adapters.SpeedDateImageAdapter
import cn.solvivan.android.models.Dict
import cn.solvivan.android.models.SpeedDate
import cn.solvivan.android.ui.UserInfoActivity
import com.lx.baselibrary.toAge
import com.lx.baselibrary.toGone
import com.lx.baselibrary.toStar
import com.lx.baselibrary.toVisible
import com.lx.baselibrary.utils.toStringTime
import kotlinx.android.synthetic.main.view_speed_date_view.view.*
import org.jetbrains.anko.startActivity

/**
 * 约会视图
 */
class SpeedDateView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : RelativeLayout(context, attrs, defStyleAttr)
{

    /**
     * Null until update() runs; the avatar click handler reads it.
     */
    private var speedDate: SpeedDate? = null
    private val tags = arrayListOf<Dict>()
    /**
     * The adapter keeps this same list instance, so update() must clear and refill it rather than
     * replace it.
     */
    private val sceneAdapter2 by lazy { SceneAdapter2(tags) }
    private val images = arrayListOf<String>()
    private val speedDateImageAdapter by lazy { SpeedDateImageAdapter(images) }

    init {
        LayoutInflater.from(context).inflate(R.layout.view_speed_date_view, this, true)

        mNeedsRecycler.setHasFixedSize(true)
        mNeedsRecycler.layoutManager = LinearLayoutManager(context, OrientationHelper.HORIZONTAL, false)
        mNeedsRecycler.adapter = sceneAdapter2

        mImageRecycler.setHasFixedSize(true)
        mImageRecycler.layoutManager = GridLayoutManager(context, 3)
        mImageRecycler.adapter = speedDateImageAdapter

        headView.setOnClickListener {
            speedDate?.let {
                // A null userId is sent as an empty string id.
                context.startActivity<UserInfoActivity>("id" to (it.userId ?: ""))
            }
        }
    }

    fun update(speedDate: SpeedDate) {
        this.speedDate = speedDate

        headView.setImageURI(speedDate.userpic)

        tv_name.text = speedDate.username
        // 性别为 "0" 时选中
        tv_name.isSelected = TextUtils.equals("0", speedDate.userSex)

        if (TextUtils.equals("1", speedDate.ismember)) {
            tv_vip.toVisible()
        } else {
            tv_vip.toGone()
        }

        val info = "${speedDate.userBrithday.toAge()}岁 · ${speedDate.userBrithday.toStar()} · ${speedDate.userAffectivestate}"
        tv_user_info.text = info

        tv_time.text = speedDate.createTime?.toStringTime()

        val title = speedDate.title
        tv_title.text = title
        // Hidden first so a reused view does not keep the previous description; shown only when it
        // is non-null, non-empty and not the literal text "null".
        tv_content.toGone()
        if (speedDate.description != null && speedDate.description != "null" && speedDate.description!!.isNotEmpty()) {
            tv_content.text = speedDate.description
            tv_content.toVisible()
        }

        // 标签
        tags.clear()
        // Example: "a,b" gives two selected Dict entries, and "" gives one entry with an empty
        // name; a null tags field leaves the list empty.
        speedDate.tags?.split(",")?.forEach {
            val dict = Dict()
            dict.name = it
            dict.isSelect = true
            tags.add(dict)
        }
        sceneAdapter2.notifyDataSetChanged()

        tv_date_time1.text = speedDate.dateStr

        // 约会照片
        if (speedDate.pic1.isNullOrEmpty()) {
            // When pic1 is empty, images keeps its earlier entries and only the grid is hidden.
            mImageRecycler.toGone()
        } else {
            mImageRecycler.toVisible()
            images.clear()
            // Each comma-separated URL becomes one grid cell.
            speedDate.pic1?.split(",")?.let {
                images.addAll(it)
            }
            speedDateImageAdapter.notifyDataSetChanged()
        }
    }

}
