package com.zalvavel.tangandiet.models.membership

/**
 * 会员赞助人信息（赞助人 ID、名称、档位及档位文案）。
 */
data class MembershipSponsor(
    val ownerUserId: String? = null,
    val ownerName: String? = null,
    val tier: Int? = null,
    val tierLabel: String? = null,
)
