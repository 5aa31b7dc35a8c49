package com.zalvavel.tangandiet.ui.main.recipe

import androidx.core.view.isVisible
import com.hjq.toast.Toaster
import com.zalvavel.tangandiet.R
import com.zalvavel.tangandiet.base.BaseActivity
import com.zalvavel.tangandiet.base.BaseFragment
import com.zalvavel.tangandiet.databinding.FragmentRecipeBinding
import com.zalvavel.tangandiet.models.ApiResponse
import com.zalvavel.tangandiet.models.family.FamilyPlanView
import com.zalvavel.tangandiet.models.me.MePermissions
import com.zalvavel.tangandiet.models.recipe.IntermittentFastingStatus
import com.zalvavel.tangandiet.ui.main.recipe.dialog.FamilyTableSwitchDialog
import com.zalvavel.tangandiet.ui.main.recipe.family.FamilyKinshipAdmin
import com.zalvavel.tangandiet.ui.main.recipe.fasting.FastingPendingStartStore
import com.zalvavel.tangandiet.ui.main.recipe.shopping.ShoppingListSavedActivity
import com.zalvavel.tangandiet.utils.NetworkUtils

class RecipeFragment : BaseFragment<FragmentRecipeBinding>() {

    private var fastingActionBusy: Boolean = false

    private var familyPlanRole: String? = null
    private var familySelectedGroupRole: String? = null
    private var familyPrimaryGroupId: String? = null
    /** 是否为亲情管理员；与当前选中的亲情表格共同参与 [canManageFamilyMealActionsByRole]。 */
    private var familyIsKinshipAdmin: Boolean = false
    private var familyActivePlan: FamilyPlanView? = null
    private var familyRecipePermissions: MePermissions? = null

    /** 当前饮食 tab：true=个人定制，false=家庭。 */
    private var recipeEditionPersonal: Boolean = true

    private var familySwitchTables: List<FamilyTableSwitchDialog.SwitchTableItem> = emptyList()

    /**
     * Clears the busy flag and hides loading before the isAdded check, so a reply that arrives
     * after the fragment is detached cannot leave fasting actions locked.
     */
    private fun quitFastingResult(fragment: RecipeFragment, activity: BaseActivity?, response: ApiResponse<IntermittentFastingStatus>?) {
        fragment.fastingActionBusy = false
        activity?.hideLoading()
        if (!fragment.isAdded) return
        if (response?.isSuccess() == true) {
            FastingPendingStartStore.clear()
            fragment.updateFastingHomeUi(response.data)
            fragment.refreshVisibleData()
            Toaster.showShort(R.string.fasting_quit_success_toast)
        } else {
            Toaster.showShort(
                response?.message?.takeIf { it.isNotBlank() }
                    ?: fragment.getString(R.string.fasting_action_failed)
            )
        }
    }

    private fun finishEarlyFasting() {
        // Only one fasting request may be in flight. A second tap returns here until the observer
        // resets the flag.
        if (fastingActionBusy) return
        fastingActionBusy = true
        val baseActivity = activity as? BaseActivity
        baseActivity?.showLoading()
        getMViewModel().finishEarlyIntermittentFasting(fastingGroupId()).observeOnce(viewLifecycleOwner) { response ->
            fastingActionBusy = false
            baseActivity?.hideLoading()
            if (!isAdded) return@observeOnce
            if (response?.isSuccess() == true) {
                updateFastingHomeUi(response.data)
            } else {
                Toaster.showShort(
                    response?.message?.takeIf { it.isNotBlank() }
                        ?: getString(R.string.fasting_action_failed)
                )
            }
        }
    }

    private fun completeFasting() {
        if (fastingActionBusy) return
        fastingActionBusy = true
        val baseActivity = activity as? BaseActivity
        baseActivity?.showLoading()
        // Unlike finishing early, completion also refreshes the visible data after updating the
        // fasting UI.
        getMViewModel().completeIntermittentFasting(fastingGroupId()).observeOnce(viewLifecycleOwner) { response ->
            fastingActionBusy = false
            baseActivity?.hideLoading()
            if (!isAdded) return@observeOnce
            if (response?.isSuccess() == true) {
                updateFastingHomeUi(response.data)
                refreshVisibleData()
            } else {
                Toaster.showShort(
                    response?.message?.takeIf { it.isNotBlank() }
                        ?: getString(R.string.fasting_action_failed)
                )
            }
        }
    }

    /**
     * 打开购物清单：个人模式按推荐计划首日（缺省为 1）拉取，家庭模式转到家庭购物清单入口。
     */
    private fun openShoppingListDayDialog() {
        if (mBinding.layoutRecipePlan.isVisible) {
            if (!NetworkUtils.isConnected()) {
                Toaster.showShort(R.string.server_connection_abnormal)
            } else {
                if (!recipeEditionPersonal) {
                    openFamilyShoppingListEntry()
                    return
                }
                val baseActivity = activity as? BaseActivity ?: return
                val recommendationsData = getMViewModel().cachedRecommendations
                // Falls back to day 1 when there are no cached recommendations, no protocol plan,
                // or the plan has no days. For example, a first day of 3 requests category "3".
                val defaultDay = if (recommendationsData != null && recommendationsData.protocolPlan != null) {
                    recommendationsData.protocolPlan?.days?.firstOrNull()?.day ?: 1
                } else {
                    1
                }
                baseActivity.showLoading()
                val category = defaultDay.toString()
                val planId = getMViewModel().planId
                getMViewModel().getShoppingList(category, true, planId).observeOnce(viewLifecycleOwner) { response ->
                    baseActivity.hideLoading()
                    if (isAdded) {
                        handleShoppingListBootstrap(response, null)
                    }
                }
            }
        } else {
            Toaster.showShort(R.string.shopping_list_no_recipe)
        }
    }

    /**
     * 家庭当前表格上已有已生成的购物清单则直接查看；否则在权限内发起生成，无权限时提示向管理员申请。
     */
    private fun openFamilyShoppingListEntry() {
        val gid = familyPrimaryGroupId?.takeIf { it.isNotBlank() } ?: run {
            Toaster.showShort(R.string.shopping_list_no_recipe)
            return
        }
        val baseActivity = activity as? BaseActivity ?: return
        baseActivity.showLoading()
        getFamilyViewModel().getFamilyShoppingListSaved(gid).observeOnce(viewLifecycleOwner) { response ->
            baseActivity.hideLoading()
            if (!isAdded) return@observeOnce
            // A saved list is shown only when the call succeeds and has a non-blank imageUrl. A
            // success with an empty image goes through the generate-or-ask branch instead.
            if (response?.isSuccess() == true && !response.data?.imageUrl.isNullOrBlank()) {
                startActivity(
                    ShoppingListSavedActivity.createIntent(
                        requireContext(),
                        gid,
                        response.data?.imageUrl,
                        canManageFamilyShopping(),
                    ),
                )
                return@observeOnce
            }
            // Any other result, including a null response, leads to generation for managers or the
            // ask-the-manager toast for everyone else.
            if (response != null && response.code == 404) {
                if (canManageFamilyShopping()) {
                    bootstrapFamilyShoppingListGenerate(gid)
                } else {
                    Toaster.showShort(R.string.shopping_list_family_ask_manager)
                }
            } else {
                if (canManageFamilyShopping()) {
                    bootstrapFamilyShoppingListGenerate(gid)
                } else {
                    Toaster.showShort(R.string.shopping_list_family_ask_manager)
                }
            }
        }
    }

    private fun canManageFamilyShopping(): Boolean {
        // An explicit role for the selected group wins. The table flags and plan role are used
        // only when no role is known.
        val role = resolvedSelectedGroupRole()
        if (!role.isNullOrBlank()) {
            return FamilyKinshipAdmin.isPlanAdmin(role) || FamilyKinshipAdmin.isGiftAdmin(role)
        }
        // With no role, a gift table follows the kinship-admin flag and any other table follows
        // the plan role.
        val picked = familySwitchTables.firstOrNull { it.groupId == familyPrimaryGroupId }
        if (picked?.isGift == true) {
            return familyIsKinshipAdmin
        }
        return FamilyKinshipAdmin.isPlanAdmin(familyPlanRole)
    }

    /**
     * 当前家庭切换面板选中的是否为亲情表格（子女/父母类）。
     */
    private fun isSelectedFamilyTableKinship(): Boolean {
        val totalGid = familyPrimaryGroupId?.trim()?.takeIf { it.isNotBlank() } ?: return false
        // Checks run in order of precedence: the switch-table entry decides on its own when found,
        // then the group kind, then the kinship card's group id. Ids are trimmed before
        // comparison.
        familySwitchTables.firstOrNull { it.groupId == totalGid }?.let { return it.isGift }
        val groupKind = familyActivePlan?.groups?.orEmpty()?.find { g ->
            g.id?.trim() == totalGid
        }?.kind
        if (FamilyKinshipAdmin.isKinshipGroup(groupKind)) return true
        return familyActivePlan?.kinshipCard?.groupId?.trim() == totalGid
    }

    /**
     * 优先取选中表缓存的角色，否则取当前家庭计划中对应组的角色。
     */
    private fun resolvedSelectedGroupRole(): String? {
        // A blank cached role is ignored and falls through to the role of the matching group in
        // the active plan.
        familySelectedGroupRole?.takeIf { it.isNotBlank() }?.let { return it }
        val totalGid = familyPrimaryGroupId?.trim().orEmpty()
        return familyActivePlan?.groups.orEmpty().firstOrNull { it.id?.trim() == totalGid }?.role?.trim()
            ?.takeIf { it.isNotBlank() }
    }

    /**
     * 登录用户是否在当前表格中显示为「我」：成员与计划管理员恒为是；
     * 礼物管理员或亲情管理员仅在选中亲情表格时为是。
     */
    private fun familyLoginUserShowsAsSelf(): Boolean {
        val r = resolvedSelectedGroupRole()
        if (FamilyKinshipAdmin.isMember(r)) return true
        if (FamilyKinshipAdmin.isPlanAdmin(familyPlanRole) || FamilyKinshipAdmin.isPlanAdmin(r)) {
            return true
        }
        if (FamilyKinshipAdmin.isGiftAdmin(familyPlanRole) || FamilyKinshipAdmin.isGiftAdmin(r)) {
            return isSelectedFamilyTableKinship()
        }
        if (familyIsKinshipAdmin) return isSelectedFamilyTableKinship()
        // Roles not matched above count as the user themselves.
        return true
    }

    /** 未拿到家庭级 [familyRecipePermissions] 时按管理员 / 亲情管理员角色推断。 */
    private fun canManageFamilyMealActionsByRole(): Boolean {
        val r = resolvedSelectedGroupRole()
        if (!r.isNullOrBlank()) {
            return FamilyKinshipAdmin.isPlanAdmin(r) || FamilyKinshipAdmin.isGiftAdmin(r)
        }
        if (FamilyKinshipAdmin.isPlanAdmin(familyPlanRole)) return true
        return familyIsKinshipAdmin && isSelectedFamilyTableKinship()
    }

    /**
     * 家庭模式下优先按 [MePermissions] 判断，未拿到时按角色推断。
     * 非家庭饮食（个人）恒为 true。
     */
    private fun canFamilyPermission(selector: (MePermissions) -> Boolean): Boolean {
        if (!isFamilyRecipeActionMode()) return true
        val p = familyRecipePermissions
        // When family-level permissions are present they decide alone, and role inference is
        // skipped entirely.
        if (p != null) return p.allowed(selector)
        return canManageFamilyMealActionsByRole()
    }

    /**
     * 家庭饮食编辑（替换/附加/备餐）按角色判断：亲情表格须为礼物管理员，其他表格须为计划管理员。
     */
    private fun canFamilyMealEditByRole(): Boolean {
        val r = resolvedSelectedGroupRole()
        if (isSelectedFamilyTableKinship()) {
            if (!r.isNullOrBlank()) return FamilyKinshipAdmin.isGiftAdmin(r)
            // Without a role on a kinship table, a kinship admin may edit only if they are not
            // also a plan admin by plan role.
            return familyIsKinshipAdmin && !FamilyKinshipAdmin.isPlanAdmin(familyPlanRole)
        }
        if (!r.isNullOrBlank()) return FamilyKinshipAdmin.isPlanAdmin(r)
        return FamilyKinshipAdmin.isPlanAdmin(familyPlanRole)
    }

    private fun canFamilyMealEditPermission(selector: (MePermissions) -> Boolean): Boolean {
        // Personal mode never restricts meal editing.
        if (!isFamilyRecipeActionMode()) return true
        val p = familyRecipePermissions
        if (p != null) return p.allowed(selector)
        return canFamilyMealEditByRole()
    }

    private fun canFamilyAddDish(): Boolean = canFamilyMealEditPermission { it.addDish }

    private fun canFamilySwapDish(): Boolean = canFamilyMealEditPermission { it.swapDish }

    private fun canFamilyMealPrep(): Boolean = canFamilyMealEditPermission { it.mealPrep }

    /**
     * The lazy-breakfast check uses the broader management rule rather than the meal-edit rule
     * used for add, swap and prep.
     */
    private fun canFamilyBreakfastLazy(): Boolean = canFamilyPermission { it.breakfastLazy }

    companion object

}
