package com.torratro.presentation.qa

import com.torratro.domain.models.ChapterQA

/** Q&A chapters listed by name in the new-question option popup. */
class ChapterAdapter : NamedItemAdapter<ChapterQA>({ it.id }, { it.name })
