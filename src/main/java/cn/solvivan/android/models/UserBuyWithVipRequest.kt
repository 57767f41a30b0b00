/*
 * Orders goodable_id of kind goodable_type; BuyVipActivity sends type "Vip".
 */
package cn.solvivan.android.models

data class UserBuyWithVipRequest(
    var goodable_id: Int? = null,
    var goodable_type: String? = null,
    var method: String? = null,
    var resolver: String? = null,
    var returns: String? = null
)
