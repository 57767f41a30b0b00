/*
 * Shows one album photo in a zoomable Fresco view, using the album's image_type_all to decide
 * whether to load it blurred behind an overlay or plainly. For burn-after-reading photos, a long
 * press on the overlay starts a countdown that swaps in the unblurred image. Releasing the press
 * or running out of time ends the countdown and reports the position back to the host as viewed.
 * Viewing time and overlay prompts depend on gender, membership and verification flags read lazily
 * from SpUtils. The host must be UserImagePagerActivity, and arguments must come from newInstance.
 */
package cn.solvivan.android.fragments

import android.net.Uri
import android.os.Bundle
import android.os.CountDownTimer
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import cn.solvivan.android.R
import cn.solvivan.android.models.Album
import cn.solvivan.android.ui.BuyVipActivity
import cn.solvivan.android.ui.UserImagePagerActivity
import cn.solvivan.android.ui.VideoAuthActivity

import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.drawable.ProgressBarDrawable
import com.facebook.drawee.drawable.ScalingUtils
import com.facebook.drawee.generic.GenericDraweeHierarchy
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder
import com.facebook.drawee.interfaces.DraweeController
import com.facebook.imagepipeline.postprocessors.IterativeBoxBlurPostProcessor
import com.facebook.imagepipeline.request.ImageRequestBuilder
import com.lx.baselibrary.gone
import com.lx.baselibrary.utils.SpUtils
import com.lx.baselibrary.widget.ZoomableDraweeView

import org.jetbrains.anko.support.v4.startActivity
import com.lx.baselibrary.show

class UserImageFragment : Fragment() {

    var tv_time: TextView? = null
    var rl_nopay_plan: RelativeLayout? = null
    var ctrl: DraweeController? = null
    var zoomDrawee: ZoomableDraweeView? = null
    var hierarchy: GenericDraweeHierarchy? = null
    var url: String? = null
    var postion: Int = 0
    /**
     * Viewing time in seconds; stays 2 unless init raises it.
     */
    var time = 2L

    private val gender: String by lazy { SpUtils.getInstance().getString("gender") }
    private val isVIP: Boolean by lazy { SpUtils.getInstance().getBoolean("isMember") }
    private val auth: Int by lazy { SpUtils.getInstance().getInt("user_state", 0) }

    /**
     * 长按时才进入倒计时观察浏览时间
     */
    var isLongPass: Boolean = false

    /**
     * Runs before the countDownTimer initializer below because Kotlin runs initializers in
     * declaration order, so the timer is built with the adjusted time: 2 seconds gives a 2000 ms
     * timer, 6 gives 6000 ms, both ticking every 1000 ms.
     */
    init {
        // VIP members and verified users get a longer viewing time
        if (isVIP || auth != 0) {
            time = 6
        }
    }

    private val countDownTimer = object : CountDownTimer(time * 1000, 1000) {

        // Each tick shows the remaining whole seconds (5400 ms left prints 5) and reloads the view
        // from the plain url without the blur postprocessor, so the unblurred photo is visible
        // only while the countdown runs.
        override fun onTick(millisUntilFinished: Long) {
            tv_time.show()
            rl_nopay_plan.gone()
            tv_time?.apply {
                text = String.format("%s", millisUntilFinished / 1000)
            }
            ctrl = Fresco.newDraweeControllerBuilder()
                    .setUri(url)
                    .setTapToRetryEnabled(true)
                    .build()
            zoomDrawee!!.hierarchy = hierarchy
            zoomDrawee!!.controller = ctrl
        }

        // Reached either when the timer runs out or when the touch listener calls it directly on
        // release; either way the host unhides its info and is told this position was viewed.
        override fun onFinish() {
            isLongPass = false
            tv_time.gone()
            (activity as UserImagePagerActivity).setInfoVisible(true)
            (activity as UserImagePagerActivity).onPhotoViewed(postion)
        }
    }


    /**
     * Reads the album and position from arguments, configures the overlay for the image type, then
     * loads the image blurred or plain.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater!!.inflate(R.layout.fragment_user_image,
                container, false)
        var useRequest = false
        zoomDrawee = view.findViewById<View>(R.id.zoomDrawee) as ZoomableDraweeView
        rl_nopay_plan = view.findViewById<View>(R.id.rl_nopay_plan) as RelativeLayout
        val ivPhotoIcon = view.findViewById<View>(R.id.iv_photo_icon) as ImageView//图片icon
        val tvTips = view.findViewById<View>(R.id.tv_tips) as TextView
        tv_time = view.findViewById<View>(R.id.tv_time) as TextView//最上层时间
        val tvBottomTips = view.findViewById<View>(R.id.tv_bottom_tips) as TextView
        val tvVip = view.findViewById<View>(R.id.tv_vip) as TextView
        val tvRedMoney = view.findViewById<View>(R.id.tv_red_money) as TextView
        var album: Album? = null
        if (arguments != null) {
            album = arguments!!.getParcelable("album")
            postion = arguments!!.getInt("postion")
        }

        // The album must be present; a fragment not built through newInstance has none and fails
        // here.
        url = album!!.url
        hierarchy = GenericDraweeHierarchyBuilder(resources)
                .setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER)
                .setProgressBarImage(ProgressBarDrawable())
                .build()
        // This blurred request is used whenever an overlay hides the photo; Fresco's
        // IterativeBoxBlurPostProcessor takes the iteration count first, then the radius.
        val request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url))
                .setPostprocessor(IterativeBoxBlurPostProcessor(3, 20))
                .build()

        // Types not listed leave the overlay as inflated and useRequest false, so the photo loads
        // unblurred.
        when (album.image_type_all) {
            "have_destroy" -> {
                //已销毁
                rl_nopay_plan.show()
                ivPhotoIcon.setImageResource(R.mipmap.photo_destroy)
                tvTips.text = "照片已焚毁"
                tvVip.show()
                tvRedMoney.gone()
                tvBottomTips.show()
                // Men see the VIP prompt unless already members; everyone else sees the
                // verification prompt unless auth is nonzero.
                if ("man".equals(gender)) {
                    if (isVIP) {
                        tvBottomTips.gone()
                        tvVip.gone()
                    } else {
                        tvBottomTips.text = "（认证可延长查看时间达6秒）"
                    }
                } else {
                    if (auth == 0) {
                        //未认证
                        tvBottomTips.text = "（认证可延长查看时间达6秒）"
                        tvVip.text = "去认证"
                    } else {
                        //已认证
                        tvBottomTips.gone()
                        tvVip.gone()
                    }
                }

                useRequest = true
            }
            "destroy" -> {
                //待销毁
                rl_nopay_plan.show()
                ivPhotoIcon.setImageResource(R.mipmap.photo_fire)
                tvTips.text = "阅后即焚照片"
                tvBottomTips.text = "长按屏幕查看"
                tvVip.gone()
                tvRedMoney.gone()
                useRequest = true
            }
            "money" -> {
                //待领取
                if (album.haveBuy!!) {
                    rl_nopay_plan.gone()
                } else {
                    ivPhotoIcon.setImageResource(R.mipmap.photo_money)
                    tvTips.text = "红包照片"
                    tvBottomTips.text = "发红包后查看"
                    tvVip.gone()
                    tvRedMoney.show()
                    useRequest = true
                }
            }
            "normal" -> {
                //正常
                rl_nopay_plan.gone()
            }
        }


        if (useRequest) {
            ctrl = Fresco.newDraweeControllerBuilder()
                    .setImageRequest(request)
                    .setTapToRetryEnabled(true)
                    .build()
        } else {
            ctrl = Fresco.newDraweeControllerBuilder()
                    .setUri(Uri.parse(url))
                    .setTapToRetryEnabled(true)
                    .build()
        }
        zoomDrawee!!.hierarchy = hierarchy
        zoomDrawee!!.controller = ctrl


        // A tap anywhere on the photo closes the whole pager activity.
        zoomDrawee!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                activity?.finish()
            }
        })

        // Only burn-after-reading photos start the countdown; isLongPass marks that one is running
        // so the touch listener knows to end it.
        rl_nopay_plan!!.setOnLongClickListener(object : View.OnLongClickListener {
            override fun onLongClick(v: View?): Boolean {
                if ("destroy".equals(album.image_type_all)) {
                    isLongPass = true
                    (activity as UserImagePagerActivity).setInfoVisible(false)
                    countDownTimer.start()
                }
                return false
            }
        })

        rl_nopay_plan!!.setOnTouchListener(View.OnTouchListener { v, event ->


            if (event!!.action == MotionEvent.ACTION_UP || event.action == MotionEvent.ACTION_CANCEL) {
                // Lifting or cancelling the touch during a countdown stops it and runs onFinish at
                // once, so releasing early still counts the photo as viewed and hides the
                // countdown.
                if ("destroy".equals(album.image_type_all) && isLongPass) {
                    countDownTimer.cancel()
                    countDownTimer.onFinish()
                }
            }
            // Returning false leaves the event unconsumed, so the view's own long-press detection
            // still fires.
            false
        })

        tvVip.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Follows the same gender split as the prompts: buying VIP for men, video
                // verification otherwise.
                if ("man".equals(gender)) {
                    startActivity<BuyVipActivity>()
                } else {
                    startActivity<VideoAuthActivity>()
                }
            }
        })

        // The host handles the red-envelope payment for this position.
        tvRedMoney.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                (activity as UserImagePagerActivity).onRedMoneyClick(postion)
            }
        })

        return view
    }


    override fun onDestroyView() {
        super.onDestroyView()
        // Stops pending ticks so they no longer rebuild controllers on a view that has been torn
        // down.
        countDownTimer.cancel()
    }

    companion object {
        /**
         * Packs the album and position under the keys onCreateView reads, including the "postion"
         * spelling.
         */
        fun newInstance(album: Album, postion: Int): Fragment {
            val fragment = UserImageFragment()
            val bundle = Bundle()
            bundle.putParcelable("album", album)
            bundle.putInt("postion", postion)
            fragment.arguments = bundle
            return fragment
        }
    }
}
