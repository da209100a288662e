/*
 * Gson shape of the search response, mapping the JSON "data" array to a list of SearchListModel on
 * top of BaseResponseModel's fields.
 */
package com.dorreria.tv.search.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.dorreria.tv.base.BaseResponseModel;

import java.util.ArrayList;

public class SearchResponseModel extends BaseResponseModel {

    /**
     * The JSON key is "data" although the Java field is named searchListModels; null when the key
     * is absent.
     */
    @SerializedName("data")
    @Expose
    private ArrayList<SearchListModel> searchListModels = null;

    public ArrayList<SearchListModel> getSearchListModels() {
        return searchListModels;
    }

    public void setSearchListModels(ArrayList<SearchListModel> searchListModels) {
        this.searchListModels = searchListModels;
    }
}
