/*
 * Fills in each member's subtitle, running one concurrent lookup per item and returning items in
 * input order. Non-blank profile text from the matching API member wins; otherwise a repository
 * profile is fetched and formatted.
 */
package com.zalvavel.tangandiet.ui.main.record

import com.zalvavel.tangandiet.models.family.FamilyMemberView
import com.zalvavel.tangandiet.ui.main.record.ArchiveMemberManageActivity.MemberItem
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope

public suspend fun ArchiveMemberManageActivity.enrichMemberSubtitles(
  baseItems: List<MemberItem>,
  apiMembers: List<FamilyMemberView>,
): List<MemberItem> = coroutineScope {
    // Keys are trimmed user ids; when ids repeat, the last member wins.
    val byId = apiMembers.associateBy { it.userId?.trim().orEmpty() }
    baseItems.map { item ->
        async {
            val fromApi = item.userId?.let { uid -> byId[uid] }?.profileText
                ?.takeIf { it.isNotBlank() }
            if (fromApi != null) {
                return@async item.copy(subtitle = fromApi)
            }
            // Any failure in the fetch becomes a null profile, which formatSubtitle still
            // receives.
            val profile = runCatching {
                val profileUserId = if (item.isSelf) null else item.userId
                profileRepository.getProfile(profileUserId)?.data
            }.getOrNull()
            item.copy(subtitle = formatSubtitle(profile))
        }
    }.awaitAll()
}
