/*
 * Serializable so it can travel in an Intent or Bundle with its users.
 */
package cn.solvivan.android.models

import java.io.Serializable

// The red packet of a party (Trend.activity_money)
class RedPacket : Serializable {
    var id: String? = ""
    var is_over: Boolean? = false
    var money_users: ArrayList<User>? = ArrayList()
}
