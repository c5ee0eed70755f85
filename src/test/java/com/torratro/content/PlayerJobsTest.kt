/*
 * Follows a lecture's video rows into the players and checks what each player is handed. The
 * YouTube iframe player gets the video id through its WebView. VideoPlayerActivity builds either a
 * plain HLS or a DRM ExoPlayer media item and renews a stream token. Private state (the resolver's
 * token, the track selector, the window list) is read by reflection. Compose controls are found in
 * the semantics tree of every window, because the settings sheet opens as its own dialog window.
 * The last test builds YoutubeActivity directly and checks that it stores progress on teardown.
 */
package com.torratro.content

import android.content.ComponentName
import android.content.Intent
import android.net.ConnectivityManager
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayerBridge
import com.torratro.AppRun
import com.torratro.R
import com.torratro.content.ContentRun.click
import com.torratro.content.ContentRun.find
import com.torratro.content.ContentRun.tagged
import com.torratro.content.ContentRun.texted
import com.torratro.domain.models.old.Speed
import com.torratro.domain.models.old.VideoContent
import com.torratro.domain.utils.P
import com.torratro.helpers.ResolverImpl
import com.torratro.presentation.exam.question.MathViewTestActivity
import com.torratro.presentation.videonotes.VideoNotesActivity
import com.torratro.presentation.videonotes.YoutubeActivity
import com.torratro.presentation.videonotes.YoutubeIframeActivity
import com.torratro.presentation.videonotes.player.VideoPlayerActivity
import com.torratro.presentation.videonotes.player.VideoPlayerViewModel
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** A video from the videos tab opens the YouTube iframe player or the VOD/DRM player. */
@RunWith(RobolectricTestRunner::class)
class PlayerJobsTest {

    /**
     * Depth-first search that returns the first WebView in the tree, or null if there is none.
     */
    private fun webViewIn(v: View): WebView? = when (v) {
        is WebView -> v
        is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { webViewIn(v.getChildAt(it)) }
        else -> null
    }

    /** The token ResolverImpl holds now (what it sends as Bearer on each stream request). */
    private fun token(vm: VideoPlayerViewModel): String {
        // A by-lazy property keeps its Lazy in a hidden field named resolver$delegate. Reading
        // Lazy.value creates the resolver if it has not been built yet.
        val lazy = VideoPlayerViewModel::class.java.getDeclaredField("resolver\$delegate").apply { isAccessible = true }.get(vm) as Lazy<*>
        // The field is cast to String, so a null token throws here instead of returning.
        return ResolverImpl::class.java.getDeclaredField("csrfToken").apply { isAccessible = true }.get(lazy.value) as String
    }

    /** Every window's root view (the settings sheet is a dialog of its own). */
    private fun windows(): List<View> {
        // WindowManagerGlobal is a hidden platform class, so it is loaded by name. Its mViews
        // holds the root view of each added window, dialogs included.
        val global = Class.forName("android.view.WindowManagerGlobal")
        val instance = global.getMethod("getInstance").invoke(null)
        @Suppress("UNCHECKED_CAST")
        return (global.getDeclaredField("mViews").apply { isAccessible = true }.get(instance) as List<View>).toList()
    }

    /**
     * texted fails with an assertion when a window lacks the text. runCatching turns that into
     * null so the search moves to the next window, and firstNotNullOf throws only if no window has
     * it.
     */
    private fun nodeWithText(text: String) = windows().firstNotNullOf { root ->
        runCatching { texted(root, text) }.getOrNull()
    }

    /** A settings row: only its right-hand part (subtitle and arrow) takes the tap. */
    private fun settingRow(title: String) = windows().firstNotNullOf { root ->
        val nodes = ContentRun.composeNodes(root)
        // composeNodes lists nodes parent first, so the nodes after the title include the rest of
        // its row; the first clickable one from there is the tap target.
        val at = nodes.indexOfFirst { n -> n.config.getOrNull(SemanticsProperties.Text)?.any { it.text == title } == true }
        // A title missing from this window gives null, which moves the search to the next window.
        if (at < 0) null else nodes.drop(at).first { it.config.contains(SemanticsActions.OnClick) }
    }

    @Test
    fun youtubeVideoOpensTheIframePlayerWithItsId() {
        val page = ContentRun.openLecture(ContentRun.loginToHome())
        ContentRun.videoRow(page, 2, "Vectors in 10 minutes").find<View>(R.id.card_view_container).performClick()
        val intent = ContentRun.expectStarted(YoutubeIframeActivity::class.java)
        assertEquals("sub_phy1" to "crs_hsc_phy", intent.getStringExtra("video_subject_id") to intent.getStringExtra("video_course_id"))
        val player = AppRun.open<YoutubeIframeActivity>(intent)
        // The WebView sits somewhere inside youtubePlayerView rather than being the view itself,
        // so it is searched for.
        val web = webViewIn(player.findViewById(R.id.youtubePlayerView))!!
        // the view loads its iframe page only once the default network is reported (Android does so on
        // registering; Robolectric's ConnectivityManager keeps the callback): report it
        val cm = player.getSystemService(ConnectivityManager::class.java)
        shadowOf(cm).networkCallbacks.forEach { it.onAvailable(cm.activeNetwork!!) }
        AppRun.idle()
        // what the served iframe page reports once the IFrame API and the player are ready
        val bridge = shadowOf(web).getJavascriptInterface("YouTubePlayerBridge") as YouTubePlayerBridge
        // Robolectric runs no page script, so both readiness calls the page would make are sent to
        // the bridge by hand.
        bridge.sendYouTubeIFrameAPIReady()
        bridge.sendReady()
        AppRun.idle(200)
        // The player is driven through javascript: URLs, so the last loaded URL shows which video
        // id loadVideo received.
        val call = shadowOf(web).lastLoadedUrl
        assertTrue(call, call.startsWith("javascript:loadVideo(") && call.contains("'vEcT0rS1a2b'"))
    }

    @Test
    fun vodVideoPlaysItsStreamRenewsTheTokenAndControlsAndSettingsWork() {
        val page = ContentRun.openLecture(ContentRun.loginToHome())
        ContentRun.videoRow(page, 2, "Adding vectors (class recording)").find<View>(R.id.card_view_container).performClick()
        val activity = AppRun.open<VideoPlayerActivity>(ContentRun.expectStarted(VideoPlayerActivity::class.java))
        val vm = activity.viewModel
        val player = vm.playerWrapper.exoPlayer
        // A non-DRM lecture video: its URL goes into the media item unchanged, and the item has no
        // DRM configuration.
        assertEquals("https://streams.videohost.example/vod/lec_vectors1/index.m3u8", vm.uiState.value.videoUrl)
        assertFalse(vm.uiState.value.isDrmEnabled)
        val item = player.currentMediaItem!!.localConfiguration!!
        assertEquals(vm.uiState.value.videoUrl, item.uri.toString())
        assertNull(item.drmConfiguration)

        // the token comes from api/lecture/getToken and is renewed on the period the server gives (2 s here)
        assertTrue(AppRun.idleUntil { token(vm).isNotEmpty() })
        val first = token(vm)
        // With a 2 s renewal period, 8 s leaves room for up to four renewals before the changed
        // token is required.
        assertTrue(AppRun.idleUntil(8) { token(vm) != first })

        // the stream's two variants, read from the playlist, become the quality choices
        assertTrue(AppRun.idleUntil(20) { vm.uiState.value.resolutions.size == 3 })
        // Auto comes first, followed by one entry per variant, making the three entries waited for
        // above.
        assertEquals(listOf("Auto", "360 P", "720 P"), vm.uiState.value.resolutions.map { it.name })

        val root = activity.window.decorView
        click(ContentRun.composeNodes(root).first { it.config.contains(SemanticsActions.OnClick) })   // tap the picture: controls show
        // VolumeButton toggles mute: the first tap sets the volume to 0 and the second restores it
        // to 1.
        click(tagged(root, "VolumeButton"))
        assertEquals(0f, player.volume)
        click(tagged(root, "VolumeButton"))
        assertEquals(1f, player.volume)
        // The pause tap waits until playback has really started, so it does not race the player's
        // own start.
        assertTrue(AppRun.idleUntil { player.isPlaying })
        click(tagged(root, "PlayPauseButton"))
        assertFalse(player.playWhenReady)
        ContentRun.composeNodes(root).first {   // the seek bar (the buffer bar under it is disabled)
            it.config.contains(SemanticsActions.SetProgress) && !it.config.contains(SemanticsProperties.Disabled)
        }.config[SemanticsActions.SetProgress].action!!.invoke(1000f)
        AppRun.idle(100)
        assertEquals(1000L, player.currentPosition)   // paused, so it stays there
        click(tagged(root, "PlayPauseButton"))
        assertTrue(player.playWhenReady)

        click(tagged(root, "SettingsToggleButton"))
        assertTrue(vm.uiState.value.isShownSetting)
        // settingRow taps the row's clickable part, which opens its option list in the dialog
        // window.
        click(settingRow("Quality"))
        click(nodeWithText("720 P"))
        assertEquals("720 P", vm.uiState.value.selectedResolution?.name)
        // Choosing 720 P caps the track selector at a maxVideoHeight of 720. The selector is
        // private to the view model, so it is read by reflection.
        assertEquals(720, (vm.javaClass.getDeclaredField("trackSelector").apply { isAccessible = true }.get(vm)
                as androidx.media3.exoplayer.trackselection.DefaultTrackSelector).parameters.maxVideoHeight)
        // Picking an option also closes the settings sheet.
        assertFalse(vm.uiState.value.isShownSetting)

        click(tagged(root, "SettingsToggleButton"))
        click(settingRow("Playback speed"))
        click(nodeWithText("1.50x"))
        assertEquals(Speed.OneFiveZero, vm.uiState.value.selectedSpeed)
        // The 1.50x option maps to Speed.OneFiveZero and to a player speed of 1.5.
        assertEquals(1.5f, player.playbackParameters.speed)
    }

    @Test
    fun drmVideoGetsItsWidevineTokenAndADrmMediaItem() {
        val subject = ContentRun.openSubject(ContentRun.loginToHome(), 0).second
        // The DRM video is reached through the chapter tab (page 0) rather than the lecture tab.
        ContentRun.rows(ContentRun.tab(subject, 0).find(R.id.chapter_list), 1)[0].find<View>(R.id.cv_course_item_container).performClick()
        val page = AppRun.open<VideoNotesActivity>(ContentRun.expectStarted(VideoNotesActivity::class.java))
        ContentRun.videoRow(page, 2, "Resolving vectors (protected)").find<View>(R.id.card_view_container).performClick()
        val vm = AppRun.open<VideoPlayerActivity>(ContentRun.expectStarted(VideoPlayerActivity::class.java)).viewModel
        assertEquals("https://streams.videohost.example/vod/ch_vectors/drm01/index.mpd", vm.uiState.value.videoUrl)
        assertEquals("drm01", vm.uiState.value.contentId)
        // The Widevine token comes back from a request, so it is awaited before the media item's
        // DRM configuration is read.
        assertTrue(AppRun.idleUntil { vm.uiState.value.widevineToken.isNotEmpty() })
        val drm = vm.playerWrapper.exoPlayer.currentMediaItem!!.localConfiguration!!.drmConfiguration!!
        assertEquals("https://license-global.pallycon.com/ri/licenseManager.do", drm.licenseUri.toString())
        // The token reaches the license server as a request header on the DRM configuration.
        assertEquals(vm.uiState.value.widevineToken, drm.licenseRequestHeaders["pallycon-customdata-v2"])
        // The stream token is filled for DRM videos too.
        assertNotEquals("", token(vm))
    }

    @Test
    fun youtubeActivityAndMathViewTestActivityAreDeclaredAndYoutubeActivityKeepsProgress() {
        val app = RuntimeEnvironment.getApplication()
        // getActivityInfo throws NameNotFoundException for an undeclared activity, so these bare
        // calls are the declaration check.
        app.packageManager.getActivityInfo(ComponentName(app, MathViewTestActivity::class.java), 0)
        app.packageManager.getActivityInfo(ComponentName(app, YoutubeActivity::class.java), 0)
        val video = VideoContent(JSONObject("""{"_id":"vid_vectors_yt","title":"Vectors in 10 minutes","URL":"https://www.youtube.com/watch?v=vEcT0rS1a2b"}"""))
        val intent = Intent(app, YoutubeActivity::class.java).putExtra("video_content", video)
            .putExtra("video_subject_id", "sub_phy1").putExtra("video_course_id", "crs_hsc_phy")
        // setup takes the activity through create, start and resume. The idle lets it settle
        // before pause, stop and destroy trigger the save.
        val controller = Robolectric.buildActivity(YoutubeActivity::class.java, intent).setup()
        AppRun.idle(500)
        controller.pause().stop().destroy()
        // Progress is keyed by the video's _id, so this key shows that teardown saved this video's
        // progress.
        assertTrue(P.getVideoProgress(app)!!.containsKey("vid_vectors_yt"))
    }
}
