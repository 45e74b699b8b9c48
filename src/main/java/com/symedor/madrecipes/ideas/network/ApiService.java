package com.symedor.madrecipes.ideas.network;

import a.b.e_2;

import c.ad;

import e.b.f;
import e.b.t;
import e.b.x;
import e.k;

/**
 * Every endpoint returns the raw response body in a wrapper, and callers do the parsing.
 */
public interface ApiService {
    @f(a = "home_page")
    e_2<k<ad>> getHomePage();

    /**
     * The full URL given here replaces the base URL for this call.
     */
    @f
    e_2<k<ad>> getByUrl(@x String url);

    @f(a = "food_detail")
    e_2<k<ad>> getFoodDetail(@t(a = "id") String id, @t(a = "app_id") int appId);


    @f(a = "search_name")
    e_2<k<ad>> searchFoodByName(@t(a = "key") String key, @t(a = "limit") int limit, @t(a = "offset") int offset);


    @f(a = "fillter_food")
    e_2<k<ad>> filterFood(@t(a = "cat") String category, @t(a = "fillter_id") String filterId, @t(a = "limit") int limit, @t(a = "offset") int offset);


    @f(a = "get_list_category")
    e_2<k<ad>> getCategoryList();


    @f(a = "get_food_category")
    e_2<k<ad>> getFoodByCategory(@t(a = "id") String id, @t(a = "limit") int limit, @t(a = "offset") int offset);
}
