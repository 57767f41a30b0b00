/*
 * Holds the parsed initData reply and builds the field selections sent with it; each selection
 * names only fields declared here at top level.
 */
package cn.solvivan.android.models

/**
 * The initData reply. Each of the three selections below asks only for what its callers read.
 */
class BaseData {
    var base_setting: BaseSetting? = null
    var mstr_step: Int? = 0
    /**
     * The only nullable list, so readers must handle null, as CitiesSubscriber does.
     */
    var district: ArrayList<District>? = ArrayList()
    var job_profession: ArrayList<Profession> = ArrayList()
    var gender_tag: ArrayList<String> = ArrayList()

    fun baseSetting(): String {
        // Asks for base_setting only, none of the lists.
        return "result{ base_setting{ activity_price user_details_price kefu_id share_url user_detail_share_url min_tx_amount user_agreement_url user_privacy_agreement need_invite_code }}"
    }

    fun citiesToString(): String {
        return "result{ district{ name children{ name }}}"
    }

    // Returns the selection for the registration form, not this object's state
    override fun toString(): String {
        return "result{ mstr_step gender_tag district{ name children{ name }} job_profession{ name children{ name }}}"
    }
}
