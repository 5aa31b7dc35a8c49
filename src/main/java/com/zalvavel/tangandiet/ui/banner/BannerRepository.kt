package com.zalvavel.tangandiet.ui.banner

import com.zalvavel.tangandiet.base.BaseRepository
import com.zalvavel.tangandiet.models.ApiResponse
import com.zalvavel.tangandiet.models.ProxyUserId
import com.zalvavel.tangandiet.models.banner.BannerItem

/**
 * BannerRepository
 *
 * API-backed banner fetcher.
 *
 * Notes:
 * - This repository also provides a tiny helper [sorted] that orders banners by
 *   their resolved sort order; a null list yields an empty one.
 */
class BannerRepository : BaseRepository() {

    /**
     * getBanners()
     *
     * Fetch banner list by page type. Returns null when no network client is available.
     */
    suspend fun getBanners(
        pageType: String? = null,
        userId: String? = null,
    ): ApiResponse<List<BannerItem>>? = mNetWork?.getBanners(pageType, ProxyUserId.orNull(userId))

    companion object {
        // Null gives an empty list. sortedBy is stable, so banners with equal sort order keep the
        // server's order.
        fun sorted(items: List<BannerItem>?): List<BannerItem> =
            items.orEmpty().sortedBy { it.resolvedSortOrder }
    }
}
