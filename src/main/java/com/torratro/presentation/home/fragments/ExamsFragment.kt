/*
 * Inflates the same home layout through view binding and returns its root as this fragment's view,
 * with Hilt injection enabled; onViewCreated does no setup beyond the superclass call.
 */
package com.torratro.presentation.home.fragments

import androidx.fragment.app.Fragment
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.torratro.databinding.HomeFragmentBinding
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(Fragment::class)
class ExamsFragment : Hilt_ExamsFragment() {

    /**
     * Stays null until onCreateView has run.
     */
    private var binding: HomeFragmentBinding? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Passing false leaves attaching the root to container to the fragment manager.
        binding = HomeFragmentBinding.inflate(layoutInflater, container, false)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

    }
    companion object {
        /**
         * Builds the fragment without any arguments Bundle.
         */
        fun newInstance() = ExamsFragment()
    }
}
