/*
 * Describes one membership period option as a data class whose fields are all nullable, pairing
 * prices and display text with an action string. The isPurchasable getter combines enabled with
 * whether action is in a fixed set of six action values to decide if a payment may start.
 */
package com.zalvavel.tangandiet.models.membership

/**
 * 会员周期项：时长、价格、按钮文案与可执行的 action。
 */
data class MembershipPeriodItem(
    val period: String? = null,
    val title: String? = null,
    val days: Int? = null,
    val productId: String? = null,
    val appleProductId: String? = null,
    val appleProductIdStatus: String? = null,
    val price: Double? = null,
    val firstPrice: Double? = null,
    val strikePrice: Double? = null,
    val recommended: Boolean? = null,
    val enabled: Boolean? = null,
    val action: String? = null,
    val buttonText: String? = null,
    val payAmount: Double? = null,
    val credit: Double? = null,
    val priceText: String? = null,
    val autoRenewText: String? = null,
    val newExpiresAt: String? = null,
) {
    /**
     * These action constants are compared against the action field, and only six of the fifteen
     * make an item purchasable.
     */
    companion object {
        const val ACTION_OPEN = "open"
        const val ACTION_RENEW = "renew"
        const val ACTION_CHANGE = "change"
        const val ACTION_UPGRADE = "upgrade"
        const val ACTION_CROSS = "cross"
        const val ACTION_RESUME = "resume"
        const val ACTION_PENDING = "pending"
        const val ACTION_SHORTER = "shorter"
        /**
         * For example, action set to current, gate or funded gives false even when enabled is
         * true, and a null action or null enabled also gives false.
         */
        const val ACTION_CURRENT = "current"
        const val ACTION_GATE = "gate"
        const val ACTION_LEGACY = "legacy"
        const val ACTION_DOWNGRADE = "downgrade"
        const val ACTION_FAMILY = "family"
        const val ACTION_SPONSOR = "sponsor"
        const val ACTION_FUNDED = "funded"

        // 只有这些 action 允许发起购买
        private val PURCHASABLE_ACTIONS = setOf(
            ACTION_OPEN, ACTION_RENEW, ACTION_CHANGE, ACTION_UPGRADE, ACTION_RESUME,
            ACTION_SPONSOR
        )
    }

    /** 该档是否可发起支付（enabled 为 true 且 action 可买）。 */
    val isPurchasable: Boolean
        get() = enabled == true && action in PURCHASABLE_ACTIONS
}
