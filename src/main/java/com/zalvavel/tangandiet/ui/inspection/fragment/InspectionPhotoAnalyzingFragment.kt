/*
 * Shows the chosen face or tongue photo while the activity-scoped view model analyzes it, then
 * either sends the user back to capture or opens a preview dialog with the recognition result.
 * Each resume calls maybeStartAnalyze, which reads the photo URI from InspectionActivity and
 * starts analysis unless that URI is already in analyzingUri or a result dialog is pending. The
 * two fields analyzingUri and isShowingResultDialog hold the shared state, and the next, retake
 * and back-key paths reset both. On success the activity receives the URI, features and uploaded
 * image URL before the dialog appears about 1400 ms later.
 */
package com.zalvavel.tangandiet.ui.inspection.fragment

import android.net.Uri
import android.os.Bundle
import androidx.core.view.WindowCompat
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.LiveData
import com.bumptech.glide.Glide
import com.hjq.toast.Toaster
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.interfaces.SimpleCallback
import com.zalvavel.tangandiet.R
import com.zalvavel.tangandiet.base.BaseFragment
import com.zalvavel.tangandiet.databinding.FragmentInspectionFaceAnalyzingBinding
import com.zalvavel.tangandiet.ui.inspection.InspectionActivity
import com.zalvavel.tangandiet.ui.inspection.InspectionDecorSafe
import com.zalvavel.tangandiet.ui.inspection.InspectionNavigator
import com.zalvavel.tangandiet.ui.inspection.InspectionViewModel
import com.zalvavel.tangandiet.ui.inspection.PhotoAnalyzeResult
import com.zalvavel.tangandiet.ui.inspection.dialog.InspectionPhotoPreviewDialog
import com.zalvavel.tangandiet.ui.inspection.dialog.InspectionPhotoRecognitionResult
import com.zalvavel.tangandiet.ui.inspection.dialog.InspectionPhotoType

/**
 * 照片（面象/舌象）分析中页面
 */
class InspectionPhotoAnalyzingFragment :
    BaseFragment<FragmentInspectionFaceAnalyzingBinding>(FragmentInspectionFaceAnalyzingBinding::inflate) {

    private val mViewModel: InspectionViewModel by activityViewModels()
    /**
     * Restored from the arguments written by newInstance; requireNotNull throws if the argument is
     * absent, and valueOf throws for a name that is not an enum constant.
     */
    private val photoType: InspectionPhotoType by lazy {
        InspectionPhotoType.valueOf(requireNotNull(requireArguments().getString(ARG_PHOTO_TYPE)))
    }
    /**
     * The URI whose analysis is running or whose result is on screen; setting it back to null lets
     * the same URI be analyzed again on the next resume.
     */
    private var analyzingUri: Uri? = null
    /**
     * True from the moment a result dialog is scheduled until next, retake or dismissal resets it,
     * so resumes in between start no new analysis.
     */
    private var isShowingResultDialog = false

    override fun onResume() {
        super.onResume()
        // Setting isAppearanceLightStatusBars to false requests light status bar icons, and it is
        // applied on every resume so it holds again when the user returns here.
        activity?.window?.let { window ->
            WindowCompat.getInsetsController(window, window.decorView).isAppearanceLightStatusBars =
                false
        }
        mBinding.lottieParticle.playAnimation()
        maybeStartAnalyze()
    }

    override fun onPause() {
        mBinding.lottieParticle.pauseAnimation()
        super.onPause()
    }

    override fun initData() {
        mBinding.clTitle.tvTitle.text = getString(titleRes())
    }

    override fun initListener() {
        mBinding.clTitle.ivBack.setOnClickListener { activity?.finish() }
    }

    /**
     * 如果当前图片未开始分析，则开始分析图片
     */
    private fun maybeStartAnalyze() {
        val activity = this.activity as? InspectionActivity ?: return
        val uri = photoUri(activity) ?: return
        // Returning from the background with the same photo keeps the running analysis instead of
        // starting a second one.
        if (isShowingResultDialog || analyzingUri == uri) return

        analyzingUri = uri
        bindPhoto(uri)
        // Null results are ignored, and the uri comparison drops a result that arrives after
        // analyzingUri has been cleared or now points to another photo.
        analyze(activity, uri).observe(viewLifecycleOwner) { result ->
            if (result != null && analyzingUri == uri) {
                handleAnalyzeResult(uri, result)
            }
        }
    }

    private fun bindPhoto(uri: Uri) {
        Glide.with(this)
            .load(uri)
            .centerCrop()
            .into(mBinding.ivPhoto)
    }

    private fun handleAnalyzeResult(uri: Uri, result: PhotoAnalyzeResult) {
        if (!isAdded || isShowingResultDialog) return

        val activity = this.activity as? InspectionActivity
        // The session id is stored even when the result is a failure, so the next analyze call
        // sends the same id to the view model.
        activity?.diagnosisSessionId = result.sessionId

        if (result.showResultDialog.not()) {
            // A result that was already toasted elsewhere is not toasted twice; a null or blank
            // error message falls back to the generic failure string.
            if (result.alreadyToasted.not()) {
                Toaster.showShort(
                    result.recognition.errorMessage?.takeIf { it.isNotBlank() }
                        ?: getString(R.string.inspection_photo_process_failed)
                )
            }
            analyzingUri = null
            goToCapture()
            return
        }

        // The flag is set before the delayed post so that a resume during the 1400 ms wait cannot
        // restart analysis.
        isShowingResultDialog = true
        val navigator = this.activity as? InspectionNavigator ?: return
        // Only a successful recognition updates the activity, but the dialog is still shown for an
        // unsuccessful one.
        if (result.recognition.isSuccess && activity != null) {
            onAnalyzeSuccess(activity, uri, result)
        }
        InspectionDecorSafe.post(this.activity, delayMillis = 1400L) {
            // If the fragment was detached during the delay, the flag is reset and no dialog is
            // shown.
            if (!isAdded) {
                isShowingResultDialog = false
                return@post
            }
            showResultDialog(uri, result.recognition, navigator)
        }
    }

    private fun showResultDialog(
        uri: Uri,
        recognition: InspectionPhotoRecognitionResult,
        navigator: InspectionNavigator,
    ) {
        val dialog = InspectionPhotoPreviewDialog(
            context = requireContext(),
            photoType = photoType,
            photoUri = uri,
            result = recognition,
        ).apply {
            // Both callbacks clear the flags before navigating, which makes the dismissal callback
            // below return early.
            setOnNext {
                isShowingResultDialog = false
                analyzingUri = null
                goNext(navigator)
            }
            setOnRetake {
                isShowingResultDialog = false
                analyzingUri = null
                goToCapture()
            }
        }

        // Touches outside cannot close the popup, while the back key can and is then treated as a
        // retake by onDismiss.
        XPopup.Builder(requireContext())
            .isViewMode(true)
            .enableDrag(false)
            .dismissOnTouchOutside(false)
            .dismissOnBackPressed(true)
            .isDestroyOnDismiss(true)
            .setPopupCallback(object : SimpleCallback() {
                override fun onDismiss(popupView: BasePopupView?) {
                    // "Next" and "retake" run after the dismissal and clear the flag; a dismissal
                    // without them (the back key) returns to capture like a retake.
                    InspectionDecorSafe.post(activity) {
                        if (!isShowingResultDialog) return@post
                        isShowingResultDialog = false
                        analyzingUri = null
                        if (isAdded) goToCapture()
                    }
                }
            })
            .asCustom(dialog)
            .show()
    }

    private fun titleRes(): Int {
        return when (photoType) {
            InspectionPhotoType.FACE -> R.string.inspection_face_capture_title
            InspectionPhotoType.TONGUE -> R.string.inspection_tongue_capture_title
        }
    }

    private fun photoUri(activity: InspectionActivity): Uri? {
        return when (photoType) {
            InspectionPhotoType.FACE -> activity.facePhotoUri
            InspectionPhotoType.TONGUE -> activity.tonguePhotoUri
        }
    }

    /**
     * The application context is passed, and both branches forward the activity's current session
     * id, which may still be unset on the first analysis.
     */
    private fun analyze(activity: InspectionActivity, uri: Uri): LiveData<PhotoAnalyzeResult> {
        val context = requireContext().applicationContext
        return when (photoType) {
            InspectionPhotoType.FACE -> mViewModel.analyzeFacePhoto(context, uri, activity.diagnosisSessionId)
            InspectionPhotoType.TONGUE -> mViewModel.analyzeTonguePhoto(context, uri, activity.diagnosisSessionId)
        }
    }

    /**
     * The URI is saved through the captured callback, the features are stored, and the validated
     * callback runs only when an uploaded URL exists.
     */
    private fun onAnalyzeSuccess(
        activity: InspectionActivity,
        uri: Uri,
        result: PhotoAnalyzeResult,
    ) {
        when (photoType) {
            InspectionPhotoType.FACE -> {
                activity.onFacePhotoCaptured(uri)
                activity.faceFeatures = result.features
                result.uploadedImageUrl?.let(activity::onFacePhotoValidated)
            }

            InspectionPhotoType.TONGUE -> {
                activity.onTonguePhotoCaptured(uri)
                activity.tongueFeatures = result.features
                result.uploadedImageUrl?.let(activity::onTonguePhotoValidated)
            }
        }
    }

    /**
     * 返回到照片拍照界面
     */
    private fun goToCapture() {
        val navigator = activity as? InspectionNavigator ?: return
        when (photoType) {
            InspectionPhotoType.FACE -> navigator.goToFaceCapture()
            InspectionPhotoType.TONGUE -> navigator.goToTongueCapture()
        }
    }

    /**
     * After a face photo the flow moves on to tongue capture; after a tongue photo it submits both
     * photos.
     */
    private fun goNext(navigator: InspectionNavigator) {
        when (photoType) {
            InspectionPhotoType.FACE -> navigator.goToTongueCapture()
            InspectionPhotoType.TONGUE -> navigator.submitPhotosAndContinue()
        }
    }

    companion object {
        private const val ARG_PHOTO_TYPE = "photo_type"

        /**
         * The enum name is stored as a string so that photoType can rebuild the value with
         * valueOf.
         */
        fun newInstance(photoType: InspectionPhotoType) =
            InspectionPhotoAnalyzingFragment().apply {
                arguments = Bundle().apply {
                    putString(ARG_PHOTO_TYPE, photoType.name)
                }
            }
    }
}
