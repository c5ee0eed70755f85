/*
 * Describes one playable video rendition by pixel size, bitrate and URL, and labels renditions
 * with quality tags. updateNames relabels a whole list based on its size and relative heights,
 * while getName maps a single height to a tag through fixed thresholds.
 */
package com.torratro.domain.models.old

/**
 * name is mutable so updateNames can rewrite it in place.
 */
class Resolution(
    val id: Int,
    var name: String,
    val width: Int,
    val height: Int,
    val bitrate: Int,
    val videoUrl: String
) {
    companion object {
        private const val SD = "SD"
        private const val MD = "MD"
        private const val HD = "HD"
        private const val FHD = "FHD"
        private const val QHD = "QHD"
        private const val UHD = "UHD"
        private const val FUHD = "FUHD"

        private const val P_360 = 360
        private const val P_480 = 480
        private const val P_720 = 720
        private const val P_1080 = 1080
        private const val P_1440 = 1440
        private const val P_2160 = 2160
        private const val P_4320 = 4320

        /**
         * Mutates names in place and returns the same list. Only lists of one or two entries are
         * relabelled: a single entry becomes HD, and of two the taller becomes HD and the other
         * SD, with equal heights giving first SD, last HD. Longer lists keep their names.
         */
        fun updateNames(resolutions: List<Resolution>): List<Resolution> {
            if (resolutions.isEmpty()) return resolutions

            if (resolutions.size == 1) {
                resolutions.first().name = HD
            }

            if (resolutions.size == 2) {
                if (resolutions.first().height > resolutions.last().height) {
                    resolutions.first().name = HD
                    resolutions.last().name = SD
                } else {
                    resolutions.first().name = SD
                    resolutions.last().name = HD
                }
            }

            return resolutions
        }

        /**
         * Upper bounds are inclusive, so 720 gives HD and 721 gives FHD. id matters only above
         * 4320: height 5000 with id 10 yields FUHD++, and id 8 or less yields plain FUHD.
         */
        fun getName(id: Int, height: Int): String {
            if (height <= P_360) return SD
            if (height in P_360 + 1..P_480) return MD
            if (height in P_480 + 1..P_720) return HD
            if (height in P_720 + 1..P_1080) return FHD
            if (height in P_1080 + 1..P_1440) return QHD
            if (height in P_1440 + 1..P_2160) return UHD
            if (height in P_2160 + 1..P_4320) return FUHD

            // Above the highest known height: one "+" per id step beyond 8
            var name = FUHD
            for (i in 8 until id)
                name += "+"
            return name
        }
    }
}
