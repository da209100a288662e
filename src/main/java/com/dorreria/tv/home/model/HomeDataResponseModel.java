/*
 * Gson model of one home-screen entry: two live stream URLs, a live token URL, the entry's id, API
 * URL, widget type and widget name, and a nested list of items under the "data" key. Each mapped
 * field pairs @Expose with its JSON key, so a Gson that requires @Expose reads and writes exactly
 * these. page carries no annotations and holds local paging state with a default of 0.
 */
package com.dorreria.tv.home.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.dorreria.tv.base.BaseResponseModel;

import java.util.ArrayList;

public class HomeDataResponseModel extends BaseResponseModel {

    @SerializedName("live_tv_stream_url_us")
    @Expose
    private String liveTvStreamUrlUs;
    @SerializedName("live_tv_stream_url")
    @Expose
    private String liveTvStreamUrl;
    @SerializedName("live_tv_token_url")
    @Expose
    private String liveTvTokenUrl;
    @SerializedName("data")
    @Expose
    private ArrayList<HomeListDataResponseModel> homeListDataResponseModels = null;
    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("api_url")
    @Expose
    private String apiUrl;
    @SerializedName("widget_type")
    @Expose
    private String widgetType;
    @SerializedName("widget_name")
    @Expose
    private String widgetName;

    private int page = 0;

    public String getLiveTvStreamUrlUs() {
        return liveTvStreamUrlUs;
    }

    public void setLiveTvStreamUrlUs(String liveTvStreamUrlUs) {
        this.liveTvStreamUrlUs = liveTvStreamUrlUs;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public String getLiveTvStreamUrl() {
        return liveTvStreamUrl;
    }

    public void setLiveTvStreamUrl(String liveTvStreamUrl) {
        this.liveTvStreamUrl = liveTvStreamUrl;
    }

    public String getLiveTvTokenUrl() {
        return liveTvTokenUrl;
    }

    public void setLiveTvTokenUrl(String liveTvTokenUrl) {
        this.liveTvTokenUrl = liveTvTokenUrl;
    }

    public ArrayList<HomeListDataResponseModel> getHomeListDataResponseModels() {
        return homeListDataResponseModels;
    }

    public void setHomeListDataResponseModels(ArrayList<HomeListDataResponseModel> homeListDataResponseModels) {
        this.homeListDataResponseModels = homeListDataResponseModels;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getApiUrl() {
        return apiUrl;
    }

    public void setApiUrl(String apiUrl) {
        this.apiUrl = apiUrl;
    }

    public String getWidgetType() {
        return widgetType;
    }

    public void setWidgetType(String widgetType) {
        this.widgetType = widgetType;
    }

    public String getWidgetName() {
        return widgetName;
    }

    public void setWidgetName(String widgetName) {
        this.widgetName = widgetName;
    }
}
