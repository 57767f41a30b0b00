/*
 * Turns commenting on or off for the party with this id.
 */
package cn.solvivan.android.models

data class SetActivityCommentRequest(
    var id: Int? = null,
    var can_comment: Boolean? = null,
    var method: String? = null,
    var resolver: String? = null,
    var returns: String? = null
)
