/*
 * Holds one user's profile, account and chat settings as nullable properties, passed between
 * Android components by Parcel and also serializable. Only id is in the primary constructor, and
 * every other property starts from its declared default. The Parcel constructor reads back, in the
 * same order, the subset of properties that writeToParcel writes, and CREATOR sends the framework
 * to that constructor. Identity rests on id alone, and the string-returning methods give fixed
 * field-name lists that never read instance state.
 */
package cn.solvivan.android.models

import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable

/**
 * Only id sits in the primary constructor, so the generated copy and component functions carry id
 * alone; the other properties of a copy start from their declared defaults.
 */
data class User(
        //### 基础信息
        var id: String? = ""
) : Parcelable, Serializable {
        val phone: String? = ""
        val status: String? = ""
        val token: String? = ""
        var has_password: Boolean? = false
        var nickname: String? = ""

        var avatar_url: String? = ""
        val job: String? = ""
        var age: Int? = 0
        val location: String? = ""
        val gender: String? = ""
        var distance_number:Int? = 0

        //### 附加字段
        var last_login_time_show_number: Long? = 0L
        var is_marked: Boolean? = false
        var need_permit: Boolean? = false
        var auth: Int? = 0
        var isVip: Boolean? = false
        var image_count: Int? = 0
        var height: Int? = 0
        var weight: Int? = 0
        val bust_show: String? = ""
        val meet_range: String? = ""
        val description: String? = ""
        val meet_requirement: String? = ""
        val meet_items: String? = ""
        val auth_way: String? = ""
        val permit_status: String? = ""

        //## 聊天
        var meet_price: Float? = 0.0f
        var qq: String? = ""
        val wx_chat: String? = ""
        var check_lock: Boolean? = false

        //## 设置
        var comment_status: Boolean? = false


        //###  相册
        var album_price: Float? = 0.0f
        var album_info: Album? = null

        //### 账户
        var zfb: AliAccounts? = null
        var click_number: Int? = 0/*点击次数*/
        var destroy_count: Int? = 0
        var cach: Float? = 0.0f
        var first_login_time_show_number: Long? = 0L
        var group_id: Int? = 0
        var rong_token: String? = ""

        var black: Boolean? = false
        var number_remaind: Int? = 0
        var money_package_money: Float? = 0.0f
        var money_package_time_number: Long? = 0L
        val ids: String? = ""
        val buId: String? = ""
        var nickName: String? = ""
        val vip: Int? = 0
        val authe: Int? = 0
        var pic: String? = ""
        var city: String? = ""
        val online: Int? = 0
        var profession: String? = ""
        val accessToken: String? = ""
        val username: String? = ""
        val signStar: String? = ""
        val reason: String? = ""
        val apptoken: String? = ""
        /**
         * This custom getter, like several below it, turns a null backing value into a fallback,
         * so readers get "" here instead of null even though the type stays nullable.
         */
        val affectivestate: String? = ""
        get() = field ?: ""
        val sex: String? = ""
        get() = field ?: ""
        val userpic: String? = ""
        /**
         * Here the fallback is "0": a null stored value reads as "0", while the default empty
         * string is returned unchanged.
         */
        val cardpic: String? = ""
        get() = field ?: "0"
        val bwh: String? = ""
        get() = field ?: "0"
        val hope: String? = ""
        val birthday: String? = ""
        val selftag: String? = ""
        val hopetag: String? = ""
        val content: String? = ""
        val other: String? = ""
        val otherdesc: String? = ""
        val ismember: String? = ""
        val userLevel: String? = ""
        val gold: Long? = 0
        get() = field ?: 0
        val citys: String? = ""
        val videoState: String? = ""
        val realName: String? = ""
        /**
         * State defaults to -1, and a null stored value also reads as -1.
         */
        val state: Int? = -1
        get() = field ?: -1
        val isNew: Int? = 0
        val followNum: Int? = 0
        get() = field ?: 0
        val followMeNum: Int? = 0
        get() = field ?: 0
        val isFollow: String? = ""
        val userZFB : String?=""
        get() = field ?: ""

    /**
     * Reads values in exactly the order writeToParcel writes them; a Parcel holds no field names,
     * so reordering either side shifts every later value. Properties not in that list, including
     * every val other than id, keep their declared defaults after unparceling.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString()) {
        // readValue returns the boxed object that writeValue stored, including null; the safe cast
        // also yields null if the stored type does not match.
        has_password = parcel.readValue(Boolean::class.java.classLoader) as? Boolean
        nickname = parcel.readString()
        age = parcel.readValue(Int::class.java.classLoader) as? Int
        distance_number = parcel.readValue(Int::class.java.classLoader) as? Int
        last_login_time_show_number = parcel.readValue(Long::class.java.classLoader) as? Long
        is_marked = parcel.readValue(Boolean::class.java.classLoader) as? Boolean
        need_permit = parcel.readValue(Boolean::class.java.classLoader) as? Boolean
        // Album's class loader is passed so its own Parcelable creator can be found; a null
        // album_info written by writeParcelable comes back as null.
        album_info = parcel.readParcelable(Album::class.java.classLoader)
        auth = parcel.readValue(Int::class.java.classLoader) as? Int
        isVip = parcel.readValue(Boolean::class.java.classLoader) as? Boolean
        image_count = parcel.readValue(Int::class.java.classLoader) as? Int
        height = parcel.readValue(Int::class.java.classLoader) as? Int
        weight = parcel.readValue(Int::class.java.classLoader) as? Int
        meet_price = parcel.readValue(Float::class.java.classLoader) as? Float
        qq = parcel.readString()
        check_lock = parcel.readValue(Boolean::class.java.classLoader) as? Boolean
        comment_status = parcel.readValue(Boolean::class.java.classLoader) as? Boolean
        // nickName and nickname are separate properties, and both are parcelled.
        nickName = parcel.readString()
        pic = parcel.readString()
        city = parcel.readString()
        profession = parcel.readString()
    }

    /**
     * Any property added here must be read at the matching position in the Parcel constructor.
     * writeValue is used for the nullable numbers and booleans because it records a type tag and
     * can store null, which writeInt or writeByte cannot.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeValue(has_password)
        parcel.writeString(nickname)
        parcel.writeValue(age)
        parcel.writeValue(distance_number)
        parcel.writeValue(last_login_time_show_number)
        parcel.writeValue(is_marked)
        parcel.writeValue(need_permit)
        parcel.writeParcelable(album_info, flags)
        parcel.writeValue(auth)
        parcel.writeValue(isVip)
        parcel.writeValue(image_count)
        parcel.writeValue(height)
        parcel.writeValue(weight)
        parcel.writeValue(meet_price)
        parcel.writeString(qq)
        parcel.writeValue(check_lock)
        parcel.writeValue(comment_status)
        parcel.writeString(nickName)
        parcel.writeString(pic)
        parcel.writeString(city)
        parcel.writeString(profession)
    }

    /**
     * Zero states that the parcel carries no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Two users are equal when their ids match, whatever their other properties hold; two users
     * whose ids are both null are also equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is User) return false

        return id == other.id
    }

    /**
     * Hashes id only, so it stays consistent with equals; a null id hashes to 0.
     */
    override fun hashCode(): Int {
        return id?.hashCode() ?: 0
    }

    /**
     * Returns a constant brace-nested list of field names, with inner blocks for album_info and
     * its albumImgs; the result never depends on this instance.
     */
    fun toDetailsResult(): String {
        return " result:user{ meet_items number_remaind black comment_status gender isVip qq  wx_chat meet_price check_lock permit_status auth_way id auth meet_requirement description nickname avatar_url job age location height " +
                "weight bust_show last_login_time_show_number distance_number is_marked meet_range  " +
                " album_info{ id price haveBuy  albumImgs{ haveBuy url_slim id url image_type_all} }}"
    }

    fun toEditUserInfoResult(): String {
        return " result:result{ description meet_price qq wx_chat nickname avatar_url age job meet_range meet_requirement meet_items bust_show weight height}"
    }

    fun toImagesResult(): String {
        return " result:user{ album_info{ price  albumImgs{ haveBuy url_slim id url image_type_all }}}"
    }

    /**
     * Unlike the single-user templates, this one nests users inside results, listing the fields
     * shown for each entry of a page.
     */
    fun toPageResult(): String {
        return " result{ results:users{ distance_number album_price auth isVip  permit_status gender id nickname avatar_url image_count job age location is_marked  last_login_time_show_number need_permit distance_number  }}"
    }

    fun toPortionResult(): String {
        return "result{ qq  wx_chat meet_price}"
    }

    fun toRigsterString(): String {
        return " result{ rong_token avatar_url phone  id nickname  status  token has_password  gender isVip auth group_id}"
    }

    /**
     * Returns the same text as toRigsterString apart from the leading result:user label, so
     * printing or logging a User shows field names, not values.
     */
    override fun toString(): String {
        return " result:user{ rong_token avatar_url phone  id nickname  status  token has_password  gender isVip auth group_id}"
    }

    fun toTgResult(): String {
        return "result{ results:users{ id nickname  gender  avatar_url  first_login_time_show_number }}"
    }

    /**
     * Nests zfb with name and account, and album images with a key field that no other template
     * here requests.
     */
    fun toUserInfoResult(): String {
        return " result:result{ zfb{ name account  } cach phone click_number destroy_count gender isVip  permit_status auth_way id " +
                "auth meet_requirement description nickname avatar_url job age location  meet_range   album_info{ albumImgs{ id url url_slim image_type_all key} }}"
    }

    fun toUserInfoRong(): String {
        return " result:user{  id  nickname avatar_url }"
    }

    /**
     * Naming the companion CREATOR exposes it as the static CREATOR field that Android looks up to
     * rebuild a User from a Parcel.
     */
    companion object CREATOR : Parcelable.Creator<User> {
        override fun createFromParcel(parcel: Parcel): User {
            return User(parcel)
        }

        /**
         * Returns an array of the requested size with every slot null, for the framework to fill.
         */
        override fun newArray(size: Int): Array<User?> {
            return arrayOfNulls(size)
        }
    }


}
