/*
 * Body for creating a party: date, time, theme, text, place, two switches and photo keys.
 */
package cn.solvivan.android.models

/**
 * Date and time travel as separate strings.
 */
data class CreateActivityRequest(
    var activity_date: String? = null,
    var activity_theme: String? = null,
    var activity_time: String? = null,
    var content: String? = null,
    var hide_same_gender: Boolean? = null,
    var can_comment: Boolean? = null,
    var location_name: String? = null,
    // The uploaded photos' keys, which CreateSquareMapper adds
    var images: List<String>? = null,
    var method: String? = null,
    var resolver: String? = null,
    var returns: String? = null
)
