package cn.solvivan.android.dialogs

/**
 * The pay type: the listener gets 1 for WeChat or 2 for Alipay with its name, then the dialog closes.
 */
class PayTypeDialog : PayChoiceDialog("微信支付", "支付宝支付", "选择支付方式")
