/*
 * Persists one chat line in Realm as a mutable row. Its conversation is linked through a stored
 * id, not a Realm relation.
 */
package com.obnolia.wb58cs.model_x;

import io.realm.RealmObject;

/**
 * Stored by Realm: one chat line of a conversation (chatId is the MessageModel id).
 */
public class ChatModel extends RealmObject {
    private long id;
    private long chatId;
    private long userId;
    private String content;
    private long createTime;

    /**
     * Realm routes a managed object's accessors to the database, so the setters here need an open
     * write transaction.
     */
    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getChatId() {
        return chatId;
    }

    public void setChatId(long chatId) {
        this.chatId = chatId;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }
}
