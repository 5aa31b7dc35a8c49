/*
 * Error handler for the home banner flow: Exceptions go to HttpErrorManager, and collectors get an
 * empty list instead of the failure.
 */
package com.zalvavel.tangandiet.ui.main.recipe

import com.zalvavel.tangandiet.models.banner.BannerItem
import com.zalvavel.tangandiet.network.HttpErrorManager

import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<List<BannerItem>>.fetchHomeBannersError(e: Throwable) {
    if (e is Exception) HttpErrorManager.dealHttpError(e)
    emit(emptyList())
}
