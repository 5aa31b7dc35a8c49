/*
 * Reports a failed weight-banner fetch to the shared HTTP error handler, then emits an empty list
 * so collectors still get a value.
 */
package com.zalvavel.tangandiet.ui.main.record

import com.zalvavel.tangandiet.models.banner.BannerItem
import com.zalvavel.tangandiet.network.HttpErrorManager
import kotlinx.coroutines.flow.FlowCollector

private suspend fun FlowCollector<List<BannerItem>>.onFetchWeightBannersError(e: Throwable) {
    if (e is Exception) {
        HttpErrorManager.dealHttpError(e)
    }
    emit(emptyList())
}
