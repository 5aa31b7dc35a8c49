package com.zalvavel.tangandiet.models.me

/** 分享海报的图片 URL 列表。 */
data class SharePosterListData(
    val imageUrls: List<String> = emptyList()
)
