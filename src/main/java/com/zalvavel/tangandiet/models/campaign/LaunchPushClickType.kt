/*
 * Expected string values for a card click's type field.
 */
package com.zalvavel.tangandiet.models.campaign

/** [LaunchPushCardClick.type] 常量 */
object LaunchPushClickType {
    const val NONE = "none"
    const val URL = "url"
    const val ROUTE = "route"
    const val CLAIM_MEMBERSHIP = "claim_membership"
}
