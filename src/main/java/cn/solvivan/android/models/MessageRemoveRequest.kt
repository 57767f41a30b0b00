/*
 * Removes one message, chosen by id and message_type, from the server.
 */
package cn.solvivan.android.models

data class MessageRemoveRequest(
    var id: Int? = null,
    var message_type: String? = null,
    var method: String? = null,
    var resolver: String? = null,
    var returns: String? = null
)
