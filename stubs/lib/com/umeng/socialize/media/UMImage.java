// Stand-in for Umeng social's UMImage: a picture, by URL, to go with a share.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {
    private final String url;

    public UMImage(Context context, String url) {
        // The context is ignored and the url is only kept; no image is loaded.
        this.url = url;
    }
}
