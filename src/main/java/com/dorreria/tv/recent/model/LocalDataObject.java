/*
 * A mutable bean for one saved or recently played video. Every field has a getter and a setter,
 * and there is only the default constructor. Any String field never set stays null, and the resume
 * position stays 0.
 */
package com.dorreria.tv.recent.model;

/**
 * One item of the "mylist" and "recent" lists, stored as JSON by JsonHelper.
 */
public class LocalDataObject {

    private String id;
    private String title;
    private String duration;
    private String thumb;
    private String videoUrl;
    /**
     * A primitive long, so an unset position reads as 0 rather than null, unlike the String
     * fields.
     */
    private long resumePosition;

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

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public long getResumePosition() {
        return resumePosition;
    }

    public void setResumePosition(long resumePosition) {
        this.resumePosition = resumePosition;
    }
}
