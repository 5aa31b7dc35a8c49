/*
 * Exposes family-group, metabolic-summary, kinship-card, recipe-plan, shopping-list and
 * leftover/prep operations from a single FamilyRepository to the UI as one-shot LiveData values.
 * Each public method wraps one repository call in a cold flow, turns failures into a value in a
 * catch stage, and adapts the result with asLiveData, so the request runs only once the returned
 * LiveData gains an active observer. Calling a method again builds a new flow and a new LiveData,
 * so it issues a new request. The only state the methods share is the repository instance. Most
 * methods turn every failure into null, a few keep HTTP errors as an ApiResponse, and the
 * saved-image download emits nothing on failure.
 */
package com.zalvavel.tangandiet.ui.main.recipe.family

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import com.zalvavel.tangandiet.models.ApiResponse
import com.zalvavel.tangandiet.models.family.FamilyCreateMemberData
import com.zalvavel.tangandiet.models.family.FamilyCreateMemberRequest
import com.zalvavel.tangandiet.models.family.FamilyDeleteMemberData
import com.zalvavel.tangandiet.models.family.FamilyInviteData
import com.zalvavel.tangandiet.models.family.FamilyInviteRequest
import com.zalvavel.tangandiet.models.family.FamilyKinshipActivateRequest
import com.zalvavel.tangandiet.models.family.FamilyKinshipCardView
import com.zalvavel.tangandiet.models.family.FamilyKinshipPosterData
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
import com.zalvavel.tangandiet.models.family.FamilyRecipePersonalizationData
import com.zalvavel.tangandiet.models.family.FamilyRecipePlanData
import com.zalvavel.tangandiet.models.family.FamilyRemoveMemberData
import com.zalvavel.tangandiet.models.family.FamilyTableData
import com.zalvavel.tangandiet.models.family.FamilyWeekReviewData
import com.zalvavel.tangandiet.models.metabolism.HealthRiskQuestionnaireResponse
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
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import okhttp3.ResponseBody
import retrofit2.HttpException

/**
 * Nothing is cached in fields, so callers must keep and observe the LiveData each method returns.
 * A second observer on the same returned instance gets the stored value and does not trigger
 * another request.
 */
class FamilyViewModel : ViewModel() {

    /**
     * Created once with the ViewModel and used by every method below. This instance is the only
     * state the calls have in common.
     */
    private val repository = FamilyRepository()

    /**
     * The pattern below repeats for every call. The repository result is emitted once. An
     * exception from the repository is emitted as null (in the calls that end with
     * catchHttpAsResponse, an HTTP error as its ApiResponse), so observers always get a value.
     */
    fun getFamily(): LiveData<ApiResponse<FamilyListData>?> = flow {
        // The block runs in the LiveData's own scope. If the last observer leaves for longer than
        // asLiveData's timeout while the call is still running, the request is cancelled. The next
        // activation starts it again.
        emit(repository.getFamily())
    }
        .catchHttpAsResponse()
        .asLiveData()

    /**
     * Any failure becomes null, HTTP errors included, so the observer cannot tell a server
     * rejection from a network fault.
     */
    fun getFamilyMetabolicIndicatorsSummary(): LiveData<ApiResponse<FamilyMetabolicSummaryData>?> = flow {
        // catch sees only exceptions thrown upstream, meaning from this repository call. An
        // exception thrown inside an observer is not turned into null here.
        emit(repository.getFamilyMetabolicIndicatorsSummary())
    }
        .catch { emit(null) }
        .asLiveData()

    /**
     * metric is passed on unchecked. No allowed values are enforced at this layer.
     */
    fun getFamilyMetabolicIndicatorDetail(metric: String): LiveData<ApiResponse<FamilyMetabolicMetricDetailData>?> = flow {
        emit(repository.getFamilyMetabolicIndicatorDetail(metric))
    }
        .catch { emit(null) }
        .asLiveData()

    fun getFamilyWeekReview(groupId: String): LiveData<ApiResponse<FamilyWeekReviewData>?> = flow {
        emit(repository.getFamilyWeekReview(groupId))
    }
        .catch { emit(null) }
        .asLiveData()

    /**
     * The three arguments are forwarded as given. A failed open reaches the observer only as null,
     * without the server's status code.
     */
    fun openFamilyPlan(tier: Int, durationDays: Int, orderKey: String): LiveData<ApiResponse<FamilyOpenData>?> = flow {
        emit(repository.openFamilyPlan(tier, durationDays, orderKey))
    }
        .catch { emit(null) }
        .asLiveData()

    /**
     * With the default, null is passed to the repository as the name. HTTP errors come back
     * through catchHttpAsResponse rather than as null.
     */
    fun createFamilyTable(name: String? = null): LiveData<ApiResponse<FamilyTableData>?> = flow {
        emit(repository.createFamilyTable(name))
    }
        .catchHttpAsResponse()
        .asLiveData()

    fun activateFamilyKinshipCard(adminUserId: String, memberUserId: String): LiveData<ApiResponse<FamilyKinshipCardView>?> = flow {
        // The two ids fill FamilyKinshipActivateRequest by position, admin first and member
        // second. Swapping the arguments at a call site would not be caught by the types, because
        // both are Strings.
        emit(repository.activateFamilyKinshipCard(FamilyKinshipActivateRequest(adminUserId, memberUserId)))
    }
        .catch { emit(null) }
        .asLiveData()

    fun revokeFamilyKinshipCard(): LiveData<ApiResponse<FamilyKinshipCardView>?> = flow {
        emit(repository.revokeFamilyKinshipCard())
    }
        .catch { emit(null) }
        .asLiveData()

    fun reportFamilyKinshipPoster(action: String): LiveData<ApiResponse<FamilyKinshipPosterData>?> = flow {
        emit(repository.reportFamilyKinshipPoster(action))
    }
        .catch { emit(null) }
        .asLiveData()

    fun previewFamilyMember(phone: String, code: String): LiveData<ApiResponse<FamilyMemberPreviewData>?> = flow {
        // phone and code fill the request by position, and both are Strings, so their order at the
        // call site matters.
        emit(repository.previewFamilyMember(FamilyMemberPreviewRequest(phone, code)))
    }
        .catch { emit(null) }
        .asLiveData()

    fun fetchHealthRisk(userId: String?): LiveData<ApiResponse<HealthRiskQuestionnaireResponse>?> = flow {
        // A null userId is forwarded as null. This method adds no default of its own.
        emit(repository.getHealthRisk(userId))
    }
        .catch { emit(null) }
        .asLiveData()

    fun createFamilyMember(request: FamilyCreateMemberRequest): LiveData<ApiResponse<FamilyCreateMemberData>?> = flow {
        emit(repository.createFamilyMember(request))
    }
        .catch { emit(null) }
        .asLiveData()

    fun inviteFamilyMember(groupId: String, request: FamilyInviteRequest): LiveData<ApiResponse<FamilyInviteData>?> = flow {
        emit(repository.inviteFamilyMember(groupId, request))
    }
        .catch { emit(null) }
        .asLiveData()

    fun updateFamilyMember(userId: String, request: FamilyMemberUpdateRequest): LiveData<ApiResponse<FamilyMemberUpdateData>?> = flow {
        emit(repository.updateFamilyMember(userId, request))
    }
        .catch { emit(null) }
        .asLiveData()

    fun deleteFamilyMember(userId: String): LiveData<ApiResponse<FamilyDeleteMemberData>?> = flow {
        emit(repository.deleteFamilyMember(userId))
    }
        .catch { emit(null) }
        .asLiveData()

    fun leaveFamily(): LiveData<ApiResponse<FamilyLeaveData>?> = flow {
        emit(repository.leaveFamily())
    }
        .catch { emit(null) }
        .asLiveData()

    fun removeFamilyMember(groupId: String, userId: String): LiveData<ApiResponse<FamilyRemoveMemberData>?> = flow {
        emit(repository.removeFamilyMember(groupId, userId))
    }
        .catch { emit(null) }
        .asLiveData()

    fun removeFamilyMembers(groupId: String, userIds: List<String>): LiveData<ApiResponse<FamilyRemoveMemberData>?> = flow {
        // The batch removal returns the same FamilyRemoveMemberData type as the single-member
        // removal above.
        emit(repository.removeFamilyMembers(groupId, userIds))
    }
        .catch { emit(null) }
        .asLiveData()

    fun renameFamilyGroup(groupId: String, name: String): LiveData<ApiResponse<FamilyTableData>?> = flow {
        // A rename rejected by the server arrives as its ApiResponse, so the screen can show the
        // server's reason.
        emit(repository.renameFamilyGroup(groupId, name))
    }
        .catchHttpAsResponse()
        .asLiveData()

    fun generateFamilyRecipes(groupId: String): LiveData<ApiResponse<FamilyRecipePlanData>?> = flow {
        // Generation keeps HTTP errors as responses. Fetching the current plan below turns them
        // into null.
        emit(repository.generateFamilyRecipes(groupId))
    }
        .catchHttpAsResponse()
        .asLiveData()

    fun getFamilyRecipesCurrent(groupId: String): LiveData<ApiResponse<FamilyRecipePlanData>?> = flow {
        emit(repository.getFamilyRecipesCurrent(groupId))
    }
        .catch { emit(null) }
        .asLiveData()

    fun getFamilyMemberUpdates(groupId: String): LiveData<ApiResponse<FamilyMemberUpdatesData>?> = flow {
        emit(repository.getFamilyMemberUpdates(groupId))
    }
        .catch { emit(null) }
        .asLiveData()

    /**
     * As with catchHttpAsResponse, an HttpException here is turned into an ApiResponse value, so
     * an HTTP error still reaches the observer. Any other exception is emitted as null by the catch
     * below.
     * The explicit type argument fixes the flow's element type so both emit calls produce the same
     * type.
     */
    fun toggleFamilyBreakfastLazy(groupId: String, enabled: Boolean): LiveData<ApiResponse<FamilyRecipePlanData>?> = flow<ApiResponse<FamilyRecipePlanData>?> {
        try {
            emit(repository.toggleFamilyBreakfastLazy(groupId, enabled))
        } catch (e: HttpException) {
            // If toApiResponse itself throws, that exception leaves this block and the outer catch
            // emits null in its place.
            emit(HttpErrorManager.toApiResponse(e))
        }
    }
        .catch { emit(null) }
        .asLiveData()

    fun getFamilyRecipeCandidates(groupId: String, request: RecipeCandidatesRequest): LiveData<ApiResponse<RecipeCandidatesData>?> = flow {
        emit(repository.getFamilyRecipeCandidates(groupId, request))
    }
        .catch { emit(null) }
        .asLiveData()

    fun confirmFamilyRecipeSelection(groupId: String, request: RecipeSelectionRequest): LiveData<ApiResponse<RecipeSelectionData>?> = flow {
        emit(repository.confirmFamilyRecipeSelection(groupId, request))
    }
        .catch { emit(null) }
        .asLiveData()

    fun getFamilyShoppingList(groupId: String, dayIndexes: String, includeLeftover: Boolean? = true): LiveData<ApiResponse<ShoppingListData>?> = flow {
        // dayIndexes is sent as the caller formatted it. includeLeftover defaults to true, but an
        // explicit null is forwarded as null rather than replaced by the default.
        emit(repository.getFamilyShoppingList(groupId, dayIndexes, includeLeftover))
    }
        .catch { emit(null) }
        .asLiveData()

    fun saveFamilyShoppingList(groupId: String, imageBase64: String): LiveData<ApiResponse<FamilyShoppingListSavedData>?> = flow {
        // The whole encoded image travels as one String in memory. A failed save, for example one
        // the server rejects, shows up as null.
        emit(repository.saveFamilyShoppingList(groupId, imageBase64))
    }
        .catch { emit(null) }
        .asLiveData()

    fun getFamilyShoppingListSaved(groupId: String): LiveData<ApiResponse<FamilyShoppingListSavedData>?> = flow {
        emit(repository.getFamilyShoppingListSaved(groupId))
    }
        .catch { emit(null) }
        .asLiveData()

    /**
     * Unlike every other method, a failure emits nothing. The LiveData then never gets a value and
     * its observers are never called, so the caller gets no failure signal. A null version is
     * forwarded unchanged.
     */
    fun getFamilyShoppingListSavedImage(groupId: String, version: String? = null): LiveData<ResponseBody?> = flow {
        emit(repository.getFamilyShoppingListSavedImage(groupId, version))
    }
        .catch { }
        .asLiveData()

    fun getFamilyLeftoverPantry(groupId: String, dayIndex: Int? = null): LiveData<ApiResponse<LeftoverPantryData>?> = flow {
        // With the default, null is passed as dayIndex. This layer does not choose a day.
        emit(repository.getFamilyLeftoverPantry(groupId, dayIndex))
    }
        .catch { emit(null) }
        .asLiveData()

    fun registerFamilyLeftoverPantry(groupId: String, dayIndex: Int? = null, request: LeftoverPantryRegisterRequest): LiveData<ApiResponse<LeftoverPantryData>?> = flow {
        // dayIndex has a default but comes before the required request. Callers that leave
        // dayIndex out must pass request by name.
        emit(repository.registerFamilyLeftoverPantry(groupId, dayIndex, request))
    }
        .catch { emit(null) }
        .asLiveData()

    fun submitFamilyLunchPrep(groupId: String, request: LunchPrepRequest): LiveData<ApiResponse<LunchPrepData>?> = flow {
        // The request object goes to the repository untouched, and any failure is reported as
        // null.
        emit(repository.submitFamilyLunchPrep(groupId, request))
    }
        .catch { emit(null) }
        .asLiveData()

    fun submitFamilyPrepLastNight(groupId: String, request: PrepLastNightRequest): LiveData<ApiResponse<PrepLastNightData>?> = flow {
        // Same shape as the lunch-prep call. The request is forwarded as given and failures become
        // null.
        emit(repository.submitFamilyPrepLastNight(groupId, request))
    }
        .catch { emit(null) }
        .asLiveData()

    fun getFamilyRecipePersonalization(groupId: String): LiveData<ApiResponse<FamilyRecipePersonalizationData>?> = flow {
        // HTTP errors stay as ApiResponse values, so an error code from the server reaches the
        // observer.
        emit(repository.getFamilyRecipePersonalization(groupId))
    }
        .catchHttpAsResponse()
        .asLiveData()

    /**
     * An HTTP error is emitted as its ApiResponse, so the observer can read the server's code; any
     * other failure is emitted as null.
     */
    private fun <T : Any> Flow<ApiResponse<T>?>.catchHttpAsResponse(): Flow<ApiResponse<T>?> =
        catch { emit(if (it is HttpException) HttpErrorManager.toApiResponse(it) else null) }
}
