/*
 * Reuses PayChoiceDialog with recharge labels; setCallback is setDialogListener under another
 * name.
 */
package cn.solvivan.android.dialogs

/**
 * Gold coin recharge: the callback gets 1 for WeChat or 2 for Alipay with its name, then the dialog closes.
 */
class ChargeDialog : PayChoiceDialog("微信支付", "支付宝支付", "充值金币") {

    fun setCallback(l: (p: Int, s: String?) -> Unit) = setDialogListener(l)
}
