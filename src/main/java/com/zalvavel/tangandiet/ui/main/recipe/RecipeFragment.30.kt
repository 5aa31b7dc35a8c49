package com.zalvavel.tangandiet.ui.main.recipe

import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.View
import androidx.core.content.ContextCompat
import com.hjq.toast.Toaster
import com.lxj.xpopup.XPopup
import com.zalvavel.tangandiet.R
import com.zalvavel.tangandiet.base.BaseActivity
import com.zalvavel.tangandiet.base.BaseFragment
import com.zalvavel.tangandiet.databinding.FragmentRecipeBinding
import com.zalvavel.tangandiet.models.recipe.IntermittentFastingSession
import com.zalvavel.tangandiet.ui.main.recipe.fasting.FastingLocalClock
import com.zalvavel.tangandiet.ui.main.recipe.fasting.FastingPendingStartStore
import com.zalvavel.tangandiet.ui.main.recipe.fasting.FastingQuitConfirmDialog
import com.zalvavel.tangandiet.ui.main.recipe.fasting.FastingSchedule
import com.zalvavel.tangandiet.ui.main.recipe.fasting.FastingTipFormatter
import com.zalvavel.tangandiet.ui.main.recipe.fasting.IntermittentFastingStore
import java.util.Calendar

class RecipeFragment : BaseFragment<FragmentRecipeBinding>() {
    private var familyPrimaryGroupId: String? = null
    private var fastingActionBusy = false
    private var recipeEditionPersonal = false

    private fun bindFastingPendingWaitingCard(pending: FastingPendingStartStore.Pending) {
        val binding = mBinding.layoutFastingCard
        binding.layoutFastingActive.visibility = View.VISIBLE
        binding.layoutFastingCompleted.visibility = View.GONE
        binding.btnFastingQuit.visibility = View.VISIBLE
        // The schedule is the queued start plus 4 and 8 hours in minutes. For example, a start of
        // 480 passes 480, 720 and 960.
        bindFastingWaitingUi(
            FastingSchedule.formatClock(pending.startMinutes),
            FastingSchedule.formatClock(pending.startMinutes + 4 * 60),
            FastingSchedule.formatClock(pending.startMinutes + 8 * 60),
        )
        binding.tvFastingPhaseTip.visibility = View.VISIBLE
        binding.tvFastingPhaseTip.text = FastingTipFormatter.format(
            requireContext(),
            getString(R.string.fasting_tip_waiting),
        )
        applyFastingPhaseTipStyle("waiting")
    }

    private fun bindFastingWaitingUi(
        eatingStart: String,
        fastingStart: String,
        fastingEnd: String,
    ) {
        val binding = mBinding.layoutFastingCard
        showFastingWaitingSchedule(true)
        showEatingScheduleLabels()
        binding.tvFastingStatusTitle.text = getString(R.string.fasting_status_waiting_title)
        binding.tvFastingScheduleStart.text = eatingStart
        binding.tvFastingScheduleSecond.text = fastingStart
        binding.tvFastingScheduleEnd.text = fastingEnd
        binding.btnFastingPrimary.visibility = View.VISIBLE
        binding.btnFastingPrimary.isEnabled = true
        binding.btnFastingPrimary.alpha = 1f
        binding.btnFastingPrimary.text = getString(R.string.fasting_start_eating)
        binding.btnFastingPrimary.tag = "start_eating"
        applyFastingProgress(0f, "waiting")
    }

    private fun showFastingWaitingSchedule(showSchedule: Boolean) {
        val binding = mBinding.layoutFastingCard
        binding.layoutFastingSchedule.visibility = if (showSchedule) View.VISIBLE else View.GONE
        binding.tvFastingStatusDesc.visibility = if (showSchedule) View.GONE else View.VISIBLE
        binding.layoutFastingTimeRow.visibility = if (showSchedule) View.GONE else View.VISIBLE
    }

    /**
     * A personal edition matches only an unscoped status. A family edition needs a scope equal to
     * a non-blank family id, so a blank or missing family id never matches.
     */
    private fun fastingStatusMatchesEdition(): Boolean {
        val scope = IntermittentFastingStore.getScopeGroupId()
        return if (recipeEditionPersonal) {
            scope == null
        } else {
            val familyId = familyPrimaryGroupId?.takeIf { it.isNotBlank() }
            scope != null && scope == familyId
        }
    }

    private fun fastingPendingMatchesEdition(
        pending: FastingPendingStartStore.Pending,
    ): Boolean {
        // A blank family id on the queued start counts as personal.
        val pendingFamily = pending.familyGroupId?.takeIf { it.isNotBlank() }
        return if (recipeEditionPersonal) {
            pendingFamily == null
        } else {
            pendingFamily != null && pendingFamily == familyPrimaryGroupId
        }
    }

    private fun startFastingWithCurrentClock() {
        if (fastingActionBusy) return
        fastingActionBusy = true

        val now = Calendar.getInstance()
        val hour = now.get(Calendar.HOUR_OF_DAY)
        val minute = now.get(Calendar.MINUTE)

        val baseAct = activity as? BaseActivity
        baseAct?.showLoading()

        val groupId = fastingGroupId()

        observeOnce(
            mViewModel.startIntermittentFasting(hour, minute, familyGroupId = groupId),
            viewLifecycleOwner,
        ) { response ->
            fastingActionBusy = false
            baseAct?.hideLoading()
            if (!isAdded) return@observeOnce

            // A success response without a session is treated as a failure and shows the error
            // toast.
            if (response?.isSuccess() == true && response.data?.session != null) {
                FastingPendingStartStore.clear()
                IntermittentFastingStore.markScrollDayTabsToSticky()
                updateFastingHomeUi(response.data)
                refreshVisibleData()
            } else {
                Toaster.showShort(response?.message?.takeIf { it.isNotBlank() } ?: getString(R.string.fasting_start_failed))
            }
        }
    }

    private fun maybeAutoStartPendingFasting() {
        if (!isAdded || view == null) return
        val current = IntermittentFastingStore.getStatus()
        // An active session for the current edition blocks auto-start. A session in another scope
        // does not.
        if (current?.session != null && fastingStatusMatchesEdition()) return

        val pending = FastingPendingStartStore.peek() ?: return
        if (fastingPendingMatchesEdition(pending) && FastingPendingStartStore.isDue()) {
            startPendingFasting(manual = false)
        }
    }

    private fun startPendingFasting(manual: Boolean) {
        val pending = FastingPendingStartStore.peek() ?: return
        if (!fastingPendingMatchesEdition(pending) || fastingActionBusy) return
        val hour: Int
        val minute: Int
        // An automatic start keeps the queued hour and minute and needs the due check to pass. A
        // manual start ignores due-ness and uses the device clock instead.
        if (!manual) {
            if (!FastingPendingStartStore.isDue()) return
            hour = pending.hour
            minute = pending.minute
        } else {
            val now = Calendar.getInstance()
            hour = now.get(Calendar.HOUR_OF_DAY)
            minute = now.get(Calendar.MINUTE)
        }

        fastingActionBusy = true
        val baseAct = activity as? BaseActivity
        // Automatic starts show no loading indicator.
        if (manual) baseAct?.showLoading()

        observeOnce(
            mViewModel.startIntermittentFasting(
                startHour = hour,
                startMinute = minute,
                abandonRescueDayToday = pending.abandonRescueDayToday.takeIf {
                    // The rescue-day flag is sent only when it is true and the pending start is
                    // personal; otherwise it goes as null, so a family start never carries it.
                    it == true && pending.familyGroupId.isNullOrBlank()
                },
                familyGroupId = pending.familyGroupId,
            ),
            viewLifecycleOwner,
        ) { response ->
            fastingActionBusy = false
            if (manual) baseAct?.hideLoading()
            if (!isAdded) return@observeOnce

            if (response?.isSuccess() == true && response.data?.session != null) {
                FastingPendingStartStore.clear()
                IntermittentFastingStore.markScrollDayTabsToSticky()
                updateFastingHomeUi(response.data)
                refreshVisibleData()
            } else if (manual) {
                Toaster.showShort(
                    response?.message?.takeIf { it.isNotBlank() }
                        ?: getString(R.string.fasting_start_failed),
                )
            }
        }
    }

    private fun fastingTipFallback(phase: String): String = when (phase) {
        "eating" -> getString(R.string.fasting_tip_eating)
        "fasting" -> getString(R.string.fasting_tip_fasting)
        "waiting" -> getString(R.string.fasting_tip_waiting)
        else -> getString(R.string.fasting_tip_waiting)
    }

    private fun buildFastingHighlightDesc(
        prefix: String,
        highlight: String,
        suffix: String,
        highlightBold: Boolean = true,
    ): CharSequence = SpannableString(prefix + highlight + suffix).apply {
        // The spans cover only the highlight. A prefix "ab" and highlight "cde" give the range
        // 2..5.
        val start = prefix.length
        val end = start + highlight.length
        setSpan(
            ForegroundColorSpan(
                ContextCompat.getColor(requireContext(), R.color.questionnaire_primary),
            ),
            start,
            end,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE,
        )
        if (highlightBold) {
            setSpan(
                StyleSpan(Typeface.BOLD),
                start,
                end,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE,
            )
        }
    }

    private fun bindFastingCompletedCard(session: IntermittentFastingSession) {
        val binding = mBinding.layoutFastingCard
        // The fasting end time is tried first and the eating end time second. If neither formats,
        // the text without a time is used.
        val timeLabel = FastingLocalClock.formatChineseMonthDayClock(session.fastingEndAt)
            ?: FastingLocalClock.formatChineseMonthDayClock(session.endEatingAt)
        binding.tvFastingCompleteDesc.text = if (timeLabel != null) {
            getString(R.string.fasting_home_complete_desc, timeLabel)
        } else {
            getString(R.string.fasting_home_complete_desc_plain)
        }
    }

    private fun applyFastingProgress(percent: Float, phase: String) {
        val binding = mBinding.layoutFastingCard
        val isFasting = phase == "fasting"

        val fillRes = when (phase) {
            "fasting" ->
                R.drawable.bg_fasting_progress_fill_fasting
            else -> R.drawable.bg_fasting_progress_fill
        }
        binding.viewFastingProgressFill.setBackgroundResource(fillRes)
        binding.ivFastingProgressDot.visibility = if (isFasting) View.GONE else View.VISIBLE
        if (!isFasting) {
            binding.ivFastingProgressDot.setImageResource(R.drawable.ic_fasting_progress_eating)
            binding.ivFastingProgressDot.bringToFront()
        }

        val track = binding.viewFastingProgressFill.parent as? View ?: return
        // Posting defers the sizing until the track has been laid out. A width of 0 skips the
        // update.
        track.post {
            val trackW = track.width
            if (trackW <= 0) return@post

            // The waiting phase always draws an empty bar. Otherwise the percent is clamped to
            // 0..100; 50 on a 300px track gives a 150px fill.
            val fillPercent = if (phase == "waiting") {
                0f
            } else {
                percent.coerceIn(0f, 100f) / 100f
            }
            val fillW = (trackW * fillPercent).toInt()
            val fillLp = binding.viewFastingProgressFill.layoutParams
            // Layout params are reassigned only when the width changes, which avoids a needless
            // relayout.
            if (fillLp.width != fillW) {
                fillLp.width = fillW
                binding.viewFastingProgressFill.layoutParams = fillLp
            }

            if (!isFasting) {
                // Before its first layout the dot uses 22dp, which is 66px at density 3. On a
                // 300px track it is then centred at (300 - 66) / 2 = 117px.
                val dotSize = binding.ivFastingProgressDot.width.takeIf { it > 0 }
                    ?: (22 * resources.displayMetrics.density).toInt()
                binding.ivFastingProgressDot.translationX =
                    ((trackW - dotSize) / 2f).coerceAtLeast(0f)
            }
        }
    }

    private fun confirmQuitFasting() {
        val dialog = FastingQuitConfirmDialog(requireContext())
        dialog.setOnConfirm { quitFasting() }
        XPopup.Builder(requireContext())
            .dismissOnTouchOutside(false)
            .asCustom(dialog)
            .show()
    }

    private fun quitFasting() {
        // A queued start with no active session is cancelled locally with no request. This runs
        // before the busy check, so it still works while another call is in flight.
        if (IntermittentFastingStore.getStatus()?.session == null &&
            FastingPendingStartStore.peek() != null
        ) {
            FastingPendingStartStore.clear()
            updateFastingHomeUi()
            Toaster.showShort(R.string.fasting_quit_success_toast)
            return
        }

        if (fastingActionBusy) return
        fastingActionBusy = true
        val baseAct = activity as? BaseActivity
        baseAct?.showLoading()

        observeOnce(
            mViewModel.quitIntermittentFasting(fastingGroupId()),
            viewLifecycleOwner,
        ) { response ->
            fastingActionBusy = false
            baseAct?.hideLoading()
            if (!isAdded) return@observeOnce

            val groupId = fastingGroupId()
            if (response?.isSuccess() == true) {
                // A successful quit with no data clears any queued start. With data, only a
                // personal status without a session clears it; a scoped status leaves the queue
                // untouched.
                if (response.data == null) {
                    FastingPendingStartStore.clear()
                }
                response.data?.let { status ->
                    if (groupId != null) {
                        IntermittentFastingStore.updateScopedStatus(groupId, status)
                    } else {
                        IntermittentFastingStore.updatePersonalStatus(status)
                        if (status.session == null) {
                            FastingPendingStartStore.clear()
                        }
                    }
                }
                // A family edition reads back from the scoped store after the update. A personal
                // edition prefers the response and falls back to the stored status.
                val displayStatus = when {
                    groupId != null -> IntermittentFastingStore.getScopedStatus(groupId)
                    else -> response.data ?: IntermittentFastingStore.getStatus()
                }
                updateFastingHomeUi(displayStatus)
                Toaster.showShort(R.string.fasting_quit_success_toast)
                refreshVisibleData()
            } else {
                Toaster.showShort(response?.message ?: getString(R.string.fasting_quit_failed))
            }
        }
    }

}
