package cn.solvivan.android.models

/**
 * One page of the users list, filtered by sex, city and a nickname to search for; an empty filter
 * leaves that filter out.
 */
data class UsersPage(
    var page: Int? = null,
    var per: Int? = null,
    var gender: String? = null,
    var location_name: String? = null,
    var keyword: String? = null,
    var method: String? = null,
    var resolver: String? = null,
    var returns: String? = null
)
