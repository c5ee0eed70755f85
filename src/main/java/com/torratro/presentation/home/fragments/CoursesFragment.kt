/*
 * Shows the home layout, inflated through its view binding, as this fragment's view, with Hilt
 * injection enabled; nothing is bound to the views after creation.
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
class CoursesFragment : Hilt_CoursesFragment() {

    /**
     * Null until onCreateView runs.
     */
    private var binding: HomeFragmentBinding? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The view is not attached to container here; the fragment manager adds the returned root
        // itself.
        binding = HomeFragmentBinding.inflate(layoutInflater, container, false)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

    }

    companion object {
        /**
         * A factory with no arguments, so no Bundle is set on the fragment.
         */
        fun newInstance() = CoursesFragment()
    }

}
