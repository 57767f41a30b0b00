/*
 * Shows a paged feed of trends in a swipe-refresh list, filtered by gender, sort order and
 * location chosen in dialogs. Each filter choice stores its value in a field, shows loading and
 * calls onRefresh, which resets to page 1 and calls getData; TrendSubscriber gets this fragment as
 * the TrendListView and fills trendList. The city list for the area dialog is loaded into district
 * by initBaseData. onActivityResult reacts to request codes 1, 10, 5 and 19; code 10 uploads a
 * picked image and then sends an apply request for the trend at the companion position.
 */
package cn.solvivan.android.fragments

import android.app.Activity
import android.content.Intent
import android.os.Parcelable
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.widget.Toast
import cn.solvivan.android.R
import cn.solvivan.android.adapters.TrendAdapter
import cn.solvivan.android.net.RequestManager
import cn.solvivan.android.dialogs.AlertCategoryDialog
import cn.solvivan.android.dialogs.SelectCitysDialog
import cn.solvivan.android.dialogs.SelectDialog
import cn.solvivan.android.models.BaseData
import cn.solvivan.android.models.Comment
import cn.solvivan.android.models.District
import cn.solvivan.android.models.SquareApplyequest
import cn.solvivan.android.models.SquareRequest
import cn.solvivan.android.models.Trend
import cn.solvivan.android.models.User
import cn.solvivan.android.ui.AddSquareActivity
import cn.solvivan.android.ui.TrendListView
import cn.solvivan.android.ui.TrendSubscriber
import com.lx.baselibrary.utils.SpUtils
import com.lx.baselibrary.BaseFragment
import com.lx.baselibrary.applySchedulers
import com.lx.baselibrary.getPathFromUri
import com.lx.baselibrary.gone
import com.lx.baselibrary.show
import com.lx.baselibrary.utils.SpanBuilder
import com.lx.baselibrary.widget.SwipeRefreshRecyclerLayout
import com.zhihu.matisse.Matisse
import io.reactivex.Flowable
import io.reactivex.subscribers.DisposableSubscriber
import kotlinx.android.synthetic.main.fragment_square.*
import org.jetbrains.anko.support.v4.startActivityForResult
import java.io.File

class SquareFragment : BaseFragment(), SwipeRefreshRecyclerLayout.OnRefreshListener, TrendListView {

    /**
     * Shared by all instances; activityApply parses position with toInt as an index into trends,
     * so it must hold a number by the time an upload succeeds, since toInt on the empty default
     * throws NumberFormatException.
     */
    companion object {
        var position: String? = ""
    }

    private val avatar by lazy { SpUtils.getInstance().getString("avatar") }
    private val nickname by lazy { SpUtils.getInstance().getString("userNick") }


    /**
     * One-based page number: onRefresh sets it to 1 and onLoadMore increments it before fetching,
     * so two load-mores after a refresh request page 3.
     */
    override var page = 1
    /**
     * An empty string for gender, sort or locationName means no filter; getData sends all three as
     * they stand.
     */
    private var gender: String? = ""
    private var sort: String? = ""
    private var locationName: String? = ""
    /**
     * Filled by CitiesSubscriber from initBaseData and handed by reference to SelectCitysDialog,
     * so the dialog shows cities only once that request has returned.
     */
    private val district = ArrayList<District>()
    /**
     * One list shared with the adapter and exposed as trendList; onActivityResult indexes into it
     * with the position sent back in the result.
     */
    private val trends = ArrayList<Trend>()
    private val trendAdapter by lazy { TrendAdapter(trends) }
    override val swipeRefreshLayout get() = mSwipeRefreshLayout
    override val trendList get() = trends
    override val adapter get() = trendAdapter


    private val userId by lazy { SpUtils.getInstance().getString("userId") }
    /**
     * Inflated against the recycler for its layout params but not attached, since the adapter adds
     * it as the header row.
     */
    private val headerView by lazy {
        layoutInflater.inflate(R.layout.header_square_bg, mSwipeRefreshLayout.mRecyclerView, false)
    }

    override fun contentViewId() = R.layout.fragment_square


    /**
     * Layout manager, adapter and listener are set before the first getData so the initial page
     * has somewhere to go.
     */
    override fun onFirstVisibleToUser() {

        mSwipeRefreshLayout.layoutManager = LinearLayoutManager(context)
        trendAdapter.setFragment(this)
        trendAdapter.setHeaderView(headerView)
        mSwipeRefreshLayout.adapter = trendAdapter
        mSwipeRefreshLayout.setOnRefreshListener(this)
        mSwipeRefreshLayout.mRecyclerView.setItemViewCacheSize(20)
        mSwipeRefreshLayout.mRecyclerView.isDrawingCacheEnabled = true
        mSwipeRefreshLayout.mRecyclerView.drawingCacheQuality = View.DRAWING_CACHE_QUALITY_HIGH

        tv_right.setOnClickListener {

            val listItems = arrayListOf("显示全部发布", "仅显示男性发布", "仅显示女性发布")

            val dialog = SelectDialog("请选择过滤方式", listItems)
            // Option index p maps to gender: 0 gives "", 1 gives "man", 2 gives "women"; the label
            // is updated with the same index.
            dialog.setDialogListener { p, s ->
                this.gender = when (p) {
                    0 -> ""
                    1 -> "man"
                    2 -> "women"
                    else -> ""
                }
                showLoading()
                updateRight(p)
                onRefresh()
            }
            dialog.show(childFragmentManager, "f")
        }

        tv_left.setOnClickListener {

            val listItems = arrayListOf("最新发布（发布时间最新）", "最近约会（约会时间最近）")
            val dialog = SelectDialog(items = listItems)
            dialog.setDialogListener { p, s ->


                this.sort = when (p) {
                    0 -> ""
                    1 -> "activity_date"
                    else -> ""
                }
                showLoading()
                updateLeft(p)
                onRefresh()

            }
            dialog.show(childFragmentManager, "f")
        }

        tv_date_area.setOnClickListener {

            val dialog = SelectCitysDialog(title = "约会范围筛选", data = district)
            dialog.show(childFragmentManager, "h")
            dialog.setDialogListener { p, s ->

                if ("不限地区" == s) {
                    tv_date_area.text = "约会范围:" + s
                    locationName = ""
                } else {
                    // drop the trailing character of the selected area name
                    val str = s!!.substring(0, s.length - 1)
                    tv_date_area.text = "约会范围:$str"
                    locationName = str
                }

                // Called after the text is replaced, because it restyles whatever text the label
                // currently holds.
                updateAreaFontColor()
                showLoading()
                onRefresh()
            }
        }

        btn_add.setOnClickListener {

            val categoryDialog = AlertCategoryDialog()
            categoryDialog.show(fragmentManager, "h")
            // Request code 1 makes onActivityResult refresh the feed when the publish screen
            // returns RESULT_OK; the extras come from stored preferences.
            categoryDialog.setDialogListener { position, s ->
                val sp = SpUtils.getInstance()
                startActivityForResult<AddSquareActivity>(1, "title" to s.toString(), "activityPrice" to sp.getFloat("activity_price"),
                        "userId" to userId, "gender" to sp.getString("gender"), "isVIP" to sp.getBoolean("isMember"), "auth" to sp.getInt("user_state"))
            }

        }
        // Initial load: first page of the feed, the city list, then colouring of the area label.
        showLoading()
        getData()
        initBaseData()
        updateAreaFontColor()
    }





    /**
     * Colours from index 5 to the end; the prefix the area dialog writes before a name is five
     * characters, so only the area name is coloured.
     */
    fun updateAreaFontColor() {

        val text = tv_date_area.text.toString()
        tv_date_area.text = SpanBuilder(text).setColor(activity, 5, text.length, R.color.color_red_77).build()

    }

    /**
     * Wraps the single path in a Flowable so the upload runs on the schedulers from
     * applySchedulers; the URL emitted by onNext is passed straight to activityApply.
     */
    private fun uploadImg(path : String) {
        showLoading("图片上传中...", false)

        Flowable.just(path)
                .flatMap {
                    val file = File(it)
                    RequestManager.uploadFile(file, "true")
                }
                .applySchedulers().subscribe(object : DisposableSubscriber<String>() {
            override fun onNext(t: String?) {
                dismissLoading()
                activityApply(t!!)
            }

            override fun onError(t: Throwable?) {
                dismissLoading()
                Toast.makeText(activity, "上传失败", Toast.LENGTH_SHORT).show()
            }

            override fun onComplete() {}
        })
    }

    /**
     * Builds a mutation carrying the uploaded image URL and the id of the trend at the companion
     * position, and hands the result to ActivityApplySubscriber.
     */
    fun activityApply(url: String) {

        showLoading("提交报名信息")
        val request = SquareApplyequest()
        request.img = url
        // Both conversions parse strings, so a non-numeric position or id throws here.
        request.activity_id = trends[position!!.toInt()].id!!.toInt()
        request.resolver = "activityApply"
        request.method = "mutation"

        RequestManager.activityApply(request).applySchedulers()
                .subscribe(ActivityApplySubscriber(this, true, this))

    }

    /**
     * Index values match the sort dialog's options; an unknown index falls back to the label for
     * index 0.
     */
    fun updateLeft(index: Int) {
        tv_left.text = when (index) {
            0 -> "最新发布"
            1 -> "最近约会"
            else -> "最新发布"
        }
    }

    /**
     * Index values match the gender dialog's options; an unknown index falls back to the label for
     * index 0.
     */
    fun updateRight(index: Int) {
        tv_right.text = when (index) {
            0 -> "全部发布"
            1 -> "男性发布"
            2 -> "女性发布"
            else -> "全部发布"
        }
    }

    /**
     * Requests ten trends per page using the current page and filters; returns lists the fields
     * built by Trend().toString().
     */
    private fun getData() {

        val request = SquareRequest()
        request.method = "query"
        request.resolver = "activityList"
        request.page = page
        request.per = 10
        request.returns = Trend().toString()

        request.gender = gender
        request.sort = sort
        request.location_name = locationName
        RequestManager.getSquareList(request).applySchedulers()
                .subscribe(TrendSubscriber(this, true, this, this))
    }

    /**
     * Asks for the initial data with the cities field list from BaseData, and CitiesSubscriber
     * writes the result into district.
     */
    fun initBaseData() {

        val params = mapOf(
                "resolver" to "initData",
                "method" to "query",
                "returns" to BaseData().citiesToString())

        RequestManager.getBaseData(params).applySchedulers()
                .subscribe(CitiesSubscriber(this, true, district))

    }

    override
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Branches are tested in order and each needs RESULT_OK; codes 10, 5 and 19 also need a
        // non-null Intent.
        when {
            // a party was published: the feed shows it
            resultCode == Activity.RESULT_OK && requestCode == 1 -> onRefresh()
            resultCode == Activity.RESULT_OK && requestCode == 10 && data != null -> {

                // Only the first item Matisse returns is used.
                val path = getPathFromUri(activity, Matisse.obtainResult(data)[0])!!
                uploadImg(path)

            }
            resultCode == Activity.RESULT_OK && requestCode == 5 && data != null -> {
                // Appends the returned comment to the trend at extra "p" (default 0) and counts a
                // null comment_count as 0, so null becomes 1 and 4 becomes 5.
                val comment = data.getParcelableExtra<Parcelable>("data") as Comment
                val position = data.getIntExtra("p", 0)
                trends[position].commlist.add(comment)
                trends[position].comment_count = (trends[position].comment_count ?: 0) + 1
                trendAdapter.notifyDataSetChanged()
            }
            resultCode == Activity.RESULT_OK && requestCode == 19 && data != null -> {
                // Any exception, such as an out-of-range position, is printed instead of thrown; a
                // null activity_money skips both updates through the safe calls.
                try {
                    val position = data.getIntExtra("p", 0)
                    val over = data.getBooleanExtra("over", false)
                    val money = data.getFloatExtra("money", 0.0F)
                    trends[position].activity_money?.is_over = over

                    // Builds the current user from stored preferences so the list shows them among
                    // the money users without a reload.
                    val user = User(userId)
                    user.nickname = nickname
                    user.avatar_url = avatar
                    user.money_package_money = money

                    trends[position].activity_money?.money_users?.add(user)

                    trendAdapter.notifyDataSetChanged()
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }
        }
    }


    /**
     * Puts the image above the text and makes the empty view visible; onRefresh hides it again.
     */
    override fun addEmptyView(text: String, imageRes: Int) {
        tv_empty.text = text
        tv_empty.setCompoundDrawablesWithIntrinsicBounds(0, imageRes, 0, 0)
        tv_empty.show()
    }

    /**
     * Only stops the refresh indicator; it does not load data.
     */
    fun refresh() {
        mSwipeRefreshLayout.finishRefresh()
    }

    /**
     * Hides the empty view before fetching so a stale message does not stay over new results.
     */
    override fun onRefresh() {
        page = 1
        tv_empty.gone()
        getData()
    }


    override fun onLoadMore() {
        page++
        getData()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
