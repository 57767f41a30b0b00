/*
 * Builds the pay-or-join texts for PayChoiceDialog: price 9.9 gives "付费查看（¥9.9）", 0 or less leaves
 * the price out, and any vipTipType but 1 gives the contacts title.
 */
package cn.solvivan.android.dialogs

/**
 * A non-member's way to a user's contacts (vipTipType 0) or album (1): the listener gets 1 to pay
 * for this item or 2 to become a member, then the dialog closes. num is kept as the callers give it.
 */
class PayOptionDialog(name: String = "", avatar: String = "", val num: Int? = 0, vipTipType: Int = 0, price: Float = 0f) :
    PayChoiceDialog(if (price > 0) "付费查看（¥$price）" else "付费查看", "成为会员，免费查看",
        if (vipTipType == 1) "${name}的相册需付费查看" else "查看${name}的联系方式") {

    fun setListener(l: (p1: Int, p2: String?) -> Unit) = setDialogListener(l)
}
