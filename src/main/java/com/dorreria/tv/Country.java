package com.dorreria.tv;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model of the country lookup's answer.
 */
public class Country {

    @SerializedName("country_code")
    private String mCountryCode;

    public String getCountryCode() {
        return mCountryCode;
    }
}
