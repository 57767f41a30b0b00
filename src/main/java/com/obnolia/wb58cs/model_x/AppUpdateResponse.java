/*
 * Carries one app update offer as mutable fields, each with a getter and a setter, and has no
 * behaviour of its own.
 */
package com.obnolia.wb58cs.model_x;

/**
 * What UpdateDialog shows and downloads.
 */
public class AppUpdateResponse {
    private String title;
    private String url;
    /**
     * Unlike the String fields, which start as null, force starts as false when it is never set.
     */
    private boolean force;
    private String tip;
    private String background;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * The getter is named isForce, the JavaBeans form for a boolean property.
     */
    public boolean isForce() {
        return force;
    }

    public void setForce(boolean force) {
        this.force = force;
    }

    public String getTip() {
        return tip;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    public String getBackground() {
        return background;
    }

    public void setBackground(String background) {
        this.background = background;
    }
}
