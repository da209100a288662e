/*
 * Holds a list response whose "data" array Gson fills with home list items, next to whatever
 * BaseResponseModel carries; the field stays null if the JSON has no "data" key.
 */
package com.dorreria.tv.detail.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.dorreria.tv.base.BaseResponseModel;
import com.dorreria.tv.home.model.HomeListDataResponseModel;

import java.util.ArrayList;

public class RelatedEpisodeListModel extends BaseResponseModel{
    @SerializedName("data")
    @Expose
    private ArrayList<HomeListDataResponseModel> data = null;

    public ArrayList<HomeListDataResponseModel> getData() {
        return data;
    }

    public void setData(ArrayList<HomeListDataResponseModel> data) {
        this.data = data;
    }
}
