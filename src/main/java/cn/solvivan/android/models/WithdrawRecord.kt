/*
 * One past withdrawal: amount, account, status text and a numeric creation time.
 */
package cn.solvivan.android.models

class WithdrawRecord {
    var id: String? = ""
    var money: Float? = 0f
    var account: String? = ""
    var status_show: String? = ""
    var created_at_show_number: Long? = 0L
}
