/*
 * Pairs an Int result with a coupon code string in one immutable value.
 */
package com.cyrevo.pointblank.companionapp.model.data

data class CouponData(
    val result: Int,
    val couponCode: String
)
