// Stand-in for GSYVideoPlayer's IjkPlayerManager (not served here): names the ijk engine, which this replacement
// does not have; playback goes through Android's MediaPlayer whichever manager is set.
package com.shuyu.gsyvideoplayer.player;

public class IjkPlayerManager {
}
