/*
 * Marks the party with this id as over, or not over.
 */
package cn.solvivan.android.models

data class SetActivityOverRequest(
    var id: Int? = null,
    var is_over: Boolean? = null,
    var method: String? = null,
    var resolver: String? = null,
    var returns: String? = null
)
