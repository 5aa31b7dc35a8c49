/*
 * A centered popup that plays a Lottie animation once and then closes itself. It closes when the
 * animation ends or on a tap on the root or the animation. Playback waits until the animation view
 * has been laid out. The started and finished flags make starting and dismissing one-shot, even
 * though several triggers can fire. onDismiss stops any animation still running.
 */
package com.zalvavel.tangandiet.ui.main.recipe.dialog

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.graphics.Color
import com.lxj.xpopup.core.CenterPopupView
import com.zalvavel.tangandiet.R
import com.zalvavel.tangandiet.databinding.DialogRecipeMealCheckinSuccessBinding

/**
 * Center Lottie success popup for meal check-in.
 */
class RecipeMealCheckinSuccessDialog(context: Context) : CenterPopupView(context) {

    private lateinit var mBinding: DialogRecipeMealCheckinSuccessBinding
    private var finished = false
    private var started = false

    override fun getImplLayoutId(): Int = R.layout.dialog_recipe_meal_checkin_success

    /**
     * The popup may span the full screen width.
     */
    override fun getMaxWidth(): Int = resources.displayMetrics.widthPixels

    override fun onCreate() {
        super.onCreate()
        mBinding = DialogRecipeMealCheckinSuccessBinding.bind(popupImplView)
        // Clears the background so only the animation is visible.
        popupImplView.setBackgroundColor(Color.TRANSPARENT)

        mBinding.root.setOnClickListener { dismissSafely() }
        mBinding.lottieDaka.setOnClickListener { dismissSafely() }
        mBinding.lottieDaka.addAnimatorListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                dismissSafely()
            }
        })

        val lottie = mBinding.lottieDaka
        // If the view is already laid out, playback starts at once. Otherwise the listener removes
        // itself on its first call, so it starts playback a single time.
        if (lottie.isLaidOut && !lottie.isLayoutRequested) {
            startIfNeeded()
        } else {
            lottie.addOnLayoutChangeListener(object : android.view.View.OnLayoutChangeListener {
                override fun onLayoutChange(
                    v: android.view.View,
                    left: Int,
                    top: Int,
                    right: Int,
                    bottom: Int,
                    oldLeft: Int,
                    oldTop: Int,
                    oldRight: Int,
                    oldBottom: Int,
                ) {
                    v.removeOnLayoutChangeListener(this)
                    startIfNeeded()
                }
            })
        }
    }

    private fun startIfNeeded() {
        if (started) return
        started = true
        mBinding.lottieDaka.playAnimation()
    }

    /**
     * Taps and the animation end can both arrive; the flag lets dismiss run only once.
     */
    private fun dismissSafely() {
        if (finished) return
        finished = true
        dismiss()
    }

    override fun onDismiss() {
        // Guards the case where the dismiss happens before onCreate has bound the views.
        if (::mBinding.isInitialized) {
            mBinding.lottieDaka.cancelAnimation()
        }
        super.onDismiss()
    }
}
