/*
 * Runs the login screen: phone-and-password login, QQ or Sina Weibo login through UMShareAPI, and
 * the tappable agreement links. Both login paths send a request through RequestManager and end in
 * loginSuccess. loginSuccess saves the returned User into SpUtils and picks the next screen. The
 * location permission is requested in onCreate, so LocationUtils can supply the coordinates that
 * both requests carry. For third-party login, onActivityResult must hand results to the share API,
 * or the auth callbacks never fire.
 */
package cn.solvivan.android.ui

import android.Manifest
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import cn.solvivan.android.R
import cn.solvivan.android.models.RegisterQQWbRequest
import cn.solvivan.android.models.User
import cn.solvivan.android.net.RequestManager
import com.lx.baselibrary.BaseActivity
import com.lx.baselibrary.WebViewActivity
import com.lx.baselibrary.applySchedulers
import com.lx.baselibrary.net.BaseSubscriber
import com.lx.baselibrary.isPhone
import com.lx.baselibrary.log
import com.lx.baselibrary.utils.LocationUtils
import com.lx.baselibrary.utils.SpUtils
import com.lx.baselibrary.utils.SpanBuilder
import com.social.share.ShareUtils
import com.tbruyelle.rxpermissions2.RxPermissions
import com.umeng.socialize.UMAuthListener
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.bean.SHARE_MEDIA
import kotlinx.android.synthetic.main.activity_login.*
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.toast

class LoginActivity : BaseActivity() {

    /**
     * Created on first use, which is always after onCreate has given the activity a context.
     */
    private val shareApi by lazy {
        UMShareAPI.get(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)

        location()

        tv_register.setOnClickListener {
            startActivity<PhoneRigsterActivity>()
            finish()
        }

        btn_login.setOnClickListener {
            login()
        }

        tv_rest_pwd.setOnClickListener {
            startActivity<ResetPasswordActivity>()
        }

        tv_sina.setOnClickListener {
            if (ShareUtils.isWeiboInstalled(this)) {
                loginSina()
            } else {
                toast("请先安装新浪微博")
            }
        }

        tv_QQ.setOnClickListener {
            if (ShareUtils.isQQInstalled(this)) {
                qqLogin()
            } else {
                toast("请先安装手机QQ")
            }
        }

        // Without LinkMovementMethod the clickable spans below would draw but not respond to taps.
        // The protocol string is 24 characters long, so 18..24 is the privacy title (type 0) and
        // 11..17 is the user agreement title (type 1).
        tv_protocol.movementMethod = LinkMovementMethod()
        // 末尾的《隐私条款》和前面的《用户协议》可点击并着色
        val protocol = "登陆/注册代表你已同意《用户协议》和《隐私条款》"
        tv_protocol.text = SpanBuilder(protocol)
                .setClickSpan(protocol.length - 6, protocol.length, MyClickableSpan(this, 0))
                .setClickSpan(protocol.length - 13, protocol.length - 7, MyClickableSpan(this, 1))
                .setColor(this, protocol.length - 6, protocol.length, R.color.red_77)
                .setColor(this, protocol.length - 13, protocol.length - 7, R.color.red_77)
                .build()

    }

    /**
     * Both inputs are trimmed first, so a password of only spaces fails the empty check.
     */
    private fun login() {
        val account = et_phone.text.toString().trim()
        if (!account.isPhone()) {
            toast("请输入正确的手机号")
            return
        }
        val pwd = et_pwd.text.toString().trim()
        if (pwd.isEmpty()) {
            toast("密码不能为空")
            return
        }

        // The loading dialog is not cancelable, so the user cannot back out while the request is
        // in flight.
        showLoading(cancelable = false)
        // The coordinates are whatever LocationUtils holds now; if location() has not produced a
        // fix yet, these are its current values.
        val map = mapOf(
                "phone" to account,
                "last_location_j" to LocationUtils.longitude.toString(),
                "last_location_w" to LocationUtils.latitude.toString(),
                "password" to pwd,
                "resolver" to "login",
                "method" to "mutation",
                "returns" to User().toString())

        RequestManager.login(map)
                .applySchedulers()
                .subscribe(object : BaseSubscriber<User>(this, true) {
                    override fun onSuccess(data: User) {
                        loginSuccess(data)
                    }
                })
    }

    /**
     * type is 0 for password login and 1 for third-party login, and it only matters for an
     * unfinished account with no saved step. The !! fields (group_id, auth, isVip) must be present
     * in the response, or this throws before anything is saved.
     */
    private fun loginSuccess(data: User, type: Int = 0) {
        SpUtils.getInstance()
                .put("userId", data.id)
                .put("group_id", data.group_id!!)
                .put("userNick", data.nickname)
                .put("rongToken", data.rong_token)
                .put("avatar", data.avatar_url)
                .put("user_state", data.auth!!)
                .put("userToken", data.token)
                .put("userPhone", data.phone)
                .put("gender", data.gender)
                .put("isMember", data.isVip!!)
                .put("userRegisterState", data.status)
                .apply()
        // For an unfinished account, a non-blank value stored under the user's own id means a
        // saved step exists, so jump resumes it. Otherwise password users go to set a password and
        // third-party users go to choose a sex. This branch does not finish the activity, so it
        // stays on the back stack.
        if (data.status.orEmpty().contains("unfinish")) {
            if (SpUtils.getInstance().getString(data.id!!).isNotBlank()) {
                jump()
            } else {
                if (type == 0) {
                    startActivity<SetPasswordActivity>("id" to data.id)
                } else {
                    startActivity<SelectSexActivity>()
                }
            }
        } else {
            // 登录
            SpUtils.getInstance().put("isLogin", true).apply()
            // isLogin is set only for a finished account.
            startActivity<MainActivity>()
            finish()
        }
    }

    /**
     * Reads back the userId that loginSuccess just saved, then the screen name stored under that
     * id. A name not listed here starts nothing.
     */
    private fun jump() {
        val userId = SpUtils.getInstance().getString("userId")
        val target = SpUtils.getInstance().getString(userId)
        when (target) {
            "SetManUserInfoActivity" -> startActivity<SetManUserInfoActivity>("hasback" to false)
            "SelectSexActivity" -> startActivity<SelectSexActivity>("state" to "2")
            "SetFemaleUserInfoActivity" -> startActivity<SetFemaleUserInfoActivity>("state" to "2")
            "InvitationActivity" -> startActivity<InvitationActivity>("state" to "2")
            "SetPasswordActivity" -> startActivity<SetPasswordActivity>("id" to userId)
        }
    }

    // 协议链接：type 为 1 打开用户协议，否则打开隐私条款
    private class MyClickableSpan(val context: Context, val type: Int = 0) : ClickableSpan() {

        /**
         * Both URLs are read from SpUtils on first click rather than at span creation, so values
         * saved later are still picked up.
         */
        private val user_agreement_url by lazy { SpUtils.getInstance().getString("user_agreement_url") }

        private val user_privacy_agreement by lazy { SpUtils.getInstance().getString("user_privacy_agreement") }

        /**
         * Only type 1 opens the user agreement; any other value opens the privacy terms with its
         * matching title.
         */
        override fun onClick(p0: View) {
            val title = if (type == 1) "用户协议" else "隐私条款"
            val url = if (type == 1) user_agreement_url else user_privacy_agreement
            context.startActivity<WebViewActivity>("title" to title, "url" to url)
        }

        /**
         * Draws the link text in orange with no underline instead of the default link style.
         */
        override fun updateDrawState(ds: TextPaint) {
            ds?.color = ContextCompat.getColor(context, R.color.orange_f6a)
            ds?.isUnderlineText = false
        }

    }

    private fun location() {
        //Android6.0需要动态获取权限
        val rxPermission = RxPermissions(this)
        // RxPermissions emits one boolean, true only when both location permissions are granted. A
        // denial shows a toast and leaves LocationUtils unstarted.
        rxPermission
                .request(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
                .subscribe({ granted ->
                    if (granted) {
                        LocationUtils.startLocation(this)
                    } else {
                        showToast("请打开GPS定位")
                    }
                })
    }

    /**
     * --------------------------------------------------------------------第三方登陆----------------------------------------------------------------------------------
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // UMShareAPI needs the result from the QQ or Weibo app to finish authorization and call
        // the UMAuthListener.
        shareApi.onActivityResult(requestCode, resultCode, data);
    }

    //QQ授权登录
    private fun qqLogin() {
        // onStart shows the loading dialog, so each of onComplete, onCancel and onError dismisses
        // it. The QQ openid becomes the open_id sent to the server.
        shareApi.getPlatformInfo(this, SHARE_MEDIA.QQ, object : UMAuthListener {
            override fun onComplete(share_media: SHARE_MEDIA?, i: Int, map: Map<String, String>?) {
                dismissLoading()
                log(this, "--qq-->$map")
                if (map != null) {
                    // A map without an openid still calls thirdLogin, with an empty string.
                    thirdLogin(if (map.containsKey("openid")) map["openid"] ?: "" else "")
                } else {
                    toast("拉取QQ信息异常！")
                }
            }

            override fun onCancel(share_media: SHARE_MEDIA?, i: Int) {
                toast("取消登录")
                dismissLoading()
            }

            override fun onError(share_media: SHARE_MEDIA?, i: Int, throwable: Throwable?) {
                throwable?.printStackTrace()
                toast("QQ登录异常！")
                dismissLoading()
            }

            override fun onStart(share_media: SHARE_MEDIA?) {
                showLoading()
            }
        })
    }

    //新浪微博
    private fun loginSina() {
        // Same flow as qqLogin, but Weibo supplies its user id under the "id" key.
        shareApi.getPlatformInfo(this, SHARE_MEDIA.SINA, object : UMAuthListener {
            override fun onComplete(share_media: SHARE_MEDIA?, i: Int, map: Map<String, String>?) {
                dismissLoading()
                log(this, "--sina-->$map")
                if (map != null) {
                    thirdLogin(if (map.containsKey("id")) map["id"] ?: "" else "")
                } else {
                    toast("拉取新浪微博信息异常！")
                }
            }

            override fun onCancel(share_media: SHARE_MEDIA?, i: Int) {
                toast("取消登录")
                dismissLoading()
            }

            override fun onError(share_media: SHARE_MEDIA?, i: Int, throwable: Throwable?) {
                toast("新浪微博登录异常！")
                dismissLoading()
            }

            override fun onStart(share_media: SHARE_MEDIA?) {
                showLoading()
            }

        })
    }

    // 注册第三方平台信息注册
    private fun thirdLogin(token: String) {
        // onComplete has just dismissed the platform's loading dialog, so it is shown again for
        // the server request.
        showLoading()
        val request = RegisterQQWbRequest()
        request.apply {
            this.open_id = token
            this.last_location_j = LocationUtils.longitude.toString()
            this.last_location_w = LocationUtils.latitude.toString()
            this.resolver = "registerQQWb"
            this.method = "mutation"
            this.returns = User().toString()
        }
        RequestManager.thirdLogin(request)
                .applySchedulers()
                .subscribe(object : BaseSubscriber<User>(this, true) {
                    override fun onSuccess(data: User) {
                        // Passing 1 sends a new unfinished third-party account to
                        // SelectSexActivity rather than SetPasswordActivity.
                        loginSuccess(data, 1)
                    }
                })
    }

    override fun onDestroy() {
        super.onDestroy()
    }

}
