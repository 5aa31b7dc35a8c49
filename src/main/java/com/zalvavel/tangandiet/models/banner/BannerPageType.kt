/*
 * Six lowercase string constants, one for each banner slot, in the form held by a banner's
 * pageType field.
 */
package com.zalvavel.tangandiet.models.banner

/** Slot keys for banner `pageType`. */
object BannerPageType {
    const val HOME = "home"
    const val POPUP = "popup"
    const val SUBSCRIPTION = "subscription"
    const val WEIGHT = "weight"
    const val DISH = "dish"
    const val PROFILE = "profile"
}
