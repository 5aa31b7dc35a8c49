/*
 * Shows an intermittent fasting session that is under way, counts it on screen, and runs its end
 * actions: finish early, quit and complete. Status data comes from IntermittentFastingStore, or
 * from RecipeViewModel when the store holds no session on entry, and goes into bindStatus.
 * bindStatus asks FastingLocalClock for a local tick and then draws the active view, the completed
 * view, or a fallback view built from the server's values. While the activity is resumed, a
 * one-second handler loop re-binds from the store, and a phase change seen between ticks sends a
 * background status request. The primary button's tag decides which action a tap runs, and
 * actionInFlight keeps at most one action request pending.
 */
package com.zalvavel.tangandiet.ui.main.recipe.fasting

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import com.hjq.toast.Toaster
import com.lxj.xpopup.XPopup
import com.zalvavel.tangandiet.R
import com.zalvavel.tangandiet.base.BaseActivity
import com.zalvavel.tangandiet.databinding.ActivityFastingSessionBinding
import com.zalvavel.tangandiet.models.recipe.IntermittentFastingSession
import com.zalvavel.tangandiet.models.recipe.IntermittentFastingStatus
import com.zalvavel.tangandiet.ui.main.recipe.RecipeViewModel

/**
 * 间歇性禁食进行中页
 */
class FastingSessionActivity : BaseActivity<ActivityFastingSessionBinding>(
    ActivityFastingSessionBinding::inflate
) {

    private val viewModel: RecipeViewModel by lazy {
        ViewModelProvider(this)[RecipeViewModel::class.java]
    }

    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Shared by finishEarly, quitSession and completeSession: it is set before a request and
     * cleared in its observer, so taps made while a request is pending are ignored.
     */
    private var actionInFlight = false
    /**
     * Stays null until the first tick, which only records the phase, so a soft refresh fires on
     * later transitions only, for example "waiting" to "fasting".
     */
    private var lastLocalPhase: String? = null

    /**
     * Each run re-binds and then schedules itself again TICK_MS later, so the loop keeps going
     * until onPause removes it.
     */
    private val tickRunnable = object : Runnable {
        override fun run() {
            bindFromStore()
            mainHandler.postDelayed(this, TICK_MS)
        }
    }

    companion object {
        private const val TICK_MS = 1000L
        private const val ACTION_FINISH_EARLY = "finish_early"
        private const val ACTION_COMPLETE = "complete"

        fun createIntent(context: Context): Intent {
            return Intent(context, FastingSessionActivity::class.java)
        }
    }

    override fun initData() {
        mBinding.clTitle.tvBarTitle.text = getString(R.string.fasting_page_title)

        // With no stored session the page fetches one from the server first; otherwise it draws
        // the stored status at once.
        if (IntermittentFastingStore.status?.session == null) {
            refreshStatus()
        } else {
            bindFromStore()
        }
    }

    override fun initListener() {
        mBinding.clTitle.ivBack.setOnClickListener { finish() }
        mBinding.btnPrimary.setOnClickListener {
            // The tag is written by bindCompleted and updateBottomActions; a missing or unknown
            // tag makes the tap do nothing.
            when (mBinding.btnPrimary.tag as? String) {
                ACTION_FINISH_EARLY -> finishEarly()
                ACTION_COMPLETE -> completeSession()
            }
        }
        mBinding.btnQuit.setOnClickListener { confirmQuit() }
    }

    override fun onResume() {
        super.onResume()
        // Removing the callback before posting stops a repeated resume from starting a second
        // loop, which would re-bind twice per second.
        mainHandler.removeCallbacks(tickRunnable)
        mainHandler.post(tickRunnable)
    }

    override fun onPause() {
        mainHandler.removeCallbacks(tickRunnable)
        super.onPause()
    }

    private fun refreshStatus() {
        showLoading()
        // A failed result, or a status without a session, leaves nothing to show, so the page
        // shows a toast and closes; a blank server message falls back to the generic failure
        // string.
        viewModel.getIntermittentFasting().observe(this) { resource ->
            hideLoading()
            if (resource != null && resource.isSuccess && resource.data?.session != null) {
                bindStatus(resource.data)
            } else {
                Toaster.showShort(resource?.message?.ifBlank { null }
                    ?: getString(R.string.fasting_action_failed))
                finish()
            }
        }
    }

    private fun bindFromStore() {
        val status = IntermittentFastingStore.status ?: return
        bindStatus(status)
    }

    private fun bindStatus(status: IntermittentFastingStatus) {
        // A status without a session closes the page, even when it comes from the periodic store
        // re-bind.
        val session = status.session ?: run {
            finish()
            return
        }
        val tick = FastingLocalClock.tick(session)
        // A null tick means the local clock gave no result, so the server-reported fields are
        // shown instead.
        if (tick == null) {
            bindServerFallback(session)
            return
        }

        // Only a real change between two ticks starts softRefreshStatus, its only caller; the
        // first tick after launch just records the phase.
        if (lastLocalPhase != null && lastLocalPhase != tick.phase) {
            lastLocalPhase = tick.phase
            softRefreshStatus()
        } else {
            lastLocalPhase = tick.phase
        }

        if (tick.phase == "completed") {
            bindCompleted(session)
        } else {
            bindActive(session, tick)
        }
    }

    private fun bindServerFallback(session: IntermittentFastingSession) {
        // The values come straight from the stored session, so this view changes only when the
        // store's session changes, not each tick; the ring colour is left as it is.
        if (session.phase == "completed") {
            bindCompleted(session)
            return
        }
        mBinding.layoutActive.visibility = View.VISIBLE
        mBinding.layoutCompleted.visibility = View.GONE
        mBinding.tvPhaseLabel.text = session.phase.orEmpty()
        mBinding.tvElapsed.text = FastingLocalClock.formatHms(session.elapsedMs ?: 0L)
        mBinding.ringProgress.progress = (session.progressPct ?: 0.0).toFloat()
        mBinding.tvPhaseTip.text = session.phaseTip.orEmpty()
        mBinding.tvPhaseTip.visibility = if (session.phaseTip.isNullOrBlank()) View.GONE else View.VISIBLE
        updateBottomActions(session.phase.orEmpty(), session.secondMealAlert == true)
    }

    private fun bindActive(session: IntermittentFastingSession, tick: FastingLocalClock.Tick) {
        mBinding.layoutActive.visibility = View.VISIBLE
        mBinding.layoutCompleted.visibility = View.GONE

        mBinding.tvPhaseLabel.text = tick.primaryLabel
        // In "waiting" the number counts down the remaining time; in every other phase it counts
        // up the elapsed time.
        mBinding.tvElapsed.text = when (tick.phase) {
            "waiting" ->
                FastingLocalClock.formatHms(tick.remainingMs)
            else -> FastingLocalClock.formatHms(tick.elapsedMs)
        }

        mBinding.ringProgress.progress = tick.progressPct
        val ringColor = if (tick.phase == "fasting") {
            ContextCompat.getColor(this, R.color.fasting_ring_fasting)
        } else {
            ContextCompat.getColor(this, R.color.questionnaire_primary)
        }
        mBinding.ringProgress.progressColor = ringColor

        // Both values must be present; this check is what makes the non-null assertion on
        // secondaryCountdownMs below hold.
        val showSecondary = tick.secondaryLabel != null && tick.secondaryCountdownMs != null
        mBinding.tvSecondaryLabel.visibility = if (showSecondary) View.VISIBLE else View.GONE
        mBinding.tvSecondaryCountdown.visibility = if (showSecondary) View.VISIBLE else View.GONE
        if (showSecondary) {
            mBinding.tvSecondaryLabel.text = tick.secondaryLabel
            mBinding.tvSecondaryCountdown.text =
                FastingLocalClock.formatHms(tick.secondaryCountdownMs!!)
        }

        mBinding.tvPhaseTip.text = session.phaseTip.orEmpty()
        mBinding.tvPhaseTip.visibility = if (session.phaseTip.isNullOrBlank()) View.GONE else View.VISIBLE

        updateBottomActions(tick.phase, tick.secondMealAlert)
    }

    private fun bindCompleted(session: IntermittentFastingSession) {
        mBinding.layoutActive.visibility = View.GONE
        mBinding.layoutCompleted.visibility = View.VISIBLE

        mBinding.tvCompleteStartEating.text =
            FastingLocalClock.formatClockLabel(session.startEatingAt, false)
        mBinding.tvCompleteEndEating.text =
            FastingLocalClock.formatClockLabel(session.endEatingAt)
        mBinding.tvCompleteEndFasting.text =
            FastingLocalClock.formatClockLabel(session.fastingEndAt)
        // The next date comes from the session if it is not blank, then from the store's
        // cool-down, and is empty otherwise.
        mBinding.tvCompleteNext.text = session.nextAvailableDate?.takeIf { it.isNotBlank() }
            ?: IntermittentFastingStore.status?.coolDown?.nextAvailableDate
            ?: ""

        // The completed view keeps only the primary button, tagged so that a tap calls
        // completeSession.
        mBinding.btnQuit.visibility = View.GONE
        mBinding.btnPrimary.visibility = View.VISIBLE
        mBinding.btnPrimary.text = getString(R.string.fasting_complete_done)
        mBinding.btnPrimary.tag = ACTION_COMPLETE
        mBinding.btnPrimary.setBackgroundResource(R.mipmap.bg_btn)
        mBinding.btnPrimary.setTextAppearance(R.style.b_14_FFFFFFFF)
    }

    private fun updateBottomActions(phase: String, secondMealAlert: Boolean) {
        // Order matters: eating with the alert must be checked before the plain eating case, or
        // the finish-early button would never show. Unknown phases hide both buttons.
        when {
            phase == "eating" && secondMealAlert -> {
                mBinding.btnPrimary.visibility = View.VISIBLE
                mBinding.btnQuit.visibility = View.GONE
                mBinding.btnPrimary.text = getString(R.string.fasting_finish_early)
                mBinding.btnPrimary.tag = ACTION_FINISH_EARLY
                mBinding.btnPrimary.setBackgroundResource(R.mipmap.bg_btn)
                mBinding.btnPrimary.setTextAppearance(R.style.b_14_FFFFFFFF)
            }
            phase == "waiting" ||
                phase == "eating" ||
                phase == "fasting" -> {
                mBinding.btnPrimary.visibility = View.GONE
                mBinding.btnQuit.visibility = View.VISIBLE
            }
            else -> {
                mBinding.btnPrimary.visibility = View.GONE
                mBinding.btnQuit.visibility = View.GONE
            }
        }
    }

    // Re-requests the status in the background; the response itself is not used here.
    private fun softRefreshStatus() {
        viewModel.getIntermittentFasting().observe(this) { }
    }

    private fun finishEarly() {
        if (actionInFlight) return
        actionInFlight = true
        showLoading()
        // On success the page re-draws from the store rather than from the response, and stays
        // open.
        viewModel.finishEarlyIntermittentFasting().observe(this) { resource ->
            actionInFlight = false
            hideLoading()
            if (resource != null && resource.isSuccess) {
                bindFromStore()
            } else {
                Toaster.showShort(resource?.message?.ifBlank { null }
                    ?: getString(R.string.fasting_action_failed))
            }
        }
    }

    private fun confirmQuit() {
        // The dialog cannot be dismissed by touching outside it; only its confirm callback starts
        // quitSession.
        XPopup.Builder(this)
            .dismissOnTouchOutside(false)
            .asCustom(FastingQuitConfirmDialog(this).apply {
                onConfirm = { quitSession() }
            })
            .show()
    }

    private fun quitSession() {
        if (actionInFlight) return
        actionInFlight = true
        showLoading()
        viewModel.quitIntermittentFasting().observe(this) { resource ->
            actionInFlight = false
            hideLoading()
            if (resource != null && resource.isSuccess) {
                // Only the success path sets RESULT_OK before closing, so the caller can tell that
                // the session ended; a failure leaves the page open with a toast.
                setResult(Activity.RESULT_OK)
                finish()
            } else {
                Toaster.showShort(resource?.message?.ifBlank { null }
                    ?: getString(R.string.fasting_action_failed))
            }
        }
    }

    private fun completeSession() {
        if (actionInFlight) return
        actionInFlight = true
        showLoading()
        // Same guard and flow as quitSession; on success the session is reported as ended through
        // RESULT_OK and the page closes.
        viewModel.completeIntermittentFasting().observe(this) { resource ->
            actionInFlight = false
            hideLoading()
            if (resource != null && resource.isSuccess) {
                setResult(Activity.RESULT_OK)
                finish()
            } else {
                Toaster.showShort(resource?.message?.ifBlank { null }
                    ?: getString(R.string.fasting_action_failed))
            }
        }
    }
}
