/*
 * A phone-number login and registration screen that signs users in with an SMS code or through QQ
 * or Sina Weibo authorization, then routes them by account state. Code login and third-party login
 * build different request beans, but both end in loginSuccess, which writes the returned User into
 * SpUtils and picks the next screen. A shared 60-second countdown locks the send-code button only
 * after the server accepts an SMS request. Location permission is requested at startup so
 * LocationUtils can supply the coordinates sent with each login.
 */
package cn.solvivan.android.ui

import android.Manifest
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.support.v4.content.ContextCompat
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.KeyEvent
import android.view.View
import android.widget.Toast

import cn.solvivan.android.R
import cn.solvivan.android.config.Constants.Method
import cn.solvivan.android.models.LoginCodeBean
import cn.solvivan.android.models.RegisterQQWbRequest
import cn.solvivan.android.models.User
import cn.solvivan.android.net.RequestManager
import com.google.gson.JsonObject

import com.lx.baselibrary.BaseActivity
import com.lx.baselibrary.WebViewActivity
import com.lx.baselibrary.applySchedulers
import com.lx.baselibrary.isPhone
import com.lx.baselibrary.log
import com.lx.baselibrary.net.BaseSubscriber
import com.lx.baselibrary.utils.LocationUtils
import com.lx.baselibrary.utils.SpUtils
import com.lx.baselibrary.utils.SpanBuilder
import com.social.share.ShareUtils
import com.tbruyelle.rxpermissions2.RxPermissions
import com.umeng.socialize.UMAuthListener
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.bean.SHARE_MEDIA

import kotlinx.android.synthetic.main.activity_phone_rigster.*

import org.jetbrains.anko.startActivity

class PhoneRigsterActivity : BaseActivity() {

    /**
     * Time of the last back press that showed the exit hint; it starts at 0, so the first press
     * always shows the hint.
     */
    private var exitTime:Long = 0
    //友盟类，管理社会化功能的回调
    private val shareApi:UMShareAPI by lazy { UMShareAPI.get(this) }

    //计时器
    private val countDownTimer = object : CountDownTimer(60000, 1000) {
        override fun onTick(millisUntilFinished: Long) {
            tv_get_code.isEnabled = false
            tv_get_code.text = "${millisUntilFinished / 1000}s"
        }

        override fun onFinish() {
            tv_get_code.isEnabled = true
            tv_get_code.text = "获取验证码"
        }
    }

   /**
    * location() runs before setContentView. Its result only starts LocationUtils or shows a toast,
    * so it does not depend on the layout views.
    */
   override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
       // 定位
        location()
        setContentView(R.layout.activity_phone_rigster)
        //登录
        btn_login.setOnClickListener { loginByCode() }
        //发送验证码
        tv_get_code.setOnClickListener { sendTextSms() }
        //密码登录
        tv_account_login.setOnClickListener {
            startActivity<LoginActivity>()
            finish()
        }
       //新浪授权登录
        tv_sina.setOnClickListener {
            val isSinaClientAvailable = ShareUtils.isSinaInstalled(this)
            if (isSinaClientAvailable) {
                loginSina()
            } else {
                Toast.makeText(this, "请先安装新浪微博", Toast.LENGTH_SHORT).show()
            }
        }
        //qq授权登录
        tv_QQ.setOnClickListener {
            val isQQ= ShareUtils.isQQInstalled(this)
            if (isQQ) {
                qqLogin()
            } else {
                Toast.makeText(this, "请先安装手机QQ", Toast.LENGTH_SHORT).show()
            }
        }

        // Without LinkMovementMethod, the clickable spans would draw but never receive taps.
        tv_protocol.movementMethod = LinkMovementMethod()
        // Indices 11–17 cover 《用户协议》 and get a type-1 span, which opens the user agreement.
        // Indices 18–24 cover 《隐私条款》 and get the default type 0, which opens the privacy terms.
        tv_protocol.text = SpanBuilder("登陆/注册代表你已同意《用户协议》和《隐私条款》")
                .setClickSpan(18, 24, MyClickableSpan(this))
                .setClickSpan(11, 17, MyClickableSpan(this, 1))
                .setColor(this, 18, 24, R.color.red_77)
                .setColor(this, 11, 17, R.color.red_77)
                .build()
    }

    override fun onDestroy() {
        // Cancelling here stops pending ticks from writing to tv_get_code after the activity is
        // gone.
        countDownTimer.cancel()
        super.onDestroy()
    }

    /**
     * UMShareAPI gets the QQ and Weibo authorization results only through this forwarding, so
     * qqLogin and loginSina callbacks depend on it.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        /**完成 Activity 的回调,在原来Activity Result 的回调中加入以一行代码 */
        shareApi.onActivityResult(requestCode, resultCode, data)
    }


    /**
     * Type 1 opens the user agreement, and any other value opens the privacy terms, each in
     * WebViewActivity. Both URLs are read from SpUtils lazily, on first use.
     */
    private class MyClickableSpan(val context: Context, val type: Int = 0) : ClickableSpan() {

        //用户协议
        private val userAgreementUrl:String by lazy { SpUtils.getInstance().getString("user_agreement_url") }

        //隐私条款
        private val userPrivacyUrl:String by lazy { SpUtils.getInstance().getString("user_privacy_agreement") }

        /**
         * Draws the link text orange with no underline, replacing the default link style.
         */
        override fun updateDrawState(ds: TextPaint) {
            ds?.color = ContextCompat.getColor(context, R.color.orange_f6a)
            ds?.isUnderlineText = false
        }

        override fun onClick(widget: View) {
            val title = if (type == 1)"用户协议" else "隐私条款"
            val url = if (type == 1) userAgreementUrl else userPrivacyUrl
            context.startActivity<WebViewActivity>("title" to title, "url" to url)
        }
    }

    /**
     * 发送短信验证码
     */
    private fun sendTextSms() {
        // Phone numbers that fail isPhone are rejected before the loading indicator appears, so no
        // request is sent.
        val phone = et_phone.text.toString().trim()
        if (!phone.isPhone()) {
            Toast.makeText(this, "请输入正确的手机号", Toast.LENGTH_SHORT).show()
            return
        }
        showLoading()
        val params = mapOf("phone" to phone,
                "resolver" to "registerSendCode",
                "method" to "query",
                "returns" to "",
                "type" to "login")
        // The countdown starts only in onSuccess, so a failed send leaves the button enabled for
        // another try.
        RequestManager.sendSmsCode(params)
                .applySchedulers()
                .subscribe(object : BaseSubscriber<JsonObject>(this, true) {
                    override fun onSuccess(data: JsonObject) {
                        countDownTimer.start()
                    }
                })
    }

    /**
     * 验证码登录
     */
    private fun loginByCode() {
        val phone = et_phone.text.toString().trim()
        if (!phone.isPhone()) {
            Toast.makeText(this, "请输入正确的手机号", Toast.LENGTH_SHORT).show()
            return
        }
        // An empty code stops here. Only emptiness is checked, and the server judges whether the
        // code is correct.
        val code = et_code.text.toString().trim()
        if (code.isEmpty()) {
            Toast.makeText(this, "验证码不能为空", Toast.LENGTH_SHORT).show()
            return
        }
        showLoading()
        // Longitude goes into last_location_j and latitude into last_location_w. They are whatever
        // LocationUtils holds when the button is tapped.
        val params = LoginCodeBean().apply {
            this.code = code
            this.phone = phone
            this.resolver = "loginCode"
            this.method = Method.mutation.toString()
            this.returns = User().toString()
            this.last_location_j = LocationUtils.longitude.toString()
            this.last_location_w = LocationUtils.latitude.toString()
        }
        RequestManager.loginOrRegister(params)
                .applySchedulers()
                .subscribe(object : BaseSubscriber<User>(this, true) {
                    override fun onSuccess(data: User) {
                        // Type 0 marks a code login. For an unfinished account, loginSuccess uses
                        // it to choose SetPasswordActivity.
                        loginSuccess(data, 0)
                    }
                })
    }

    /**
     * Saves the session fields, and auth, group_id and isVip must be non-null or the !! throws. A
     * status starting with "unfinish" resumes registration. A step saved under the user id goes to
     * jump(). With no saved step, type 0 opens SetPasswordActivity and type 1 opens
     * SelectSexActivity. Any other status sets isLogin, opens MainActivity and finishes this
     * screen. The unfinished path leaves this screen on the back stack.
     */
    private fun loginSuccess(user: User, type: Int = 0) {
        SpUtils.getInstance()
                .put("userId", user.id)
                .put("userToken", user.token)
                .put("userNick", user.nickname)
                .put("rongToken", user.rong_token)
                .put("user_state", user.auth!!)
                .put("group_id",user.group_id!!)
                .put("userPhone", user.phone)
                .put("avatar", user.avatar_url)
                .put("gender", user.gender)
                .put("isMember", user.isVip!!)
                .put("userRegisterState", user.status)
                .apply()

        if (user.status.orEmpty().startsWith("unfinish")) {
            // The saved step is keyed by the user id itself, the same key jump() reads after
            // loadng "userId" written just above.
            if (SpUtils.getInstance().getString(user.id!!).isNotBlank()) {//已记录注册步骤时回到该步骤
                jump()
            } else {
                when (type) {
                    0 -> startActivity<SetPasswordActivity>("id" to user.id)
                    else -> startActivity<SelectSexActivity>()//跳转到性别填写界面
                }
            }
        } else {
            SpUtils.getInstance().put("isLogin", true).apply()
            startActivity<MainActivity>()
            finish()
        }
    }

    /**
     * Maps the saved step name to its activity. A name not in the list starts nothing, so the user
     * stays on this screen.
     */
    private fun jump() {
        val id = SpUtils.getInstance().getString("userId")
        when (SpUtils.getInstance().getString(id)) {
            "SetManUserInfoActivity" -> startActivity<SetManUserInfoActivity>("hasback" to false)//男填写资料
            "SelectSexActivity" -> startActivity<SelectSexActivity>("state" to "2")//选择性别
            "SetFemaleUserInfoActivity" -> startActivity<SetFemaleUserInfoActivity>("state" to "2")//女基本信息
            "InvitationActivity" -> startActivity<InvitationActivity>("state" to "2")//去推广界面
            "SetPasswordActivity" -> startActivity<SetPasswordActivity>("id" to id)
        }
    }

    /**
     * Back is always consumed, so this screen never finishes through back. Presses at t=0 and
     * t=1500 ms give 1500 ≤ 2000, which sends the task to the background. A second press at t=2500
     * would only show the hint again.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) { //监控返回键
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                //如果两次按键时间间隔大于2秒，则不退出
                Toast.makeText(this, "再按一次返回桌面", Toast.LENGTH_SHORT).show()
                exitTime = System.currentTimeMillis() // 更新back 时间
            } else {
                moveTaskToBack(true)
            }
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    private fun location() {
        // Coarse and fine location are requested together, and granted is true only if both are
        // allowed. On denial no location is started, and logins send whatever LocationUtils
        // currently holds.
        RxPermissions(this).run {
            request(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION).subscribe { granted ->
                if (granted) {
                    LocationUtils.startLocation(this@PhoneRigsterActivity)
                } else {
                    showToast("请打开GPS定位")
                }
            }
        }
    }
    /**
     * qq登录
     */
    private fun qqLogin() {
        // onStart shows the loading indicator, and every other callback dismisses it. A completed
        // map without "openid" still calls thirdLogin, with an empty string.
        shareApi.getPlatformInfo(this, SHARE_MEDIA.QQ, object : UMAuthListener {
            override fun onComplete(p0: SHARE_MEDIA?, p1: Int, map: MutableMap<String, String>?) {
                dismissLoading()
                log(this, "--qq-->$map")
                if (map != null) {
                    val openid = if (map.containsKey("openid")) map["openid"] else ""
                    thirdLogin(openid ?: "")
                } else {
                    Toast.makeText(this@PhoneRigsterActivity, "拉取QQ信息异常！", Toast.LENGTH_SHORT).show()
                }
            }
            override fun onCancel(p0: SHARE_MEDIA?, p1: Int) {
                Toast.makeText(this@PhoneRigsterActivity, "取消登录", Toast.LENGTH_SHORT).show()
                dismissLoading()
            }

            override fun onError(p0: SHARE_MEDIA?, p1: Int, p2: Throwable?) {
                p2?.printStackTrace()
                Toast.makeText(this@PhoneRigsterActivity, "QQ登录异常！", Toast.LENGTH_SHORT).show()
                dismissLoading()
            }
            override fun onStart(p0: SHARE_MEDIA?) {
               showLoading()
            }

        })
    }

    /**
     * 新浪微博登录
     */
    private fun loginSina() {
        shareApi.getPlatformInfo(this, SHARE_MEDIA.SINA, object : UMAuthListener {
            override fun onComplete(p0: SHARE_MEDIA?, p1: Int, map: MutableMap<String, String>?) {
                dismissLoading()
                log(this,"--sina-->$map")
                // let returns thirdLogin's Unit, which is non-null, so the error toast after ?:
                // appears only when map is null. Weibo uses the "id" key where QQ uses "openid".
                map?.let {
                    val id =if (it.containsKey("id")) it["id"] else ""
                    thirdLogin(id?:"")
                }?:Toast.makeText(this@PhoneRigsterActivity,"拉取新浪微博信息异常！", Toast.LENGTH_SHORT).show()
            }
            override fun onCancel(p0: SHARE_MEDIA?, p1: Int) {
                Toast.makeText(this@PhoneRigsterActivity,"取消登录", Toast.LENGTH_SHORT).show()
                dismissLoading()
            }
            override fun onError(p0: SHARE_MEDIA?, p1: Int, p2: Throwable?) {
                Toast.makeText(this@PhoneRigsterActivity,"新浪微博登录异常！", Toast.LENGTH_SHORT).show()
                dismissLoading()
            }
            override fun onStart(p0: SHARE_MEDIA?) {
                showLoading()
            }
        })
    }
    /**
     * 第三方登录
     */
    private fun thirdLogin( openId:String){
        showLoading()
            val params = RegisterQQWbRequest().apply {
                this.open_id = openId
                this.last_location_j = LocationUtils.longitude.toString()
                this.last_location_w = LocationUtils.latitude.toString()
                this.resolver = "registerQQWb"
                this.method = "mutation"
                this.returns = User().toString()
            }
            RequestManager.thirdLogin(params)
                    .applySchedulers()
                    .subscribe(object : BaseSubscriber<User>(this, true) {
                        override fun onSuccess(data: User) {
                            loginSuccess(data, 1)
                        }
                    })
    }
}
