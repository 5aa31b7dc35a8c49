package com.zalvavel.tangandiet.ui.main.recipe

import android.view.View
import com.zalvavel.tangandiet.R
import com.zalvavel.tangandiet.base.BaseFragment
import com.zalvavel.tangandiet.databinding.FragmentRecipeBinding
import com.zalvavel.tangandiet.models.family.FamilyMemberUpdatesData
import com.zalvavel.tangandiet.models.family.FamilyPlanView
import com.zalvavel.tangandiet.models.me.MePermissions
import com.zalvavel.tangandiet.ui.main.recipe.dialog.FamilyTableSwitchDialog
import com.zalvavel.tangandiet.ui.main.recipe.family.FamilyKinshipAdmin
import com.zalvavel.tangandiet.ui.main.recipe.family.FamilySelectedTableStore
import com.zalvavel.tangandiet.utils.NetworkUtils

// This file is one part of the RecipeFragment class. It handles the family plan header:
// loading the family data, choosing the active plan and table, and updating the related UI.
// Members used here but declared in other parts:
//   private val mViewModel: RecipeViewModel
//   private val familyViewModel: FamilyViewModel
//   private fun loadFamilyCurrentRecipe(z: Boolean = ..., z1: Boolean = ..., function: () -> Unit)
//   private fun invalidateFamilyRecipeFetchCache()
//   private fun applyEditionContentVisibility()
//   private fun bindFamilyPanelState()
//   private fun isFamilyEditionExpired(): Boolean
//   private fun updateSubscriptionUi()
//   private fun bindFamilyHeaderUi(plan: FamilyPlanView?, selected: FamilyGroupView?)
//   private fun refreshFamilyMemberUpdatesTip(z: Boolean = ...)
//   private fun maybeShowKinshipPoster(plan: FamilyPlanView?)
//   private fun clearFamilyFastingUiForTableChange(previousGroupId: String?)
//   private fun <T> LiveData<T>.observeOnce(owner: LifecycleOwner, onChanged: (T) -> Unit)
class RecipeFragment : BaseFragment<FragmentRecipeBinding>() {
    private var familyActivePlan: FamilyPlanView? = null
    private var hasFamilyPlan: Boolean = false
    private var hasFamilyTables = false

    /** Last non-blank role seen on a family plan. */
    private var lastKnownFamilyRole: String? = null

    /** Set once the family header has been resolved, from a plan or from a failed fetch. */
    private var familyHeaderResolved = false
    private var familyHeaderLoading = false
    private val pendingFamilyHeaderSettles = mutableListOf<() -> Unit>()

    private var familyIsKinshipAdmin = false
    private var familyPlanMemberCount = 0

    private var recipeEditionPersonal = false
    private var familyEditionExpiredFromCurrent = false
    private var familyPrimaryGroupId: String? = null
    private var familyPrimaryTableCount = 0
    private var familyPlanRole: String? = null
    private var familySelectedGroupRole: String? = null
    private var familySelectedMemberCount = 0
    private var familySelectedSeatLimit: Int? = null
    private var familySwitchTables: List<FamilyTableSwitchDialog.SwitchTableItem> = emptyList()
    private var familyMemberUpdatesData: FamilyMemberUpdatesData? = null
    private var familyMemberUpdatesRequestToken = 0
    private var familyRecipePermissions: MePermissions? = null

    private fun refreshFamilyHeaderFromApi(onRecipeSettled: (() -> Unit)? = null) {
        // Callbacks always run, even when nothing is loaded, so callers waiting on them are never
        // left hanging.
        if (!isAdded || view == null) {
            onRecipeSettled?.invoke()
            return
        }
        // While a fetch is in flight, no second request is made; the caller's callback is queued
        // and runs when that fetch settles.
        if (familyHeaderLoading) {
            onRecipeSettled?.let { pendingFamilyHeaderSettles.add(it) }
            return
        }
        // Offline, the header state is left as it was and only the callback runs.
        if (!NetworkUtils.isConnected()) {
            onRecipeSettled?.invoke()
            return
        }
        familyHeaderLoading = true
        familyViewModel.getFamily().observeOnce(viewLifecycleOwner) { res ->
            familyHeaderLoading = false
            // Snapshot and clear before invoking, so a callback that re-enters this method queues
            // for the next fetch rather than altering the batch being run.
            val batch = pendingFamilyHeaderSettles.toList()
            pendingFamilyHeaderSettles.clear()
            val settleAll: () -> Unit = {
                onRecipeSettled?.invoke()
                batch.forEach { it() }
            }
            // The view may have gone while the request ran; queued callbacks still settle.
            if (!isAdded || view == null) {
                settleAll()
                return@observeOnce
            }
            if (res != null && res.isSuccess()) {
                val plans = res.data?.plans ?: emptyList()
                val active = pickFamilyActivePlan(plans)
                mViewModel.updateFamilyPlanTier(active?.tier)
                // Settling is handed on, so callers settle only after the family recipe load, when
                // there is one.
                applyFamilyPlanToHeader(active, settleAll)
                updateSubscriptionUi()
            } else {
                hasFamilyPlan = false
                hasFamilyTables = false
                familyHeaderResolved = true
                familyMemberUpdatesData = null
                // Bumping the token marks any member-updates response still in flight as stale.
                familyMemberUpdatesRequestToken++
                if (view != null) mBinding.layoutFamilyHeader.layoutFamilyUpdateTip.visibility = View.GONE
                bindFamilyPanelState()
                applyEditionContentVisibility()
                settleAll()
            }
        }
    }

    private fun pickFamilyActivePlan(plans: List<FamilyPlanView>): FamilyPlanView? =
        FamilyKinshipAdmin.pickActivePlan(plans)

    private fun applyFamilyPlanToHeader(
        plan: FamilyPlanView?,
        onSettled: (() -> Unit)? = null,
    ) {
        familyActivePlan = plan
        familyPlanRole = plan?.role
        if (!plan?.role.isNullOrBlank()) {
            lastKnownFamilyRole = plan?.role
        }
        familyIsKinshipAdmin = FamilyKinshipAdmin.isGiftAdmin(plan?.role)
        // Groups without an id are dropped, so the empty-string fallback for the id below never
        // applies.
        val groups = (plan?.groups ?: emptyList()).filter { !it.id.isNullOrBlank() }
        val familyEditionExpired = isFamilyEditionExpired()
        // Example: a non-expired plan with tier 3 counts as active even with a blank planId; any
        // tier counts once planId is set.
        val familyMarkedActive =
            plan != null &&
                !familyEditionExpired &&
                (plan.tier == 3 || plan.tier == 6 || !plan.planId.isNullOrBlank())
        // This flag is only ever cleared here, never set.
        if (familyMarkedActive) {
            familyEditionExpiredFromCurrent = false
        }
        hasFamilyPlan = familyMarkedActive
        hasFamilyTables = hasFamilyPlan && groups.isNotEmpty()
        familyHeaderResolved = true

        familyPrimaryTableCount =
            groups.count { !FamilyKinshipAdmin.isKinshipGroup(it.kind) }
        val switchTables = groups.map { g ->
            val isKinship = FamilyKinshipAdmin.isKinshipGroup(g.kind)
            val title = g.name?.takeIf { it.isNotBlank() }
                ?: if (isKinship) getString(R.string.family_manage_affiliate_active_title)
                else getString(R.string.family_table_default_name)
            FamilyTableSwitchDialog.SwitchTableItem(
                g.id ?: "",
                title,
                isKinship,
                false,
            )
        }.toMutableList()
        val hasActiveKinship = switchTables.any { it.isGift }
        val kinshipStatus = plan?.kinshipCard?.status
        val kinshipAvailable = kinshipStatus.equals("available", ignoreCase = true)
        // A tier 6 plan admin with an available kinship card but no kinship table gets a
        // placeholder entry. Its id matches no group, so it can never be the selected table.
        if (plan != null && plan.tier == 6 && FamilyKinshipAdmin.isPlanAdmin(plan.role) &&
            !hasActiveKinship && kinshipAvailable
        ) {
            switchTables.add(
                FamilyTableSwitchDialog.SwitchTableItem(
                    "__pending_gift__",
                    getString(R.string.family_manage_affiliate_active_title),
                    true,
                    true,
                ),
            )
        }
        familySwitchTables = switchTables

        val storedId = FamilySelectedTableStore.getSelectedGroupId()
        var selectedGroup = groups.firstOrNull { it.id == storedId }
        // Fallback order: stored id, then the kinship table for kinship admins, then the first
        // non-kinship table, then any table.
        if (selectedGroup == null) {
            // Kinship admins land on the kinship table first when one exists.
            selectedGroup = if (familyIsKinshipAdmin) {
                FamilyKinshipAdmin.kinshipGroup(plan)
                    ?: groups.firstOrNull { FamilyKinshipAdmin.isKinshipGroup(it.kind) }
            } else null
            if (selectedGroup == null) {
                selectedGroup = groups.firstOrNull { !FamilyKinshipAdmin.isKinshipGroup(it.kind) }
            }
            if (selectedGroup == null) {
                selectedGroup = groups.firstOrNull()
            }
        }
        val previousPrimaryGroupId = familyPrimaryGroupId
        familyPrimaryGroupId = selectedGroup?.id
        familySelectedGroupRole = selectedGroup?.role?.trim()?.takeIf { it.isNotBlank() }
        // Changing tables drops the previous table's permissions and fasting UI and invalidates
        // the recipe cache, so the new table's recipe is fetched afresh.
        if (previousPrimaryGroupId != familyPrimaryGroupId) {
            familyRecipePermissions = null
            clearFamilyFastingUiForTableChange(previousPrimaryGroupId)
            invalidateFamilyRecipeFetchCache()
        }
        familySelectedSeatLimit = when {
            selectedGroup?.seatLimit != null -> selectedGroup.seatLimit
            FamilyKinshipAdmin.isKinshipGroup(selectedGroup?.kind) && plan != null ->
                plan.kinshipCard?.seatLimit
            else -> null
        }
        familySelectedMemberCount = when {
            // For a kinship table the card's member list wins when non-empty, then the group's
            // count, then the group's own list.
            FamilyKinshipAdmin.isKinshipGroup(selectedGroup?.kind) ->
                plan?.kinshipCard?.members?.size?.takeIf { it > 0 } ?: selectedGroup?.memberCount
                    ?: selectedGroup?.members.orEmpty().size
            else -> selectedGroup?.memberCount ?: selectedGroup?.members?.size ?: 0
        }
        // Counts distinct non-blank user ids. Example: ids "a", "a", " " and null give 1. If none
        // are usable, the raw list size is used.
        familyPlanMemberCount =
            plan?.members.orEmpty().mapNotNull { it.userId?.trim()?.takeIf { id -> id.isNotBlank() } }
                .distinct().size.takeIf { it > 0 }
                ?: plan?.members?.size
                ?: 0
        // A blank id is never stored, so an earlier selection survives a plan with no tables.
        if (!selectedGroup?.id.isNullOrBlank()) {
            FamilySelectedTableStore.setSelectedGroupId(selectedGroup?.id)
        }

        bindFamilyPanelState()
        bindFamilyHeaderUi(plan, selectedGroup)
        applyEditionContentVisibility()
        refreshFamilyMemberUpdatesTip()
        // The recipe loads only in the family edition with tables; the poster waits until it has
        // loaded.
        if (!recipeEditionPersonal && hasFamilyTables) {
            loadFamilyCurrentRecipe { scheduleKinshipPosterAfterRecipeUi(onSettled, plan) }
        } else {
            scheduleKinshipPosterAfterRecipeUi(onSettled, plan)
        }
    }

    /** Runs the settle callback, then shows the kinship poster after the next layout pass and a short delay. */
    private fun scheduleKinshipPosterAfterRecipeUi(onSettled: (() -> Unit)?, plan: FamilyPlanView?) {
        onSettled?.invoke()
        if (recipeEditionPersonal) return
        val anchor = view ?: return
        // Waits for the next layout pass, then 400 ms. The state is checked again because the
        // fragment may have detached or switched to the personal edition in the meantime.
        anchor.post {
            anchor.postDelayed({
                if (isAdded && view != null && !recipeEditionPersonal) {
                    maybeShowKinshipPoster(plan)
                }
            }, 400)
        }
    }

}
