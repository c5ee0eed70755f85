/*
 * Builds the list of video qualities a user can pick from, using the tracks the player reports.
 * The list starts with an "Auto" entry that has id 1 and points at the original URL. It then adds
 * one entry for each valid video format not already listed. That entry's URL is the original with
 * "_<height>" placed before the extension.
 */
package com.torratro.presentation.videonotes.player.components

import androidx.media3.common.C
import androidx.media3.common.Format
import androidx.media3.common.Tracks
import com.torratro.domain.models.old.Resolution

fun Tracks.generateResolutions(originalUrl: String): List<Resolution> {
	val list = mutableListOf(Resolution(1, "Auto", 0, 0, 0, "$originalUrl"))
	val indexOfDot = originalUrl.lastIndexOf(".")
	val name = originalUrl.substring(0, indexOfDot)
	val extension = originalUrl.substring(indexOfDot + 1)
	for (trackGroup in groups) {
		if (trackGroup.type == C.TRACK_TYPE_VIDEO) {
			for (i in 0 until trackGroup.length) {
				val track = trackGroup.getTrackFormat(i)
				if (track.isValidResolution()) {
					// Ids start at 2 because 1 is taken by Auto. For "clip.mp4", a 720-high format
					// at track index 0 becomes id 2, named "720 P", with URL "clip_720.mp4".
					val resolution = track.toResolution((i + 2), name, extension)
					if (list.contains(resolution).not())
						list.add(resolution)
				}
			}
		}
	}
	return list
}

fun Format.isValidResolution() = peakBitrate >0 && height>0 && width>0

fun Format.toResolution(
	id: Int,
	trimmedUrl: String,
	extension: String
) = Resolution(
	id = id,
	name = "$height P",
	width = width,
	height = height,
	bitrate = peakBitrate,
	videoUrl = "${trimmedUrl}_$height.$extension"
)
