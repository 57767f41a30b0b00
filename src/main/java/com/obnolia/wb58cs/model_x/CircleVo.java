/*
 * Holds a post's text and like count as mutable fields.
 */
package com.obnolia.wb58cs.model_x;

/**
 * The text and likes of a circle post.
 */
public class CircleVo {
    /**
     * Starts at 0; nothing here checks for negative counts.
     */
    private int likes;
    private String content;

    public int getLikes() {
        return likes;
    }

    public void setLikes(int likes) {
        this.likes = likes;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
