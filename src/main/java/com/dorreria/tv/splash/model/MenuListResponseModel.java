/*
 * Carries the menu entries parsed from the response's "data" array and makes them Parcelable so
 * the list can travel in an Intent extra. Only the list is written and read back; fields inherited
 * from BaseResponseModel are not part of the parcel.
 */
package com.dorreria.tv.splash.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.dorreria.tv.base.BaseResponseModel;

import java.util.ArrayList;

public class MenuListResponseModel extends BaseResponseModel implements Parcelable {


    @SerializedName("data")
    @Expose
    private ArrayList<MenuListDataResponseModel> data = null;

    protected MenuListResponseModel(Parcel in) {
        // Must read in the same order that writeToParcel writes; a null list written by
        // writeTypedList comes back as null.
        data = in.createTypedArrayList(MenuListDataResponseModel.CREATOR);
    }

    public ArrayList<MenuListDataResponseModel> getData() {
        return data;
    }

    public void setData(ArrayList<MenuListDataResponseModel> data) {
        this.data = data;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(data);
    }

    @Override
    public int describeContents() {
        return 0;
    }
    public static final Creator<MenuListResponseModel> CREATOR = new Creator<MenuListResponseModel>() {
        @Override
        public MenuListResponseModel createFromParcel(Parcel in) {
            return new MenuListResponseModel(in);
        }

        @Override
        public MenuListResponseModel[] newArray(int size) {
            return new MenuListResponseModel[size];
        }
    };
}
