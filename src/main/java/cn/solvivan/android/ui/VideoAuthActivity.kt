/*
 * Shows the user's verification status and lets them pick a video or picture to submit. onCreate
 * wires the header and buttons, then starts loadAuthStatus, whose response goes to refreshUI,
 * which stores authStatus and imageCount and switches the screen between pending, passed and
 * failed states. Tapping the choice button asks for storage permission and opens a picker with
 * request code 1. onActivityResult records the picked path, sets mediaType and coverPath, then
 * calls uploadAuth. uploadAuth uploads the file and any cover, then reloads the status so
 * refreshUI redraws from the server's answer.
 */
package cn.solvivan.android.ui

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.media.MediaMetadataRetriever
import android.os.Bundle
import android.text.Html
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import cn.solvivan.android.R
import cn.solvivan.android.dialogs.ApplyDialog
import cn.solvivan.android.models.CommonRequest
import cn.solvivan.android.models.UserAuthBean
import cn.solvivan.android.models.WomenAuthRequest
import cn.solvivan.android.net.RequestManager
import cn.solvivan.android.utils.ImageUtils
import com.facebook.drawee.view.SimpleDraweeView
import com.lx.baselibrary.BaseActivity
import com.lx.baselibrary.getPathFromUri
import com.lx.baselibrary.gone
import com.lx.baselibrary.show
import com.lx.baselibrary.applySchedulers
import com.lx.baselibrary.net.BaseSubscriber
import com.google.gson.JsonObject
import com.tbruyelle.rxpermissions2.RxPermissions
import io.reactivex.Flowable
import org.jetbrains.anko.startActivity
import java.io.File
import java.util.Locale

class VideoAuthActivity : BaseActivity() {

    @SuppressLint("SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_video_auth)
        title = "视频认证"
        findViewById<TextView>(R.id.tv_name)!!.text = nickname
        val drawee = findViewById<SimpleDraweeView>(R.id.imageView)!!
        drawee.setImageURI(avatar)
        findViewById<ImageView>(R.id.iv_go_back)!!.setOnClickListener {
            finish()
        }
        //1.完成认证
        findViewById<TextView>(R.id.tv_choice)!!.setOnClickListener {
            // Taps are refused only while authStatus is "checking". Before the first status
            // response arrives, authStatus is empty and imageCount is 0, so a tap takes the dialog
            // branch below.
            if ("checking" == authStatus) {
                Toast.makeText(this, "认证中,请耐心等待", Toast.LENGTH_SHORT).show()
            } else {
                // The picker opens when imageCount is null or nonzero. With 0, the initial value
                // or a server 0, the dialog is shown instead, and its listener finishes the
                // activity.
                if (imageCount == null || imageCount != 0) {
                    RxPermissions(this@VideoAuthActivity)
                        .request(Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe { granted ->
                            if (granted) {
                                val intent = Intent(Intent.ACTION_GET_CONTENT)
                                intent.type = "*/*"
                                intent.putExtra(Intent.EXTRA_MIME_TYPES, arrayOf("video/*", "image/*"))
                                startActivityForResult(intent, 1)
                            } else {
                                showToast("没有读取存储权限")
                            }
                        }
                } else {
                    val applyDialog = ApplyDialog()
                    val bundle = Bundle()
                    bundle.putString("msg", "请先传一张您本人的照片至相册")
                    applyDialog.arguments = bundle
                    applyDialog.show(supportFragmentManager, "h")
                    applyDialog.setDialogListener { _, _ ->
                        finish()
                    }
                }
            }

        }
        findViewById<ImageView>(R.id.iv_play)!!.setOnClickListener {
            // After a local pick, type is "1" and filePath is a local path. After refreshUI shows
            // a passed video, type is "2" and filePath is the server's video_url.
            startActivity<LocalVideoActivity>("videoPath" to filePath, "isLocal" to type)
        }
        showLoading()
        loadAuthStatus()
    }

    /**
     * uploadAuth reads this to decide whether the first upload result goes to bean.video (0) or
     * bean.img (1); onActivityResult sets it from the file extension.
     */
    private var mediaType: Int = 0//0 视频 1图片
    private val avatar by lazy {
        defaultAvatar()
    }
    private val nickname by lazy {
        defaultNickname()
    }
    /**
     * uploadAuth wraps this in File, so it must hold a local path by the time an upload starts.
     */
    private var filePath: String? = ""
    private var type: String? = "1"//1.表示file本地路径  2.表示内部路径
    private var coverPath: String? = ""
    private var imageCount: Int? = 0//次数
    private var authStatus: String? = ""//认证状态

    /**
     * 加载认证状态
     */
    private fun loadAuthStatus() {
        val request = CommonRequest()
        with(request) {
            method = "query"
            resolver = "womenAuthCode"
            returns = UserAuthBean().toResult()
        }
        // Only onSuccess is overridden, so failures are left to BaseSubscriber's own handling.
        RequestManager.womenAuthCode(request).applySchedulers().subscribe(object :
            BaseSubscriber<UserAuthBean>(this@VideoAuthActivity, true) {
            override fun onSuccess(response: UserAuthBean) {
                refreshUI(response)
            }
        })
    }

    /**
     * 刷新UI
     */
    @SuppressLint("SetTextI18n")
    private fun refreshUI(bean: UserAuthBean) {
        // These two fields gate the choice button in onCreate, so taps only act on server values
        // after this has run.
        authStatus = bean.auth_status
        imageCount = bean.image_count
        findViewById<TextView>(R.id.tv_code)!!.text =
            Html.fromHtml("1.取一张纸，写上你的昵称和以下验证码：<font color='#ED1777'>${bean.code}</font><br/>2.拿起这张纸，与你的正脸合拍一张照片或小视频（3~15秒）")
        // A pending review shows a dialog without a cancel button whose listener finishes the
        // activity.
        if ("checking" == bean.auth_status) {
            val applyDialog = ApplyDialog(showCancel = false)
            val bundle = Bundle()
            bundle.putString("msg", "认证中,请耐心等待")
            applyDialog.arguments = bundle
            applyDialog.show(supportFragmentManager, "h")
            applyDialog.setDialogListener { _, _ ->
                finish()
            }
        } else if ("pass" == bean.auth_status) {//情况一
            findViewById<TextView>(R.id.tv_choice)!!.gone()
            if ("picture" == bean.auth_way) {//图片
                findViewById<SimpleDraweeView>(R.id.sdv_info_image)!!.setImageURI(bean.img_url)
                findViewById<RelativeLayout>(R.id.rl_isVip)!!.setBackgroundResource(R.mipmap.auth_picture_bg)
                findViewById<TextView>(R.id.tv_hint)!!.text = "您已经通过了照片认证"
            } else if ("video" == bean.auth_way) {//视频
                findViewById<SimpleDraweeView>(R.id.sdv_info_image)!!.setImageURI(bean.video_cover_url)
                findViewById<ImageView>(R.id.iv_play)!!.show()
                filePath = bean.video_url
                type = "2"
                findViewById<RelativeLayout>(R.id.rl_isVip)!!.setBackgroundResource(R.mipmap.auth_video_bg)
                findViewById<TextView>(R.id.tv_hint)!!.text = "您已经通过了视频认证"
            }
            // This is checked after the auth_way branch, so it overrides the background and hint.
            // For example, auth 2 on a passed picture shows the auth_nice_bg background instead of
            // the picture one.
            if (bean.auth!! > 1) {//情况二
                findViewById<RelativeLayout>(R.id.rl_isVip)!!.setBackgroundResource(R.mipmap.auth_nice_bg)
                findViewById<TextView>(R.id.tv_hint)!!.text = "您已被系统认证为女神"
            }
        } else if ("noPass" == bean.auth_status) {
            // A failed review keeps the choice button visible and only relabels it.
            findViewById<TextView>(R.id.tv_choice)!!.text = "更新资料"
        }
    }

    /**
     * 上传认证资料
     */
    private fun uploadAuth() {
        val bean = WomenAuthRequest()
        with(bean) {
            method = "mutation"
            resolver = "womenAuth"
        }
        // Loading is non-cancelable for the whole upload chain.
        showLoading(cancelable = false)
        // The steps run in order. First the main file is uploaded and its result is stored by
        // mediaType. Then the cover is uploaded, or Flowable.just("") is emitted when coverPath is
        // empty. Finally that second value reaches WomenAuthFlatMap, together with the already
        // filled bean.
        RequestManager.uploadFile(File(filePath), "true")
            .flatMap {
                if (mediaType == 0) {
                    bean.video = it
                } else {
                    bean.img = it
                }
                return@flatMap if (coverPath.isNullOrEmpty()) {
                    Flowable.just("")
                } else {
                    RequestManager.uploadFile(File(coverPath), "true")
                }
            }
            .flatMap(WomenAuthFlatMap(bean))
            .applySchedulers()
            .subscribe(object : BaseSubscriber<JsonObject>(this@VideoAuthActivity, true) {
                // Reloading the status lets refreshUI show the new state; for example, "checking"
                // opens the waiting dialog.
                override fun onSuccess(data: JsonObject) = loadAuthStatus()
            })

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        // A missing intent, URI or resolved path returns before filePath changes and before any
        // upload.
        if (resultCode == Activity.RESULT_OK && requestCode == 1) {
            intent ?: return
            val uri = intent.data ?: return
            val realPath = getPathFromUri(this, uri) ?: return
            filePath = realPath
            // The extension is taken after the last dot, so "/x/clip.MP4" gives "mp4". A path
            // without a dot skips both branches but still reaches uploadAuth with the previous
            // mediaType and coverPath.
            val point = realPath.lastIndexOf(".")
            if (point != -1) {
                val extension = realPath.substring(point + 1).toLowerCase(Locale.CHINA)
                // Only "mp4" counts as video. Any other extension takes the picture branch with
                // mediaType 1.
                if ("mp4" == extension) {
                    mediaType = 0
                    val retriever = MediaMetadataRetriever()
                    val duration: Int =
                        try {
                            retriever.setDataSource(realPath)
                            // Duration metadata is in milliseconds and integer division truncates,
                            // so 15999 ms gives 15 and passes, while 16000 ms gives 16 and is
                            // rejected. On a read failure a toast is shown and duration 0 lets the
                            // upload go on; finally releases the retriever in both cases.
                            retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)!!.toInt() /1000
                        } catch (e: Exception) {
                            Toast.makeText(this, "视频时长失败，可能会上传认证视频失败", Toast.LENGTH_SHORT).show()
                            0
                        } finally {
                            retriever.release()
                        }
                    if (duration > 15) {
                        Toast.makeText(this, "视频时长不能大于15秒,请重新上传", Toast.LENGTH_SHORT).show()
                        // Returning here skips uploadAuth, though filePath has already been
                        // replaced by this path.
                        return
                    }
                    val bitmap = ImageUtils.getVideoThumbnail(realPath)
                    findViewById<ImageView>(R.id.iv_vido)!!.setImageBitmap(bitmap)
                    type = "1"
                    // coverPath is set only here and cleared for a picture, so uploadAuth sends a
                    // cover only for a picked video.
                    coverPath = ImageUtils.saveBitmap(this, bitmap)
                    findViewById<SimpleDraweeView>(R.id.sdv_info_image)!!.gone()
                    findViewById<ImageView>(R.id.iv_vido)!!.show()
                    findViewById<ImageView>(R.id.iv_play)!!.show()
                } else {
                    mediaType = 1
                    coverPath = ""
                    findViewById<SimpleDraweeView>(R.id.sdv_info_image)!!.setImageURI("file://$realPath")
                    findViewById<ImageView>(R.id.iv_vido)!!.gone()
                    findViewById<SimpleDraweeView>(R.id.sdv_info_image)!!.show()
                    findViewById<ImageView>(R.id.iv_play)!!.gone()
                }
            }
            // The upload starts as soon as a pick is accepted; there is no separate confirm step.
            uploadAuth()
        }
    }
}
