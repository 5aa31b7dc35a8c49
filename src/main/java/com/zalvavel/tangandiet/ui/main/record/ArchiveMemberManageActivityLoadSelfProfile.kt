/*
 * Fetches the user's own profile; a failed call or missing data yields null.
 */
package com.zalvavel.tangandiet.ui.main.record

import com.zalvavel.tangandiet.models.profile.UserProfile

public suspend fun ArchiveMemberManageActivity.loadSelfProfile(): UserProfile? = runCatching {
    profileRepository.getProfile()?.data
}.getOrNull()
