/*
 * Click action of a push card; getters trim type and value, and scope passes through
 * LinkScope.normalize.
 */
package com.zalvavel.tangandiet.models.campaign

import com.zalvavel.tangandiet.models.LinkScope

data class LaunchPushCardClick(
    val type: String? = null,
    val value: String? = null,
    val scope: String? = null,
) {
    val resolvedType: String get() = type.orEmpty().trim()

    val resolvedValue: String get() = value.orEmpty().trim()

    val resolvedScope: String get() = LinkScope.normalize(scope)
}
