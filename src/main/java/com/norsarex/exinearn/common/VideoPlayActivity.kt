/*
 * Base activity that ties a GSY video player to the screen's lifecycle. Subclasses supply the
 * player view and its option builder, then call initVideoBuilderMode once both exist. Full screen
 * is opened through showFull, from either the button or a landscape rotation.
 * GSYVideoManager.backFromWindowFull closes it, and both the button and the back key use it.
 * Playback completion is turned into an EventBus post.
 */
package com.norsarex.exinearn.common

import android.content.res.Configuration
import com.norsarex.baselib.base.BaseViewModel
import com.norsarex.baselib.core.QuickActivity
import com.norsarex.baselib.utils.EventBusUtil
import com.norsarex.exinearn.source.event.PlayEvent
import com.shuyu.gsyvideoplayer.GSYVideoManager
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder
import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer

/**
 * 带视频播放器的页面基类：initVideoBuilderMode 按 getGSYVideoOptionBuilder 配置播放器，全屏按钮进入或退出全屏，
 * 返回键先退出全屏，页面暂停时视频暂停；一个视频播放完成时发出 PlayEvent。
 */
abstract class VideoPlayActivity<T : BaseViewModel> : QuickActivity<T>(), VideoAllCallBack {

    /**
     * Called afresh by every method below and not cached here, so it must return the live player
     * view.
     */
    abstract fun getGSYVideoPlayer(): GSYBaseVideoPlayer

    abstract fun getGSYVideoOptionBuilder(): GSYVideoOptionBuilder

    /**
     * 点击全屏按钮进入全屏时调用
     */
    abstract fun clickForFullScreen()

    //是否启动旋转横屏，true表示启动
    open fun getDetailOrientationRotateAuto(): Boolean {
        return true
    }

    fun initVideoBuilderMode() {
        getGSYVideoPlayer().fullscreenButton.setOnClickListener {
            // backFromWindowFull returns true when it closed an open full-screen window, so a
            // second tap on the button leaves full screen instead of opening it again.
            if (!GSYVideoManager.backFromWindowFull(this)) {
                showFull()
            }
        }
        // Registering this activity as the callback is what makes onAutoComplete and
        // onQuitFullscreen below fire; build then applies the options to the player.
        getGSYVideoOptionBuilder().setVideoAllCallBack(this).build(getGSYVideoPlayer())
    }

    private fun showFull() {
        getGSYVideoPlayer().startWindowFullscreen(this)
        // The subclass hook runs after the full-screen window is already open.
        clickForFullScreen()
    }

    override fun onAutoComplete(url: String?, vararg objects: Any?) {
        // Posted on each completed playback; the event carries no url or position.
        EventBusUtil.post(PlayEvent())
    }

    override fun onQuitFullscreen(url: String?, vararg objects: Any?) {
    }

    override fun onBackPressed() {
        // Back first closes full screen and is consumed there; the activity finishes only when
        // nothing was closed.
        if (GSYVideoManager.backFromWindowFull(this)) {
            return
        }
        super.onBackPressed()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // 横过手机时进入全屏
        if (getDetailOrientationRotateAuto() && newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE
            && !getGSYVideoPlayer().isIfCurrentIsFullscreen) {
            // Same path as the button, so clickForFullScreen also runs when the phone is turned.
            showFull()
        }
    }

    override fun onPause() {
        super.onPause()
        // Pause and resume go through currentPlayer, so they reach whichever player instance is
        // active.
        getGSYVideoPlayer().currentPlayer.onVideoPause()
    }

    override fun onResume() {
        super.onResume()
        getGSYVideoPlayer().currentPlayer.onVideoResume()
    }
}
