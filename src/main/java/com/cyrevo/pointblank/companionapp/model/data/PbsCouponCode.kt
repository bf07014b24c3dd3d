/*
 * Pairs an integer result with a nullable coupon code, nothing else.
 */
package com.cyrevo.pointblank.companionapp.model.data

data class PbsCouponCode(
    val result: Int,
    val couponCode: String?,
)
