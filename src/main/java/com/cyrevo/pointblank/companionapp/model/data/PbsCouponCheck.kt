/*
 * Carries an integer result with a nullable coupon code and nickname.
 */
package com.cyrevo.pointblank.companionapp.model.data

data class PbsCouponCheck(
    val result: Int,
    val couponCode: String?,
    val nickName: String?,
)
