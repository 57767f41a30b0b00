/*
 * Builds the signed-in user's own profile screen. On first visibility it sets up the album grid,
 * the scroll-driven top bar and the links to other screens, then loads the profile with a "me"
 * query. Network calls go through RequestManager with applySchedulers and a BaseSubscriber. Each
 * image mutation and the destroy reset end by calling getData again, so the screen is redrawn from
 * the server instead of being patched locally. Photo upload is chained through onActivityResult:
 * the Matisse picker (request 11), then BrowsePictureActivity (request 12), then compression and
 * the addOrUpdateImg mutation.
 */
package cn.solvivan.android.fragments

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.support.v4.widget.NestedScrollView
import android.support.v7.app.AlertDialog
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.PopupMenu
import android.view.View
import android.widget.Toast
import com.lx.baselibrary.BaseFragment
import com.lx.baselibrary.ImagePagerActivity
import com.lx.baselibrary.adapters.BaseRecyclerAdapter
import com.lx.baselibrary.applySchedulers
import com.lx.baselibrary.getPathFromUri
import com.lx.baselibrary.gone
import com.lx.baselibrary.net.BaseSubscriber
import com.lx.baselibrary.show
import cn.solvivan.android.R
import cn.solvivan.android.adapters.MineImageAdapter
import cn.solvivan.android.dialogs.ApplyDialog
import cn.solvivan.android.models.Album
import cn.solvivan.android.models.CommonRequest
import cn.solvivan.android.models.Evaluate
import cn.solvivan.android.models.ImgRequest
import cn.solvivan.android.models.User
import cn.solvivan.android.models.UserDetialsRequest
import cn.solvivan.android.net.RequestManager
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.obnolia.wb58cs.utils_x.Glide4Engine
import com.tbruyelle.rxpermissions2.RxPermissions
import cn.solvivan.android.ui.BlacklistActivity
import cn.solvivan.android.ui.BrowsePictureActivity
import cn.solvivan.android.ui.BuyVipActivity
import cn.solvivan.android.ui.CollectActivity
import cn.solvivan.android.ui.EditUserInfoActivity
import cn.solvivan.android.ui.GeneralizeActivity
import cn.solvivan.android.ui.PrivacySettingActivity
import cn.solvivan.android.ui.SettingActivity
import cn.solvivan.android.ui.UserTrendsActivity
import cn.solvivan.android.ui.VideoAuthActivity
import cn.solvivan.android.ui.WithdrawActivity
import com.zhihu.matisse.Matisse
import com.zhihu.matisse.MimeType
import io.reactivex.Flowable
import io.reactivex.subscribers.DisposableSubscriber
import io.rong.imkit.RongIM
import io.rong.imlib.model.Conversation
import kotlinx.android.synthetic.main.fragment_mine.*
import org.jetbrains.anko.bundleOf
import org.jetbrains.anko.support.v4.startActivity
import org.jetbrains.anko.support.v4.startActivityForResult
import java.util.ArrayList

class MineFragment : BaseFragment() {

  /**
   * Scroll threshold for the top bar, read from imageView.bottom during setup. Once the scroll
   * offset passes it, ll_top_bar is shown.
   */
  private var topY: Int = 0

  /**
   * Set by refreshUI and passed to BuyVipActivity under "avatar".
   */
  private var avatar: String = ""

  /**
   * Set by refreshUI. The value "man" selects the men's popup menu in deleteImages.
   */
  private var gender = ""

  /**
   * Backing list shared with albumAdapter and the click handlers. An entry of type 2 is the
   * add-photo placeholder, not a real photo.
   */
  private val images: ArrayList<Album> = arrayListOf()

  /**
   * Null until the first successful getData. The click handlers that use it dereference it with
   * !!.
   */
  private var user: User? = null

  /**
   * Target id for the private conversation opened from rl_go_chat.
   */
  private val serviceId by lazy { ServiceIdProvider.getServiceId() }

  private val albumAdapter by lazy { MineImageAdapter(images) }

  override fun onFirstVisibleToUser() {
    rv_images.setHasFixedSize(true)
    rv_images.layoutManager = GridLayoutManager(context, 4)
    rv_images.adapter = albumAdapter
    // Lets the grid move with the enclosing NestedScrollView instead of scrolling on its own.
    rv_images.isNestedScrollingEnabled = false
    topY = imageView.bottom

    initEvent()
    albumAdapter.setOnItemClickListener { view, position ->
      if (images[position].type != 2) {
        // The placeholder is appended last by addDefault, so dropping it does not shift earlier
        // indices. With images [a, b, c, +], tapping b (position 1) opens urls[1] = b.
        val urls =
            images.filter { it.type != 2 }.map { it.url!! }.toCollection(ArrayList())
        startActivity<ImagePagerActivity>(ImagePagerActivity.URLS to urls, ImagePagerActivity.CURRENT_POSITION to position)
        // Passing 0 for both animations turns off the transition when the pager opens.
        activity!!.overridePendingTransition(0, 0)
      } else {
        selectedPhoto()
      }
    }
    // Returning true consumes the long press, so no click follows. A long press on the placeholder
    // is consumed and does nothing.
    albumAdapter.setOnLongListener(object : BaseRecyclerAdapter.OnLongClickListener {
      override fun onLongClick(v: View?, position: Int): Boolean {
        if (images[position].type != 2) {
          deleteImages(v!!, position)
        }
        return true
      }
    })
    mObservBleScrollViiew.setOnScrollChangeListener { _: NestedScrollView?, _: Int, scrollY: Int, _: Int, _: Int ->
      if (scrollY > topY) {
        ll_top_bar.show()
      } else {
        ll_top_bar.gone()
      }
    }
    // 配置点击事件
    tv_setting.setOnClickListener { startActivity<SettingActivity>() }
    tv_setting1.setOnClickListener { startActivity<SettingActivity>() }
    // The refresh spinner is cleared in both the success and the error callback of getData.
    mSwipeRefreshLayout.setOnRefreshListener { getData() }
    // Request code 0 is shared with BuyVipActivity. onActivityResult reloads only when the result
    // carries isPay = true.
    tv_edit.setOnClickListener { startActivityForResult<EditUserInfoActivity>(0) }
    // 会员，好趴妹点击
    rl_vip_auth.setOnClickListener {
      // Users whose gender is "man" go to the paid membership screen. All other users go to video
      // verification.
      if (user!!.gender == "man") {
        startActivityForResult<BuyVipActivity>(0, "avatar" to avatar)
      } else {
        startActivity<VideoAuthActivity>()
      }
    }
    // 动态
    rl_trend.setOnClickListener { startActivity<UserTrendsActivity>("type" to 1, "id" to user!!.id!!) }
    // 收藏
    rl_collect.setOnClickListener { startActivity<CollectActivity>() }
    // 黑名单
    rl_blacklist.setOnClickListener { startActivity<BlacklistActivity>() }
    // 评价
    tv_evaluate.setOnClickListener { evaluate() }
    // 隐私设置
    rl_privacy_set.setOnClickListener { startActivity<PrivacySettingActivity>() }
    // 提现
    rl_money.setOnClickListener { startActivity<WithdrawActivity>() }
    // 推广
    rl_generalize.setOnClickListener { startActivity<GeneralizeActivity>() }
    // 进入对话界面
    rl_go_chat.setOnClickListener {
      RongIM.getInstance().startConversation(activity, Conversation.ConversationType.PRIVATE, serviceId, "面具社区客服")
    }
    // 提示背景设为半透明
    val drawable = tv_tips.background
    // Drawable alpha runs from 0 to 255, so 90 is about 35% opaque.
    drawable.alpha = 90
    rl_apply_code.setOnClickListener {
      val dialog = ApplyDialog(confirmText = "确定申请")
      dialog.arguments = bundleOf("msg" to "申请邀请码是免费的，我们会根据你的历史消费来评估是否发放邀请码。" + "为维持面具社区的氛围，" +
          "请一定把邀请码赠与靠谱的朋友。")
      dialog.show(fragmentManager, "h")
      // The listener is attached after show. Its callback arguments are ignored, and any
      // confirmation sends the invite-code request.
      dialog.setDialogListener { _, _ -> applyInviteCodeForFriend() }
    }

    rl_clear_destroy.setOnClickListener {
      val dialog = ApplyDialog()
      dialog.arguments = bundleOf("msg" to "确定恢复已被用户焚毁的照片吗？（即已经看过的用户可以再看一次）")
      dialog.show(fragmentManager, "h")
      // Confirming sends the reset request, which reloads the profile so the destroy count is
      // refreshed.
      dialog.setDialogListener { _, _ -> imageDatroyReset() }
    }
    showLoading()
    getData()
  }

  /**
   * Fetches the comments left on the current user and shows them in a list dialog. The returns
   * field is built from Evaluate(""), and the result arrives as a JsonArray. It requires user to
   * be loaded.
   */
  private fun evaluate() {
    showLoading()
    val data = UserDetialsRequest()
    data.id = user!!.id!!.toInt()
    data.method = "query"
    data.resolver = "userComments"
    data.returns = Evaluate("").toString()
    RequestManager.userComments(data).applySchedulers().subscribe(
        object : BaseSubscriber<JsonArray>(this, true) { override fun onSuccess(data: JsonArray) = showComments(data) }
    )
  }

  /**
   * Wires the standalone upload button to the same picker flow as the grid placeholder.
   */
  private fun initEvent() {
    ib_upload.setOnClickListener { selectedPhoto() }
  }

  /**
   * Runs the "me" query with the fields listed by User().toUserInfoResult(). On success it stores
   * the user before redrawing. onError calls super first and then stops the refresh spinner.
   */
  private fun getData() {
    val request = CommonRequest()
    request.method = "query"
    request.resolver = "me"
    request.returns = User().toUserInfoResult()
    RequestManager.getUserInfo(request).applySchedulers().subscribe(
        object : BaseSubscriber<User>(this, true) {
          override fun onSuccess(data: User) {
            mSwipeRefreshLayout.isRefreshing = false
            user = data
            refreshUI(data)
          }

          override fun onError(e: Throwable) {
            super.onError(e)
            mSwipeRefreshLayout.isRefreshing = false
          }
        }
    )
  }

  private fun showComments(comments: JsonArray) {
    // An empty array shows a toast and returns without opening a dialog.
    if (comments.size() == 0) return showToast("还没有人评价你")
    // Each element must be an object with a string "content" field. The dialog items have no click
    // listener.
    val texts = comments.map { it.asJsonObject["content"].asString }.toTypedArray()
    AlertDialog.Builder(activity!!).setTitle("我收到的评价").setItems(texts, null).show()
  }

  /**
   * Fills every profile view from a freshly loaded User. avatar_url and gender must be non-null,
   * because both are asserted with !!.
   */
  private fun refreshUI(user: User) {
    imageView.setImageURI(user.avatar_url)
    avatar = user.avatar_url!!
    gender = user.gender!!
    tv_name.text = user.nickname
    tv_info.text = "${user.job} | ${user.age}岁 | ${user.location}"
    tv_area.text = "约会范围：${user.meet_range}"
    // A null click_number sets null text, which the TextView shows as empty.
    tv_history_number.text = user.click_number?.toString()
    tv_destroy_count.text = "有${user.destroy_count}人焚毁了你的照片"
    tv_money.text = "${user.cach}元"
    // Auth values other than 0, 1 or 2 leave mMark and tv_tips as they were before.
    if (user.gender == "women") {
      // 标识
      when (user.auth) {
        0 -> {
          mMark.setImageResource(R.mipmap.onauth_labe)
          tv_tips.text = "她还没有认证身份的真实性"
          tv_tips.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_auth1, 0, 0, 0)
        }
        1 -> {
          mMark.setImageResource(R.mipmap.real_label)
          // An auth_way other than "picture" is treated as video verification, for both the text
          // and the icon.
          tv_tips.text = if ("picture" == user.auth_way) "我们通过照片验证确认是她本人" else "她已通过视频认证真实性"
          val icon = if ("picture" == user.auth_way) R.mipmap.ic_auth2 else R.mipmap.ic_auth3
          tv_tips.setCompoundDrawablesWithIntrinsicBounds(icon, 0, 0, 0)
        }
        2 -> {
          mMark.setImageResource(R.mipmap.nice_lable)
          tv_tips.text = "她是系统认证的优质女生"
          tv_tips.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_hat, 0, 0, 0)
        }
      }
      setFirstUI(false)
    } else {
      setFirstUI(true)
      // 标识
      if (user.isVip!!) {
        mMark.show()
        mMark.setImageResource(R.mipmap.vip_lable)
      } else {
        mMark.gone()
      }

      tv_tips.text = "他通过了微信朋友圈的安全认证"
      tv_tips.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_wecat, 0, 0, 0)
    }
    // The list is rebuilt in place so albumAdapter keeps the same reference. The placeholder is
    // appended before the adapter is notified.
    if (user.album_info != null && user.album_info!!.albumImgs != null) {
      images.clear()
      images.addAll(user.album_info!!.albumImgs!!)
      addDefault()
      albumAdapter.notifyDataSetChanged()
      rv_images.show()
      fl_emty_root.gone()
    } else {
      rv_images.gone()
      fl_emty_root.show()
    }
    // Counts only real photos. An empty albumImgs leaves images = [placeholder], so the count is 0
    // and the grid is replaced by the empty view.
    val filter = images.filter { it.type != 2 }
    if (filter.size <= 0) {
      rv_images.gone()
      fl_emty_root.show()
    }
  }

  private fun addDefault() {
    val default = Album()
    default.type = 2
    default.url_slim = "res:///" + R.mipmap.plus_album
    images.add(images.size, default)
  }

  /**
   * Women get the certification label and lose the invite-code row and the right-hand tip. Men get
   * the membership label and the row is shown again, but tv_right_tips is not refilled.
   */
  fun setFirstUI(isMan: Boolean) {
    tv_auth_vip.text = if (isMan) "会员中心" else "认证中心"
    if (!isMan) {
      rl_apply_code.gone()
      tv_right_tips.text = ""
    } else {
      rl_apply_code.show()
    }
  }

  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    super.onActivityResult(requestCode, resultCode, data)
    // Only RESULT_OK is handled. Each branch also needs non-null data.
    if (resultCode == Activity.RESULT_OK) {
      if (requestCode == 0 && data != null) {
        if (data.getBooleanExtra("isPay", false)) {
          getData()
        }
      } else if (requestCode == 11 && data != null) {
        // maxSelectable(1) in selectedPhoto means only the first picked Uri matters. It is
        // converted to a file path for the preview screen.
        val path = Matisse.obtainResult(data)
        val file = getPathFromUri(activity, path[0])!!
        startActivityForResult<BrowsePictureActivity>(12, "url" to file)
      } else if (requestCode == 12 && data != null) {
        // The preview screen returns the chosen file and an image type, and the type becomes
        // image_type on upload.
        val url = data.getStringExtra("url")
        val type = data.getStringExtra("type")
        uploadImage(url!!, type!!)
      }
    }
  }

  /**
   * Runs the path through ImageCompressFunction and passes the emitted string to uploadImg as the
   * image key. The loading indicator is dismissed on error and before uploadImg opens its own.
   */
  private fun uploadImage(path: String, type: String) {
    showLoading("图片上传中...", false)
    val flowable = Flowable.just(path).flatMap(ImageCompressFunction)
    flowable.applySchedulers().subscribe(object : DisposableSubscriber<String>() {
      override fun onComplete() {
      }

      override fun onNext(t: String?) {
        dismissLoading()
        uploadImg(t!!, type)
      }

      override fun onError(t: Throwable?) {
        dismissLoading()
        Toast.makeText(activity, "上传失败", Toast.LENGTH_SHORT).show()
      }
    })
  }

  /**
   * Adds a new image by sending addOrUpdateImg without an id, unlike updateImage. On success the
   * whole profile is reloaded.
   */
  private fun uploadImg(key: String, imageType: String) {
    showLoading("图片上传中...", false)
    val data = ImgRequest()
    data.method = "mutation"
    data.resolver = "addOrUpdateImg"
    data.key = key
    data.image_type = imageType
    data.returns = Album().toString()
    RequestManager.addOrUpdateImg(data).applySchedulers().subscribe(
        object : BaseSubscriber<Album>(this, true) { override fun onSuccess(data: Album) = getData() }
    )
  }

  private fun selectedPhoto() {
    // The callback gets true only when both storage permissions are granted.
    RxPermissions(activity!!).request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
        .subscribe {
          if (it) {
            // Opens a single-image picker whose result comes back to onActivityResult with request
            // code 11.
            Matisse.from(this)
                .choose(MimeType.ofImage())
                .countable(true)
                .maxSelectable(1)
                .restrictOrientation(-1)
                .thumbnailScale(0.85f)
                .imageEngine(Glide4Engine())
                .forResult(11)
          } else {
            showToast("没有拍照或读写权限")
          }
        }
  }

  /**
   * Shows the action menu for a real photo. The menu resource depends on gender, and each item id
   * maps to delete or to a retype with "normal", "money" or "destroy".
   */
  fun deleteImages(v: View, position: Int) {
    val pop = PopupMenu(activity!!, v)
    pop.menuInflater.inflate(if ("man" == gender) R.menu.mine_man else R.menu.mine, pop.menu)
    pop.setOnMenuItemClickListener {
      when (it.itemId) {
        R.id.delete -> deleteImage(position)
        R.id.normal -> updateImage(position, "normal")
        R.id.money -> updateImage(position, "money")
        R.id.destroy -> updateImage(position, "destroy")
      }
      // Returning false marks the menu item click as not consumed here.
      false
    }
    pop.show()
  }

  /**
   * Removes the image by its server id, which must be present, and reloads on success.
   */
  fun deleteImage(position: Int) {
    showLoading()
    val image = images[position]
    val data = UserDetialsRequest()
    data.id = image.id!!.toInt()
    data.resolver = "removeImg"
    data.method = "mutation"
    RequestManager.removeImg(data).applySchedulers().subscribe(
        object : BaseSubscriber<JsonObject>(this, true) { override fun onSuccess(data: JsonObject) = getData() }
    )
  }

  /**
   * Sends the existing key and id through addOrUpdateImg, so the server updates that image's type
   * instead of adding a new one.
   */
  private fun updateImage(position: Int, imageType: String) {
    val image = images[position]
    showLoading("修改中...", false)
    val data = ImgRequest()
    data.method = "mutation"
    data.resolver = "addOrUpdateImg"
    data.key = image.key
    data.id = image.id!!.toInt()
    data.image_type = imageType
    data.returns = Album().toString()
    RequestManager.addOrUpdateImg(data).applySchedulers().subscribe(
        object : BaseSubscriber<Album>(this, true) { override fun onSuccess(data: Album) = getData() }
    )
  }

  private fun imageDatroyReset() {
    showLoading()
    val data = CommonRequest()
    // This reset is sent with method "query", while the other state changes use "mutation".
    data.method = "query"
    data.resolver = "imageDatroyReset"
    RequestManager.executeCommon(data).applySchedulers().subscribe(
        object : BaseSubscriber<JsonObject>(this, true) { override fun onSuccess(data: JsonObject) = getData() }
    )
  }

  /**
   * Requests an invite code. Success only shows a toast, with no profile reload.
   */
  private fun applyInviteCodeForFriend() {
    showLoading()
    val data = CommonRequest()
    data.method = "mutation"
    data.resolver = "applyInviteCodeForFriend"
    RequestManager.executeCommon(data).applySchedulers().subscribe(
        object : BaseSubscriber<JsonObject>(this, true) { override fun onSuccess(data: JsonObject) = showToast("申请成功，邀请码已发到你的系统通知") }
    )
  }

  fun onSetClick(view: View) {
  }

  /**
   * Supplies fragment_mine, the layout whose views the synthetic properties in this class refer
   * to.
   */
  override fun contentViewId(): Int {
    return R.layout.fragment_mine
  }
}
