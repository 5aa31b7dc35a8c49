package com.zalvavel.tangandiet.ui.subscribe

import android.view.View
import androidx.lifecycle.lifecycleScope
import com.hjq.toast.Toaster
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.zalvavel.tangandiet.R
import com.zalvavel.tangandiet.base.BaseActivity
import com.zalvavel.tangandiet.databinding.ActivitySubscribeBinding
import com.zalvavel.tangandiet.databinding.ItemSubscribePlanBinding
import com.zalvavel.tangandiet.models.family.FamilyMemberView
import com.zalvavel.tangandiet.models.family.FamilyPlanView
import com.zalvavel.tangandiet.models.membership.MembershipPageData
import com.zalvavel.tangandiet.models.membership.MembershipPeriodItem
import com.zalvavel.tangandiet.models.membership.MembershipTierCard
import com.zalvavel.tangandiet.ui.main.recipe.family.FamilyMemberRole
import com.zalvavel.tangandiet.ui.subscribe.dialog.LargeToSmallMemberUi
import com.zalvavel.tangandiet.ui.subscribe.dialog.SubscribeLargeToSmallDeleteConfirmDialog
import com.zalvavel.tangandiet.ui.subscribe.dialog.SubscribeLargeToSmallLockSheet
import com.zalvavel.tangandiet.utils.NetworkUtils
import java.util.Locale
import kotlinx.coroutines.launch

/**
 * 会员订阅页。
 */
class SubscribeActivity : BaseActivity<ActivitySubscribeBinding>() {

    // 套餐
    private var selectedEdition: SubscribeEdition? = null
    private var selectedPeriod: String? = null
    
    // 订阅状态
    private var membershipPage: MembershipPageData? = null
    
    private var largeToSmallRoster: List<LargeToSmallMemberUi>? = null
    private var largeToSmallLockPopup: BasePopupView? = null
    private var largeToSmallPlan: FamilyPlanView? = null

    private fun mapLargeToSmallMember(
        member: FamilyMemberView,
        selfId: String?,
        ownerId: String?,
        selfLabel: String
    ): LargeToSmallMemberUi? {
        // A member with a missing or blank id is skipped; the caller gets null.
        val userId = member.userId?.trim()?.takeIf { it.isNotBlank() } ?: return null
        // A member counts as self if the id matches selfId or ownerId, the relationship is "self"
        // in any case, or the trimmed label equals selfLabel.
        val isSelf = (selfId != null && userId == selfId) ||
                (ownerId != null && userId == ownerId) ||
                member.relationship.equals("self", ignoreCase = true) ||
                member.relationshipLabel?.trim() == selfLabel
        val primaryLabel = when {
            isSelf -> selfLabel
            // Label order is relationship label, then nickname, then selfLabel when both are
            // blank.
            !member.relationshipLabel?.trim().isNullOrBlank() -> member.relationshipLabel!!.trim()
            !member.nickname?.trim().isNullOrBlank() -> member.nickname!!.trim()
            else -> selfLabel
        }
        // A member with no phone is treated as virtual even when the virtual flag is not set.
        val isVirtual = member.virtual == true || member.phone.isNullOrBlank()
        val age = member.age?.takeIf { it > 0 }?.let { getString(R.string.subscribe_large_to_small_age, it) }
        val phoneMasked = member.phone?.trim()?.takeIf { it.isNotBlank() }?.let { maskPhone(it) }
        val ageOrVirtual = if (isVirtual) {
            getString(R.string.subscribe_large_to_small_local_member)
        } else {
            phoneMasked?.let { getString(R.string.subscribe_large_to_small_phone_format, it) }
        }
        // Self uses its profile text when present. Others, and self without one, join the age and
        // phone parts with "｜". This gives an empty string when both parts are null.
        val descriptionParts = if (isSelf) {
            member.profileText?.trim()?.takeIf { it.isNotBlank() }
                ?: listOfNotNull(age, ageOrVirtual).joinToString("｜")
        } else {
            listOfNotNull(age, ageOrVirtual).joinToString("｜")
        }
        val dialogMeta = when {
            isVirtual -> getString(R.string.subscribe_large_to_small_local_member)
            phoneMasked != null -> getString(R.string.subscribe_large_to_small_phone_format_full, phoneMasked)
            else -> ""
        }
        return LargeToSmallMemberUi(
            userId = userId,
            primaryLabel = primaryLabel,
            description = descriptionParts,
            dialogMeta = dialogMeta,
            avatarResId = FamilyMemberRole.avatarRes(
                relationship = member.relationship,
                relationshipLabel = member.relationshipLabel,
                gender = member.gender,
                nickname = member.nickname
            ),
            isSelf = isSelf,
            isVirtual = isVirtual
        )
    }

    private fun maskPhone(phone: String): String {
        val digits = phone.filter { it.isDigit() }
        // Fewer than 7 digits returns the input unchanged. Otherwise non-digits are dropped first,
        // so "138-1234-5678" becomes "138****5678".
        if (digits.length < 7) return phone
        return digits.take(3) + "****" + digits.takeLast(4)
    }

    private fun showLargeToSmallLockSheet(members: List<LargeToSmallMemberUi>) {
        // Stops a second sheet from stacking on one that is still showing.
        if (largeToSmallLockPopup?.isShow == true) return
        val view = SubscribeLargeToSmallLockSheet(this, members)
        view.setOnConfirmDelete(object : Function1<List<LargeToSmallMemberUi>, Unit> {
            override fun invoke(selected: List<LargeToSmallMemberUi>) {
                showLargeToSmallDeleteConfirm(view, selected)
            }
        })
        val popup = XPopup.Builder(this)
            .enableDrag(false)
            .asCustom(view)
        popup.show()
        largeToSmallLockPopup = popup
    }

    private fun showLargeToSmallDeleteConfirm(
        sheet: SubscribeLargeToSmallLockSheet,
        selected: List<LargeToSmallMemberUi>
    ) {
        // An empty selection opens no confirm dialog.
        if (selected.isEmpty()) return
        val dialog = SubscribeLargeToSmallDeleteConfirmDialog(this, selected)
        dialog.setOnConfirm {
            deleteLargeToSmallMembers(selected) {
                sheet.dismiss()
                largeToSmallLockPopup = null
                largeToSmallRoster = emptyList()
                largeToSmallPlan = null
                Toaster.showShort(R.string.subscribe_large_to_small_delete_success)
            }
        }
        XPopup.Builder(this)
            .dismissOnTouchOutside(false)
            .asCustom(dialog)
            .show()
    }

    private fun deleteLargeToSmallMembers(
        selected: List<LargeToSmallMemberUi>,
        onSuccess: () -> Unit
    ) {
        // When offline, only a toast is shown; no loading dialog and no requests.
        if (!NetworkUtils.isConnected()) {
            Toaster.showShort(R.string.server_connection_abnormal)
            return
        }
        showLoading()
        lifecycleScope.launch {
            try {
                // Deletes run one at a time. The first failure shows a toast and returns, skipping
                // onSuccess and the reload. Members already deleted before that failure stay
                // deleted.
                for (item in selected) {
                    FamilyRepository.delete(item.userId)
                        .getOrElse { ex ->
                            Toaster.showShort(
                                getString(
                                    R.string.subscribe_large_to_small_delete_failed_one,
                                    item.primaryLabel ?: item.userId,
                                    ex.message ?: getString(R.string.unknown)
                                )
                            )
                            dismissLoading()
                            return@launch
                        }
                }
                dismissLoading()
                onSuccess()
                // These run after onSuccess, so the roster ends up null rather than the empty list
                // onSuccess set, before the page reloads.
                largeToSmallPlan = null
                largeToSmallRoster = null
                loadMembership(showLoadingDialog = false)
            } catch (ex: Throwable) {
                dismissLoading()
                Toaster.showShort(
                    getString(
                        R.string.subscribe_large_to_small_delete_failed_generic,
                        ex.message ?: getString(R.string.unknown)
                    )
                )
            }
        }
    }

    private fun applyRestoreManageVisibility(page: MembershipPageData) {
        val showRestore = page.showRestorePurchase == true
        val showManage = page.showManageSubscription == true
        mBinding.tvRestorePurchase.visibility = if (showRestore) View.VISIBLE else View.GONE
        mBinding.tvManageSubscription.visibility = if (showManage) View.VISIBLE else View.GONE
        // The divider shows only when both links are visible.
        mBinding.tvRestoreManageDivider.visibility =
            if (showRestore && showManage) View.VISIBLE else View.GONE
    }
    
    private fun bindPlansForEdition(edition: SubscribeEdition, resetSelection: Boolean) {
        val periods = currentTierCard(edition)?.periods.orEmpty()
        // Keys are normalized periods. If two items normalize to the same key, associateBy keeps
        // the last one.
        val periodMap = periods.associateBy { normalizePeriod(it.period.orEmpty()) }

        planBindings.forEach { (period, planBinding) ->
            val item = periodMap[period]
            if (item != null) {
                planBinding.root.visibility = View.VISIBLE
                bindPeriodItem(planBinding, item)
            } else {
                planBinding.root.visibility = View.GONE
            }
        }

        // With no server periods, the default plans are set up and every card is shown.
        if (periods.isEmpty()) {
            setupPlans()
            planBindings.values.forEach { it.root.visibility = View.VISIBLE }
        }
        
        val selectedItem = periodMap[selectedPeriod]
        // The current selection is kept only while its card is visible and selectable. When
        // periods are empty, visibility alone decides.
        val selectedVisible = planBindings[selectedPeriod]?.root?.visibility == View.VISIBLE &&
            (periods.isEmpty() || canSelectPeriod(selectedItem))
        if (resetSelection || !selectedVisible) {
            selectedPeriod = resolveFirstVisiblePeriod(periods)
        }
    }

    /**
     * Fallback order: the first visible, selectable card in planBindings order, then the first
     * server period, then "month".
     */
    private fun resolveFirstVisiblePeriod(periods: List<MembershipPeriodItem>): String {
        val periodMap = periods.associateBy { normalizePeriod(it.period.orEmpty()) }
        return planBindings.entries
            .firstOrNull { (period, planBinding) ->
                if (planBinding.root.visibility != View.VISIBLE) return@firstOrNull false
                val item = periodMap[period]
                periods.isEmpty() || canSelectPeriod(item)
            }
            ?.key
            ?: periods.firstOrNull()?.let { normalizePeriod(it.period.orEmpty()) }
            ?: "month"
    }

    private fun canSelectPeriod(item: MembershipPeriodItem?): Boolean {
        // A period with no server item counts as selectable.
        if (item == null) return true
        if (item.isPurchasable == true) return true
        return when (item.action?.lowercase(Locale.ROOT)) {
            "family", "funded", "legacy", "pending", "gate", "cross", "current", "downgrade" -> true
            else -> false
        }
    }

    /**
     * This mirrors canSelectPeriod, except a null item is never dimmed. Both action lists must
     * stay the same.
     */
    private fun shouldDimPeriodCard(item: MembershipPeriodItem?): Boolean {
        if (item == null || item.isPurchasable == true) return false
        return when (item.action?.lowercase(Locale.ROOT)) {
            "family", "funded", "legacy", "pending", "gate", "cross", "current", "downgrade" -> false
            else -> true
        }
    }

    /**
     * The default argument throws if no edition has been selected yet.
     */
    private fun currentTierCard(edition: SubscribeEdition = selectedEdition!!): MembershipTierCard? {
        return membershipPage?.tierByKey(edition.catalogKey)
    }

    private fun currentPeriodItems(): List<MembershipPeriodItem> = currentTierCard()?.periods.orEmpty()

    private fun applySubscribeUi() {
      mBinding.layoutUpgradeHeader.visibility = View.GONE
      mBinding.layoutRenewalHeader.visibility = View.GONE
      mBinding.tvSubscriptionExpiry.visibility = View.GONE
      mBinding.tvSocialProof.visibility = View.GONE
        bindMemberStatusLine()
        bindEditionBadgeAndAvatarRing()
        mBinding.layoutBenefitsSection.visibility = View.GONE
        updateCheckoutCta()
    }
}
