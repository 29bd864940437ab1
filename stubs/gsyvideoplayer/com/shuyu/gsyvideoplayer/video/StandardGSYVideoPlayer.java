// Stand-in for GSYVideoPlayer's StandardGSYVideoPlayer (not served here): the player of GSYBaseVideoPlayer whose
// full-screen button shows the screen's own icons for entering and leaving full screen.
package com.shuyu.gsyvideoplayer.video;

import android.content.Context;
import android.util.AttributeSet;

import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;

public class StandardGSYVideoPlayer extends GSYBaseVideoPlayer {
    /**
     * The defaults are platform icons, where GSYVideoPlayer uses its own enlarge and shrink
     * drawables.
     */
    private int mEnlargeImageRes = android.R.drawable.ic_menu_zoom;
    private int mShrinkImageRes = android.R.drawable.ic_menu_close_clear_cancel;

    public StandardGSYVideoPlayer(Context context) {
        super(context);
        updateFullscreenButton();
    }

    public StandardGSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        updateFullscreenButton();
    }

    public void setEnlargeImageRes(int enlargeImageRes) {
        mEnlargeImageRes = enlargeImageRes;
        updateFullscreenButton();
    }

    public void setShrinkImageRes(int shrinkImageRes) {
        mShrinkImageRes = shrinkImageRes;
        updateFullscreenButton();
    }

    @Override
    protected void updateFullscreenButton() {
        mFullscreenButton.setImageResource(mIfCurrentIsFullscreen ? mShrinkImageRes : mEnlargeImageRes);
    }
}
