// Stand-in for GSYVideoPlayer's VideoAllCallBack (not served here): what a player reports to the screen that shows it.
package com.shuyu.gsyvideoplayer.listener;

/**
 * Declares only two of the callbacks that GSYVideoPlayer's interface has.
 */
public interface VideoAllCallBack {
    /** The video played to its end; objects are the title and the player. */
    void onAutoComplete(String url, Object... objects);

    /** The player left full screen; objects are the title and the player. */
    void onQuitFullscreen(String url, Object... objects);
}
