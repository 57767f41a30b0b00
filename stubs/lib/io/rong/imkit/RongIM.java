// Stand-in for RongCloud IMKit's RongIM, an IM service that is not rebuilt: it keeps the conversations
// started (target id and title) in memory, with no messages, and opens a chat with the IM kit's
// conversation Uri, which no screen of this app handles.
package io.rong.imkit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import io.rong.imkit.userInfoCache.RongUserInfoManager;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.UserInfo;

public class RongIM {
    private static final RongIM INSTANCE = new RongIM();
    private final List<Conversation> conversations = new ArrayList<>();

    public static RongIM getInstance() {
        return INSTANCE;
    }

    /** The stand-in takes the token as the user's id; an empty token is refused. */
    public static void connect(String token, RongIMClient.ConnectCallback callback) {
        if (token == null || token.isEmpty()) {
            callback.onTokenIncorrect();
            return;
        }
        // The callback runs before connect returns, where IMKit answers later, once its connection
        // is made.
        callback.onSuccess(token);
    }

    /** The conversations of the given types, the latest first. */
    public synchronized void getConversationList(RongIMClient.ResultCallback<List<Conversation>> callback,
                                                 Conversation.ConversationType... types) {
        List<Conversation.ConversationType> wanted = Arrays.asList(types);
        List<Conversation> list = new ArrayList<>();
        for (Conversation c : conversations) {
            if (wanted.contains(c.getConversationType())) list.add(c);
        }
        list.sort((a, b) -> Long.compare(b.getSentTime(), a.getSentTime()));
        callback.onSuccess(list);
    }

    public synchronized void removeConversation(Conversation.ConversationType type, String targetId,
                                                RongIMClient.ResultCallback<Boolean> callback) {
        Conversation found = find(type, targetId);
        if (found != null) conversations.remove(found);
        if (callback != null) callback.onSuccess(found != null);
    }

    public void refreshUserInfoCache(UserInfo info) {
        RongUserInfoManager.getInstance().setUserInfo(info);
    }

    /**
     * Keeps the conversation (a new one joins the list) and opens the chat as the IM kit does: a VIEW
     * intent for rong://<package>/conversation/<type>.
     */
    public void startConversation(Context context, Conversation.ConversationType type, String targetId, String title) {
        synchronized (this) {
            if (find(type, targetId) == null) {
                Conversation started = new Conversation();
                started.setConversationType(type);
                started.setTargetId(targetId);
                started.setConversationTitle(title);
                // The start time is used as the sent time, since no message is ever sent; it
                // orders getConversationList and does not change when the same chat is opened
                // again.
                started.setSentTime(System.currentTimeMillis());
                conversations.add(started);
            }
        }
        Uri.Builder uri = Uri.parse("rong://" + context.getPackageName()).buildUpon()
                .appendPath("conversation").appendPath(type.name().toLowerCase(Locale.ROOT))
                .appendQueryParameter("targetId", targetId);
        if (title != null) uri.appendQueryParameter("title", title);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri.build());
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    private Conversation find(Conversation.ConversationType type, String targetId) {
        for (Conversation c : conversations) {
            if (c.getConversationType() == type && c.getTargetId().equals(targetId)) return c;
        }
        return null;
    }
}
