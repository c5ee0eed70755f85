/*
 * Describes one subject's selection state and writes it to an Android Parcel. CREATOR rebuilds it
 * through the private Parcel constructor, whose read order must mirror writeToParcel field by
 * field.
 */
package com.torratro.domain.models.old

import android.os.Parcel
import android.os.Parcelable

data class SubjectMetaData(
    val subjectId: String,
    var subjectName: String = "",
    val count: Int,
    var isSelected: Boolean = false,
    var isMandatory: Boolean = false,
    var isSelectionComplete: Boolean = false
) : Parcelable {

    companion object CREATOR : Parcelable.Creator<SubjectMetaData> {
        override fun createFromParcel(parcel: Parcel): SubjectMetaData {
            return SubjectMetaData(parcel)
        }

        override fun newArray(size: Int): Array<SubjectMetaData?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Booleans are rebuilt from ints, with any non-zero value read as true. A null string throws
     * on !!.
     */
    private constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readInt() != 0,
        parcel.readInt() != 0,
        parcel.readInt() != 0
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(subjectId)
        parcel.writeString(subjectName)
        parcel.writeInt(count)
        // Each flag is stored as 1 or 0, which the constructor decodes with != 0.
        parcel.writeInt(if (isSelected) 1 else 0)
        parcel.writeInt(if (isMandatory) 1 else 0)
        parcel.writeInt(if (isSelectionComplete) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }
}
