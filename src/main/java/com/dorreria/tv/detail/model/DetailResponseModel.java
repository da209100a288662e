package com.dorreria.tv.detail.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.dorreria.tv.base.BaseResponseModel;
import com.dorreria.tv.home.model.HomeListDataResponseModel;

import java.util.ArrayList;

/**
 * The details of one video; its "data" list holds that video.
 */
public class DetailResponseModel extends BaseResponseModel {
    @SerializedName("data")
    @Expose
    private ArrayList<HomeListDataResponseModel> data = null;

    public ArrayList<HomeListDataResponseModel> getData() {
        return data;
    }
}
