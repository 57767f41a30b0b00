package cn.solvivan.android.models

/**
 * Accepts (pass 1) or refuses (pass 2) the application id.
 */
data class DealUserDetailsApplyRequest(
    var id: Int? = null,
    var pass: Int? = null,
    var method: String? = null,
    var resolver: String? = null,
    var returns: String? = null
)
