/*
 * Carries the detail fields of a notification, parsed from a JSON object. In a parcel it is four
 * strings in declaration order followed by the practice-exam flag as an int. It is written inline
 * inside NotificationId's parcel. Its reads in createFromParcel must therefore match these writes
 * exactly and consume nothing extra, or NotificationId's type and later fields would be read from
 * the wrong place.
 */
package com.torratro.domain.models.old

import android.os.Parcel
import android.os.Parcelable
import com.torratro.domain.utils.U
import org.json.JSONObject

data class NotificationInfo(
    val id: String,
    val examResultId: String,
    val action: String,
    val on: String,
    val isPracticeExam: Boolean
) : Parcelable {
    constructor(jsonObject: JSONObject) : this(
        id = U.getStringJ(jsonObject, "id"),
        examResultId = U.getStringJ(jsonObject, "examResultId"),
        action = U.getStringJ(jsonObject, "action"),
        on = U.getStringJ(jsonObject, "on"),
        isPracticeExam = U.getBooleanJ(jsonObject, "isPracticeExam")
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            writeString(id)
            writeString(examResultId)
            writeString(action)
            writeString(on)
            // Here true is stored as 1 and false as 0, and the reader turns any nonzero value back
            // into true.
            writeInt(if (isPracticeExam) 1 else 0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<NotificationInfo> {
        override fun createFromParcel(parcel: Parcel): NotificationInfo {
            return NotificationInfo(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<NotificationInfo?> {
            return arrayOfNulls(size)
        }
    }
}
