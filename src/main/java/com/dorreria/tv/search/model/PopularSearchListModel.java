/*
 * Holds one tag name, decoded by Gson from the "name" key; it is null if the key is absent.
 */
package com.dorreria.tv.search.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A popular search tag.
 */
public class PopularSearchListModel {

    @SerializedName("name")
    @Expose
    private String name;

    public String getName() {
        return name;
    }
}
