/*
 * A Kotlin object that wraps Umeng social with installed-app checks and a web-link share.
 * isWeiboInstalled is the same check as isSinaInstalled under another name. shareWeb builds a web
 * card from the link, title, description and thumbnail. It then hands the card to ShareAction for
 * the chosen platform, and the caller's listener receives the outcome.
 */
package com.social.share

import android.app.Activity
import com.umeng.socialize.ShareAction
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import com.umeng.socialize.media.UMWeb

/** The app's wrapper over Umeng social: platform checks before a sign-in, and a web-page share. */
object ShareUtils {
    fun isQQInstalled(activity: Activity): Boolean = UMShareAPI.get(activity).isInstall(activity, SHARE_MEDIA.QQ)

    fun isSinaInstalled(activity: Activity): Boolean = UMShareAPI.get(activity).isInstall(activity, SHARE_MEDIA.SINA)

    fun isWeiboInstalled(activity: Activity): Boolean = isSinaInstalled(activity)

    fun shareWeb(activity: Activity, platform: SHARE_MEDIA, title: String, description: String, url: String,
                 image: UMImage, listener: UMShareListener) {
        val web = UMWeb(url)
        web.setTitle(title)
        web.setDescription(description)
        web.setThumb(image)
        ShareAction(activity).setPlatform(platform).withMedia(web).setCallback(listener).share()
    }
}
