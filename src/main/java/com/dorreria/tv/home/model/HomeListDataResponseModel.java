/*
 * Holds one video as Gson decodes it from the API's JSON. Each field is filled from the key named
 * in its @SerializedName and read back through a getter. There are no setters, so the object does
 * not change after parsing. Every field is a String, even the id and the duration, and a key
 * absent from the JSON leaves its field null.
 */
package com.dorreria.tv.home.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One video of the API: a card, a top news tile, a related episode, a search result or the
 * video of the detail screen.
 */
public class HomeListDataResponseModel {

    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("video_url")
    @Expose
    private String videoUrl;
    /**
     * Kept as the server sends it; nothing here turns it into a number or checks its format.
     */
    @SerializedName("duration")
    @Expose
    private String duration;
    @SerializedName("thumbnail")
    @Expose
    private String thumbnail;
    @SerializedName("thumbnail_large")
    @Expose
    private String thumbnailLarge;
    @SerializedName("show")
    @Expose
    private String show;
    @SerializedName("description")
    @Expose
    private String description;
    @SerializedName("section")
    @Expose
    private String section;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public String getDuration() {
        return duration;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public String getThumbnailLarge() {
        return thumbnailLarge;
    }

    public String getShow() {
        return show;
    }

    public String getDescription() {
        return description;
    }

    public String getSection() {
        return section;
    }
}
