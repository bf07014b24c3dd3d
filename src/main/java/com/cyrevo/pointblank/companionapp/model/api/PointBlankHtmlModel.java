/*
 * Retrofit interface whose two GET calls return raw response bodies: one from the base URL, one
 * from news/view with an idx query parameter.
 */
package com.cyrevo.pointblank.companionapp.model.api;

import okhttp3.ResponseBody;

import retrofit2.Call;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface PointBlankHtmlModel
{
    @GET(".")
    Call<ResponseBody> getHtmlYoutubeVideoId();

    @GET("news/view")
    Call<ResponseBody> getHtmlSourceNewsView(@Query("idx") int idx);
}
