/*
 * Plays the video named by the "url" extra in a VideoView with standard media controls, starting
 * as soon as it is prepared. position carries the playback point across the lifecycle: onPause
 * saves it and pauses, and onResume seeks back to it and starts again. Back stops playback before
 * closing the screen.
 */
package com.norsarex.exinearn.ui

import android.widget.MediaController
import com.norsarex.baselib.base.BaseViewModel
import com.norsarex.baselib.core.QuickActivity
import com.norsarex.exinearn.R
import com.norsarex.exinearn.common.setBack
import kotlinx.android.synthetic.main.activity_video.*

class VideoActivity : QuickActivity<BaseViewModel>() {

    override fun getLayoutId(): Int {
        return R.layout.activity_video
    }

    private var url: String? = null

    override fun initParameters() {
        // This is null when the extra is missing; it is passed to setVideoPath unchanged.
        url = intent.getStringExtra("url")
    }

    override fun initView() {
        setBack(this)
        val controller = MediaController(this)
        videoView.setMediaController(controller)
        videoView.setVideoPath(url)
        videoView.setOnPreparedListener {
            it.start()
        }

    }

    override fun dataObserver() {

    }

    override fun onBackPressed() {
        if (videoView.isPlaying) {
            videoView.stopPlayback()
        }
        finish()
    }

    /** Where playback was when the screen was left, to go on from there. */
    private var position = 0

    override fun onResume() {
        super.onResume()
        // On the first resume, position is 0, so playback starts from the beginning.
        videoView.seekTo(position)
        videoView.start()
    }

    override fun onPause() {
        super.onPause()
        position = videoView.currentPosition
        videoView.pause()
    }
}
