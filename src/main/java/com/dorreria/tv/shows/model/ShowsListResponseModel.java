package com.dorreria.tv.shows.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.dorreria.tv.base.BaseResponseModel;

import java.util.ArrayList;

/**
 * One show row: its title, the URL of its episode pages and the episodes loaded so far. It is
 * also the answer for one page of a show.
 */
public class ShowsListResponseModel extends BaseResponseModel {

    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("api_url")
    @Expose
    private String apiUrl;
    @SerializedName("data")
    @Expose
    private ArrayList<EpisodesResponseModel> episodesResponseModels = null;

    private int page = 0;

    public String getTitle() {
        return title;
    }

    public String getApiUrl() {
        return apiUrl;
    }

    public ArrayList<EpisodesResponseModel> getEpisodesResponseModels() {
        return episodesResponseModels;
    }

    public void setEpisodesResponseModels(ArrayList<EpisodesResponseModel> episodesResponseModels) {
        this.episodesResponseModels = episodesResponseModels;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }
}
