/*
 * Loads countdown times into RecordViewModel, keeping the countdownTimes field and
 * countdownTimesLiveData in step; only a null requestUserId reads or writes
 * CountdownTimesCacheManager.
 */
package com.zalvavel.tangandiet.ui.main.record

import com.zalvavel.tangandiet.manager.CountdownTimesCacheManager
import com.zalvavel.tangandiet.models.ApiResponse
import com.zalvavel.tangandiet.models.me.CountdownTimesData
import com.zalvavel.tangandiet.network.HttpErrorManager
import java.util.concurrent.CancellationException

private suspend fun RecordViewModel.refreshCountdownTimesBody(requestUserId: String?, force: Boolean) {
    try {
        // With no user and force false, a cached copy is posted at once as code 0, message
        // "cache", then the network result replaces it.
        if (requestUserId == null && !force) {
            val cached = CountdownTimesCacheManager.load()
            if (cached != null) {
                countdownTimes = cached
                countdownTimesLiveData.value = ApiResponse(0, "cache", cached)
            }
        }
        val response = repository.getCountdownTimes(requestUserId)
        if (response?.isSuccess() == true) {
            // A failed response leaves countdownTimes unchanged but is still posted below.
            countdownTimes = response.data as CountdownTimesData?
            if (requestUserId == null) {
                response.data?.let { CountdownTimesCacheManager.save(it) }
            }
        }
        countdownTimesLiveData.value = response
    } catch (cancel: CancellationException) {
        throw cancel
    } catch (e: Exception) {
        HttpErrorManager.dealHttpError(e)
        // The cache fallback applies even when force is true; null is posted only when no cache
        // exists.
        if (requestUserId == null) {
            val cached = CountdownTimesCacheManager.load()
            if (cached != null) {
                countdownTimes = cached
                countdownTimesLiveData.value = ApiResponse(0, "cache", cached)
                return
            }
        }
        countdownTimesLiveData.value = null
    }
}
