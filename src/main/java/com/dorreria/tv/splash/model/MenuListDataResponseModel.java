/*
 * Describes one menu entry, decoded by Gson from JSON and made Parcelable so it can travel in an
 * Intent extra. writeToParcel writes the five String fields in a fixed order. The Parcel
 * constructor, which CREATOR calls, reads them back in that same order. A new field has to be
 * added at the same place in both, or every later field is read into the wrong member.
 */
package com.dorreria.tv.splash.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One entry of the left menu. The id is a numeric string, 1-based in menu order.
 */
public class MenuListDataResponseModel implements Parcelable {

    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("item")
    @Expose
    private String item;
    @SerializedName("icon_image")
    @Expose
    private String iconImage;
    @SerializedName("page_type")
    @Expose
    private String pageType;
    @SerializedName("api_url")
    @Expose
    private String apiUrl;

    protected MenuListDataResponseModel(Parcel in) {
        id = in.readString();
        item = in.readString();
        iconImage = in.readString();
        pageType = in.readString();
        apiUrl = in.readString();
    }

    public String getId() {
        return id;
    }

    public String getItem() {
        return item;
    }

    public String getIconImage() {
        return iconImage;
    }

    public String getPageType() {
        return pageType;
    }

    public String getApiUrl() {
        return apiUrl;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the constructor.
        dest.writeString(id);
        dest.writeString(item);
        dest.writeString(iconImage);
        dest.writeString(pageType);
        dest.writeString(apiUrl);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    /**
     * The Parcelable contract requires this static field. The platform uses it to rebuild entries
     * from a Parcel, and newArray to make arrays of them.
     */
    public static final Creator<MenuListDataResponseModel> CREATOR = new Creator<MenuListDataResponseModel>() {
        @Override
        public MenuListDataResponseModel createFromParcel(Parcel in) {
            return new MenuListDataResponseModel(in);
        }

        @Override
        public MenuListDataResponseModel[] newArray(int size) {
            return new MenuListDataResponseModel[size];
        }
    };
}
