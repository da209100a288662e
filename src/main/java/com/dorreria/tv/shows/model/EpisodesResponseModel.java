package com.dorreria.tv.shows.model;

import com.dorreria.tv.home.model.HomeListDataResponseModel;

/**
 * An episode of a show: a video of the API.
 */
public class EpisodesResponseModel extends HomeListDataResponseModel {
}
