/*
 * Holds one date posted by a user, filled from JSON by Gson, which sets fields by reflection, so
 * the vals in the body still receive server values; only id is a constructor parameter, and it is
 * read from the key "ids".
 */
package cn.solvivan.android.models

import com.google.gson.annotations.SerializedName

/**
 * 速配-速约
 */
data class SpeedDate(
    @SerializedName("ids") val id: String? = "" //约会id
) {
    val userId: String? = "" //约会发起人id
    /**
     * This getter returns "" when the JSON gives null, while properties without such a getter,
     * like userId, can return null.
     */
    val username: String? = "" // 发起人昵称
        get() = field ?: ""
    val userpic: String? = "" // 发起人头像
    val userPhone: String? = "" // 发起人电话
        get() = field ?: ""
    /**
     * Read from the JSON key "affectivestate", not the property name.
     */
    @SerializedName("affectivestate")
    val userAffectivestate: String? = "" // 发起人情感状态（0，单身；1，恋爱中）
        get() = field ?: ""
    val userSex: String? = "" // 发起人性别（0，女；1，男）
        get() = field ?: ""
    val userBrithday: String? = "" // 发起人生日--》yyyy-mm-dd
        get() = field ?: ""
    val ismember: String? = "" // 是否会员（0，否；1，是）
    val title: String? = "" // 约会标题（活动标题）
    val description: String? = "" // 约会简介（活动简介）
        get() = field ?: ""
    val city: String? = "" // 所在城市
    val tags: String? = "" // 标签，以#开头，以#分割其他标签
        get() = field ?: ""
    val pic1: String? = "" // 图片
        get() = field ?: ""
    val sex: String? = "" // 性别（0，女；1，男）
        get() = field ?: ""
    val dateStr: String? = "" // 日期---》yyyy-mm-dd HH:mm:ss
        get() = field ?: ""
    /**
     * Has no null-replacing getter, so a JSON null stays null.
     */
    val createTime: Long? = 0 // 创建时间--》时间戳
    val goldNum: String? = "" // 收到金币数
        get() = field ?: ""
}
