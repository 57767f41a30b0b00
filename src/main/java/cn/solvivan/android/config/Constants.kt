/*
 * Holds app-wide constants; here only the request method kinds.
 */
package cn.solvivan.android.config

object Constants {
    /** The kind of operation a request asks the server for, sent as its "method". */
    enum class Method { query, mutation }
}
