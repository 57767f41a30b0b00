/*
 * A post stored by Realm, which reads and writes each private field through its getter and setter
 * pair, so every field has both and holds no logic. userId and topicId are plain numbers, and
 * nothing here checks that they point at a stored user or topic.
 */
package com.obnolia.wb58cs.model_x;

import io.realm.RealmObject;

/**
 * Stored by Realm: a post of the plaza (topicId 2222) or of a topic.
 */
public class TopicCircleModel extends RealmObject {
    /**
     * A plain long with no primary-key annotation, so Realm itself does not stop two posts from
     * sharing an id.
     */
    private long id;
    private long userId;
    private long topicId;
    private boolean blackList;
    private String img;
    private String content;
    /**
     * setLikes takes any int, zero and negatives included.
     */
    private int likes;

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

    public long getTopicId() {
        return topicId;
    }

    public void setTopicId(long topicId) {
        this.topicId = topicId;
    }

    public boolean isBlackList() {
        return blackList;
    }

    public void setBlackList(boolean blackList) {
        this.blackList = blackList;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getLikes() {
        return likes;
    }

    public void setLikes(int likes) {
        this.likes = likes;
    }
}
