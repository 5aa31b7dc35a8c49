/*
 * Exposes the subscription repository calls as LiveData for the UI, and each call builds a new
 * flow that runs once the LiveData gets an active observer. Any Exception is handed to
 * HttpErrorManager and the LiveData then gets null, so observers must read null as failure.
 */
package com.zalvavel.tangandiet.ui.subscribe

import androidx.lifecycle.LiveData
import androidx.lifecycle.asLiveData

import com.zalvavel.tangandiet.base.BaseViewModel
import com.zalvavel.tangandiet.models.ApiResponse
import com.zalvavel.tangandiet.models.subscription.AlipayOrderData
import com.zalvavel.tangandiet.models.subscription.WechatOrderData
import com.zalvavel.tangandiet.network.HttpErrorManager

import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow

class SubscribeViewModel : BaseViewModel() {

    private val mRepository = SubscribeRepository()

    fun loadSubscribePage(): LiveData<SubscribePageLoadResult?> = flow<SubscribePageLoadResult?> {
        val membership = mRepository.getMembershipPage()
        // familyOn stays null unless the response exists and reports isSuccess, but a failed
        // response is still emitted.
        val familyOn = membership?.takeIf { it.isSuccess }?.data?.familyPurchaseEnabled
        emit(SubscribePageLoadResult(membership, familyOn))
    }.catch {
        // A Throwable that is not an Exception skips the handler but still emits null.
        if (it is Exception) HttpErrorManager.dealHttpError(it)
        emit(null)
    }.asLiveData()

    fun createAlipayOrder(planId: String): LiveData<ApiResponse<AlipayOrderData>?> = flow {
        emit(mRepository.createAlipayOrder(planId))
    }.catch {
        if (it is Exception) HttpErrorManager.dealHttpError(it)
        emit(null)
    }.asLiveData()

    fun createWechatOrder(planId: String): LiveData<ApiResponse<WechatOrderData>?> = flow {
        emit(mRepository.createWechatOrder(planId))
    }.catch {
        if (it is Exception) HttpErrorManager.dealHttpError(it)
        emit(null)
    }.asLiveData()
}
