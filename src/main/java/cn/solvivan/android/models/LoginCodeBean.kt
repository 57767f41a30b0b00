/*
 * Login with phone and SMS code, also sending last_location_j and last_location_w as strings.
 */
package cn.solvivan.android.models

data class LoginCodeBean(
    var phone: String? = null,
    var code: String? = null,
    var last_location_j: String? = null,
    var last_location_w: String? = null,
    var method: String? = null,
    var resolver: String? = null,
    var returns: String? = null
)
