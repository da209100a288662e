/*
 * Gson model of a token response; getVideoToken returns the "video_token" value, or null when the
 * key is absent.
 */
package com.dorreria.tv.home.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.dorreria.tv.base.BaseResponseModel;

public class LiveTokenResponseModel extends BaseResponseModel {

    @SerializedName("video_token")
    @Expose
    private String videoToken;

    public String getVideoToken() {
        return videoToken;
    }

    public void setVideoToken(String videoToken) {
        this.videoToken = videoToken;
    }
}
