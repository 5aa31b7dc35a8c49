package com.zalvavel.tangandiet.ui.main.recipe

import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import com.zalvavel.tangandiet.R
import com.zalvavel.tangandiet.base.BaseFragment
import com.zalvavel.tangandiet.databinding.FragmentRecipeBinding
import com.zalvavel.tangandiet.manager.CountdownTimesCacheManager
import com.zalvavel.tangandiet.ui.main.recipe.family.FamilyKinshipAdmin
import com.zalvavel.tangandiet.ui.main.recipe.family.RecipeEditionStore
import com.zalvavel.tangandiet.utils.NetworkUtils
import java.util.Locale
import kotlin.math.abs

class RecipeFragment : BaseFragment<FragmentRecipeBinding>() {

    private var boundMealVip: Boolean? = null
    private var familyHeaderLoading = false
    private var familyHeaderResolved = false
    private var hasBoundDayContent = false
    private var hasFamilyTables = false
    private var lastEditionReconcileKey: String? = null
    private var lastKnownFamilyRole: String? = null
    private val recipeDayDisplays = mutableListOf<RecipeDayDisplay>()
    private var recipeEditionPersonal = false

    private fun showRecipePlanUi() {
        val wasPlanVisible = mBinding.layoutRecipePlan.isVisible
        mBinding.layoutRecipeCustomize.visibility = View.GONE
        mBinding.layoutFamilyNoRecipeHeader.isVisible = false
        mBinding.layoutRecipeExpiredMember.visibility = View.GONE
        mBinding.layoutRecipePlan.visibility = View.VISIBLE
        // Day tabs are hidden for the family edition while it has no tables yet
        mBinding.layoutDayTabsStickyWrap.isVisible = recipeEditionPersonal || hasFamilyTables
        mBinding.layoutHomeEntries.isVisible = true
        updateSubscriptionUi()
        updateHealthChangeBar()
        updateRiskReassessBanner(false)
        updateFastingHomeUi()
        bindPersonalizeEntryBadge()
    }

    private fun showCustomizeState(forceFamilyNoRecipe: Boolean = false) {
        // forceFamilyNoRecipe skips the expired-member check, so the family no-recipe card wins
        // over the expired state.
        if (!forceFamilyNoRecipe && (recipeEditionPersonal || !hasFamilyTables) && isExpiredFormerMemberFlag()) {
            showExpiredFormerMemberState()
            return
        }
        // The day content is hidden here, so it is marked as unbound.
        hasBoundDayContent = false
        cancelDayTabSwitchAnimation()
        mBinding.layoutRecipeCustomize.visibility = View.VISIBLE
        mBinding.layoutRecipeExpiredMember.visibility = View.GONE
        mBinding.layoutRecipePlan.visibility = View.GONE
        mBinding.layoutDayTabsStickyWrap.visibility = View.GONE
        mBinding.layoutHomeEntries.isVisible = true
        bindRecipeUpdatedLabel(null)
        bindCustomizeCardForEdition()
        updateSubscriptionUi()
        updateHealthChangeBar()
        updateRiskReassessBanner(false)
        bindPersonalizeEntryBadge()
    }

    private fun bindCustomizeCardForEdition() {
        // Returns early once the view is gone, since mBinding belongs to the view.
        if (view == null) return
        // Family edition with tables but no recipe yet uses the family variant of the card
        val familyNoRecipe = !recipeEditionPersonal && hasFamilyTables
        val density = resources.displayMetrics.density
        mBinding.layoutFamilyNoRecipeHeader.isVisible = familyNoRecipe
        mBinding.tvFamilyNoRecipeUpdated.isVisible = false
        (mBinding.layoutRecipeCustomize.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin =
            ((if (familyNoRecipe) 13f else 20f) * density).toInt()
        (mBinding.ivCustomizeHero.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin =
            ((if (familyNoRecipe) 0f else 16f) * density).toInt()
        mBinding.ivCustomizeTag.isVisible = !familyNoRecipe
        mBinding.ivCustomizeAlgorithmTag.isVisible = familyNoRecipe
        mBinding.ivCustomizeHero.setImageResource(
            if (familyNoRecipe) R.mipmap.icon_family_no_recipe_hero else R.mipmap.icon_bug,
        )
        if (familyNoRecipe) {
            mBinding.tvFamilyNoRecipeTitle.text = resolveFamilyOrPersonalPlanTitle()
            mBinding.tvCustomizeTitle.setText(R.string.recipe_family_empty_title)
            // Clears the alert drawable that the personal variant sets on the title.
            mBinding.tvCustomizeTitle.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0)
            mBinding.tvCustomizeDesc.setText(R.string.recipe_family_empty_desc)
            mBinding.tvCustomizeDesc.setTextAppearance(R.style.n_13_802D3130)
            mBinding.btnCustomizePlan.setText(R.string.recipe_family_generate_btn)
            mBinding.btnCustomizePlan.layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
            mBinding.btnCustomizePlan.setBackgroundResource(R.drawable.bg_shopping_day_confirm_btn)
            mBinding.btnCustomizePlan.isVisible = canFamilyRecipeGenerate()
        } else {
            mBinding.tvCustomizeTitle.setText(R.string.recipe_customize_title)
            mBinding.tvCustomizeTitle.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.mipmap.icon_alert_42, 0)
            mBinding.tvCustomizeDesc.setText(R.string.recipe_customize_desc)
            mBinding.tvCustomizeDesc.setTextAppearance(R.style.n_13_999999)
            mBinding.btnCustomizePlan.setText(R.string.recipe_customize_btn)
            // 220dp at density 2.75 truncates to 605px.
            mBinding.btnCustomizePlan.layoutParams.width = (density * 220f).toInt()
            mBinding.btnCustomizePlan.setBackgroundResource(R.mipmap.bg_btn_mid2)
            mBinding.btnCustomizePlan.isVisible = true
        }
        // The width was changed on layoutParams in place, so a layout pass must be requested for
        // it to apply.
        mBinding.btnCustomizePlan.requestLayout()
    }

    private fun showExpiredFormerMemberState() {
        hasBoundDayContent = false
        cancelDayTabSwitchAnimation()
        mBinding.layoutRecipeCustomize.visibility = View.GONE
        mBinding.layoutFamilyNoRecipeHeader.isVisible = false
        mBinding.layoutRecipePlan.visibility = View.GONE
        mBinding.layoutDayTabsStickyWrap.visibility = View.GONE
        mBinding.layoutRecipeExpiredMember.visibility = View.VISIBLE
        mBinding.layoutHomeEntries.isVisible = true
        bindRecipeUpdatedLabel(null)
        // Prefers the view model's countdown and falls back to the cached copy.
        val countdownTimes = getMViewModel().countdownTimes ?: CountdownTimesCacheManager.load()
        val expiresDays = countdownTimes?.effectiveSubscriptionExpiresDays ?: 0
        // The sign is dropped, so -5 and 5 both show as 5. Missing countdown data shows 0.
        mBinding.tvExpiredMemberTitle.text = getString(R.string.recipe_expired_member_title, abs(expiresDays))
        updateSubscriptionUi()
        updateHealthChangeBar()
        updateRiskReassessBanner(false)
        bindPersonalizeEntryBadge()
    }

    private fun resolveRecipeBottomState() {
        // If the plan is already showing, only the health bar is refreshed and the full plan UI is
        // not rebuilt.
        if (recipeDayDisplays.isNotEmpty()) {
            if (mBinding.layoutRecipePlan.isVisible) {
                updateHealthChangeBar()
                return
            }
            showRecipePlanUi()
            return
        }
        // A family edition with tables but no days always gets the no-recipe card, even when the
        // expired flag is set.
        if (!recipeEditionPersonal && hasFamilyTables) {
            showCustomizeState(true)
            return
        }
        if (isExpiredFormerMemberFlag()) {
            showExpiredFormerMemberState()
            return
        }
        showCustomizeState()
    }

    private fun updateSubscriptionUi() {
        // The badge stays hidden until the status has loaded. Role tracking and edition
        // reconciling below still run.
        if (!getMViewModel().subscriptionStatusLoaded) {
            mBinding.btnUpgrade.isVisible = false
        } else {
            val badgeRes = when (resolveMembershipBadgeTier()) {
                "family3" -> R.mipmap.icon_xiaojiatingban
                "family6" -> R.mipmap.icon_dajiatingban
                "personal" -> R.mipmap.icon_gerenban
                else -> R.mipmap.icon_feihuiyuan
            }
            mBinding.btnUpgrade.setImageResource(badgeRes)
            mBinding.btnUpgrade.isVisible = true
            mBinding.btnUpgrade.isClickable = true
            mBinding.btnUpgrade.isFocusable = true
        }
        // A blank role is ignored. lastKnownFamilyRole is never cleared here, so it keeps an
        // earlier value.
        val role = getMViewModel().subscriptionStatus?.role?.takeIf { it.isNotBlank() }
        if (role != null) {
            val tier = getMViewModel().subscriptionTier?.lowercase(Locale.ROOT).orEmpty()
            // Remember the role only when it belongs to a family membership
            if (tier == "family3" || tier == "family6" ||
                FamilyKinshipAdmin.isPlanAdmin(role) ||
                FamilyKinshipAdmin.isMember(role) ||
                FamilyKinshipAdmin.isGiftAdmin(role)
            ) {
                lastKnownFamilyRole = role
            }
        }
        reconcileEditionTabFromMembership()
        // The family panel is rebound only after the header is resolved and while the family
        // edition has no tables.
        if (!recipeEditionPersonal && familyHeaderResolved && !hasFamilyTables) {
            bindFamilyPanelState()
            applyEditionContentVisibility()
        }
        applyMessageEntryDot()
        updateUpdateRecipeButtonIcon()
        updateDayTabLabels()
    }

    private fun reconcileEditionTabFromMembership() {
        if (!isAdded || view == null) return
        val statusLoaded = getMViewModel().subscriptionStatusLoaded
        val familyPlanTier = getMViewModel().familyPlanTier
        // Before the status loads, VIP is inferred from familyPlanTier (3 or 6). With no tier
        // either, it returns before storing the key, so a later call still reconciles.
        val isVip = if (!statusLoaded) {
            if (familyPlanTier == null) return
            familyPlanTier == 3 || familyPlanTier == 6
        } else {
            getMViewModel().subscriptionStatus?.isVIP == true
        }
        val tier = getMViewModel().subscriptionTier
        // Only reconcile when the membership inputs have changed
        val key = "$statusLoaded|$isVip|$tier|$familyPlanTier"
        if (key == lastEditionReconcileKey) return
        lastEditionReconcileKey = key
        // A matching preference only persists the edition, and only for VIP. A differing one
        // switches the edition through selectRecipeEdition.
        val preferPersonal = RecipeEditionStore.resolvePreferredPersonal(statusLoaded, isVip, tier, familyPlanTier)
        if (preferPersonal == recipeEditionPersonal) {
            if (isVip) {
                RecipeEditionStore.setPersonalEdition(preferPersonal)
            }
        } else {
            selectRecipeEdition(preferPersonal, isVip)
        }
    }

    private fun resolveMembershipBadgeTier(): String? {
        val status = getMViewModel().subscriptionStatus ?: return null
        if (!status.isVIP) return null
        // A VIP with a blank tier gets the personal badge. A missing status or non-VIP returns
        // null, which gives the default badge.
        return getMViewModel().subscriptionTier?.takeIf { it.isNotBlank() } ?: "personal"
    }

    private fun refreshMembershipBadgeFromSubscription() {
        // When offline, the UI is refreshed from already-held state without a fetch.
        if (!NetworkUtils.isConnected()) {
            updateSubscriptionUi()
            return
        }
        getMViewModel().fetchSubscriptionStatus().observeOnce(viewLifecycleOwner) {
            if (!isAdded || view == null) return@observeOnce
            val boundVip = boundMealVip
            // A null boundMealVip means no meals were bound yet, so nothing is rebound.
            val vipChanged = boundVip != null && boundVip != getMViewModel().isVip()
            updateSubscriptionUi()
            if (vipChanged) {
                rebindCurrentDayMealsPreservingScroll()
            }
        }
    }

    private fun refreshMembershipBadgeFromFamily() {
        // Runs only in the personal edition and never while the family header is loading.
        if (!recipeEditionPersonal || familyHeaderLoading) return
        if (!NetworkUtils.isConnected()) {
            updateSubscriptionUi()
            return
        }
        getFamilyViewModel().getFamily().observeOnce(viewLifecycleOwner) { response ->
            if (!isAdded || view == null) return@observeOnce
            // A failed or null response leaves the plan tier unchanged but still refreshes the
            // subscription UI.
            if (response != null && response.isSuccess) {
                val plans = response.data?.plans
                // Null plans are treated as an empty list.
                val plan = pickFamilyActivePlan(plans ?: emptyList())
                getMViewModel().updateFamilyPlanTier(plan?.tier)
                applyFamilyPlanToHeader(plan)
            }
            updateSubscriptionUi()
        }
    }
}
