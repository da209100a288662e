/*
 * Maps the response's "data" array to a list of show entries through Gson, alongside whatever
 * BaseResponseModel holds.
 */
package com.dorreria.tv.shows.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.dorreria.tv.base.BaseResponseModel;

import java.util.ArrayList;

public class ShowsDataResponseModel extends BaseResponseModel {

    /**
     * Null until it is set or parsed, and a response without "data" leaves it null, so callers
     * must check before iterating.
     */
    @SerializedName("data")
    @Expose
    ArrayList<ShowsListResponseModel> showsListResponseModels = null;

    public ArrayList<ShowsListResponseModel> getShowsListResponseModels() {
        return showsListResponseModels;
    }

    public void setShowsListResponseModels(ArrayList<ShowsListResponseModel> showsListResponseModels) {
        this.showsListResponseModels = showsListResponseModels;
    }
}
