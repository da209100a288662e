package com.dorreria.tv.search.model;

import com.dorreria.tv.home.model.HomeListDataResponseModel;

/**
 * A search result: a video of the API.
 */
public class SearchListModel extends HomeListDataResponseModel {
}
