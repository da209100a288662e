/*
 * Builds Bundles of content options for a stream, keyed by the dotted names below. Live bundles
 * set isLive to true and put the title in both custom dimensions. VOD bundles set isLive to false,
 * put the show name in dimension 1 and leave dimension 2 unset.
 */
package com.dorreria.tv.utilities;

import android.os.Bundle;

public class YouboraBundleManager {



    private static String KEY_ACCOUNT_CODE = "accountCode";
    private static String KEY_CONTENT_RESOURCE = "content.resource";
    private static String KEY_CONTENT_IS_LIVE = "content.isLive";
    private static String KEY_CONTENT_TITLE = "content.title";
    private static String KEY_CUSTOM_DIMENSION_1 = "content.customDimension.1";
    private static String KEY_CUSTOM_DIMENSION_2 = "content.customDimension.2";


    public static Bundle getLiveBundle(String url, String title)
    {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_ACCOUNT_CODE, "YOUR_YOUBORA_ACCOUNT_CODE");
        bundle.putString(KEY_CONTENT_TITLE, title);
        bundle.putString(KEY_CONTENT_RESOURCE, url);
        bundle.putBoolean(KEY_CONTENT_IS_LIVE, true);
        bundle.putString(KEY_CUSTOM_DIMENSION_1, title);
        bundle.putString(KEY_CUSTOM_DIMENSION_2, title);

        return bundle;
    }

    /**
     * Example: getVODBundle("u", "Ep 1", "News") gives title "Ep 1", resource "u", isLive false
     * and dimension 1 "News". It has no customDimension.2 key, so readers of the bundle see that
     * dimension as absent.
     */
    public static Bundle getVODBundle(String url, String title, String showName)
    {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_ACCOUNT_CODE, "YOUR_YOUBORA_ACCOUNT_CODE");
        bundle.putString(KEY_CONTENT_TITLE, title);
        bundle.putString(KEY_CONTENT_RESOURCE, url);
        bundle.putBoolean(KEY_CONTENT_IS_LIVE, false);
        bundle.putString(KEY_CUSTOM_DIMENSION_1, showName);
        return bundle;
    }
}
