/*
 * Wraps the network service held by BaseRepository in suspend calls that recipe screens can await,
 * with one method per endpoint. Most methods pass their arguments on unchanged or pack them into a
 * request object. Each method returns null when mNetWork is null. User-id arguments go through
 * ProxyUserId.orNull before they are sent, and the day-close ids are trimmed, with blank values
 * becoming null. The intermittent-fasting methods choose a personal or family endpoint by groupId.
 * Those methods and startRescueDay pass the reply through checkUnauthorized and return an
 * HttpException as a response from HttpErrorManager instead of throwing it.
 */
package com.zalvavel.tangandiet.ui.main.recipe

import com.zalvavel.tangandiet.base.BaseRepository
import com.zalvavel.tangandiet.models.ApiResponse
import com.zalvavel.tangandiet.models.ProxyUserId
import com.zalvavel.tangandiet.models.banner.BannerItem
import com.zalvavel.tangandiet.models.diagnosis.DiagnosisHistoryDetailData
import com.zalvavel.tangandiet.models.me.CountdownTimesData
import com.zalvavel.tangandiet.models.me.RecipePersonalizationData
import com.zalvavel.tangandiet.models.me.WeightSummaryData
import com.zalvavel.tangandiet.models.profile.UserProfile
import com.zalvavel.tangandiet.models.recipe.BreakfastLazySwapRequest
import com.zalvavel.tangandiet.models.recipe.BreakfastLazyToggleRequest
import com.zalvavel.tangandiet.models.recipe.DishDislikeReasonsData
import com.zalvavel.tangandiet.models.recipe.DishDislikeReasonsRequest
import com.zalvavel.tangandiet.models.recipe.DishPreferenceData
import com.zalvavel.tangandiet.models.recipe.DishPreferenceRequest
import com.zalvavel.tangandiet.models.recipe.FoodPreferenceDeleteData
import com.zalvavel.tangandiet.models.recipe.FoodPreferenceDeleteRequest
import com.zalvavel.tangandiet.models.recipe.FoodPreferenceListData
import com.zalvavel.tangandiet.models.recipe.IntermittentFastingStartRequest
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
import com.zalvavel.tangandiet.models.recipe.RecipeDayCloseRequest
import com.zalvavel.tangandiet.models.recipe.RecipeDishDetailData
import com.zalvavel.tangandiet.models.recipe.RecipeLeftoverReuseData
import com.zalvavel.tangandiet.models.recipe.RecipeLeftoverReuseRequest
import com.zalvavel.tangandiet.models.recipe.RecipeMealCoresData
import com.zalvavel.tangandiet.models.recipe.RecipeMealDishCheckinData
import com.zalvavel.tangandiet.models.recipe.RecipeMealDishCheckinRequest
import com.zalvavel.tangandiet.models.recipe.RecipeNoticeItem
import com.zalvavel.tangandiet.models.recipe.RecipeRecommendationsData
import com.zalvavel.tangandiet.models.recipe.RecipeSelectionData
import com.zalvavel.tangandiet.models.recipe.RecipeSelectionRequest
import com.zalvavel.tangandiet.models.recipe.RescueDayStartRequest
import com.zalvavel.tangandiet.models.recipe.RescueDayStatus
import com.zalvavel.tangandiet.models.recipe.ShoppingListData
import com.zalvavel.tangandiet.models.recipe.TextLinkItem
import com.zalvavel.tangandiet.models.subscription.SubscriptionStatus
import com.zalvavel.tangandiet.network.HttpErrorManager
import retrofit2.HttpException

/**
 * Holds no state of its own and reads mNetWork on every call. A missing service therefore gives a
 * null result rather than an exception, so callers must treat null as "no response".
 */
class RecipeRepository : BaseRepository() {
    suspend fun getCurrentRecipe(): ApiResponse<RecipeRecommendationsData>? =
        mNetWork?.getCurrentRecipe()

    /**
     * The flag travels inside BreakfastLazyToggleRequest, and the reply has the same
     * recommendations type as getCurrentRecipe.
     */
    suspend fun toggleBreakfastLazy(enabled: Boolean): ApiResponse<RecipeRecommendationsData>? =
        mNetWork?.toggleBreakfastLazy(BreakfastLazyToggleRequest(enabled = enabled))

    /**
     * Only dayIndex goes into the request; no range check is made here, so any Int reaches the
     * server.
     */
    suspend fun swapBreakfastLazyPackage(
        dayIndex: Int,
    ): ApiResponse<RecipeRecommendationsData>? =
        mNetWork?.swapBreakfastLazyPackage(BreakfastLazySwapRequest(dayIndex = dayIndex))

    suspend fun generateRecipes(): ApiResponse<RecipeRecommendationsData>? =
        mNetWork?.generateRecipes()

    suspend fun getRecipeDish(id: String): ApiResponse<RecipeDishDetailData>? =
        mNetWork?.getRecipeDish(id)

    /**
     * dishId goes in the path argument, while preference is wrapped alone in DishPreferenceRequest
     * and sent as given.
     */
    suspend fun putDishPreference(
        dishId: String,
        preference: String,
    ): ApiResponse<DishPreferenceData>? =
        mNetWork?.putDishPreference(dishId, DishPreferenceRequest(preference))

    /**
     * Both filters default to null. preference is sent as given, while userId is first passed
     * through ProxyUserId.orNull.
     */
    suspend fun getFoodPreferences(
        preference: String? = null,
        userId: String? = null,
    ): ApiResponse<FoodPreferenceListData>? =
        mNetWork?.getFoodPreferences(preference, ProxyUserId.orNull(userId))

    /**
     * Sends a data-class copy in which only userId is replaced by
     * ProxyUserId.orNull(request.userId), so the caller's request object is not modified.
     */
    suspend fun deleteFoodPreference(
        request: FoodPreferenceDeleteRequest,
    ): ApiResponse<FoodPreferenceDeleteData>? =
        mNetWork?.deleteFoodPreference(request.copy(userId = ProxyUserId.orNull(request.userId)))

    /**
     * dishId is sent beside the body, and the flag and ingredient list are packed into
     * DishDislikeReasonsRequest; an empty list is sent as it is.
     */
    suspend fun postDishDislikeReasons(
        dishId: String,
        dislikeDish: Boolean,
        ingredients: List<String>,
    ): ApiResponse<DishDislikeReasonsData>? =
        mNetWork?.postDishDislikeReasons(
            dishId,
            DishDislikeReasonsRequest(dislikeDish = dislikeDish, ingredients = ingredients),
        )

    /**
     * These request-object methods forward the caller's object unchanged and have no catch, so any
     * exception from the call reaches the caller.
     */
    suspend fun getRecipeCandidates(
        request: RecipeCandidatesRequest,
    ): ApiResponse<RecipeCandidatesData>? =
        mNetWork?.getRecipeCandidates(request)

    suspend fun confirmRecipeSelection(
        request: RecipeSelectionRequest,
    ): ApiResponse<RecipeSelectionData>? =
        mNetWork?.confirmRecipeSelection(request)

    suspend fun submitLeftoverReuse(
        request: RecipeLeftoverReuseRequest,
    ): ApiResponse<RecipeLeftoverReuseData>? =
        mNetWork?.submitLeftoverReuse(request)

    suspend fun submitLunchPrep(
        request: LunchPrepRequest,
    ): ApiResponse<LunchPrepData>? =
        mNetWork?.submitLunchPrep(request)

    /**
     * A null dayIndex is forwarded as null rather than replaced by a default.
     */
    suspend fun getLeftoverPantry(
        dayIndex: Int?,
    ): ApiResponse<LeftoverPantryData>? =
        mNetWork?.getLeftoverPantry(dayIndex)

    /**
     * dayIndex may be null and is passed beside the request body unchanged.
     */
    suspend fun registerLeftoverPantry(
        dayIndex: Int?,
        request: LeftoverPantryRegisterRequest,
    ): ApiResponse<LeftoverPantryData>? =
        mNetWork?.registerLeftoverPantry(dayIndex, request)

    /** groupId / planId are trimmed; blank values are sent as null. */
    suspend fun getRecipeDayClose(
        groupId: String? = null,
        planId: String? = null,
    ): ApiResponse<RecipeDayCloseData>? =
        mNetWork?.getRecipeDayClose(
            groupId = groupId?.trim()?.takeIf { it.isNotBlank() },
            planId = planId?.trim()?.takeIf { it.isNotBlank() },
        )

    /**
     * Uses the same cleanup as getRecipeDayClose but inside the request body, for example "  g1 "
     * becomes "g1" and "   " becomes null.
     */
    suspend fun postRecipeDayClose(
        groupId: String? = null,
        planId: String? = null,
    ): ApiResponse<RecipeDayCloseData>? =
        mNetWork?.postRecipeDayClose(
            RecipeDayCloseRequest(
                groupId = groupId?.trim()?.takeIf { it.isNotBlank() },
                planId = planId?.trim()?.takeIf { it.isNotBlank() },
            ),
        )

    /** A non-blank [groupId] routes the call to the family endpoint. */
    suspend fun getIntermittentFasting(groupId: String? = null): ApiResponse<IntermittentFastingStatus>? =
        try {
            (if (groupId.isNullOrBlank()) mNetWork?.getIntermittentFasting() else mNetWork?.getFamilyIntermittentFasting(groupId))?.let { checkUnauthorized(it) }
        } catch (e: HttpException) { HttpErrorManager.toApiResponse(e) }

    /** For a family group, [abandonRescueDayToday] is not sent. */
    suspend fun startIntermittentFasting(
        startHour: Int,
        startMinute: Int,
        abandonRescueDayToday: Boolean? = null,
        groupId: String? = null,
    ): ApiResponse<IntermittentFastingStatus>? =
        try {
            // The request is built inside try. For example, groupId "fam1" with
            // abandonRescueDayToday true sends null, while a null or " " groupId keeps the
            // caller's value, which may itself be null by default.
            val request = IntermittentFastingStartRequest(
                startHour = startHour,
                startMinute = startMinute,
                abandonRescueDayToday = if (groupId.isNullOrBlank()) abandonRescueDayToday else null,
            )
            (if (groupId.isNullOrBlank()) {
                mNetWork?.startIntermittentFasting(request)
            } else {
                // groupId is sent exactly as given, untrimmed; the blank check only picks the
                // route.
                mNetWork?.startFamilyIntermittentFasting(groupId, request)
            })?.let { checkUnauthorized(it) }
        } catch (e: HttpException) { HttpErrorManager.toApiResponse(e) }

    /**
     * Routes like getIntermittentFasting, so a null, empty or whitespace-only groupId selects the
     * personal endpoint. A non-null reply goes through checkUnauthorized, and an HttpException
     * comes back as HttpErrorManager.toApiResponse(e).
     */
    suspend fun finishEarlyIntermittentFasting(groupId: String? = null): ApiResponse<IntermittentFastingStatus>? =
        try {
            (if (groupId.isNullOrBlank()) {
                mNetWork?.finishEarlyIntermittentFasting()
            } else {
                mNetWork?.finishEarlyFamilyIntermittentFasting(groupId)
            })?.let { checkUnauthorized(it) }
        } catch (e: HttpException) { HttpErrorManager.toApiResponse(e) }

    /**
     * Follows the same route, check and catch steps as finishEarlyIntermittentFasting; only the
     * endpoint pair differs.
     */
    suspend fun quitIntermittentFasting(groupId: String? = null): ApiResponse<IntermittentFastingStatus>? =
        try {
            (if (groupId.isNullOrBlank()) {
                mNetWork?.quitIntermittentFasting()
            } else {
                mNetWork?.quitFamilyIntermittentFasting(groupId)
            })?.let { checkUnauthorized(it) }
        } catch (e: HttpException) { HttpErrorManager.toApiResponse(e) }

    /**
     * Same steps again. Only HttpException is caught, so other exceptions from the call still
     * propagate.
     */
    suspend fun completeIntermittentFasting(groupId: String? = null): ApiResponse<IntermittentFastingStatus>? =
        try {
            (if (groupId.isNullOrBlank()) {
                mNetWork?.completeIntermittentFasting()
            } else {
                mNetWork?.completeFamilyIntermittentFasting(groupId)
            })?.let { checkUnauthorized(it) }
        } catch (e: HttpException) { HttpErrorManager.toApiResponse(e) }

    /**
     * Has no family variant. days is wrapped in RescueDayStartRequest without validation, so zero
     * or negative values reach the server unchanged.
     */
    suspend fun startRescueDay(days: Int): ApiResponse<RescueDayStatus>? =
        try {
            // checkUnauthorized runs only on a non-null reply, and a null mNetWork skips it and
            // yields null.
            mNetWork?.startRescueDay(RescueDayStartRequest(days))?.let { checkUnauthorized(it) }
        } catch (e: HttpException) { HttpErrorManager.toApiResponse(e) }

    /**
     * dayIndexes is one String sent as given. includeLeftover defaults to true, so leftovers are
     * requested unless the caller passes false.
     */
    suspend fun getShoppingList(
        dayIndexes: String,
        includeLeftover: Boolean = true,
        planId: String? = null,
    ): ApiResponse<ShoppingListData>? =
        mNetWork?.getShoppingList(dayIndexes, includeLeftover, planId)

    /**
     * The four optional filters default to null and are forwarded without trimming. Named
     * arguments keep each value bound to its matching service parameter.
     */
    suspend fun getMealCores(
        dayIndex: Int,
        mealType: String,
        planId: String? = null,
        groupId: String? = null,
        targetDayIndex: Int? = null,
        targetMealType: String? = null,
    ): ApiResponse<RecipeMealCoresData>? =
        mNetWork?.getMealCores(
            dayIndex = dayIndex,
            mealType = mealType,
            planId = planId,
            groupId = groupId,
            targetDayIndex = targetDayIndex,
            targetMealType = targetMealType,
        )

    /**
     * Forwarded unchanged with no catch; errors surface to the caller.
     */
    suspend fun submitPrepLastNight(
        request: PrepLastNightRequest,
    ): ApiResponse<PrepLastNightData>? =
        mNetWork?.submitPrepLastNight(request)

    /**
     * Forwarded unchanged, like submitPrepLastNight.
     */
    suspend fun submitRecipeMealDishCheckin(
        request: RecipeMealDishCheckinRequest,
    ): ApiResponse<RecipeMealDishCheckinData>? =
        mNetWork?.submitRecipeMealDishCheckin(request)

    /**
     * Takes no arguments, so the reply depends only on the service's own session.
     */
    suspend fun getSubscriptionStatus(): ApiResponse<SubscriptionStatus>? =
        mNetWork?.getSubscriptionStatus()

    /**
     * userId goes through ProxyUserId.orNull, like the other per-user reads that follow.
     */
    suspend fun getCountdownTimes(userId: String? = null): ApiResponse<CountdownTimesData>? =
        mNetWork?.getCountdownTimes(ProxyUserId.orNull(userId))

    suspend fun getRecipePersonalization(
        userId: String? = null,
    ): ApiResponse<RecipePersonalizationData>? =
        mNetWork?.getRecipePersonalization(ProxyUserId.orNull(userId))

    suspend fun getWeightSummary(userId: String? = null): ApiResponse<WeightSummaryData>? =
        mNetWork?.getWeightSummary(ProxyUserId.orNull(userId))

    suspend fun getProfile(userId: String? = null): ApiResponse<UserProfile>? =
        mNetWork?.getProfile(ProxyUserId.orNull(userId))

    /**
     * id is sent as given, and only userId passes through ProxyUserId.orNull.
     */
    suspend fun getDiagnosisHistoryDetail(
        id: String,
        userId: String? = null,
    ): ApiResponse<DiagnosisHistoryDetailData>? =
        mNetWork?.getDiagnosisHistoryDetail(id, ProxyUserId.orNull(userId))

    /**
     * pageType is required and sent as given. The reply wraps a list, so callers handle both a
     * null response and its list.
     */
    suspend fun getBanners(
        pageType: String,
        userId: String? = null,
    ): ApiResponse<List<BannerItem>>? =
        mNetWork?.getBanners(pageType, ProxyUserId.orNull(userId))

    /**
     * Takes no arguments, and the reply wraps a list of notices.
     */
    suspend fun getRecipeNotices(): ApiResponse<List<RecipeNoticeItem>>? =
        mNetWork?.getRecipeNotices()

    /**
     * Takes no arguments, like getRecipeNotices, and the reply wraps a list of text links.
     */
    suspend fun getTextLinks(): ApiResponse<List<TextLinkItem>>? =
        mNetWork?.getTextLinks()

    /**
     * Holds a constant that callers can read without an instance.
     */
    companion object {
        // A compile-time constant; this class itself does not read it.
        const val DEFAULT_CONSTITUTION = "平和质"
    }
}
