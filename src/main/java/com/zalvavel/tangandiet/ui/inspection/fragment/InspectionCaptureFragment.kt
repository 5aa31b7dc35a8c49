/*
 * Shows a camera capture screen for the photo type stored in the fragment arguments. initData
 * fills the title, tips, hint image and guide-frame geometry from that type's UI config and ties
 * the guide mask to the guide layout. initListener creates the capture delegate that owns the
 * preview and the back, shutter, gallery and flip buttons. On every resume the status-bar
 * appearance is set and the camera is started, but the first resume within a host activity shows a
 * disclaimer dialog first and starts the camera only from its callback. onPause releases the
 * camera and onDestroyView shuts the delegate down.
 */
package com.zalvavel.tangandiet.ui.inspection.fragment

import android.os.Bundle
import android.util.TypedValue
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.WindowCompat

import com.zalvavel.tangandiet.base.BaseFragment
import com.zalvavel.tangandiet.databinding.FragmentInspectionCaptureBinding
import com.zalvavel.tangandiet.ui.dialog.ConstitutionDisclaimerDialog
import com.zalvavel.tangandiet.ui.inspection.InspectionActivity
import com.zalvavel.tangandiet.ui.inspection.InspectionDecorSafe
import com.zalvavel.tangandiet.ui.inspection.camera.InspectionCaptureDelegate
import com.zalvavel.tangandiet.ui.inspection.dialog.InspectionPhotoType
import com.zalvavel.tangandiet.ui.inspection.view.CaptureMaskSyncHelper

/**
 * 拍摄页 Fragment，拍摄交由 InspectionCaptureDelegate 处理，离开页面时释放相机资源。
 */
class InspectionCaptureFragment : BaseFragment<FragmentInspectionCaptureBinding>(
    FragmentInspectionCaptureBinding::inflate
) {
    /**
     * Throws if the argument is missing or does not match an InspectionPhotoType constant name.
     */
    private val photoType: InspectionPhotoType by lazy {
        InspectionPhotoType.valueOf(requireNotNull(requireArguments().getString(ARG_PHOTO_TYPE)))
    }

    /**
     * Stays null until initListener runs, and while it is null startCameraSafely does nothing.
     */
    private var captureDelegate: InspectionCaptureDelegate? = null
    /**
     * True from the moment the disclaimer is scheduled until its callback runs or the fragment
     * pauses; it also blocks camera starts that were already posted.
     */
    private var disclaimerShowing = false

    override fun onResume() {
        super.onResume()
        applyCaptureStatusBarIcons()
        maybeShowDisclaimerThenStartCamera()
    }

    override fun onPause() {
        // Cleared here because the host is already marked as shown, so the next resume goes
        // straight to startCameraSafely and must not find this flag still set.
        disclaimerShowing = false
        captureDelegate?.releaseBeforeLeave()
        super.onPause()
    }

    override fun onDestroyView() {
        captureDelegate?.shutdown()
        super.onDestroyView()
    }

    override fun initData() {
        val config = photoType.toCaptureUiConfig()
        bindUi(config)
        mBinding.guideMaskView.setGuideShape(photoType)
        CaptureMaskSyncHelper.bind(mBinding.guideMaskView, mBinding.layoutGuide, mBinding.root)
    }

    override fun initListener() {
        captureDelegate = InspectionCaptureDelegate(this, photoType, mBinding.previewView).also {
            it.bind(
                mBinding.clTitle.ivBack,
                mBinding.ivShutter,
                mBinding.ivGallery,
                mBinding.ivFlip
            )
        }
    }

    /**
     * The "shown" flag lives on the host activity, so the dialog appears at most once per activity
     * instance, however many times this fragment resumes.
     */
    private fun maybeShowDisclaimerThenStartCamera() {
        val host = activity as? InspectionActivity ?: return
        if (!isAdded || !isResumed) return
        if (host.captureDisclaimerShown) {
            startCameraSafely()
            return
        }
        // Marked before the dialog exists, so a pause before it appears means it is never shown
        // for this host.
        host.markCaptureDisclaimerShown()
        disclaimerShowing = true
        host.suppressCaptureCamera()
        // Deferred until after layout, so the fragment state and the activity state are checked
        // again when the block runs.
        InspectionDecorSafe.postAfterLayout(activity) {
            if (!isAdded || !isResumed) {
                disclaimerShowing = false
                return@postAfterLayout
            }
            val activity = activity as? InspectionActivity
            if (activity == null || activity.isFinishing || activity.isDestroyed) {
                disclaimerShowing = false
                return@postAfterLayout
            }
            ConstitutionDisclaimerDialog.show(activity, true, true) {
                disclaimerShowing = false
                // The dialog can outlive the fragment, so the callback stops here if the fragment
                // has been detached.
                if (!isAdded) return@show
                (this.activity as? InspectionActivity)?.allowCaptureCamera()
                startCameraSafely()
            }
        }
    }

    private fun startCameraSafely() {
        if (!isAdded || !isResumed) return
        if (disclaimerShowing || captureDelegate == null) return
        // Also deferred, so a pause or a new disclaimer between posting and running cancels the
        // start.
        InspectionDecorSafe.postAfterLayout(activity) {
            if (!isAdded || !isResumed || disclaimerShowing) return@postAfterLayout
            captureDelegate?.startCamera()
        }
    }

    private fun applyCaptureStatusBarIcons() {
        val window = activity?.window ?: return
        // Passing false selects light status-bar icons, which suit a dark camera preview.
        WindowCompat.getInsetsController(window, window.decorView).isAppearanceLightStatusBars =
            false
    }

    private fun bindUi(config: InspectionCaptureUiConfig) {
        mBinding.clTitle.tvTitle.setText(config.titleRes)
        mBinding.tvTip1.setText(config.tip1Res)
        mBinding.tvTip2.setText(config.tip2Res)
        mBinding.tvTip3.setText(config.tip3Res)
        mBinding.tvHint.setText(config.hintRes)
        mBinding.tvGuideTag.setText(config.guideTagRes)
        mBinding.ivHint.setImageResource(config.hintIconRes)
        mBinding.ivHint.scaleType = ImageView.ScaleType.CENTER_CROP
        mBinding.ivHint.outlineProvider = ViewOutlineProvider.BACKGROUND
        mBinding.ivHint.clipToOutline = true

        // Sizes come from the config in dp and are converted to pixels by dp().
        val guideParams = mBinding.layoutGuide.layoutParams as ViewGroup.LayoutParams
        guideParams.width = dp(config.guideWidthDp)
        guideParams.height = dp(config.guideHeightDp)
        mBinding.layoutGuide.layoutParams = guideParams
        mBinding.layoutGuide.translationY = dp(config.guideOffsetYDp).toFloat()
        // The tag is shifted by the same offset as the guide, so it stays aligned beside it.
        mBinding.layoutGuideTag.translationY = dp(config.guideOffsetYDp).toFloat()

        (mBinding.layoutGuideTag.layoutParams as ConstraintLayout.LayoutParams).let { params ->
            params.marginStart = dp(config.guideTagMarginStartDp)
            params.topMargin =
                if (config.guideTagCenterVertical) 0 else dp(config.guideTagMarginTopDp)
            // With center-vertical, the tag is constrained to both the top and bottom of the guide
            // with bias 0.5, which centres it. Otherwise only the top is constrained, with bias 0
            // and the configured top margin.
            params.bottomToBottom =
                if (config.guideTagCenterVertical) mBinding.layoutGuide.id else ConstraintLayout.LayoutParams.UNSET
            params.topToTop = mBinding.layoutGuide.id
            params.startToEnd = mBinding.layoutGuide.id
            params.verticalBias = if (config.guideTagCenterVertical) 0.5f else 0f
            mBinding.layoutGuideTag.layoutParams = params
        }
    }

    /**
     * The result is truncated toward zero, so at density 1.5 a value of 5 gives 7.5 and becomes 7
     * px.
     */
    private fun dp(value: Int): Int {
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            value.toFloat(),
            resources.displayMetrics
        ).toInt()
    }

    companion object {
        private const val ARG_PHOTO_TYPE = "photo_type"

        /** @param photoType 拍摄类型，决定引导框形状与取景提示 */
        fun newInstance(photoType: InspectionPhotoType) = InspectionCaptureFragment().apply {
            // The enum name stored here is read back with valueOf by photoType.
            arguments = Bundle().apply { putString(ARG_PHOTO_TYPE, photoType.name) }
        }
    }
}
