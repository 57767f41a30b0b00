package cn.solvivan.android.models

/**
 * One page of the sign-ups to party id.
 */
data class ActivityAppliesRequest(
    var id: Int? = null,
    var page: Int? = null,
    var per: Int? = null,
    var method: String? = null,
    var resolver: String? = null,
    var returns: String? = null
)
