package com.zalvavel.tangandiet.ui.main.recipe

import androidx.lifecycle.LiveData
import androidx.lifecycle.asLiveData
import com.zalvavel.tangandiet.base.BaseViewModel
import com.zalvavel.tangandiet.manager.AppSessionManager
import com.zalvavel.tangandiet.manager.CountdownTimesCacheManager
import com.zalvavel.tangandiet.manager.CurrentRecipeCacheManager
import com.zalvavel.tangandiet.models.ApiResponse
import com.zalvavel.tangandiet.models.me.CountdownTimesData
import com.zalvavel.tangandiet.models.me.RecipePersonalizationData
import com.zalvavel.tangandiet.models.me.WeightSummaryData
import com.zalvavel.tangandiet.models.recipe.RecipeDayCloseData
import com.zalvavel.tangandiet.models.recipe.RecipeRecommendationsData
import com.zalvavel.tangandiet.models.subscription.SubscriptionStatus
import com.zalvavel.tangandiet.network.HttpErrorManager
import com.zalvavel.tangandiet.ui.main.recipe.fasting.IntermittentFastingStore
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import retrofit2.HttpException

class RecipeViewModel : BaseViewModel() {

    private val mRepository = RecipeRepository()
    var countdownTimes: CountdownTimesData? = null
        private set

    var familyPlanTier: Int? = null
        private set
    var subscriptionStatus: SubscriptionStatus? = null
        private set
    var subscriptionStatusLoaded: Boolean = false
        private set
    var subscriptionTier: String? = null
        private set
    var weightSummary: WeightSummaryData? = null
        private set
    var recipePersonalization: RecipePersonalizationData? = null
        private set

    /** 是否 VIP（订阅或家庭计划等效） */
    var isVip: Boolean = false
        private set

    /** 食谱收敛状态 */
    var recipeDayClose: RecipeDayCloseData? = null
        private set

    var cachedRecommendations: RecipeRecommendationsData? = null
    // 从推荐/当前食谱响应中取
    var planId: String? = null

    init {
        // 先从缓存恢复数据
        val cachedTimes = CountdownTimesCacheManager.load()
        if (cachedTimes != null) {
            countdownTimes = cachedTimes
            reconcileVip(cachedTimes.isMember())
        }

        val cachedRecipe = CurrentRecipeCacheManager.load()
        if (cachedRecipe != null) {
            cachedRecommendations = cachedRecipe
            planId = cachedRecipe.planId
        }
    }

    fun updateFamilyPlanTier(tier: Int?) {
        // Any tier other than 3 or 6, including null, is stored as null, so it never grants VIP.
        familyPlanTier = tier?.takeIf { it == 3 || it == 6 }
        reconcileVip()
    }

    fun applySubscriptionStatus(data: SubscriptionStatus?) {
        subscriptionStatus = data
        // Marked loaded even when data is null; isVip then falls back to the family and countdown
        // checks.
        subscriptionStatusLoaded = true
        // A blank tier is stored as null.
        subscriptionTier = data?.tier?.takeIf { it.isNotBlank() }
        reconcileVip()
    }

    fun markSubscriptionStatusLoaded() {
        subscriptionStatusLoaded = true
    }

    /**
     * A non-null subscription result decides alone. Otherwise family tier 3 or 6 grants VIP, and
     * otherwise the countdown member flag decides, taken from the argument before the stored
     * countdownTimes.
     */
    private fun reconcileVip(countdownMember: Boolean? = null) {
        val subVip = subscriptionStatus?.isVIP()
        val familyVip = familyPlanTier == 3 || familyPlanTier == 6
        val timesMember = countdownMember ?: countdownTimes?.isMember() ?: false
        isVip = subVip ?: when {
            familyVip -> true
            else -> timesMember
        }
    }

    fun hasPersonalFeaturesUnlocked(): Boolean {
        // While a subscription result is present it takes precedence; otherwise this matches
        // isVip.
        return subscriptionStatus?.isVIP() ?: isVip
    }

    fun applyCountdownTimesCache(data: CountdownTimesData) {
        countdownTimes = data
        reconcileVip(data.isMember())
    }

    /**
     * 获取当前食谱
     * @param fetchDayClose 兼容既有调用点
     */
    fun getCurrentRecipe(fetchDayClose: Boolean = true): LiveData<ApiResponse<RecipeRecommendationsData>?> {
        return flow {
            val response = mRepository.getCurrentRecipe()
            if (response?.isSuccess() == true) {
                cachedRecommendations = response.data
                planId = response.data?.planId
                IntermittentFastingStore.apply(response.data?.intermittentFasting)
                val days = response.data?.protocolPlan?.days
                AppSessionManager.setHasCurrentRecipe(!days.isNullOrEmpty())
                // The recipe is cached only when it has plan days; an empty plan clears the cache.
                if (!days.isNullOrEmpty() && response.data != null) {
                    CurrentRecipeCacheManager.save(response.data)
                } else {
                    CurrentRecipeCacheManager.clear()
                }
            } else if (response?.code == 404) {
                cachedRecommendations = null
                planId = null
                AppSessionManager.setHasCurrentRecipe(false)
                CurrentRecipeCacheManager.clear()
            }
            emit(response)
        }.catch { e ->
            // 404 表示当前没有营养餐
            // 返回 404 时，要当作请求成功
            if (e is HttpException && e.code() == 404) {
                cachedRecommendations = null
                planId = null
                AppSessionManager.setHasCurrentRecipe(false)
                CurrentRecipeCacheManager.clear()
                emit(
                    ApiResponse(
                        code = 404,
                        message = e.message(),
                        data = null,
                    )
                )
            } else {
                if (e is Exception) HttpErrorManager.dealHttpError(e)
                // Any other failure is emitted as null.
                emit(null)
            }
        }.asLiveData()
    }

    /**
     * 重新生成食谱
     */
    fun generateRecipes(): LiveData<ApiResponse<RecipeRecommendationsData>?> {
        return flow {
            val response = mRepository.generateRecipes()
            if (response?.isSuccess() == true) {
                cachedRecommendations = response.data
                planId = response.data?.planId
                IntermittentFastingStore.apply(response.data?.intermittentFasting)
                val days = response.data?.protocolPlan?.days
                // Here a non-blank planId alone also counts as having a recipe.
                AppSessionManager.setHasCurrentRecipe(!days.isNullOrEmpty() || !response.data?.planId.isNullOrBlank())
                // 尽力拉取并缓存收敛状态，失败时忽略
                runCatching { mRepository.getRecipeDayClose() }.getOrNull()?.takeIf { it.isSuccess() }?.data?.let {
                    recipeDayClose = it
                }
            }
            emit(response)
        }.catch { e ->
            if (e is Exception) HttpErrorManager.dealHttpError(e)
            emit(null)
        }.asLiveData()
    }

}
