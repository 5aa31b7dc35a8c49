/*
 * Keeps the image address of one fixed product banner: it is picked out of the home banner list,
 * saved through AppSessionManager, and read back later to load into an image view.
 */
package com.zalvavel.tangandiet.ui.ble

import android.widget.ImageView
import com.zalvavel.tangandiet.manager.AppSessionManager
import com.zalvavel.tangandiet.models.banner.BannerItem
import com.zalvavel.tangandiet.ui.banner.BannerImageLoader

/** 固定产品（身体脂肪秤）的 banner 图地址，从首页 banner 中缓存 */
object ScaleProductBannerCache {

    fun cacheFromHomeBanners(banners: List<BannerItem>) {
        val url = banners.firstOrNull {
            it.resolvedTriggerType == "product_id" &&
                it.resolvedProductId == "fixed-body-fat-scale"
        }?.resolvedImageUrl.orEmpty()
        // When no banner matches, any address saved earlier stays in place rather than being
        // cleared.
        if (url.isNotEmpty()) {
            AppSessionManager.saveScaleBannerImageUrl(url)
        }
    }

    fun imageUrl(): String = AppSessionManager.getCachedScaleBannerImageUrl()

    fun bind(imageView: ImageView) {
        BannerImageLoader.load(imageView, imageUrl(), centerCrop = false)
    }
}
