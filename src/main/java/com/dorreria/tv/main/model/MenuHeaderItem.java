package com.dorreria.tv.main.model;

import androidx.leanback.widget.HeaderItem;

/**
 * Leanback header that also carries an icon URL and a page type; both are stored as given, with no
 * null check.
 */
public class MenuHeaderItem extends HeaderItem {

    private static final String TAG = "MenuHeaderItem";

    private String mIconUrl;
    private String mPageType;
    public static final String ICON_NONE = "";

    /**
     * Constructor for the HeaderItem.
     *
     * @param id       The id of the HeaderItem.
     * @param name     The name of the HeaderItem.
     * @param url      The icon url of the HeaderItem.
     * @param pageType The page type of the HeaderItem.
     */
    public MenuHeaderItem(long id, String name, String url, String pageType) {
        super(id, name);
        mIconUrl = url;
        mPageType = pageType;
    }

    public String getIconUrl() {
        return mIconUrl;
    }

    public void setIconUrl(String iconUrl) {
        mIconUrl = iconUrl;
    }

    public String getPageType() {
        return mPageType;
    }

    public void setPageType(String pageType) {
        mPageType = pageType;
    }
}
