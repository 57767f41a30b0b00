package cn.solvivan.android.models

// The Alipay account that withdrawals are paid to
data class ZfbRequest(
    var name: String? = null,
    var account: String? = null,
    var method: String? = null,
    var resolver: String? = null,
    var returns: String? = null
)
