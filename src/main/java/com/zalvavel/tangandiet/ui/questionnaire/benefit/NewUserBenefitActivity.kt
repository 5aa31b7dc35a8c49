/*
 * Runs the new-user benefit screen as a two-stage reveal: a closed envelope that opens on a tap or
 * when a countdown runs out, then an opened card with benefit text and a risk animation. initData
 * reads the system animation setting, applies insets, binds the card's static text and resets the
 * closed stage, then posts the entrance, whose end starts the countdown and idle loops.
 * triggerOpen is the single gate into the opened stage: it sets openTriggered, which every
 * countdown tick, shake-loop restart and envelope click checks. It then stops the closed stage,
 * claims the trial once and either animates or jumps to the opened state. Top-level animators are
 * registered through track so onDestroy can cancel them all.
 */
package com.zalvavel.tangandiet.ui.questionnaire.benefit

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.text.Spanned
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.view.animation.LinearInterpolator
import android.view.animation.OvershootInterpolator

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import androidx.lifecycle.lifecycleScope

import com.zalvavel.tangandiet.R
import com.zalvavel.tangandiet.base.BaseActivity
import com.zalvavel.tangandiet.databinding.ActivityNewUserBenefitBinding
import com.zalvavel.tangandiet.databinding.LayoutNewUserBenefitClosedBinding
import com.zalvavel.tangandiet.databinding.LayoutNewUserBenefitOpenBinding
import com.zalvavel.tangandiet.ui.questionnaire.metabolism.MetabolismResultStore
import com.zalvavel.tangandiet.ui.questionnaire.preference.OnboardingPreferenceActivity
import com.zalvavel.tangandiet.utils.QuestionnaireHaptic

import kotlinx.coroutines.launch

class NewUserBenefitActivity : BaseActivity<ActivityNewUserBenefitBinding>(
    ActivityNewUserBenefitBinding::inflate
) {

    companion object {
        private const val EXTRA_RISK = "extra_risk"
        private const val EXTRA_FINISH_ON_UNLOCK = "extra_finish_on_unlock"
        /**
         * Number of one-second ticks before the envelope opens by itself; the countdown shows 5,
         * 4, 3, 2, 1 and then opens when it reaches 0.
         */
        private const val AUTO_OPEN_SECONDS = 5
        private const val LOTTIE_HIGH = "high.json"
        private const val LOTTIE_MIDDLE = "middle.json"
        private const val LOTTIE_LOW = "low.json"
        private const val RISK_HIGH = "high"
        private const val RISK_MIDDLE = "middle"
        private const val RISK_LOW = "low"
        /**
         * Final tilt of the opened card in degrees, shared by the animated and the reduced-motion
         * paths so both end in the same pose.
         */
        private const val OPENED_CARD_ROTATION_DEG = 4f

        /**
         * A null or blank risk adds no extra, so resolveIncomingRisk falls back to the stored
         * assessment result.
         */
        fun createIntent(
            context: Context,
            risk: String? = null,
            finishOnUnlock: Boolean = false
        ): Intent {
            return Intent(context, NewUserBenefitActivity::class.java).apply {
                risk
                    ?.takeIf { it.isNotBlank() }
                    ?.let { putExtra(EXTRA_RISK, it) }
                putExtra(EXTRA_FINISH_ON_UNLOCK, finishOnUnlock)
            }
        }
    }

    private val closed: LayoutNewUserBenefitClosedBinding get() = mBinding.closed
    private val opened: LayoutNewUserBenefitOpenBinding get() = mBinding.opened
    /**
     * Read from the intent on each access rather than cached, so it always matches the intent that
     * started the screen.
     */
    private val finishOnUnlock: Boolean
        get() = intent.getBooleanExtra(EXTRA_FINISH_ON_UNLOCK, false)
    private val benefitRepository = NewUserBenefitRepository()

    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Holds only top-level animators passed to track; children inside an AnimatorSet, such as the
     * shake segments, are not listed separately.
     */
    private val runningAnimators = mutableListOf<Animator>()

    private var reduceMotion = false
    private var openTriggered = false
    private var countdownLeft = AUTO_OPEN_SECONDS
    private var glowAnimator: ObjectAnimator? = null
    private var ribbonAnimator: ObjectAnimator? = null
    private var shakeAnimator: AnimatorSet? = null

    /**
     * Each run lowers the count by one and reposts itself one second later, so after the entrance
     * the screen opens about five seconds in. The openTriggered check stops the chain if a tap
     * opened it first.
     */
    private val countdownTickRunnable = object : Runnable {
        override fun run() {
            if (openTriggered) return
            countdownLeft -= 1
            // Reaching 0 shows 0 and opens instead of reposting, which ends the chain.
            if (countdownLeft <= 0) {
                updateCountdownText(0)
                triggerOpen()
                return
            }
            updateCountdownText(countdownLeft)
            mainHandler.postDelayed(this, 1000L)
        }
    }

    /**
     * Keeps the trial claim to a single request, even if triggerOpen were reached twice.
     */
    private var recipeTrialClaimed = false

    override fun initData() {
        // Must be read before the entrance and the idle loops start, because both branch on it.
        reduceMotion = isReduceMotionEnabled()
        applySystemInsets()
        bindOpenedStaticContent()
        prepareClosedState()
        // Posting defers the entrance until the view is attached and the main queue reaches it,
        // rather than starting it during initData.
        closed.root.post { startEntrance() }
    }

    override fun initListener() {
        // The three closed-stage targets share this guard, so a tap after the countdown has
        // already opened the envelope does nothing.
        val openByClick = {
            if (!openTriggered) {
                QuestionnaireHaptic.tick(this)
                triggerOpen()
            }
        }
        closed.ivEnvelope.setOnClickListener { openByClick() }
        closed.tvCountdown.setOnClickListener { openByClick() }
        closed.stageEnvelope.setOnClickListener { openByClick() }
        // Not guarded by openTriggered; the button is only visible once the opened stage is shown.
        opened.btnUnlock.setOnClickListener {
            QuestionnaireHaptic.tick(this)
            // When finishOnUnlock is set, the screen just closes and control returns to whoever
            // started it; otherwise it starts the preference screen and finishes so this screen
            // leaves the back stack.
            if (finishOnUnlock) {
                finish()
            } else {
                startActivity(OnboardingPreferenceActivity.createIntent(this))
                finish()
            }
        }
    }

    override fun onDestroy() {
        // Drops any pending countdown tick so it cannot call triggerOpen after the activity is
        // gone.
        mainHandler.removeCallbacksAndMessages(null)
        cancelAllAnimations()
        super.onDestroy()
    }

    private fun applySystemInsets() {
        // Margins are set as the bar inset plus a fixed offset, not added to the current value, so
        // repeated inset dispatches never accumulate. Example: a 72 px status bar at density 3
        // gives the closed title 72 + 417 = 489 px.
        ViewCompat.setOnApplyWindowInsetsListener(mBinding.root) { _, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            (closed.ivTitle.layoutParams as ConstraintLayout.LayoutParams).apply {
                topMargin = systemBars.top + dp(139)
            }.also { closed.ivTitle.layoutParams = it }
            (opened.ivTitle.layoutParams as ConstraintLayout.LayoutParams).apply {
                topMargin = systemBars.top + dp(28)
            }.also { opened.ivTitle.layoutParams = it }
            (mBinding.ivStar.layoutParams as ConstraintLayout.LayoutParams).apply {
                topMargin = systemBars.top + dp(69)
            }.also { mBinding.ivStar.layoutParams = it }
            // The navigation-bar inset goes into the opened root's bottom padding, so the button
            // keeps a plain 40 dp margin above it.
            opened.root.updatePadding(bottom = systemBars.bottom)
            (opened.btnUnlock.layoutParams as ConstraintLayout.LayoutParams).apply {
                bottomMargin = dp(40)
            }.also { opened.btnUnlock.layoutParams = it }
            // The insets are returned unconsumed, so child views still receive them.
            insets
        }
        ViewCompat.requestApplyInsets(mBinding.root)
    }

    private fun bindOpenedStaticContent() {
        opened.ivPendingTag.post {
            // Anchors the tag's pivot to its top-left corner.
            opened.ivPendingTag.pivotX = 0f
            opened.ivPendingTag.pivotY = 0f
        }
        opened.tvDesc.text = buildHighlightedDesc()

        opened.right01.ivIcon.setImageResource(R.mipmap.ic_b01)
        opened.right01.tvLabel.setText(R.string.new_user_benefit_right_01_label)
        opened.right01.tvText.text = highlightTail(
            getString(R.string.new_user_benefit_right_01_text),
            getString(R.string.new_user_benefit_right_01_highlight)
        )

        opened.right02.ivIcon.setImageResource(R.mipmap.ic_b02)
        opened.right02.tvLabel.setText(R.string.new_user_benefit_right_02_label)
        opened.right02.tvText.text = highlightTail(
            getString(R.string.new_user_benefit_right_02_text),
            getString(R.string.new_user_benefit_right_02_highlight)
        )
    }

    /**
     * Resets both stages to their starting values: the closed stage fully shown with the envelope
     * scaled to 0 until the entrance grows it, and the opened stage gone and transparent.
     */
    private fun prepareClosedState() {
        closed.root.visibility = View.VISIBLE
        closed.root.alpha = 1f
        opened.root.visibility = View.GONE
        opened.root.alpha = 0f

        closed.ivEnvelope.setImageResource(R.mipmap.ic_xin_close)
        closed.ivEnvelope.scaleX = 0f
        closed.ivEnvelope.scaleY = 0f
        closed.ivEnvelope.rotation = 0f
        closed.ivEnvelope.alpha = 1f
        closed.ivGlow.alpha = 1f
        closed.ivGlow.rotation = 0f
        closed.tvCountdown.visibility = View.VISIBLE
        countdownLeft = AUTO_OPEN_SECONDS
        updateCountdownText(countdownLeft)
    }

    private fun startEntrance() {
        // With animations off, the envelope snaps to full size and the countdown starts at once
        // without waiting for an entrance.
        if (reduceMotion) {
            closed.ivEnvelope.scaleX = 1f
            closed.ivEnvelope.scaleY = 1f
            startIdleOrSkip()
            return
        }

        val entranceSet = AnimatorSet().apply {
            playTogether(
                ObjectAnimator.ofFloat(closed.ivEnvelope, View.SCALE_X, 0.2f, 1f),
                ObjectAnimator.ofFloat(closed.ivEnvelope, View.SCALE_Y, 0.2f, 1f)
            )
            duration = 720L
            // The overshoot lets the envelope grow slightly past full size before settling at 1
            // over 720 ms.
            interpolator = OvershootInterpolator(1.6f)
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    startIdleOrSkip()
                }
            })
        }
        track(entranceSet)
        entranceSet.start()
    }

    /**
     * The openTriggered check covers a tap on the envelope during the entrance; without it the
     * countdown and loops would start on an envelope that is already opening.
     */
    private fun startIdleOrSkip() {
        if (openTriggered) return
        startCountdown()
        // With animations off only the countdown runs; the glow, float and shake loops are
        // skipped.
        if (reduceMotion) return
        startGlowRotate()
        startRibbonFloat()
        startShakeLoop()
    }

    private fun startCountdown() {
        // Removing any pending tick first keeps a restart from running two tick chains at once.
        mainHandler.removeCallbacks(countdownTickRunnable)
        countdownLeft = AUTO_OPEN_SECONDS
        updateCountdownText(countdownLeft)
        closed.tvCountdown.visibility = View.VISIBLE
        mainHandler.postDelayed(countdownTickRunnable, 1000L)
    }

    private fun stopCountdown() {
        mainHandler.removeCallbacks(countdownTickRunnable)
        closed.tvCountdown.visibility = View.GONE
    }

    private fun updateCountdownText(seconds: Int) {
        // Clamped so a negative count can never be displayed.
        closed.tvCountdown.text = getString(R.string.new_user_benefit_countdown, seconds.coerceAtLeast(0))
    }

    private fun startGlowRotate() {
        // Each idle starter cancels its previous animator first, so calling it again never leaves
        // two loops driving the same view.
        glowAnimator?.cancel()
        glowAnimator = ObjectAnimator.ofFloat(closed.ivGlow, View.ROTATION, 0f, 360f).apply {
            // One full turn every 12 seconds at constant speed, repeating until cancelled.
            duration = 12_000L
            repeatCount = ValueAnimator.INFINITE
            interpolator = LinearInterpolator()
            track(this)
            start()
        }
    }

    private fun startRibbonFloat() {
        ribbonAnimator?.cancel()
        // Bobs the envelope up 4 dp, back, down 3 dp and back over each 2.8 s cycle; dp values are
        // converted to pixels first because translation is in pixels.
        ribbonAnimator = ObjectAnimator.ofFloat(
            closed.ivEnvelope,
            View.TRANSLATION_Y,
            0f,
            -dp(4).toFloat(),
            0f,
            dp(3).toFloat(),
            0f
        ).apply {
            duration = 2_800L
            repeatCount = ValueAnimator.INFINITE
            interpolator = AccelerateDecelerateInterpolator()
            track(this)
            start()
        }
    }

    private fun startShakeLoop() {
        shakeAnimator?.cancel()
        shakeAnimator = AnimatorSet().apply {
            // One cycle is a burst, a 900 ms pause, a second burst and a 1.4 s pause; the pauses
            // are ValueAnimators with no target, used only to take up time. Each burst lasts 70 +
            // 90 + 80 + 90 = 330 ms, so a cycle takes 2,960 ms.
            playSequentially(
                buildShakeBurst(),
                ValueAnimator.ofFloat(0f, 1f).setDuration(900L),
                buildShakeBurst(),
                ValueAnimator.ofFloat(0f, 1f).setDuration(1_400L)
            )
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    // cancel() also ends the set, so this check is what keeps a cancelled shake
                    // from restarting; triggerOpen sets openTriggered before stopIdleAnimations
                    // cancels it.
                    if (!openTriggered && !reduceMotion) {
                        startShakeLoop()
                    }
                }
            })
            track(this)
            start()
        }
    }

    /**
     * Swings the envelope to -3.2, +3.2 and -2.2 degrees, then back to 0, so each burst dies down
     * and ends upright.
     */
    private fun buildShakeBurst(): AnimatorSet {
        val segment1 = ObjectAnimator.ofFloat(closed.ivEnvelope, View.ROTATION, 0f, -3.2f).apply { duration = 70L }
        val segment2 = ObjectAnimator.ofFloat(closed.ivEnvelope, View.ROTATION, -3.2f, 3.2f).apply { duration = 90L }
        val segment3 = ObjectAnimator.ofFloat(closed.ivEnvelope, View.ROTATION, 3.2f, -2.2f).apply { duration = 80L }
        val segment4 = ObjectAnimator.ofFloat(closed.ivEnvelope, View.ROTATION, -2.2f, 0f).apply { duration = 90L }
        return AnimatorSet().apply {
            playSequentially(segment1, segment2, segment3, segment4)
        }
    }

    private fun triggerOpen() {
        if (openTriggered) return
        // Set before the countdown and idle animators are stopped, so their end callbacks fired by
        // cancel() see the flag and start nothing new.
        openTriggered = true
        stopCountdown()
        stopIdleAnimations()
        claimRecipeTrialOnce()
        if (reduceMotion) {
            showOpenedFinalState()
        } else {
            playOpenTransition()
        }
    }

    private fun claimRecipeTrialOnce() {
        if (recipeTrialClaimed) return
        recipeTrialClaimed = true
        // The claim runs in lifecycleScope without blocking the animation; runCatching swallows
        // any failure and its result is not used, so the screen carries on whether or not the
        // claim succeeds.
        lifecycleScope.launch {
            runCatching {
                benefitRepository.claimRecipeTrial()
            }
        }
    }

    private fun stopIdleAnimations() {
        glowAnimator?.cancel()
        ribbonAnimator?.cancel()
        shakeAnimator?.cancel()
        glowAnimator = null
        ribbonAnimator = null
        shakeAnimator = null
        // Cancelled animators leave the envelope wherever they stopped, so tilt and offset are
        // reset to neutral before the open transition scales it.
        closed.ivEnvelope.rotation = 0f
        closed.ivEnvelope.translationY = 0f
    }

    private fun playOpenTransition() {
        // Switches to the opened envelope image before it pops out of a 0.92 scale to 1.04 and
        // settles at 1.
        closed.ivEnvelope.setImageResource(R.mipmap.ic_xin_open)

        val transition = AnimatorSet().apply {
            duration = 280L
            playTogether(
                ObjectAnimator.ofFloat(closed.ivEnvelope, View.SCALE_X, 0.92f, 1.04f, 1f),
                ObjectAnimator.ofFloat(closed.ivEnvelope, View.SCALE_Y, 0.92f, 1.04f, 1f),
                ObjectAnimator.ofFloat(closed.root, View.ALPHA, 1f, 0f).apply {
                    // The closed stage starts fading 160 ms in, once the pop has begun.
                    duration = 360L
                    startDelay = 160L
                }
            )
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    // The closed stage is hidden before the opened entrance starts, so it cannot
                    // take taps meant for the opened stage.
                    closed.root.visibility = View.GONE
                    playOpenedEntrance()
                }
            })
        }
        track(transition)
        transition.start()
    }

    private fun playOpenedEntrance() {
        // Start values are set before the animators run, so the first drawn frame shows the card
        // low and transparent rather than in its final pose.
        opened.root.visibility = View.VISIBLE
        opened.root.alpha = 0f
        opened.cardRotate.alpha = 0f
        opened.cardRotate.rotation = 0f
        opened.cardRotate.translationY = dp(56).toFloat()
        opened.ivPendingTag.alpha = 0f
        opened.ivPendingTag.translationY = dp(56).toFloat()
        opened.ivCardShadow.alpha = 0f

        val entrance = AnimatorSet().apply {
            playTogether(
                ObjectAnimator.ofFloat(opened.root, View.ALPHA, 0f, 1f).apply { duration = 360L },
                ObjectAnimator.ofFloat(opened.cardRotate, View.ALPHA, 0f, 1f).apply { duration = 280L },
                ObjectAnimator.ofFloat(opened.ivPendingTag, View.ALPHA, 0f, 1f).apply { duration = 280L },
                ObjectAnimator.ofFloat(opened.ivCardShadow, View.ALPHA, 0f, 1f).apply {
                    duration = 280L
                    startDelay = 80L
                },
                ObjectAnimator.ofFloat(
                    opened.cardRotate,
                    View.TRANSLATION_Y,
                    dp(56).toFloat(),
                    0f
                ).apply {
                    duration = 520L
                    interpolator = DecelerateInterpolator(1.4f)
                    startDelay = 80L
                },
                ObjectAnimator.ofFloat(
                    opened.ivPendingTag,
                    View.TRANSLATION_Y,
                    dp(56).toFloat(),
                    0f
                ).apply {
                    duration = 520L
                    interpolator = DecelerateInterpolator(1.4f)
                    startDelay = 80L
                },
                ObjectAnimator.ofFloat(opened.cardRotate, View.ROTATION, 0f, OPENED_CARD_ROTATION_DEG).apply {
                    duration = 520L
                    interpolator = DecelerateInterpolator(1.4f)
                    startDelay = 80L
                }
            )
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    // The risk animation is played only after the card has settled.
                    playRiskLottie()
                }
            })
        }
        track(entrance)
        entrance.start()
    }

    private fun playRiskLottie() {
        val lottieFile = resolveRiskLottieFile()
        opened.lottieRisk.setAnimation(lottieFile)
        // A repeat count of 0 plays the animation once; the progress is reset first so it starts
        // from the beginning.
        opened.lottieRisk.repeatCount = 0
        opened.lottieRisk.progress = 0f
        if (reduceMotion) {
            // With animations off, the view jumps straight to the last frame instead of playing.
            opened.lottieRisk.progress = 1f
        } else {
            opened.lottieRisk.playAnimation()
        }
    }

    private fun resolveRiskLottieFile(): String {
        // Any key other than high or middle, unknown values included, shows the low animation.
        return when (normalizeRiskKey(resolveIncomingRisk())) {
            RISK_HIGH -> LOTTIE_HIGH
            RISK_MIDDLE -> LOTTIE_MIDDLE
            else -> LOTTIE_LOW
        }
    }

    private fun resolveIncomingRisk(): String? {
        // A non-blank risk extra returns straight out of the function and takes priority over the
        // stored result.
        intent.getStringExtra(EXTRA_RISK)
            ?.takeIf { it.isNotBlank() }
            ?.let { return it }

        val assessmentResult = MetabolismResultStore.getAssessmentResult()

        // Tries the result's risk, then its current comparison risk, then its level, then the
        // current comparison level, and uses the first one that is not null; if there is no stored
        // result, it returns null.
        return assessmentResult
            ?.risk
            ?: assessmentResult
                ?.comparison
                ?.current
                ?.risk
            ?: assessmentResult
                ?.level
            ?: assessmentResult
                ?.comparison
                ?.current
                ?.level
    }

    private fun normalizeRiskKey(raw: String?): String {
        // Trimmed and lowercased for exact matching, so " HIGH " becomes high.
        val normalized = raw?.trim()?.lowercase()
        return when (normalized) {
            RISK_HIGH, "severe", "重度" -> RISK_HIGH
            RISK_MIDDLE, "mid", "medium", "moderate", "elevated", "中度" -> RISK_MIDDLE
            RISK_LOW, "light", "normal", "轻度" -> RISK_LOW
            else -> {
                // Fall back to matching a severity word inside a longer label
                val display = raw.orEmpty()
                when {
                    display.contains("重度") -> RISK_HIGH
                    display.contains("中度") -> RISK_MIDDLE
                    else -> RISK_LOW
                }
            }
        }
    }

    /**
     * Applies the same end values as the animated path, so both paths leave the opened stage in
     * the same pose.
     */
    private fun showOpenedFinalState() {
        closed.root.visibility = View.GONE
        opened.root.visibility = View.VISIBLE
        opened.root.alpha = 1f
        opened.cardRotate.alpha = 1f
        opened.cardRotate.rotation = OPENED_CARD_ROTATION_DEG
        opened.cardRotate.translationY = 0f
        opened.ivPendingTag.alpha = 1f
        opened.ivPendingTag.translationY = 0f
        opened.ivCardShadow.alpha = 1f
        playRiskLottie()
    }

    private fun buildHighlightedDesc(): CharSequence {
        val full = getString(R.string.new_user_benefit_desc)
        val span = SpannableString(full)
        val color = ContextCompat.getColor(this, R.color.questionnaire_primary)
        applyDescHighlight(span, full, getString(R.string.new_user_benefit_desc_highlight_1), color)
        applyDescHighlight(span, full, getString(R.string.new_user_benefit_desc_highlight_2), color)
        return span
    }

    private fun applyDescHighlight(
        span: SpannableString,
        full: String,
        target: String,
        color: Int
    ) {
        // Only the first occurrence is highlighted, and if the target text is not in the
        // description, no span is added.
        val start = full.indexOf(target)
        if (start < 0) return
        span.setSpan(
            ForegroundColorSpan(color),
            start,
            start + target.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        span.setSpan(
            StyleSpan(Typeface.BOLD),
            start,
            start + target.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
    }

    private fun highlightTail(full: String, highlight: String): CharSequence {
        val span = SpannableString(full)
        val start = full.indexOf(highlight)
        if (start >= 0) {
            span.setSpan(
                ForegroundColorSpan(0xFF1E7A57.toInt()),
                start,
                start + highlight.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            span.setSpan(
                StyleSpan(Typeface.BOLD),
                start,
                start + highlight.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        return span
    }

    private fun isReduceMotionEnabled(): Boolean {
        return try {
            // A duration scale of 0 means system animations are turned off; any error reading the
            // setting counts as full motion.
            Settings.Global.getFloat(contentResolver, Settings.Global.ANIMATOR_DURATION_SCALE, 1f) == 0f
        } catch (_: Exception) {
            false
        }
    }

    private fun track(animator: Animator) {
        // The animator is dropped from the list when it ends or is cancelled. Infinite loops stay
        // listed until they are cancelled.
        runningAnimators += animator
        animator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                runningAnimators.remove(animation)
            }

            override fun onAnimationCancel(animation: Animator) {
                runningAnimators.remove(animation)
            }
        })
    }

    private fun cancelAllAnimations() {
        // cancel() fires onAnimationEnd, whose listeners would start the countdown, the idle
        // loops, the next shake loop or the opened entrance again on the destroyed activity, so
        // each animator's listeners are removed before it is cancelled.
        runningAnimators.forEach { it.removeAllListeners(); it.cancel() }
        // Removing the listeners also removes track's own listener, so cancel() does not change
        // the list while it is being iterated; the list is then cleared in one step.
        runningAnimators.clear()
        glowAnimator = null
        ribbonAnimator = null
        shakeAnimator = null
        // Stops the risk animation; runCatching keeps any failure here from interrupting the
        // destroy.
        runCatching { opened.lottieRisk.cancelAnimation() }
    }

    private fun dp(value: Int): Int {
        // Converts by multiplying by density and truncating, so dp(3) at density 2.625 gives 7
        // pixels.
        return (value * resources.displayMetrics.density).toInt()
    }
}
