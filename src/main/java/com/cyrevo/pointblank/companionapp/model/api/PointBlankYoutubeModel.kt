package com.cyrevo.pointblank.companionapp.model.api

import u7.f0_2
import u8.e_2
import x8.f
import x8.t_2

interface PointBlankYoutubeModel {

    /**
     * videoIdParameter is sent as "id". The result is not wrapped in Response.
     */
    @f("videos?")
    fun getYoutubeData(
        @t_2("key") key: String,
        @t_2("part") part: String,
        @t_2("id") videoIdParameter: String
    ): e_2<f0_2>
}
