/*
 * Names one received comment by id and supplies its query selection.
 */
package cn.solvivan.android.models

data class Evaluate(val id: String? = "") {
    // Returns the selection for a user's received comments, not this object's state
    override fun toString(): String {
        return "result{ id content }"
    }
}
