package com.zalvavel.tangandiet.ui.subscribe.adapter

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

/**
 * 订阅页 Banner 条目：图片资源 + 标语文案资源。
 */
data class SubscribeBannerItem(
    @DrawableRes val imageRes: Int,
    @StringRes val sloganRes: Int
)
