package com.zalvavel.tangandiet.ui.main.recipe

import android.view.View
import com.zalvavel.tangandiet.base.BaseFragment
import com.zalvavel.tangandiet.databinding.FragmentRecipeBinding
import com.zalvavel.tangandiet.manager.AppSessionManager
import com.zalvavel.tangandiet.models.ApiResponse
import com.zalvavel.tangandiet.models.family.FamilyRecipePlanData
import com.zalvavel.tangandiet.ui.main.recipe.family.FamilyRecipePlanMapper

class RecipeFragment : BaseFragment<FragmentRecipeBinding>() {

    private var recipeEditionPersonal = false
    private var hasFamilyTables = false
    private var hasFamilyPlan = false
    private var familyHeaderResolved = false
    private var recipeDayDisplays: List<RecipeDayDisplay> = emptyList()
    private var familyPrimaryGroupId: String? = null
    private var familyRecipeRequestToken = 0
    private var familyMemberUpdatesRequestToken = 0
    private var familyRecipeLoadedGroupId: String? = null
    private var familyRecipeLoadingGroupId: String? = null
    private var familyMemberUpdatesLoadedGroupId: String? = null
    private var familyMemberUpdatesLoadingGroupId: String? = null
    private var familyEditionExpiredFromCurrent = false
    private val pendingFamilyRecipeSettles = mutableListOf<() -> Unit>()

    /**
     * Returns (family group id, user plan id). Personal edition gives both null, a family group
     * wins over the plan id, and blank values count as absent.
     */
    private fun recipeDayCloseScopeIds(): Pair<String?, String?> {
        if (recipeEditionPersonal) {
            return null to null
        }
        val familyGid = familyPrimaryGroupId?.trim().takeIf { !it.isNullOrBlank() }
        if (familyGid != null) {
            return familyGid to null
        }
        val userPlanId = mViewModel.planId?.trim().takeIf { !it.isNullOrBlank() }
        return null to userPlanId
    }

    private fun loadFamilyCurrentRecipe(
        allowWithoutTablesFlag: Boolean = false,
        force: Boolean = false,
        onSettled: (() -> Unit)? = null
    ) {
        if (!isAdded || view == null || recipeEditionPersonal) {
            onSettled?.invoke()
            return
        }
        if (!hasFamilyTables && !allowWithoutTablesFlag) {
            onSettled?.invoke()
            return
        }
        val gid = familyPrimaryGroupId.takeIf { !it.isNullOrBlank() } ?: run {
            onSettled?.invoke()
            return
        }
        if (!force) {
            if (familyRecipeLoadingGroupId == gid) {
                // A second caller for a group already loading waits on that request instead of
                // starting another. Its callback runs when that response arrives.
                onSettled?.let { pendingFamilyRecipeSettles.add(it) }
                return
            }
            val cached = mViewModel.cachedRecommendations
            if (familyRecipeLoadedGroupId == gid && cached != null && recipeDayDisplays.isNotEmpty()) {
                onSettled?.invoke()
                return
            }
        }
        // Bumping the token marks every earlier in-flight response as stale.
        // invalidateFamilyRecipeFetchCache bumps it too, so a reset also discards pending results.
        val requestToken = ++familyRecipeRequestToken
        familyRecipeLoadingGroupId = gid
        familyViewModel.getFamilyRecipesCurrent(gid).observeOnce(viewLifecycleOwner) { response ->
            // A newer request has started; this result is stale.
            if (requestToken != familyRecipeRequestToken) {
                // A stale response still settles its own caller so no caller is left waiting.
                // Queued callbacks are left for the newer request to run.
                onSettled?.invoke()
                return@observeOnce
            }
            if (familyRecipeLoadingGroupId == gid) {
                familyRecipeLoadingGroupId = null
            }
            // The queue is copied and cleared before any callback runs, so a callback that queues
            // again lands in a fresh list.
            val queuedSettles = pendingFamilyRecipeSettles.toList()
            pendingFamilyRecipeSettles.clear()
            // The result is applied only if the fragment is still attached, in family edition, and
            // the group has not changed since the request started.
            if (isAdded && !recipeEditionPersonal && gid == familyPrimaryGroupId) {
                handleFamilyRecipeResult(response)
                // The group is recorded as loaded only when the plan has days on screen. A failure
                // or empty plan lets the next non-forced call fetch again.
                familyRecipeLoadedGroupId = if (response?.isSuccess == true && recipeDayDisplays.isNotEmpty()) gid else null
            }
            onSettled?.invoke()
            queuedSettles.forEach { it() }
        }
    }

    private fun invalidateFamilyRecipeFetchCache() {
        familyRecipeLoadedGroupId = null
        familyRecipeLoadingGroupId = null
        pendingFamilyRecipeSettles.clear()
        familyRecipeRequestToken++
        familyMemberUpdatesLoadedGroupId = null
        familyMemberUpdatesLoadingGroupId = null
        familyMemberUpdatesRequestToken++
    }

    private fun handleFamilyRecipeResult(response: ApiResponse<FamilyRecipePlanData>?) {
        if (response == null) {
            // A null response clears the UI only when nothing is shown, so a plan already on
            // screen stays.
            if (recipeDayDisplays.isEmpty()) {
                clearFamilyRecipePlanUi()
            }
            return
        }
        // The expired-edition conflict is checked first and replaces all other handling of this
        // response.
        if (isFamilyEditionExpiredCurrentConflict(response)) {
            applyFamilyEditionExpiredFromCurrent()
            return
        }
        val data = response.data
        if (response.isSuccess) {
            familyEditionExpiredFromCurrent = false
            applyFamilyRecipePermissions(data?.permissions, data?.groupId)
            applyFamilyFastingFromPlan(data)
        } else {
            clearFamilyFastingUiForTableChange(familyPrimaryGroupId)
        }
        val recommendations = data?.let { FamilyRecipePlanMapper.toRecommendations(it) }
        val hasDayItems = !recommendations?.protocolPlan?.days.isNullOrEmpty()
        // The plan is applied only on success with at least one mapped day. Otherwise control
        // falls through to the keep-or-clear check.
        if (response.isSuccess && recommendations != null && hasDayItems) {
            applyFamilyMemberViews(data?.memberViews.orEmpty())
            mViewModel.cachedRecommendations = recommendations
            mViewModel.planId = recommendations.planId
            applyRecipePlan(recommendations, false)
            refreshFamilyMemberFilterUiIfNeeded(force = true)
            refreshRecipeDayCloseLockAsync()
            return
        }
        // Keep the plan already on screen unless the server says there is none.
        if (response.code != 404 && mViewModel.cachedRecommendations != null && mBinding.layoutRecipePlan.visibility == View.VISIBLE && recipeDayDisplays.isNotEmpty()) {
            return
        }
        clearFamilyRecipePlanUi()
    }

    private fun isFamilyEditionExpiredCurrentConflict(response: ApiResponse<*>?): Boolean {
        // Only a 409 whose message contains this fixed text counts. Any other 409 is handled as an
        // ordinary failure.
        return response?.code == 409 && response.message.orEmpty().trim().contains("\u5bb6\u5ead\u7248\u5df2\u5230\u671f")
    }

    private fun applyFamilyEditionExpiredFromCurrent() {
        familyEditionExpiredFromCurrent = true
        hasFamilyPlan = false
        hasFamilyTables = false
        // Marking the header resolved with no tables makes applyEditionContentVisibility show the
        // family empty panel.
        familyHeaderResolved = true
        clearFamilyRecipePlanUi()
        clearFamilyFastingUiForTableChange(familyPrimaryGroupId)
        // In personal edition the family flags are still reset, but the visible panels are left
        // alone.
        if (recipeEditionPersonal) {
            return
        }
        bindFamilyPanelState()
        applyEditionContentVisibility()
    }

    private fun clearFamilyRecipePlanUi() {
        tearDownVisibleRecipePlanAcrossEdition()
        clearFamilyFastingUiForTableChange(familyPrimaryGroupId)
    }

    private fun applyEditionContentVisibility() {
        // The empty panel waits until the header is resolved, so it never shows before the tables
        // are known.
        val showFamilyEmpty = !recipeEditionPersonal && familyHeaderResolved && !hasFamilyTables
        val wasFamilyEmptyVisible = mBinding.swipeRefreshFamilyEmpty.visibility == View.VISIBLE
        if (showFamilyEmpty) {
            bindFamilyPanelState()
            // Gestures are reset only when switching between the two refresh layouts, not on
            // repeated calls.
            if (!wasFamilyEmptyVisible) {
                resetSwipeRefreshGesture(mBinding.swipeRefresh)
            }
            mBinding.swipeRefresh.visibility = View.GONE
            mBinding.swipeRefreshFamilyEmpty.visibility = View.VISIBLE
            mBinding.layoutFamilyEmpty.root.visibility = View.VISIBLE
            if (!wasFamilyEmptyVisible) {
                resetSwipeRefreshGesture(mBinding.swipeRefreshFamilyEmpty)
            }
            playFamilyPanelLottie()
            mBinding.ivTopBg.visibility = View.GONE
            mBinding.layoutFamilyHeader.root.visibility = View.GONE
            mBinding.layoutWeightCheckupRow.visibility = View.GONE
            mBinding.layoutDayTabsStickyWrap.visibility = View.GONE
            return
        }
        pauseFamilyPanelLottie()
        if (wasFamilyEmptyVisible) {
            resetSwipeRefreshGesture(mBinding.swipeRefreshFamilyEmpty)
        }
        mBinding.swipeRefreshFamilyEmpty.visibility = View.GONE
        mBinding.layoutFamilyEmpty.root.visibility = View.GONE
        mBinding.ivTopBg.visibility = View.VISIBLE
        mBinding.swipeRefresh.visibility = View.VISIBLE
        if (wasFamilyEmptyVisible) {
            resetSwipeRefreshGesture(mBinding.swipeRefresh)
        }
        mBinding.layoutFamilyHeader.root.visibility = if (recipeEditionPersonal || !hasFamilyTables) View.GONE else View.VISIBLE
        mBinding.layoutWeightCheckupRow.visibility = if (recipeEditionPersonal && AppSessionManager.isSensitiveModulesEnabled) View.VISIBLE else View.GONE
        // Day tabs need a visible plan and, in family edition, a table.
        mBinding.layoutDayTabsStickyWrap.visibility = if (mBinding.layoutRecipePlan.visibility == View.VISIBLE && (recipeEditionPersonal || hasFamilyTables)) View.VISIBLE else View.GONE
    }
}
