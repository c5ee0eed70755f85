/*
 * Playback snapshot; every field defaults, so PlayerDuration() means empty, stopped, unfinished.
 */
package com.torratro.domain.models

data class PlayerDuration(
    val duration:Int=0,
    val currentPosition:Int=0,
    val isPlaying:Boolean = false,
    val currentPositionText:String ="" ,
    val isCompleted :Boolean = false
)
