package com.zalvavel.tangandiet.ui.main.recipe

import android.view.ViewTreeObserver
import androidx.core.view.isVisible
import androidx.core.widget.NestedScrollView
import com.zalvavel.tangandiet.R
import com.zalvavel.tangandiet.base.BaseFragment
import com.zalvavel.tangandiet.databinding.FragmentRecipeBinding
import com.zalvavel.tangandiet.models.recipe.IntermittentFastingSession
import com.zalvavel.tangandiet.models.recipe.IntermittentFastingStatus
import com.zalvavel.tangandiet.ui.main.recipe.fasting.FastingLocalClock
import com.zalvavel.tangandiet.ui.main.recipe.fasting.FastingPendingStartStore
import com.zalvavel.tangandiet.ui.main.recipe.fasting.FastingTipFormatter
import com.zalvavel.tangandiet.ui.main.recipe.fasting.IntermittentFastingStore
import kotlin.math.abs

class RecipeFragment : BaseFragment<FragmentRecipeBinding>() {

    private var selectedDayIndex: Int = 0
    internal var pendingScrollRestoreY: Int? = null
    private var scrollRestoreLayoutListener: ViewTreeObserver.OnGlobalLayoutListener? = null
    internal var dayTabsStickyBaseTop: Int = 0

    // Posted from scrollDayTabsToSticky: scrolls so the day tabs anchor reaches its sticky position,
    // then re-checks the target once layout has settled.
    private fun onScrollDayTabsToStickyPosted(scroll: NestedScrollView) {
        if (!isAdded || view == null) return
        val childAt = scroll.getChildAt(0) ?: return
        invalidateDayTabsStickyBase()
        mBinding.layoutDayTabsAnchor.post {
            if (!isAdded || view == null) return@post
            dayTabsStickyBaseTop = offsetTopRelativeTo(mBinding.layoutDayTabsAnchor, childAt)
            // A negative offset is treated as no usable anchor position, so nothing is scrolled or
            // registered.
            if (dayTabsStickyBaseTop < 0) return@post
            // Clamps to the real scroll range. For example, a 2000 px child in an 800 px view
            // allows at most 1200, so an anchor at 1500 scrolls to 1200. A child shorter than the
            // view gives 0.
            val maxScroll = (childAt.height - scroll.height).coerceAtLeast(0)
            val scrollTarget = dayTabsStickyBaseTop.coerceAtMost(maxScroll)
            // A non-null value marks the restore as active; the layout listener and the delayed
            // check both stop once it is null.
            pendingScrollRestoreY = scrollTarget
            // Caps the layout listener at four re-applications of the target; after the fourth it
            // calls clearScrollRestore.
            var passesRemaining = 4
            val listener = object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    // Stops the restore if it was cleared elsewhere or the fragment lost its view.
                    if (pendingScrollRestoreY == null || !isAdded || view == null) {
                        clearScrollRestore()
                        return
                    }
                    val content = scroll.getChildAt(0) ?: return
                    invalidateDayTabsStickyBase()
                    // The offset is read in a post, so it is measured after the current layout
                    // pass rather than during it.
                    mBinding.layoutDayTabsAnchor.post {
                        if (pendingScrollRestoreY == null || !isAdded || view == null) {
                            clearScrollRestore()
                            return@post
                        }
                        dayTabsStickyBaseTop = offsetTopRelativeTo(mBinding.layoutDayTabsAnchor, content)
                        if (dayTabsStickyBaseTop < 0) return@post
                        val layoutMaxScroll = (content.height - scroll.height).coerceAtLeast(0)
                        val restoreTarget = dayTabsStickyBaseTop.coerceAtMost(layoutMaxScroll)
                        restoreScrollY(scroll, restoreTarget)
                        updateDayTabsStickyOffset(scroll.scrollY)
                        passesRemaining--
                        if (passesRemaining <= 0) {
                            clearScrollRestore()
                        }
                    }
                }
            }
            scrollRestoreLayoutListener = listener
            scroll.viewTreeObserver.addOnGlobalLayoutListener(listener)
            // The animated scroll moves toward the first target while the layout listener keeps
            // re-targeting as content height changes.
            scroll.smoothScrollTo(0, scrollTarget)
            scroll.post { updateDayTabsStickyOffset(scroll.scrollY) }
            scroll.postDelayed({
                if (!isAdded || view == null || pendingScrollRestoreY == null) return@postDelayed
                val settledChild = scroll.getChildAt(0) ?: return@postDelayed
                dayTabsStickyBaseTop = offsetTopRelativeTo(mBinding.layoutDayTabsAnchor, settledChild)
                if (dayTabsStickyBaseTop < 0) {
                    clearScrollRestore()
                    return@postDelayed
                }
                val settledMaxScroll = (settledChild.height - scroll.height).coerceAtLeast(0)
                val settledTarget = dayTabsStickyBaseTop.coerceAtMost(settledMaxScroll)
                // After 360 ms, it snaps to the settled target only when within 48 px of it. A
                // larger gap leaves the current position alone, and the restore ends either way.
                if (abs(scroll.scrollY - settledTarget) <= 48) {
                    pendingScrollRestoreY = settledTarget
                    restoreScrollY(scroll, settledTarget)
                    updateDayTabsStickyOffset(scroll.scrollY)
                }
                clearScrollRestore()
            }, 360L)
        }
    }

    private fun bindFastingHomeCard(status: IntermittentFastingStatus? = IntermittentFastingStore.status) {
        if (view == null) return
        // A session or pending start from a non-matching edition is ignored as if absent.
        val activeSession = status?.session?.takeIf { fastingStatusMatchesEdition() }
        val pendingStart = FastingPendingStartStore.peek()
            ?.takeIf { fastingPendingMatchesEdition(it) }
        // The card appears only on the first day tab and only while the plan layout is visible.
        val canShow = (activeSession != null || pendingStart != null) &&
            mBinding.layoutRecipePlan.isVisible &&
            selectedDayIndex == 0
        val card = mBinding.layoutFastingCard
        card.root.isVisible = canShow
        if (!canShow) return
        val session = activeSession
        // With only a pending start, the waiting card is shown instead of the phase UI.
        if (session == null) {
            pendingStart?.let { bindFastingPendingWaitingCard(it) }
            return
        }

        val tick = FastingLocalClock.tick(session)
        // The locally computed phase takes precedence. A null session phase becomes empty and
        // falls to the else branch.
        val phase = tick?.phase ?: session.phase.orEmpty()
        val isCompleted = phase == "completed"

        card.layoutFastingActive.isVisible = !isCompleted
        card.layoutFastingCompleted.isVisible = isCompleted
        // Quit stays visible in every phase, including completed.
        card.btnFastingQuit.isVisible = true

        if (isCompleted) {
            bindFastingCompletedCard(session)
            return
        }

        val secondMealAlert = resolveEatingPastFourHours(session, tick)

        when (phase) {
            "eating" -> bindFastingEatingUi(session, tick, secondMealAlert)
            "fasting" -> bindFastingFastingUi(session, tick)
            "waiting" -> {
                val startLabel = FastingLocalClock.formatClockLabel(session.startEatingAt, false)
                val secondLabel = FastingLocalClock.formatSecondMealReadyClock(session.startEatingAt)
                // A blank end time counts as missing; the fallback is start plus 8 h, so a 10:00
                // start gives 18:00.
                val endLabel = session.endEatingAt?.takeIf { it.isNotBlank() }
                    ?.let { FastingLocalClock.formatClockLabel(it, false) }
                    ?: FastingLocalClock.formatClockPlusHours(session.startEatingAt, 8L)
                bindFastingWaitingUi(startLabel, secondLabel, endLabel)
            }
            else -> {
                showFastingWaitingSchedule(false)
                card.btnFastingPrimary.isVisible = false
            }
        }

        // Eating and fasting always use local strings, so session.phaseTip applies only to other
        // phases.
        val tipText = when {
            phase == "eating" -> getString(R.string.fasting_tip_eating)
            phase == "fasting" -> getString(R.string.fasting_tip_fasting)
            !session.phaseTip.isNullOrBlank() -> session.phaseTip
            else -> fastingTipFallback(phase)
        }
        // A blank tip hides the view, but its text and style are still applied.
        card.tvFastingPhaseTip.isVisible = tipText.isNotBlank()
        card.tvFastingPhaseTip.text = FastingTipFormatter.format(requireContext(), tipText)
        applyFastingPhaseTipStyle(phase)
    }

    private fun applyFastingPhaseTipStyle(phase: String) {
        val tipView = mBinding.layoutFastingCard.tvFastingPhaseTip
        when (phase) {
            "fasting" -> {
                tipView.setBackgroundResource(R.drawable.bg_fasting_phase_tip_fasting)
                tipView.setTextAppearance(R.style.n_13_3A767C)
            }
            else -> {
                tipView.setBackgroundResource(R.drawable.bg_fasting_phase_tip)
                tipView.setTextAppearance(R.style.n_13_1E7A57)
            }
        }
    }

    private fun bindFastingFastingUi(session: IntermittentFastingSession, tick: FastingLocalClock.Tick?) {
        val card = mBinding.layoutFastingCard
        showFastingWaitingSchedule(true)
        card.layoutFastingScheduleMid.isVisible = false
        card.tvFastingScheduleStartLabel.setText(R.string.fasting_schedule_fasting_start)
        card.tvFastingScheduleEndLabel.setText(R.string.fasting_schedule_fasting_end)
        val eatingWindowEnd = session.endEatingAt?.takeIf { it.isNotBlank() }
        card.tvFastingScheduleStart.text = eatingWindowEnd?.let {
            FastingLocalClock.formatClockLabel(it, false)
        } ?: FastingLocalClock.formatClockPlusHours(session.startEatingAt, 8L)
        // Fasting end falls back to eating end plus 16 h, otherwise start plus 24 h. A 10:00 start
        // with an 18:00 end gives 10:00 the next day either way.
        card.tvFastingScheduleEnd.text = if (!session.fastingEndAt.isNullOrBlank()) {
            FastingLocalClock.formatMonthDayClock(session.fastingEndAt)
        } else if (eatingWindowEnd != null) {
            FastingLocalClock.formatMonthDayClockPlusHours(eatingWindowEnd, 16L)
        } else {
            FastingLocalClock.formatMonthDayClockPlusHours(session.startEatingAt, 24L)
        }
        card.tvFastingStatusTitle.text = getString(
            R.string.fasting_status_fasting_remain,
            FastingLocalClock.formatHms(tick?.remainingMs ?: session.remainingMs ?: 0L)
        )
        card.btnFastingPrimary.isVisible = false
        // The tag is cleared so the hidden button carries no action.
        card.btnFastingPrimary.tag = null
        applyFastingProgress(tick?.progressPct ?: session.progressPct?.toFloat() ?: 0f, "fasting")
    }

    private fun showEatingScheduleLabels() {
        val card = mBinding.layoutFastingCard
        card.layoutFastingScheduleMid.isVisible = true
        card.tvFastingScheduleStartLabel.setText(R.string.fasting_schedule_eating_start)
        card.tvFastingScheduleEndLabel.setText(R.string.fasting_schedule_eating_end)
    }

    /**
     * The tick's flag wins; a null session flag counts as false.
     */
    private fun resolveEatingPastFourHours(
        session: IntermittentFastingSession,
        tick: FastingLocalClock.Tick?,
    ): Boolean = tick?.secondMealAlert ?: (session.secondMealAlert == true)

    private fun bindFastingEatingUi(
        session: IntermittentFastingSession,
        tick: FastingLocalClock.Tick?,
        pastFourHours: Boolean,
    ) {
        val card = mBinding.layoutFastingCard
        showFastingWaitingSchedule(true)
        showEatingScheduleLabels()
        val eatingStart = session.startEatingAt
        card.tvFastingScheduleStart.text = FastingLocalClock.formatClockLabel(eatingStart, false)
        card.tvFastingScheduleSecond.text = FastingLocalClock.formatSecondMealReadyClock(eatingStart)
        card.tvFastingScheduleEnd.text = session.endEatingAt?.takeIf { it.isNotBlank() }
            ?.let { FastingLocalClock.formatClockLabel(it, false) }
            ?: FastingLocalClock.formatClockPlusHours(eatingStart, 8L)
        card.tvFastingStatusTitle.text = getString(
            R.string.fasting_status_eating_remain,
            FastingLocalClock.formatHms(tick?.remainingMs ?: session.remainingMs ?: 0L)
        )
        card.btnFastingPrimary.isVisible = true
        card.btnFastingPrimary.text = getString(R.string.fasting_start_fasting)
        // Before four hours the button stays visible but disabled at 30% opacity with no action
        // tag.
        if (pastFourHours) {
            card.btnFastingPrimary.isEnabled = true
            card.btnFastingPrimary.alpha = 1f
            card.btnFastingPrimary.tag = FASTING_CARD_ACTION_FINISH_EARLY
        } else {
            card.btnFastingPrimary.isEnabled = false
            card.btnFastingPrimary.alpha = 0.3f
            card.btnFastingPrimary.tag = null
        }
        applyFastingProgress(tick?.progressPct ?: session.progressPct?.toFloat() ?: 0f, "eating")
    }

}

private const val FASTING_CARD_ACTION_FINISH_EARLY = "finish_early"
