/*
 * Shows another user's profile, chosen by the "id" string extra. loadDetails or loadImages queries
 * that user, and each response goes to bindUser, which fills the views, the album grid and the
 * contact lock state, then calls lockVIP to warn non-members about the daily browse limit. Locked
 * actions go through checkVIP: members reach checkBrowse, which either reveals contacts or spends
 * through buyWithVip, and non-members get PayOptionDialog, which leads to PayWebViewActivity or
 * BuyVipActivity. onActivityResult handles request codes 1, 2 and 3 from those screens. Mutable
 * fields carry state between these callbacks, so bindUser must run before most click handlers.
 */
package cn.solvivan.android.ui

import android.app.Activity
import android.app.AlertDialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.support.v4.widget.NestedScrollView
import android.support.v7.widget.GridLayoutManager
import android.text.Html
import android.view.View
import android.widget.EditText
import android.widget.RelativeLayout
import cn.solvivan.android.R
import cn.solvivan.android.adapters.AlbumAdapter
import cn.solvivan.android.dialogs.ApplyDialog
import cn.solvivan.android.dialogs.BlackListDialog
import cn.solvivan.android.dialogs.PayOptionDialog
import cn.solvivan.android.dialogs.PayTypeDialog
import cn.solvivan.android.dialogs.ShareDialog
import cn.solvivan.android.models.Album
import cn.solvivan.android.models.CollectRequest
import cn.solvivan.android.models.CommentUserRequest
import cn.solvivan.android.models.Response
import cn.solvivan.android.models.SquareCommonRequest
import cn.solvivan.android.models.User
import cn.solvivan.android.models.UserBuyWithVipRequest
import cn.solvivan.android.models.UserDetialsRequest
import cn.solvivan.android.net.RequestManager
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.lx.baselibrary.BaseActivity
import com.lx.baselibrary.ImagePagerActivity
import com.lx.baselibrary.gone
import com.lx.baselibrary.mJoint
import com.lx.baselibrary.distanceText
import com.lx.baselibrary.rangeText
import com.lx.baselibrary.show
import com.lx.baselibrary.applySchedulers
import com.lx.baselibrary.utils.SpUtils
import com.lx.baselibrary.utils.interval
import com.social.share.ShareUtils
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import io.rong.imkit.RongIM
import io.rong.imlib.model.Conversation
import kotlinx.android.synthetic.main.activity_user_info.*
import org.jetbrains.anko.bundleOf
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.startActivityForResult
import org.jetbrains.anko.toast

/**
 * Most handlers read the mUser, name and avatarUrl values that bindUser stores, and several use !!
 * on them, so they assume a profile has already been bound.
 */
class UserInfoActivity : BaseActivity() {
    /**
     * Scroll threshold in pixels: the bottom edge of the back button. While it is still 0, any
     * positive scroll shows the top bar.
     */
    private var topY = 0
    private var mUser: User? = null
    /**
     * Views have real sizes only after layout, so iv_go_back.bottom is read when focus arrives,
     * not in onCreate.
     */
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (hasFocus) {
            topY = iv_go_back.bottom
        }

    }

    /**
     * Read on first use. It throws if the extra is missing, and most requests call toInt() on it,
     * so it must be a numeric string.
     */
    private val idLazy by lazy { intent.getStringExtra("id")!! }
    private var name: String? = null
    private var avatarUrl: String? = null
    /**
     * Starts false and is replaced from SpUtils in onCreate and after a VIP purchase (request code
     * 3). Later reads use !!.
     */
    private var isMember: Boolean? = false

    private val shareUrl by lazy { "http://share.example/user" }
    /**
     * Copy of user.check_lock from the last bindUser. The contact, chat, QQ and WeChat clicks
     * check it when they fire.
     */
    private var isLock: Boolean? = false
    private var commentStatus: Boolean? = false
    /**
     * The adapter holds this same list instance, so bindUser refills it in place and notifies
     * instead of assigning a new list.
     */
    private val albums = arrayListOf<Album>()
    private val albumAdapter by lazy { AlbumAdapter(albums) }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_user_info)
        // Membership is read before the first request, because lockVIP and the click handlers
        // depend on it.
        isMember = SpUtils.getInstance().getBoolean("isMember")
        rv_images.setHasFixedSize(true)
        rv_images.layoutManager = GridLayoutManager(this@UserInfoActivity, 4)
        rv_images.adapter = albumAdapter
        // With nested scrolling off, the grid moves with the outer NestedScrollView instead of
        // scrolling by itself.
        rv_images.isNestedScrollingEnabled = false
        // If topY is 120, scrollY 121 shows the top bar and scrollY 120 hides it again.
        mObservBleScrollViiew.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { v, scrollX, scrollY, oldScrollX, oldScrollY ->
            if (scrollY > topY) {
                ll_top_bar.show()
            } else {
                ll_top_bar.gone()
            }
        })
        // Request code 1 sends the pager's result back to onActivityResult, which reloads the
        // images.
        albumAdapter.setOnItemClickListener { view, position ->
            startActivityForResult<UserImagePagerActivity>(1,
                    UserImagePagerActivity.positionKey to position,
                    "data" to albums)
            overridePendingTransition(0, 0)
        }
        tv_party_circle.setOnClickListener {
            startActivity<UserTrendsActivity>(
                    "type" to 2,
                    "id" to this@UserInfoActivity.idLazy)
        }
        tv_auth_tips.background.alpha = 0x5a//背景透明度
        // The dialog cannot be cancelled, and loadDetails is the only request started here.
        showLoading(cancelable = false)
        loadDetails()


    }


    /**
     * Results that are not RESULT_OK are ignored. Code 1 (image pager) refreshes only the images,
     * code 2 (payment page) reloads the full profile, and code 3 (VIP purchase) rereads membership
     * and runs lockVIP again.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK && requestCode == 1) {
            loadImages()
            // A red-packet photo's button asks for the album to be unlocked.
            if (data?.getBooleanExtra("unlock", false) == true) ll_need_pay_plan.performClick()
        } else if (resultCode == Activity.RESULT_OK && requestCode == 2) {
            showLoading()
            loadDetails()
        } else if (resultCode == Activity.RESULT_OK && requestCode == 3) {
            isMember = SpUtils.getInstance().getBoolean("isMember")
            lockVIP()
        }
    }


    /**
     * Sends the same user query as loadDetails but with the toImagesResult projection. The answer
     * still goes through the whole bindUser pass, and a null data field binds an empty User().
     */
    private fun loadImages() {
        RequestManager.userDetails(
                UserDetialsRequest().apply {
                    method = "query"
                    resolver = "user"
                    id = idLazy.toInt()
                    returns = User().toImagesResult()
                }).applySchedulers().subscribe(
                object : BaseOnSubscribe<Response<User>>(this, true) {
                    override fun onNext(result: Response<User>) {
                        super.onNext(result)
                        (result.data ?: User()).let { bindUser(it) }
                    }
                })
    }

    /**
     * Full profile query using the toDetailsResult projection. It runs at start, after a payment
     * page returns, and after a successful comment.
     */
    private fun loadDetails() {
        RequestManager.userDetails(
                UserDetialsRequest().apply {
                    method = "query"
                    resolver = "user"
                    id = idLazy.toInt()
                    returns = User().toDetailsResult()
                }).applySchedulers().subscribe(
                object : BaseOnSubscribe<Response<User>>(this, true) {
                    override fun onNext(result: Response<User>) {
                        super.onNext(result)
                        (result.data ?: User()).let {
                            bindUser(it)

                        }
                    }
                })
    }

    /**
     * Goodable id for buyWithVip. bindUser sets it to the profile id, and the album pay-plan click
     * replaces it with the album id until the next bindUser.
     */
    private var userId = ""

    /**
     * Rebinds every view from user. It is called after each query and after local toggles in
     * collect and outFromBlackList, so it must be safe to repeat.
     */
    fun bindUser(user: User) {
        mUser = user
        // Listeners are rewired on each bind, so their lambdas capture the newest user object.
        bindContact(user)
        userId = this@UserInfoActivity.idLazy
        name = user.nickname
        avatarUrl = user.avatar_url
        commentStatus = user.comment_status
        isLock = user.check_lock
        imageView.setImageURI(user.avatar_url)
        tv_name.text = user.nickname
        // Gives, for example, "designer | 25岁 | city", with each part inserted as it arrives,
        // nulls included.
        tv_info.text = "${user.job} | ${user.age}岁 | ${user.location}"
        // Each stat is a bold black value above its label, separated by a <br/>.
        tv_height.text = Html.fromHtml("<strong><font color='#000000'>${
        (user.height mJoint "cm")
        }</font></strong><br/>身高")
        tv_weight.text = Html.fromHtml("<strong><font color='#000000'>${(user.weight mJoint "kg")
        }</font></strong><br/>体重")
        tv_bust.text = Html.fromHtml("<strong><font color='#000000'>${
        user.bust_show
        }</font></strong><br/>胸围")

        // If interval() fails, the exception is printed and tv_online keeps its previous text.
        // When online is null, only the distance part is shown.
        try {
            val online = user.last_login_time_show_number?.interval()
            tv_online.text = "距离" + (distanceText(user.distance_number)) + (if (online == null) "" else " · $online")
        } catch (e: Exception) {
            e.printStackTrace()
        }
        tv_meet_range.text = "约会范围：${rangeText(user.meet_range, 16)}"
        // is_marked must be non-null here. The star icon and the text follow it.
        if (user.is_marked!!) {
            tv_collect.text = "已收藏"
            tv_collect.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_red_star, 0, 0, 0)
        } else {
            tv_collect.text = "收藏"
            tv_collect.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_star, 0, 0, 0)
        }
        // Collecting toggles on the server, and collect then flips is_marked on this same user
        // object.
        tv_collect.setOnClickListener {
            this@UserInfoActivity.collect(
                    this@UserInfoActivity.idLazy!!.toInt(),
                    user = user)
        }
        // A null description throws inside the try, and the catch shows "无", so null and empty
        // text look the same.
        try {
            tv_introduction_deatial.text = if (user.description!!.isEmpty()) "无" else user.description
        } catch (e: Exception) {
            tv_introduction_deatial.text = "无"
        }

        try {
            tv_meet_requirement.text = if (user.meet_requirement!!.isEmpty()) "无" else user.meet_requirement
        } catch (e: Exception) {
            tv_meet_requirement.text = "无"
        }

        try {
            tv_meet_items.text = if (user.meet_items!!.isEmpty()) "无" else user.meet_items
        } catch (e: Exception) {
            tv_meet_items.text = "无"
        }
        // 0 means unverified, 1 means verified by photo or by video depending on auth_way, and 2
        // means system-approved. Any other value leaves the previous mark and tip unchanged.
        when (user.auth) {
            0 -> {
                mMark.setImageResource(R.mipmap.onauth_labe)
                tv_auth_tips.text = "她还没有认证身份的真实性"
                tv_auth_tips.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_auth1, 0, 0, 0)
            }
            1 -> {
                mMark.setImageResource(R.mipmap.real_label)
                tv_auth_tips.text = if ("picture" == user.auth_way) "我们通过照片验证确认是她本人" else "她已通过视频认证真实性"
                tv_auth_tips.setCompoundDrawablesWithIntrinsicBounds(
                        if ("picture" == user.auth_way) {
                            R.mipmap.ic_auth2

                        } else {
                            R.mipmap.ic_auth3
                        },
                        0, 0, 0)
            }
            2 -> {
                mMark.setImageResource(R.mipmap.nice_lable)
                tv_auth_tips.text = "她是系统认证的优质女生"
                tv_auth_tips.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_hat, 0, 0, 0)
            }
        }
        //相册
        if (user.album_info != null && user.album_info!!.albumImgs != null) {
            // Clear first, so a rebind replaces the album instead of appending duplicates.
            albums.clear()
            albums.addAll(user.album_info!!.albumImgs!!)
            albumAdapter.notifyDataSetChanged()
        } else {
            // With no album images, the photo strip shrinks and the pay area is hidden.
            resetPhotoUI()
            fl_need_pay_root.gone()
        }

        // The pay bar changes only when price is above 0. With a price of 0 or no album_info, its
        // visibility stays as it was.
        if (user.album_info != null && user.album_info!!.price!! > 0) {
            //已付费
            if (user.album_info!!.haveBuy!!) {
                ll_need_pay_plan.gone()
            } else {
                //未付费
                ll_need_pay_plan.show()
                // For price 30, the text reads "点击解锁相册（30元）".
                tv_pay_money.text = "点击解锁相册（${user.album_info!!.price}元）"
            }
        }
        // Contacts are revealed only when the server reports the profile unlocked. Otherwise the
        // placeholder texts remain.
        if (user.check_lock!!) {
            //已解锁，显示QQ 微信
            updateContactInfo(user)
        }
        //非会员时提示今日剩余浏览次数
        lockVIP()
    }

    /**
     * Raw contact strings used by copyText. They stay empty until updateContactInfo succeeds.
     */
    private var qq = ""
    private var wxChat = ""
    /**
     * Acts only for non-members and needs mUser to be set. With 0 or fewer views left, the dialog
     * cannot be dismissed: choice 2 closes the screen and any other choice opens VIP purchase
     * (code 3). With 1 to 3 left, for example 2, it shows "2次" and offers purchase. Above 3,
     * nothing is shown.
     */
    fun lockVIP() {
        //未开通VIP，查看今日浏览
        if (!isMember!!) {
            var dialog = ApplyDialog(showCancel = true)
            dialog.isCancelable = false
            if (mUser!!.number_remaind!! <= 0) {
                dialog.arguments = bundleOf("msg" to "你今天浏览用户已达上限，成为会员无限制")
                dialog.setDialogListener { p1, p2 ->
                    if (p1 == 2)
                        finish()
                    else
                        startActivityForResult<BuyVipActivity>(3)
                }
                dialog.show(supportFragmentManager, "p")
            } else if (mUser!!.number_remaind!! <= 3 && mUser!!.number_remaind!! > 0) {
                dialog.arguments = bundleOf("msg" to "你今天还有${mUser!!.number_remaind}次浏览机会，成为会员无限制")
                dialog.setDialogListener { p1, p2 ->
                    if (p1 != 2)
                        startActivityForResult<BuyVipActivity>(3)
                }
                dialog.show(supportFragmentManager, "p")
            }
        }
    }

    /**
     * Empties the photo label and sets its height to 100 pixels. The eight-digit colour is parsed
     * as ARGB, with the first pair as alpha.
     */
    fun resetPhotoUI() {
        tv_photo.text = ""
        tv_photo.setBackgroundColor(Color.parseColor("#F5F5F5F5"))
        var params = tv_photo.layoutParams as RelativeLayout.LayoutParams
        params.height = 100
        tv_photo.layoutParams = params
    }


    /**
     * The server toast appears whatever the result code. Only code 0 flips is_marked locally and
     * rebinds, with no new query.
     */
    fun collect(id: Int, user: User) {
        RequestManager.collect(
                CollectRequest().apply {
                    model = "User"
                    method = "mutation"
                    resolver = "mark"
                    this.id = id
                })
                .applySchedulers().subscribe(
                object : BaseOnSubscribe<Response<JsonObject>>(this, true) {
                    override fun onNext(result: Response<JsonObject>) {
                        super.onNext(result)
                        this@UserInfoActivity.showToast(result.msg.toString())
                        if (result.code == 0) {
                            user.apply {
                                is_marked = !is_marked!!
                            }
                            this@UserInfoActivity.bindUser(user)
                        }
                    }
                })
    }

    /**
     * Opens a private RongIM conversation whose target is the profile id and whose title is the
     * cached nickname.
     */
    private fun goChat() {
        RongIM.getInstance().startConversation(
                this@UserInfoActivity,
                Conversation.ConversationType.PRIVATE,
                this@UserInfoActivity.idLazy,
                this@UserInfoActivity.name
        )
    }

    /**
     * Dialog positions 1 to 4 map to WeChat friend, WeChat moments, Weibo and QQ. Any other
     * position does nothing.
     */
    private fun toShare() {
        ShareDialog().apply {
            show(this@UserInfoActivity.supportFragmentManager, "h")
            setDialogListener { position, _ ->
                when (position) {
                    1 -> {
                        doShare(SHARE_MEDIA.WEIXIN)//微信好友
                    }
                    2 -> {
                        //朋友圈
                        doShare(SHARE_MEDIA.WEIXIN_CIRCLE)
                    }
                    3 -> {
                        //微博
                        doShare(SHARE_MEDIA.SINA)
                    }
                    4 -> {
                        //qq
                        doShare(SHARE_MEDIA.QQ)
                    }
                }
            }
        }
    }


    /**
     * Choice 1 opens the report screen. Any other choice toggles the blacklist based on the
     * current mUser.black.
     */
    private fun moreOption() {
        BlackListDialog(mUser!!.black!!).apply {
            show(this@UserInfoActivity.supportFragmentManager, "h")
            setDialogListener { choice, _ ->
                if (choice == 1) {
                    startActivity<PersonReportActivity>("id" to this@UserInfoActivity.idLazy)
                } else {
                    if (mUser!!.black!!) {
                        outFromBlackList()
                    } else {
                        this@UserInfoActivity.putToBlackList()
                    }
                }
            }
        }
    }

    /**
     * On success the screen closes, so mUser.black is not updated here.
     */
    fun putToBlackList() {
        RequestManager.putToBlackList(
                UserDetialsRequest().apply {
                    method = "mutation"
                    resolver = "putToBlackList"
                    id = this@UserInfoActivity.idLazy.toInt()
                }).applySchedulers().subscribe(
                object : BaseOnSubscribe<Response<User>>(this, true) {
                    override fun onNext(result: Response<User>) {
                        super.onNext(result)
                        showToast(result.msg.toString())
                        if (result.code == 0) {
                            this@UserInfoActivity.finish()
                        }
                    }
                })
    }


    /**
     * On success, black is flipped locally and the profile is rebound, so the next moreOption
     * offers the opposite action.
     */
    fun outFromBlackList() {
        RequestManager.squarePvote(
                SquareCommonRequest().apply {
                    method = "mutation"
                    resolver = "outFromBlackList"
                    id = this@UserInfoActivity.idLazy.toInt()
                }).applySchedulers().subscribe(
                object : BaseOnSubscribe<Response<JsonObject>>(this, true) {
                    override fun onNext(result: Response<JsonObject>) {
                        super.onNext(result)
                        if (result.code == 0) {
                            mUser?.let {
                                it.black = !it.black!!
                                bindUser(it)
                            }
                        }
                    }
                })
    }

    /**
     * The lambdas read isLock, commentStatus and isMember when clicked, but user is the object
     * passed to this bind.
     */
    fun bindContact(user: User) {
        tv_contact.setOnClickListener {
            if (isLock!!) {
                //已解封
                mObservBleScrollViiew.fullScroll(View.FOCUS_DOWN)
            } else {
                checkVIP()
            }
        }
        imageView.setOnClickListener {
            startActivity<ImagePagerActivity>(
                    ImagePagerActivity.URLS to arrayListOf(user.avatar_url),
                    ImagePagerActivity.CURRENT_POSITION to 0,
                    ImagePagerActivity.ISSHOW to false)
            overridePendingTransition(0, 0)
        }
        tv_go_chat.setOnClickListener {
            if (isLock!!) {
                //已解封
                goChat()
            } else {
                checkVIP()
            }
        }
        // Always goes through checkVIP. updateContactInfo turns this view's clicks off once it has
        // run.
        tv_data_money.setOnClickListener {
            checkVIP()
        }
        tv_qq_str.setOnClickListener {
            //QQ相关信息
            if (isLock!!) {
                //已解封
                copyText(qq)
            } else {
                checkVIP()
            }
        }
        tv_wechat_str.setOnClickListener {
            if (isLock!!) {
                //已解封
                copyText(wxChat)
            } else {
                checkVIP()
            }
        }
        //去评价
        tv_evaluate.setOnClickListener {
            // commentStatus comes from the last bind, and a successful comment reloads details to
            // refresh it.
            if (commentStatus!!) {
                showToast("已评论过，只允许评论一次")
                return@setOnClickListener
            }
            // A new EditText is made for each click, and its text is read only when the positive
            // button is pressed, empty text included.
            val input = EditText(this@UserInfoActivity)
            AlertDialog.Builder(this@UserInfoActivity)
                    .setTitle("评价${user.nickname}")
                    .setView(input)
                    .setPositiveButton("确定") { _, _ -> commentUser(input.text.toString()) }
                    .setNegativeButton("取消", null)
                    .show()
        }
        //开通VIP后,查看相册是否支付
        ll_need_pay_plan.setOnClickListener {
            // Members buy the album as an "Album" goodable with the album id, while non-members
            // get the album variant of the pay dialog.
            if (isMember!!) {
                //member
                goodableType = "Album"
                userId = user.album_info!!.id!!
                checkBrowse(1)
            } else {
                noVIP(vipTipType = 1)
            }

        }
    }

    /**
     * Whatever the PayTypeDialog choice, the payment page opens with request code 2, and returning
     * from it reloads the profile. id must parse as an Int.
     */
    fun openPayPage(id: String, type: String) {
        PayTypeDialog().apply {
            show(this@UserInfoActivity.supportFragmentManager, "h")
            setDialogListener { p1, p2 ->
                startActivityForResult<PayWebViewActivity>(2,
                        "goodable_id" to id.toInt(),
                        "goodable_type" to type)
            }
        }
    }

    //评论
    fun commentUser(content: String) {
        // Posts the comment for this profile id. On code 0, loadDetails refreshes commentStatus
        // and the rest of the view.
        RequestManager.commentUser(CommentUserRequest().apply {
            method = "mutation"
            resolver = "comment_user"
            user_id = idLazy.toInt()
            this.content = content
        }).applySchedulers().subscribe(object : BaseOnSubscribe<Response<JsonArray>>(this, true) {
            override fun onNext(t: Response<JsonArray>) {
                super.onNext(t)
                showToast(t.msg!!)
                if (t.code == 0) {
                    this@UserInfoActivity.loadDetails()
                }
            }
        })
    }

    /**
     * 检查是否开通vip
     * */
    fun checkVIP() {
        // Routes every locked action: members check their daily allowance and non-members see the
        // purchase options.
        if (isMember!!) {
            checkBrowse()
        } else {
            noVIP()
        }
    }

    /*
    * 查询会员今日剩余次数
    * */

    fun checkBrowse(buyType: Int = 0) {
        // Asks only for daily_remain. When it is exactly 0, buyWithVip runs. Any other value
        // reveals the profile's contacts through updateContactInfo, whatever buyType is.
        showLoading()
        RequestManager.vipMsg(mapOf(
                "resolver" to "vipMsg",
                "method" to "query",
                "returns" to "result{ daily_remain }")
        ).applySchedulers().subscribe(object : BaseOnSubscribe<Response<JsonObject>>(this, true) {
            override fun onNext(t: Response<JsonObject>) {
                super.onNext(t)
                if (t.data!!["daily_remain"].asInt == 0) {
                    showLoading()
                    buyWithVip()
                } else {
                    updateContactInfo(mUser!!)
                }
            }
        })
    }

    /**
     * Starts as "User". The album pay-plan click sets it to "Album", and buyWithVip sends it along
     * with userId.
     */
    private var goodableType = "User"
    /**
     * userId must be numeric. On success, the contacts from the returned portion are shown, and an
     * album purchase also reloads the images so haveBuy and the pay bar update. On failure with a
     * message, loading is dismissed and the message is shown.
     */
    fun buyWithVip() {
        showLoading()
        RequestManager.buyWithVip(UserBuyWithVipRequest().apply {
            method = "mutation"
            resolver = "buyWithVip"
            goodable_id = userId.toInt()
            goodable_type = goodableType
            returns = User().toPortionResult()
        }).applySchedulers().subscribe(object : BaseOnSubscribe<Response<User>>(this, true) {
            override fun onNext(t: Response<User>) {
                super.onNext(t)
                if (t.code == 0) {
                    updateContactInfo(t.data!!)
                    //更新相册info
                    if (goodableType == "Album") {
                        showLoading()
                        loadImages()
                    }
                } else {
                    t.msg?.apply {
                        dismissLoading()
                        showToast(this)
                    }
                }
            }

            override fun onError(t: Throwable) {
                super.onError(t)
                dismissLoading()
            }
        })
    }

    /**
     * Shows the meet price and stops further clicks on it. A null qq or wx_chat throws inside its
     * try, leaving the cached value unchanged and showing "未填写". For qq "abc", the text becomes
     * "abc(点击复制)".
     */
    fun updateContactInfo(user: User) {
        tv_data_money.text = user.meet_price.toString()
        tv_data_money.isClickable = false
        try {
            qq = user.qq!!
            tv_qq_str.text = if (user.qq!!.isEmpty()) "未填写" else user.qq + "(点击复制)"
        } catch (e: Exception) {
            tv_qq_str.text = "未填写"
        }

        try {
            wxChat = user.wx_chat!!
            tv_wechat_str.text = if (user.wx_chat!!.isEmpty()) "未填写" else user.wx_chat + "(点击复制)"
        } catch (e: Exception) {
            tv_wechat_str.text = "未填写"
        }


    }

    /**
     * name and avatarUrl must already be set by bindUser. vipTipType 1 passes the album price and
     * opens the album payment, while 0 passes 0f and opens the user payment. Any dialog choice
     * other than 1 opens VIP purchase with request code 3.
     */
    fun noVIP(num: Int? = 0, vipTipType: Int = 0) {
        PayOptionDialog(
                name!!,
                avatarUrl!!,
                num,
                vipTipType,
                if (vipTipType == 1) mUser!!.album_info!!.price!! else 0f).apply {
            show(this@UserInfoActivity.supportFragmentManager, "h")
            setListener { p1, p2 ->
                when (p1) {
                    1 -> {
                        if (vipTipType == 0)
                            this@UserInfoActivity.openPayPage(this@UserInfoActivity.idLazy, "User")
                        else
                            this@UserInfoActivity.openPayPage(mUser!!.album_info!!.id!!, "Album")
                    }

                    else -> {
                        startActivityForResult<BuyVipActivity>(3)
                    }
                }
            }
        }
    }

    /**
     * Ignores view and forwards to moreOption.
     */
    fun onMoreClick(view: View) {
        moreOption()
    }

    fun onShareClick(view: View) {
        toShare()
    }

    fun onBackClick(view: View) {
        finish()
    }

    /**
     * Blank text returns quietly with no toast. Clipboard errors are printed rather than shown.
     */
    fun copyText(text: String) {
        try {
            if (text.isBlank()) {
                return
            }
            var cmb = this@UserInfoActivity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            cmb.setPrimaryClip(ClipData.newPlainText("text", text))
            toast("已复制$text")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Shares a web page titled "查看TA信息" with the nickname as text, the base URL plus "?id=" and
     * the profile id, and the avatar as image. name must be set. Cancel and error show a toast,
     * and start and result do nothing.
     */
    private fun doShare(media: SHARE_MEDIA) {
        ShareUtils.shareWeb(this@UserInfoActivity, media, "查看TA信息", this@UserInfoActivity.name!!,
                "${this@UserInfoActivity.shareUrl}" + "?id=${this@UserInfoActivity.idLazy}", UMImage(this, this@UserInfoActivity.avatarUrl), object : UMShareListener {
            override fun onResult(p0: SHARE_MEDIA?) {

            }

            override fun onCancel(p0: SHARE_MEDIA?) {
                this@UserInfoActivity.toast("分享取消")
            }

            override fun onStart(p0: SHARE_MEDIA?) {
            }

            override fun onError(p0: SHARE_MEDIA?, p1: Throwable?) {
                this@UserInfoActivity.toast(p1?.message.toString())
            }
        })
    }
}
