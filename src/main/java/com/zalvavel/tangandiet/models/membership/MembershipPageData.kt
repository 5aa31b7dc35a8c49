/*
 * Holds the membership page document as nullable fields, with helpers that read its state string
 * and tier list. Every comparison ignores case, and a null state or tier list gives false or null
 * rather than an error.
 */
package com.zalvavel.tangandiet.models.membership

/**
 * 会员页根文档。字段缺失按 null 降级，UI 决定如何呈现。
 */
data class MembershipPageData(
  val platform: String? = null,
  val role: String? = null,
  val state: String? = null,
  val crossChannel: Boolean? = null,
  val familyPurchaseEnabled: Boolean? = null,
  val showRestorePurchase: Boolean? = null,
  val showManageSubscription: Boolean? = null,
  val statusText: String? = null,
  val statusSubText: String? = null,
  val profile: MembershipProfile? = null,
  val current: MembershipCurrent? = null,
  val member: MembershipMember? = null,
  val sponsor: MembershipSponsor? = null,
  val tiers: List<MembershipTierCard>? = null,
  val benefits: List<MembershipBenefitRow>? = null,
) {
  /**
   * The state helpers only check S0, S1 and S2, so isActivePaid and neverSubscribed are both false
   * for S3 or S4.
   */
  companion object {
    const val STATE_S0 = "S0"
    const val STATE_S1 = "S1"
    const val STATE_S2 = "S2"
    const val STATE_S3 = "S3"
    const val STATE_S4 = "S4"
    const val ROLE_OWNER = "owner"
    const val ROLE_MEMBER = "member"
    const val ROLE_NONE = "none"
    const val TIER_PERSONAL = "personal"
    const val TIER_FAMILY3 = "family3"
    const val TIER_FAMILY6 = "family6"
  }

  /**
   * A null tier list counts as empty; with cards keyed "Family3" and "family3", the earlier one
   * wins.
   */
  fun tierByKey(key: String): MembershipTierCard? =
    tiers.orEmpty().firstOrNull { it.key.equals(key, ignoreCase = true) }

  /**
   * 是否处于"已有生效订阅"状态（S1/S2），且 `current` 非 null。
   */
  fun isActivePaid(): Boolean =
    current != null &&
        (state.equals(STATE_S1, ignoreCase = true) || state.equals(STATE_S2, ignoreCase = true))

  /** 判定是否"从未订阅"（S0） */
  val neverSubscribed: Boolean get() = state.equals(STATE_S0, ignoreCase = true)
}
