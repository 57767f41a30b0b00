/*
 * Holds one picture url of a post as a single mutable field.
 */
package com.obnolia.wb58cs.model_x;

/**
 * A picture of a circle post.
 */
public class CircleResourceVo {
    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
