/*
 * Describes a video course as a title, a description, the id of the last logged video and a list
 * of VideosBean entries. lastLogVideoId is a String, like the id in VideosBean, so a caller finds
 * the matching entry by comparing the two with equals. Each VideosBean holds a boolean isPlaying
 * beside an int isView, so the two flags are read with different types.
 */
package com.norsarex.exinearn.source.entity.response;

import java.util.List;

/**
 * A learning video course with its videos; lastLogVideoId is the one watched last.
 */
public class VideoDetailBean {
    private String title;
    private String description;
    private String lastLogVideoId;
    private List<VideosBean> videos;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getLastLogVideoId() {
        return lastLogVideoId;
    }

    public void setLastLogVideoId(String lastLogVideoId) {
        this.lastLogVideoId = lastLogVideoId;
    }

    public List<VideosBean> getVideos() {
        return videos;
    }

    public void setVideos(List<VideosBean> videos) {
        this.videos = videos;
    }

    public static class VideosBean {
        private String id;
        private String title;
        private String url;
        /**
         * duration and playCount are plain ints; no unit or range is checked here.
         */
        private int duration;
        private int playCount;
        /**
         * Its accessors are isPlaying and setPlaying, not the getIsView style used for isView.
         */
        private boolean isPlaying;
        /**
         * An int, not a boolean, so callers compare it with numbers rather than testing it as a
         * flag.
         */
        private int isView;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public int getDuration() {
            return duration;
        }

        public void setDuration(int duration) {
            this.duration = duration;
        }

        public int getPlayCount() {
            return playCount;
        }

        public void setPlayCount(int playCount) {
            this.playCount = playCount;
        }

        public boolean isPlaying() {
            return isPlaying;
        }

        public void setPlaying(boolean isPlaying) {
            this.isPlaying = isPlaying;
        }

        public int getIsView() {
            return isView;
        }

        public void setIsView(int isView) {
            this.isView = isView;
        }
    }
}
