package cn.solvivan.android.models

// need_permit: others see my profile only after I accept their application
data class UserPrivateSettingRequest(
    var need_permit: Boolean? = null,
    var method: String? = null,
    var resolver: String? = null,
    var returns: String? = null
)
