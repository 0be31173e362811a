/*
 * Declares the three HTTP calls that Retrofit turns into Call objects: two GETs whose JSON Gson
 * maps onto the pojo classes, and one POST. The category name and the type go under the same keys
 * in both directions: as query parameters when reading and as form fields when uploading.
 */
package com.in.gknews.groups.network;

import com.in.gknews.groups.pojo.Data;
import com.in.gknews.groups.pojo.ResponseCategories;
import com.in.gknews.groups.pojo.UploadResponse;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * The server's calls, relative to RetrofitClientt's base URL.
 */
public interface Api {

    @GET("categories")
    Call<ArrayList<ResponseCategories>> getCategories();

    /**
     * The groups of one category and type, "Whatsapp" or "Channel".
     */
    @GET("groups")
    Call<ArrayList<Data>> getSpecificCategory(@Query("catName") String catName, @Query("type") String type);

    /**
     * Sends the four values as a form-encoded request body, and the answer carries only a message.
     */
    @FormUrlEncoded
    @POST("upload")
    Call<UploadResponse> uploadgroups(@Field("catName") String catName, @Field("groupName") String groupName,
                                      @Field("groupLink") String groupLink, @Field("type") String type);
}
