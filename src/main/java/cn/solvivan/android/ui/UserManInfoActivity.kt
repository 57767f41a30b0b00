/*
 * Loads a user's profile from the server by the id extra, binds it into the screen, and turns each
 * tap into a request or a screen. user holds the last loaded profile, and collect, evaluate, more,
 * black and share all read it, so they act on what loadDetails last returned. Actions that change
 * server state either flip the matching field locally (is_marked, black) or reload the whole
 * profile (a comment, or a changed album). Album photos are copied into albums, which the grid
 * adapter and the pager launch share.
 */
package cn.solvivan.android.ui

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.widget.EditText
import cn.solvivan.android.R
import cn.solvivan.android.adapters.AlbumAdapter
import cn.solvivan.android.dialogs.BlackListDialog
import cn.solvivan.android.dialogs.ShareDialog
import cn.solvivan.android.models.Album
import cn.solvivan.android.models.CollectRequest
import cn.solvivan.android.models.CommentUserRequest
import cn.solvivan.android.models.Response
import cn.solvivan.android.models.User
import cn.solvivan.android.models.UserDetialsRequest
import cn.solvivan.android.net.RequestManager
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.lx.baselibrary.BaseActivity
import com.lx.baselibrary.ImagePagerActivity
import com.lx.baselibrary.applySchedulers
import com.lx.baselibrary.distanceText
import com.lx.baselibrary.gone
import com.lx.baselibrary.net.BaseSubscriber
import com.lx.baselibrary.rangeText
import com.lx.baselibrary.show
import com.lx.baselibrary.utils.SpUtils
import com.social.share.ShareUtils
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import io.rong.imkit.RongIM
import io.rong.imlib.model.Conversation
import kotlinx.android.synthetic.main.activity_user_man_info.*
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.startActivityForResult

/**
 * A man's profile ("id" extra), the counterpart of UserInfoActivity for the fields a man has:
 * details, VIP mark, album (UserImagePagerActivity), parties, collect, evaluate once, chat, share,
 * report or blacklist.
 */
class UserManInfoActivity : BaseActivity() {

    /**
     * The extra is required: a missing one throws on first use, and every request converts it with
     * toInt, which throws if it is not a number.
     */
    private val id by lazy { intent.getStringExtra("id")!! }
    /**
     * An empty User until loadDetails answers, so taps made before then act on its default values.
     */
    private var user = User()
    /**
     * Refilled in place by bindUser rather than replaced, because the adapter and the pager launch
     * hold this same list.
     */
    private val albums = arrayListOf<Album>()
    private val albumAdapter by lazy { AlbumAdapter(albums) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_user_man_info)
        // Four photos per row.
        rv_images.layoutManager = GridLayoutManager(this, 4)
        rv_images.adapter = albumAdapter
        rv_images.isNestedScrollingEnabled = false
        // Request code 1 ties the pager's RESULT_OK back to onActivityResult, which reloads the
        // profile so burned or unlocked photos show their new state.
        albumAdapter.setOnItemClickListener { _, position ->
            startActivityForResult<UserImagePagerActivity>(1, UserImagePagerActivity.positionKey to position, "data" to albums)
        }
        iv_go_back.setOnClickListener { finish() }
        imageView.setOnClickListener {
            startActivity<ImagePagerActivity>(ImagePagerActivity.URLS to arrayListOf(user.avatar_url),
                ImagePagerActivity.ISSHOW to false)
        }
        // type 2 opens UserTrendsActivity on this user's parties as someone else's, not mine.
        tv_party_circle.setOnClickListener { startActivity<UserTrendsActivity>("type" to 2, "id" to id) }
        tv_collect.setOnClickListener { collect() }
        tv_evaluate.setOnClickListener { evaluate() }
        tv_go_chat.setOnClickListener {
            RongIM.getInstance().startConversation(this, Conversation.ConversationType.PRIVATE, id, user.nickname)
        }
        iv_share.setOnClickListener { share() }
        iv_more.setOnClickListener { more() }
        // Not cancelable, so Back cannot dismiss the dialog before the first profile arrives.
        showLoading(cancelable = false)
        loadDetails()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a changed album triggers a reload; a plain Back from the pager returns another
        // result code and leaves the screen as it was.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) loadDetails()
    }

    private fun loadDetails() {
        // The returns string comes from User().toDetailsResult(), so the server fills only the
        // fields that this query names.
        RequestManager.userDetails(UserDetialsRequest(id.toInt(), "query", "user", User().toDetailsResult()))
            .applySchedulers().subscribe(object : BaseSubscriber<User>(this, true) {
                override fun onSuccess(data: User) = bindUser(data)
            })
    }

    private fun bindUser(user: User) {
        this.user = user
        imageView.setImageURI(user.avatar_url)
        tv_name.text = user.nickname
        // A null isVip counts as not VIP and hides the mark.
        if (user.isVip == true) mMark.show() else mMark.gone()
        mMark.setImageResource(R.mipmap.vip_lable)
        tv_info.text = "${user.job} | ${user.age}岁 | ${user.location}"
        tv_online.text = "距离" + distanceText(user.distance_number)
        tv_meet_range.text = "约会范围：${rangeText(user.meet_range, 16)}"
        // A null or empty description shows "无".
        tv_introduction_deatial.text = if (user.description.isNullOrEmpty()) "无" else user.description
        showCollect()
        // clear then addAll keeps the list the adapter holds, so a reload swaps the photos without
        // a new adapter; a null album_info empties the grid.
        albums.clear()
        albums.addAll(user.album_info?.albumImgs ?: arrayListOf())
        albumAdapter.notifyDataSetChanged()
    }

    private fun showCollect() {
        // A null is_marked counts as not collected.
        val marked = user.is_marked == true
        tv_collect.text = if (marked) "已收藏" else "收藏"
        tv_collect.setCompoundDrawablesWithIntrinsicBounds(if (marked) R.mipmap.ic_red_star else R.mipmap.ic_star, 0, 0, 0)
    }

    private fun collect() {
        RequestManager.collect(CollectRequest().apply {
            model = "User"
            method = "mutation"
            resolver = "mark"
            // The activity's id must be named through the outer class, because inside apply a bare
            // id is the request's own field.
            this.id = this@UserManInfoActivity.id.toInt()
        }).applySchedulers().subscribe(object : BaseOnSubscribe<Response<JsonObject>>(this, true) {
            override fun onNext(t: Response<JsonObject>) {
                super.onNext(t)
                showToast(t.msg)
                if (t.code == 0) {
                    // The mark toggles on the server, so on code 0 the local flag is flipped
                    // instead of reloading: true becomes false, and null or false becomes true.
                    user.is_marked = user.is_marked != true
                    showCollect()
                }
            }
        })
    }

    private fun evaluate() {
        // The check uses the last loaded profile, and comment reloads that profile after a
        // success, so a second tap is refused here without any request.
        if (user.comment_status == true) {
            showToast("已评论过，只允许评论一次")
            return
        }
        val input = EditText(this)
        // The typed text goes to comment as it stands, and the server's msg is toasted whatever
        // the outcome.
        AlertDialog.Builder(this).setTitle("评价${user.nickname}").setView(input)
            .setPositiveButton("确定") { _, _ -> comment(input.text.toString()) }
            .setNegativeButton("取消", null)
            .show()
    }

    private fun comment(content: String) {
        RequestManager.commentUser(CommentUserRequest().apply {
            method = "mutation"
            resolver = "comment_user"
            user_id = id.toInt()
            this.content = content
        }).applySchedulers().subscribe(object : BaseOnSubscribe<Response<JsonArray>>(this, true) {
            override fun onNext(t: Response<JsonArray>) {
                super.onNext(t)
                showToast(t.msg)
                // A successful evaluation reloads the whole profile, so comment_status and any
                // other changed fields come from the server.
                if (t.code == 0) loadDetails()
            }
        })
    }

    private fun more() {
        // The listener is set after show, but show only schedules the fragment, so the listener is
        // in place before the user can tap.
        BlackListDialog(user.black == true).apply {
            show(this@UserManInfoActivity.supportFragmentManager, "h")
            // Choice 1 opens the report screen. Any other choice toggles the blacklist, with the
            // resolver picked from user.black at the moment of the tap.
            setDialogListener { p, _ ->
                if (p == 1) this@UserManInfoActivity.startActivity<PersonReportActivity>("id" to this@UserManInfoActivity.id)
                else this@UserManInfoActivity.black(if (user.black == true) "outFromBlackList" else "putToBlackList")
            }
        }
    }

    /** Blacklisting closes the profile; taking the user off the list keeps it open. */
    private fun black(resolver: String) {
        RequestManager.putToBlackList(UserDetialsRequest(id.toInt(), "mutation", resolver))
            .applySchedulers().subscribe(object : BaseOnSubscribe<Response<User>>(this, true) {
                override fun onNext(t: Response<User>) {
                    super.onNext(t)
                    showToast(t.msg)
                    if (t.code != 0) return
                    // Flipped locally on code 0 instead of reloading: true becomes false, and null
                    // or false becomes true.
                    user.black = user.black != true
                    if (user.black == true) finish()
                }
            })
    }

    private fun share() {
        ShareDialog().apply {
            show(this@UserManInfoActivity.supportFragmentManager, "h")
            setDialogListener { position, _ ->
                val media = arrayOf(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.SINA, SHARE_MEDIA.QQ)
                // Position 1 gives WEIXIN and position 4 gives QQ; any other position, such as 0,
                // shares nothing.
                if (position in 1..4) this@UserManInfoActivity.doShare(media[position - 1])
            }
        }
    }

    private fun doShare(media: SHARE_MEDIA) {
        // The link is the stored user_detail_share_url with this user's id appended as the id
        // query parameter. A null nickname becomes empty text, and onError toasts the throwable's
        // message, which may be null.
        ShareUtils.shareWeb(this, media, "查看TA信息", user.nickname ?: "",
            SpUtils.getInstance().getString("user_detail_share_url") + "?id=$id",
            UMImage(this, user.avatar_url), object : UMShareListener {
                override fun onStart(p0: SHARE_MEDIA?) {}
                override fun onResult(p0: SHARE_MEDIA?) {}
                override fun onCancel(p0: SHARE_MEDIA?) = showToast("分享取消")
                override fun onError(p0: SHARE_MEDIA?, p1: Throwable?) = showToast(p1?.message)
            })
    }
}
