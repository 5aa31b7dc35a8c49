package com.zalvavel.tangandiet.ui.main.recipe

import androidx.lifecycle.LiveData
import androidx.lifecycle.asLiveData
import com.zalvavel.tangandiet.base.BaseViewModel
import com.zalvavel.tangandiet.models.ApiResponse
import com.zalvavel.tangandiet.models.banner.BannerItem
import com.zalvavel.tangandiet.models.me.CountdownTimesData
import com.zalvavel.tangandiet.models.me.RecipePersonalizationData
import com.zalvavel.tangandiet.models.me.WeightSummaryData
import com.zalvavel.tangandiet.models.recipe.RecipeNoticeItem
import com.zalvavel.tangandiet.models.subscription.SubscriptionStatus
import com.zalvavel.tangandiet.network.HttpErrorManager
import com.zalvavel.tangandiet.ui.banner.BannerRepository
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow

class RecipeViewModel : BaseViewModel() {

    private val mRepository = RecipeRepository()

    // 食谱偏好数据缓存
    private var recipePersonalization: RecipePersonalizationData? = null

    // 体重摘要缓存
    private var weightSummary: WeightSummaryData? = null

    // 限时活动状态内存缓存
    private var countdownTimes: CountdownTimesData? = null

    /**
     * 获取会员信息
     */
    fun fetchSubscriptionStatus(): LiveData<ApiResponse<SubscriptionStatus?>?>? =
        flow {
            val res = mRepository.getSubscriptionStatus()
            // Both branches mark the status as loaded, so anything waiting on the load is released
            // even when the request fails.
            if (res?.isSuccess() == true) {
                val data = res.data
                applySubscriptionStatus(data)
            } else {
                markSubscriptionStatusLoaded()
            }
            emit(res)
        }.catch {
            // Only Exceptions go to the shared HTTP error handler; other Throwables still mark the
            // status loaded and emit null.
            if (it is Exception) {
                HttpErrorManager.dealHttpError(it)
            }
            markSubscriptionStatusLoaded()
            // Null means the call threw. A non-success response is emitted as received, so
            // observers must handle both.
            emit(null)
        }.asLiveData()

    /**
     * 获取食谱偏好数据，成功时缓存在 ViewModel 中
     */
    fun fetchRecipePersonalization(): LiveData<ApiResponse<RecipePersonalizationData?>?>? =
        flow {
            val res = mRepository.getRecipePersonalization()
            if (res?.isSuccess() == true) {
                // The cache is replaced only on success, so a failed refresh keeps the previous
                // value.
                recipePersonalization = res.data
            }
            emit(res)
        }.catch {
            emit(null)
        }.asLiveData()

    // ==================== 限时活动 ====================

    /**
     * 获取倒计时状态
     * @param userId 用户 ID
     */
    fun fetchCountdownTimes(userId: String? = null): LiveData<ApiResponse<CountdownTimesData?>?>? =
        flow {
            val res = mRepository.getCountdownTimes(userId)
            if (res?.isSuccess() == true) {
                countdownTimes = res.data
            }
            emit(res)
        }.catch {
            if (it is Exception) {
                HttpErrorManager.dealHttpError(it)
            }
            emit(null)
        }.asLiveData()

    /**
     * 清除倒计时状态
     */
    fun clearCountdownTimesMemory() {
        // The next successful fetchCountdownTimes call repopulates this.
        countdownTimes = null
    }

    /**
     * 获取体重摘要
     */
    fun fetchWeightSummary(): LiveData<ApiResponse<WeightSummaryData?>?>? =
        flow {
            val res = mRepository.getWeightSummary()
            if (res?.isSuccess() == true) {
                weightSummary = res.data
            }
            emit(res)
        }.catch {
            emit(null)
        }.asLiveData()

    /**
     * 获取首页广告轮播图（slot = "home"），排序后返回。
     */
    fun fetchHomeBanners(): LiveData<List<BannerItem>?>? =
        flow {
            val res = mRepository.getBanners("home")
            if (res?.isSuccess() == true) {
                emit(BannerRepository.sorted(res.data))
            } else {
                // Failure yields an empty list rather than null, so observers get the same result
                // as when there are no banners.
                emit(emptyList())
            }
        }.catch { emit(emptyList()) }.asLiveData()

    /**
     * 获取首页食谱提示，按 order_index 升序；加载失败时返回空列表。
     */
    fun fetchRecipeNotices(): LiveData<List<RecipeNoticeItem>?>? =
        flow {
            val res = mRepository.getRecipeNotices()
            if (res?.isSuccess() == true) {
                // Null data counts as no notices. sortedBy is stable, so equal orderIndex values
                // keep the server's order.
                emit((res.data ?: emptyList()).sortedBy { it.orderIndex })
            } else {
                emit(emptyList())
            }
        }.catch { emit(emptyList()) }.asLiveData()

}
