/*
 * Collects a man's signup profile (avatar, nickname, age, profession, meeting city, optional code
 * and intro), registers it and saves the session. On create it loads base data from the server,
 * which fills the city, profession and tag lists and may preset job and meetRange. Picker dialogs
 * and the photo result write into the shared fields avatar, age, job and meetRange, which register
 * checks before building the request. A successful register passes the returned user to
 * loginSuccess, which stores it and opens MainActivity. The "hasback" extra decides whether the
 * user can leave this screen.
 */
package cn.solvivan.android.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.view.ViewTreeObserver
import android.widget.RelativeLayout
import cn.solvivan.android.R
import cn.solvivan.android.adapters.TagAdapter
import cn.solvivan.android.dialogs.SelectAgeDialog
import cn.solvivan.android.dialogs.SelectCitysDialog
import cn.solvivan.android.dialogs.SelectProfessionDialog
import cn.solvivan.android.models.BaseData
import cn.solvivan.android.models.District
import cn.solvivan.android.models.Profession
import cn.solvivan.android.models.User
import cn.solvivan.android.models.UserInfoRequest
import cn.solvivan.android.net.RequestManager
import com.lx.baselibrary.SelectPhotoDialog
import com.lx.baselibrary.TitleActivity
import com.lx.baselibrary.applySchedulers
import com.lx.baselibrary.invisible
import com.lx.baselibrary.net.BaseSubscriber
import com.lx.baselibrary.utils.FlowLayoutManager
import com.lx.baselibrary.utils.SpUtils
import io.reactivex.Flowable
import io.reactivex.subscribers.DisposableSubscriber
import kotlinx.android.synthetic.main.activity_man_user_info.*
import org.jetbrains.anko.dip
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.startActivityForResult
import org.jetbrains.anko.toast
import java.io.File

class SetManUserInfoActivity : TitleActivity() {
    /**
     * Read once, on first use, from the stored "userId" value.
     */
    private val user_id by lazy { SpUtils.getInstance().getString("userId") }
    private var avatar = ""
    private var age = ""
    private var job = ""
    private var meetRange = ""
    /**
     * These lists start empty and are filled by initBaseData. The city and profession dialogs
     * receive them each time they open, and tags backs mTagAdapter.
     */
    private val districts= ArrayList<District>()
    private val professions= ArrayList<Profession>()
    private val tags= ArrayList<String>()
    private val mTagAdapter by lazy { TagAdapter(tags) }
    /**
     * If the extra is missing, this defaults to true. When it is false, the title-bar back view is
     * hidden and onBackPressed does nothing.
     */
    private val hasBack by lazy {
        intent.getBooleanExtra("hasback", true)
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_man_user_info)
        setWitheTheme()

        // Stores this screen's class name under a key equal to the user's id.
        SpUtils.getInstance().put(user_id, "SetManUserInfoActivity").apply()

        setTitle("完善资料")
        if (!hasBack) {
            titleBar2.leftView.invisible()
        }
        mHeadImg.setOnClickListener {
            startActivityForResult<SelectPhotoDialog>(0)
        }

        tv_selected_citys.setOnClickListener {
            val dialog = SelectCitysDialog(data = districts)
            // All three picker dialogs are shown with the same fragment tag "h".
            dialog.show(supportFragmentManager, "h")
            dialog.setDialogListener { cityCode, cityName ->
                val city = cityName!!.substring(0, cityName.length - 1)
                tv_selected_citys.text = city
                meetRange = city
            }

        }

        tv_selected_profession.setOnClickListener {
            val dialog = SelectProfessionDialog(professions)
            dialog.show(supportFragmentManager, "h")
            dialog.setDialogListener { pro_id, pro_name ->
                val pro = pro_name!!.substring(0, pro_name.length - 1)
                tv_selected_profession.text = pro
                job = pro
            }
        }

        tv_selected_age.setOnClickListener {
            val dialog = SelectAgeDialog()
            dialog.show(supportFragmentManager, "h")
            dialog.setDialogListener { _, ageLabel ->
                tv_selected_age.text = ageLabel
                // Takes the first two characters of the label, so a label such as "18岁以上" gives
                // "18".
                age = ageLabel!!.substring(0, 2)
            }
        }
        mTagsRv.setHasFixedSize(true)
        mTagsRv.layoutManager = FlowLayoutManager()
        mTagsRv.adapter = mTagAdapter
        mTagsRv.isNestedScrollingEnabled = false
        // Appends the tapped tag's text to the end of the intro with no separator. Tapping a tag
        // twice adds it twice.
        mTagAdapter.setOnItemClickListener { _, pos ->
            val tag = tags[pos]
            et_introduce.setText(et_introduce.text.append(tag))
        }
        btn_flish.setOnClickListener {
            register()
        }
        initBaseData()
    }

    fun initBaseData() {
        // The map has the same resolver/method/returns shape that register later sets on its
        // request.
        val queryMap = mapOf("resolver" to "initData", "method" to "query", "returns" to BaseData().toString())

        RequestManager.getBaseData(queryMap)
                .applySchedulers()
                .subscribe(object : BaseSubscriber<BaseData>(this, true) {
                    override fun onSuccess(baseData: BaseData) {

                        //年龄
                        // The server sends an age step, not an age: the label adds 15 (step 3 shows
                        // "18岁以上") and age stays empty until the user picks from the dialog.
                        tv_selected_age.text = ((baseData.mstr_step ?: 0) + 15).toString()+"岁以上"


                        //城市列表
                        baseData.district?.let {
                            districts.addAll(it)
                            // The default meeting range is the last district's name plus a space,
                            // and the default job is the first profession. With these defaults,
                            // register's job and meetRange checks pass without any dialog being
                            // opened. If district is null, both fields stay empty until the user
                            // picks.
                            meetRange = it.last().name + " "
                            //职业
                            job = baseData.job_profession[0].name!!
                            professions.addAll(baseData.job_profession)
                        }


                        //标签
                        data(baseData.gender_tag)

                    }
                })

    }

    /**
     * Adds the server's tags, redraws the list, then lets resetTagsHeight size the list to its
     * content.
     */
    fun data(data: ArrayList<String>) {
        tags.addAll(data)

        // The height is reset to the 50dp minimum before the redraw, so the measurement after
        // layout starts from that floor.
        mTagsRv.layoutParams.height = dip(50)

        mTagAdapter.notifyDataSetChanged()

        resetTagsHeight(mTagsRv)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request code 0 matches the photo picker started from the avatar click.
        if (Activity.RESULT_OK == resultCode && requestCode == 0) {
            data?.let {
                val path = it.getStringExtra(SelectPhotoDialog.PATH)!!
                mHeadImg.setImageURI("file://$path")
                // The local file is shown at once, but avatar is set only after the upload
                // succeeds. Until then, register stops at the avatar check.
                uploadImg(path)
            }
        }
    }

    private fun register() {
        val request = UserInfoRequest(avatar)
        val nickname = et_nick.text.toString().trim()
        // Checks run in this order. The first empty field shows its toast and aborts, so only one
        // message appears per tap.
        when {
            avatar.isEmpty() -> {
                toast("请上传头像!")
                return
            }
            nickname.isEmpty() -> {
                toast("昵称不能为空！")
                return
            }
            age.isEmpty() -> {
                toast("请选择年龄！")
                return
            }
            job.isEmpty() -> {
                toast("请选择职业！")
                return
            }
            meetRange.isEmpty() -> {
                toast("请选择约会范围！")
                return
            }
        }
        // The loading dialog is shown as non-cancelable.
        showLoading("注册中，请稍后", false)
        val tgCode = et_tg_code.text.toString().trim()
        val intro = et_introduce.text.toString().trim()
        with(request) {
            this.nickname = nickname
            // This throws if age is not a plain integer. It holds the two
            // characters taken from the dialog label.
            this.age = Integer.parseInt(this@SetManUserInfoActivity.age)
            this.gender = "man"
            this.job = this@SetManUserInfoActivity.job
            this.meet_range = meetRange
            this.tg_code = tgCode
            this.description = intro

            resolver = "register"
            method = "mutation"
            returns = with(User()) { toRigsterString() }
        }
        RequestManager.register(request)
                .applySchedulers()
                .subscribe(object : BaseSubscriber<User>(this, true) {
                    override fun onSuccess(data: User) {
                        data?.let {
                            loginSuccess(data)
                        }
                    }
                })

    }

    /**
     * group_id, auth and isVip are unwrapped with !!, so the server's user must carry them. The
     * remaining values are stored as they arrive.
     */
    private fun loginSuccess(user: User) {
        SpUtils.getInstance()
                .put("userId", user.id)
                .put("group_id", user.group_id!!)
                .put("userNick", user.nickname)
                .put("rongToken", user.rong_token)
                .put("avatar", user.avatar_url)
                .put("user_state", user.auth!!)
                .put("userToken", user.token)
                .put("userPhone", user.phone)
                .put("gender", user.gender)
                .put("isMember", user.isVip!!)
                .put("isLogin", true)
                .put("userRegisterState", user.status)
                .apply()

        startActivity<MainActivity>()
        // finish removes this screen, so back from MainActivity does not return here.
        finish()

    }

    override fun onBackPressed() {
        if (hasBack) {
            super.onBackPressed()
        }
    }

    private fun uploadImg(path: String) {
        showLoading("上传中...", false)
        // The path is wrapped in a Flowable so the file upload chains through flatMap and
        // applySchedulers like the other requests.
        Flowable.just(path).flatMap {
            val file = File(it)
            RequestManager.uploadFile(file)
        }
                .applySchedulers()
                .subscribe(object : DisposableSubscriber<String>() {
                    override fun onNext(url: String?) {
                        dismissLoading()
                        avatar = url!!
                    }

                    // On failure, avatar keeps its previous value, which is empty if no upload has
                    // succeeded.
                    override fun onError(e: Throwable?) {
                        dismissLoading()
                        toast("上传失败")
                    }

                    override fun onComplete() {

                    }
                })
    }

    /**
     * Returns without change unless the list uses RelativeLayout params and a FlowLayoutManager.
     */
    private fun resetTagsHeight(rv: RecyclerView) {
        val params = rv.layoutParams as? RelativeLayout.LayoutParams ?: return
        val manager = rv.layoutManager as? FlowLayoutManager ?: return
        rv.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // The listener is removed on its first call, so each call to resetTagsHeight
                // resizes the list once.
                rv.viewTreeObserver.removeGlobalOnLayoutListener(this)
                val height = manager.totalHeight + rv.paddingBottom + rv.paddingTop
                // The list is never shorter than 50dp. For example, a totalHeight of 120px with
                // 10px top and bottom padding gives 140px, which is used whenever dip(50) is
                // smaller.
                params.height = Math.max(dip(50), height)
                rv.layoutParams = params
                rv.requestLayout()
            }
        })
    }


}
