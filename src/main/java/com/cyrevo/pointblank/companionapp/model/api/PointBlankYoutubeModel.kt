/*
 * Declares one Retrofit GET on the videos path, returning a Call whose raw ResponseBody stays
 * unparsed until read.
 */
package com.cyrevo.pointblank.companionapp.model.api

import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query

interface PointBlankYoutubeModel {

    @GET("videos?")
    fun getYoutubeData(
        @Query("key") key: String,
        @Query("part") part: String,
        @Query("id") videoIdParameter: String
    ): Call<ResponseBody>
}
