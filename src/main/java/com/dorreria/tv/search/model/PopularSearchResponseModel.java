/*
 * Gson shape of the popular-search response: the JSON "data" array becomes a list of
 * PopularSearchListModel, next to the fields BaseResponseModel maps.
 */
package com.dorreria.tv.search.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.dorreria.tv.base.BaseResponseModel;

import java.util.ArrayList;

public class PopularSearchResponseModel extends BaseResponseModel {

    /**
     * Stays null when the response carries no "data" key.
     */
    @SerializedName("data")
    @Expose
    private ArrayList<PopularSearchListModel> data = null;

    public ArrayList<PopularSearchListModel> getData() {
        return data;
    }

    public void setData(ArrayList<PopularSearchListModel> data) {
        this.data = data;
    }
}
