/*
 * Turns the course list wrapper into domain Courses, treating a null list as empty.
 */
@file:JvmName("CoursesSubjectsChaptersDtoKt")

package com.torratro.data.models

import com.torratro.domain.models.Courses

fun CoursesSubjectsChaptersDto.toCourses() = Courses(data?.map { it.toCourse() } ?: emptyList())
