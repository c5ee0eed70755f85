package com.torratro.presentation.qa

import com.torratro.domain.models.SubjectQA

/** Q&A subjects listed by name in the new-question option popup. */
class SubjectAdapter : NamedItemAdapter<SubjectQA>({ it.id }, { it.name })
