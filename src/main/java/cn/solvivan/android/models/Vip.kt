/*
 * isVip tells whether the current user is already a member; BuyVipActivity reads it from the first
 * product and stores it.
 */
package cn.solvivan.android.models

/**
 * A VIP product. isSelected is the list's own mark and never comes from the server.
 */
class Vip {
    var id: Int? = 0
    var name: String? = ""
    var real_price: Float? = 0f
    var price: Float? = 0f
    var discount: String? = ""
    var vip_discount: String? = ""
    var isVip: Boolean = false
    var if_priority: Boolean? = false
    var isSelected: Boolean = false
}
