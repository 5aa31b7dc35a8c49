package com.zalvavel.tangandiet.ui.subscribe

import android.content.Intent
import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import com.bumptech.glide.Glide
import com.hjq.toast.Toaster
import com.zalvavel.tangandiet.R
import com.zalvavel.tangandiet.base.BaseActivity
import com.zalvavel.tangandiet.databinding.ActivitySubscribeBinding
import com.zalvavel.tangandiet.manager.AppSessionManager
import com.zalvavel.tangandiet.manager.UmengEventTracker
import com.zalvavel.tangandiet.models.ApiResponse
import com.zalvavel.tangandiet.models.family.FamilyPlanView
import com.zalvavel.tangandiet.models.membership.MembershipPageData
import com.zalvavel.tangandiet.ui.main.mine.ProfileData
import com.zalvavel.tangandiet.ui.subscribe.dialog.LargeToSmallMemberUi
import com.zalvavel.tangandiet.utils.NetworkUtils
import java.util.Locale

class SubscribeActivity : BaseActivity<ActivitySubscribeBinding>() {

    private var selectedEdition: SubscribeEdition = SubscribeEdition.PERSONAL
    private var selectedPeriod: String? = null
    private var isFirstSubscription = false
    private var membershipPage: MembershipPageData? = null

    private var familyPurchaseEnabled: Boolean? = null

    private var largeToSmallPlan: FamilyPlanView? = null
    private var largeToSmallRoster: List<LargeToSmallMemberUi>? = null
    private var memberLargeToSmallBlocked = false

    private var memberLargeToSmallGateResolved = false
    private lateinit var upgradeLauncher: ActivityResultLauncher<Intent>

    private enum class SubscribeUiMode {
        FIRST_PURCHASE,
        ACTIVE,
        EXPIRED
    }

    private fun continueUpgradeAfterRosterCheck() {
        val item = findSelectedPeriodItem() ?: return
        // Locale.ROOT keeps the match against the lowercase keys independent of the device
        // language.
        val action = item.action?.lowercase(Locale.ROOT) ?: ""
        // A null enabled counts as disabled, and "funded" is rejected before any other action is
        // checked.
        if (action == "funded" || item.enabled != true) return
        // The listed actions end silently, "resume" only shows a toast and "upgrade" opens the
        // upgrade screen. Any other action, including the empty string used when action is null,
        // falls through to the purchase path below.
        when (action) {
            "family", "legacy", "pending", "gate", "cross", "current", "downgrade", "shorter" -> return
            "resume" -> {
                Toaster.showShort(getString(R.string.subscribe_manage_coming_soon))
                return
            }
            "upgrade" -> {
                if (!item.isPurchasable) {
                    Toaster.showShort(getString(R.string.subscribe_purchase_disabled))
                    return
                }
                upgradeLauncher.launch(
                    SubscribeUpgradeActivity.createIntent(this, selectedEdition.catalogKey, selectedPeriod)
                )
                return
            }
        }
        if (!item.isPurchasable) {
            Toaster.showShort(getString(R.string.subscribe_purchase_disabled))
            return
        }
        // "current_version" is "standard" only in ACTIVE mode; FIRST_PURCHASE and EXPIRED both
        // report "free".
        UmengEventTracker.track(
            "event_44",
            "entrance" to "升级标准版",
            "current_version" to if (getSubscribeUiMode() == SubscribeUiMode.ACTIVE) "standard" else "free"
        )
        showPayDialog()
    }

    private fun setupAgreementText(remoteText: String? = null) {
        val targetText = getString(R.string.subscribe_pay_terms_link)
        val fullText = remoteText?.takeIf { it.isNotBlank() }
            ?: getString(R.string.subscribe_pay_terms_tip, targetText)
        val spannable = SpannableString(fullText)
        // If the localized link text is absent, for example in custom remote text, the fixed
        // Chinese title is tried next.
        var start = fullText.indexOf(targetText)
        if (start < 0) {
            start = fullText.indexOf("《服务条款》")
        }
        if (start >= 0) {
            // This checks which string was found at start, so the span covers exactly that text.
            // If neither string is present, the text is shown with no link.
            val endFixed = if (fullText.startsWith(targetText, start)) {
                start + targetText.length
            } else {
                start + "《服务条款》".length
            }
            val linkColor = getColor(R.color.login_agreement_link)
            spannable.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    SubscribeAgreementHelper.openServiceAgreement(this@SubscribeActivity)
                }

                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.isUnderlineText = false
                    ds.color = linkColor
                }
            }, start, endFixed, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        mBinding.tvAgreement.text = spannable
        // Without LinkMovementMethod the ClickableSpan never receives taps. The transparent
        // highlight removes the tap background.
        mBinding.tvAgreement.movementMethod = LinkMovementMethod.getInstance()
        mBinding.tvAgreement.highlightColor = Color.TRANSPARENT
    }

    private fun loadSubscribePage() {
        if (!NetworkUtils.isConnected()) {
            showOfflineState()
            return
        }
        showLoading()
        mViewModel.loadSubscribePage().observe(this) { result ->
            hideLoading()
            handleSubscribePageResult(result)
        }
    }

    private fun handleSubscribePageResult(result: SubscribePageLoadResult?) {
        // A null result only switches to the offline view when there is no connection. Otherwise
        // the current UI is left unchanged.
        if (result == null) {
            if (!NetworkUtils.isConnected()) showOfflineState()
            return
        }
        hideOfflineState()
        familyPurchaseEnabled = result.familyPurchaseEnabled
        handleMembershipPageResult(result.membershipPage)
    }

    private fun handleMembershipPageResult(response: ApiResponse<MembershipPageData>?) {
        response ?: return
        if (!response.isSuccess) {
            if (!NetworkUtils.isConnected()) {
                showOfflineState()
            } else {
                Toaster.showShort(response.message?.takeIf { it.isNotBlank() } ?: getString(R.string.subscribe_page_config_load_failed))
            }
            return
        }
        // A success with no data keeps the previously bound page.
        val data = response.data ?: return
        membershipPage = data
        bindMembershipPage(data)
    }

    private fun showOfflineState() {
        // This clears any loading indicator so it cannot cover the offline view.
        hideLoading()
        mBinding.layoutOffline.visibility = View.VISIBLE
        mBinding.scrollContent.visibility = View.VISIBLE
        mBinding.layoutBanner.visibility = View.VISIBLE
        mBinding.layoutStickyPlans.visibility = View.GONE
        mBinding.includeCompareSection.root.visibility = View.GONE
        mBinding.layoutBenefitsSection.visibility = View.GONE
        mBinding.layoutCheckout.visibility = View.GONE
        mBinding.btnExchange.visibility = View.GONE
        mBinding.bannerIndicator.visibility = View.GONE
        mBinding.banner.visibility = View.GONE
        mBinding.scrollContent.scrollTo(0, 0)
    }

    private fun hideOfflineState() {
        // This only acts when the offline view is showing, so repeated calls do not re-show
        // sections. The benefits section is not restored here; bindMembershipPage keeps it hidden.
        if (mBinding.layoutOffline.visibility != View.VISIBLE) return
        mBinding.layoutOffline.visibility = View.GONE
        mBinding.scrollContent.visibility = View.VISIBLE
        mBinding.layoutBanner.visibility = View.VISIBLE
        mBinding.layoutStickyPlans.visibility = View.VISIBLE
        mBinding.includeCompareSection.root.visibility = View.VISIBLE
        mBinding.layoutCheckout.visibility = View.VISIBLE
        mBinding.bannerIndicator.visibility = View.GONE
        mBinding.banner.visibility = View.GONE
    }


    private fun bindMembershipPage(page: MembershipPageData) {
        isFirstSubscription = page.neverSubscribed
        bindProfileHeader(page)
        setupAgreementText()
        applyRestoreManageVisibility(page)
        getBenefitBindings().forEach { it.root.visibility = View.GONE }
        mBinding.layoutBenefitsSection.visibility = View.GONE

        val preferred = resolvePreferredEditionOrNull()
        val fromCurrent = editionFromTierKey(page.current?.tier)
        // The numeric tier is checked before the label, and "大" is checked before "小"/"家庭", so a
        // label containing both maps to LARGE_FAMILY.
        val fromSponsor = when {
            page.sponsor?.tier == 6 -> SubscribeEdition.LARGE_FAMILY
            page.sponsor?.tier == 3 -> SubscribeEdition.SMALL_FAMILY
            page.sponsor?.tierLabel?.contains("大") == true -> SubscribeEdition.LARGE_FAMILY
            page.sponsor?.tierLabel?.contains("小") == true ||
                page.sponsor?.tierLabel?.contains("家庭") == true -> SubscribeEdition.SMALL_FAMILY
            else -> null
        }
        // Priority: preferred edition, then the current tier, then the sponsor's tier, then
        // PERSONAL.
        val initialEdition = preferred ?: fromCurrent ?: fromSponsor ?: SubscribeEdition.PERSONAL

        // Gate state from an earlier load is cleared before applyEdition, so a reload never reuses
        // a stale plan or roster. The roster becomes an empty list, not null.
        memberLargeToSmallBlocked = false
        memberLargeToSmallGateResolved = false
        largeToSmallPlan = null
        largeToSmallRoster = emptyList()
        applyEdition(initialEdition, resetSelection = true)
        applySubscribeUi()
        updatePlanBadges()
        updateCheckoutCta()
        // The member large-to-small gate is only evaluated when the page opens on SMALL_FAMILY.
        if (initialEdition == SubscribeEdition.SMALL_FAMILY) {
            evaluateMemberLargeToSmallGate(false)
        }
    }

    private fun bindProfileHeader(page: MembershipPageData) {
        // Blank values count as missing. The fallback order is page profile, ProfileData, then the
        // cached session nickname, then the placeholder.
        val nick = page.profile?.nickname?.takeIf { it.isNotBlank() }
            ?: ProfileData.nickname.takeIf { it.isNotBlank() }
            ?: AppSessionManager.cachedProfileNickname.takeIf { it.isNotBlank() }
            ?: getString(R.string.subscribe_nickname_placeholder)
        mBinding.tvUserNickname.text = nick
        val avatarModel = page.profile?.avatarUrl?.takeIf { it.isNotBlank() }
            ?: ProfileData.avatarLoadModel()
        Glide.with(this)
            .load(avatarModel)
            .placeholder(R.drawable.bg_profile_avatar_placeholder)
            .error(R.drawable.bg_profile_avatar_placeholder)
            .circleCrop()
            .into(mBinding.ivUserAvatar)
        bindEditionBadgeAndAvatarRing()
    }

    /**
     * 头像环与版本标签：依据接口 `current.tier`。
     * 家庭版成员：隐藏头像环，显示成员标签。
     */
    private fun bindEditionBadgeAndAvatarRing() {
        val isMember = isFamilyMemberAccount()
        val tier = membershipPage?.current?.tier?.lowercase()
        val hasActiveSubscription = hasDisplayableActiveSubscription()
        // An unknown or missing tier with an active subscription falls back to the personal badge.
        val badgeRes = when (tier) {
            "personal" -> R.mipmap.icon_gerenban
            "family6" -> R.mipmap.icon_dajiatingban
            "family3" -> R.mipmap.icon_xiaojiatingban
            else -> if (hasActiveSubscription) R.mipmap.icon_gerenban else null
        }
        when {
            // Without an active subscription the badge is hidden even when the tier is known.
            !hasActiveSubscription || badgeRes == null -> {
                mBinding.ivEditionBadge.visibility = View.GONE
            }
            else -> {
                mBinding.ivEditionBadge.setImageResource(badgeRes)
                mBinding.ivEditionBadge.visibility = View.VISIBLE
            }
        }

        mBinding.tvMemberRoleBadge.visibility =
            if (isMember) View.VISIBLE else View.GONE

        // Family members get the role label and no avatar ring; the return skips ring selection.
        if (isMember) {
            mBinding.viewAvatarRing.visibility = View.GONE
            return
        }

        mBinding.viewAvatarRing.visibility = View.VISIBLE
        val ringRes = when (tier) {
            "family6" -> R.drawable.bg_subscribe_avatar_ring_purple
            "family3" -> R.drawable.bg_subscribe_avatar_ring_teal
            else -> R.drawable.bg_subscribe_avatar_ring
        }
        mBinding.viewAvatarRing.setBackgroundResource(ringRes)
    }
}
