package cn.solvivan.android.models

// The red packet of a party (Trend.activity_money)
class RedPacket {
    var id: String? = ""
    var is_over: Boolean? = false
    var money_users: ArrayList<User>? = ArrayList()
}
