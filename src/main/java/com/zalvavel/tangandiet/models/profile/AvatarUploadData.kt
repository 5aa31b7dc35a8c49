/*
 * Response payload carrying the avatar URL, which is null when absent.
 */
package com.zalvavel.tangandiet.models.profile

data class AvatarUploadData(
    val avatarUrl: String? = null
)
