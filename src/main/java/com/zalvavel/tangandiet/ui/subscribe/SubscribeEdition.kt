/*
 * Each subscription edition carries its tab label, compare title, header and leaf images,
 * highlighted column and colour set, and also the keys that link it to data. getCatalogKey returns
 * the same strings that SubscribeCtaResolver maps back to editions. getFamilyTier returns the same
 * 3 and 6 values that the resolver reads as familyTier. Because the resolver switches on these
 * three constants, adding a constant means extending those mappings as well.
 */
package com.zalvavel.tangandiet.ui.subscribe

import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.zalvavel.tangandiet.R

/**
 * 订阅聚焦样式。个人 / 小家庭 / 大家庭为三个独立模式。
 */
enum class SubscribeEdition(
    @StringRes val tabLabelRes: Int,
    @StringRes val compareTitleRes: Int,
    @DrawableRes val headerBgRes: Int,
    @DrawableRes val compareTitleLeafStartRes: Int,
    @DrawableRes val compareTitleLeafEndRes: Int,
    val highlightColumnIndex: Int,
    @ColorInt val accentColor: Int,
    @ColorInt val selectedBgStart: Int,
    @ColorInt val selectedBgEnd: Int,
    @ColorInt val planBodyTop: Int,
    @ColorInt val planBodyBottom: Int,
    @ColorInt val planFooterBg: Int
) {
    /**
     * In every entry, selectedBgEnd and planBodyTop share one colour. highlightColumnIndex runs 1
     * to 3 in the same order as the resolver's tierRank.
     */
    PERSONAL(
        tabLabelRes = R.string.subscribe_edition_personal,
        compareTitleRes = R.string.subscribe_compare_title_personal,
        headerBgRes = R.mipmap.bg_person,
        compareTitleLeafStartRes = R.mipmap.icon_left11,
        compareTitleLeafEndRes = R.mipmap.icon_left22,
        highlightColumnIndex = 1,
        accentColor = 0xFF1E7A57.toInt(),
        selectedBgStart = 0xFFEAF5EF.toInt(),
        selectedBgEnd = 0xFFD4EADD.toInt(),
        planBodyTop = 0xFFD4EADD.toInt(),
        planBodyBottom = 0xFFF3FFF8.toInt(),
        planFooterBg = 0xFFE4F3EA.toInt()
    ),
    SMALL_FAMILY(
        tabLabelRes = R.string.subscribe_edition_small_family,
        compareTitleRes = R.string.subscribe_compare_title_small_family,
        headerBgRes = R.mipmap.bg_small_family,
        compareTitleLeafStartRes = R.mipmap.ic_xiao_ye_left,
        compareTitleLeafEndRes = R.mipmap.ic_xiao_ye_right,
        highlightColumnIndex = 2,
        accentColor = 0xFF3A767C.toInt(),
        selectedBgStart = 0xFFEBF7F8.toInt(),
        selectedBgEnd = 0xFFCAE6E9.toInt(),
        planBodyTop = 0xFFCAE6E9.toInt(),
        planBodyBottom = 0xFFF3FCFF.toInt(),
        planFooterBg = 0xFFD7EDF0.toInt()
    ),
    LARGE_FAMILY(
        tabLabelRes = R.string.subscribe_edition_large_family,
        compareTitleRes = R.string.subscribe_compare_title_large_family,
        headerBgRes = R.mipmap.bg_big_family,
        compareTitleLeafStartRes = R.mipmap.ic_da_ye_left,
        compareTitleLeafEndRes = R.mipmap.ic_da_ye_right,
        highlightColumnIndex = 3,
        accentColor = 0xFF753DB4.toInt(),
        selectedBgStart = 0xFFF8F5FB.toInt(),
        selectedBgEnd = 0xFFDFD6EF.toInt(),
        planBodyTop = 0xFFDFD6EF.toInt(),
        planBodyBottom = 0xFFFAF3FF.toInt(),
        planFooterBg = 0xFFEDE6F8.toInt()
    );

    /**
     * Catalog key per edition. These strings equal the subscription tier values that
     * resolveCurrentIdentity recognises.
     */
    fun getCatalogKey(): String =
        when (this) {
            PERSONAL -> "personal"
            SMALL_FAMILY -> "family3"
            LARGE_FAMILY -> "family6"
        }

    /**
     * PERSONAL has no family size, so it returns null. This matches the resolver, where null falls
     * through to the product id or the default.
     */
    fun getFamilyTier(): Int? =
        when (this) {
            PERSONAL -> null
            SMALL_FAMILY -> 3
            LARGE_FAMILY -> 6
        }

}
