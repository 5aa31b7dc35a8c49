package com.zalvavel.tangandiet.ui.hometaste

/**
 * 省市列表行：按拼音首字母分桶后，每个字母桶内的项。
 * - 仅当 [letter] 非 null 时显示字母头（每个首字母桶只出现一次）
 */
data class RegionListItem(
    val letter: String?,
    val name: String
)
