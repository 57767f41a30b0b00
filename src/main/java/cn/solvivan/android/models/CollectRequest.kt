/*
 * Body naming a target by id and model.
 */
package cn.solvivan.android.models

data class CollectRequest(
    var id: Int? = null,
    var model: String? = null,
    var method: String? = null,
    var resolver: String? = null,
    var returns: String? = null
)
