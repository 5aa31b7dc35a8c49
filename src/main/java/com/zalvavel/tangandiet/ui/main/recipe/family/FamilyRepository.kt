/*
 * Wraps the family-plan network calls for coroutines: each method passes its arguments, sometimes
 * wrapped in a request object, to mNetWork from BaseRepository and returns what comes back. Every
 * method returns null when mNetWork is null. Most methods turn an HttpException into an
 * ApiResponse through HttpErrorManager.toApiResponse, so the caller gets a server error as a
 * normal response. createFamilyTable, renameFamilyGroup, generateFamilyRecipes and
 * getFamilyRecipePersonalization do not catch, so their HTTP errors reach the caller as
 * exceptions. getFamily goes through a companion-level single-flight, so concurrent callers across
 * all instances share one request.
 */
package com.zalvavel.tangandiet.ui.main.recipe.family

import com.zalvavel.tangandiet.base.BaseRepository
import com.zalvavel.tangandiet.models.ApiResponse
import com.zalvavel.tangandiet.models.ProxyUserId
import com.zalvavel.tangandiet.models.family.FamilyCreateMemberData
import com.zalvavel.tangandiet.models.family.FamilyCreateMemberRequest
import com.zalvavel.tangandiet.models.family.FamilyCreateTableRequest
import com.zalvavel.tangandiet.models.family.FamilyDeleteMemberData
import com.zalvavel.tangandiet.models.family.FamilyInviteData
import com.zalvavel.tangandiet.models.family.FamilyInviteRequest
import com.zalvavel.tangandiet.models.family.FamilyKinshipActivateRequest
import com.zalvavel.tangandiet.models.family.FamilyKinshipCardView
import com.zalvavel.tangandiet.models.family.FamilyKinshipPosterData
import com.zalvavel.tangandiet.models.family.FamilyKinshipPosterRequest
import com.zalvavel.tangandiet.models.family.FamilyLeaveData
import com.zalvavel.tangandiet.models.family.FamilyListData
import com.zalvavel.tangandiet.models.family.FamilyMemberPreviewData
import com.zalvavel.tangandiet.models.family.FamilyMemberPreviewRequest
import com.zalvavel.tangandiet.models.family.FamilyMemberUpdateData
import com.zalvavel.tangandiet.models.family.FamilyMemberUpdateRequest
import com.zalvavel.tangandiet.models.family.FamilyMemberUpdatesData
import com.zalvavel.tangandiet.models.family.FamilyMetabolicMetricDetailData
import com.zalvavel.tangandiet.models.family.FamilyMetabolicSummaryData
import com.zalvavel.tangandiet.models.family.FamilyOpenData
import com.zalvavel.tangandiet.models.family.FamilyOpenPlanRequest
import com.zalvavel.tangandiet.models.family.FamilyRecipePersonalizationData
import com.zalvavel.tangandiet.models.family.FamilyRecipePlanData
import com.zalvavel.tangandiet.models.family.FamilyRemoveMemberData
import com.zalvavel.tangandiet.models.family.FamilyRemoveMembersRequest
import com.zalvavel.tangandiet.models.family.FamilyRenameTableRequest
import com.zalvavel.tangandiet.models.family.FamilyTableData
import com.zalvavel.tangandiet.models.family.FamilyWeekReviewData
import com.zalvavel.tangandiet.models.metabolism.HealthRiskQuestionnaireResponse
import com.zalvavel.tangandiet.models.recipe.BreakfastLazyToggleRequest
import com.zalvavel.tangandiet.models.recipe.FamilyShoppingListSaveRequest
import com.zalvavel.tangandiet.models.recipe.FamilyShoppingListSavedData
import com.zalvavel.tangandiet.models.recipe.LeftoverPantryData
import com.zalvavel.tangandiet.models.recipe.LeftoverPantryRegisterRequest
import com.zalvavel.tangandiet.models.recipe.LunchPrepData
import com.zalvavel.tangandiet.models.recipe.LunchPrepRequest
import com.zalvavel.tangandiet.models.recipe.PrepLastNightData
import com.zalvavel.tangandiet.models.recipe.PrepLastNightRequest
import com.zalvavel.tangandiet.models.recipe.RecipeCandidatesData
import com.zalvavel.tangandiet.models.recipe.RecipeCandidatesRequest
import com.zalvavel.tangandiet.models.recipe.RecipeSelectionData
import com.zalvavel.tangandiet.models.recipe.RecipeSelectionRequest
import com.zalvavel.tangandiet.models.recipe.ShoppingListData
import com.zalvavel.tangandiet.network.HttpErrorManager
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import okhttp3.ResponseBody
import retrofit2.HttpException

/**
 * 家庭版仓库：封装家庭相关接口。
 */
class FamilyRepository : BaseRepository() {

    /**
     * 获取家庭表列表，并发调用共享同一请求。
     */
    suspend fun getFamily(): ApiResponse<FamilyListData>? =
        sharedGetFamily { mNetWork?.getFamily() }

    /**
     * 家庭版-健康指标汇总
     */
    suspend fun getFamilyMetabolicIndicatorsSummary(): ApiResponse<FamilyMetabolicSummaryData>? = try {
        // The fixed argument "summary" is sent on every call; the metric detail comes from
        // getFamilyMetabolicIndicatorDetail below.
        mNetWork?.getFamilyMetabolicIndicatorsSummary("summary")
    } catch (e: HttpException) {
        // Only HttpException is caught; any other exception from the call, such as an IOException
        // from the connection, propagates to the caller, and the same holds for every try/catch of
        // this form in the class.
        HttpErrorManager.toApiResponse(e)
    }

    /**
     * 家庭版-健康指标明细
     */
    suspend fun getFamilyMetabolicIndicatorDetail(
        metric: String
    ): ApiResponse<FamilyMetabolicMetricDetailData>? = try {
        // metric is forwarded as given; nothing here checks it for being empty or valid.
        mNetWork?.getFamilyMetabolicIndicatorDetail(metric)
    } catch (e: HttpException) {
        HttpErrorManager.toApiResponse(e)
    }

    /**
     * 开通家庭版套餐。
     *
     * @param tier 套餐档位
     * @param durationDays 家庭版开通天数
     * @param orderKey 支付订单标识
     */
    suspend fun openFamilyPlan(
        tier: Int,
        durationDays: Int,
        orderKey: String,
    ): ApiResponse<FamilyOpenData>? = try {
        // The three parameters are copied into one request body; no range check is made on tier or
        // durationDays here.
        mNetWork?.openFamilyPlan(
            FamilyOpenPlanRequest(
                tier = tier,
                durationDays = durationDays,
                orderKey = orderKey,
            ),
        )
    } catch (e: HttpException) {
        // A payment-backed open that the server rejects comes back as an ApiResponse built from
        // the HTTP error, not as an exception.
        HttpErrorManager.toApiResponse(e)
    }

    /**
     * 创建家庭表。
     */
    suspend fun createFamilyTable(name: String? = null): ApiResponse<FamilyTableData>? {
        // Early return of null when there is no network client; with no try/catch, an
        // HttpException from createFamilyTable reaches the caller, unlike in most sibling methods.
        val api = mNetWork ?: return null
        // A null name is placed in the request as null, leaving the choice of a name to the server
        // side.
        return api.createFamilyTable(FamilyCreateTableRequest(name = name))
    }

    /**
     * 激活家庭亲友卡。
     */
    suspend fun activateFamilyKinshipCard(
        request: FamilyKinshipActivateRequest,
    ): ApiResponse<FamilyKinshipCardView>? = try {
        // The caller builds the whole activation request; it is passed on untouched.
        mNetWork?.activateFamilyKinshipCard(request)
    } catch (e: HttpException) {
        HttpErrorManager.toApiResponse(e)
    }

    /** 停用家庭亲友卡。 */
    suspend fun revokeFamilyKinshipCard(): ApiResponse<FamilyKinshipCardView>? = try {
        mNetWork?.revokeFamilyKinshipCard()
    } catch (e: HttpException) {
        HttpErrorManager.toApiResponse(e)
    }

    /** 家庭海报动作上报。 */
    suspend fun reportFamilyKinshipPoster(action: String): ApiResponse<FamilyKinshipPosterData>? = try {
        // action is the only field of the request and is sent as given.
        mNetWork?.reportFamilyKinshipPoster(FamilyKinshipPosterRequest(action))
    } catch (e: HttpException) {
        HttpErrorManager.toApiResponse(e)
    }

    /**
     * 新增家庭表成员预检。
     */
    suspend fun previewFamilyMember(
        request: FamilyMemberPreviewRequest,
    ): ApiResponse<FamilyMemberPreviewData>? = try {
        // Preview returns its own data type, separate from createFamilyMember, so a caller can
        // check a member before creating it.
        mNetWork?.previewFamilyMember(request)
    } catch (e: HttpException) {
        HttpErrorManager.toApiResponse(e)
    }

    /**
     * 获取指定用户的问卷信息
     */
    suspend fun getHealthRisk(userId: String? = null): ApiResponse<HealthRiskQuestionnaireResponse>? = try {
        // userId, null by default, goes through ProxyUserId.orNull before being handed to
        // getHealthRisk.
        mNetWork?.getHealthRisk(ProxyUserId.orNull(userId))
    } catch (e: HttpException) {
        HttpErrorManager.toApiResponse(e)
    }

    /**
     * 创建家庭成员
     */
    suspend fun createFamilyMember(
        request: FamilyCreateMemberRequest,
    ): ApiResponse<FamilyCreateMemberData>? = try {
        mNetWork?.createFamilyMember(request)
    } catch (e: HttpException) {
        HttpErrorManager.toApiResponse(e)
    }

    /**
     * 邀请家庭成员
     */
    suspend fun inviteFamilyMember(
        groupId: String,
        request: FamilyInviteRequest,
    ): ApiResponse<FamilyInviteData>? = try {
        // groupId is passed separately from the invite request body.
        mNetWork?.inviteFamilyMember(groupId, request)
    } catch (e: HttpException) {
        HttpErrorManager.toApiResponse(e)
    }

    /**
     * 更新家庭表成员信息。
     */
    suspend fun updateFamilyMember(
        userId: String,
        request: FamilyMemberUpdateRequest,
    ): ApiResponse<FamilyMemberUpdateData>? = try {
        // userId selects the member and request carries the changes.
        mNetWork?.updateFamilyMember(userId, request)
    } catch (e: HttpException) {
        HttpErrorManager.toApiResponse(e)
    }

    /**
     * 删除家庭表成员。
     */
    suspend fun deleteFamilyMember(
        userId: String,
    ): ApiResponse<FamilyDeleteMemberData>? = try {
        // Takes only userId, while removeFamilyMember below also takes groupId.
        mNetWork?.deleteFamilyMember(userId)
    } catch (e: HttpException) {
        HttpErrorManager.toApiResponse(e)
    }

    /**
     * 成员主动退出家庭表。
     */
    suspend fun leaveFamily(): ApiResponse<FamilyLeaveData>? = try {
        // Takes no ids, so the member is the current user as the network layer identifies it.
        mNetWork?.leaveFamily()
    } catch (e: HttpException) {
        HttpErrorManager.toApiResponse(e)
    }

    /**
     * 移除家庭表成员。
     */
    suspend fun removeFamilyMember(
        groupId: String,
        userId: String,
    ): ApiResponse<FamilyRemoveMemberData>? = try {
        // Removes one member of the given group; the batch form below returns the same data type.
        mNetWork?.removeFamilyMember(groupId, userId)
    } catch (e: HttpException) {
        HttpErrorManager.toApiResponse(e)
    }

    /**
     * 批量移除家庭表成员。
     */
    suspend fun removeFamilyMembers(
        groupId: String,
        userIds: List<String>,
    ): ApiResponse<FamilyRemoveMemberData>? = try {
        // userIds is wrapped as given; an empty or duplicated list is not checked here.
        mNetWork?.removeFamilyMembers(
            groupId = groupId,
            request = FamilyRemoveMembersRequest(userIds = userIds),
        )
    } catch (e: HttpException) {
        HttpErrorManager.toApiResponse(e)
    }

    /**
     * 重命名家庭表。
     */
    suspend fun renameFamilyGroup(
        groupId: String,
        name: String,
    ): ApiResponse<FamilyTableData>? {
        // Returns null without a client; an HttpException from the rename propagates to the
        // caller.
        val api = mNetWork ?: return null
        return api.renameFamilyGroup(
            groupId = groupId,
            request = FamilyRenameTableRequest(name = name),
        )
    }

    /**
     * 生成家庭周菜谱计划。
     */
    suspend fun generateFamilyRecipes(
        groupId: String,
    ): ApiResponse<FamilyRecipePlanData>? {
        // No try/catch, so an HTTP error while generating the weekly plan reaches the caller as an
        // exception.
        val api = mNetWork ?: return null
        return api.generateFamilyRecipes(groupId)
    }

    /**
     * 拉取当前家庭周计划。
     */
    suspend fun getFamilyRecipesCurrent(
        groupId: String,
    ): ApiResponse<FamilyRecipePlanData>? = try {
        // Fetches the current plan without generating one; generateFamilyRecipes is the call that
        // creates it.
        mNetWork?.getFamilyRecipesCurrent(groupId)
    } catch (e: HttpException) {
        HttpErrorManager.toApiResponse(e)
    }

    /**
     * 家庭版周复盘。
     */
    suspend fun getFamilyWeekReview(
        groupId: String,
    ): ApiResponse<FamilyWeekReviewData>? = try {
        // Weekly review for groupId; an HTTP error becomes an ApiResponse.
        mNetWork?.getFamilyWeekReview(groupId)
    } catch (e: HttpException) {
        HttpErrorManager.toApiResponse(e)
    }

    /**
     * 切换早餐省心开关。
     */
    suspend fun toggleFamilyBreakfastLazy(
        groupId: String,
        enabled: Boolean,
    ): ApiResponse<FamilyRecipePlanData>? = try {
        // enabled is wrapped in a request body, and the response is the plan data, so the caller
        // can replace its plan with the result.
        mNetWork?.toggleFamilyBreakfastLazy(
            groupId = groupId,
            request = BreakfastLazyToggleRequest(enabled = enabled),
        )
    } catch (e: HttpException) {
        HttpErrorManager.toApiResponse(e)
    }

    /**
     * 获取当前家庭周计划的候选菜。
     */
    suspend fun getFamilyRecipeCandidates(
        groupId: String,
        request: RecipeCandidatesRequest
    ): ApiResponse<RecipeCandidatesData>? = try {
        // Candidate dishes for the current plan; the chosen ones are then sent through
        // confirmFamilyRecipeSelection.
        mNetWork?.getFamilyRecipeCandidates(groupId = groupId, request = request)
    } catch (e: HttpException) {
        HttpErrorManager.toApiResponse(e)
    }

    /**
     * 确认家庭版候选菜谱选择。
     */
    suspend fun confirmFamilyRecipeSelection(
        groupId: String,
        request: RecipeSelectionRequest
    ): ApiResponse<RecipeSelectionData>? = try {
        // request is sent as built by the caller, together with groupId.
        mNetWork?.confirmFamilyRecipeSelection(groupId = groupId, request = request)
    } catch (e: HttpException) {
        HttpErrorManager.toApiResponse(e)
    }

    /**
     * 获取家庭计划购物清单。
     */
    suspend fun getFamilyShoppingList(
        groupId: String,
        dayIndexes: String,
        includeLeftover: Boolean? = true,
    ): ApiResponse<ShoppingListData>? = try {
        // dayIndexes is a single string passed unchanged; includeLeftover defaults to true, and a
        // caller passing null forwards null.
        mNetWork?.getFamilyShoppingList(
            groupId = groupId,
            dayIndexes = dayIndexes,
            includeLeftover = includeLeftover,
        )
    } catch (e: HttpException) {
        HttpErrorManager.toApiResponse(e)
    }

    /**
     * 保存家庭购物清单截图。
     */
    suspend fun saveFamilyShoppingList(
        groupId: String,
        imageBase64: String,
    ): ApiResponse<FamilyShoppingListSavedData>? = try {
        // The whole image is sent as one Base64 string inside the request body, so its full
        // encoded size is held in memory.
        mNetWork?.saveFamilyShoppingList(
            groupId = groupId,
            request = FamilyShoppingListSaveRequest(imageBase64 = imageBase64),
        )
    } catch (e: HttpException) {
        HttpErrorManager.toApiResponse(e)
    }

    /** 获取家庭购物清单已保存状态。 */
    suspend fun getFamilyShoppingListSaved(
        groupId: String,
    ): ApiResponse<FamilyShoppingListSavedData>? = try {
        // Reads the saved state only; the image itself comes from getFamilyShoppingListSavedImage.
        mNetWork?.getFamilyShoppingListSaved(groupId)
    } catch (e: HttpException) {
        HttpErrorManager.toApiResponse(e)
    }

    /** 下载家庭购物清单已保存图片，失败时返回 null。 */
    suspend fun getFamilyShoppingListSavedImage(
        groupId: String,
        version: String? = null,
    ): ResponseBody? = try {
        // version defaults to null and is forwarded as is.
        mNetWork?.getFamilyShoppingListSavedImage(groupId, version)
    } catch (_: Exception) {
        // Any Exception, HTTP or I/O alike, yields null, so the caller sees a failure the same way
        // as a missing network client.
        null
    }

    /**
     * 获取家庭计划剩菜储藏。
     */
    suspend fun getFamilyLeftoverPantry(
        groupId: String,
        dayIndex: Int? = null,
    ): ApiResponse<LeftoverPantryData>? = try {
        // dayIndex defaults to null and is forwarded unchanged, leaving the day choice to the
        // server when absent.
        mNetWork?.getFamilyLeftoverPantry(groupId = groupId, dayIndex = dayIndex)
    } catch (e: HttpException) {
        HttpErrorManager.toApiResponse(e)
    }

    /**
     * 登记家庭剩菜储藏。
     */
    suspend fun registerFamilyLeftoverPantry(
        groupId: String,
        dayIndex: Int? = null,
        request: LeftoverPantryRegisterRequest,
    ): ApiResponse<LeftoverPantryData>? = try {
        // groupId and dayIndex go next to the request body; dayIndex may be null.
        mNetWork?.registerFamilyLeftoverPantry(groupId = groupId, dayIndex = dayIndex, request = request)
    } catch (e: HttpException) {
        HttpErrorManager.toApiResponse(e)
    }

    /**
     * 提交家庭午餐备餐。
     */
    suspend fun submitFamilyLunchPrep(
        groupId: String,
        request: LunchPrepRequest,
    ): ApiResponse<LunchPrepData>? = try {
        // Lunch prep request is passed untouched for the group.
        mNetWork?.submitFamilyLunchPrep(groupId = groupId, request = request)
    } catch (e: HttpException) {
        HttpErrorManager.toApiResponse(e)
    }

    /**
     * 提交家庭前一晚备餐。
     */
    suspend fun submitFamilyPrepLastNight(
        groupId: String,
        request: PrepLastNightRequest,
    ): ApiResponse<PrepLastNightData>? = try {
        // Prep-last-night request is passed untouched for the group.
        mNetWork?.submitFamilyPrepLastNight(groupId = groupId, request = request)
    } catch (e: HttpException) {
        HttpErrorManager.toApiResponse(e)
    }

    /**
     * 拉取家庭成员在当前计划中的状态。
     */
    suspend fun getFamilyMemberUpdates(
        groupId: String
    ): ApiResponse<FamilyMemberUpdatesData>? = try {
        // Member states for the group's current plan; HTTP errors become an ApiResponse.
        mNetWork?.getFamilyMemberUpdates(groupId)
    } catch (e: HttpException) {
        HttpErrorManager.toApiResponse(e)
    }

    /**
     * 获取家庭菜谱个性化数据
     */
    suspend fun getFamilyRecipePersonalization(
        groupId: String
    ): ApiResponse<FamilyRecipePersonalizationData>? {
        // Null without a client; an HttpException from this call is not caught and reaches the
        // caller.
        val api = mNetWork ?: return null
        return api.getFamilyRecipePersonalization(groupId)
    }

    /** 复用正在进行的家庭列表请求，避免重复请求。 */
    companion object {
        /**
         * Volatile so the lock-free read at the top of sharedGetFamily sees a deferred stored by
         * another thread; the field lives in the companion, so one slot serves all
         * FamilyRepository instances.
         */
        @Volatile
        private var getFamilyInFlight: CompletableDeferred<ApiResponse<FamilyListData>?>? = null
        /**
         * Guards claiming and clearing the in-flight slot, so two callers cannot both install a
         * deferred.
         */
        private val getFamilyMutex = Mutex()

        /**
         * Single-flight: the first caller runs its fetch, and callers arriving while that fetch is
         * unfinished await the same result, so their own fetch lambdas are never run. Example: A
         * and B call at once; A claims the slot, B sees an unfinished deferred and awaits; A's
         * fetch returns R, both receive R. Results are not cached, so a call after completion
         * starts a new request.
         */
        private suspend fun sharedGetFamily(
            fetch: suspend () -> ApiResponse<FamilyListData>?,
        ): ApiResponse<FamilyListData>? {
            // Loops because a caller that loses the claim must go back and either join the
            // winner's deferred or try again to claim.
            while (true) {
                val inFlight = getFamilyInFlight
                // A completed deferred counts as empty, so a finished request is never reused even
                // before the finally block clears it.
                if (inFlight != null && !inFlight.isCompleted) {
                    // If the owner failed, await rethrows the same exception in every joining
                    // caller.
                    return inFlight.await()
                }
                // Created before locking and simply discarded if the claim below is lost.
                val owned = CompletableDeferred<ApiResponse<FamilyListData>?>()
                val claimed = getFamilyMutex.withLock {
                    val current = getFamilyInFlight
                    // Second check under the lock; another caller may have claimed between the
                    // lock-free read and here.
                    if (current != null && !current.isCompleted) {
                        return@withLock null
                    }
                    getFamilyInFlight = owned
                    owned
                }
                // A null claim means another caller won; the loop's next pass finds its deferred
                // and awaits it.
                if (claimed != null) {
                    return try {
                        // fetch runs outside the mutex, so joiners are not held on the lock during
                        // the network call.
                        val response = fetch()
                        owned.complete(response)
                        response
                    } catch (e: Exception) {
                        // Completing exceptionally wakes joiners with the error instead of leaving
                        // them suspended forever; the exception is then rethrown to the owner.
                        owned.completeExceptionally(e)
                        throw e
                    } finally {
                        getFamilyMutex.withLock {
                            // Identity check: after owned completes, a new caller may already have
                            // claimed a fresh deferred, and clearing unconditionally would drop
                            // that newer request from the slot.
                            if (getFamilyInFlight === owned) {
                                getFamilyInFlight = null
                            }
                        }
                    }
                }
            }
        }
    }
}
