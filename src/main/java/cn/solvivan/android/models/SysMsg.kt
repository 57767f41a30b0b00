/*
 * Holds one message item filled by Gson, with every field defaulting to an empty string, zero,
 * false or null. The four methods return fixed query text naming the fields to fetch for each
 * message category, all nested under result and results and each asking for the pusher's
 * avatar_url, id and gender.
 */
package cn.solvivan.android.models

import com.google.gson.annotations.SerializedName

data class SysMsg(
        val id:String? = ""
){
    var pusher:User? = null
    var content:String? = ""
    /**
     * Filled from the JSON key created_at_show_number, which only system_messages requests.
     */
    @SerializedName("created_at_show_number") var time:Long? = 0
    var content_txt: String = ""
    var sentTime:String? = ""
    var is_me:Boolean? = false
    val ids:String? = ""
    /**
     * The JSON key title fills name.
     */
    @SerializedName("title") var name: String? = ""
    var username:String? = ""
    var userpic:String? = ""
    var ismember:Int? = 0
    // A missing unread count reads as 0
    @SerializedName("unReadNum") var count:Int? = 0
        get() = field ?: 0
    var state:Int? = 0
    var img:String? = ""
    val messageType:Int? = 0
    var m_type:String? = ""
    var activity_id:Int? = 0

    fun system_messages():String{
        return "result {  results:system_messages{ m_type id content created_at_show_number content_txt pusher{ avatar_url id gender } }}"
    }

    fun income_messages():String{
        // Selects created_at_show, which no field here is bound to, so time keeps its default.
        return "result {  results:income_messages{m_type id content created_at_show content_txt pusher{ avatar_url id gender }}}"
    }

    fun activity_messages():String{
        return "result {  results:activity_messages{ is_me activity_id m_type id content created_at_show content_txt pusher{ avatar_url id gender }}}"
    }

    fun comment_messages():String{
        return "result {  results:comment_messages{ m_type id content created_at_show content_txt pusher{ avatar_url id gender } }}"
    }
}
