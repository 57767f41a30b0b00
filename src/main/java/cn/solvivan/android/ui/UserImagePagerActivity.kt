/*
 * Shows the album in a ViewPager whose pages a FragmentStatePagerAdapter builds from albums, and
 * keeps a page counter in step with the selected page. setInfoVisible, onPhotoViewed and
 * onRedMoneyClick are public entry points keyed by page position, and they index albums directly.
 * onPhotoViewed is the only path that changes albums: it marks a photo burned and rebuilds every
 * page.
 */
package cn.solvivan.android.ui

import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentStatePagerAdapter
import android.support.v4.view.PagerAdapter
import android.support.v4.view.ViewPager
import android.view.View
import cn.solvivan.android.R
import cn.solvivan.android.fragments.UserImageFragment
import cn.solvivan.android.models.Album
import cn.solvivan.android.models.UserDetialsRequest
import cn.solvivan.android.net.RequestManager
import com.google.gson.JsonObject
import com.lx.baselibrary.BaseActivity
import com.lx.baselibrary.applySchedulers
import com.lx.baselibrary.net.BaseSubscriber
import kotlinx.android.synthetic.main.activity_user_image_pager.*

/**
 * A profile's album, one photo a page (UserImageFragment), opened at positionKey with the photos in
 * "data". A burn-after-reading photo that has been viewed is reported and shown burned; the
 * result is RESULT_OK when the album changed, with "unlock" when a red-packet photo's button asks
 * for the album to be unlocked.
 */
class UserImagePagerActivity : BaseActivity() {

    // A missing extra gives an empty list rather than null, so getCount is 0 and no page is built.
    private val albums by lazy { intent.getParcelableArrayListExtra<Album>("data") ?: arrayListOf() }

    private val pagerAdapter by lazy {
        object : FragmentStatePagerAdapter(supportFragmentManager) {
            /**
             * Each page gets its album entry and its position, which it can hand back to the
             * public callbacks below.
             */
            override fun getItem(position: Int): Fragment = UserImageFragment.newInstance(albums[position], position)
            override fun getCount() = albums.size
            // Pages are built again after a change, so a burned photo shows as burned.
            override fun getItemPosition(item: Any) = PagerAdapter.POSITION_NONE
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_user_image_pager)
        mViewPager.adapter = pagerAdapter
        mViewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) = showPage(position)
        })
        mViewPager.currentItem = intent.getIntExtra(positionKey, 0)
        // onPageSelected only fires when the item changes, so opening at position 0 would leave
        // the counter blank without this direct call.
        showPage(mViewPager.currentItem)
        iv_go_back.setOnClickListener { finish() }
    }

    private fun showPage(position: Int) {
        // The counter is one-based: position 2 of 5 photos reads "3/5".
        tv_pages.text = "${position + 1}/${albums.size}"
    }

    fun setInfoVisible(visible: Boolean) {
        ll_info.visibility = if (visible) View.VISIBLE else View.INVISIBLE
    }

    fun onPhotoViewed(position: Int) {
        val album = albums[position]
        // Only a photo whose image_type_all is "destroy" is reported. Once the server accepts, the
        // photo becomes "have_destroy", so viewing it again sends nothing.
        if ("destroy" != album.image_type_all) return
        // Every request posts to data/ and its resolver decides, so this one reports the view.
        RequestManager.removeImg(UserDetialsRequest(album.id!!.toInt(), "mutation", "imageDestroy"))
            .applySchedulers().subscribe(object : BaseSubscriber<JsonObject>(this, true) {
                override fun onSuccess(data: JsonObject) {
                    album.image_type_all = "have_destroy"
                    pagerAdapter.notifyDataSetChanged()
                    // setResult only records the result and the screen stays open, so several
                    // photos can be burned before the album returns RESULT_OK once.
                    setResult(RESULT_OK)
                }
            })
    }

    fun onRedMoneyClick(position: Int) {
        // This Intent replaces any plain RESULT_OK set earlier by onPhotoViewed, so the opener
        // gets the unlock flag together with the changed state.
        setResult(RESULT_OK, Intent().putExtra("unlock", true))
        finish()
    }

    companion object {
        /**
         * The Intent extra key for the page to open at; callers pass it together with the "data"
         * list.
         */
        const val positionKey = "position"
    }
}
