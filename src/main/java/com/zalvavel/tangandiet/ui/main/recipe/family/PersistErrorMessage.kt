/*
 * Saves family table edits remotely, first removals in one batch and then invites one user at a
 * time. A thrown exception becomes a null response and yields the generic save-failed text. A
 * response that is not successful yields its own message when non-blank, else the same generic
 * text.
 */
package com.zalvavel.tangandiet.ui.main.recipe.family

import com.zalvavel.tangandiet.R
import com.zalvavel.tangandiet.models.family.FamilyInviteRequest

// Returns an error message for the first failed request, or null when all succeed.
internal suspend fun FamilyTableEditActivity.persistErrorMessage(
    toRemoveUserIds: List<String>,
    toInviteUserIds: List<String>
): String? {
    // Removal is sent only when there is something to remove; if it fails, no invites are
    // attempted.
    if (toRemoveUserIds.isNotEmpty()) {
        val removeResponse = runCatching {
            repository.removeFamilyMembers(groupId, toRemoveUserIds)
        }.getOrNull()
        when {
            removeResponse == null ->
                return getString(R.string.family_table_edit_save_failed)

            !removeResponse.isSuccess ->
                return removeResponse.message
                    ?.takeIf { message -> message.isNotBlank() }
                    ?: getString(R.string.family_table_edit_save_failed)
        }
    }

    // Stops at the first failed invite; earlier invites were already sent, so with [a, b, c] and b
    // failing, a is invited and c is never sent.
    toInviteUserIds.forEach { userId ->
        val inviteResponse = runCatching {
            repository.inviteFamilyMember(groupId, FamilyInviteRequest(userId))
        }.getOrNull()
        when {
            inviteResponse == null ->
                return getString(R.string.family_table_edit_save_failed)

            !inviteResponse.isSuccess ->
                return inviteResponse.message
                    ?.takeIf { message -> message.isNotBlank() }
                    ?: getString(R.string.family_table_edit_save_failed)
        }
    }

    return null
}
