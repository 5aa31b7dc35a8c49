/*
 * Holds the string resource IDs for one step's title, badge and description, plus an optional
 * note.
 */
package com.zalvavel.tangandiet.ui.inspection

import androidx.annotation.StringRes

internal data class RecipePlanSourceStep(
    @StringRes val titleRes: Int,
    @StringRes val badgeRes: Int,
    @StringRes val descRes: Int,
    @StringRes val noteRes: Int? = null
)
