package cn.solvivan.android.models

/**
 * One page of a list; type tells markAndBlackListUsers which list ("mark" or "black").
 */
data class CommonPageRequest(
    var page: Int? = null,
    var per: Int? = null,
    var type: String? = null,
    var method: String? = null,
    var resolver: String? = null,
    var returns: String? = null
)
