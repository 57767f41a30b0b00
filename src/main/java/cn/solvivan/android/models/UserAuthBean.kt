/*
 * Carries a user's authentication details as a data object, with each property marked @Expose so
 * Gson can read and write it when its exposed-only setting is on.
 */
package cn.solvivan.android.models

import com.google.gson.annotations.Expose

// Only ids is a constructor property, so equals, hashCode, toString and copy use ids alone.
data class UserAuthBean(
    @Expose
    val ids: String? = ""
) {
    @Expose
    var code: String? = ""
    @Expose
    var image_count: Int? = 0
    @Expose
    var auth_status: String? = ""
    @Expose
    var auth_way: String? = ""
    @Expose
    var video_url: String? = ""
    @Expose
    var video_cover_url: String? = ""
    @Expose
    var img_url: String? = ""
    /**
     * These four picture and description fields start as null, while the string fields above start
     * as empty strings.
     */
    @Expose
    var cardpic: String? = null
    @Expose
    var userpic: String? = null
    @Expose
    var other: String? = null
    @Expose
    var otherdesc: String? = null
    @Expose
    var auth: Int? = 0
    @Expose
    var sex: Int? = 0

    /**
     * Builds its text only from constant string pieces and reads no property, so every call
     * returns the same fixed text.
     */
    fun toResult(): String {
        return "result{ code " +
                " image_count" +
                " auth" +
                " img_url" +
                " auth_status" +
                " video_url" +
                " video_cover_url " +
                "auth_way}"
    }
}
