/*
 * Wraps a list of coupons; an omitted list becomes empty, not null.
 */
package com.zalvavel.tangandiet.models.coupon

data class CouponListData(
    val items: List<CouponItem> = emptyList()
)
