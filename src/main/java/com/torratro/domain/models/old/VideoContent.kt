/*
 * Holds one video item's metadata, built either from a JSON object or from a Parcel so it can be
 * passed between Android components. The JSON constructor maps keys to fields and starts progress
 * at 0. writeToParcel and the Creator must handle fields in the same order, because a Parcel
 * carries no field names.
 */
package com.torratro.domain.models.old

import android.os.Parcel
import android.os.Parcelable
import com.torratro.domain.utils.Constant
import com.torratro.domain.utils.U
import org.json.JSONObject

/**
 * isDrmEnabled is kept as a String; the JSON constructor sets it to an empty string when the key
 * is absent.
 */
data class VideoContent(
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
    var progress: Int,
    val isVod: Boolean,
    val isDrmEnabled: String,
    val thumbnail: String
) :
    Parcelable {
    // YouTube thumbnail and id are only derived for non-VOD content
    constructor(json: JSONObject) : this(
        U.getStringJ(json, "_id"),
        U.getStringJ(json, "title"),
        U.getStringJ(json, "type"),
        U.getStringJ(json, "URL"),
        U.getStringListFromJSONArrayJ(json, "courses"),
        U.getStringListFromJSONArrayJ(json, "chapters"),
        U.getStringListFromJSONArrayJ(json, "lectures"),
        U.getStringListFromJSONArrayJ(json, "subjects"),
        if (!json.optBoolean("isVOD")) Constant.getYoutubeThumbs(
            Constant.getYoutubeId(
                U.getStringJ(json, "URL"),
                json.optString("key")
            )
        ) else "",
        if (!json.optBoolean("isVOD")) Constant.getYoutubeId(
            U.getStringJ(json, "URL"),
            json.optString("key")
        ) else "",
        0,
        json.optBoolean("isVOD"),
        if (json.has("isDrmEnabled")) json.optString("isDrmEnabled") else "",
        json.optString("thumbnail")
    )

    override fun describeContents() = 0

    /**
     * Writes the fields in constructor order, with isVod sent as 1 or 0. Any field added, removed
     * or reordered here must be changed the same way in createFromParcel, or later fields will be
     * read from the wrong position.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(_id)
        out.writeString(title)
        out.writeString(type)
        out.writeString(url)
        out.writeStringList(courses)
        out.writeStringList(chapters)
        out.writeStringList(lectures)
        out.writeStringList(subjects)
        out.writeString(youtubeThumbnailUrl)
        out.writeString(youtubeId)
        out.writeInt(progress)
        out.writeInt(if (isVod) 1 else 0)
        out.writeString(isDrmEnabled)
        out.writeString(thumbnail)
    }

    class Creator : Parcelable.Creator<VideoContent> {
        /**
         * Reads the values in exactly the order writeToParcel wrote them. Each !! throws if a
         * string or list comes back null, and any nonzero int becomes isVod true.
         */
        override fun createFromParcel(parcel: Parcel) = VideoContent(
            parcel.readString()!!, parcel.readString()!!, parcel.readString()!!,
            parcel.readString()!!, parcel.createStringArrayList()!!,
            parcel.createStringArrayList()!!, parcel.createStringArrayList()!!,
            parcel.createStringArrayList()!!, parcel.readString()!!, parcel.readString()!!,
            parcel.readInt(), parcel.readInt() != 0, parcel.readString()!!,
            parcel.readString()!!
        )

        override fun newArray(size: Int) = arrayOfNulls<VideoContent>(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<VideoContent> = Creator()
    }
}
