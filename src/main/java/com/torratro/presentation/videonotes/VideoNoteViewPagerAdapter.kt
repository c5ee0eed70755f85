/*
 * Supplies the two pages of the video and notes pager: position 0 gets a video fragment, any other
 * position a note fragment. Each fragment is created on first request and then reused.
 */
package com.torratro.presentation.videonotes

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

import com.torratro.presentation.videonotes.note.NoteFragment
import com.torratro.presentation.videonotes.video.VideoFragment

//ViewPager2 Adapter
class VideoNoteViewPagerAdapter(fragmentActivity: FragmentActivity) :
    FragmentStateAdapter(fragmentActivity) {
    private lateinit var videoFragment: VideoFragment
    private lateinit var noteFragment: NoteFragment

    override fun getItemCount(): Int {
        //Total 2 fragments
        return 2
    }

    override fun createFragment(position: Int): Fragment {
        return if (position == 0) {
            // The isInitialized check on the lateinit field returns the cached instance instead of
            // creating a second fragment for the same position.
            if (!::videoFragment.isInitialized) {
                videoFragment = VideoFragment.newInstance()
            }
            videoFragment
        } else {
            if (!::noteFragment.isInitialized) {
                noteFragment = NoteFragment.newInstance()
            }
            noteFragment
        }
    }
}
