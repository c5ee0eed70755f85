/*
 * Holds a named score breakdown and flattens it into an Android Parcel. CREATOR rebuilds it
 * through the private Parcel constructor, which reads the fields in exactly the order
 * writeToParcel writes them.
 */
package com.torratro.domain.models.old

import android.os.Parcel
import android.os.Parcelable

data class SubScore(
    val name: String,
    var total: Int,
    var correct: Int,
    var incorrect: Int,
    var skipped: Int,
    var negMark: Double,
) : Parcelable {
    companion object CREATOR : Parcelable.Creator<SubScore> {
        override fun createFromParcel(parcel: Parcel): SubScore {
            return SubScore(parcel)
        }

        override fun newArray(size: Int): Array<SubScore?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Reads must match the writeToParcel order: name, total, correct, incorrect, skipped, then the
     * double. A null name throws on !!.
     */
    private constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readDouble()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeInt(total)
        parcel.writeInt(correct)
        parcel.writeInt(incorrect)
        parcel.writeInt(skipped)
        parcel.writeDouble(negMark)
    }

    override fun describeContents(): Int {
        return 0
    }

}
