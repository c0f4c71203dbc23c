/*
 * Plays one audio source, a local file path or a URL, through a media3 ExoPlayer. It turns player
 * events into four listener callbacks, and while playing it polls the position every 500 ms on the
 * main looper. initPlayer must come first; it releases any earlier player, so each call starts
 * fresh, and play is ignored until the first READY sets isPrepared. Seeking is a pair of calls:
 * seekBegin records whether audio was playing and pauses, and seekEnd moves the position and
 * resumes only if it had been playing. Flags shared by the player listener and these methods
 * decide when a single progress report is sent and when the rewind after completion pauses.
 */
package com.weldavio.meeting.utils

import android.content.Context
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.util.Log
import androidx.media3.common.MediaItem
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import java.io.File

class ExoAudioPlayerManager {
    private var player: ExoPlayer? = null
    private var context: Context? = null
    /**
     * Bound to the main looper, so the polling runnable and its onProgress calls run on the main
     * thread.
     */
    private val handler = Handler(Looper.getMainLooper())
    private var updateRunnable: Runnable? = null

    /**
     * Set by seekBegin and cleared by seekEnd. While it is true, the poll skips its report but
     * keeps rescheduling itself.
     */
    private var isSeeking: Boolean = false //是否拖动了
    private var wasPlayingBeforeSeek: Boolean = false //拖动前是否是播放的
    private var playAfterSeek: Boolean = false //拖动后播放
    /**
     * Becomes true on the first STATE_READY after initPlayer and is reset by release. It gates
     * play(), duration and currentPosition.
     */
    private var isPrepared: Boolean = false //是否已准备就绪
    private var preparedListener: OnPreparedListener? = null
    private var progressListener: OnProgressUpdateListener? = null
    private var completionListener: OnCompletionListener? = null
    private var errorListener: OnErrorListener? = null
    /**
     * Set at STATE_ENDED and cleared either by the next READY, which then pauses, or by seekBegin,
     * so a user drag after completion is not paused.
     */
    private var isSeekingAfterCompletion: Boolean = false

    interface OnProgressUpdateListener {
        fun onProgress(currentPosition: Int, duration: Int)
    }

    fun setOnProgressUpdateListener(listener: OnProgressUpdateListener?) {
        progressListener = listener
    }

    interface OnPreparedListener {
        fun onPrepared(duration: Int)
    }

    fun setOnPreparedListener(listener: OnPreparedListener?) {
        preparedListener = listener
    }

    interface OnCompletionListener {
        fun onComplete()
    }

    fun setOnCompletionListener(listener: OnCompletionListener?) {
        completionListener = listener
    }

    interface OnErrorListener {
        fun onError()
    }

    fun setOnErrorListener(listener: OnErrorListener?) {
        errorListener = listener
    }

    fun initPlayer(context: Context, path: String, isOnline: Boolean) {
        this.release()
        this.context = context
        val exoPlayer = ExoPlayer.Builder(context).build()
        val mediaItem =
            MediaItem.fromUri(if (isOnline) Uri.parse(path) else Uri.fromFile(File(path)))
        exoPlayer.setMediaItem(mediaItem)
        // Cleared before prepare so that the first READY of this item fires onPrepared.
        isPrepared = false
        exoPlayer.addListener(object : Player.Listener {
            override fun onPlaybackStateChanged(playbackState: Int) {
                when (playbackState) {
                    Player.STATE_READY -> {
                        // Later READY states, such as those after seeks or buffering, do not fire
                        // onPrepared again.
                        if (!isPrepared) {
                            isPrepared = true
                            player?.let {
                                // The player's Long duration in milliseconds is truncated to Int.
                                val duration = it.duration.toInt()
                                preparedListener?.onPrepared(duration)
                            }
                        }
                    }

                    // The end of playback seeks back to 0, sets a flag and calls onComplete once.
                    // The READY that follows that seek is handled below: it only pauses.
                    Player.STATE_ENDED -> {
                        isSeekingAfterCompletion = true//跳到第一帧
                        playAfterSeek = false
                        player?.seekTo(0)
                        completionListener?.onComplete()
                    }
                }
                // Sends one position report on READY, for example after a seek while paused. The
                // READY produced by the rewind after completion is excluded.
                if (playbackState == Player.STATE_READY && !playAfterSeek && !isSeekingAfterCompletion) {
                    progressListener?.onProgress(
                        exoPlayer.currentPosition.toInt(),
                        exoPlayer.duration.toInt()
                    )
                }
                // Pausing here leaves the player stopped at 0 instead of replaying. Clearing the
                // flag lets later READY states report progress again.
                if (playbackState == Player.STATE_READY && isSeekingAfterCompletion) {
                    isSeekingAfterCompletion = false
                    exoPlayer.pause()
                }
            }

            override fun onPlayerError(error: PlaybackException) {
                errorListener?.onError()
            }
        })
        // Loading is asynchronous, so isPrepared is still false when initPlayer returns, and
        // play() does nothing until READY arrives.
        exoPlayer.prepare()
        player = exoPlayer
    }

    fun play() {
        // Skipping the call when already playing keeps repeated play() calls from restarting the
        // poll.
        if (player != null && isPrepared && !player!!.isPlaying) {
            player?.play()
            startProgressUpdate()
        }
    }

    fun pause() {
        // Stopping the poll also stops onProgress until play() runs again.
        if (player != null && player!!.isPlaying) {
            player?.pause()
            stopProgressUpdate()
        }
    }

    fun seekBegin() {
        if (player == null) return
        isSeekingAfterCompletion = false
        isSeeking = true
        // Read before pause(), because pause changes isPlaying.
        this.wasPlayingBeforeSeek = player!!.isPlaying
        pause()
    }

    /**
     * position is in milliseconds. If playback was running, play() restarts both the player and
     * the poll. Otherwise the player stays paused, and the READY from this seek sends one report
     * through the listener.
     */
    fun seekEnd(position: Int) {
        if (player != null) {
            player!!.seekTo(position.toLong())
            isSeeking = false
            if (wasPlayingBeforeSeek) {
                playAfterSeek = false
                play()
            }
        }
    }

    val isPlaying: Boolean
        get() = player != null && player!!.isPlaying

    /**
     * Returns 0 until prepared; otherwise milliseconds truncated to Int.
     */
    val duration: Int
        get() = if (isPrepared && player != null) {
            player!!.duration.toInt()
        } else 0

    val currentPosition: Int
        get() = if (isPrepared && player != null) {
            player!!.currentPosition.toInt()
        } else 0

    private fun startProgressUpdate() {
        // Cancelling first keeps at most one runnable scheduled.
        stopProgressUpdate()
        updateRunnable = object : Runnable {
            override fun run() {
                // The runnable re-posts itself every 500 ms whatever this check says; only
                // stopProgressUpdate ends the loop.
                if (player != null && isPrepared && !isSeeking) {
                    progressListener?.onProgress(this@ExoAudioPlayerManager.currentPosition, duration)
                    Log.e("测试",this@ExoAudioPlayerManager.currentPosition.toString())
                }

                handler.postDelayed(this, 500)
            }
        }
        // The first run is posted immediately, so a report comes as soon as playback starts.
        handler.post(updateRunnable!!)
    }

    private fun stopProgressUpdate() {
        if (updateRunnable != null) {
            handler.removeCallbacks(updateRunnable!!)
        }
        updateRunnable = null
    }

    /**
     * It can be called repeatedly; with no player it only clears the runnable and the flag.
     * Listeners are kept and serve the next initPlayer.
     */
    fun release() {
        stopProgressUpdate()
        if (player != null) {
            player!!.release()
        }
        player = null
        isPrepared = false
    }
}
