/*
 * Converts a ChapterQADto to a ChapterQA, with a null id or name becoming an empty string.
 */
package com.torratro.data.models

import com.torratro.domain.models.ChapterQA

fun ChapterQADto.toChapterQA(
): ChapterQA {
    return ChapterQA(
        id = id.orEmpty(),
        name = name.orEmpty()
    )
}
