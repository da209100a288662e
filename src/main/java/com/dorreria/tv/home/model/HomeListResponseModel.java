/*
 * Gson wrapper for a response whose "data" array holds HomeDataResponseModel entries; the list
 * stays null when that key is absent.
 */
package com.dorreria.tv.home.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.dorreria.tv.base.BaseResponseModel;

import java.util.ArrayList;

public class HomeListResponseModel extends BaseResponseModel {

    @SerializedName("data")
    @Expose
    private ArrayList<HomeDataResponseModel> data = null;

    public ArrayList<HomeDataResponseModel> getData() {
        return data;
    }

    public void setData(ArrayList<HomeDataResponseModel> data) {
        this.data = data;
    }

}
