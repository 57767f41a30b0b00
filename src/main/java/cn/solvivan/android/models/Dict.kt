package cn.solvivan.android.models

// A tag shown in a speed-date row
class Dict {
    var name: String? = ""
    var isSelect: Boolean = false
}
