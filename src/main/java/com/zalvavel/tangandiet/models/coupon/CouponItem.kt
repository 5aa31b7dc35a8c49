/*
 * Describes one coupon as a value; equality compares all nine fields.
 */
package com.zalvavel.tangandiet.models.coupon

/**
 * Only pending is non-null, defaulting to false.
 */
data class CouponItem(
    val id: String? = null,
    val benefitId: String? = null,
    val product: String? = null,
    val denomination: Double? = null,
    val couponUrl: String? = null,
    val expiresAt: String? = null,
    val issuedAt: String? = null,
    val displayImageUrl: String? = null,
    val pending: Boolean = false
)
