package com.zalvavel.tangandiet.ui.main.recipe

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.animation.Interpolator
import android.view.animation.PathInterpolator
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import com.dylanc.longan.doOnClick
import com.dylanc.longan.topActivity
import com.hjq.toast.Toaster
import com.lxj.xpopup.XPopup
import com.zalvavel.tangandiet.R
import com.zalvavel.tangandiet.base.BaseActivity
import com.zalvavel.tangandiet.base.BaseFragment
import com.zalvavel.tangandiet.databinding.FragmentRecipeBinding
import com.zalvavel.tangandiet.manager.CurrentRecipeCacheManager
import com.zalvavel.tangandiet.models.ApiResponse
import com.zalvavel.tangandiet.models.recipe.IntermittentFastingStatus
import com.zalvavel.tangandiet.ui.main.recipe.dialog.RemedyDayDialog
import com.zalvavel.tangandiet.ui.main.recipe.fasting.FastingCooldownDialog
import com.zalvavel.tangandiet.ui.main.recipe.fasting.FastingIntroDialog
import com.zalvavel.tangandiet.ui.main.recipe.fasting.FastingIntroPrefs
import com.zalvavel.tangandiet.ui.main.recipe.fasting.FastingPendingStartStore
import com.zalvavel.tangandiet.ui.main.recipe.fasting.FastingRescueDayHelper
import com.zalvavel.tangandiet.ui.main.recipe.fasting.FastingStartTimeActivity
import com.zalvavel.tangandiet.ui.main.recipe.fasting.IntermittentFastingStore
import com.zalvavel.tangandiet.utils.NetworkUtils

class RecipeFragment : BaseFragment<FragmentRecipeBinding>() {

    private var selectedDayIndex = 0
    private var rescueCelebrateAnimator: AnimatorSet? = null
    private val fastingTickHandler = Handler(Looper.getMainLooper())
    private val fastingTickRunnable = object : Runnable {
        override fun run() {
            // A posted tick can outlive the view, so binding is skipped once the fragment is
            // detached or its view is gone.
            if (!isAdded || view == null) return
            bindFastingHomeCard(IntermittentFastingStore.status)
            // Reschedules itself only while a session exists and the fragment is resumed and
            // visible; otherwise the loop stops until the UI is updated again.
            if (IntermittentFastingStore.status?.session != null && isResumed && !isHidden) {
                fastingTickHandler.postDelayed(this, 1000)
            }
        }
    }

    // Handles the response of starting a rescue day: success plays the celebration, 403 leads to the subscription.
    private fun submitRescueDayResult(
        activity: BaseActivity?,
        fragment: RecipeFragment,
        dialog: RemedyDayDialog,
        response: ApiResponse<*>?,
    ) {
        // Loading is hidden before the attachment check, so it never stays on screen after the
        // fragment detaches.
        activity?.hideLoading()
        if (!fragment.isAdded) return
        when {
            response?.isSuccess == true -> {
                if (dialog.isShow) dialog.dismiss()
                fragment.playRescueCelebrate()
                fragment.refreshCurrentRecipeAfterPrep(emptyMap())
            }

            response?.code == 403 -> {
                if (dialog.isShow) dialog.dismiss()
                fragment.openRemedySubscribe()
            }

            else -> {
                // On failure the dialog stays open with submission re-enabled, so the user can
                // retry.
                if (dialog.isShow) dialog.setSubmitting(false)
                Toaster.showShort(
                    response?.message?.takeIf { it.isNotBlank() }
                        ?: fragment.getString(R.string.remedy_day_start_failed)
                )
            }
        }
    }

    private fun playRescueCelebrate() {
        val activity = activity ?: return
        if (view == null) return
        // Cancelling runs the old set's end listener, which hides the overlay and resets the
        // views, so the start values below must be applied after this call.
        rescueCelebrateAnimator?.cancel()
        val overlay = activity.findViewById<View>(R.id.layout_rescue_celebrate) ?: return
        val mask = activity.findViewById<View>(R.id.view_rescue_mask) ?: return
        val title = activity.findViewById<View>(R.id.iv_rescue_title) ?: return
        val decoLeft = activity.findViewById<View>(R.id.iv_rescue_deco_left) ?: return
        val decoRight = activity.findViewById<View>(R.id.iv_rescue_deco_right) ?: return

        val density = resources.displayMetrics.density
        // Converts 24 dp to pixels. At density 3 this is 72 px, and the exit slide of 2.2× reaches
        // 158.4 px.
        val slideDp = 24f * density
        val easeOut = PathInterpolator(0.22f, 0.8f, 0.28f, 1f)
        val easeIn = PathInterpolator(0.4f, 0f, 0.2f, 1f)

        overlay.bringToFront()
        mask.alpha = 0f
        title.alpha = 0f
        title.scaleX = 0.9f
        title.scaleY = 0.9f
        decoLeft.alpha = 0f
        decoLeft.translationX = -slideDp
        decoRight.alpha = 0f
        decoRight.translationX = slideDp
        overlay.visibility = View.VISIBLE

        val maskIn = ObjectAnimator.ofFloat(mask, View.ALPHA, 0f, 1f).apply {
            duration = 380L
            interpolator = easeOut
        }
        val titleIn = playRescueCelebrateFadeScale(
            target = title,
            fromAlpha = 0f,
            toAlpha = 1f,
            fromScale = 0.9f,
            toScale = 1.0f,
            duration = 500L,
            startDelay = 40L,
            interpolator = easeOut,
        )
        val leftIn = playRescueCelebrateFadeScale(
            target = decoLeft,
            fromAlpha = 0f,
            toAlpha = 1f,
            fromScale = 1f,
            toScale = 1f,
            fromTranslation = -slideDp,
            toTranslation = 0f,
            duration = 500L,
            startDelay = 80L,
            interpolator = easeOut,
        )
        val rightIn = playRescueCelebrateFadeScale(
            target = decoRight,
            fromAlpha = 0f,
            toAlpha = 1f,
            fromScale = 1f,
            toScale = 1f,
            fromTranslation = slideDp,
            toTranslation = 0f,
            duration = 500L,
            startDelay = 80L,
            interpolator = easeOut,
        )
        val titleOut = playRescueCelebrateFadeScale(
            target = title,
            fromAlpha = 1f,
            toAlpha = 0f,
            fromScale = 1f,
            toScale = 1.06f,
            duration = 700L,
            startDelay = 2000L,
            interpolator = easeIn,
        )
        val leftOut = playRescueCelebrateFadeScale(
            target = decoLeft,
            fromAlpha = 1f,
            toAlpha = 0f,
            fromScale = 1f,
            toScale = 1f,
            fromTranslation = 0f,
            toTranslation = -slideDp * 2.2f,
            duration = 700L,
            startDelay = 2000L,
            interpolator = easeIn,
        )
        val rightOut = playRescueCelebrateFadeScale(
            target = decoRight,
            fromAlpha = 1f,
            toAlpha = 0f,
            fromScale = 1f,
            toScale = 1f,
            fromTranslation = 0f,
            toTranslation = slideDp * 2.2f,
            duration = 700L,
            startDelay = 2000L,
            interpolator = easeIn,
        )
        val maskOut = ObjectAnimator.ofFloat(mask, View.ALPHA, 1f, 0f).apply {
            duration = 480L
            // Timeline: the title enters at 40–540 ms and the decorations at 80–580 ms. All three
            // leave at 2000–2700 ms, and the mask fades at 2420–2900 ms, so the mask is the last
            // to clear.
            startDelay = 2420L
            interpolator = easeIn
        }

        rescueCelebrateAnimator = AnimatorSet().apply {
            playTogether(
                maskIn,
                titleIn,
                leftIn,
                rightIn,
                titleOut,
                leftOut,
                rightOut,
                maskOut,
            )
            // Hides the overlay and resets the views once the celebration ends.
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    overlay.visibility = View.GONE
                    mask.alpha = 0f
                    title.alpha = 0f
                    // Scale returns to 1, not 0.9; the next play reapplies its own start values.
                    title.scaleX = 1f
                    title.scaleY = 1f
                    decoLeft.alpha = 0f
                    decoLeft.translationX = 0f
                    decoRight.alpha = 0f
                    decoRight.translationX = 0f
                    // An older set's end can arrive after a newer set was assigned; the identity
                    // check keeps that late callback from clearing the newer one.
                    if (rescueCelebrateAnimator === animation) {
                        rescueCelebrateAnimator = null
                    }
                }
            })
        }
        // Starting is deferred one frame so the overlay, just made visible, has been laid out; the
        // title's real width and height then give a centred pivot.
        overlay.post {
            if (view == null) return@post
            title.pivotX = title.width / 2f
            title.pivotY = title.height / 2f
            rescueCelebrateAnimator?.start()
        }
    }

    private fun playRescueCelebrateFadeScale(
        target: View,
        fromAlpha: Float,
        toAlpha: Float,
        fromScale: Float,
        toScale: Float,
        fromTranslation: Float? = null,
        toTranslation: Float? = null,
        duration: Long,
        startDelay: Long,
        interpolator: Interpolator,
    ): AnimatorSet {
        val animators = mutableListOf<Animator>(
            ObjectAnimator.ofFloat(target, View.ALPHA, fromAlpha, toAlpha),
            ObjectAnimator.ofFloat(target, View.SCALE_X, fromScale, toScale),
            ObjectAnimator.ofFloat(target, View.SCALE_Y, fromScale, toScale),
        )
        // Translation is animated only when both ends are given; otherwise translationX is left
        // untouched.
        if (fromTranslation != null && toTranslation != null) {
            animators += ObjectAnimator.ofFloat(
                target,
                View.TRANSLATION_X,
                fromTranslation,
                toTranslation,
            )
        }
        // Duration, delay and interpolator set on the set apply to every child, so all properties
        // move in step.
        return AnimatorSet().apply {
            playTogether(animators)
            this.duration = duration
            this.startDelay = startDelay
            this.interpolator = interpolator
        }
    }

    private fun setupFastingHomeCardListeners() {
        val card = mBinding.layoutFastingCard
        card.btnFastingQuit.doOnClick(1000) {
            // The same button completes the fast once the completed layout shows; otherwise it
            // asks to confirm quitting.
            if (card.layoutFastingCompleted.isVisible) {
                completeFasting()
            } else {
                confirmQuitFasting()
            }
        }
        card.ivFastingBadgeInfo.setOnClickListener {
            showReferenceTip(card.ivFastingBadgeInfo, R.string.fasting_badge_reference_tip)
        }
        card.btnFastingPrimary.doOnClick(1000) {
            when (card.btnFastingPrimary.tag) {
                "finish_early" -> finishEarlyFasting()
                "start_eating" -> {
                    // A stored pending start takes priority over starting at the current clock
                    // time.
                    if (FastingPendingStartStore.peek() != null) {
                        startPendingFasting(manual = true)
                    } else {
                        startFastingWithCurrentClock()
                    }
                }
            }
        }
        card.btnFastingComplete.doOnClick(1000) {
            completeFasting()
        }
    }

    private fun openFastingEntry() {
        if (!NetworkUtils.isConnected()) {
            Toaster.showShort(R.string.server_connection_abnormal)
            return
        }
        val activity = this.activity as? BaseActivity ?: return
        activity.showLoading()
        mViewModel.getIntermittentFasting(fastingGroupId()).observeOnce(viewLifecycleOwner) { response ->
            activity.hideLoading()
            if (!isAdded) return@observeOnce
            val status = response?.data
            if (response?.isSuccess != true || status == null) {
                Toaster.showShort(response?.message?.takeIf { it.isNotBlank() } ?: getString(R.string.fasting_action_failed))
                return@observeOnce
            }
            // The card is refreshed from the fresh status before routing, so it matches whatever
            // screen follows.
            updateFastingHomeUi(status)
            routeFastingEntry(status)
        }
    }

    private fun routeFastingEntry(status: IntermittentFastingStatus) {
        // Order matters. Unavailability wins. An active or pending session goes to the plan before
        // any cooldown check, so a running fast is never blocked by a cooldown.
        when {
            // Only an explicit false hides the entry; a null flag falls through.
            status.buttonVisible == false -> {
                Toaster.showShort(R.string.fasting_unavailable)
            }

            status.session != null || FastingPendingStartStore.peek() != null -> {
                IntermittentFastingStore.markScrollDayTabsToSticky()
                maybeScrollDayTabsToStickyAfterFastingStart()
            }

            status.coolDown?.active == true || status.canStart == false -> {
                XPopup.Builder(requireContext())
                    .dismissOnTouchOutside(true)
                    .asCustom(
                        FastingCooldownDialog(
                            requireContext(),
                            status.coolDown?.daysLeft ?: 0,
                            status.coolDown?.nextAvailableDate.orEmpty(),
                            status.coolDownDays ?: 3,
                        ),
                    )
                    .show()
            }

            else -> {
                openFastingIntroOrStartTime()
            }
        }
    }

    private fun openFastingIntroOrStartTime() {
        val groupId = fastingGroupId()
        // A rescue day is looked up only for a personal plan; with a family group id it stays
        // null.
        val rescueDay = if (groupId != null) null else {
            FastingRescueDayHelper.todayRescueDay(
                mViewModel.cachedRecommendations ?: CurrentRecipeCacheManager.load(),
            )
        }
        if (FastingIntroPrefs.shouldSkip()) {
            topActivity.startActivity(
                Intent(topActivity, FastingStartTimeActivity::class.java).putExtras(bundleOf()).apply {
                    FastingStartTimeActivity.applyRescueDayExtras(this, rescueDay)
                    FastingStartTimeActivity.applyFamilyGroupId(this, groupId)
                },
            )
            return
        }
        FastingIntroDialog.show(
            requireContext(),
            FastingIntroDialog.extrasFromRescue(rescueDay, groupId),
        )
    }

    private fun updateFastingHomeUi(status: IntermittentFastingStatus? = IntermittentFastingStore.status) {
        if (view == null) return
        bindFastingHomeCard(status)
        maybeAutoStartPendingFasting()
        // Clearing first keeps a single tick chain alive; repeated calls would otherwise stack
        // several one-second loops.
        fastingTickHandler.removeCallbacks(fastingTickRunnable)
        val needsTick = status?.session != null || FastingPendingStartStore.peek() != null
        if (needsTick && isResumed && !isHidden) {
            fastingTickHandler.postDelayed(fastingTickRunnable, 1000)
        }
        maybeScrollDayTabsToStickyAfterFastingStart()
    }

    private fun maybeScrollDayTabsToStickyAfterFastingStart() {
        // The flag is only read here and is consumed inside the post, so a hidden plan leaves it
        // set for a later call.
        if (!IntermittentFastingStore.pendingScrollDayTabsToSticky || !isAdded || view == null) return
        val plan = mBinding.layoutRecipePlan
        if (!plan.isVisible) return
        // Day 0 is selected first without animation or page reload, so the anchor sits at its
        // final position before scrolling.
        if (selectedDayIndex != 0) {
            selectDayTab(0, animated = false, reloadPages = false)
        }
        mBinding.layoutDayTabsAnchor.post {
            if (!isAdded || view == null) return@post
            // Consuming returns false if the flag was already taken, so at most one scroll happens
            // per start.
            if (!IntermittentFastingStore.consumeScrollDayTabsToSticky()) return@post
            scrollDayTabsToSticky()
        }
    }

    private fun scrollDayTabsToSticky() {
        if (!isAdded || view == null) return
        if (!mBinding.layoutRecipePlan.isVisible) return
        val scrollView = mBinding.scrollContent
        // Any pending scroll restore is cleared so it cannot override the scroll below.
        clearScrollRestore()
        // Posted so the anchor's top reflects the latest layout.
        scrollView.post {
            if (!isAdded || view == null) return@post
            scrollView.smoothScrollTo(0, mBinding.layoutDayTabsAnchor.top)
        }
    }
}
