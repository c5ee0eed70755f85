/*
 * Holds the state of a Q&A screen. Each request method launches a coroutine in viewModelScope and
 * calls one repository method. On Resource.Success it writes the result into its own
 * MutableStateFlow. On Resource.Failure it clears the shared isLoading flag and publishes text to
 * issuedMessage. The same class drives an injected ExoPlayer: a listener registered in init shows
 * the player and starts a once-per-second Handler poller that copies duration, position and
 * playing state into playerUiState, and onCleared stops that poller before releasing the player.
 */
package com.torratro.presentation.qa

import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import com.google.gson.Gson
import com.torratro.domain.models.Comment
import com.torratro.domain.models.CourseQA
import com.torratro.domain.models.LikeQuestion
import com.torratro.domain.models.Question
import com.torratro.domain.models.RequestAddComment
import com.torratro.domain.models.RequestAddQuestion
import com.torratro.domain.models.RequestBookmark
import com.torratro.domain.models.RequestLikeQuestion
import com.torratro.domain.models.RequestUpvoteComment
import com.torratro.domain.models.SignedUrl
import com.torratro.domain.repositories.RetinaRepository
import com.torratro.helpers.RetinaMediaPlayer
import com.torratro.helpers.UserFactory
import com.torratro.utilities.Resource
import com.torratro.utilities.responses.DataError
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Hilt supplies all four dependencies through the constructor, and the player is released in
 * onCleared, so the ExoPlayer given here must not be one that anything outliving this ViewModel
 * still uses.
 */
@HiltViewModel
class QASectionViewModel @Inject constructor(
    private val repository: RetinaRepository,
    private val player: ExoPlayer,
    private val userFactory: UserFactory,
    val musicPlayer: RetinaMediaPlayer
) : ViewModel() {

    /**
     * Starts empty and is replaced only by a successful getCoursesForStudent, after each course's
     * subjects have been filtered.
     */
    private val _courses = MutableStateFlow(listOf<CourseQA>())
    val courses = _courses.asStateFlow()

    /**
     * getQuestion and getQuestionsNew both replace this whole list, so whichever of them completes
     * last decides its content.
     */
    private val _questions = MutableStateFlow(listOf<Question>())
    val questions = _questions.asStateFlow()

    /**
     * Kept apart from questions, so a keyword search never replaces the list loaded by getQuestion
     * or getQuestionsNew.
     */
    private val _questionKeywords = MutableStateFlow(listOf<Question>())
    val questionKeywords = _questionKeywords.asStateFlow()

    /**
     * Only updateEditComment writes this, so once a comment is chosen it stays set and never
     * returns to null here.
     */
    private val _editComment = MutableStateFlow<Comment?>(null)
    val editComment = _editComment.asStateFlow()

    /**
     * Stores the comment locally only; nothing reaches the repository until updateComment is
     * called with a request body.
     */
    fun updateEditComment(comment: Comment) {
        _editComment.update {
            comment
        }
    }

    /**
     * Unlike the other loaders, this sets isLoading before launching, so the flag is already true
     * when the method returns; the success branch then clears it unconditionally and replaces
     * questionKeywords.
     */
    fun searchKeywords(keyword: String) {
        _isLoading.update { true }
        viewModelScope.launch {
            val call = repository.getQuestionKeyword(keyword)
            // On failure the earlier keyword results stay in place; only the loading flag and the
            // message change.
            if (call is Resource.Failure) {
                if (_isLoading.value) _isLoading.update { false }
                // UNAUTHORIZED publishes a fixed string instead of the server text, so collectors
                // can compare issuedMessage against it; every other error passes call.message
                // through, and the same split repeats in each request below.
                if (call.error == DataError.Network.UNAUTHORIZED) {
                    _issuedMessage.update { "khelboNA" }
                } else {
                    _issuedMessage.update { call.message }
                }
            } else if (call is Resource.Success) {
                _isLoading.update { false }
                _questionKeywords.update {
                    call.data
                }
            }
        }
    }

    /**
     * One flag shared by every request and by setCustomLoading: each request sets it true on start
     * and false on its own completion, so it follows the latest start or finish rather than
     * counting pending calls.
     */
    private val _isLoading = MutableStateFlow(false)
    val isLoading = _isLoading.asStateFlow()

    /**
     * Holds the list for the questionID last passed to getComment; resetComments empties it.
     */
    private val _comments = MutableStateFlow(listOf<Comment>())
    val comments = _comments.asStateFlow()

    /**
     * Set only by addComment; updateComment leaves this alone and refreshes comments instead.
     */
    private val _comment = MutableStateFlow<Comment?>(null)
    val comment = _comment.asStateFlow()

    /**
     * Null until the first successful requestUrl, and kept unchanged when a later request fails.
     */
    private val _signedUrl = MutableStateFlow<SignedUrl?>(null)
    val signedUrl = _signedUrl.asStateFlow()

    /**
     * Filled by getBookmarks and also overwritten by the response of postBookmark.
     */
    private val _bookmarks = MutableStateFlow(listOf<String>())
    val bookmarks = _bookmarks.asStateFlow()

    /**
     * Written only by getUpVotes_2, with the whole response list.
     */
    private val _upVotes = MutableStateFlow(listOf<String>())
    val upVotes = _upVotes.asStateFlow()

    /**
     * Set only by postBookmark, so a collector can react to a finished post separately from the
     * initial load into bookmarks.
     */
    private val _updatedBookmarks = MutableStateFlow(listOf<String>())
    val updatedBookmarks = _updatedBookmarks.asStateFlow()

    /**
     * Holds the comments field of the castUpvote response, not the whole response object.
     */
    private val _castedUpVote = MutableStateFlow(listOf<String>())
    val castedUpVote = _castedUpVote.asStateFlow()

    /**
     * Starts at Question.none; written by getQuestionDetailsFromID and also by a successful
     * updateQuestion.
     */
    private val _questionDetails = MutableStateFlow(Question.none)
    val questionDetails = _questionDetails.asStateFlow()

    /**
     * Null until the first successful postLikeToQuestion; later successes replace it.
     */
    private val _isQuestionLiked = MutableStateFlow<LikeQuestion?>(null)
    val isQuestionLiked = _isQuestionLiked.asStateFlow()

    /**
     * Never reset to null here, and since StateFlow drops a value equal to the current one, the
     * same message twice in a row reaches collectors once.
     */
    private val _issuedMessage = MutableStateFlow<String?>(null)
    val issuedMessage = _issuedMessage.asStateFlow()

    /**
     * Loads every course with its chapters and publishes them after trimming each course's
     * subjects; on failure the earlier courses stay.
     */
    fun getCoursesForStudent() {
        viewModelScope.launch {
            if (!_isLoading.value) _isLoading.update { true }
            val call = repository.getCoursesAndChapters()
            if (call is Resource.Failure) {
                if (_isLoading.value) {
                    _isLoading.update { false }
                }
                if (call.error == DataError.Network.UNAUTHORIZED) {
                    _issuedMessage.update { "khelboNA" }
                } else {
                    _issuedMessage.update { call.message }
                }
            } else if (call is Resource.Success) {
                if (_isLoading.value) {
                    _isLoading.update { false }
                }
                // Keep only the subjects whose id matches the qa entry at the same position
                val list = call.data.map { course ->
                    val subjects2 = course.subjects.zip(course.qa)
                        .filter { qa -> qa.first.id == qa.second }.map { qa -> qa.first }
                    // zip stops at the shorter list: with subjects [A, B, C] and qa [id of A, X],
                    // A is kept, B is dropped because X differs from its id, and C is dropped
                    // because it has no partner.
                    course.copy(subjects = subjects2)
                }
                _courses.update {
                    list
                }
            }
        }
    }

    /**
     * Copies query into a new map, so adding isMobile leaves the caller's map untouched.
     */
    fun getQuestion(query: Map<String, String>) {
        val map = mutableMapOf<String, String>()
        query.forEach { (key, value) ->
            map[key] = value
        }
        // Written after the copy, so it overrides any isMobile value the caller passed.
        map["isMobile"] = "true"
        viewModelScope.launch {
            if (!_isLoading.value) _isLoading.update { true }
            Log.e("getQuestion", "getQuestion: ${Gson().toJson(query)}")
            val call = repository.getQuestions(map)
            if (call is Resource.Failure) {
                if (_isLoading.value) {
                    _isLoading.update { false }
                }
                if (call.error == DataError.Network.UNAUTHORIZED) {
                    _issuedMessage.update { "khelboNA" }
                } else {
                    _issuedMessage.update { call.message }
                }
                Log.e("getQuestion", "getVodIdsForMyList: ${call.message}")
            } else if (call is Resource.Success) {
                if (_isLoading.value) _isLoading.update { false }
                Log.e("getQuestion", "getVodIdsForMyList: ${call.data}")
                // Replaces the list wholesale; on failure the earlier list stays visible.
                _questions.update { call.data }
            }
        }
    }

    /**
     * Same flow as getQuestion, including the isMobile entry, but calls
     * repository.getQuestionsNew; both write into the same questions flow.
     */
    fun getQuestionsNew(query: Map<String, String>) {
        val map = mutableMapOf<String, String>()
        query.forEach { (key, value) ->
            map[key] = value
        }
        map["isMobile"] = "true"
        viewModelScope.launch {
            if (!_isLoading.value) _isLoading.update { true }
            Log.e("getQuestion", "getQuestion: ${Gson().toJson(query)}")
            val call = repository.getQuestionsNew(map)
            if (call is Resource.Failure) {
                if (_isLoading.value) {
                    _isLoading.update { false }
                }
                if (call.error == DataError.Network.UNAUTHORIZED) {
                    _issuedMessage.update { "khelboNA" }
                } else {
                    _issuedMessage.update { call.message }
                }
                Log.e("getQuestion", "getVodIdsForMyList: ${call.message}")
            } else if (call is Resource.Success) {
                if (_isLoading.value) _isLoading.update { false }
                Log.e("getQuestion", "getVodIdsForMyList: ${call.data}")
                _questions.update { call.data }
            }
        }
    }

    /**
     * Clears only the local list, with no request; comment and editComment keep their values.
     */
    fun resetComments() {
        _comments.update {
            listOf()
        }
    }

    /**
     * Replaces comments with the list for questionID; updateComment also calls this after a
     * successful edit.
     */
    fun getComment(questionID: String) {
        viewModelScope.launch {
            if (!_isLoading.value) _isLoading.update { true }
            val call = repository.getComment(questionID)
            if (call is Resource.Failure) {
                if (_isLoading.value) {
                    _isLoading.update { false }
                }
                if (call.error == DataError.Network.UNAUTHORIZED) {
                    _issuedMessage.update { "khelboNA" }
                } else {
                    _issuedMessage.update { call.message }
                }
                Log.e("MyList", "getVodIdsForMyList: ${call.error}")
                Log.e("MyList", "getVodIdsForMyList: ${call.message}")
            } else if (call is Resource.Success) {
                if (_isLoading.value) _isLoading.update { false }
                Log.e("MyList", "getVodIdsForMyList: ${call.data}")
                _comments.update { call.data }
            }
        }
    }

    /**
     * The created comment lands in comment, but comments is not refreshed here, so the new list
     * appears only after another getComment.
     */
    fun addComment(body: RequestAddComment) {
        viewModelScope.launch {
            if (!_isLoading.value) _isLoading.update { true }
            val call = repository.addComment(body)
            if (call is Resource.Failure) {
                if (_isLoading.value) {
                    _isLoading.update { false }
                }
                if (call.error == DataError.Network.UNAUTHORIZED) {
                    _issuedMessage.update { "khelboNA" }
                } else {
                    _issuedMessage.update { call.message }
                }
                Log.e("MyList", "getVodIdsForMyList: ${call.message}")
            } else if (call is Resource.Success) {
                if (_isLoading.value) _isLoading.update { false }
                Log.e("MyList", "getVodIdsForMyList: ${call.data}")
                _comment.update { call.data }
            }
        }
    }

    /**
     * On failure isEditComment becomes false; on success it becomes true and the comment list is
     * reloaded for body.questionId.
     */
    fun updateComment(body: RequestAddComment) {
        viewModelScope.launch {
            if (!_isLoading.value) _isLoading.update { true }
            val call = repository.updateComment(body)
            if (call is Resource.Failure) {
                if (_isLoading.value) {
                    _isLoading.update { false }
                }
                Log.e(TAG, "updateComment: ${call.message}")
                if (call.error == DataError.Network.UNAUTHORIZED) {
                    _issuedMessage.update { "khelboNA" }
                } else {
                    _issuedMessage.update { call.message }
                }
                updateEditCommentStatus(false)
            } else if (call is Resource.Success) {
                if (_isLoading.value) _isLoading.update { false }
                Log.e(TAG, "updateComment: ")
                // The flag turns true before the reload is launched, and getComment runs in its
                // own coroutine, so collectors see isEditComment true while comments still holds
                // the old list.
                updateEditCommentStatus(true)
                getComment(body.questionId ?: "")
            }
        }
    }

    /**
     * Loads the bookmark ids for userID into bookmarks, replacing the earlier list on success.
     */
    fun getBookmarks(userID: String) {
        viewModelScope.launch {
            if (!_isLoading.value) _isLoading.update { true }
            val call = repository.getBookmarks(userID)
            if (call is Resource.Failure) {
                if (_isLoading.value) {
                    _isLoading.update { false }
                }
                if (call.error == DataError.Network.UNAUTHORIZED) {
                    _issuedMessage.update { "khelboNA" }
                } else {
                    _issuedMessage.update { call.message }
                }
                Log.e("MyList", "getVodIdsForMyList: ${call.message}")
            } else if (call is Resource.Success) {
                if (_isLoading.value) _isLoading.update { false }
                Log.e("MyList", "getVodIdsForMyList: ${call.data}")
                _bookmarks.update { call.data }
            }
        }
    }

    /**
     * Takes no argument; on success the full response list replaces upVotes.
     */
    fun getUpVotes_2() {
        viewModelScope.launch {
            if (!_isLoading.value) _isLoading.update { true }
            val call = repository.getUpvotes()
            if (call is Resource.Failure) {
                if (_isLoading.value) {
                    _isLoading.update { false }
                }
                if (call.error == DataError.Network.UNAUTHORIZED) {
                    _issuedMessage.update { "khelboNA" }
                } else {
                    _issuedMessage.update { call.message }
                }
                Log.e("MyList", "getVodIdsForMyList: ${call.message}")
            } else if (call is Resource.Success) {
                if (_isLoading.value) _isLoading.update { false }
                Log.e("MyList", "getVodIdsForMyList: ${call.data}")
                _upVotes.update { call.data }
            }
        }
    }

    /**
     * The response list goes to both flows: updatedBookmarks marks the finished post, and
     * bookmarks then shows the server's list without a new getBookmarks call.
     */
    fun postBookmark(body: RequestBookmark) {
        viewModelScope.launch {
            if (!_isLoading.value) _isLoading.update { true }
            val call = repository.postBookmark(body)
            if (call is Resource.Failure) {
                if (_isLoading.value) {
                    _isLoading.update { false }
                }
                if (call.error == DataError.Network.UNAUTHORIZED) {
                    _issuedMessage.update { "khelboNA" }
                } else {
                    _issuedMessage.update { call.message }
                }
                Log.e("MyList", "getVodIdsForMyList: ${call.message}")
            } else if (call is Resource.Success) {
                if (_isLoading.value) _isLoading.update { false }
                Log.e("MyList", "getVodIdsForMyList: ${call.data}")
                _updatedBookmarks.update { call.data }
                _bookmarks.update { call.data }
            }
        }
    }

    /**
     * Only the comments list of the response is kept; upVotes is not touched, so it still reflects
     * the last getUpVotes_2.
     */
    fun castUpvote(body: RequestUpvoteComment) {
        viewModelScope.launch {
            if (!_isLoading.value) _isLoading.update { true }
            val call = repository.castUpvote(body)
            if (call is Resource.Failure) {
                if (_isLoading.value) {
                    _isLoading.update { false }
                }
                if (call.error == DataError.Network.UNAUTHORIZED) {
                    _issuedMessage.update { "khelboNA" }
                } else {
                    _issuedMessage.update { call.message }
                }
                Log.e("castUpvote", "castUpvote response->: ${call.message}")
            } else if (call is Resource.Success) {
                if (_isLoading.value) _isLoading.update { false }
                Log.e("MyList", "getVodIdsForMyList: ${call.data}")
                _castedUpVote.update { call.data.comments }
            }
        }
    }

    /**
     * Requests a signed URL for mimeType and stores it in signedUrl; the earlier value stays when
     * the request fails.
     */
    fun requestUrl(mimeType: String) {
        viewModelScope.launch {
            if (!_isLoading.value) _isLoading.update { true }
            val call = repository.getSignedUrl(mimeType)
            if (call is Resource.Failure) {
                if (_isLoading.value) {
                    _isLoading.update { false }
                }
                if (call.error == DataError.Network.UNAUTHORIZED) {
                    _issuedMessage.update { "khelboNA" }
                } else {
                    _issuedMessage.update { call.message }
                }
                Log.e("castUpvote", "castUpvote response->: ${call.message}")
            } else if (call is Resource.Success) {
                if (_isLoading.value) _isLoading.update { false }
                Log.e("MyList", "getVodIdsForMyList: ${call.data}")
                _signedUrl.update { call.data }
            }
        }
    }

    /**
     * Lets the UI set the same shared loading flag; the checks only skip writing a value the flag
     * already holds.
     */
    fun setCustomLoading(flag: Boolean) {
        if (flag) {
            if (!_isLoading.value) _isLoading.update { true }
        } else {
            if (_isLoading.value) _isLoading.update { false }
        }
    }

    /**
     * Set by addQuestion; kept apart from questionDetails, which updateQuestion writes.
     */
    private val _question = MutableStateFlow(Question.none)
    val question = _question.asStateFlow()

    /**
     * Holds the outcome of the last updateQuestion or updateEditQuestionStatus call; it keeps that
     * value until one of them runs again.
     */
    private val _isEditQuestion = MutableStateFlow(false)
    val isEditQuestion = _isEditQuestion.asStateFlow()

    private val _isEditComment = MutableStateFlow(false)
    val isEditComment = _isEditComment.asStateFlow()

    /**
     * Logs the request body as JSON before sending; on success the created question is published
     * in question.
     */
    fun addQuestion(body: RequestAddQuestion) {
        Log.e(TAG, "addQuestion: ${Gson().toJson(body)}")
        viewModelScope.launch {
            if (!_isLoading.value) _isLoading.update { true }
            val call = repository.addQuestion(body)
            if (call is Resource.Failure) {
                Log.e(TAG, "addQuestion: ${call.message} ${call.error}")
                if (_isLoading.value) {
                    _isLoading.update { false }
                }
                if (call.error == DataError.Network.UNAUTHORIZED) {
                    _issuedMessage.update { "khelboNA" }
                } else {
                    _issuedMessage.update { call.message }
                }
            } else if (call is Resource.Success) {
                if (_isLoading.value) _isLoading.update { false }
                _question.update { call.data }
            }
        }
    }

    /**
     * On success the returned question replaces questionDetails before the flag turns true, so a
     * collector reacting to isEditQuestion already sees the new details.
     */
    fun updateQuestion(body: RequestAddQuestion) {
        viewModelScope.launch {
            if (!_isLoading.value) _isLoading.update { true }
            val call = repository.updateQuestion(body)
            if (call is Resource.Failure) {
                if (_isLoading.value) {
                    _isLoading.update { false }
                }
                if (call.error == DataError.Network.UNAUTHORIZED) {
                    _issuedMessage.update { "khelboNA" }
                } else {
                    _issuedMessage.update { call.message }
                }
                updateEditQuestionStatus(false)
            } else if (call is Resource.Success) {
                if (_isLoading.value) _isLoading.update { false }
                _questionDetails.update { call.data }
                updateEditQuestionStatus(true)
            }
        }
    }

    /**
     * Also called by updateQuestion with the outcome of the request.
     */
    fun updateEditQuestionStatus(isEdited: Boolean) {
        _isEditQuestion.update {
            isEdited
        }
    }

    /**
     * Also called by updateComment with the outcome of the request.
     */
    fun updateEditCommentStatus(isEdited: Boolean) {
        _isEditComment.update {
            isEdited
        }
    }

    /**
     * Resets questionDetails to Question.none synchronously before the request, so an earlier
     * question's details never show while loading; on failure it stays at Question.none.
     */
    fun getQuestionDetailsFromID(questionID: String) {
        _questionDetails.update { Question.none }
        viewModelScope.launch {
            if (!_isLoading.value) _isLoading.update { true }
            val call = repository.getQuestionById(questionID)
            if (call is Resource.Failure) {
                if (_isLoading.value) {
                    _isLoading.update { false }
                }
                if (call.error == DataError.Network.UNAUTHORIZED) {
                    _issuedMessage.update { "khelboNA" }
                } else {
                    _issuedMessage.update { call.message }
                }
                Log.e("QuestionDetails", "Details error: ${call.error}")
                Log.e("QuestionDetails", "Details error: ${call.message}")
            } else if (call is Resource.Success) {
                if (_isLoading.value) _isLoading.update { false }
                Log.e("QuestionDetails", "Details: ${call.data}")
                _questionDetails.update { call.data }
            }
        }
    }

    /**
     * The liked state comes from the server response; no local toggle is applied before the call
     * returns.
     */
    fun postLikeToQuestion(body: RequestLikeQuestion) {
        viewModelScope.launch {
            if (!_isLoading.value) _isLoading.update { true }
            val call = repository.postLikeToQuestion(body)
            if (call is Resource.Failure) {
                if (_isLoading.value) {
                    _isLoading.update { false }
                }
                if (call.error == DataError.Network.UNAUTHORIZED) {
                    _issuedMessage.update { "khelboNA" }
                } else {
                    _issuedMessage.update { call.message }
                }
                Log.e("getAllowedSubjectIds", "resource.error -> ${call.error}")
                Log.e("getAllowedSubjectIds", "resource.message ->  ${call.message}")
            } else if (call is Resource.Success) {
                if (_isLoading.value) _isLoading.update { false }
                Log.e("getAllowedSubjectIds", "successList -> ${call.data}")
                _isQuestionLiked.update { call.data }
            }
        }
    }

    /**
     * The listener is added once per ViewModel and never removed; onCleared releases the player
     * instead.
     */
    init {
        player.addListener(object : Player.Listener {
            // Only READY and ENDED are handled, so IDLE and BUFFERING leave playerUiState as it
            // was, and isPlayerVisible stays true while buffering.
            override fun onPlaybackStateChanged(playbackState: Int) {
                super.onPlaybackStateChanged(playbackState)
                Log.e(TAG, "onPlaybackStateChanged: $playbackState")
                when (playbackState) {
                    ExoPlayer.STATE_READY -> {
                        _playerUiState.update {
                            it.copy(
                                isPlayerVisible = true
                            )
                        }
                        // startPlayerDuration is called on every transition into READY, for
                        // example after buffering or after play() is called again. Each call
                        // replaces any earlier poller, so only one runs at a time.
                        startPlayerDuration()
                    }

                    ExoPlayer.STATE_ENDED -> {
                        // Reaching the end of the media hides the player and clears its items
                        // through stop.
                        closePlayerView()
                    }

                    else -> Unit
                }
            }
        })
    }

    /**
     * Reads the player directly, so it can differ from playerUiState.isPlaying, which the poller
     * refreshes only once a second.
     */
    fun isPlaying() = player.isPlaying

    /**
     * Declared after init, but init only captures this in a listener callback that runs later, so
     * it is already set when first used; durationHandler below follows the same rule.
     */
    private val _playerUiState = MutableStateFlow(PlayerUiState())
    val playerUiState = _playerUiState.asStateFlow()

    /**
     * Stops and clears any current item first, so each call leaves exactly one media item queued;
     * playWhenReady starts it once the player reaches READY.
     */
    fun play(url: String) {
        stop()
        player.prepare()
        val mediaItem: MediaItem = MediaItem.fromUri(Uri.parse(url))
        player.addMediaItem(mediaItem)
        player.playWhenReady = true
        player.play()

        // initialVolume is the remembered unmuted level. With it at 0 and the player at 1.0, the
        // first play stores 1.0 and leaves isMute false; later plays restore 1.0. If the player is
        // at 0 then, initialVolume stays 0, isMute becomes true, and this else branch runs again
        // on the next play.
        if (playerUiState.value.initialVolume > 0f) {
            player.volume = playerUiState.value.initialVolume
            _playerUiState.update {
                it.copy(
                    isMute = false
                )
            }
        } else {
            val volume = player.volume
            _playerUiState.update {
                it.copy(
                    initialVolume = volume,
                    isMute = volume == 0f
                )
            }
        }
    }

    /**
     * This polls the player once per second on the main looper to publish its duration, position
     * and playing state. The Runnable re-posts itself, so it keeps running after pause and
     * closePlayerView until the next call replaces it or onCleared removes it.
     */
    private val durationHandler = Handler(Looper.getMainLooper())

    /**
     * The first update is posted rather than run inline, so it happens on a later turn of the main
     * looper.
     */
    private fun startPlayerDuration() {
        val handler = durationHandler
        handler.removeCallbacksAndMessages(null)
        handler.post(object : Runnable {
            override fun run() {
                _playerUiState.update {
                    it.copy(
                        duration = player.duration,
                        currentPosition = player.currentPosition,
                        isPlaying = player.isPlaying
                    )
                }
                // A fixed 1000 ms delay gives about one update per second: during normal playback,
                // a position of 61500 reads near 62500 at the next tick.
                handler.postDelayed(this, 1000)
            }
        })
    }

    /**
     * Any exception is caught and only logged, so the caller gets no sign that resuming failed.
     */
    fun resume() {
        try {
            player.play()
        } catch (e: Exception) {
            Log.e(TAG, "pause: ", e)
        }
    }

    /**
     * Like resume, a failure is only logged and never passed to the caller.
     */
    fun pause() {
        try {
            player.pause()
        } catch (e: Exception) {
            Log.e(TAG, "pause: ", e)
        }
    }

    /**
     * Calls player.stop only when playback has not already ended, then clears media items so the
     * next play starts from an empty playlist; exceptions are logged and swallowed.
     */
    fun stop() {
        try {
            player.pause()
            if (player.playbackState != ExoPlayer.STATE_ENDED) {
                player.stop()
            }
            player.clearMediaItems()
        } catch (e: Exception) {
            Log.e(TAG, "stop: ", e)
        }
    }

    /**
     * Position in milliseconds, passed straight to the player; playerUiState shows it at the next
     * poller tick.
     */
    fun seekTo(position: Long) = player.seekTo(position)

    /**
     * Also reached from the listener on STATE_ENDED; isPlaying is set false at once instead of
     * waiting for the poller.
     */
    fun closePlayerView() {
        stop()
        _playerUiState.update {
            it.copy(
                isPlaying = false,
                isPlayerVisible = false
            )
        }
    }

    /**
     * Flips isMute first, then reads the new value: muting sets volume 0, and unmuting restores
     * initialVolume, for example 0.8 if play recorded that level.
     */
    fun muteUnmute() {
        _playerUiState.update {
            it.copy(
                isMute = playerUiState.value.isMute.not()
            )
        }
        if (playerUiState.value.isMute) {
            player.volume = 0F
        } else {
            player.volume = playerUiState.value.initialVolume
        }
    }

    /**
     * Delegates to userFactory only; playerUiState and the other flows keep their values.
     */
    fun doLogout() {
        userFactory.doLogout()
    }

    /**
     * The injected player is released here, so no player method may be called after this ViewModel
     * is cleared. The handler poller is removed first so it no longer reads the player.
     */
    override fun onCleared() {
        super.onCleared()
        durationHandler.removeCallbacksAndMessages(null)
        player.release()
    }

    companion object {
        private const val TAG = "QASectionViewModel"
    }
}
