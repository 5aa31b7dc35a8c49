/*
 * One entry in the member switcher: label, avatar drawable or optional avatar URL, accent color,
 * and whether it is the current user.
 */
package com.zalvavel.tangandiet.ui.main.record.lab

import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes

data class LabMetricSwitcherMember(
    val userId: String?,
    val label: String,
    @DrawableRes val avatarRes: Int,
    @ColorInt val accentColor: Int,
    val isSelf: Boolean,
    val avatarUrl: String? = null,
)
