/*
 * Report body for party activity_id; method, resolver and returns as in every request.
 */
package cn.solvivan.android.models

data class ActivityReportRequest(
    var activity_id: Int? = null,
    var content: String? = null,
    var method: String? = null,
    var resolver: String? = null,
    var returns: String? = null
)
