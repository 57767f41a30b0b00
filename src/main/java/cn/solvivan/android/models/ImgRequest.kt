/*
 * Image request: id, key and image_type, plus the method/resolver/returns triple.
 */
package cn.solvivan.android.models

data class ImgRequest(
    var id: Int? = null,
    var key: String? = null,
    var image_type: String? = null,
    var method: String? = null,
    var resolver: String? = null,
    var returns: String? = null
)
