package cn.solvivan.android.models

/**
 * Gson leaves null fields out of the body, so a request sends only what its caller set.
 */
data class CommonRequest(
    var method: String? = null,
    var resolver: String? = null,
    var returns: String? = null
)
