/*
 * Collects a post (theme, city, date, time, text, switches and up to six photos) and submits it,
 * gating submission on the server's charge status, gender, VIP and auth extras. onCreate reads the
 * launch extras, wires each picker to a form field, and starts both the location lookup and the
 * city-list fetch. The finish button runs checkAgs, which validates the form, asks the server
 * whether this post is charged, and then either submits through addTrend or routes through manSend
 * to a pay-or-upgrade dialog. A completed payment comes back through onActivityResult with request
 * code 2 and also ends in addTrend. The images list is shared with the adapter, and its last
 * element is always the add tile.
 */
package cn.solvivan.android.ui

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager

import cn.solvivan.android.R
import cn.solvivan.android.adapters.AddImageAdapter
import cn.solvivan.android.dialogs.PayChoiceDialog
import cn.solvivan.android.dialogs.PayTypeDialog
import cn.solvivan.android.dialogs.SelectCitysDialog
import cn.solvivan.android.dialogs.TimePickerDialog
import cn.solvivan.android.models.Album
import cn.solvivan.android.models.BaseData
import cn.solvivan.android.models.CreateActivityRequest
import cn.solvivan.android.models.District
import cn.solvivan.android.net.RequestManager

import com.google.gson.JsonObject
import com.lx.baselibrary.DatePickDialog
import com.lx.baselibrary.TitleActivity
import com.lx.baselibrary.getPathFromUri
import com.lx.baselibrary.gone
import com.lx.baselibrary.applySchedulers
import com.lx.baselibrary.net.BaseSubscriber
import com.lx.baselibrary.onIo
import com.lx.baselibrary.show
import com.lx.baselibrary.utils.LocationUtils
import com.zhihu.matisse.Matisse
import com.zhihu.matisse.MimeType

import io.reactivex.Flowable

import java.io.IOException
import java.util.ArrayList
import java.util.Date

import kotlinx.android.synthetic.main.activity_add_square.*

import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request

import org.jetbrains.anko.startActivity
import org.jetbrains.anko.startActivityForResult
import org.jetbrains.anko.toast
import org.json.JSONObject

class AddSquareActivity : TitleActivity() {

    /**
     * Each extra is read on first access, so the intent must carry it before onCreate uses it;
     * missing string extras read as null and missing numbers as their defaults.
     */
    private val titles by lazy { intent.getStringExtra("title") }
    private val activity_price by lazy { intent.getFloatExtra("activityPrice", 0f) }
    private val userId by lazy { intent.getStringExtra("userId") }
    private val gender by lazy { intent.getStringExtra("gender") }
    private val isVIP by lazy { intent.getBooleanExtra("isVIP", false) }
    private val auth by lazy { intent.getIntExtra("auth", 0) }

    /**
     * The adapter holds this same images list, so any change made to images shows after
     * notifyDataSetChanged.
     */
    private val addImageAdapter by lazy { AddImageAdapter(images) }

    /**
     * Form state that check and addTrend read: an empty string means not chosen yet, and check
     * dereferences these with !!.
     */
    private var hide_same_gender = false
    private var theme: String? = ""
    private var location_name: String? = ""
    private var activity_date: String? = ""
    private var activity_time: String? = ""
    private var can_comment = true
    private val district = arrayListOf<District>()
    private val images = ArrayList<Album>()

    private var gold = "0"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_square)
        setWitheTheme()

        // Location starts first and runs asynchronously, so the city field can fill in before the
        // user picks one.
        location()

        // The title "其它" shows the free-text theme row; any other title becomes the fixed theme
        // and hides that row.
        when (titles) {
            "其它" -> {
                title = "发布动态"
                setUI(0)
            }
            else -> {
                theme = titles
                title = titles
                setUI(1)
            }
        }

        mRecyclerView.layoutManager = GridLayoutManager(this, 3)
        mRecyclerView.setHasFixedSize(true)
        mRecyclerView.adapter = addImageAdapter
        mRecyclerView.isNestedScrollingEnabled = false
        // A type-2 item is the add tile. images.size >= 7 means six photos plus the tile are
        // already present, so six is the cap. Otherwise, a tap on the tv_delete view removes that
        // photo.
        addImageAdapter.setOnItemClickListener { view, position ->
            if (images[position].type == 2) {
                if (images.size >= 7) {
                    toast("最多上传6张照片")
                    return@setOnItemClickListener
                }
                selectedPhoto()
            } else {
                when (view?.id) {
                    com.mm.party.R.id.tv_delete -> {
                        images.removeAt(position)
                        addImageAdapter.notifyDataSetChanged()
                    }
                }
            }
        }

        // A selected switch means comments are off, so can_comment is the inverse of the
        // selection.
        tv_comments_switch.setOnClickListener {
            it.isSelected = !it.isSelected
            can_comment = !it.isSelected
        }

        // Unlike the comment switch, selected here means hide_same_gender is true.
        tv_hide_switch.setOnClickListener {
            it.isSelected = !it.isSelected
            hide_same_gender = it.isSelected
        }

        // Both callbacks set the same activity_date. The numeric one zero-pads the values, so m =
        // 3 and d = 7 give "-03-07" after the padded year.
        tv_date_time.setOnClickListener {
            val dialog = DatePickDialog(Date().time, show = true)
            dialog.show(supportFragmentManager, "d")

            dialog.setOnDateSetListener { year, m, d ->
                val dateTime = String.format("%04d-%02d-%02d", year, m, d)
                tv_date_time.text = dateTime
                activity_date = dateTime
                dialog.dismissAllowingStateLoss()
            }

            dialog.setDialogListener { _, item ->
                tv_date_time.text = item
                activity_date = item
                dialog.dismissAllowingStateLoss()
            }
        }

        // The picked item loses its last character before it is stored, and item!! throws if the
        // dialog passes null. The district list stays empty until initBaseData's response arrives.
        tv_selected_citys.setOnClickListener {
            val dialog = SelectCitysDialog(1, "选择约会城市", district)
            dialog.show(supportFragmentManager, "h")
            dialog.setDialogListener { state, item ->
                val city = item!!.substring(0, item.length - 1)
                tv_selected_citys.text = city
                location_name = city
            }
        }

        tv_time.setOnClickListener {
            val dialog = TimePickerDialog()
            dialog.show(supportFragmentManager, "h")
            dialog.setDialogListener { hour, item ->
                tv_time.text = item
                activity_time = item
            }
        }

        btn_flish.setOnClickListener {
            checkAgs()
        }

        // Both texts show activity_price. "women" gets the certified-free text and every other
        // value, including null, gets the member-free text.
        if (gender == "women") {
            tv_bottom_tips.text = "认证用户免费，非认证用户需支付${activity_price}元"
        } else {
            tv_bottom_tips.text = "会员免费，非会员需支付${activity_price}元"
        }

        // The click handler indexes images, so the add tile must exist before any item is tapped.
        addDefault()

        initBaseData()
    }

    /**
     * Local validation runs before the network call. If isCharged is true, the post is submitted
     * at once; otherwise manSend chooses a gate. A response without isCharged throws at
     * bean["isCharged"].
     */
    private fun checkAgs() {
        if (!check()) return
        showLoading()
        val body = mapOf(
            "resolver" to "activityCreateCheck",
            "method" to "query",
            "returns" to ""
        )
        RequestManager.appVersion(body).applySchedulers().subscribe(object : BaseSubscriber<JsonObject>(this, false) {
            override fun onSuccess(bean: JsonObject) {
                val isCharged = bean["isCharged"].asBoolean
                if (isCharged) {
                    addTrend()
                } else {// 未付费
                    manSend()
                }
            }
        })
    }

    private fun manSend() {
        // Only "man" goes to the VIP gate in wonmenSend; any other gender, including null, goes to
        // the auth gate in checkNumber.
        if (gender == "man") {
            wonmenSend()
        } else {
            checkNumber()
        }
    }

    /**
     * Whatever the pay-type dialog reports, the payment page opens with request code 2, and only
     * the type string is passed through. onActivityResult turns a RESULT_OK from that page into
     * addTrend.
     */
    private fun alipay(type: String) {
        val dialog = PayTypeDialog()
        dialog.show(supportFragmentManager, "h")
        dialog.setDialogListener { state, item ->
            startActivityForResult<PayWebViewActivity>(2,
                "goodable_id" to "0",
                "goodable_type" to type
            )
        }
    }

    private fun checkNumber() {
        // An auth value of 0 shows the choice dialog: state 1 pays and state 2 opens video
        // authentication. Any nonzero auth submits directly.
        if (auth == 0) {
            val dialog = PayChoiceDialog("付费发布（¥${activity_price}）", "马上认证，免费发布")
            dialog.show(supportFragmentManager, "h")
            dialog.setDialogListener { state, item ->
                when (state) {
                    1 -> alipay("Activity")
                    2 -> startActivity<VideoAuthActivity>()
                }
            }
        } else {
            addTrend()
        }
    }

    private fun wonmenSend() {
        // A VIP submits directly. Otherwise state 1 pays and state 2 opens the VIP purchase
        // screen.
        if (isVIP) {
            addTrend()
        } else {
            val dialog = PayChoiceDialog("付费发布（¥${activity_price}）", "成为会员，免费发布")
            dialog.show(supportFragmentManager, "h")
            dialog.setDialogListener { state, item ->
                when (state) {
                    1 -> alipay("Activity")
                    2 -> startActivity<BuyVipActivity>()
                }
            }
        }
    }

    private fun initBaseData() {
        val body = mapOf(
                "resolver" to "initData",
                "method" to "query",
                "returns" to BaseData().citiesToString()
        )
        RequestManager.getBaseData(body).applySchedulers().subscribe(object : BaseSubscriber<BaseData>(this, true) {
            override fun onSuccess(bean: BaseData) {
                // addAll appends, so calling this a second time would duplicate the districts.
                district.addAll(bean.district ?: arrayListOf())
            }
        })
    }

    private fun setUI(state: Int) {
        // Any state other than 0 or 1 leaves the theme row unchanged.
        when (state) {
            0 -> ll_theme.show()
            1 -> ll_theme.gone()
        }
    }

    @SuppressLint("CheckResult")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results other than RESULT_OK are ignored.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                0 -> {
                    data?.let {
                        val selectedList = Matisse.obtainResult(it)
                        for (uri in selectedList) {
                            val album = Album()
                            album.photoUrl = getPathFromUri(this, uri)
                            album.type = 1
                            // Each photo is inserted just before the last element, which keeps the
                            // add tile last. For example, [tile] plus two picks becomes [p1, p2,
                            // tile].
                            images.add(images.size - 1, album)
                        }
                        addImageAdapter.notifyDataSetChanged()
                    }
                }
                // Request 2 is the payment page, so a successful payment goes straight to
                // submission, which runs check again.
                2 -> addTrend()
            }
        }
    }

    /**
     * Called once from onCreate; it creates the single type-2 entry that the click handler,
     * selectedPhoto and addTrend all rely on.
     */
    private fun addDefault() {
        // 末尾的添加图片按钮
        val album = Album()
        album.type = 2
        album.photoUrl = "res:///2131558433"
        images.add(album)
        addImageAdapter.notifyDataSetChanged()
    }

    @SuppressLint("CheckResult")
    private fun selectedPhoto() {
        com.tbruyelle.rxpermissions2.RxPermissions(this)
            .request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
            .subscribe {
                if (it) {
                    Matisse.from(this)
                        .choose(MimeType.ofImage())
                        .countable(true)
                        .maxSelectable(7 - images.size)
                        .restrictOrientation(-1)
                        .thumbnailScale(0.85F)
                        .imageEngine(com.obnolia.wb58cs.utils_x.Glide4Engine()) // 加载器
                        .forResult(0)
                } else {
                    // A denied storage permission only shows a toast and opens no picker.
                    showToast("没有拍照或读写权限")
                }
            }
    }

    private fun check(): Boolean {
        // The edit text is read only while theme is empty, so a theme taken from the title always
        // wins over typed text.
        if (theme!!.isEmpty())
            theme = et_theme.text.toString().trim()

        // The checks stop at the first missing field, in the order theme, city, date, time, so
        // only one toast shows per attempt.
        if (theme!!.isEmpty()) {
            toast("请填写主题")
            return false
        }
        if (location_name!!.isEmpty()) {
            toast("请选择约会城市")
            return false
        }

        if (activity_date!!.isEmpty()) {
            toast("请选择约会日期")
            return false
        }

        if (activity_time!!.isEmpty()) {
            toast("请选择约会时间")
            return false
        }
        return true
    }

    private fun addTrend() {
        // Validation is repeated because this method is also reached from the payment result and
        // from checkAuth paths, not only through checkAgs.
        if (!check()) return
        showLoading("发布中...", false)
        val bean = CreateActivityRequest()
        bean.resolver = "createActivity"
        bean.method = "mutation"
        bean.activity_date = activity_date
        bean.activity_theme = theme
        bean.activity_time = activity_time
        bean.content = et_content.text.toString().trim()
        bean.hide_same_gender = hide_same_gender
        bean.can_comment = can_comment
        bean.location_name = location_name

        // A size above 1 means at least one photo besides the tile. Only type-1 entries are
        // collected, so the tile's path is never sent.
        if (images.size > 1) {
            val photos = ArrayList<String>()
            for (image in images) {
                if (image.type == 1) {
                    photos.add(image.photoUrl!!)
                }
            }
            // Each path goes through FilePathMapper on the io scheduler. The results are gathered
            // into one list and then passed with the request bean to CreateSquareMapper, so a
            // single onSuccess follows.
            Flowable.fromIterable(photos)
                    .onIo()
                    .flatMap(FilePathMapper)
                    .toList()
                    .toFlowable()
                    .flatMap(CreateSquareMapper(bean))
                    .applySchedulers().subscribe(object : BaseSubscriber<JsonObject>(this, true) {
                        override fun onSuccess(bean: JsonObject) {
                            whenSuccess()
                        }
                    })
        } else {
            // With no photos, the bean is sent directly through addSquare.
            RequestManager.addSquare(bean).applySchedulers().subscribe(object : BaseSubscriber<JsonObject>(this, true) {
                override fun onSuccess(bean: JsonObject) {
                    whenSuccess()
                }
            })
        }
    }

    private fun whenSuccess() {
        toast("发布成功")
        // The screen closes with RESULT_OK only after the server reports success.
        setResult(Activity.RESULT_OK)
        finish()
    }

    @SuppressLint("CheckResult")
    private fun location() {
        com.tbruyelle.rxpermissions2.RxPermissions(this)
            .request(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
            .subscribe {
                if (it) {
                    // getCity runs right after the location start and reads LocationUtils.latitude
                    // and longitude as they are at that moment.
                    LocationUtils.startLocation(this)
                    getCity()
                } else {
                    showToast("请打开GPS定位")
                }
            }
    }

    /**
     * Reverse-geocodes the current coordinates. The base URL can be replaced through the
     * party.geocoder.url system property.
     */
    private fun getCity() {
        OkHttpClient().newCall(Request.Builder()
                .get()
                .url(System.getProperty("party.geocoder.url", "https://api.map.baidu.com/geocoder") + "?location=" + LocationUtils.latitude + "," + LocationUtils.longitude + "&key=YOUR_BAIDU_MAP_KEY&output=json")
                .build())
                .enqueue(object : Callback {
                    // OkHttp calls this off the main thread, so the view and location_name are
                    // updated inside runOnUiThread. A late response overwrites a city the user has
                    // already picked.
                    override fun onResponse(call: Call, response: okhttp3.Response) {
                        try {
                            val content = response.body!!.string()
                            val json = JSONObject(content)
                            val result = JSONObject(json.get("result").toString())
                            val addressComponent = JSONObject(result.get("addressComponent").toString())
                            val city = addressComponent.get("city").toString()
                            runOnUiThread {
                                tv_selected_citys.text = city
                                location_name = city
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }

                    // Network failures are ignored, so the user must pick a city by hand.
                    override fun onFailure(call: Call, e: IOException) {
                    }
                })
    }
}
