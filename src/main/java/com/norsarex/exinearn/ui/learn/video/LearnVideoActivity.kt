/*
 * Plays the videos of one learning course and keeps a clickable playlist in step with the player.
 * initView asks for the course detail using the videoId read in initParameters. The detail
 * observer fills the list, picks the starting index and calls setVideo. setVideo asks the view
 * model for a playable URL, and the URL observer then fills the text views and starts the player.
 * Row clicks and PlayEvent messages both move currentVideoPosition and update the isPlaying and
 * isView flags that the list adapter shows.
 */
package com.norsarex.exinearn.ui.learn.video

import android.view.View
import android.widget.ImageView

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.norsarex.baselib.core.StatusObserver
import com.norsarex.baselib.utils.GlideUtil
import com.norsarex.baselib.utils.StringUtil
import com.norsarex.exinearn.R
import com.norsarex.exinearn.common.setActivityTitle
import com.norsarex.exinearn.common.setBack
import com.norsarex.exinearn.common.VideoPlayActivity
import com.norsarex.exinearn.source.entity.response.VideoDetailBean
import com.norsarex.exinearn.source.event.PlayEvent
import com.norsarex.exinearn.ui.learn.LearnViewModel
import com.shuyu.gsyvideoplayer.GSYVideoManager
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer

import kotlinx.android.synthetic.main.activity_study_video.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class LearnVideoActivity : VideoPlayActivity<LearnViewModel>() {

    /**
     * This is the item being requested or played, and both the URL observer and the option builder
     * read it.
     */
    var video: VideoDetailBean.VideosBean? = null
    /**
     * This is an index into videos, starting at 0. A detail response moves it only when
     * lastLogVideoId matches an item's id.
     */
    var currentVideoPosition: Int = 0
    var isFull = false
    var videoListAdapter: VideoListAdapter? = null
    var videoId: String = "0"
    var videos = ArrayList<VideoDetailBean.VideosBean>()
    /**
     * The course description is saved from the detail response but is only shown once a URL
     * response arrives.
     */
    var description:String=""

    override fun initParameters() {
        videoId = StringUtil.getString(intent.getStringExtra("id"))
    }

    override fun dataObserver() {
        mViewModel.statusData.observe(this, StatusObserver(this))
        mViewModel.videoDetailBean.observe(this, Observer { bean ->
            setActivityTitle(this, StringUtil.getString(bean.title))
            description=StringUtil.getString(bean.description)
            // An empty video list leaves the playlist and the player unchanged.
            if (bean.videos.isNotEmpty()) {
                videos.clear()
                videos.addAll(bean.videos)


                // This resumes at the last logged video; for ids a, b, c and lastLogVideoId b the
                // index becomes 1. The loop does not stop early, so if ids repeat, the last match
                // wins.
                if (StringUtil.isNotEmpty(bean.lastLogVideoId)) {
                    videos.forEachIndexed { index, videoBean ->
                        run {
                            if (videoBean.id == bean.lastLogVideoId) {
                                currentVideoPosition = index
                            }
                        }
                    }
                }

                video = videos[currentVideoPosition]
                setVideo()
                // The starting row is flagged before the adapter is built, so the first bind
                // already highlights it.
                videos[currentVideoPosition].isPlaying = true
                videoListAdapter = VideoListAdapter()
                videoListAdapter?.setList(videos)
                // The item being left is marked viewed before currentVideoPosition is overwritten;
                // reversing these steps would mark the newly clicked item instead.
                videoListAdapter?.setOnItemClickListener() { adapter, view, position ->
                    videos.forEach {
                        it.isPlaying = false
                    }
                    videos[currentVideoPosition].isView = 1
                    currentVideoPosition = position
                    videos[position].isPlaying = true
                    videoListAdapter?.notifyDataSetChanged()
                    video = videos[position]
                    setVideo()

                }
                recyclerView.adapter = videoListAdapter
            }

        })
        // This runs for each URL response; an empty url leaves the current playback as it is.
        mViewModel.videoUrlBean.observe(this, Observer { bean ->
            if (StringUtil.isNotEmpty(bean.url)) {
                tv_video_title.text = StringUtil.getString(video?.title)
                tv_description.text=StringUtil.getString(description)
                tv_play_count.text = getString(R.string.video_paly_count, video?.playCount)
                // Each video gets a new centred ImageView as the player's cover image.
                val imageView = ImageView(this)
                imageView.scaleType = ImageView.ScaleType.CENTER
                GlideUtil.loadImage(this, bean.logo, imageView)
                videoview.currentPlayer.setUp(bean.url, false, StringUtil.getString(video?.title))
                videoview.currentPlayer.thumbImageView = imageView
                videoview.currentPlayer.startPlayLogic()
            }
        })


    }

    override fun getLayoutId(): Int {
        return R.layout.activity_study_video
    }

    override fun initView() {
        mViewModel = ViewModelProviders.of(this).get(LearnViewModel::class.java)
        setBack(this)

        videoview.setShrinkImageRes(R.mipmap.icon_video_shrink)
        videoview.setEnlargeImageRes(R.mipmap.icon_video_fullscreen)

        videoview.titleTextView.visibility = View.GONE
        // 隐藏播放器自带的返回按键
        videoview.backButton.visibility = View.GONE

        initVideoBuilderMode()
        recyclerView.setHasFixedSize(true)

        mViewModel.getLearnVideoDetail(videoId)


    }

    fun setVideo() {
        mViewModel.getLearnVideo(video?.id)

    }

    override fun getGSYVideoPlayer(): GSYBaseVideoPlayer {
        return videoview
    }

    override fun getGSYVideoOptionBuilder(): GSYVideoOptionBuilder {
        // video is read when the builder is requested, so the options reflect whichever item is
        // current at that moment.
        return GSYVideoOptionBuilder().setUrl(video?.url)
            .setCacheWithPlay(true).setVideoTitle(video?.title)
            .setIsTouchWiget(true)
            .setRotateViewAuto(false)
            .setLockLand(false)
            .setShowFullAnimation(false)
            .setNeedLockFull(true)
            .setSeekRatio(1F)
    }

    /**
     * isFull is recorded so that playNext can leave fullscreen after the final video.
     */
    override fun clickForFullScreen() {
        isFull = true
    }

    override fun onQuitFullscreen(url: String?, vararg objects: Any?) {
        isFull = false
        super.onQuitFullscreen(url, *objects)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun playNext(event: PlayEvent) {
        // With 3 videos at index 1, the index moves to 2 and that item's URL is requested. At
        // index 2 there is no next item, so the else branch only marks the item viewed.
        if (currentVideoPosition < videos.size - 1) {
            videos.forEach {
                it.isPlaying = false
            }
            videos[currentVideoPosition].isView = 1
            currentVideoPosition += 1
            videos[currentVideoPosition].isPlaying = true
            videoListAdapter?.notifyDataSetChanged()
            video = videos[currentVideoPosition]
            setVideo()
        } else {
            videos[currentVideoPosition].isView = 1
            videoListAdapter?.notifyItemChanged(currentVideoPosition)
            // After the last video, onBackPressed is used to leave fullscreen if the player is in
            // it.
            if (isFull) {
                onBackPressed()
            }
        }

    }

    /**
     * playNext receives PlayEvent only if the activity is registered with EventBus, which this
     * returns true for.
     */
    override fun isRegisterEvent(): Boolean {
        return true
    }
    override fun onDestroy() {
        super.onDestroy()
        // Every player instance held by GSYVideoManager is released once the activity is
        // destroyed.
        GSYVideoManager.releaseAllVideos()
    }

    //是否启动旋转横屏，true表示启动
    override fun getDetailOrientationRotateAuto(): Boolean {
        return false
    }
}
