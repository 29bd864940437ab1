// Stand-in for GSYVideoPlayer's GSYBaseVideoPlayer (not served here): a video player on Android's own VideoView with
// its MediaController (play/pause/seek), a thumb with a start button until playback starts, a title bar with back and
// full-screen buttons; full screen moves the player over the whole screen in landscape and back.
package com.shuyu.gsyvideoplayer.video.base;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack;

public abstract class GSYBaseVideoPlayer extends FrameLayout {
    protected final VideoView mVideoView;
    protected final FrameLayout mThumbContainer;
    protected final ImageView mStartButton;
    protected final TextView mTitleTextView;
    protected final ImageView mBackButton;
    protected final ImageView mFullscreenButton;
    protected View mThumbImageView;
    protected String mUrl;
    protected String mTitle;
    protected VideoAllCallBack mVideoAllCallBack;
    protected boolean mIfCurrentIsFullscreen;
    private boolean mPausedWithScreen;
    private int mResumePosition;
    private ViewGroup mSmallParent;
    private int mSmallIndex;
    private ViewGroup.LayoutParams mSmallParams;
    private int mSmallOrientation;

    public GSYBaseVideoPlayer(Context context) {
        this(context, null);
    }

    public GSYBaseVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        mVideoView = new VideoView(context);
        addView(mVideoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        mVideoView.setMediaController(new MediaController(context));

        mThumbContainer = new FrameLayout(context);
        addView(mThumbContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        int size = dp(48);
        mStartButton = new ImageView(context);
        mStartButton.setImageResource(android.R.drawable.ic_media_play);
        mStartButton.setOnClickListener(v -> startPlayLogic());
        addView(mStartButton, new LayoutParams(size, size, Gravity.CENTER));

        // the title bar: back, title, and room for the full-screen button at its end
        LinearLayout titleBar = new LinearLayout(context);
        titleBar.setGravity(Gravity.CENTER_VERTICAL);
        titleBar.setBackgroundColor(0x66000000);
        mBackButton = new ImageView(context);
        mBackButton.setImageResource(android.R.drawable.ic_menu_revert);
        mBackButton.setOnClickListener(v -> backFromFull());
        titleBar.addView(mBackButton, new LinearLayout.LayoutParams(size, size));
        mTitleTextView = new TextView(context);
        mTitleTextView.setTextColor(Color.WHITE);
        mTitleTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mTitleTextView.setSingleLine(true);
        titleBar.addView(mTitleTextView, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        mFullscreenButton = new ImageView(context);
        mFullscreenButton.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        mFullscreenButton.setOnClickListener(v -> {
            if (mIfCurrentIsFullscreen) backFromFull();
            else startWindowFullscreen(getContext());
        });
        titleBar.addView(new View(context), new LinearLayout.LayoutParams(size, size));
        addView(titleBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));
        addView(mFullscreenButton, new LayoutParams(size, size, Gravity.TOP | Gravity.END));

        mVideoView.setOnCompletionListener(mp -> {
            mStartButton.setVisibility(VISIBLE);
            if (mVideoAllCallBack != null) mVideoAllCallBack.onAutoComplete(mUrl, mTitle, this);
        });
    }

    /** Shows the icon of the full-screen button for the current state. */
    protected abstract void updateFullscreenButton();

    /** The player that plays now: this one, which also is the one in full screen. */
    public GSYBaseVideoPlayer getCurrentPlayer() {
        // Always this, because full screen moves this same player; GSYVideoPlayer builds a
        // separate full-screen player and returns that one while it is shown.
        return this;
    }

    /** Sets the video (a file or http url, played as it loads) and its title; playback waits for startPlayLogic. */
    public boolean setUp(String url, boolean cacheWithPlay, String title) {
        // cacheWithPlay is ignored and nothing is cached, while GSYVideoPlayer can cache the video
        // as it plays.
        mVideoView.stopPlayback();
        mUrl = url;
        mTitle = title;
        mTitleTextView.setText(title);
        mThumbContainer.setVisibility(VISIBLE);
        mStartButton.setVisibility(VISIBLE);
        GSYVideoManager.onSetUp(this);
        return true;
    }

    public void setThumbImageView(View thumbImageView) {
        mThumbContainer.removeAllViews();
        mThumbImageView = thumbImageView;
        mThumbContainer.addView(thumbImageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public View getThumbImageView() {
        return mThumbImageView;
    }

    /** Plays the video set by setUp from its start. */
    public void startPlayLogic() {
        if (mUrl == null || mUrl.isEmpty()) return;
        GSYVideoManager.onPlay(this);
        mThumbContainer.setVisibility(GONE);
        mStartButton.setVisibility(GONE);
        mVideoView.setVideoPath(mUrl);
        mVideoView.start();
    }

    public TextView getTitleTextView() {
        return mTitleTextView;
    }

    public ImageView getBackButton() {
        return mBackButton;
    }

    public ImageView getFullscreenButton() {
        return mFullscreenButton;
    }

    public void setVideoAllCallBack(VideoAllCallBack videoAllCallBack) {
        mVideoAllCallBack = videoAllCallBack;
    }

    public boolean isIfCurrentIsFullscreen() {
        return mIfCurrentIsFullscreen;
    }

    /** The screen goes to the background: a playing video pauses and remembers where it was. */
    public void onVideoPause() {
        if (mVideoView.isPlaying()) {
            mResumePosition = mVideoView.getCurrentPosition();
            mVideoView.pause();
            mPausedWithScreen = true;
        }
    }

    /** The screen comes back: a video paused with it goes on where it was. */
    public void onVideoResume() {
        if (mPausedWithScreen) {
            mPausedWithScreen = false;
            mVideoView.seekTo(mResumePosition);
            mVideoView.start();
        }
    }

    public void release() {
        mVideoView.stopPlayback();
        mPausedWithScreen = false;
        mThumbContainer.setVisibility(VISIBLE);
        mStartButton.setVisibility(VISIBLE);
        GSYVideoManager.onRelease(this);
    }

    /** Moves this player over the whole screen of its activity, in landscape. */
    public void startWindowFullscreen(Context context) {
        // GSYVideoPlayer builds a new player in the window and returns it; this moves the player
        // itself and returns nothing.
        Activity activity = findActivity(context);
        if (mIfCurrentIsFullscreen || activity == null || !(getParent() instanceof ViewGroup)) return;
        int position = mVideoView.getCurrentPosition();
        boolean playing = mVideoView.isPlaying();
        mSmallParent = (ViewGroup) getParent();
        mSmallIndex = mSmallParent.indexOfChild(this);
        mSmallParams = getLayoutParams();
        mSmallParent.removeView(this);
        ViewGroup content = activity.findViewById(android.R.id.content);
        content.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mIfCurrentIsFullscreen = true;
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        mSmallOrientation = activity.getRequestedOrientation();
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        updateFullscreenButton();
        goOn(position, playing);
    }

    /** Puts the full-screen player back in its place and tells the screen (onQuitFullscreen). */
    public void backFromFull() {
        Activity activity = findActivity(getContext());
        if (!mIfCurrentIsFullscreen || activity == null) return;
        int position = mVideoView.getCurrentPosition();
        boolean playing = mVideoView.isPlaying();
        ((ViewGroup) getParent()).removeView(this);
        mSmallParent.addView(this, mSmallIndex, mSmallParams);
        mIfCurrentIsFullscreen = false;
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        activity.setRequestedOrientation(mSmallOrientation);
        updateFullscreenButton();
        goOn(position, playing);
        if (mVideoAllCallBack != null) mVideoAllCallBack.onQuitFullscreen(mUrl, mTitle, this);
    }

    // A VideoView that changes parent gets a new surface and opens its video again, so playback goes on from here.
    private void goOn(int position, boolean playing) {
        if (position > 0) mVideoView.seekTo(position);
        if (playing) mVideoView.start();
    }

    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) return (Activity) context;
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
