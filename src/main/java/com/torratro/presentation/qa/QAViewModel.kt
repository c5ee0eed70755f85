/*
 * Hilt-injected view model that adds no members beyond the injected repository.
 */
package com.torratro.presentation.qa

import androidx.lifecycle.ViewModel
import com.torratro.domain.repositories.RetinaRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class QAViewModel @Inject constructor(
    private val repository: RetinaRepository
)  : ViewModel()
