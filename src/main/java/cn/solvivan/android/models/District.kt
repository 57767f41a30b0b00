/*
 * A two-level place tree: each city is itself a District, so one type serves both levels.
 */
package cn.solvivan.android.models

/**
 * A province with its cities as children. isSelected (1 = selected) is set only by the city
 * dialogs; equality stays by identity, so they can remove the very item that was tapped.
 */
class District {
    var name: String? = ""
    var children: ArrayList<District>? = ArrayList()
    var isSelected: Int? = 0
}
