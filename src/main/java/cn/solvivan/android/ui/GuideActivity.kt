/*
 * Shows a three-page image intro with a row of dots that tracks the current page, and reveals a
 * start button only on the last page. onCreate wires the button first, then builds the pages, then
 * the dots. Pressing start saves "is_first" as true through SpUtils, opens PhoneRigsterActivity
 * and finishes this screen.
 */
package cn.solvivan.android.ui

import android.content.Intent
import android.os.Bundle
import android.support.v4.view.ViewPager
import android.support.v7.app.AppCompatActivity
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import cn.solvivan.android.R
import cn.solvivan.android.adapters.GuidePagerAdapter
import com.lx.baselibrary.utils.SpUtils

class GuideActivity : AppCompatActivity(), ViewPager.OnPageChangeListener {
    private lateinit var viewPager: ViewPager
    private lateinit var imageIds: IntArray
    private lateinit var viewList: MutableList<View>
    private lateinit var pointContainer: ViewGroup
    private lateinit var pointView: ImageView
    /**
     * Holds one dot per page, indexed the same way as viewList, so onPageScrolled can look up a
     * page's dot by its position.
     */
    private var pointViews: Array<ImageView?>? = null

    private lateinit var startButton: Button

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_guide)

        //开始按钮
        startButton = findViewById<Button>(R.id.guide_ib_start)!!
        startButton.setOnClickListener {
            SpUtils.getInstance().put("is_first", true).apply()
            val intent = Intent(this, PhoneRigsterActivity::class.java)
            startActivity(intent)
            finish()
        }

        initViewPager()

        // Must run after initViewPager, because the number of dots is taken from viewList.
        initPoint()
    }

    /**
     * 初始化圆点
     */
    private fun initPoint() {
        pointContainer = findViewById<ViewGroup>(R.id.guide_ll_point)!!
        pointViews = arrayOfNulls(viewList.size)

        for (i in viewList.indices) {
            pointView = ImageView(this)
            // Each dot is 25 by 25 pixels, with a 20-pixel left margin spacing the dots apart and
            // a 20-pixel bottom margin.
            val params = LinearLayout.LayoutParams(25, 25)
            params.setMargins(20, 0, 0, 20)
            pointViews!![i] = pointView
            // The pager opens on page 0, so only the first dot starts highlighted.
            if (i == 0) {
                pointView.setBackgroundResource(R.mipmap.icon_point_pre)
            } else {
                pointView.setBackgroundResource(R.mipmap.icon_point)
            }
            pointContainer.addView(pointViews!![i], params)
        }
    }

    /**
     * 初始化ViewPager
     */
    private fun initViewPager() {
        viewPager = findViewById<ViewPager>(R.id.guide_vp)!!
        imageIds = intArrayOf(R.mipmap.guide_1, R.mipmap.guide_2, R.mipmap.guide_3)
        viewList = ArrayList<View>()
        for (i in imageIds.indices) {
            val view = ImageView(this)
            view.setImageResource(imageIds[i])
            view.scaleType = ImageView.ScaleType.CENTER_CROP
            viewList.add(view)
        }

        val adapter = GuidePagerAdapter(viewList)
        viewPager.adapter = adapter
        // A limit of 9 is above the three pages, so every page stays loaded and none is rebuilt
        // while swiping.
        viewPager.offscreenPageLimit = 9
        viewPager.setOnPageChangeListener(this)
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

        // Highlights the dot at position and resets every other dot to plain; for position 1, dot
        // 1 is highlighted and dots 0 and 2 are plain.
        for (j in imageIds.indices) {
            pointViews!![position]!!.setBackgroundResource(R.mipmap.icon_point_pre)
            if (position != j) {
                pointViews!![j]!!.setBackgroundResource(R.mipmap.icon_point)
            }
        }
        // With three images, the button shows only at position 2 and hides on every other page.
        if (position == imageIds.size - 1) {
            startButton.visibility = View.VISIBLE
        } else {
            startButton.visibility = View.GONE
        }
    }

    override fun onPageSelected(position: Int) {

    }

    override fun onPageScrollStateChanged(state: Int) {

    }
}
