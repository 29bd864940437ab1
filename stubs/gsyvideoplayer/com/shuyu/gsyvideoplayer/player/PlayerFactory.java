// Stand-in for GSYVideoPlayer's PlayerFactory (not served here): this replacement always plays through Android's own
// MediaPlayer (VideoView), so the manager chosen is only recorded.
package com.shuyu.gsyvideoplayer.player;

public class PlayerFactory {
    private static Class<?> sPlayManager;

    public static void setPlayManager(Class<?> playManager) {
        sPlayManager = playManager;
    }
}
