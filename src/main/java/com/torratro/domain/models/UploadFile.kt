/*
 * Describes one file picked for upload and carries it between Android components as a Parcelable.
 * writeToParcel writes the seven fields in declaration order, and the Parcel constructor reads
 * them back in that same order, so the two must always change together.
 */
package com.torratro.domain.models

import android.os.Parcel
import android.os.Parcelable
import java.io.File

data class UploadFile(
    val id : Long,
    val fileName : String,
    val uploadedFilePath : String,
    val fileType : String,
    val selectedFile : File,
    var media : String? = null,
    var isUploadCompleted : Boolean = true
) : Parcelable {
    /**
     * The three strings are asserted non-null with !!, so a parcel holding a null there throws
     * here; media alone may come back null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readLong(),
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readSerializable() as File,
        parcel.readString(),
        parcel.readInt() != 0
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeString(fileName)
        parcel.writeString(uploadedFilePath)
        parcel.writeString(fileType)
        parcel.writeSerializable(selectedFile)
        parcel.writeString(media)
        // The Boolean is stored as an Int, 1 or 0, and the constructor treats any non-zero value
        // as true.
        parcel.writeInt(if (isUploadCompleted) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<UploadFile> {
        override fun createFromParcel(parcel: Parcel): UploadFile {
            return UploadFile(parcel)
        }

        override fun newArray(size: Int): Array<UploadFile?> {
            return arrayOfNulls(size)
        }
    }
}
