/*
 * Holds user profile fields as nullable properties marked with Gson's Expose annotation, so Gson
 * still handles them when it is set to skip unannotated fields.
 */
package cn.solvivan.android.models

import com.google.gson.annotations.Expose

data class UserInfoRequest(
    @Expose var avatar: String? = ""
) {
    /**
     * Only avatar is a constructor property, so equals, hashCode, toString and copy see avatar
     * alone.
     */
    @Expose
    var nickname: String? = null
    @Expose
    var age: Int? = 0
    @Expose
    var height: Int? = 0
    @Expose
    var weight: Int? = 0
    @Expose
    var bust: String? = ""
    @Expose
    var meet_price: Float? = 0f
    @Expose
    var gender: String? = ""
    @Expose
    var job: String? = ""
    @Expose
    var meet_range: String? = ""
    @Expose
    var meet_requirement: String? = ""
    @Expose
    var meet_items: String? = ""
    @Expose
    var tg_code: String? = ""
    @Expose
    var description: String? = ""
    @Expose
    var wx_chat: String? = ""
    @Expose
    var qq: String? = ""
    @Expose
    open var resolver: String? = ""
    @Expose
    var method: String? = ""
    @Expose
    var returns: String? = ""
    @Expose
    var single: Boolean? = false
}
