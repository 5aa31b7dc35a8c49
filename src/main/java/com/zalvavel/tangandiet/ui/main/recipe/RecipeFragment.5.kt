package com.zalvavel.tangandiet.ui.main.recipe

import android.animation.ValueAnimator
import android.graphics.Color
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.animation.Animation
import android.view.animation.PathInterpolator
import android.widget.FrameLayout
import android.widget.TextSwitcher
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.zalvavel.tangandiet.R
import com.zalvavel.tangandiet.base.BaseFragment
import com.zalvavel.tangandiet.databinding.FragmentRecipeBinding
import com.zalvavel.tangandiet.manager.CountdownTimesCacheManager
import com.zalvavel.tangandiet.models.family.FamilyPlanView
import com.zalvavel.tangandiet.models.recipe.TextLinkItem
import com.zalvavel.tangandiet.ui.main.recipe.family.FamilyKinshipAdmin
import com.zalvavel.tangandiet.ui.main.recipe.widget.FlipAnimation
import java.time.LocalDate
import java.time.OffsetDateTime
import java.time.ZoneId

class RecipeFragment : BaseFragment<FragmentRecipeBinding>() {
    private var hasFamilyPlan = false
    private var hasFamilyTables = false
    private var lastKnownFamilyRole: String? = null
    private var familyActivePlan: FamilyPlanView? = null
    private var familyPlanRole: String? = null
    private var familyEditionExpiredFromCurrent = false
    private var textLinks: List<TextLinkItem> = emptyList()
    private var textLinkIndex = 0
    private var textLinkFlipping = false
    private var textLinkSwitcherReady = false

    companion object

    /**
     * Branch order sets precedence. Expiry wins over everything, and an expired admin gets the
     * renew CTA while any other expired role gets the member actions. The "plan without table"
     * states apply only when not expired. The final branch covers having no plan at all.
     */
    private fun bindFamilyPanelState() {
        val empty = mBinding.layoutFamilyEmpty
        val isExpired = isFamilyEditionExpired()
        val showExpiredOwner = isExpired && isFamilyExpiredOwnerRole()
        val showExpiredMember = isExpired && !showExpiredOwner
        val hasPlanWithoutTable = !isExpired && hasFamilyPlan && !hasFamilyTables
        val showCreateTable = hasPlanWithoutTable && isFamilyPlanCreatorRole()
        val showMemberEmpty = hasPlanWithoutTable && !isFamilyPlanCreatorRole()
        if (showExpiredOwner) {
            empty.tvFamilyEmptyTitle.setText(R.string.recipe_family_expired_owner_title)
            empty.tvFamilyEmptyDesc.setText(R.string.recipe_family_empty_desc)
            empty.btnFamilyOpen.setText(R.string.recipe_family_expired_owner_cta)
            empty.btnFamilyOpen.visibility = View.VISIBLE
            empty.layoutFamilyExpiredMemberActions.visibility = View.GONE
        } else if (showExpiredMember) {
            empty.tvFamilyEmptyTitle.setText(R.string.recipe_family_expired_member_title)
            empty.tvFamilyEmptyDesc.setText(R.string.recipe_family_expired_member_desc)
            empty.btnFamilyOpen.visibility = View.GONE
            empty.layoutFamilyExpiredMemberActions.visibility = View.VISIBLE
        } else if (showCreateTable) {
            empty.tvFamilyEmptyTitle.setText(R.string.recipe_family_table_title)
            empty.tvFamilyEmptyDesc.setText(R.string.recipe_family_table_desc)
            empty.btnFamilyOpen.setText(R.string.recipe_family_table_cta)
            empty.btnFamilyOpen.visibility = View.VISIBLE
            empty.layoutFamilyExpiredMemberActions.visibility = View.GONE
        } else if (showMemberEmpty) {
            empty.tvFamilyEmptyTitle.setText(R.string.recipe_family_member_no_table_title)
            empty.tvFamilyEmptyDesc.setText(R.string.recipe_family_member_no_table_desc)
            empty.btnFamilyOpen.visibility = View.GONE
            empty.layoutFamilyExpiredMemberActions.visibility = View.GONE
        } else {
            empty.tvFamilyEmptyTitle.setText(R.string.recipe_family_empty_title)
            empty.tvFamilyEmptyDesc.setText(R.string.recipe_family_empty_desc)
            empty.btnFamilyOpen.setText(R.string.recipe_family_empty_cta)
            empty.btnFamilyOpen.visibility = View.VISIBLE
            empty.layoutFamilyExpiredMemberActions.visibility = View.GONE
        }
        empty.ivFamilyExpiredHero.visibility = View.GONE
        empty.lottieFamilyEmpty.visibility = View.VISIBLE
        empty.root.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.mine_page_bg))
        // The plan-without-table states use the "has_member" asset; every other state, including
        // expired, uses "no_member".
        val newAnim = if (hasPlanWithoutTable) "has_member.json" else "no_member.json"
        val lottie = empty.lottieFamilyEmpty
        // Only reload the animation when the asset actually changes.
        if (lottie.tag as? String != newAnim) {
            lottie.cancelAnimation()
            lottie.tag = newAnim
            lottie.setAnimation(newAnim)
            lottie.progress = 0f
        }
    }

    private fun isFamilyPlanCreatorRole(): Boolean {
        return FamilyKinshipAdmin.isPlanAdmin(resolveFamilyEditionRole())
    }

    /**
     * Two sides are checked. Non-admin members rely on the countdown subscription state, while the
     * admin side relies on the former-member flag. Both sides also count the current-edition flag
     * and the plan's own expiry date.
     */
    private fun isFamilyEditionExpired(): Boolean {
        return if (isFamilyMemberSideForExpiredEmpty()) {
            isExpiredFormerFamilyMemberByCountdown() ||
                familyEditionExpiredFromCurrent ||
                isFamilyPlanPastExpiry(familyActivePlan)
        } else {
            isExpiredFormerMemberFlag() ||
                familyEditionExpiredFromCurrent ||
                isFamilyPlanPastExpiry(familyActivePlan)
        }
    }

    private fun isExpiredFormerMemberFlag(): Boolean {
        // The view model value is preferred. The cache is only a fallback, and if both are absent
        // the result is false.
        val times = getMViewModel().countdownTimes ?: CountdownTimesCacheManager.load()
        return times?.isExpiredFormerMember() == true
    }

    private fun isExpiredFormerFamilyMemberByCountdown(): Boolean {
        if (!isFamilyMemberSideForExpiredEmpty()) return false
        // With no countdown data from either source, the member is never treated as expired.
        val times = getMViewModel().countdownTimes ?: CountdownTimesCacheManager.load() ?: return false
        return times.isFamilySubscriptionExpiredOrAbsent()
    }

    /**
     * An admin role always counts as the owner side, even if the active plan reports a non-admin
     * role.
     */
    private fun isFamilyMemberSideForExpiredEmpty(): Boolean {
        if (isFamilyExpiredOwnerRole()) return false
        val role = resolveFamilyEditionRole()
        if (FamilyKinshipAdmin.isMember(role)) return true
        familyActivePlan?.let { plan ->
            if (!FamilyKinshipAdmin.isPlanAdmin(plan.role)) return true
        }
        return hasFamilyPlan && !isFamilyPlanCreatorRole()
    }

    /**
     * Sources are tried in order: the current plan role, then the last known role, then the
     * subscription status. The first one that normalizes to non-null is used.
     */
    private fun resolveFamilyEditionRole(): String? {
        return FamilyKinshipAdmin.normalizeRole(familyPlanRole)
            ?: FamilyKinshipAdmin.normalizeRole(lastKnownFamilyRole)
            ?: FamilyKinshipAdmin.normalizeRole(getMViewModel().subscriptionStatus?.role)
    }

    private fun isFamilyExpiredOwnerRole(): Boolean {
        return FamilyKinshipAdmin.isPlanAdmin(resolveFamilyEditionRole())
    }

    /**
     * The expiry instant is converted to an Asia/Shanghai calendar day, and only a later day
     * counts as past. For example, 20:00 UTC is already the next day at UTC+8. The expiry day
     * itself is never past. A blank or unparseable value yields false.
     */
    private fun isFamilyPlanPastExpiry(plan: FamilyPlanView?): Boolean {
        val raw = plan?.expiresAt?.trim().orEmpty()
        if (raw.isEmpty()) return false
        return runCatching {
            val zone = ZoneId.of("Asia/Shanghai")
            val expiresDate = OffsetDateTime.parse(raw)
                .atZoneSameInstant(zone)
                .toLocalDate()
            LocalDate.now(zone).isAfter(expiresDate)
        }.getOrDefault(false)
    }

    private fun playFamilyPanelLottie() {
        val lottie = mBinding.layoutFamilyEmpty.lottieFamilyEmpty
        if (!lottie.isAnimating) lottie.playAnimation()
    }

    private fun pauseFamilyPanelLottie() {
        val lottie = mBinding.layoutFamilyEmpty.lottieFamilyEmpty
        if (lottie.isAnimating) lottie.pauseAnimation()
    }

    private fun setupTextLinks() {
        ensureTextLinkSwitcher()
        mBinding.layoutTextLink.clipToOutline = true
        mBinding.layoutTextLink.setOnClickListener {
            openCurrentTextLink()
        }
        loadTextLinks()
    }

    private fun ensureTextLinkSwitcher() {
        // ViewSwitcher accepts at most two children, so the factory must be set only once per
        // switcher.
        if (textLinkSwitcherReady) return
        mBinding.switcherTextLink.setFactory {
            TextView(requireContext()).apply {
                layoutParams = FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT
                )
                gravity = Gravity.CENTER_VERTICAL
                maxLines = 1
                ellipsize = TextUtils.TruncateAt.END
                includeFontPadding = false
                setTextAppearance(R.style.n_13_2D3130)
                setTextColor(Color.parseColor("#1E7A57"))
            }
        }
        textLinkSwitcherReady = true
    }

    private fun loadTextLinks() {
        getMViewModel().fetchTextLinks().observe(viewLifecycleOwner) { list: List<TextLinkItem>? ->
            cancelTextLinkFlip()
            textLinks = list.orEmpty()
            textLinkIndex = 0
            // The strip is hidden when the list is empty or null. The auto-scroll restart still
            // runs in that case.
            mBinding.layoutTextLink.visibility = if (textLinks.isNotEmpty()) View.VISIBLE else View.GONE
            if (textLinks.isNotEmpty()) {
                bindCurrentTextLink(animated = false)
            }
            restartTextLinkAutoScroll()
        }
    }

    private fun bindCurrentTextLink(animated: Boolean = false) {
        // Text is trimmed and cut to 80 characters. The animated path shows the next item, not the
        // one at the current index.
        val item = textLinks.getOrNull(textLinkIndex) ?: return
        val content = item.text.trim().take(80)
        ensureTextLinkSwitcher()
        if (!animated) {
            mBinding.switcherTextLink.setCurrentText(content)
            return
        }
        flipToNextTextLink()
    }

    private fun flipToNextTextLink() {
        // A single item never flips. While a flip is running, new requests are dropped rather than
        // queued.
        if (!isAdded || view == null || textLinks.size <= 1 || textLinkFlipping) return
        ensureTextLinkSwitcher()
        val switcher = mBinding.switcherTextLink
        val nextIndex = (textLinkIndex + 1) % textLinks.size
        val nextContent = textLinks[nextIndex].text.trim().take(80)
        // With system animations off, the index advances immediately. Otherwise it advances only
        // when the in-animation ends.
        if (!ValueAnimator.areAnimatorsEnabled()) {
            textLinkIndex = nextIndex
            switcher.setCurrentText(nextContent)
            return
        }
        // The flip pivots on the switcher's size, so wait for layout if it isn't measured yet.
        if (switcher.width == 0 || switcher.height == 0) {
            switcher.post { startTextLinkFlip(switcher, nextContent, nextIndex) }
            return
        }
        startTextLinkFlip(switcher, nextContent, nextIndex)
    }

    private fun startTextLinkFlip(switcher: TextSwitcher, nextContent: String, nextIndex: Int) {
        // This is re-checked because the call may arrive via post() after the view is gone.
        if (!isAdded || view == null) return
        applyTextLinkFlipAnimations(
            viewWidth = switcher.width.coerceAtLeast(1),
            viewHeight = switcher.height.coerceAtLeast(1)
        )
        textLinkFlipping = true
        // The listener detaches itself on end so a later setText does not re-run this commit.
        switcher.inAnimation?.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation?) = Unit

            override fun onAnimationRepeat(animation: Animation?) = Unit

            override fun onAnimationEnd(animation: Animation?) {
                switcher.inAnimation?.setAnimationListener(null)
                textLinkIndex = nextIndex
                textLinkFlipping = false
            }
        })
        switcher.setText(nextContent)
    }

    private fun applyTextLinkFlipAnimations(viewWidth: Int, viewHeight: Int) {
        // The outgoing text turns 0° to -90° while the incoming text turns 90° to 0°. Both run 950
        // ms with the same curve, so they meet edge-on at the midpoint.
        val centerX = viewWidth / 2f
        val centerY = viewHeight / 2f
        val flipDepth = viewHeight * 0.95f
        val interpolator = PathInterpolator(0.58f, 0.04f, 0.30f, 1.0f)

        mBinding.switcherTextLink.outAnimation = FlipAnimation(
            0f,
            -90f,
            centerX,
            centerY,
            0.78f,
            FlipAnimation.ScaleType.SCALE_DOWN,
            flipDepth,
            -6f
        ).apply {
            setDirection(0)
            duration = 950L
            this.interpolator = interpolator
            fillAfter = false
        }
        mBinding.switcherTextLink.inAnimation = FlipAnimation(
            90f,
            0f,
            centerX,
            centerY,
            0.78f,
            FlipAnimation.ScaleType.SCALE_UP,
            flipDepth,
            -6f
        ).apply {
            setDirection(0)
            duration = 950L
            this.interpolator = interpolator
            fillAfter = false
        }
    }

    private fun cancelTextLinkFlip() {
        // The flag is cleared even when the view is gone, so the next flip is not blocked forever.
        textLinkFlipping = false
        if (view == null) return
        val switcher = mBinding.switcherTextLink
        switcher.inAnimation?.let {
            // The listener is removed before cancel so the cancelled flip never advances the
            // index.
            it.setAnimationListener(null)
            it.cancel()
        }
        switcher.outAnimation?.cancel()
        repeat(switcher.childCount) { index ->
            switcher.getChildAt(index).clearAnimation()
        }
    }

}
