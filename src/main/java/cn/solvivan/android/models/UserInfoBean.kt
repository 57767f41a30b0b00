/*
 * Holds a user's profile for Gson. Only ids sits in the constructor, so the data class's equals,
 * hashCode, copy and toString use ids alone. The other fields are mutable body properties set
 * after construction.
 */
package cn.solvivan.android.models

import com.google.gson.annotations.Expose

// 个人信息
data class UserInfoBean (
    @Expose
    val ids: String? = ""
) {
    @Expose
    var nickname: String? = null
    @Expose
    var username: String? = null
    @Expose
    var gender: String? = null
    @Expose
    var avatar: String? = null
    // Never returns null: an unset tag reads as an empty string
    @Expose
    var selftag: String? = null
        get() = field ?: ""
    /**
     * Like selftag, the getter maps null to an empty string. Gson reads the backing field
     * directly, though, so serialized JSON can still hold null here.
     */
    @Expose
    var hopetag: String? = null
        get() = field ?: ""
    /**
     * Starts at 0 rather than null, even though the type is nullable.
     */
    @Expose
    var age: Int? = 0
    @Expose
    var resolver: String? = ""

    @Expose
    var weight: String? = null
    @Expose
    var height: String? = null

    @Expose
    var method: String? = null
    @Expose
    var wx_chat: String? = null
    @Expose
    var qq: String? = null
    @Expose
    var userZFB: String? = null
    @Expose
    var tg_code: String? = null
    @Expose
    var description: String? = null

    @Expose
    var affectivestate: String? = null
    @Expose
    var returns: String? = null
    @Expose
    var city: String? = null
    @Expose
    var hope: String? = null
    @Expose
    var job: String? = null

    @Expose
    var birthday: String? = null
    @Expose
    var content: String? = null
    @Expose
    var bwh: String? = null
    @Expose
    var meet_requirement: String? = null
}
