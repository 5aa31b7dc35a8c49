/*
 * Describes one splash animation by id, file name and url, all optional.
 */
package com.zalvavel.tangandiet.models.app

data class SplashAnimationData(
    val id: String? = null,
    val fileName: String? = null,
    val url: String? = null,
)
