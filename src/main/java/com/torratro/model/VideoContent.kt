/*
 * Holds one video record that can be built from a server JSON object or rebuilt from a Parcel, so
 * it can be passed between Android components. The JSON constructor fills the listed fields
 * through U and leaves the YouTube thumbnail, YouTube id and progress at "", "" and 0 for later
 * assignment. The Parcel constructor must read values in exactly the order writeToParcel writes
 * them.
 */
package com.torratro.model

import android.os.Parcel
import android.os.Parcelable
import com.torratro.utils.U
import org.json.JSONObject

public data class VideoContent(
    val _id: String,
    val title: String,
    val type: String,
    val url: String,
    val courses: List<String>,
    val chapters: List<String>,
    val lectures: List<String>,
    val subjects: List<String>,
    var youtubeThumbnailUrl: String,
    var youtubeId: String,
    var progress: Int
) : Parcelable {
    /**
     * Reads in writeToParcel's order; each !! throws if a string or list comes back null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.createStringArrayList()!!,
        parcel.createStringArrayList()!!,
        parcel.createStringArrayList()!!,
        parcel.createStringArrayList()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readInt()
    ) {
    }

    /**
     * Reads the link from the uppercase "URL" key; the three mutable fields start blank and 0.
     */
    constructor(json: JSONObject) : this(
        U.getStringJ(json, "_id"),
        U.getStringJ(json, "title"),
        U.getStringJ(json, "type"),
        U.getStringJ(json, "URL"),
        U.getStringListFromJSONArrayJ(json, "courses"),
        U.getStringListFromJSONArrayJ(json, "chapters"),
        U.getStringListFromJSONArrayJ(json, "lectures"),
        U.getStringListFromJSONArrayJ(json, "subjects"),
        "",
        "",
        0
    ) {
    }

    /**
     * Any field added here needs a matching read at the same position in the Parcel constructor.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(_id)
        parcel.writeString(title)
        parcel.writeString(type)
        parcel.writeString(url)
        // Lists are written with writeStringList so createStringArrayList can rebuild them.
        parcel.writeStringList(courses)
        parcel.writeStringList(chapters)
        parcel.writeStringList(lectures)
        parcel.writeStringList(subjects)
        parcel.writeString(youtubeThumbnailUrl)
        parcel.writeString(youtubeId)
        parcel.writeInt(progress)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android looks up the creator through the CREATOR name, so the companion keeps that name.
     */
    companion object CREATOR : Parcelable.Creator<VideoContent> {
        override fun createFromParcel(parcel: Parcel): VideoContent {
            return VideoContent(parcel)
        }

        override fun newArray(size: Int): Array<VideoContent?> {
            return arrayOfNulls(size)
        }
    }
}
