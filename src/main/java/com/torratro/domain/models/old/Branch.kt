/*
 * A branch record built either from a JSONObject through the U helpers or from a Parcel.
 * writeToParcel writes the deleted flag as an Int, then id, division and name, matching the Parcel
 * constructor's read order.
 */
package com.torratro.domain.models.old

import android.os.Parcel
import android.os.Parcelable
import com.torratro.domain.utils.U
import org.json.JSONObject

data class Branch(
        val isDeleted: Boolean,
        val _id: String,
        val division: String,
        val name: String
) : Parcelable {
    /**
     * Any null string read from the parcel makes the !! assertions throw.
     */
    constructor(source: Parcel) : this(
        source.readInt() != 0,
        source.readString()!!,
        source.readString()!!,
        source.readString()!!
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt((if (isDeleted) 1 else 0))
        dest.writeString(_id)
        dest.writeString(division)
        dest.writeString(name)
    }

    constructor(json: JSONObject) : this(U.getBooleanJ(json, "isDeleted"), U.getStringJ(json, "_id"), U.getStringJ(json, "division"), U.getStringJ(json, "name"))

    companion object {
        // @JvmField exposes CREATOR as a static field, which Parcelable requires.
        @JvmField
        val CREATOR: Parcelable.Creator<Branch> = object : Parcelable.Creator<Branch> {
            override fun createFromParcel(source: Parcel): Branch = Branch(source)
            override fun newArray(size: Int): Array<Branch?> = arrayOfNulls(size)
        }
    }
}
