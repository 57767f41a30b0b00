/*
 * Request keyed by open_id, with last_location_j and last_location_w sent as strings.
 */
package cn.solvivan.android.models

data class RegisterQQWbRequest(
    var open_id: String? = null,
    var last_location_j: String? = null,
    var last_location_w: String? = null,
    var method: String? = null,
    var resolver: String? = null,
    var returns: String? = null
)
