/*
 * Declares the Retrofit endpoints, which resolve against the base URL that ApiClient builds. Each
 * returns an Observable of the raw Response with an unparsed ResponseBody, so callers check the
 * status and parse the body themselves.
 */
package com.symedor.madrecipes.ideas.network;

import io.reactivex.Observable;

import okhttp3.ResponseBody;

import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.Url;
import retrofit2.Response;

public interface ApiService {
    @GET("home_page")
    Observable<Response<ResponseBody>> getHomePage();

    @GET
    Observable<Response<ResponseBody>> getByUrl(@Url String url);

    @GET("food_detail")
    Observable<Response<ResponseBody>> getFoodDetail(@Query("id") String id, @Query("app_id") int appId);


    /**
     * limit and offset page the results and are sent as query parameters.
     */
    @GET("search_name")
    Observable<Response<ResponseBody>> searchFoodByName(@Query("key") String key, @Query("limit") int limit, @Query("offset") int offset);


    @GET("fillter_food")
    Observable<Response<ResponseBody>> filterFood(@Query("cat") String category, @Query("fillter_id") String filterId, @Query("limit") int limit, @Query("offset") int offset);


    @GET("get_list_category")
    Observable<Response<ResponseBody>> getCategoryList();


    @GET("get_food_category")
    Observable<Response<ResponseBody>> getFoodByCategory(@Query("id") String id, @Query("limit") int limit, @Query("offset") int offset);
}
