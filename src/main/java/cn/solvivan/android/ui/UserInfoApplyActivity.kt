/*
 * Shows another user's profile, fetched by the id passed in the launching intent, and lets the
 * viewer bookmark, share, report or blacklist that user, or ask to see them by sending a photo.
 * onCreate wires the click handlers in initEvent, then getData asks the "user" resolver for
 * details and updateUI fills the views. updateUI also stores name, avatar and userId, which
 * doShare and apply read later, so those actions depend on the details having loaded. The request
 * path runs tv_apply, ApplyDialog, selectedPhoto, then the picker result in onActivityResult, then
 * uploadImg, then apply with the uploaded string.
 */
package cn.solvivan.android.ui

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import cn.solvivan.android.R
import cn.solvivan.android.dialogs.ApplyDialog
import cn.solvivan.android.dialogs.BlackListDialog
import cn.solvivan.android.dialogs.ShareDialog
import cn.solvivan.android.models.CollectRequest
import cn.solvivan.android.models.User
import cn.solvivan.android.models.UserAppplyRequest
import cn.solvivan.android.models.UserDetialsRequest
import cn.solvivan.android.net.RequestManager
import com.google.gson.JsonObject
import com.lx.baselibrary.BaseActivity
import com.lx.baselibrary.ImagePagerActivity
import com.lx.baselibrary.applySchedulers
import com.lx.baselibrary.distanceText
import com.lx.baselibrary.getPathFromUri
import com.lx.baselibrary.net.BaseSubscriber
import com.lx.baselibrary.gone
import com.lx.baselibrary.rangeText
import com.lx.baselibrary.utils.interval
import com.social.share.ShareUtils
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import com.zhihu.matisse.Matisse
import com.zhihu.matisse.MimeType
import com.obnolia.wb58cs.utils_x.Glide4Engine
import com.tbruyelle.rxpermissions2.RxPermissions
import io.reactivex.Flowable
import io.reactivex.subscribers.DisposableSubscriber
import kotlinx.android.synthetic.main.activity_user_info_apply.*
import org.jetbrains.anko.bundleOf
import org.jetbrains.anko.startActivity
import java.io.File

class UserInfoApplyActivity : BaseActivity() {

    /**
     * Read once from the "id" extra; the !! throws on first access if the extra is missing, and
     * getData, putToBlackList and collect also call toInt(), so the extra must be a numeric
     * string.
     */
    private val id by lazy { intent.getStringExtra("id")!! }

    /**
     * doShare appends "?id=" plus the profile id to this page address.
     */
    private val shareUrl by lazy { com.lx.baselibrary.Constant.BASE_URL + "/share/index2.html" }

    /**
     * Stays null until updateUI runs; doShare dereferences it with !!, so sharing before the
     * details arrive throws.
     */
    private var name: String? = null

    private var avatar = ""

    /**
     * Remains 0 until updateUI parses user.id; apply sends this value as user_id.
     */
    private var userId = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_user_info_apply)
        initEvent()

        // Alpha ranges from 0 to 255, so 90 leaves the tip background mostly transparent.
        val background = tv_auth_tips.background
        background.alpha = 90

        // The loader is shown before the request so the screen stays covered until the details
        // arrive.
        showLoading()
        getData()
    }

    private fun getData() {
        val request = UserDetialsRequest()
        request.id = id.toInt()
        request.method = "query"
        request.resolver = "user"
        request.returns = User().toDetailsResult()

        val flowable = RequestManager.userDetails(request)
        flowable.applySchedulers().subscribe(object : BaseSubscriber<User>(this, true) {
            override fun onSuccess(respResult: User) {
                updateUI(respResult)
            }
        })
    }

    fun updateUI(user: User) {

        name = user.nickname
        // The !! throws if the response has no avatar_url.
        avatar = user.avatar_url!!

        imageView.setImageURI(user.avatar_url)

        tv_name.text = user.nickname
        tv_info.text = "${user.job} | ${user.age}岁 | ${user.location}"

        // The parsing and formatting sit in the try so that a failure leaves tv_online unchanged
        // instead of aborting the rest of updateUI.
        try {
            val online = user.last_login_time_show_number?.interval()

            // When online is null only the distance text is shown; otherwise " · " and the
            // interval text are appended after it.
            tv_online.text = "距离" + distanceText(user.distance_number) + (if (online == null) "" else " · $online")
        } catch (e: Exception) {
            e.printStackTrace()
        }

        tv_area.text = "约会范围：" + rangeText(user.meet_range, 16)

        userId = user.id!!.toInt()

        if (user.is_marked!!) {
            tv_collect.text = "已收藏"
            tv_collect.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_red_star, 0, 0, 0)

        } else {
            tv_collect.text = "收藏"
            tv_collect.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_star, 0, 0, 0)

        }

        // The listener captures this user object, so collect flips its is_marked in place and the
        // next click sees the updated state.
        tv_collect.setOnClickListener {
            collect(id!!.toInt(), user)
        }

        imageView.setOnClickListener { _ ->
            startActivity<ImagePagerActivity>(
                    ImagePagerActivity.URLS to arrayListOf(user.avatar_url),
                    ImagePagerActivity.CURRENT_POSITION to 0,
                    ImagePagerActivity.ISSHOW to false)
            // Passing 0 for both animations opens the image pager without a transition.
            overridePendingTransition(0, 0)
        }

        // Only "apply" is handled; any other status keeps the layout's default tip, icon and
        // visible apply button.
        when (user.permit_status) {
            "apply" -> {
                tv_tips.text = "已发送申请,对方确认后你会收到消息提醒"
                iv_icon.setImageResource(R.mipmap.apply_succeed)
                tv_apply.gone()
            }
        }

        // Only the exact value "man" takes this branch; every other gender value goes to the auth
        // checks below.
        if ("man" == user.gender) {
            if (user.isVip!!) {
                mMark.setImageResource(R.mipmap.vip_lable)
            } else {
                mMark.gone()
            }
            tv_auth_tips.text = "他通过了微信朋友圈的安全认证"
            tv_auth_tips.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_wecat, 0, 0, 0)
        } else {
            // An auth value other than 0, 1 or 2 leaves mMark and tv_auth_tips as the layout
            // defines them.
            when (user.auth) {
                0 -> {
                    mMark.setImageResource(R.mipmap.onauth_labe)
                    tv_auth_tips.text = "她还没有认证身份的真实性"
                    tv_auth_tips.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_auth1, 0, 0, 0)
                }

                1 -> {
                    mMark.setImageResource(R.mipmap.real_label)
                    // Any auth_way other than "picture" gets the video wording and icon.
                    tv_auth_tips.text = if ("picture" == user.auth_way) "我们通过照片验证确认是她本人" else "她已通过视频认证真实性"
                    tv_auth_tips.setCompoundDrawablesWithIntrinsicBounds(if ("picture" == user.auth_way) R.mipmap.ic_auth2 else R.mipmap.ic_auth3, 0, 0, 0)
                }

                2 -> {
                    mMark.setImageResource(R.mipmap.nice_lable)
                    tv_auth_tips.text = "她是系统认证的优质女生"
                    tv_auth_tips.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_hat, 0, 0, 0)
                }
            }
        }
    }

    fun initEvent() {
        this.iv_go_back.setOnClickListener {
            finish()
        }

        //分享
        iv_share.setOnClickListener {
            val shareDialog = ShareDialog()
            shareDialog.show(supportFragmentManager, "h")
            // The codes 1 to 4 each choose a share platform; any other code does nothing.
            shareDialog.setDialogListener { p, content ->
                when (p) {

                    1 -> {
                        doShare(SHARE_MEDIA.WEIXIN)
                    }

                    2 -> {
                        doShare(SHARE_MEDIA.WEIXIN_CIRCLE)
                    }

                    3 -> {
                        doShare(SHARE_MEDIA.SINA)
                    }

                    4 -> {
                        doShare(SHARE_MEDIA.QQ)
                    }
                }
            }
        }

        //更多
        iv_more.setOnClickListener {
            val dialog = BlackListDialog()
            dialog.show(supportFragmentManager, "h")
            dialog.setDialogListener { p, content ->
                if (p == 1) {
                    this.startActivity<PersonReportActivity>("id" to this.id)
                } else {
                    putToBlackList()
                }
            }
        }

        tv_apply.setOnClickListener {
            val dialog = ApplyDialog("申请查看", "选择照片").apply {
                arguments = bundleOf("msg" to "申请查看需给对方发一张你的照片，放心，你的照片会在对方长按屏幕查看的2秒内焚毁")
            }

            // The listener ignores both arguments and is attached before show(), so any callback
            // from the dialog opens the photo picker.
            dialog.setDialogListener { _, _ ->
                selectedPhoto()
            }
            dialog.show(supportFragmentManager, "p")

        }


    }

    fun putToBlackList() {
        val request = UserDetialsRequest()
        request.id = id.toInt()
        request.method = "mutation"
        request.resolver = "putToBlackList"
        RequestManager.putToBlackList(request).applySchedulers().subscribe(object : BaseSubscriber<User>(this, true) {
            override fun onSuccess(respResult: User) {

            }
        })

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only a successful result with request code 0 is handled, which matches forResult(0) in
        // selectedPhoto; cancelled picks are ignored.
        when (resultCode) {
            Activity.RESULT_OK -> {
                when (requestCode) {
                    0 -> {
                        if (data != null) {
                            // maxSelectable(1) means index 0 is the only pick; the !! throws if
                            // the Uri cannot be turned into a file path.
                            uploadImg(getPathFromUri(this, Matisse.obtainResult(data)[0])!!)
                        }
                    }
                }
            }
        }
    }

    fun selectedPhoto() {
        val rxPermissions = RxPermissions(this)
        // With RxPermissions, request emits one boolean that is true only if both storage
        // permissions are granted.
        rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                .subscribe { granted ->
                    if (granted) {
                        Matisse.from(this).choose(MimeType.ofImage())
                                .countable(true)
                                .maxSelectable(1)
                                .restrictOrientation(-1)
                                .thumbnailScale(0.85f)
                                .imageEngine(Glide4Engine())
                                .forResult(0)
                    } else {
                        showToast("没有拍照或读写权限")
                    }
                }
    }

    private fun uploadImg(path: String) {
        showLoading("图片上传中...", false)
        // Wrapping the path in a Flowable lets the File creation and the upload run inside the
        // same chain that applySchedulers configures.
        val flowable = Flowable.just(path)
                .flatMap {
                    val file = File(it)
                    RequestManager.uploadFile(file)
                }

        flowable.applySchedulers().subscribe(object : DisposableSubscriber<String>() {
            // The emitted string is sent as the photo in apply; the !! throws if the upload emits
            // null.
            override fun onNext(t: String?) {
                dismissLoading()
                this@UserInfoApplyActivity.apply(t!!)
            }

            // The loader shown at the start of uploadImg is also dismissed on failure, so it does
            // not stay on screen.
            override fun onError(t: Throwable?) {
                dismissLoading()
                Toast.makeText(this@UserInfoApplyActivity, "上传失败", Toast.LENGTH_SHORT).show()
            }

            override fun onComplete() {
            }
        })
    }

    /**
     * Relies on userId from updateUI, so it sends 0 if called before the details load.
     */
    fun apply(src:String) {
        showLoading("申请中...")
        val request = UserAppplyRequest()
        request.user_id = userId
        request.img = src

        request.method = "mutation"
        request.resolver = "userDetailsApply"


        RequestManager.userAppplyRequest(request).applySchedulers().subscribe(object : BaseSubscriber<JsonObject>(this, true) {
            // Sets the same tip, icon and hidden button as the "apply" branch of updateUI, so the
            // screen matches what a later reload would show.
            override fun onSuccess(respResult: JsonObject) {
                tv_tips.text = "已发送申请,对方确认后你会收到消息提醒"
                iv_icon.setImageResource(R.mipmap.apply_succeed)
                tv_apply.gone()
            }
        })


    }

    /**
     * The id argument is the profile id from the intent, and the request marks a record of model
     * "User".
     */
    fun collect(id: Int, user: User) {

        val request = CollectRequest()
        request.id = id
        request.model = "User"

        request.method = "mutation"
        request.resolver = "mark"



        // The toast is chosen from the mark on the user captured by the click listener in
        // updateUI; the mark is then flipped and the star shows the new state.
        RequestManager.collect(request).applySchedulers().subscribe(object : BaseSubscriber<JsonObject>(this, true) {
            override fun onSuccess(respResult: JsonObject) {
                if (user.is_marked!!) {
                    Toast.makeText(this@UserInfoApplyActivity, "取消收藏成功", Toast.LENGTH_SHORT).show()
                } else {
                    Toast.makeText(this@UserInfoApplyActivity, "收藏成功", Toast.LENGTH_SHORT).show()
                }
                user.is_marked = !user.is_marked!!
                if (user.is_marked!!) {
                    tv_collect.text = "已收藏"
                    tv_collect.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_red_star, 0, 0, 0)
                } else {
                    tv_collect.text = "收藏"
                    tv_collect.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_star, 0, 0, 0)

                }
            }
        })

    }

    /**
     * For an id of "42" the shared link is shareUrl followed by "?id=42"; the title is fixed, the
     * text is the nickname and the picture comes from the stored avatar address.
     */
    private fun doShare(platform: SHARE_MEDIA) {
        ShareUtils.shareWeb(this, platform, "查看TA信息", name!!,
                "$shareUrl?id=$id", UMImage(this, avatar), object : UMShareListener{
            override fun onResult(p0: SHARE_MEDIA?) {
            }

            // Only cancel and error show a message; onResult and onStart do nothing.
            override fun onCancel(p0: SHARE_MEDIA?) {
                Toast.makeText(this@UserInfoApplyActivity, "分享取消", Toast.LENGTH_SHORT).show()
            }

            override fun onStart(p0: SHARE_MEDIA?) {
            }

            override fun onError(p0: SHARE_MEDIA?, p1: Throwable?) {
                Toast.makeText(this@UserInfoApplyActivity, "分享失败", Toast.LENGTH_SHORT).show()
            }
        })

    }
}
