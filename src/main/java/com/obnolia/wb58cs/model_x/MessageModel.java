/*
 * Persists one conversation in Realm as a mutable row that points to other rows by id, not by
 * Realm relations.
 */
package com.obnolia.wb58cs.model_x;

import io.realm.RealmObject;

/**
 * Stored by Realm: a conversation of userId with toUserId; lastChatId is its newest ChatModel.
 */
public class MessageModel extends RealmObject {
    private long id;
    private long userId;
    private long toUserId;
    private long createTime;
    private long lastChatId;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public long getToUserId() {
        return toUserId;
    }

    public void setToUserId(long toUserId) {
        this.toUserId = toUserId;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getLastChatId() {
        return lastChatId;
    }

    /**
     * On a managed object this setter, like the others, needs an open write transaction.
     */
    public void setLastChatId(long lastChatId) {
        this.lastChatId = lastChatId;
    }
}
