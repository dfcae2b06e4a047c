/*
 * Builds a new Retrofit client on every call. It points at one fixed base URL, converts bodies
 * with Gson and returns RxJava2 call types.
 */
package com.evvofen.driver.httpTest;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class BaseRetrofit2 {
    public static Retrofit BaseRe(){
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("http://203.0.113.163:8104/")
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
        return retrofit;
    }

}
