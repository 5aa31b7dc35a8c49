/*
 * Builds the displayed member items by delegating straight to enrichMemberSubtitles with the quick
 * items and API members.
 */
package com.zalvavel.tangandiet.ui.main.record

import com.zalvavel.tangandiet.models.family.FamilyMemberView
import com.zalvavel.tangandiet.ui.main.record.ArchiveMemberManageActivity.MemberItem

public suspend fun ArchiveMemberManageActivity.loadProfilesItems(quickItems: List<MemberItem>,
    apiMembers: List<FamilyMemberView>): List<MemberItem> = enrichMemberSubtitles(quickItems,
    apiMembers)
