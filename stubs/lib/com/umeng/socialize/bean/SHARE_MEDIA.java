// Stand-in for Umeng social's SHARE_MEDIA: the sign-in and share platforms the party app names.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    /**
     * Only these four of the library's many platforms.
     */
    QQ, SINA, WEIXIN, WEIXIN_CIRCLE
}
