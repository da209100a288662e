/*
 * Gson model of the configuration JSON. It maps country_fetching to the lookup URL that
 * getCountryCode reads, and stream_urls to StreamUrls.
 */
package com.dorreria.tv;

import com.google.gson.annotations.SerializedName;

public class ConfigResponse {

    /**
     * Null when the key is absent, and getCountryCode then falls back.
     */
    @SerializedName("country_fetching")
    private String mCountryFetching;
    @SerializedName("stream_urls")
    private StreamUrls mStreamUrls;

    public String getCountryFetching() {
        return mCountryFetching;
    }

    public void setCountryFetching(String countryFetching) {
        this.mCountryFetching = countryFetching;
    }

    public StreamUrls getStreamUrls() {
        return mStreamUrls;
    }

    public void setStreamUrls(StreamUrls streamUrls) {
        this.mStreamUrls = streamUrls;
    }

}
