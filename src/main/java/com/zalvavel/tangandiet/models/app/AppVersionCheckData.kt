/*
 * Carries a version check result; every field has a default, and unlike the two update flags,
 * sensitiveModulesEnabled is a nullable Boolean, so unset differs from false.
 */
package com.zalvavel.tangandiet.models.app

data class AppVersionCheckData(
    val platform: String? = null,
    val clientVersion: String? = null,
    val minVersion: String? = null,
    val latestVersion: String? = null,
    val forceUpdate: Boolean = false,
    val optionalUpdate: Boolean = false,
    val updateUrl: String? = null,
    val message: String? = null,
    val sensitiveModulesEnabled: Boolean? = null,
)
