/*
 * Holds one feed activity record, read by Gson, with three JSON keys mapped through
 * SerializedName, and Serializable so it can be passed whole. Only ids is a constructor parameter;
 * every other property lives in the body with a default. Equality and hashing rest on ids alone,
 * and toString and toUserTrends return fixed field-selection strings instead of the object's
 * values.
 */
package cn.solvivan.android.models

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class Trend(val ids: String? = "") : Serializable {
     val id: String? = ""
     var images: ArrayList<Album>?=ArrayList<Album>()
     var created_at_show_number: Long? = 0
     val activity_theme: String? = ""
     val content: String? = ""
     val activity_date_format: String? = ""
     val is_official: Boolean? = false
     val is_top: Boolean? = false
     var comment_count: Int? = 0
     var like_count: Int? = 0
     var join_count: Int? = 0
     var have_like: Boolean? = false
     var have_apply: Boolean? = false
     var can_comment: Boolean? = false
     var is_over: Boolean? = false
     var activity_type: Int? = 0
     var user: User? = null
   /**
    * Non-null list, empty by default; it is filled from the activity_comments key.
    */
   @SerializedName("activity_comments") val  commlist:ArrayList<Comment> =ArrayList<Comment>()
   val likeUsers:ArrayList<User> =ArrayList<User>()
   val userId: String? = ""
   var username: String? = ""
   @SerializedName("userpic")  var userPic: String? = ""
   val userBrithday: String? = ""
   val userPhone: String? = ""
   val userAffectivestate: String? = ""
        get() = field ?: "无"
   val state: String? = ""
   var isPay: Int? = 0
        get() = field ?: 0
   var activity_money: RedPacket? = null
   val goldNum: Int? = 0
        get() = field ?: 0
   val createTime: Long? = 0
   val sex: String? = ""
   var isVote: String? = ""
   var picurl: String? = ""
   val ismember: String? = ""
   var likeNum: Int? = 0
        get() = field ?: 0
   var commNum: Int? = 0
        get() = field ?: 0
   val citys: String? = ""
    val city: String? = ""
    /**
     * Two Trends are equal when their ids match, even if every other field differs; two with null
     * ids count as equal.
     */
    override fun equals(other: Any?): Boolean {
        return if (this === other) {
            true
        } else if (other is Trend) {
            this.ids == other.ids
        } else {
            false
        }
    }
    override fun hashCode(): Int {
        // Matches equals: a null ids hashes to 0, so all such Trends share one bucket.
        return if (this.ids != null) this.ids!!.hashCode() else 0
    }
    override fun toString(): String {
        // Ignores the object's state; the text lists the activities fields, with nested comment,
        // user and red packet fields, to request.
        return "result{ " +
                "results:activities{ activity_type can_comment have_apply id have_like images{ url  url_slim } activity_comments{id from_who_info{nickname id gender permit_status} content  to_who_info{nickname id gender permit_status}}  join_count like_count comment_count is_top is_official activity_date_format content activity_theme created_at_show_number  " +
                "user{ permit_status need_permit nickname avatar_url gender isVip auth id}" +
                "activity_money{id total_count money money_type is_over money_users{ avatar_url id money_package_money }} }} "
    }
    fun toUserTrends():String{
           // Differs from toString by also asking for is_over and likeUsers, and by requesting
           // only nickname and id for comment senders and receivers.
           return "result{ results:activities{ activity_type is_over can_comment have_apply id have_like images{ url  url_slim } likeUsers{id avatar_url gender need_permit permit_status}    activity_comments{id from_who_info{nickname id } content  to_who_info{nickname id}}  join_count like_count comment_count is_top is_official activity_date_format content activity_theme created_at_show_number  " +
                   "user{ permit_status need_permit nickname avatar_url gender isVip auth id} " +
                   " activity_money{id total_count money money_type is_over money_users{ avatar_url id money_package_money }}   }} "
    }
}
