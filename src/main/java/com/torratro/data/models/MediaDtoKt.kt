/*
 * Builds a domain Media from MediaDto, passing an empty string for any null field.
 */
@file:JvmName("MediaDtoKt")

package com.torratro.data.models

import com.torratro.domain.models.Media

fun MediaDto.toMedia() = Media(id ?: "", mediaType ?: "", mediaUrl ?: "")
