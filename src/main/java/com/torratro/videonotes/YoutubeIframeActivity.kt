/*
 * Plays one YouTube video fullscreen from a VideoContent passed in the launching intent. onCreate
 * inflates the binding, hides the title bar and status bar, reads the intent extras, and hands the
 * player view to the activity lifecycle. A player listener then loads the stored youtubeId once
 * the player is ready. onStart hides the navigation bar, and configuration changes resize the
 * player for landscape or portrait.
 */
package com.torratro.videonotes

import android.annotation.SuppressLint
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.Window
import android.view.WindowManager
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener
import com.torratro.BaseActivity
import com.torratro.databinding.ActivityYoutubeIframeBinding
import com.torratro.model.VideoContent

class YoutubeIframeActivity:BaseActivity() {
    companion object{
        private const val TAG="YoutubeIframeActivity"
    }
    private lateinit var binding:ActivityYoutubeIframeBinding
    private lateinit var videoId:String
    /**
     * Set only when the intent carries a non-null video_content, yet onReady always reads it, so
     * launching this activity requires that extra.
     */
    private lateinit var youtubeId:String

    private lateinit var courseId: String
    private lateinit var subjectId: String
    /**
     * Returns binding.root, so it can only be called after onCreate has inflated the binding; that
     * is why inflation comes before super.onCreate.
     */
    override fun getLayoutResId()= binding.root

    @SuppressLint("SourceLockedOrientationActivity")
    override fun onCreate(savedInstanceState: Bundle?) {
        binding = ActivityYoutubeIframeBinding.inflate(layoutInflater)
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE)
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState)
        // Covers the older getParcelableExtra overload that is used below API 33.
        @Suppress("DEPRECATION")
        if(intent.hasExtra("video_content")){
            val video=if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU){
                intent.getParcelableExtra("video_content",VideoContent::class.java)
            }else{
                intent.getParcelableExtra<VideoContent>("video_content")
            }
            video?.let {
                videoId=it._id
                youtubeId=it.youtubeId
            }
        }

        // A missing extra becomes the text "null" here, not a Kotlin null, because toString is
        // called on a nullable String.
        courseId=intent.extras?.getString("video_course_id").toString()
        subjectId=intent.extras?.getString("video_subject_id").toString()


        lifecycle.addObserver(binding.youtubePlayerView)
        binding.youtubePlayerView.addYouTubePlayerListener(object:AbstractYouTubePlayerListener(){
            override fun onReady(youTubePlayer: YouTubePlayer) {
                // Runs after the player reports ready and starts the video at 0 seconds.
                youTubePlayer.loadVideo(youtubeId,0f)
            }
        })
    }
    override fun onStart() {
        super.onStart()
        // Reapplied on every onStart so the navigation bar is hidden again whenever the activity
        // returns to view; with sticky immersive mode a swipe shows the bars only briefly.
        window.decorView.systemUiVisibility=View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
    }
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Landscape makes the player fill its parent and portrait makes it wrap its content; any
        // other orientation value leaves its size unchanged.
        if(newConfig.orientation==Configuration.ORIENTATION_LANDSCAPE){
            binding.youtubePlayerView.matchParent()
        }else  if(newConfig.orientation==Configuration.ORIENTATION_PORTRAIT){
            binding.youtubePlayerView.wrapContent()
        }

    }
}
