/*
 * Filled from the token query's reply; token and key stay empty strings if the reply omits them.
 */
package cn.solvivan.android.models

// The upload token and the key the file is stored under
class QiniuBean {
    var token: String? = ""
    var key: String? = ""

    // Returns the selection for the token query, not this object's state
    override fun toString(): String {
        return "result{ token key }"
    }
}
