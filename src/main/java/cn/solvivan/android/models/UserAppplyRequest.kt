/*
 * Request naming user_id with an img value, plus method, resolver, returns.
 */
package cn.solvivan.android.models

data class UserAppplyRequest(
    var user_id: Int? = null,
    var img: String? = null,
    var method: String? = null,
    var resolver: String? = null,
    var returns: String? = null
)
