/*
 * Declares the app's Retrofit GET endpoints. Each method returns a Call that the caller executes
 * or enqueues, for example with ResponseHandler. Annotated paths resolve against the Retrofit base
 * URL, while @Url methods take their address from the caller. Most endpoints send the same four
 * query values describing the client: IP address, app version, platform name and OS version.
 */
package com.dorreria.tv.network;

import com.dorreria.tv.ConfigResponse;
import com.dorreria.tv.Country;
import com.dorreria.tv.detail.model.DetailResponseModel;
import com.dorreria.tv.detail.model.RelatedEpisodeListModel;
import com.dorreria.tv.home.model.HomeDataResponseModel;
import com.dorreria.tv.home.model.HomeListResponseModel;
import com.dorreria.tv.home.model.LiveTokenResponseModel;
import com.dorreria.tv.search.model.PopularSearchResponseModel;
import com.dorreria.tv.search.model.SearchResponseModel;
import com.dorreria.tv.shows.model.ShowsDataResponseModel;
import com.dorreria.tv.shows.model.ShowsListResponseModel;
import com.dorreria.tv.splash.model.MenuListResponseModel;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface ApiInterface {

    /**
     * A fixed relative path with no query values, read as ConfigResponse.
     */
    @GET("tvapp/config.json")
    Call<ConfigResponse> getConfigData();

    /**
     * The four client values are appended as query parameters. Retrofit URL-encodes them and omits
     * any that are null.
     */
    @GET("menu/main")
    Call<MenuListResponseModel> getMenuList(@Query("ip_address") String ip,
                                             @Query("app_version") String app_version,
                                             @Query("platform_name") String platform_name,
                                             @Query("os_version") String os_version);

    @GET
    Call<HomeListResponseModel> getHomeList(@Url String url,
                                            @Query("ip_address") String ip,
                                            @Query("app_version") String app_version,
                                            @Query("platform_name") String platform_name,
                                            @Query("os_version") String os_version);

    // live token
    @GET()
    Call<LiveTokenResponseModel> getToken(@Url String url);


    /**
     * The body is delivered as a String through the client's converters.
     */
    @GET()
    Call<String> getIPAddress(@Url String url);

    /**
     * Sends the IP as user_ip, unlike the ip_address name the other endpoints use.
     */
    @GET()
    Call<Country> getCountry(@Url String url,
                             @Query("user_ip") String ip);

    /**
     * A paged list at a caller-given URL; page is sent as an integer query value.
     */
    @GET()
    Call<HomeDataResponseModel> getListData(@Url String url,
                                            @Query("page") int page,
                                            @Query("ip_address") String userIp,
                                            @Query("app_version") String appVersion,
                                            @Query("platform_name") String platformName,
                                            @Query("os_version") String osVersion);


    /**
     * The search text goes in the title query value, encoded by Retrofit, together with the page
     * number.
     */
    @GET("episode/list/search")
    Call<SearchResponseModel> getSearchData(@Query("title") String title,
                                            @Query("page") int page,
                                            @Query("ip_address") String ip,
                                            @Query("app_version") String app_version,
                                            @Query("platform_name") String platform_name,
                                            @Query("os_version") String os_version);

    /**
     * The {id} segment is replaced by the encoded id argument.
     */
    @GET("episode/list/related/{id}")
    Call<RelatedEpisodeListModel> getRelatedEpisode(@Path("id") String id,
                                                    @Query("ip_address") String ip,
                                                    @Query("app_version") String app_version,
                                                    @Query("platform_name") String platform_name,
                                                    @Query("os_version") String os_version);

    /**
     * Same path-and-query pattern as the related-episode call, read as DetailResponseModel.
     */
    @GET("episode/detail/{id}")
    Call<DetailResponseModel> getDetail(@Path("id") String id,
                                        @Query("ip_address") String ip,
                                        @Query("app_version") String app_version,
                                        @Query("platform_name") String platform_name,
                                        @Query("os_version") String os_version);

    @GET("popular/search")
    Call<PopularSearchResponseModel> getPopularSearchData(@Query("ip_address") String ip,
                                         @Query("app_version") String app_version,
                                         @Query("platform_name") String platform_name,
                                         @Query("os_version") String os_version);

    /**
     * A paged show list at a caller-given URL.
     */
    @GET()
    Call<ShowsListResponseModel> getShowData(@Url String url,
                                             @Query("page") int page,
                                             @Query("ip_address") String ip,
                                             @Query("app_version") String app_version,
                                             @Query("platform_name") String platform_name,
                                             @Query("os_version") String os_version);


    /**
     * An unpaged variant that returns ShowsDataResponseModel.
     */
    @GET()
    Call<ShowsDataResponseModel> getShows(@Url String url,
                                             @Query("ip_address") String ip,
                                             @Query("app_version") String app_version,
                                             @Query("platform_name") String platform_name,
                                             @Query("os_version") String os_version);

}
