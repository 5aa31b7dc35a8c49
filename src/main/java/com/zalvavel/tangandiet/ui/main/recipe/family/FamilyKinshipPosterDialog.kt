/*
 * Shows a poster in a centered popup as a Lottie animation, and the user can either claim it or
 * close it. onCreate sizes the view and plays the closed asset. A tap during the closed phase
 * fires onClaim and plays the open asset, and the end of that animation dismisses the popup.
 * Closing before a claim fires onShownOnly instead, and the shared claimedOrReporting flag lets at
 * most one of the two callbacks run. Each playback removes listeners and cancels the previous
 * animation first; onDismiss does the same cleanup.
 */
package com.zalvavel.tangandiet.ui.main.recipe.family

import android.animation.Animator
import android.content.Context
import com.airbnb.lottie.LottieCompositionFactory
import com.airbnb.lottie.RenderMode
import com.lxj.xpopup.core.CenterPopupView
import com.zalvavel.tangandiet.R
import com.zalvavel.tangandiet.databinding.DialogFamilyKinshipPosterBinding

/**
 * 一贯制海报「领取」弹窗：
 * - 先播 qinshuka1；点击海报调 [onClaim] 并播 qinshuka2，播完自动关闭。
 * - 未领取即关闭时调 [onShownOnly]。
 */
class FamilyKinshipPosterDialog(
    context: Context,
) : CenterPopupView(context) {

    companion object {
        private const val ASSET_CLOSED = "qinshuka1.json"
        private const val ASSET_OPEN = "qinshuka2.json"
        /**
         * Source size of the animation; the view's height is derived from its width using this
         * ratio.
         */
        private const val LOTTIE_W = 750
        private const val LOTTIE_H = 960

        private const val PHASE_CLOSED = 1
        private const val PHASE_OPEN = 2
    }

    private lateinit var binding: DialogFamilyKinshipPosterBinding
    /**
     * Set to CLOSED by playClosedOnce and to OPEN by playOpenOnce. Taps and the close button
     * branch on it.
     */
    private var phase = PHASE_CLOSED
    /**
     * Set by whichever of claim or close acts first, so onClaim and onShownOnly together run at
     * most once.
     */
    private var claimedOrReporting = false

    /** 点击海报领取时回调 */
    var onClaim: (() -> Unit)? = null

    /** 未领取即关闭时回调 */
    var onShownOnly: (() -> Unit)? = null

    override fun getImplLayoutId(): Int = R.layout.dialog_family_kinship_poster

    override fun getMaxWidth(): Int {
        // A 32 dp margin converted to pixels; shl 1 doubles it to cover both sides.
        val margin = (32f * resources.displayMetrics.density).toInt()
        return resources.displayMetrics.widthPixels - (margin shl 1)
    }

    override fun onCreate() {
        super.onCreate()
        binding = DialogFamilyKinshipPosterBinding.bind(popupImplView)
        binding.lottiePoster.renderMode = RenderMode.HARDWARE
        binding.lottiePoster.setCacheComposition(false)
        applyLottieSize()
        playClosedOnce()
        binding.lottiePoster.setOnClickListener { onPosterClick() }
        binding.ivClose.setOnClickListener { onCloseClick() }
    }

    private fun applyLottieSize() {
        val w = maxWidth
        // e.g. a width of 1000 px gives 1000 * 960 / 750 = 1280 px. Dividing by a Float keeps the
        // fraction until the final truncation.
        val h = (w * LOTTIE_H / LOTTIE_W.toFloat()).toInt()
        binding.lottiePoster.layoutParams = binding.lottiePoster.layoutParams.apply {
            width = w
            height = h
        }
    }

    private fun playClosedOnce() {
        phase = PHASE_CLOSED
        playAssetOnce(ASSET_CLOSED, null)
    }

    private fun onPosterClick() {
        // Ignores taps during the open phase and any repeat tap, so onClaim fires only once.
        if (phase != PHASE_CLOSED || claimedOrReporting) return
        claimedOrReporting = true
        onClaim?.invoke()
        playOpenOnce()
    }

    private fun playOpenOnce() {
        phase = PHASE_OPEN
        playAssetOnce(ASSET_OPEN) {
            // Dismisses only if the phase is still OPEN when the animation ends.
            if (phase == PHASE_OPEN) {
                dismiss()
            }
        }
    }

    private fun playAssetOnce(asset: String, onEnd: (() -> Unit)?) {
        val lv = binding.lottiePoster
        // Listeners are removed before cancelling, so cancelling the old animation cannot run an
        // earlier onEnd.
        lv.removeAllAnimatorListeners()
        lv.cancelAnimation()
        lv.clearAnimation()
        lv.repeatCount = 0
        lv.progress = 0f

        if (onEnd != null) {
            lv.addAnimatorListener(
                object : Animator.AnimatorListener {
                    override fun onAnimationStart(animation: Animator) {}
                    override fun onAnimationEnd(animation: Animator) {
                        onEnd()
                    }

                    override fun onAnimationCancel(animation: Animator) {}
                    override fun onAnimationRepeat(animation: Animator) {}
                },
            )
        }

        // The third argument is the cache key. The composition loads asynchronously, and playback
        // starts in the listener.
        LottieCompositionFactory.fromAsset(context, asset, asset)
            .addListener { composition ->
                if (!isShown) return@addListener
                lv.setComposition(composition)
                lv.playAnimation()
            }
            .addFailureListener {
                // A load failure closes the popup without calling either callback.
                if (isShown) dismiss()
            }
    }

    private fun onCloseClick() {
        // After a claim, the close button only dismisses and does not report onShownOnly.
        if (phase == PHASE_OPEN) {
            dismiss()
            return
        }
        if (!claimedOrReporting) {
            claimedOrReporting = true
            onShownOnly?.invoke()
        }
        dismiss()
    }

    override fun onDismiss() {
        // The binding is unset if the popup is dismissed before onCreate runs; this check avoids
        // touching an uninitialized lateinit.
        if (::binding.isInitialized) {
            binding.lottiePoster.removeAllAnimatorListeners()
            binding.lottiePoster.cancelAnimation()
            binding.lottiePoster.clearAnimation()
        }
        super.onDismiss()
    }
}
