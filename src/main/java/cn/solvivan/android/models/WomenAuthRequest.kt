/*
 * Request sending video, video_cover and img strings with the method, resolver, returns triple.
 */
package cn.solvivan.android.models

data class WomenAuthRequest(
    var video: String? = null,
    // The cover's key, which WomenAuthFlatMap adds
    var video_cover: String? = null,
    var img: String? = null,
    var method: String? = null,
    var resolver: String? = null,
    var returns: String? = null
)
