/*
 * Carries one comment with its author and recipient users, reply target and timestamp, and can
 * travel through an Android Parcel or Java serialization. writeToParcel and the Parcel constructor
 * share one fixed field order, which CREATOR relies on. Identity rests on ids, not on id.
 */
package cn.solvivan.android.models

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import java.io.Serializable

data class Comment(
    val ids: String? = "") : Parcelable, Serializable {

    @Expose
    var id: String? = ""

    @Expose
    var content: String? = ""

    @Expose
    var from_who_info: User? = null

    @Expose
    var to_who_info: User? = null
    var newsId: String? = ""

    var userName: String? = ""

    var createTime: Long? = 0

    //被回复人id
    var replyuserid: String? = ""

    //被回复人名称
    var replyusername: String? = ""

    var userId: String? = ""

    /**
     * Reads fields in exactly the order writeToParcel writes them, so reordering either side
     * shifts every later value.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()
    ) {
        id = parcel.readString()
        content = parcel.readString()
        from_who_info = parcel.readParcelable(User::class.java.classLoader)
        to_who_info = parcel.readParcelable(User::class.java.classLoader)
        newsId = parcel.readString()
        userName = parcel.readString()
        // A null createTime written by writeValue comes back as null, and the safe cast gives null
        // rather than throwing for any other type.
        createTime = parcel.readValue(Long::class.java.classLoader) as? Long
        replyuserid = parcel.readString()
        replyusername = parcel.readString()
        userId = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(ids)
        parcel.writeString(id)
        parcel.writeString(content)
        parcel.writeParcelable(from_who_info, flags)
        parcel.writeParcelable(to_who_info, flags)
        parcel.writeString(newsId)
        parcel.writeString(userName)
        parcel.writeValue(createTime)
        parcel.writeString(replyuserid)
        parcel.writeString(replyusername)
        parcel.writeString(userId)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Two comments with the same ids are equal, two null ids included, even if id or content
     * differ. hashCode follows the same rule.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other is Comment) {
            if (ids == other.ids) return true
        }
        return false
    }

    override fun hashCode(): Int {
        return ids?.hashCode() ?: 0
    }

    override fun toString(): String {
        return "Comment(ids=$ids)"
    }

    companion object CREATOR : Parcelable.Creator<Comment> {
        override fun createFromParcel(parcel: Parcel): Comment {
            return Comment(parcel)
        }

        override fun newArray(size: Int): Array<Comment?> {
            return arrayOfNulls(size)
        }
    }

}
