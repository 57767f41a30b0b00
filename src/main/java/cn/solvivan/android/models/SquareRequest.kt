/*
 * One page of parties, with optional gender, sort, location_name, user_id and activity_id filters
 * alongside page and per.
 */
package cn.solvivan.android.models

data class SquareRequest(
    var page: Int? = null,
    var per: Int? = null,
    var gender: String? = null,
    var sort: String? = null,
    var location_name: String? = null,
    var user_id: String? = null,
    var activity_id: Int? = null,
    var method: String? = null,
    var resolver: String? = null,
    var returns: String? = null
)
