/*
 * Same two-level tree shape as District: a trade's children are Profession items too.
 */
package cn.solvivan.android.models

/**
 * A trade with its jobs as children; isSelected (1 = selected) is set only by the dialog.
 */
class Profession {
    var name: String? = ""
    var children: ArrayList<Profession>? = ArrayList()
    var isSelected: Int? = 0
}
