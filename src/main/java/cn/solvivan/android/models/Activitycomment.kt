package cn.solvivan.android.models

/**
 * A comment on a party; to_who_id names the user it replies to, if any.
 */
data class Activitycomment(
    var activity_id: Int? = null,
    var content: String? = null,
    var to_who_id: String? = null,
    var method: String? = null,
    var resolver: String? = null,
    var returns: String? = null
)
