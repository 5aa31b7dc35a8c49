package com.zalvavel.tangandiet.ui.subscribe

import com.zalvavel.tangandiet.models.ApiResponse
import com.zalvavel.tangandiet.models.membership.MembershipPageData

/** 订阅页加载的数据。 */
data class SubscribePageLoadResult(
    val membershipPage: ApiResponse<MembershipPageData>?,
    val familyPurchaseEnabled: Boolean? = null
)
