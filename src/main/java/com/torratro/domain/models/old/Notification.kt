/*
 * Turns a notification record from a JSON object into an immutable value that can be passed
 * between Android components as a Parcelable. The parcel holds the id, then the seen flag, then
 * the nested NotificationId written inline. createFromParcel must read them back in exactly that
 * order.
 */
package com.torratro.domain.models.old

import android.os.Parcel
import android.os.Parcelable
import com.torratro.domain.utils.U
import org.json.JSONObject

data class Notification(
    val _id: String,
    val isSeen: Boolean,
    val notificationId: NotificationId
) : Parcelable {
    constructor(jsonObject: JSONObject) : this(
        _id = U.getStringJ(jsonObject, "_id"),
        isSeen = U.getBooleanJ(jsonObject, "isSeen"),
        notificationId = NotificationId(U.getJSONObjectJ(jsonObject, "notificationId"))
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            writeString(_id)
            // Booleans are stored as ints here, with true as 1 and false as 0; the reader below
            // treats any nonzero value as true.
            writeInt(if (isSeen) 1 else 0)
            // The nested object writes its fields straight into this same parcel, so
            // createFromParcel reads them back by calling NotificationId.CREATOR directly.
            notificationId.writeToParcel(this, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Notification> {

        override fun createFromParcel(parcel: Parcel): Notification {
            return Notification(
                parcel.readString()!!,
                parcel.readInt() != 0,
                NotificationId.CREATOR.createFromParcel(parcel)
            )
        }

        override fun newArray(size: Int): Array<Notification?> {
            return arrayOfNulls(size)
        }
    }
}
