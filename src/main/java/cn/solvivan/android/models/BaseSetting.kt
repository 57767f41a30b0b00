/*
 * Holds app-wide settings: two prices, the min_tx_amount threshold, share and agreement page URLs,
 * the kefu id and the invite-code flag.
 */
package cn.solvivan.android.models

class BaseSetting(
    val all: String = ""
) {
    var user_details_price: Float? = 0f

    var activity_price: Float? = 0f

    var min_tx_amount: Int? = 0

    val user_detail_share_url: String? = "" //个人资料分享页面模板url

    val share_url: String? = ""   //作品单独分享页面模板url

    val kefu_id: String? = ""//客服id

    val user_agreement_url: String? = ""//用户协议

    val user_privacy_agreement: String? = ""//隐私协议

    /**
     * Defaults to true unless set otherwise.
     */
    val need_invite_code:Boolean?=true

}
