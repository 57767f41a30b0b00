package cn.solvivan.android.models

/** A report on a user: who, and why. */
data class ReportUserRequest(
    var user_id: Int? = null,
    var content: String? = null,
    var method: String? = null,
    var resolver: String? = null,
    var returns: String? = null
)
