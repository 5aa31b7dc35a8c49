/*
 * Wraps an optional launch push card, null by default.
 */
package com.zalvavel.tangandiet.models.campaign

data class LaunchCampaignCurrentData(
    val card: LaunchPushCard? = null,
)
