/*
 * Pairs a media URL with a flag that marks it as a file.
 */
package com.torratro.domain.models.old

data class MediaContent(
        val uRL: String,
        val isFile: Boolean
)
