/*
 * Holds an option's content and its type tag, written to a parcel as two strings, content first;
 * nothing in this file parses it from JSON.
 */
package com.torratro.domain.models.old

import android.os.Parcel
import android.os.Parcelable
import java.util.Locale

data class Option(
    val content: String,
    val type: String
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(content)
        parcel.writeString(type)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The check lowercases with the device's default locale, so "IMAGE" and "Image" both match. A
     * type that matches neither word makes both checks return false.
     */
    fun isTypeImage(): Boolean {
        return type.lowercase(Locale.getDefault()) == "image"
    }

    fun isTypeText(): Boolean {
        return type.lowercase(Locale.getDefault()) == "text"
    }

    companion object CREATOR : Parcelable.Creator<Option> {

        override fun createFromParcel(parcel: Parcel): Option {
            return Option(
                parcel.readString()!!,
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<Option?> {
            return arrayOfNulls(size)
        }
    }
}
