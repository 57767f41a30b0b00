/*
 * Request carrying a single Float amount, money, plus method, resolver, returns.
 */
package cn.solvivan.android.models

data class TxApplyRequest(
    var money: Float? = null,
    var method: String? = null,
    var resolver: String? = null,
    var returns: String? = null
)
