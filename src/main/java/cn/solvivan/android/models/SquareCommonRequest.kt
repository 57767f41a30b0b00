/*
 * The shared id-only request; BlacklistActivity sends it for outFromBlackList.
 */
package cn.solvivan.android.models

data class SquareCommonRequest(
    var id: Int? = null,
    var method: String? = null,
    var resolver: String? = null,
    var returns: String? = null
)
