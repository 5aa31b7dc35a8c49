/*
 * Expected string values for a push card's purpose field.
 */
package com.zalvavel.tangandiet.models.campaign

/** [LaunchPushCard.purpose] 可选值 */
object LaunchPushPurpose {
    const val POSTER = "poster"
    const val BENEFIT = "benefit"
    const val CHANGELOG = "changelog"
}
