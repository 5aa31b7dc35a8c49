package com.zalvavel.tangandiet.ui.main.recipe

import android.view.View
import com.zalvavel.tangandiet.R
import com.zalvavel.tangandiet.base.BaseFragment
import com.zalvavel.tangandiet.databinding.FragmentRecipeBinding
import com.zalvavel.tangandiet.manager.AppSessionManager
import com.zalvavel.tangandiet.models.family.FamilyGroupView
import com.zalvavel.tangandiet.models.family.FamilyMemberUpdatesData
import com.zalvavel.tangandiet.models.family.FamilyMemberView
import com.zalvavel.tangandiet.models.family.FamilyPlanView
import com.zalvavel.tangandiet.models.me.MePermissions
import com.zalvavel.tangandiet.ui.main.recipe.dialog.FamilyTableSwitchDialog
import com.zalvavel.tangandiet.ui.main.recipe.family.FamilyKinshipAdmin

class RecipeFragment : BaseFragment<FragmentRecipeBinding>() {

        private var familyPrimaryGroupId: String? = null
        private var familyPlanRole: String? = null
        private var familyIsKinshipAdmin = false
        private var familyPrimaryTableCount: Int = 0
        private var hasFamilyTables: Boolean = false
        private var familySwitchTables: List<FamilyTableSwitchDialog.SwitchTableItem> = emptyList()
        private var familyRecipePermissions: MePermissions? = null
        private var familyTableMembers: List<FamilyMemberView> = emptyList()
        private var familyMemberUpdatesData: FamilyMemberUpdatesData? = null
        private var familyMemberUpdatesLoadedGroupId: String? = null
        private var familyMemberUpdatesLoadingGroupId: String? = null
        private var familyMemberUpdatesRequestToken: Int = 0

    private fun bindFamilyHeaderUi(plan: FamilyPlanView?, selectedGroup: FamilyGroupView?) {
        if (view == null) return
        val header = mBinding.layoutFamilyHeader
        val planTier = plan?.tier
        header.tvFamilyTableName.text = selectedGroup?.name?.takeIf { it.isNotBlank() }
            ?: getString(R.string.recipe_family_home_table_name)

        val isPlanAdmin = FamilyKinshipAdmin.isPlanAdmin(familyPlanRole)
        val selectedKind = selectedGroup?.kind
        val isKinshipTable = FamilyKinshipAdmin.isKinshipGroup(selectedKind)
        val canManageKinship = familyIsKinshipAdmin && isKinshipTable

        // A new table can be added only on tier 6 by a plan admin with fewer than 2 primary
        // tables. The switch button also shows when there is more than one table to switch
        // between.
        val canAddTable = isPlanAdmin && planTier == 6 && familyPrimaryTableCount < 2
        val showSwitchButton = planTier == 6 && (familySwitchTables.size > 1 || canAddTable)
        header.ivFamilyTableSwitch.visibility = if (showSwitchButton) View.VISIBLE else View.GONE
        header.btnFamilyTableSwitch.isClickable = showSwitchButton
        header.btnFamilyTableSwitch.isFocusable = showSwitchButton

        val members = if (isKinshipTable) {
            val kinshipCardMembers = plan?.kinshipCard?.members.orEmpty()
            val groupMembers = selectedGroup?.members.orEmpty()
            mergeKinshipHeaderMembers(kinshipCardMembers, groupMembers)
        } else {
            val groupMembers = selectedGroup?.members.orEmpty()
            groupMembers
        }
        familyTableMembers = sortedFamilyTableMembers(members)
        bindFamilyHeaderMemberAvatars(familyTableMembers)
        // Runs after familyTableMembers is replaced, so the meal filter is matched against the
        // current table.
        syncFamilyMealMemberFilterWithTableMembers()

        // Kinship admins never get the invite button. Outside tier 6 the plan-full check is
        // skipped.
        val canInvite = !familyIsKinshipAdmin && isPlanAdmin &&
            (planTier != 6 || !isFamilyPlanMembersFull())
        header.btnFamilyAddMember.visibility = if (canInvite) View.VISIBLE else View.GONE
        header.btnFamilyAddMember.isClickable = canInvite

        // Kinship management is checked first, so a plan admin on a kinship table still gets no
        // health-archive button.
        when {
            canManageKinship -> {
                header.layoutFamilyActions.visibility = View.VISIBLE
                header.dividerFamilyActions.visibility = View.VISIBLE
                header.btnFamilyManageTable.visibility = View.VISIBLE
                header.btnFamilyManageTable.isClickable = true
                header.dividerFamilyActionMid.visibility = View.GONE
                header.btnFamilyHealthArchive.visibility = View.GONE
                header.btnFamilyHealthArchive.isClickable = false
            }
            isPlanAdmin -> {
                header.layoutFamilyActions.visibility = View.VISIBLE
                header.dividerFamilyActions.visibility = View.VISIBLE
                header.btnFamilyManageTable.visibility = View.VISIBLE
                header.btnFamilyManageTable.isClickable = true
                header.dividerFamilyActionMid.visibility = View.VISIBLE
                header.btnFamilyHealthArchive.visibility = View.VISIBLE
                header.btnFamilyHealthArchive.isClickable = true
            }
            else -> {
                header.layoutFamilyActions.visibility = View.GONE
                header.dividerFamilyActions.visibility = View.GONE
                header.btnFamilyManageTable.visibility = View.GONE
                header.btnFamilyManageTable.isClickable = false
                header.dividerFamilyActionMid.visibility = View.GONE
                header.btnFamilyHealthArchive.visibility = View.GONE
                header.btnFamilyHealthArchive.isClickable = false
            }
        }
    }

    private fun canManageFamilyMembers(): Boolean {
        return FamilyKinshipAdmin.isPlanAdmin(familyPlanRole)
    }

    private fun canOpenFamilyManageTable(): Boolean {
        val selectedRole = resolvedSelectedGroupRole()
        // A role on the selected group overrides the plan role. The plan role is only used when
        // the group has none.
        return if (!selectedRole.isNullOrBlank()) {
            FamilyKinshipAdmin.isPlanAdmin(selectedRole) || FamilyKinshipAdmin.isGiftAdmin(selectedRole)
        } else if (FamilyKinshipAdmin.isPlanAdmin(familyPlanRole)) {
            true
        } else {
            familyIsKinshipAdmin && isSelectedFamilyTableKinship()
        }
    }

    private fun canShowFamilyMemberUpdatesTip(): Boolean {
        // Loaded recipe permissions take precedence. The role rules below apply only when no
        // permissions are held.
        if (familyRecipePermissions != null) {
            return canFamilyRecipeUpdate()
        }
        val selectedRole = resolvedSelectedGroupRole()
        return if (!selectedRole.isNullOrBlank()) {
            FamilyKinshipAdmin.isPlanAdmin(selectedRole) || FamilyKinshipAdmin.isGiftAdmin(selectedRole)
        } else if (FamilyKinshipAdmin.isPlanAdmin(familyPlanRole)) {
            true
        } else {
            familyIsKinshipAdmin && isSelectedFamilyTableKinship()
        }
    }

    private fun refreshFamilyMemberUpdatesTip(force: Boolean = false) {
        if (view == null) return
        val header = mBinding.layoutFamilyHeader
        val primaryGroupId = familyPrimaryGroupId?.takeIf { it.isNotBlank() }
        // Resetting also bumps the token, so a response still in flight cannot bring the tip back
        // after it has been hidden.
        if (!hasFamilyTables || primaryGroupId == null || !canShowFamilyMemberUpdatesTip()) {
            familyMemberUpdatesData = null
            familyMemberUpdatesLoadedGroupId = null
            familyMemberUpdatesLoadingGroupId = null
            familyMemberUpdatesRequestToken += 1
            header.layoutFamilyUpdateTip.visibility = View.GONE
            return
        }

        if (!force) {
            // Unless forced, a group that is already loading is not requested twice, and a group
            // that has loaded reuses the cached data.
            if (familyMemberUpdatesLoadingGroupId == primaryGroupId) {
                return
            }
            if (familyMemberUpdatesLoadedGroupId == primaryGroupId) {
                bindFamilyMemberUpdatesTipUi(familyMemberUpdatesData)
                return
            }
        }

        val requestToken = familyMemberUpdatesRequestToken + 1
        familyMemberUpdatesRequestToken = requestToken
        familyMemberUpdatesLoadingGroupId = primaryGroupId
        observeOnce(getFamilyViewModel().getFamilyMemberUpdates(primaryGroupId), viewLifecycleOwner) { response ->
            // Ignore responses that arrive after the view is gone or a newer request was started
            if (!isAdded || view == null || requestToken != familyMemberUpdatesRequestToken) {
                return@observeOnce
            }
            // Only this group's loading marker is cleared. A newer request for another group keeps
            // its own marker.
            if (familyMemberUpdatesLoadingGroupId == primaryGroupId) {
                familyMemberUpdatesLoadingGroupId = null
            }
            // The primary group may have changed while the request was pending. The result then
            // belongs to no shown table.
            if (primaryGroupId != familyPrimaryGroupId) {
                return@observeOnce
            }
            if (!canShowFamilyMemberUpdatesTip()) {
                familyMemberUpdatesData = null
                familyMemberUpdatesLoadedGroupId = null
                header.layoutFamilyUpdateTip.visibility = View.GONE
                return@observeOnce
            }

            val data = response?.data
            // Data without recipeAutoUpdateDays is kept as null, yet the group still counts as
            // loaded, so it is not fetched again until forced.
            familyMemberUpdatesData = data?.takeIf { it.recipeAutoUpdateDays != null }
            familyMemberUpdatesLoadedGroupId = primaryGroupId
            bindFamilyMemberUpdatesTipUi(familyMemberUpdatesData)
        }
    }

    private fun bindFamilyMemberUpdatesTipUi(data: FamilyMemberUpdatesData?) {
        if (view == null) return
        val header = mBinding.layoutFamilyHeader
        val autoDays = data?.recipeAutoUpdateDays
        if (data == null || autoDays == null) {
            header.layoutFamilyUpdateTip.visibility = View.GONE
            return
        }

        header.tvFamilyUpdateTipAuto.text = formatFamilyRecipeAutoUpdateTip(autoDays)
        header.layoutFamilyUpdateTip.visibility = View.VISIBLE
    }

    private fun formatFamilyRecipeAutoUpdateTip(days: Int): String {
        // Zero or negative days show the "today" text rather than a count.
        return if (days <= 0) {
            getString(R.string.recipe_family_update_tip_auto_today)
        } else {
            getString(R.string.recipe_family_update_tip_auto, days)
        }
    }

    private fun mergeKinshipHeaderMembers(
        cardMembers: List<FamilyMemberView>,
        groupMembers: List<FamilyMemberView>
    ): List<FamilyMemberView> {
        // With either list empty the other is returned as is, so members with a blank userId are
        // dropped only when both lists have entries.
        if (cardMembers.isEmpty()) return groupMembers
        if (groupMembers.isEmpty()) return cardMembers
        val merged = LinkedHashMap<String, FamilyMemberView>()
        // Card members go in first and win on a duplicate userId. Group members only add ids not
        // seen yet, so card order comes first.
        cardMembers.forEach { member ->
            val key = member.userId?.trim().orEmpty()
            if (key.isNotBlank()) {
                merged[key] = member
            }
        }
        groupMembers.forEach { member ->
            val key = member.userId?.trim().orEmpty()
            if (key.isNotBlank() && !merged.containsKey(key)) {
                merged[key] = member
            }
        }
        return merged.values.toList()
    }

    private fun sortedFamilyTableMembers(members: List<FamilyMemberView>): List<FamilyMemberView> {
        val selfUserId = AppSessionManager.getCachedUserId().takeIf { it.isNotBlank() }
        // The current user is listed first
        return members.sortedByDescending { member ->
            selfUserId != null && member.userId == selfUserId
        }
    }
}
