/*
 * Lazily builds the single Retrofit client with a Gson converter and a callback executor that
 * posts to the main looper. getApi hands out the one Api proxy created from that client. The base
 * URL is read only once, when the instance is built, so changing the property later does not move
 * an app that has already made a call.
 */
package com.in.gknews.groups.network;

import android.os.Handler;
import android.os.Looper;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Holds the one Retrofit client of the app. The base URL is the system property "joingroup.url",
 * http://joingroup.example/ when it is not set.
 */
public class RetrofitClientt {
    private static RetrofitClientt instance;
    private final Api api;

    private RetrofitClientt() {
        Handler mainHandler = new Handler(Looper.getMainLooper());
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(System.getProperty("joingroup.url", "http://joingroup.example/"))
                .addConverterFactory(GsonConverterFactory.create())
                // Callbacks touch views, so they run on the main thread.
                .callbackExecutor(mainHandler::post)
                .build();
        api = retrofit.create(Api.class);
    }

    /**
     * Synchronized so that two threads arriving first at the same time cannot build two clients.
     */
    public static synchronized RetrofitClientt getInstance() {
        if (instance == null) {
            instance = new RetrofitClientt();
        }
        return instance;
    }

    public static Api getApi() {
        return getInstance().api;
    }
}
