package com.zalvavel.tangandiet.ui.main.recipe

import androidx.lifecycle.LiveData
import androidx.lifecycle.asLiveData
import com.zalvavel.tangandiet.base.BaseViewModel
import com.zalvavel.tangandiet.models.ApiResponse
import com.zalvavel.tangandiet.models.banner.BannerItem
import com.zalvavel.tangandiet.models.diagnosis.DiagnosisHistoryDetailData
import com.zalvavel.tangandiet.models.profile.UserProfile
import com.zalvavel.tangandiet.models.recipe.RecipeMealDishCheckinData
import com.zalvavel.tangandiet.models.recipe.RecipeMealDishCheckinRequest
import com.zalvavel.tangandiet.models.recipe.TextLinkItem
import com.zalvavel.tangandiet.ui.banner.BannerRepository
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow

class RecipeViewModel : BaseViewModel() {

    private val mRepository = RecipeRepository()

    /**
     * 获取文字链接列表（过滤空白文字后排序）
     */
    fun fetchTextLinks(): LiveData<List<TextLinkItem>> {
        // Each call builds a new LiveData, and the request runs when it gets an active observer.
        return flow {
            val response = mRepository.getTextLinks()
            if (response?.isSuccess() == true) {
                // Null data counts as empty. sortedBy is stable, so items with equal sort keep
                // their server order.
                val list = (response.data ?: emptyList())
                    .filter { it.text.isNotBlank() }
                    .sortedBy { it.sort }
                emit(list)
            } else {
                emit(emptyList())
            }
        }.catch {
            emit(emptyList())
        }.asLiveData()
    }

    /**
     * 获取食材 Banner（排序后）。
     */
    fun fetchDishBanners(): LiveData<List<BannerItem>> {
        return flow {
            val response = mRepository.getBanners("dish")
            if (response?.isSuccess() == true) {
                emit(BannerRepository.sorted(response.data))
            } else {
                emit(emptyList())
            }
        }.catch {
            emit(emptyList())
        }.asLiveData()
    }

    /**
     * 获取用户档案。
     */
    fun getProfile(userId: String? = null): LiveData<ApiResponse<UserProfile>> {
        return flow {
            emit(mRepository.getProfile(userId))
        }.catch {
            // A thrown error becomes a failure response carrying its message, or the fixed
            // fallback text.
            emit(ApiResponse(message = it.message ?: "请求失败"))
        }.asLiveData()
    }

    /**
     * 首页下拉刷新。
     */
    fun refreshHomePage(): LiveData<RecipeHomeRefreshResult> {
        return flow {
            // The three requests run in parallel. A throw in any one cancels the others, and the
            // catch below then emits an all-empty result instead of a partial one.
            coroutineScope {
                val trendingD = async { mRepository.getTrendingDishes() }
                val bannersD = async { mRepository.getBanners("dish") }
                val profileD = async { mRepository.getProfile(null) }
                
                // A failed or null trending response yields an empty list.
                val hotList = trendingD.await()?.takeIf { it.isSuccess() }?.data ?: emptyList()
                val dishBanners = bannersD.await()
                    ?.takeIf { it.isSuccess() }
                    ?.let { BannerRepository.sorted(it.data) }
                    ?: emptyList<BannerItem>()

                // A null response is replaced by a failure response, so profileResponse is never
                // null and profile is then null.
                val profileRes = profileD.await() ?: ApiResponse(message = "请求失败")
                val profile = profileRes.data

                emit(
                    RecipeHomeRefreshResult(hotDishes = hotList, dishBanners = dishBanners, profile = profile, profileResponse = profileRes)
                )
            }
        }.catch {
            emit(
                RecipeHomeRefreshResult(
                    hotDishes = emptyList(),
                    dishBanners = emptyList(),
                    profile = null,
                    profileResponse = ApiResponse(message = it.message ?: "请求失败")
                )
            )
        }.asLiveData()
    }

    /**
     * 食材检测历史记录详情。
     */
    fun getDiagnosisHistoryDetail(id: String, userId: String? = null): LiveData<ApiResponse<DiagnosisHistoryDetailData>> {
        return flow {
            emit(mRepository.getDiagnosisHistoryDetail(id, userId))
        }.catch {
            emit(ApiResponse(message = it.message ?: "请求失败"))
        }.asLiveData()
    }

    /**
     * 配方膳食检测。
     * [extraFood] 附加目标食材，空白时不传。
     * [groupId] 去除首尾空白后传入，空白时不传。
     */
    fun submitRecipeMealDishCheckin(
        mealType: String,
        dishIds: List<String>,
        extraFood: String?,
        groupId: String? = null,
    ): LiveData<ApiResponse<RecipeMealDishCheckinData>> {
        return flow {
            // Blank extra food is dropped, but non-blank text is sent untrimmed as dishNames.
            val extra = extraFood?.takeIf { it.isNotBlank() }
            // Trimmed before the blank check, so "  " is dropped and " g1 " is sent as "g1".
            val groupIdTrim = groupId?.trim()?.takeIf { it.isNotBlank() }
            val body = RecipeMealDishCheckinRequest(
                mealType = mealType,
                dishIds = dishIds,
                dishNames = extra,
                groupId = groupIdTrim,
            )
            emit(mRepository.submitRecipeMealDishCheckin(body))
        }.catch {
            emit(ApiResponse(message = it.message ?: "请求失败"))
        }.asLiveData()
    }

}
