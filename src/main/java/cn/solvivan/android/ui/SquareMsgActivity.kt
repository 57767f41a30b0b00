/*
 * Shows one category of messages as a paged list, with the category read from the launching
 * intent's "type" extra (1 to 4), which picks both the title and the fields requested. getData
 * sends a paged "messages" query for the current page. Pull-down refresh resets the page and
 * load-more advances it. Tapping a row copies an invite code, opens the sender's profile, or opens
 * an activity. Long-pressing a row offers a menu that sends a "messageRemove" mutation for that
 * message.
 */
package cn.solvivan.android.ui

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.PopupMenu
import android.widget.Toast
import cn.solvivan.android.R
import cn.solvivan.android.adapters.SquareMessageAdapter
import cn.solvivan.android.models.MessageRemoveRequest
import cn.solvivan.android.models.MesssagesPage
import cn.solvivan.android.models.SysMsg
import cn.solvivan.android.net.RequestManager
import com.lx.baselibrary.RecyclerActivity
import com.lx.baselibrary.adapters.BaseRecyclerAdapter
import com.lx.baselibrary.applySchedulers
import org.jetbrains.anko.startActivity

class SquareMsgActivity : RecyclerActivity() {

    /**
     * Resolved on first use; it is compared with the sender's gender so that profiles of the same
     * gender cannot be opened.
     */
    private val gender by lazy {
        GenderProvider.getGender()
    }

    /**
     * Defaults to 0, and any value outside 1 to 4 gives an empty title and leaves the request's
     * returns unset.
     */
    private val type by lazy {
        intent.getIntExtra("type", 0)
    }

    private val def by lazy {
        intent.getIntExtra("def", 0)
    }

    /**
     * The adapter is built over this same list, so adapter positions index straight into it.
     */
    val messages = ArrayList<SysMsg>()
    private val squareMessageAdapter by lazy {
        SquareMessageAdapter(messages)
    }

    override fun adapter(): SquareMessageAdapter = squareMessageAdapter


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set during creation, so the caller gets RESULT_OK with the original intent whenever this
        // screen closes, unless another result is set later.
        setResult(RESULT_OK, intent)

        initView()
        val title = when (type) {
            1 -> "评价通知"
            2 -> "派对消息"
            3 -> "系统通知"
            4 -> "收益提醒"
            else -> ""
        }
        setTitle(title)
        initToolbar()
        getData()

        squareMessageAdapter.setOnItemClickListener { view, position ->
            val m = messages[position]

            // Copies the text between the first 【 and the first 】 of content_txt, e.g. "码【AB12】"
            // gives "AB12". If 【 is missing, start becomes 0 and end is -1, so substring throws
            // and the failure toast is shown.
            if (m.content!!.indexOf("点击可复制邀请码") != -1) {
                try {
                    var content: String = m.content_txt!!
                    var start: Int = m.content_txt!!.indexOf("【") + 1
                    var end: Int = m.content_txt!!.indexOf("】")
                    val substring: String = content.substring(start, end)

                    //获取剪贴板管理器：
                    val cm: ClipboardManager = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                    // 创建普通字符型ClipData
                    val mClipData = ClipData.newPlainText("text", substring)
                    // 将ClipData内容放到系统剪贴板里。
                    cm.setPrimaryClip(mClipData)
                    Toast.makeText(this, "已复制$substring", Toast.LENGTH_SHORT).show()
                } catch (e: Exception) {
                    e.printStackTrace()
                    Toast.makeText(this, "复制失败", Toast.LENGTH_SHORT).show()
                }
            } else {
                // A tap on the avatar opens the sender's profile. Senders whose gender is "man" go
                // to UserManInfoActivity and all others go to UserInfoActivity.
                if (view != null && view.id == com.mm.party.R.id.imageView) {
                    val pusher = m.pusher
                    if (pusher != null) {
                        if (gender == pusher.gender) {
                            Toast.makeText(this, "同性不能查看", Toast.LENGTH_SHORT).show()
                            return@setOnItemClickListener
                        }
                        if ("man" == pusher.gender) {
                            startActivity<UserManInfoActivity>("id" to pusher.id!!)
                        } else {
                            startActivity<UserInfoActivity>("id" to pusher.id!!)
                        }
                    }
                } else {
                    // Only "Activity" messages react here, opening UserTrendsActivity with type 1
                    // for the user's own activity and type 2 otherwise. Other message types do
                    // nothing.
                    when (m.m_type!!) {
                        "Activity" -> {
                            if (m.is_me!!) {
                                startActivity<UserTrendsActivity>(
                                    "type" to 1,
                                    "id" to "0",
                                    "activity_id" to m.activity_id
                                )
                            } else {
                                startActivity<UserTrendsActivity>(
                                    "type" to 2,
                                    "id" to "0",
                                    "activity_id" to m.activity_id
                                )
                            }
                        }
                    }
                }
            }

        }

        // Returning true consumes the long press, so it does not also fire as a normal click.
        squareMessageAdapter.setOnLongListener(object : BaseRecyclerAdapter.OnLongClickListener {
            override fun onLongClick(view: View?, position: Int): Boolean {
                deleteConversation(view!!, position)
                return true
            }
        })
    }

    /**
     * 长按会话(删除)
     *
     * @param view
     */
    fun deleteConversation(view: View, position: Int) {
        // The menu is anchored to the pressed row's view.
        val popupMenu = PopupMenu(this, view)
        val inflater = popupMenu.menuInflater
        inflater.inflate(R.menu.delete, popupMenu.menu)
        popupMenu.setOnMenuItemClickListener(PopupMenu.OnMenuItemClickListener { item ->
            if (item!!.itemId == R.id.delete) {
                val msg = messages[position]
                delete(msg.id!!.toInt(), msg.m_type!!, position)
            }
            false
        })
        popupMenu.show()
    }

    /**
     * The id is sent as an Int and the message type as a string, using the "mutation" method and
     * the "messageRemove" resolver.
     */
    private fun delete(conversationId: Int, type: String, position: Int) {
        var request = MessageRemoveRequest()
        request.id = conversationId
        request.message_type = type
        request.method = "mutation"
        request.resolver = "messageRemove"
        RequestManager.messageRemove(
            request
        )
            .applySchedulers()
            .subscribe(DeleteSubscriber(this, true, this, position))
    }

    /**
     * One-based page number, shared by getData, pullDownRefresh and loadMore.
     */
    var page = 1
    /**
     * Builds a "messages" query whose returned fields depend on type, then requests one page of
     * RequestManager.PAGE_SIZE items.
     */
    private fun getData() {
        val request = MesssagesPage()
        request.resolver = "messages"
        request.method = "query"

        when (type) {
            1 -> request.returns = SysMsg().comment_messages()
            2 -> request.returns = SysMsg().activity_messages()
            3 -> request.returns = SysMsg().system_messages()
            4 -> request.returns = SysMsg().income_messages()
        }

        request.page = page
        request.per = RequestManager.PAGE_SIZE
        RequestManager.getSysMsg(request)
            .applySchedulers()
            .subscribe(
                PageSubscriber(this, true, this)
            )
    }

    override fun onDestroy() {
        super.onDestroy()
        finish()
    }

    /**
     * Resets to the first page before fetching.
     */
    override fun pullDownRefresh() {
        super.pullDownRefresh()
        page = 1
        getData()
    }

    /**
     * The page is advanced before fetching, so the first load-more after opening requests page 2.
     */
    override fun loadMore() {
        super.loadMore()
        page++
        getData()
    }
}
