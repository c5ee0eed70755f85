package com.torratro.presentation.qa

import com.torratro.domain.models.CourseQA

/** Q&A courses listed by name in the new-question option popup. */
class CourseAdapter : NamedItemAdapter<CourseQA>({ it.id }, { it.name })
