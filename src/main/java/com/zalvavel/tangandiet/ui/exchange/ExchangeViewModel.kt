/*
 * Sends one code redemption through the repository when the returned LiveData is observed, and
 * delivers its response, or null if the request throws.
 */
package com.zalvavel.tangandiet.ui.exchange

import androidx.lifecycle.LiveData
import androidx.lifecycle.asLiveData
import com.zalvavel.tangandiet.base.BaseViewModel
import com.zalvavel.tangandiet.models.ApiResponse
import com.zalvavel.tangandiet.models.subscription.RedeemCodeData
import com.zalvavel.tangandiet.network.HttpErrorManager
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow

class ExchangeViewModel : BaseViewModel() {

    private val mRepository = ExchangeRepository()

    fun redeemCode(code: String): LiveData<ApiResponse<RedeemCodeData>?> = flow {
        emit(mRepository.redeemCode(code))
    }.catch {
        // Only Exceptions are passed to HttpErrorManager, but null is emitted for any throwable,
        // so observers must treat null as failure.
        if (it is Exception) {
            HttpErrorManager.dealHttpError(it)
        }
        emit(null)
    }.asLiveData()
}
