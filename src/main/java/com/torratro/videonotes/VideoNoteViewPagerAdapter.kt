/*
 * Supplies the two pages of a swipeable pager. Position 0 gets a video fragment and any other
 * position gets a note fragment. Each fragment is created once per adapter instance and cached in
 * a field for later requests.
 */
package com.torratro.videonotes

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

import com.torratro.videonotes.note.NoteFragment
import com.torratro.videonotes.video.VideoFragment

class VideoNoteViewPagerAdapter(fragmentActivity: FragmentActivity) :
    FragmentStateAdapter(fragmentActivity) {

    private var videoFragment: VideoFragment? = null
    private var noteFragment: NoteFragment? = null

    /**
     * The fixed count of two matches the two tab titles set where this adapter is attached.
     */
    override fun getItemCount(): Int = 2

    override fun createFragment(position: Int): Fragment {
        return when (position) {
            0 -> videoFragment ?: VideoFragment.newInstance().also { videoFragment = it }
            else -> noteFragment ?: NoteFragment.newInstance().also { noteFragment = it }
        }
    }

}
