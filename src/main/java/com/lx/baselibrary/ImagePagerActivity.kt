/*
 * Shows a list of image URLs as swipeable pages and keeps a "current/total" counter in step with
 * the page on screen. The caller supplies the start position, the URL list, whether the counter is
 * visible and a blur flag as intent extras, which initData reads once after the layout is set.
 * Page-change callbacks then refresh the counter. The back arrow and the system back key both
 * close the screen with no transition animation.
 */
package com.lx.baselibrary

import android.os.Bundle
import android.support.v4.view.ViewPager
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.lx.baselibrary.adapters.ImagePagerAdapter

/**
 * 图片查看界面
 */
class ImagePagerActivity : BaseActivity(), ViewPager.OnPageChangeListener {

    // 地址集
    private var urls: List<String>? = null

    /**
     * Resolved on first use, so these must not be touched before setContentView in onCreate or the
     * lookup yields null and the !! throws.
     */
    private val mImageViewPager: ViewPager by lazy { findViewById<ViewPager>(R.id.mImageViewPager)!! }
    private val back: ImageView by lazy { findViewById<ImageView>(R.id.iv_go_back)!! }
    private val tv_pages: TextView by lazy { findViewById<TextView>(R.id.tv_pages)!! }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_image_pager)
        back.setOnClickListener(View.OnClickListener {
            this@ImagePagerActivity.finish()
            this@ImagePagerActivity.overridePendingTransition(0, 0)
        })
        initData()
    }

    override fun onBackPressed() {
        this.finish()
        this.overridePendingTransition(0, 0)
    }

    /**
     * 初始化数据
     */
    private fun initData() {
        val currentPosition = getIntent().getIntExtra(CURRENT_POSITION, 0)
        // The caller must supply this extra, because the counter code below dereferences urls with
        // !!.
        urls = getIntent().getStringArrayListExtra(URLS)
        val isShow = getIntent().getBooleanExtra(ISSHOW, true)
        if (!isShow) {
            tv_pages.gone()
        }
        // Read with a literal key rather than a companion constant; when it is absent the adapter
        // gets false.
        val isBlur = getIntent().getBooleanExtra("isBlur", false)
        val adapter = ImagePagerAdapter(supportFragmentManager, urls)
        adapter.setBlur(isBlur)
        mImageViewPager.adapter = adapter
        mImageViewPager.addOnPageChangeListener(this)
        mImageViewPager.setCurrentItem(currentPosition)
        // The counter is 1-based: start position 2 with 5 URLs shows "3/5".
        tv_pages.text = String.format("%d/%d", currentPosition + 1, urls!!.size)
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

    }

    override fun onPageSelected(position: Int) {
        tv_pages.text = String.format("%d/%d", position + 1, urls!!.size)
    }

    override fun onPageScrollStateChanged(state: Int) {

    }


    override fun onDestroy() {
        try {
            if (null != mImageViewPager) {
                // Detaches this activity so the pager stops calling back into it once it is
                // destroyed.
                mImageViewPager.removeOnPageChangeListener(this)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        super.onDestroy()
    }

    companion object {
        /**
         * Intent extra keys a caller uses when starting this screen.
         */
        val CURRENT_POSITION = "position"
        val URLS = "urls"
        val ISSHOW = "isshow"
    }
}
