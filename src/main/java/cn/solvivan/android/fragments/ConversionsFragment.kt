/*
 * Shows the user's private chats from the RongIM SDK in a swipe-to-refresh list, with the customer
 * service chat kept at the top. loadConversations fetches the list asynchronously, drops any
 * target whose id contains "admin", and rebuilds the same list the adapter was created over. It
 * runs on first visibility, on resume, on pull-down, after a successful delete, and from refresh
 * while the fragment is visible. A tap on the head view opens a profile screen chosen by the
 * stored gender. Any other tap opens a chat, and a long press offers a delete menu for chats other
 * than customer service.
 */
package cn.solvivan.android.fragments

import android.support.v7.widget.PopupMenu
import android.view.View
import android.widget.Toast
import cn.solvivan.android.R
import cn.solvivan.android.adapters.ConversationsAdapter
import cn.solvivan.android.ui.UserInfoActivity
import cn.solvivan.android.ui.UserManInfoActivity
import com.lx.baselibrary.RecyclerFragment
import com.lx.baselibrary.adapters.BaseRecyclerAdapter
import com.lx.baselibrary.utils.SpUtils
import com.lx.baselibrary.widget.SwipeRefreshRecyclerLayout
import io.rong.imkit.RongIM
import io.rong.imkit.userInfoCache.RongUserInfoManager
import io.rong.imlib.RongIMClient
import io.rong.imlib.model.Conversation
import org.jetbrains.anko.support.v4.startActivity

class ConversionsFragment : RecyclerFragment() {

    /**
     * Read once, on first use, from SpUtils, so a later change to the stored value is not seen by
     * this fragment instance.
     */
    private val serviceId by lazy { SpUtils.getInstance().getString("service_system_id") }
    private val gender by lazy { SpUtils.getInstance().getString("gender") }
    /**
     * The adapter holds this same list, and click positions index into it, so its contents must
     * change only together with a notifyDataSetChanged call.
     */
    private val conversations = arrayListOf<Conversation>()
    /**
     * Set when a load finds the conversation whose target is serviceId, so that conversation can
     * be placed first.
     */
    var tempConversation: Conversation? = null
    private val conversationsAdapter by lazy { ConversationsAdapter(conversations) }
    /**
     * Collects the other conversations during a load, so they can be appended after the service
     * entry.
     */
    private val conversationsTemp = arrayListOf<Conversation>()

    override fun setAdapter(): ConversationsAdapter {
        return conversationsAdapter
    }

    override fun getMode(): SwipeRefreshRecyclerLayout.Mode {
        return SwipeRefreshRecyclerLayout.Mode.Top
    }

    override fun onFirstVisibleToUser() {
        conversationsAdapter.setOnItemClickListener { view, position ->
            val conversation = conversations[position]
            if (view != null && view.id == com.mm.party.R.id.headView) {
                // Only the exact value "man" opens UserInfoActivity; any other value, including a
                // missing one, opens UserManInfoActivity.
                if ("man" == gender) {
                    startActivity<UserInfoActivity>("id" to conversation.targetId)
                } else {
                    startActivity<UserManInfoActivity>("id" to conversation.targetId)
                }
            } else {
                // "000000" is the placeholder entry for customer service; open the real service account instead
                if (conversation.targetId.equals("000000")) {
                    // This changes the list entry itself, so afterwards the placeholder also
                    // matches serviceId in the long-press check.
                    conversation.targetId = serviceId
                }

                // The title comes from the cached user name first, then the fixed service title if
                // the target is serviceId, and otherwise this default.
                var title = "聊天"
                val userInfoCache = RongUserInfoManager.getInstance().getUserInfo(conversation.targetId)
                if (userInfoCache != null) {
                    title = userInfoCache.name
                } else if (conversation.targetId.equals(serviceId)) {
                    title = "面具社区客服"
                }
                RongIM.getInstance().startConversation(activity, conversation.conversationType, conversation.targetId, title)
            }
        }

        conversationsAdapter.setOnLongListener(object : BaseRecyclerAdapter.OnLongClickListener {
            override fun onLongClick(view: View?, position: Int): Boolean {
                val conversation = conversations[position]
                // the customer service conversation cannot be deleted
                if (!conversation.targetId.equals(serviceId) && !conversation.targetId.equals("000000")) {
                    deleteConversation(view!!, position)
                }

                // Returns true in every case, so a long press counts as handled even when no menu
                // is shown for the service chat.
                return true
            }
        })

        loadConversations()
    }

    fun deleteConversation(v: View, position: Int) {
        val popup = PopupMenu(activity!!, v)
        popup.menuInflater.inflate(R.menu.delete, popup.menu)
        popup.setOnMenuItemClickListener { item ->
            if (item!!.itemId == R.id.delete) {
                val conversation = conversations.get(position)
                // Only PRIVATE conversations are removed, matching the only type loadConversations
                // fetches. On success the whole list is reloaded rather than one item being
                // removed locally.
                RongIM.getInstance().removeConversation(Conversation.ConversationType.PRIVATE, conversation.targetId, object : RongIMClient.ResultCallback<Boolean>() {
                    override fun onSuccess(success: Boolean?) {
                        loadConversations()
                    }

                    override fun onError(errorCode: RongIMClient.ErrorCode?) {
                        val toast = Toast.makeText(activity, "删除失败", Toast.LENGTH_SHORT);
                        toast.show()
                    }
                })
            }
            // Returning false means the menu click is not reported as consumed.
            false

        }
        popup.show()
    }

    override fun onResume() {
        super.onResume()
        loadConversations()
    }

    fun refresh() {
        // Reloads only when the fragment is marked visible to the user.
        if (!userVisibleHint) return

        loadConversations()
    }

    private fun loadConversations() {
        RongIM.getInstance().getConversationList(object : RongIMClient.ResultCallback<List<Conversation>>() {
            override fun onSuccess(conversations: List<Conversation>?) {
                // The refresh indicator is stopped on both success and error.
                setRefreshing(false)
                this@ConversionsFragment.conversations.clear()
                conversationsTemp.clear()
                if (conversations != null) {
                    for (con in conversations) {
                        val id = con.targetId
                        // admin conversations are not listed
                        if (id.indexOf("admin") == -1) {
                            if (con.targetId.equals(serviceId)) {
                                tempConversation = con
                            } else {
                                conversationsTemp.add(con)
                            }
                        }
                    }

                    // the customer service conversation always comes first
                    if (tempConversation != null) {
                        this@ConversionsFragment.conversations.add(tempConversation!!)
                    } else {
                        addServiceConversation()
                    }
                    this@ConversionsFragment.conversations.addAll(conversationsTemp)
                }
                conversationsAdapter.notifyDataSetChanged()
                // If the SDK returns null, the list stays empty after clearing, and this adds the
                // placeholder. As a result, every successful load shows at least one entry.
                if (this@ConversionsFragment.conversations.isEmpty()) {
                    addServiceConversation()
                }
            }

            override fun onError(errorCode: RongIMClient.ErrorCode) {
                setRefreshing(false)
            }

        }, Conversation.ConversationType.PRIVATE)
    }

    /**
     * Builds a local placeholder conversation with target "000000". The item click handler
     * redirects this target to serviceId before a chat is opened, and its portrait is set from a
     * resource URI.
     */
    private fun addServiceConversation() {
        val conversation = Conversation()
        conversation.targetId = "000000"
        conversation.setSenderUserName("面具社区客服")
        conversation.setConversationTitle("点击联系客服")
        conversation.conversationType = Conversation.ConversationType.PRIVATE
        conversation.portraitUrl = "res:///2131558578"
        conversations.add(conversation)
    }

    override fun pullDownRefresh() {
        super.pullDownRefresh()
        loadConversations()
    }
}
