/*
 * Album is an image-album record that Gson fills through its @Expose fields and that can travel
 * between Android components as a Parcelable or through Java serialization. Only ids and nine
 * other fields go into a Parcel, so the remaining fields come back as their defaults after
 * unparceling.
 */
package cn.solvivan.android.models

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import java.io.Serializable

/**
 * Identity rests on ids alone, because equals and hashCode ignore every other property. Two albums
 * with the same ids are equal even if their prices or urls differ.
 */
data class Album(@Expose val ids: String? = "") : Parcelable, Serializable {
    @Expose
    var id: String? = ""
    @Expose
    var price: Float? = 0f
    @Expose
    var url_slim: String? = ""
    @Expose
    var image_type_all: String? = ""
    @Expose
    var url: String? = ""
    @Expose
    var haveBuy: Boolean? = false
    @Expose
    var photoUrl: String? = ""
    var type: Int = 0
    @Expose
    var isPay: Int = 0
    @Expose
    var key: String? = ""
    var albumImgs: ArrayList<Album>? = ArrayList()
    val userId: String? = ""
    @Expose
    var photoAttr: String? = "0"
        get() {
            return field ?: "0"
        }
    @Expose
    var sortId: Int? = 0
        get() {
            return field ?: 0
        }
    @Expose
    var isfree: Int? = 0
        get() {
            return field ?: 0
        }


    /**
     * This reads in the same order that writeToParcel writes: ids first through the primary
     * constructor, then id through isPay. Reordering either side shifts every later value. price
     * and haveBuy use readValue with a safe cast, so a stored null stays null.
     */
    constructor(parcel: Parcel) : this(parcel.readString()) {
        id = parcel.readString()
        price = parcel.readValue(Float::class.java.classLoader) as? Float
        url_slim = parcel.readString()
        image_type_all = parcel.readString()
        url = parcel.readString()
        haveBuy = parcel.readValue(Boolean::class.java.classLoader) as? Boolean
        photoUrl = parcel.readString()
        type = parcel.readInt()
        isPay = parcel.readInt()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(ids)
        parcel.writeString(id)
        parcel.writeValue(price)
        parcel.writeString(url_slim)
        parcel.writeString(image_type_all)
        parcel.writeString(url)
        parcel.writeValue(haveBuy)
        parcel.writeString(photoUrl)
        parcel.writeInt(type)
        parcel.writeInt(isPay)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun equals(other: Any?): Boolean {
        return if (this === other) {
            true
        } else if (other is Album) {
            this.ids == other.ids
        } else {
            false
        }
    }

    override fun hashCode(): Int {
        return ids?.hashCode() ?: 0
    }

    override fun toString(): String {
        return "result:img{id url url_slim image_type_all key}"
    }

    companion object CREATOR : Parcelable.Creator<Album> {
        override fun createFromParcel(parcel: Parcel): Album {
            return Album(parcel)
        }

        override fun newArray(size: Int): Array<Album?> {
            return arrayOfNulls(size)
        }
    }


}
