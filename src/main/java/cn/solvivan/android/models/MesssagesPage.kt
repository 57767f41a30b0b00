/*
 * Asks for one page of messages: page number and per-page count.
 */
package cn.solvivan.android.models

data class MesssagesPage(
    var page: Int? = null,
    var per: Int? = null,
    var method: String? = null,
    var resolver: String? = null,
    var returns: String? = null
)
