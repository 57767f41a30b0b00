/*
 * Holds the data part of a version-check reply once it is read out of NetWordResult. The fields
 * keep the snake_case of the JSON keys, because a reflection-based parser such as Gson matches
 * keys to field names unless told otherwise, and the accessors follow those names.
 */
package com.obnolia.wb58cs.model_x;

/**
 * The data of a checkAppVersion answer.
 */
public class UpdateModel {
    private String title;
    /**
     * A plain string; nothing here checks that it is present or well formed.
     */
    private String app_download_url;
    /**
     * Kept as text rather than a boolean or number, so any test a caller makes on it is a string
     * comparison.
     */
    private String app_channel_status;
    private String description;
    private String background_image;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getApp_download_url() {
        return app_download_url;
    }

    public void setApp_download_url(String app_download_url) {
        this.app_download_url = app_download_url;
    }

    public String getApp_channel_status() {
        return app_channel_status;
    }

    public void setApp_channel_status(String app_channel_status) {
        this.app_channel_status = app_channel_status;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getBackground_image() {
        return background_image;
    }

    public void setBackground_image(String background_image) {
        this.background_image = background_image;
    }
}
