// Stand-in for GSYVideoPlayer's GSYVideoManager (not served here): one video plays at a time; it knows the players
// that are set up, so they can all be released, and the one in full screen can be sent back.
package com.shuyu.gsyvideoplayer;

import android.content.Context;

import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;

import java.util.ArrayList;
import java.util.List;

public class GSYVideoManager {
    private static final List<GSYBaseVideoPlayer> sPlayers = new ArrayList<>();

    public static void onSetUp(GSYBaseVideoPlayer player) {
        if (!sPlayers.contains(player)) sPlayers.add(player);
    }

    /** A player starts: any other player stops, as the app plays one video at a time. */
    public static void onPlay(GSYBaseVideoPlayer player) {
        for (GSYBaseVideoPlayer other : new ArrayList<>(sPlayers)) {
            if (other != player) other.release();
        }
        onSetUp(player);
    }

    public static void onRelease(GSYBaseVideoPlayer player) {
        sPlayers.remove(player);
    }

    public static void releaseAllVideos() {
        for (GSYBaseVideoPlayer player : new ArrayList<>(sPlayers)) {
            player.release();
        }
        sPlayers.clear();
    }

    /** Sends the full-screen player of this screen back to its place; false when none is in full screen. */
    public static boolean backFromWindowFull(Context context) {
        for (GSYBaseVideoPlayer player : new ArrayList<>(sPlayers)) {
            if (player.getContext() == context && player.isIfCurrentIsFullscreen()) {
                player.backFromFull();
                return true;
            }
        }
        return false;
    }
}
