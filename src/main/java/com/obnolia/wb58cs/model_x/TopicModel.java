/*
 * A topic stored by Realm: an id and a title, with no checks on either.
 */
package com.obnolia.wb58cs.model_x;

import io.realm.RealmObject;

/**
 * Stored by Realm: a topic of the topic list.
 */
public class TopicModel extends RealmObject {
    /**
     * As in TopicCircleModel, the id has no primary-key annotation, so Realm does not enforce
     * uniqueness.
     */
    private long id;
    private String title;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
