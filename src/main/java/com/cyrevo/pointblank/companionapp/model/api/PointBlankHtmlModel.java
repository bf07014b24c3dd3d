package com.cyrevo.pointblank.companionapp.model.api;

import u7.f0_2;

import u8.e_2;

import x8.f;
import x8.t_2;

public interface PointBlankHtmlModel
{
    @f(".")
    e_2<f0_2> getHtmlYoutubeVideoId();

    /**
     * idx has no range check, so zero and negatives pass through unchanged.
     */
    @f("news/view")
    e_2<f0_2> getHtmlSourceNewsView(@t_2("idx") int idx);
}
