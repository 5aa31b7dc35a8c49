/*
 * Four trigger codes, where NONE equals what a missing trigger type resolves to.
 */
package com.zalvavel.tangandiet.models.banner

/** Banner `triggerType` codes. */
object BannerTriggerType {
    const val NONE = ""
    const val URL = "url"
    const val ROUTE = "route"
    const val PRODUCT_ID = "product_id"
}
