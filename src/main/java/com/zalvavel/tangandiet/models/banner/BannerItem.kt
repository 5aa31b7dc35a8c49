/*
 * Holds one banner record, with every field nullable and defaulting to null so that absent values
 * are tolerated. The resolved getters are recomputed on each read and turn nulls into trimmed
 * strings, or into an empty string when the value is missing.
 */
package com.zalvavel.tangandiet.models.banner

import com.zalvavel.tangandiet.models.LinkScope

data class BannerItem(
    val id: String? = null,
    val pageType: String? = null,
    val imageUrl: String? = null,
    val sortOrder: Int? = null,
    val mainTitle: String? = null,
    val subtitle: String? = null,
    val body: String? = null,
    /** Codes in [BannerTriggerType]. */
    val triggerType: String? = null,
    val linkUrl: String? = null,
    val linkScope: String? = null,
    val productId: String? = null,
    val route: String? = null,
    val createdAt: String? = null,
    val updatedAt: String? = null,
) {
    /**
     * A null or whitespace-only id resolves to an empty string; for example, "  b1 " becomes "b1".
     */
    val resolvedId: String get() = id?.trim().orEmpty()

    val resolvedImageUrl: String get() = imageUrl?.trim().orEmpty()

    /** Missing sort order resolves to 0. */
    val resolvedSortOrder: Int get() = sortOrder ?: 0

    /**
     * Trimming lets a padded code such as " url " equal [BannerTriggerType.URL], and null resolves
     * to [BannerTriggerType.NONE].
     */
    val resolvedTriggerType: String get() = triggerType?.trim().orEmpty()

    val resolvedLinkUrl: String get() = linkUrl?.trim().orEmpty()

    /** Normalized through [LinkScope.normalize]. */
    val resolvedLinkScope: String get() = LinkScope.normalize(linkScope)

    val resolvedProductId: String get() = productId?.trim().orEmpty()

    val resolvedRoute: String get() = route?.trim().orEmpty()

    val resolvedMainTitle: String get() = mainTitle?.trim().orEmpty()

    val resolvedSubtitle: String get() = subtitle?.trim().orEmpty()

    /** [resolvedMainTitle] unless blank, otherwise [resolvedSubtitle]. */
    val displaySlogan: String get() = resolvedMainTitle.ifBlank { resolvedSubtitle }
}
