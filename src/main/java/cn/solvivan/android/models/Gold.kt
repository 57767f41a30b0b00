/*
 * A gold entry: a description and its creation time, both defaulted.
 */
package cn.solvivan.android.models

class Gold {
    var description: String? = ""
    var createTime: Long? = 0
}
