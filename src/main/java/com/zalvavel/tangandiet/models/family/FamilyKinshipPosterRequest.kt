/*
 * Wraps one action string sent as a request; the companion lists its two known values.
 */
package com.zalvavel.tangandiet.models.family

data class FamilyKinshipPosterRequest(
    val action: String
) {
    companion object {
        const val ACTION_SHOWN = "shown"
        const val ACTION_CLAIM = "claim"
    }
}
