/*
 * Holds the recipe screen's view-model state and wraps each repository request in a cold flow
 * exposed as LiveData, which runs only once it is observed. Successful responses update in-memory
 * fields such as cachedRecommendations, planId, recipeDayClose and the VIP flags. Most
 * recipe-changing calls rebuild the cached protocol plan's days with data-class copies and then
 * hand the result to CurrentRecipeCacheManager.save. The init block restores countdown times and
 * the last recipe from their cache managers, so VIP state and the lock checks have values before
 * any request returns. Failures become null, a code -1 ApiResponse or an empty list, depending on
 * the method.
 */
package com.zalvavel.tangandiet.ui.main.recipe

import androidx.lifecycle.LiveData
import androidx.lifecycle.asLiveData
import com.zalvavel.tangandiet.base.BaseViewModel
import com.zalvavel.tangandiet.manager.AppSessionManager
import com.zalvavel.tangandiet.manager.CountdownTimesCacheManager
import com.zalvavel.tangandiet.manager.CurrentRecipeCacheManager
import com.zalvavel.tangandiet.models.ApiResponse
import com.zalvavel.tangandiet.models.banner.BannerItem
import com.zalvavel.tangandiet.models.diagnosis.DiagnosisHistoryDetailData
import com.zalvavel.tangandiet.models.me.CountdownTimesData
import com.zalvavel.tangandiet.models.me.RecipePersonalizationData
import com.zalvavel.tangandiet.models.me.WeightSummaryData
import com.zalvavel.tangandiet.models.profile.UserProfile
import com.zalvavel.tangandiet.models.recipe.DishDislikeReasonsData
import com.zalvavel.tangandiet.models.recipe.DishPreferenceData
import com.zalvavel.tangandiet.models.recipe.FoodPreferenceDeleteData
import com.zalvavel.tangandiet.models.recipe.FoodPreferenceDeleteRequest
import com.zalvavel.tangandiet.models.recipe.FoodPreferenceListData
import com.zalvavel.tangandiet.models.recipe.IntermittentFastingStatus
import com.zalvavel.tangandiet.models.recipe.LeftoverPantryData
import com.zalvavel.tangandiet.models.recipe.LeftoverPantryRegisterRequest
import com.zalvavel.tangandiet.models.recipe.LunchPrepData
import com.zalvavel.tangandiet.models.recipe.LunchPrepRequest
import com.zalvavel.tangandiet.models.recipe.PrepLastNightData
import com.zalvavel.tangandiet.models.recipe.PrepLastNightRequest
import com.zalvavel.tangandiet.models.recipe.RecipeCandidatesData
import com.zalvavel.tangandiet.models.recipe.RecipeCandidatesRequest
import com.zalvavel.tangandiet.models.recipe.RecipeDayCloseData
import com.zalvavel.tangandiet.models.recipe.RecipeDishDetailData
import com.zalvavel.tangandiet.models.recipe.RecipeLeftoverReuseData
import com.zalvavel.tangandiet.models.recipe.RecipeLeftoverReuseRequest
import com.zalvavel.tangandiet.models.recipe.RecipeMealCanAdd
import com.zalvavel.tangandiet.models.recipe.RecipeMealCoresData
import com.zalvavel.tangandiet.models.recipe.RecipeMealDishCheckinData
import com.zalvavel.tangandiet.models.recipe.RecipeMealDishCheckinRequest
import com.zalvavel.tangandiet.models.recipe.RecipeNoticeItem
import com.zalvavel.tangandiet.models.recipe.RecipeRecommendationsData
import com.zalvavel.tangandiet.models.recipe.RecipeSelectionData
import com.zalvavel.tangandiet.models.recipe.RecipeSelectionRequest
import com.zalvavel.tangandiet.models.recipe.RescueDayStatus
import com.zalvavel.tangandiet.models.recipe.ShoppingListData
import com.zalvavel.tangandiet.models.recipe.TextLinkItem
import com.zalvavel.tangandiet.models.subscription.SubscriptionStatus
import com.zalvavel.tangandiet.network.HttpErrorManager
import com.zalvavel.tangandiet.ui.banner.BannerRepository
import com.zalvavel.tangandiet.ui.main.recipe.fasting.IntermittentFastingStore
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import retrofit2.HttpException

class RecipeViewModel : BaseViewModel() {

    /**
     * One repository instance serves every request method here. Its internal visibility makes it
     * reachable from anywhere in the module, not only from this class.
     */
    internal val mRepository = RecipeRepository()
    /**
     * Restored from CountdownTimesCacheManager at construction and replaced by
     * applyCountdownTimesCache. reconcileVip falls back to its isMember when no explicit member
     * flag is passed in. The internal setter lets module code write it directly.
     */
    var countdownTimes: CountdownTimesData? = null
        internal set

    /**
     * Only the values 3 or 6 are ever stored; any other tier, or null, is stored as null.
     */
    var familyPlanTier: Int? = null
        private set
    var subscriptionStatus: SubscriptionStatus? = null
        private set
    /**
     * Set to true after every fetchSubscriptionStatus attempt, whether it succeeds, fails or
     * throws. It is never reset to false, so it tells "not asked yet" apart from "asked and got
     * nothing".
     */
    var subscriptionStatusLoaded: Boolean = false
        private set
    /**
     * Blank tiers are stored as null, so callers only need a null check.
     */
    var subscriptionTier: String? = null
        private set
    /**
     * Written only on a successful fetch. A failed or thrown fetch keeps the previous value.
     */
    var weightSummary: WeightSummaryData? = null
        private set
    /**
     * Same rule as weightSummary: only a successful response replaces it.
     */
    var recipePersonalization: RecipePersonalizationData? = null
        private set

    /** 是否 VIP（订阅或家庭计划等效） */
    var isVip: Boolean = false
        /**
         * Written only by reconcileVip. Any code that changes subscription, family plan or
         * countdown data must call reconcileVip, or this flag goes stale.
         */
        private set

    /** 食谱收敛状态 */
    var recipeDayClose: RecipeDayCloseData? = null
        /**
         * Written by getRecipeDayClose, postRecipeDayClose, applyRecipeDayClose, the best-effort
         * fetch in generateRecipes, and the dayClose carried by lunch-prep and prep-last-night
         * responses. isDayCloseLocked reads it only for days that have no per-meal lock fields.
         */
        internal set

    /**
     * The recipe that every lock check and cache-patching method reads. When it is null, the patch
     * methods return without changing anything.
     */
    var cachedRecommendations: RecipeRecommendationsData? = null
    // 从推荐/当前食谱响应中取
    var planId: String? = null

    /**
     * The countdown times are restored before reconcileVip runs. At this point subscriptionStatus
     * and familyPlanTier are still null, so isVip comes purely from the cached isMember.
     */
    init {
        // 先从缓存恢复数据
        val cachedTimes = CountdownTimesCacheManager.load()
        if (cachedTimes != null) {
            countdownTimes = cachedTimes
            reconcileVip(cachedTimes.isMember)
        }

        // Restoring the last recipe lets the lock checks and isBreakfastLazyMode answer before
        // getCurrentRecipe completes. recipeDayClose is not restored here, so isDayCloseLocked
        // returns false until a day-close value arrives.
        val cachedRecipe = CurrentRecipeCacheManager.load()
        if (cachedRecipe != null) {
            cachedRecommendations = cachedRecipe
            planId = cachedRecipe.planId
        }
    }

    fun updateFamilyPlanTier(tier: Int?) {
        // Example: tier 6 is kept, while tier 5 or null becomes null. reconcileVip then recomputes
        // isVip from the new value.
        familyPlanTier = tier?.takeIf { it == 3 || it == 6 }
        reconcileVip()
    }

    /**
     * A null data argument still marks the status as loaded and clears the tier. reconcileVip then
     * falls through to the family plan and countdown sources, because subscriptionStatus?.isVIP is
     * null.
     */
    fun applySubscriptionStatus(data: SubscriptionStatus?) {
        subscriptionStatus = data
        subscriptionStatusLoaded = true
        subscriptionTier = data?.tier?.takeIf { it.isNotBlank() }
        reconcileVip()
    }

    /**
     * Marks the status as loaded without touching subscriptionStatus, so the previous status and
     * isVip stay as they were.
     */
    fun markSubscriptionStatusLoaded() {
        subscriptionStatusLoaded = true
    }

    /**
     * The sources are checked in order of precedence. A non-null subscription isVIP wins outright,
     * even when it is false. Otherwise family tier 3 or 6 gives true. Otherwise the value comes
     * from the countdownMember argument, then countdownTimes.isMember, then false. Example: isVIP
     * false with tier 6 gives isVip false.
     */
    internal fun reconcileVip(countdownMember: Boolean? = null) {
        val subVip = subscriptionStatus?.isVIP
        val familyVip = familyPlanTier == 3 || familyPlanTier == 6
        val timesMember = countdownMember ?: countdownTimes?.isMember ?: false
        isVip = subVip ?: when {
            familyVip -> true
            else -> timesMember
        }
    }

    /**
     * Prefers a non-null subscription flag and otherwise falls back to the reconciled isVip.
     */
    fun hasPersonalFeaturesUnlocked(): Boolean {
        return subscriptionStatus?.isVIP ?: isVip
    }

    /**
     * Updates memory and VIP state only. It does not call CountdownTimesCacheManager.
     */
    fun applyCountdownTimesCache(data: CountdownTimesData) {
        countdownTimes = data
        reconcileVip(data.isMember)
    }

    /**
     * 获取当前食谱
     * @param fetchDayClose 兼容既有调用点
     */
    fun getCurrentRecipe(fetchDayClose: Boolean = true): LiveData<ApiResponse<RecipeRecommendationsData>?> {
        return flow {
            // On success, the cache, planId, fasting store and has-recipe flag are all updated
            // before the response is emitted. Observers therefore read fresh state when the
            // response arrives.
            val response = mRepository.getCurrentRecipe()
            if (response?.isSuccess == true) {
                cachedRecommendations = response.data
                planId = response.data?.planId
                IntermittentFastingStore.apply(response.data?.intermittentFasting)
                val days = response.data?.protocolPlan?.days
                // The has-recipe flag depends only on whether the plan has days. A successful
                // response with an empty plan counts as no recipe.
                AppSessionManager.setHasCurrentRecipe(!days.isNullOrEmpty())
                // The cache is saved only when there are days. An empty plan clears the stored
                // cache, while cachedRecommendations still keeps the response in memory.
                if (!days.isNullOrEmpty() && response.data != null) {
                    CurrentRecipeCacheManager.save(response.data)
                } else {
                    CurrentRecipeCacheManager.clear()
                }
            } else if (response?.code == ApiResponse.CODE_NOT_FOUND) {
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
                // This mirrors the CODE_NOT_FOUND branch, so observers see one shape for both
                // kinds of not-found result.
                cachedRecommendations = null
                planId = null
                AppSessionManager.setHasCurrentRecipe(false)
                CurrentRecipeCacheManager.clear()
                emit(
                    ApiResponse(
                        code = ApiResponse.CODE_NOT_FOUND,
                        message = e.message(),
                        data = null,
                    )
                )
            } else {
                // Throwables that are not Exceptions skip HttpErrorManager, but null is still
                // emitted.
                if (e is Exception) HttpErrorManager.dealHttpError(e)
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
            if (response?.isSuccess == true) {
                cachedRecommendations = response.data
                planId = response.data?.planId
                IntermittentFastingStore.apply(response.data?.intermittentFasting)
                val days = response.data?.protocolPlan?.days
                // Unlike getCurrentRecipe, a non-blank planId alone marks a recipe present. This
                // method also does not call CurrentRecipeCacheManager.save.
                AppSessionManager.setHasCurrentRecipe(!days.isNullOrEmpty() || !response.data?.planId.isNullOrBlank())
                // 尽力拉取并缓存收敛状态，失败时忽略
                runCatching { mRepository.getRecipeDayClose() }.getOrNull()?.takeIf { it.isSuccess }?.data?.let {
                    recipeDayClose = it
                }
            }
            emit(response)
        }.catch { e ->
            if (e is Exception) HttpErrorManager.dealHttpError(e)
            emit(null)
        }.asLiveData()
    }

// Repository-backed request methods that expose their results as LiveData streams.
    fun getRecipeDish(id: String): LiveData<ApiResponse<RecipeDishDetailData>?> = flow {

        // If the repository call throws, the catch emits null, so observers see the failure.
        emit(mRepository.getRecipeDish(id))

    }.catch { emit(null) }.asLiveData()

    /**
     * Leaves cachedRecommendations untouched; the result only reaches observers.
     */
    fun putDishPreference(dishId: String, preference: String): LiveData<ApiResponse<DishPreferenceData>?> = flow {

        emit(mRepository.putDishPreference(dishId, preference))

    }.catch { emit(null) }.asLiveData()

    /**
     * Both filters are passed to the repository as given, nulls included.
     */
    fun getFoodPreferences(preference: String? = null, userId: String? = null): LiveData<ApiResponse<FoodPreferenceListData>?> = flow {

        emit(mRepository.getFoodPreferences(preference, userId))

    }.catch { emit(null) }.asLiveData()

    fun deleteFoodPreference(request: FoodPreferenceDeleteRequest): LiveData<ApiResponse<FoodPreferenceDeleteData>?> = flow {

        emit(mRepository.deleteFoodPreference(request))

    }.catch { emit(null) }.asLiveData()

    /**
     * The ingredient list is forwarded unchanged, and no cached state is updated.
     */
    fun postDishDislikeReasons(
        dishId: String,
        dislikeDish: Boolean,
        ingredients: List<String>,
    ): LiveData<ApiResponse<DishDislikeReasonsData>?> = flow {

        emit(mRepository.postDishDislikeReasons(dishId, dislikeDish, ingredients))

    }.catch { emit(null) }.asLiveData()

    /**
     * A read-only request: a thrown error becomes null and no field changes.
     */
    fun getRecipeCandidates(request: RecipeCandidatesRequest): LiveData<ApiResponse<RecipeCandidatesData>?> = flow {

        emit(mRepository.getRecipeCandidates(request))

    }.catch { emit(null) }.asLiveData()

    /**
     * Confirm recipe selection
     */
    fun confirmRecipeSelection(request: RecipeSelectionRequest): LiveData<ApiResponse<RecipeSelectionData>?> {
        return flow {
            val response = mRepository.confirmRecipeSelection(request)
            // The cache is patched before the emit, so an observer reading cachedRecommendations
            // already sees the selected meal.
            if (response != null && response.isSuccess && response.data != null) {
                applySelectionToCache(response.data)
            }
            // A null or unsuccessful response is still emitted. A thrown exception is printed,
            // and the LiveData then emits null.
            emit(response)
        }.catch { e -> e.printStackTrace(); emit(null) }
            .asLiveData()
    }

    /**
     * Update the cached protocol plan after a selection.
     */
    fun applySelectionToCache(data: RecipeSelectionData, persistToDisk: Boolean = true) {
        // Returns silently when there is no cached recipe, no protocol plan or no dayIndex.
        val existing = cachedRecommendations ?: return
        val protocol = existing.protocolPlan ?: return
        val dayIndex = data.dayIndex ?: return

        // dayIndex is 1-based; values below 1 map to the first day
        val index = (dayIndex - 1).coerceAtLeast(0)
        val currentDays = (protocol.days ?: emptyList()).toMutableList()
        // Example: dayIndex 4 on a three-day plan gives index 3, which is outside 0..2, so the
        // method returns with no change.
        if (index !in currentDays.indices) return

        val day = currentDays[index]
        // A blank or null meal type ends the update before anything is copied.
        val mealType = data.mealType?.takeIf { it.isNotBlank() } ?: return
        val updatedMeal = data.updatedMeal
        val updatedCanAdd = data.canAdd

        // A null canAdd from the server keeps the day's old flag. When the day has no canAdd, a
        // fresh RecipeMealCanAdd is built with only this meal set and the other meals left at
        // their defaults.
        val newCanAdd = when (mealType) {
            "breakfast" -> day.canAdd?.copy(breakfast = updatedCanAdd ?: day.canAdd.breakfast)
                ?: RecipeMealCanAdd(breakfast = updatedCanAdd)
            "lunch" -> day.canAdd?.copy(lunch = updatedCanAdd ?: day.canAdd.lunch)
                ?: RecipeMealCanAdd(lunch = updatedCanAdd)
            "dinner" -> day.canAdd?.copy(dinner = updatedCanAdd ?: day.canAdd.dinner)
                ?: RecipeMealCanAdd(dinner = updatedCanAdd)
            else -> day.canAdd
        }

        // A null updatedMeal keeps the existing meal. An unrecognised mealType leaves the day
        // unchanged, but the rebuilt plan is still stored.
        val newDay = when (mealType) {
            "breakfast" -> day.copy(
                breakfast = updatedMeal ?: day.breakfast,
                canAdd = newCanAdd
            )
            "lunch" -> day.copy(
                lunch = updatedMeal ?: day.lunch,
                canAdd = newCanAdd
            )
            "dinner" -> day.copy(
                dinner = updatedMeal ?: day.dinner,
                canAdd = newCanAdd
            )
            else -> day
        }

        currentDays[index] = newDay
        // The plan is rebuilt through copies rather than by mutating lists in place, so earlier
        // cachedRecommendations objects stay unchanged.
        val newProtocol = protocol.copy(days = currentDays)
        val updated = existing.copy(protocolPlan = newProtocol)

        cachedRecommendations = updated
        // When persistToDisk is false, the change exists only in memory until a later call saves
        // the cache.
        if (persistToDisk) {
            CurrentRecipeCacheManager.save(updated)
        }
    }

    /**
     * Submit leftover reuse
     */
    fun submitLeftoverReuse(request: RecipeLeftoverReuseRequest): LiveData<ApiResponse<RecipeLeftoverReuseData>?> {
        return flow {
            val response = mRepository.submitLeftoverReuse(request)
            // The cache is patched before the emit, so observers see the updated dinner together
            // with the response.
            if (response != null && response.isSuccess && response.data != null) {
                applyLeftoverReuseToCache(response.data)
            }
            emit(response)
        }.catch { e -> e.printStackTrace(); emit(null) }
            .asLiveData()
    }

    /**
     * Submit lunch prep data
     */
    fun submitLunchPrep(request: LunchPrepRequest): LiveData<ApiResponse<LunchPrepData>?> {
        return flow {
            val response = mRepository.submitLunchPrep(request)
            // When request.confirm is false, even a successful response leaves the cache and
            // recipeDayClose unchanged.
            if (response != null && response.isSuccess && response.data != null && request.confirm) {
                applyLunchPrepToCache(response.data)
            }
            emit(response)
        }.catch { e -> e.printStackTrace(); emit(null) }
            .asLiveData()
    }

    /**
     * Submit prepare for last night data
     */
    fun submitPrepLastNight(request: PrepLastNightRequest): LiveData<ApiResponse<PrepLastNightData>?> {
        return flow {
            val response = mRepository.submitPrepLastNight(request)
            // Same confirm gate as submitLunchPrep: a request that is not confirmed never patches
            // the cache.
            if (response != null && response.isSuccess && response.data != null && request.confirm) {
                applyPrepLastNightToCache(response.data)
            }
            emit(response)
        }.catch { e -> e.printStackTrace(); emit(null) }
            .asLiveData()
    }

    fun getLeftoverPantry(dayIndex: Int): LiveData<ApiResponse<LeftoverPantryData>?> {
        return flow {
            emit(mRepository.getLeftoverPantry(dayIndex))
        }.catch {
            emit(
                ApiResponse<LeftoverPantryData>(
                    code = -1,
                    message = "获取余仓库存失败，请重试",
                    data = null
                )
            )
        }.asLiveData()
    }

    /**
     * A null dayIndex is passed through to the repository as given.
     */
    fun registerLeftoverPantry(dayIndex: Int?, request: LeftoverPantryRegisterRequest): LiveData<ApiResponse<LeftoverPantryData>?> {
        return flow {
            emit(mRepository.registerLeftoverPantry(dayIndex, request))
        }.catch {
            emit(
                ApiResponse<LeftoverPantryData>(
                    code = -1,
                    message = "记录余仓失败，请重试",
                    data = null
                )
            )
        }.asLiveData()
    }

    /**
     * The planId parameter shadows the field of the same name. The field is not used as a default
     * here.
     */
    fun getRecipeDayClose(groupId: String? = null, planId: String? = null): LiveData<ApiResponse<RecipeDayCloseData>?> {
        return flow {
            val response = mRepository.getRecipeDayClose(groupId, planId)
            // Keep the latest successful day close result for later lookups
            if (response?.isSuccess == true) {
                // A success with null data clears recipeDayClose, which unlocks every day in
                // isDayCloseLocked.
                recipeDayClose = response.data
            }
            emit(response)
        }.catch {
            emit(
                ApiResponse<RecipeDayCloseData>(
                    code = -1,
                    message = "获取当天收尾结果失败，请重试",
                    data = null
                )
            )
        }.asLiveData()
    }

    /**
     * dayIndexes is forwarded as a raw string, and the planId parameter shadows the field.
     */
    fun getShoppingList(dayIndexes: String, includeLeftover: Boolean = true, planId: String? = null): LiveData<ApiResponse<ShoppingListData>?> {
        return flow {
            emit(mRepository.getShoppingList(dayIndexes, includeLeftover, planId))
        }.catch {
            emit(
                ApiResponse<ShoppingListData>(
                    code = -1,
                    message = "获取购物清单失败，请重试",
                    data = null
                )
            )
        }.asLiveData()
    }

    fun getMealCores(
        dayIndex: Int,
        mealType: String,
        planId: String? = null,
        groupId: String? = null,
        targetDayIndex: Int? = null,
        targetMealType: String? = null
    ): LiveData<ApiResponse<RecipeMealCoresData>?> {
        // Only a preview: no field or cache is changed.
        return flow {
            emit(mRepository.getMealCores(dayIndex, mealType, planId, groupId, targetDayIndex, targetMealType))
        }.catch {
            emit(
                ApiResponse<RecipeMealCoresData>(
                    code = -1,
                    message = "获取餐食搭配预览失败，请重试",
                    data = null
                )
            )
        }.asLiveData()
    }

    /**
     * 提交日终统计
     */
    fun postRecipeDayClose(groupId: String?, planId: String?): LiveData<ApiResponse<RecipeDayCloseData>?> {
        return flow {
            val response = mRepository.postRecipeDayClose(groupId, planId)
            // As in getRecipeDayClose, a success with null data clears recipeDayClose.
            if (response?.isSuccess == true) {
                recipeDayClose = response.data
            }
            emit(response)
        }.catch {
            // Exceptions go to handleRecipeDayCloseError, which reports them and emits null.
            handleRecipeDayCloseError(it)
        }.asLiveData()
    }

    /**
     * 将日终结果应用到本地。
     */
    fun applyRecipeDayClose(data: RecipeDayCloseData?) {
        // Passing null clears the state, so isDayCloseLocked then returns false for every day.
        recipeDayClose = data
    }

    /**
     * 判断今日餐食操作是否锁定。
     * 当天有餐次锁定字段时以其为准，否则按 dayClose 判断。
     */
    fun isTodayMealsActionLocked(dayIndex0Based: Int): Boolean {
        // getOrNull sends an out-of-range index straight to the day-close check instead of
        // throwing.
        val day = cachedRecommendations?.protocolPlan?.days?.getOrNull(dayIndex0Based)
        // Per-meal lock fields on the day take precedence over the day-close result.
        if (day != null && day.hasMealLockFields()) {
            return day.isFullyMealLocked
        }
        return isDayCloseLocked(dayIndex0Based)
    }

    /**
     * 判断某一餐次是否锁定。
     * 注意：早/午/晚三餐各自判断锁定。
     */
    fun isMealActionLocked(dayIndex0Based: Int, mealType: String): Boolean {
        // Without per-meal lock fields, a single meal is locked exactly when the whole day is
        // locked by day close.
        val day = cachedRecommendations?.protocolPlan?.days?.getOrNull(dayIndex0Based)
        if (day != null && day.hasMealLockFields()) {
            return day.isMealLocked(mealType)
        }
        return isDayCloseLocked(dayIndex0Based)
    }

    private fun isDayCloseLocked(dayIndex0Based: Int): Boolean {
        val dc = recipeDayClose ?: return false
        // featureEnabled and todayMealsLocked must both be exactly true. A null value counts as
        // unlocked.
        if (dc.featureEnabled != true) return false
        if (dc.todayMealsLocked != true) return false
        // todayDayIndex is 1-based, and null is treated as 1. Example: 3 gives index 2, and 0 is
        // coerced to 0. Only that one day is ever reported as locked.
        val todayIdx = (dc.todayDayIndex ?: 1).minus(1).coerceAtLeast(0)
        return dayIndex0Based == todayIdx
    }

    /**
     * 本地将某天三餐 canAdd 设为不可点，并把三餐标记为已锁定。
     */
    fun markDayMealsFullyLocked(dayIndex0Based: Int) {
        val cached = cachedRecommendations ?: return
        val plan = cached.protocolPlan ?: return
        val days = plan.days.orEmpty()
        if (dayIndex0Based !in days.indices) return
        val day = days[dayIndex0Based]
        // All three meals are made not addable, and the lock flags below are set together, so both
        // lock checks agree.
        val lockedMeal = RecipeMealCanAdd(breakfast = false, lunch = false, dinner = false)
        val newDays = days.toMutableList().also {
            it[dayIndex0Based] = day.copy(
                canAdd = lockedMeal,
                breakfastLocked = true,
                lunchLocked = true,
                dinnerLocked = true,
            )
        }
        val newPlan = plan.copy(days = newDays)
        cachedRecommendations = cached.copy(protocolPlan = newPlan)
        // Unlike applySelectionToCache, this method always saves the patched cache.
        CurrentRecipeCacheManager.save(cachedRecommendations!!)
    }

    /**
     * 将行动接口返回的晚餐更新写回 Recipe 缓存（D1 dinner / 回收 canAdd）。
     */
    private fun applyLeftoverReuseToCache(data: RecipeLeftoverReuseData) {
        val cached = cachedRecommendations ?: return
        val plan = cached.protocolPlan ?: return
        val days = plan.days.orEmpty()
        if (days.isEmpty()) return

        // Matches the first entry by position and also any entry whose day field is 1. Example:
        // days ordered [day 2, day 1] get both entries patched.
        val newDays = days.mapIndexed { index, day ->
            if (index == 0 || day.day == 1) {
                day.copy(
                    dinner = data.updatedMeal ?: day.dinner,
                    canAdd = day.canAdd?.copy(dinner = data.canAdd ?: day.canAdd.dinner)
                        ?: RecipeMealCanAdd(dinner = data.canAdd),
                    showLunchLeftover = false
                )
            } else {
                day
            }
        }
        // A blank planId or planDate in the response keeps the cached value.
        val newPlanId = data.planId?.takeIf { it.isNotBlank() } ?: cached.planId
        val newPlanDate = data.planDate?.takeIf { it.isNotBlank() } ?: cached.planDate
        cachedRecommendations = cached.copy(
            planId = newPlanId,
            planDate = newPlanDate,
            protocolPlan = plan.copy(days = newDays)
        )
        // Keeps the planId field in step with the cache so later requests use the same plan.
        planId = cachedRecommendations?.planId ?: planId
        cachedRecommendations?.let { CurrentRecipeCacheManager.save(it) }
    }

    private fun applyLunchPrepToCache(data: LunchPrepData) {
        // dayClose is applied before the early returns, so it is stored even when no recipe is
        // cached.
        data.dayClose?.let { recipeDayClose = it }

        val cached = cachedRecommendations ?: return
        val plan = cached.protocolPlan ?: return
        val days = plan.days.orEmpty()
        if (days.isEmpty()) return

        // Same patch as the leftover-reuse path: the first day's dinner and its dinner canAdd,
        // plus showLunchLeftover cleared.
        val newDays = days.mapIndexed { index, day ->
            if (index == 0 || day.day == 1) {
                day.copy(
                    dinner = data.updatedMeal ?: day.dinner,
                    canAdd = day.canAdd?.copy(dinner = data.canAdd ?: day.canAdd.dinner)
                        ?: RecipeMealCanAdd(dinner = data.canAdd),
                    showLunchLeftover = false
                )
            } else {
                day
            }
        }
        val newPlanId = data.planId?.takeIf { it.isNotBlank() } ?: cached.planId
        val newPlanDate = data.planDate?.takeIf { it.isNotBlank() } ?: cached.planDate
        cachedRecommendations = cached.copy(
            planId = newPlanId,
            planDate = newPlanDate,
            protocolPlan = plan.copy(days = newDays)
        )
        planId = cachedRecommendations?.planId ?: planId
        cachedRecommendations?.let { CurrentRecipeCacheManager.save(it) }
    }

    /**
     * 备菜后把晚餐写入「明天午餐」。
     * 行动接口返回的 updatedMeal 写入第二天的午餐。
     */
    private fun applyPrepLastNightToCache(data: PrepLastNightData) {
        // Stored before the early returns, as in applyLunchPrepToCache.
        data.dayClose?.let { recipeDayClose = it }

        val cached = cachedRecommendations ?: return
        val plan = cached.protocolPlan ?: return
        val days = plan.days.orEmpty()
        if (days.isEmpty()) return

        // The returned meal passes through LunchLeftoverHelper.ensurePrepLastNightTags with a
        // fixed tag before it is written as lunch.
        val normalizedTomorrowLunch = data.updatedMeal?.let {
            LunchLeftoverHelper.ensurePrepLastNightTags(it, "备菜")
        }

        val newDays = days.mapIndexed { index, day ->
            var updatedDay = if (index == 0) {
                day.copy(showPrepLastNight = false)
            } else {
                day
            }
            // With a one-day plan there is no index 1, so no lunch is written, although planId and
            // planDate still update.
            if (index == 1) {
                updatedDay = updatedDay.copy(
                    lunch = normalizedTomorrowLunch ?: day.lunch,
                    canAdd = day.canAdd?.copy(lunch = data.canAdd ?: day.canAdd.lunch)
                        ?: RecipeMealCanAdd(lunch = data.canAdd)
                )
            }
            updatedDay
        }
        val newPlanId = data.planId?.takeIf { it.isNotBlank() } ?: cached.planId
        val newPlanDate = data.planDate?.takeIf { it.isNotBlank() } ?: cached.planDate
        cachedRecommendations = cached.copy(
            planId = newPlanId,
            planDate = newPlanDate,
            protocolPlan = plan.copy(days = newDays)
        )
        planId = cachedRecommendations?.planId ?: planId
        cachedRecommendations?.let { CurrentRecipeCacheManager.save(it) }
    }

    /**
     * 获取会员信息
     */
    fun fetchSubscriptionStatus(): LiveData<ApiResponse<SubscriptionStatus>?> =
        flow {
            val res = mRepository.getSubscriptionStatus()
            if (res?.isSuccess == true) {
                val data = res.data
                applySubscriptionStatus(data)
            } else {
                // A failed response marks the status as loaded but keeps the previous
                // subscriptionStatus and isVip.
                markSubscriptionStatusLoaded()
            }
            emit(res)
        }.catch {
            if (it is Exception) {
                HttpErrorManager.dealHttpError(it)
            }
            // A thrown error also counts as loaded, so screens waiting on the flag do not wait
            // forever.
            markSubscriptionStatusLoaded()
            emit(null)
        }.asLiveData()

    /**
     * 获取食谱偏好数据，成功时缓存在 ViewModel 中
     */
    fun fetchRecipePersonalization(): LiveData<ApiResponse<RecipePersonalizationData>?> =
        flow {
            val res = mRepository.getRecipePersonalization()
            if (res?.isSuccess == true) {
                // A successful response with null data clears the cached personalization.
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
    fun fetchCountdownTimes(userId: String? = null): LiveData<ApiResponse<CountdownTimesData>?> =
        flow { fetchCountdownTimesFlow(userId, this@RecipeViewModel) }
            .catch { fetchCountdownTimesError(it, userId, this@RecipeViewModel) }
            .asLiveData()

    /**
     * 清除倒计时状态
     */
    fun clearCountdownTimesMemory() {
        // Only the in-memory value is cleared. isVip is not recomputed and
        // CountdownTimesCacheManager is not touched.
        countdownTimes = null
    }

    /**
     * 获取体重摘要
     */
    fun fetchWeightSummary(): LiveData<ApiResponse<WeightSummaryData>?> =
        flow {
            val res = mRepository.getWeightSummary()
            if (res?.isSuccess == true) {
                // A successful response with null data clears the cached summary.
                weightSummary = res.data
            }
            emit(res)
        }.catch {
            emit(null)
        }.asLiveData()

    /**
     * 获取首页广告轮播图（slot = "home"），排序后返回。
     */
    fun fetchHomeBanners(): LiveData<List<BannerItem>> =
        flow {
            // This LiveData never carries null: failures and thrown errors both produce an empty
            // list.
            val res = mRepository.getBanners("home")
            if (res?.isSuccess == true) {
                emit(BannerRepository.sorted(res.data))
            } else {
                emit(emptyList())
            }
        }.catch { emit(emptyList()) }.asLiveData()

    /**
     * 获取首页食谱提示，按 order_index 升序；加载失败时返回空列表。
     */
    fun fetchRecipeNotices(): LiveData<List<RecipeNoticeItem>> =
        flow {
            val res = mRepository.getRecipeNotices()
            if (res?.isSuccess == true) {
                // Null data gives an empty list. sortedBy is stable, so notices with equal
                // sortOrder keep the server's order.
                emit((res.data ?: emptyList()).sortedBy { it.sortOrder })
            } else {
                emit(emptyList())
            }
        }.catch { emit(emptyList()) }.asLiveData()

    /**
     * 获取文字链接列表（过滤空白文字后排序）
     */
    fun fetchTextLinks(): LiveData<List<TextLinkItem>> {
        return flow {
            val response = mRepository.getTextLinks()
            if (response?.isSuccess == true) {
                // Blank texts are dropped before sorting, so they never take a slot.
                val list = (response.data ?: emptyList())
                    .filter { it.text.isNotBlank() }
                    .sortedBy { it.sortOrder }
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
            // Same handling as fetchHomeBanners, using the "dish" slot.
            val response = mRepository.getBanners("dish")
            if (response?.isSuccess == true) {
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
    fun getProfile(userId: String? = null): LiveData<ApiResponse<UserProfile>?> {
        return flow {
            emit(mRepository.getProfile(userId))
        }.catch {
            // A thrown error with no message gets a fixed fallback text.
            emit(ApiResponse(code = -1, message = it.message ?: "请求失败", data = null))
        }.asLiveData()
    }

    /**
     * 首页下拉刷新。
     */
    internal fun refreshHomePage(): LiveData<RecipeHomeRefreshResult?> {
        return flow {
            // coroutineScope gives refreshHomePageFlow a scope for child coroutines, and the flow
            // completes only after all of them finish. Values reach the flow through the emit
            // lambda.
            coroutineScope { refreshHomePageFlow(this) { emit(it) } }
        }.catch { handleRefreshHomePageError({ emit(it) }, it) }.asLiveData()
    }

    /**
     * 食材检测历史记录详情。
     */
    fun getDiagnosisHistoryDetail(id: String, userId: String? = null): LiveData<ApiResponse<DiagnosisHistoryDetailData>?> {
        return flow {
            emit(mRepository.getDiagnosisHistoryDetail(id, userId))
        }.catch {
            emit(ApiResponse(code = -1, message = it.message ?: "请求失败", data = null))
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
    ): LiveData<ApiResponse<RecipeMealDishCheckinData>?> {
        return flow {
            // extraFood is dropped when blank but is otherwise sent untrimmed. groupId is trimmed
            // first: "  g1 " becomes "g1", and "   " becomes null.
            val extra = extraFood?.takeIf { it.isNotBlank() }
            val groupIdTrim = groupId?.trim()?.takeIf { it.isNotBlank() }
            val body = RecipeMealDishCheckinRequest(
                mealType = mealType,
                dishIds = dishIds,
                extraFood = extra,
                groupId = groupIdTrim,
            )
            emit(mRepository.submitRecipeMealDishCheckin(body))
        }.catch {
            emit(ApiResponse(code = -1, message = it.message ?: "请求失败", data = null))
        }.asLiveData()
    }

    /**
     * 切换早餐懒人模式
     * @param enabled true-开启, false-关闭
     */
    fun toggleBreakfastLazy(enabled: Boolean): LiveData<ApiResponse<RecipeRecommendationsData>?> {
        return flow {
            // An HttpException is turned into an ApiResponse by HttpErrorManager. Any other
            // exception reaches the outer catch, which emits null.
            try {
                val response = mRepository.toggleBreakfastLazy(enabled)
                if (response?.isSuccess == true) {
                    // Success replaces the whole cached recipe through applyCurrentRecipeCache.
                    response.data?.let { applyCurrentRecipeCache(it) }
                }
                emit(response)
            } catch (e: HttpException) {
                val errorResponse = HttpErrorManager.toApiResponse<RecipeRecommendationsData>(e)
                emit(errorResponse)
            }
        }.catch { e -> e.printStackTrace(); emit(null) }.asLiveData()
    }

    /**
     * 切换懒人包
     * @param dayIndex1Based 1~3
     */
    fun swapBreakfastLazyPackage(dayIndex1Based: Int): LiveData<ApiResponse<RecipeRecommendationsData>?> {
        return flow {
            try {
                // Out-of-range input is clamped rather than rejected. Example: 0 becomes 1, and 5
                // becomes 3.
                val safeDayIndex = dayIndex1Based.coerceIn(1, 3)
                val response = mRepository.swapBreakfastLazyPackage(safeDayIndex)
                if (response?.isSuccess == true) {
                    response.data?.let { applyCurrentRecipeCache(it) }
                }
                emit(response)
            } catch (e: HttpException) {
                val errorResponse = HttpErrorManager.toApiResponse<RecipeRecommendationsData>(e)
                emit(errorResponse)
            }
        }.catch { e -> e.printStackTrace(); emit(null) }.asLiveData()
    }

    /**
     * 获取当前推荐数据中的早餐懒人模式状态
     */
    fun isBreakfastLazyMode(): Boolean {
        // A missing recipe or a null flag both read as false.
        return cachedRecommendations?.breakfastLazyMode == true
    }

    /**
     * 应用推荐数据
     */
    private fun applyCurrentRecipeCache(data: RecipeRecommendationsData) {
        // The whole recipe is replaced. A null planId keeps the previous one. The has-recipe flag
        // and the fasting store are not updated here.
        cachedRecommendations = data
        planId = data.planId ?: planId
        CurrentRecipeCacheManager.save(data)
    }

    /**
     * 更新首页点餐已提交状态到当前菜谱缓存
     */
    fun applyMealDishCheckinToCache(data: RecipeMealDishCheckinData, fallbackMealType: String) {
        val baseData = cachedRecommendations ?: return
        val protocolPlan = baseData.protocolPlan ?: return
        val days = protocolPlan.days.orEmpty()
        if (days.isEmpty()) return

        // When the response has no meal type, the caller's fallback decides which meal is marked.
        val mealType = data.mealType?.takeIf { it.isNotBlank() } ?: fallbackMealType
        val updatedDays = days.mapIndexed { index, plan ->
            if (index == 0 || plan.day == 1) {
                val currentCanAdd = plan.canAdd
                // The submitted meal becomes not addable. An unknown meal type keeps the existing
                // canAdd.
                val updatedCanAdd = when (mealType) {
                    "breakfast" -> currentCanAdd?.copy(breakfast = false) ?: RecipeMealCanAdd(breakfast = false)
                    "lunch" -> currentCanAdd?.copy(lunch = false) ?: RecipeMealCanAdd(lunch = false)
                    "dinner" -> currentCanAdd?.copy(dinner = false) ?: RecipeMealCanAdd(dinner = false)
                    else -> currentCanAdd
                }
                // Lock flags sent by the server win. Otherwise the submitted meal becomes locked
                // and the others keep their state. Example: for lunch with null response flags,
                // lunchLocked becomes true and breakfastLocked keeps the plan's value.
                val breakfastLocked = data.breakfastLocked ?: if (mealType == "breakfast") true else plan.breakfastLocked
                val lunchLocked = data.lunchLocked ?: if (mealType == "lunch") true else plan.lunchLocked
                val dinnerLocked = data.dinnerLocked ?: if (mealType == "dinner") true else plan.dinnerLocked
                val currentLazyMealType = plan.lazyMealType?.takeIf { it.isNotBlank() }
                // Example: when lazyMealType is "breakfast" and breakfast is now locked, all three
                // lazy-mode flags become false. For "dinner" or null they stay unchanged.
                val supplementLocked = when (currentLazyMealType) {
                    "lunch" -> lunchLocked == true
                    "breakfast" -> breakfastLocked == true
                    else -> false
                }
                plan.copy(
                    canAdd = updatedCanAdd,
                    breakfastLocked = breakfastLocked,
                    lunchLocked = lunchLocked,
                    dinnerLocked = dinnerLocked,
                    canEnableLazy = if (supplementLocked) false else plan.canEnableLazy,
                    canDisableLazy = if (supplementLocked) false else plan.canDisableLazy,
                    canSwapLazyPackage = if (supplementLocked) false else plan.canSwapLazyPackage
                )
            } else {
                plan
            }
        }

        // Only planId may change here; planDate keeps the cached value.
        val updatedCacheData = baseData.copy(
            planId = data.planId?.takeIf { it.isNotBlank() } ?: baseData.planId,
            protocolPlan = protocolPlan.copy(days = updatedDays)
        )
        // Saves through applyCurrentRecipeCache, which also syncs the planId field.
        applyCurrentRecipeCache(updatedCacheData)
    }

    /**
     * 获取断食状态
     */
    fun getIntermittentFasting(groupId: String? = null): LiveData<ApiResponse<IntermittentFastingStatus>?>
        = flow {
            // Exceptions here, HTTP ones included, are printed, and the LiveData then emits null.
            val response = mRepository.getIntermittentFasting(groupId)
            if (response?.isSuccess == true) {
                // The group id is passed to the store so the status is recorded for that group.
                IntermittentFastingStore.apply(response.data, groupId = groupId)
            }
            emit(response)
        }.catch { e -> e.printStackTrace(); emit(null) }.asLiveData()

    /**
     * Each call builds a new LiveData, and the request runs only once it has an active observer. A
     * thrown error is printed and null is emitted, so observers see the failure.
     */
    fun startRescueDay(days: Int): LiveData<ApiResponse<RescueDayStatus>?> = flow {
        val response = mRepository.startRescueDay(days)
        if (response != null && response.isSuccess) {
            response.data?.let(::applyRescueDay)
        }
        emit(response)
    }.catch { it.printStackTrace(); emit(null) }.asLiveData()

    // Stores the new rescue day status in the cached recommendations and persists them.
    private fun applyRescueDay(rescueDay: RescueDayStatus) {
        // Without a cached recipe this stays null and nothing is saved.
        cachedRecommendations = cachedRecommendations?.copy(rescueDay = rescueDay)
        cachedRecommendations?.let(CurrentRecipeCacheManager::save)
    }

    fun startIntermittentFasting(
        startHour: Int,
        startMinute: Int,
        abandonRescueDayToday: Boolean? = null,
        groupId: String? = null
    ): LiveData<ApiResponse<IntermittentFastingStatus>?> = flow {
        val response = mRepository.startIntermittentFasting(
            startHour,
            startMinute,
            abandonRescueDayToday,
            groupId
        )
        if (response != null && response.isSuccess) {
            // Applies with active = true, as quit and complete also do.
            IntermittentFastingStore.apply(response.data, active = true, groupId = groupId)
        }
        emit(response)
    }.catch { it.printStackTrace(); emit(null) }.asLiveData()

    fun finishEarlyIntermittentFasting(
        groupId: String? = null
    ): LiveData<ApiResponse<IntermittentFastingStatus>?> = flow {
        val response = mRepository.finishEarlyIntermittentFasting(groupId)
        if (response != null && response.isSuccess) {
            // Unlike start, quit and complete, this passes no active argument, leaving that
            // parameter at IntermittentFastingStore's default.
            IntermittentFastingStore.apply(response.data, groupId = groupId)
        }
        emit(response)
    }.catch { it.printStackTrace(); emit(null) }.asLiveData()

    fun quitIntermittentFasting(groupId: String? = null): LiveData<ApiResponse<IntermittentFastingStatus>?> = flow {
        // On success the store is updated with active = true and the group id before the emit.
        val response = mRepository.quitIntermittentFasting(groupId)
        if (response != null && response.isSuccess) {
            IntermittentFastingStore.apply(response.data, active = true, groupId = groupId)
        }
        emit(response)
    }.catch { it.printStackTrace(); emit(null) }.asLiveData()

    fun completeIntermittentFasting(groupId: String? = null): LiveData<ApiResponse<IntermittentFastingStatus>?> = flow {
        // Same flow as quitIntermittentFasting: the store is updated only on success, and a thrown
        // error emits null.
        val response = mRepository.completeIntermittentFasting(groupId)
        if (response != null && response.isSuccess) {
            IntermittentFastingStore.apply(response.data, active = true, groupId = groupId)
        }
        emit(response)
    }.catch { it.printStackTrace(); emit(null) }.asLiveData()

}
