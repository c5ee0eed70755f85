/*
 * Holds the body of a notification: message, type, raw timestamp strings, a version int and a
 * NotificationInfo. It is built from a JSON object one field at a time. Its fields go into a
 * parcel in declaration order, with info written inline between message and type. createFromParcel
 * reads them in that same order, so changing the order on only one side shifts every later field.
 */
package com.torratro.domain.models.old

import android.os.Parcel
import android.os.Parcelable
import com.torratro.domain.utils.U
import org.json.JSONObject

data class NotificationId(
    val _id: String,
    val message: String,
    val info: NotificationInfo,
    val type: String,
    val updatedAt: String,
    val createdAt: String,
    val __v: Int
) : Parcelable {
    /**
     * The nested info object is parsed here as well, so building this value also builds its
     * NotificationInfo.
     */
    constructor(jsonObject: JSONObject) : this(
        _id = U.getStringJ(jsonObject, "_id"),
        message = U.getStringJ(jsonObject, "message"),
        info = NotificationInfo(U.getJSONObjectJ(jsonObject, "info")),
        type = U.getStringJ(jsonObject, "type"),
        updatedAt = U.getStringJ(jsonObject, "updatedAt"),
        createdAt = U.getStringJ(jsonObject, "createdAt"),
        __v = U.getIntJ(jsonObject, "__v")
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            writeString(_id)
            writeString(message)
            info.writeToParcel(this, flags)
            writeString(type)
            writeString(updatedAt)
            writeString(createdAt)
            writeInt(__v)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<NotificationId> {

        override fun createFromParcel(parcel: Parcel): NotificationId {
            // Each readString()!! throws if its slot held null; the writer only stores the
            // non-null strings declared above.
            return NotificationId(
                parcel.readString()!!,
                parcel.readString()!!,
                NotificationInfo.CREATOR.createFromParcel(parcel),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<NotificationId?> {
            return arrayOfNulls(size)
        }
    }

}
