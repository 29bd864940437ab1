/*
 * Plays one video, whose address comes from the "url" intent extra, in a VideoView with a
 * MediaController, and starts it once the player is prepared. The lifecycle methods share the
 * position field: onPause saves where playback stands and pauses, and onResume seeks back there
 * and starts again. Back stops any running playback before the screen closes.
 */
package com.norsarex.exinearn.ui.browser

import android.widget.MediaController
import android.widget.VideoView

import com.norsarex.baselib.base.BaseViewModel
import com.norsarex.baselib.core.QuickActivity
import com.norsarex.baselib.utils.StringUtil
import com.norsarex.exinearn.R
import com.norsarex.exinearn.common.setBack

class VideoActivity : QuickActivity<BaseViewModel>(){

    private var url: String? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_video
    }

    override fun initParameters() {
        url = intent.getStringExtra("url")
    }

    override fun initView() {
        setBack(this)
        // 1.创建MediaController 控制器类
        val mediaController = MediaController(this)
        var videoView = findViewById<VideoView>(R.id.videoView)
        //2.VideoView发生关联
        videoView.setMediaController(mediaController)
        //3.设置播放文件地址

        videoView.setVideoPath(StringUtil.getString(url))
        //4.等待视频装载，完毕开始播放
        videoView.setOnPreparedListener { mediaPlayer ->
            mediaPlayer.start()
        }
    }

    override fun dataObserver() {
    }

    override fun onBackPressed() {
        if(findViewById<VideoView>(R.id.videoView).isPlaying){
            findViewById<VideoView>(R.id.videoView).stopPlayback()
        }
        finish()
    }

    /** Where playback was when the screen was left, to go on from there. */
    private var position = 0

    /**
     * On the first resume position is still 0, so the video starts from the beginning; after a
     * pause at 12000 ms it seeks back to 12000 ms and goes on.
     */
    override fun onResume() {
        super.onResume()
        findViewById<VideoView>(R.id.videoView).seekTo(position)
        findViewById<VideoView>(R.id.videoView).start()
    }

    override fun onPause() {
        super.onPause()
        position = findViewById<VideoView>(R.id.videoView).currentPosition
        findViewById<VideoView>(R.id.videoView).pause()
    }
}
