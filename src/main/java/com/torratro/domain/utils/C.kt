package com.torratro.domain.utils

import com.torratro.domain.models.Chapter
import com.torratro.domain.models.old.Lecture
import com.torratro.domain.models.old.QuestionSolve
import com.torratro.domain.models.old.SubmittedAnswer
import java.io.File

/**
 * App-wide constants and the process-wide lists and maps that screens share.
 */
object C {
    /**
     * Set at start from the app's external files folder and DIR_NAME.
     */
    @JvmField
    var APP_DIRECTORY: File? = null
    val DIR_NAME: String = "TorraTro"
    const val APP_TEMP_IMAGE_NAME = "temp_image.png"
    const val DEF_NAME_IMAGE_TAKEN = "image_taken.png"

    const val DEF_BUCKET_HEAD = "https://assets.example"
    var BUCKET_NAME: String = ""

    // Not held in this tree: empty, so decrypting them yields "".
    const val YOUTUBE_API_KEY = ""
    const val PAK = ""
    var YAK: String = ""
    const val YOUTUBE_VIDEOS_PART = "snippet"
    const val YOUTUBE_VIDEOS_FIELDS = "items(id,snippet(thumbnails(high(url))))"

    const val GUIDELINE_TEXT = "Ask one question at a time, choose its course, subject and chapter, " +
            "and write it clearly. Attach an image, a PDF or a voice note if it helps."

    /**
     * [0] is male and [1] is female.
     */
    val GENDERS = arrayOf("Male", "Female")

    object EXAM {
        @JvmField
        var EXAM_QUESTION_ANSWER_MAP: HashMap<String, SubmittedAnswer> = hashMapOf()

        // key "<questionId>_<index>"
        @JvmField
        var EXAM_INDEXED_ANSWER_MAP: HashMap<String, String> = hashMapOf()

        // key "<questionId>_<index>", value "true" or "false"
        @JvmField
        var EXAM_MULTIPLE_ANS: HashMap<String, String> = hashMapOf()
    }

    object LECTURE {
        var ALL_LECTURE_LIST: List<Lecture> = listOf()
    }

    object QUESTION_SOLVE {
        var ALL_QUESTION_SOLVE_LIST: List<QuestionSolve> = listOf()
    }

    object CHAPTER {
        var ALL_CHAPTER_LIST: List<Chapter> = listOf()
    }
}
