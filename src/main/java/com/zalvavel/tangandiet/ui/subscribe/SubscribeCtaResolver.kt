/*
 * Chooses the subscribe button's behaviour by comparing the user's current plan with the one
 * selected on the page. Both sides become a SubscribePlanIdentity of edition, period rank and
 * product id. The current side merges the backend tier string, the family size and parsing of the
 * product id. The selected side comes from the chosen edition and the plan's period. Users who are
 * not VIP get OPEN without any comparison.
 */
package com.zalvavel.tangandiet.ui.subscribe

import com.zalvavel.tangandiet.models.subscription.SubscriptionPlan
import com.zalvavel.tangandiet.models.subscription.SubscriptionStatus
import java.util.Locale

/**
 * 根据当前订阅与所选方案解析订阅 CTA 行为。
 */
object SubscribeCtaResolver {

    /**
     * periodRank 0 means the period is unknown, and productId is null when blank.
     */
    data class SubscribePlanIdentity(
        val edition: SubscribeEdition,
        val periodRank: Int,
        val productId: String?
    )

    fun resolve(
        status: SubscriptionStatus?,
        hasActiveSubscription: Boolean,
        familyTier: Int?,
        selectedEdition: SubscribeEdition,
        selectedPeriod: String,
        selectedPlan: SubscriptionPlan?
    ): SubscribeCtaAction {
        /**
         * hasActiveSubscription alone marks the user as VIP, even when status is null or isVIP is
         * false.
         */
        val isVip = status?.isVIP == true || hasActiveSubscription
        if (!isVip) return SubscribeCtaAction.OPEN

        val current = resolveCurrentIdentity(
            productId = status?.productId,
            familyTier = familyTier,
            subscriptionTier = status?.tier,
            period = status?.period
        )
        val selected = SubscribePlanIdentity(
            edition = selectedEdition,
            periodRank = periodRank(selectedPlan?.period ?: selectedPeriod),
            productId = selectedPlan?.id?.takeIf { it.isNotBlank() }
        )

        val tierCompare = selected.edition.tierRank.compareTo(current.edition.tierRank)
        val periodCompare = selected.periodRank.compareTo(current.periodRank)
        /**
         * The order of branches matters. A higher tier gives UPGRADE, and a longer period in the
         * same tier gives CHANGE, even when auto-renew is off. Only then does autoRenew false give
         * RESTORE_AUTO_RENEW; a null autoRenew does not. Example: the current plan is family3
         * quarter (2, 2) and the selected plan is personal year (1, 4), with auto-renew on and
         * different ids. Then tierCompare < 0, so the result is NO_DOWNGRADE.
         */
        return when {
            tierCompare > 0 -> SubscribeCtaAction.UPGRADE
            tierCompare == 0 && periodCompare > 0 -> SubscribeCtaAction.CHANGE
            status?.autoRenew == false -> SubscribeCtaAction.RESTORE_AUTO_RENEW
            !current.productId.isNullOrBlank() &&
                current.productId.equals(selected.productId, ignoreCase = true) ->
                SubscribeCtaAction.CURRENT
            tierCompare == 0 && periodCompare == 0 -> SubscribeCtaAction.CURRENT
            else -> SubscribeCtaAction.NO_DOWNGRADE
        }
    }

    fun resolveCurrentIdentity(
        productId: String?,
        familyTier: Int?,
        subscriptionTier: String? = null,
        period: String? = null
    ): SubscribePlanIdentity {
        val tierFromProduct = parseProductId(productId)
        // An unknown tier string yields null, so the family size and product id decide.
        val tierFromBackend = when (subscriptionTier) {
            "personal" -> SubscribeEdition.PERSONAL
            "family3" -> SubscribeEdition.SMALL_FAMILY
            "family6" -> SubscribeEdition.LARGE_FAMILY
            else -> null
        }
        val tierFromFamily = when (familyTier) {
            6 -> SubscribeEdition.LARGE_FAMILY
            3 -> SubscribeEdition.SMALL_FAMILY
            else -> null
        }

        // Precedence runs backend tier, then family size, then product id, then PERSONAL. The
        // family size is raised to the product's edition when that ranks higher. Example:
        // familyTier 3 (rank 2) with an id containing family6 (rank 3) gives LARGE_FAMILY.
        val edition = tierFromBackend
            ?: tierFromFamily?.let { family ->
                if (tierFromProduct != null && family.tierRank < tierFromProduct.edition.tierRank) {
                    tierFromProduct.edition
                } else {
                    family
                }
            }
            ?: tierFromProduct?.edition
            ?: SubscribeEdition.PERSONAL

        // A period parsed from the product id wins only when it is recognised (rank > 0);
        // otherwise the backend period is used, and then 0.
        val productPeriodRank = tierFromProduct?.periodRank?.takeIf { it > 0 }
        val backendPeriodRank = period?.takeIf { it.isNotBlank() }?.let { periodRank(it) }
        return SubscribePlanIdentity(
            edition = edition,
            periodRank = productPeriodRank ?: backendPeriodRank ?: 0,
            productId = productId?.takeIf { it.isNotBlank() }
        )
    }

    fun parseProductId(productId: String?): SubscribePlanIdentity? {
        val trimmed = productId?.trim()?.takeIf { it.isNotBlank() }
            ?: return null
        val id = trimmed.lowercase(Locale.ROOT)
        val edition = when {
            // family6 is tested before family3; ids matching neither count as PERSONAL.
            id.contains("family6") || id.contains("dajiating") -> SubscribeEdition.LARGE_FAMILY
            id.contains("family3") || id.contains("xiaojiating") -> SubscribeEdition.SMALL_FAMILY
            else -> SubscribeEdition.PERSONAL
        }
        val period = when {
            // Half-year is tested before year because an id ending in _year, such as
            // plan_half_year, would otherwise rank as a full year.
            id.contains("halfyear") || id.contains("half_year") || id.contains("half-year") -> "halfyear"
            id.endsWith(".year") || id.contains(".year") || id.endsWith("_year") -> "year"
            id.contains("quarter") -> "quarter"
            // The contains("first") test covers the two narrower checks before it. A first-period
            // id ranks the same as a monthly one.
            id.contains(".first") || id.endsWith("_first") || id.contains("first") -> "first"
            id.contains("month") -> "month"
            else -> ""
        }
        // The trimmed id keeps its original letter case; only matching is done in lowercase.
        return SubscribePlanIdentity(edition, periodRank(period), trimmed)
    }

    /**
     * Unrecognised strings, including the empty string from parseProductId, rank 0, below every
     * known period.
     */
    fun periodRank(period: String): Int =
        when (period.lowercase(Locale.ROOT)) {
            "first", "month" -> 1
            "quarter" -> 2
            "halfyear", "half_year", "half-year" -> 3
            "year" -> 4
            else -> 0
        }
}

/**
 * Ranks used only to compare editions in resolve and resolveCurrentIdentity: 1 for PERSONAL, 2 for
 * SMALL_FAMILY and 3 for LARGE_FAMILY.
 */
private val SubscribeEdition.tierRank: Int
    get() = when (this) {
        SubscribeEdition.PERSONAL -> 1
        SubscribeEdition.SMALL_FAMILY -> 2
        SubscribeEdition.LARGE_FAMILY -> 3
    }
