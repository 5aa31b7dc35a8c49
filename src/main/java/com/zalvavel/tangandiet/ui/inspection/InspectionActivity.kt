/*
 * Hosts a pager that takes the user through face capture, face analysis, tongue capture, tongue
 * analysis and a result page, with an optional intro page in front. Child pages drive it through
 * InspectionNavigator callbacks. These callbacks store photo URIs, validated URLs, the session id
 * and features on the activity, and they change pages through setInspectionPage. A volatile flag
 * decides whether capture pages may open the camera: it is cleared when leaving for analysis or
 * result and set again when returning to capture. submitPhotosAndContinue sends the session id and
 * both URLs through the view model, then either opens the questionnaire and finishes, or shows the
 * result page. If the activity is destroyed before the flow is marked finished, an abandonment
 * event is tracked.
 */
package com.zalvavel.tangandiet.ui.inspection

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import androidx.activity.OnBackPressedCallback
import androidx.activity.viewModels
import androidx.core.view.WindowCompat
import com.hjq.toast.Toaster
import com.zalvavel.tangandiet.R
import com.zalvavel.tangandiet.base.BaseActivity
import com.zalvavel.tangandiet.databinding.ActivityInspectionBinding
import com.zalvavel.tangandiet.manager.AppSessionManager
import com.zalvavel.tangandiet.manager.UmengEventTracker
import com.zalvavel.tangandiet.models.diagnosis.DiagnosisFeature
import com.zalvavel.tangandiet.ui.inspection.dialog.InspectionPhotoType
import com.zalvavel.tangandiet.ui.inspection.questionnaire.DiagnosisQuestionnaireActivity

/**
 * 舌面诊承载页。
 *
 * 页面顺序：舌面诊介绍页（仅 showIntro 时存在，PAGE_INTRO=0）之后依次为
 * 面部拍摄、面部分析、舌头拍摄、舌头分析、结果；INDEX_* 为不含介绍页的流程序号，
 * 真实 pager index 需加上 pageOffset。
 *
 * `extra_show_intro=false` 时跳过介绍页，直接进入拍照页。
 */
class InspectionActivity : BaseActivity<ActivityInspectionBinding>(
    ActivityInspectionBinding::inflate
), InspectionNavigator {

    private val mViewModel: InspectionViewModel by viewModels()
    private lateinit var pagerAdapter: InspectionPagerAdapter

    /**
     * Capture pages fill in the URIs and validation fills in the URLs. Only the URLs and
     * diagnosisSessionId are read by submitPhotosAndContinue, and retryInspection clears all of
     * them.
     */
    var facePhotoUri: Uri? = null
        private set
    var tonguePhotoUri: Uri? = null
        private set
    var facePhotoUrl: String? = null
        private set
    var tonguePhotoUrl: String? = null
        private set
    override var diagnosisSessionId: String? = null
    override var faceFeatures: List<DiagnosisFeature> = emptyList()
    override var tongueFeatures: List<DiagnosisFeature> = emptyList()
    var captureDisclaimerShown = false
        private set
    /**
     * Set true by goToResult and by a successful submit; while it is false, onDestroy reports the
     * flow as abandoned.
     */
    private var captureFlowFinished = false
    /**
     * Decides which entrance value onDestroy reports; it stays false only while the intro page is
     * shown and the user has not started.
     */
    private var startedCaptureFromIntro = false
    /**
     * 发生过重试后，结果页不再展示失败状态。
     */
    private var hasRetriedInspection = false

    /**
     * 控制 CaptureFragment 是否允许打开相机。
     */
    @Volatile
    var captureCameraEnabled: Boolean = true
        private set

    /**
     * A missing extra means the intro is shown.
     */
    val showIntro: Boolean
        get() = intent.getBooleanExtra(EXTRA_SHOW_INTRO, true)

    val inspectionMode: String
        get() = intent.getStringExtra(EXTRA_MODE) ?: MODE_REPORT

    /**
     * A blank or whitespace-only extra gives null; for example " 42 " becomes "42".
     */
    val proxyUserId: String?
        get() = intent.getStringExtra(EXTRA_PROXY_USER_ID)?.trim()?.takeIf { it.isNotBlank() }

    /**
     * Example with the intro shown: INDEX_TONGUE 2 maps to pager page 3; without the intro it maps
     * to page 2.
     */
    private val pageOffset: Int
        get() = if (showIntro) 1 else 0

    override fun initData() {
        mViewModel.proxyUserId = proxyUserId
        // The adapter is built with the same showIntro flag that pageOffset uses, so flow
        // positions and pager pages stay aligned.
        pagerAdapter = InspectionPagerAdapter(this, showIntro)
        mBinding.vpInspection.adapter = pagerAdapter
        mBinding.vpInspection.offscreenPageLimit = 1
        // Swiping is disabled, so pages change only through the navigator calls below.
        mBinding.vpInspection.isUserInputEnabled = false
        // Without an intro the user starts on the capture page, so a later destroy is reported
        // with the capture-page entrance.
        if (!showIntro) {
            startedCaptureFromIntro = true
        }
    }

    override fun initListener() {
        // Back is routed through goPreviousPage, so it never steps back through the analysis
        // pages.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                goPreviousPage()
            }
        })
    }

    /** 标记用户已从介绍页点击「开始诊断」 */
    fun markCaptureStartedFromIntro() {
        startedCaptureFromIntro = true
    }

    /**
     * 拍照页类型转换为真实 pager index，例如 FACE -> 0 或 1。
     *
     * 仅当相机可用、页面存活且当前页正是该类型的拍摄页时返回 true。
     */
    fun isCaptureCameraAllowed(photoType: InspectionPhotoType): Boolean {
        // Example with the intro shown: TONGUE gives pageOf(2) = 3, so this returns true only
        // while currentItem is 3 and the flag is set.
        if (!captureCameraEnabled || isFinishing || isDestroyed) return false
        val captureIndex = when (photoType) {
            InspectionPhotoType.FACE -> INDEX_FACE
            InspectionPhotoType.TONGUE -> INDEX_TONGUE
        }
        return mBinding.vpInspection.currentItem == pageOf(captureIndex)
    }

    /**
     * 阻止 CaptureFragment 打开相机。
     */
    fun suppressCaptureCamera() {
        captureCameraEnabled = false
    }

    /**
     * 允许 CaptureFragment 打开相机。
     */
    fun allowCaptureCamera() {
        captureCameraEnabled = true
    }

    /**
     * 标记拍摄页免责声明已展示。
     */
    fun markCaptureDisclaimerShown() {
        captureDisclaimerShown = true
    }

    private fun pageOf(captureIndex: Int): Int = captureIndex + pageOffset

    override fun goNextPage() {
        val currentIndex = mBinding.vpInspection.currentItem
        // Does nothing on the last page. Leaving the intro page re-enables the camera, because an
        // earlier retry or analysis may have suppressed it.
        if (currentIndex < pagerAdapter.itemCount - 1) {
            if (showIntro && currentIndex == PAGE_INTRO) {
                allowCaptureCamera()
            }
            setInspectionPage(currentIndex + 1)
        }
    }

    override fun goPreviousPage() {
        val currentIndex = mBinding.vpInspection.currentItem
        when {
            // With the intro shown, back from face capture returns to the intro; every other page
            // finishes the activity.
            showIntro && currentIndex == pageOf(INDEX_FACE) -> setInspectionPage(PAGE_INTRO)
            showIntro && currentIndex == PAGE_INTRO -> finish()
            else -> finish()
        }
    }

    override fun retryInspection() {
        // This flag is never reset, so after one retry the result page hides its failure state for
        // the rest of this activity's life.
        hasRetriedInspection = true
        captureFlowFinished = true
        facePhotoUri = null
        tonguePhotoUri = null
        facePhotoUrl = null
        tonguePhotoUrl = null
        diagnosisSessionId = null
        faceFeatures = emptyList()
        tongueFeatures = emptyList()
        // Resetting this makes a later destroy report the intro entrance again until the user
        // starts from the intro once more.
        startedCaptureFromIntro = !showIntro
        if (!showIntro) {
            // 跳过介绍页时直接回到拍照页，需立即允许相机
            allowCaptureCamera()
        }
        // The switch is posted, so it runs after captureFlowFinished is set back to false on the
        // next line.
        setInspectionPage(if (showIntro) PAGE_INTRO else pageOf(INDEX_FACE))
        captureFlowFinished = false
    }

    override fun shouldShowFailureResult(): Boolean = !hasRetriedInspection

    override fun onFacePhotoCaptured(uri: Uri) {
        facePhotoUri = uri
    }

    override fun onTonguePhotoCaptured(uri: Uri) {
        tonguePhotoUri = uri
    }

    override fun onFacePhotoValidated(url: String) {
        facePhotoUrl = url
    }

    override fun onTonguePhotoValidated(url: String) {
        tonguePhotoUrl = url
    }

    override fun openFaceAnalyzing(uri: Uri) {
        // The camera is suppressed before leaving capture, so isCaptureCameraAllowed fails while
        // the analysis page is shown.
        suppressCaptureCamera()
        facePhotoUri = uri
        setInspectionPage(pageOf(INDEX_FACE_ANALYZING))
    }

    override fun openTongueAnalyzing(uri: Uri) {
        suppressCaptureCamera()
        tonguePhotoUri = uri
        setInspectionPage(pageOf(INDEX_TONGUE_ANALYZING))
    }

    override fun goToFaceCapture() {
        allowCaptureCamera()
        setInspectionPage(pageOf(INDEX_FACE))
    }

    override fun goToTongueCapture() {
        allowCaptureCamera()
        setInspectionPage(pageOf(INDEX_TONGUE))
    }

    override fun goToResult() {
        suppressCaptureCamera()
        captureFlowFinished = true
        setInspectionPage(pageOf(INDEX_RESULT))
    }

    /**
     * 通过 InspectionDecorSafe 延后切换页面，切换时确认 Activity 仍然存活。
     */
    private fun setInspectionPage(index: Int) {
        // The liveness check runs when the switch executes, because the activity may finish
        // between posting and running. Passing false to setCurrentItem jumps without animation.
        InspectionDecorSafe.postPageSwitch(this) {
            if (!isFinishing && !isDestroyed) {
                mBinding.vpInspection.setCurrentItem(index, false)
            }
        }
    }

    override fun setupStatusBar() {
        /** 覆盖基类的状态栏：诊断页为沉浸式，内容延伸到透明状态栏 */
        WindowCompat.setDecorFitsSystemWindows(window, false)
        // Together with setDecorFitsSystemWindows(false), the transparent status bar lets the
        // pages draw behind it.
        window.statusBarColor = Color.TRANSPARENT
        window.navigationBarColor = getColor(android.R.color.white)
        WindowCompat.getInsetsController(window, window.decorView).apply {
            /** 状态栏图标为浅色，导航栏图标为深色 */
            isAppearanceLightStatusBars = false
            isAppearanceLightNavigationBars = true
        }

    }

    override fun submitPhotosAndContinue() {
        // Blank strings count as missing. If any of the three values is missing, a toast is shown
        // and the view model is never called.
        val sessionId = diagnosisSessionId?.takeIf { it.isNotBlank() }
        val faceUrl = facePhotoUrl?.takeIf { it.isNotBlank() }
        val tongueUrl = tonguePhotoUrl?.takeIf { it.isNotBlank() }
        if (sessionId == null || faceUrl == null || tongueUrl == null) {
            Toaster.showShort(getString(R.string.diagnosis_submit_photos_missing))
            return
        }

        showLoading()
        // Each call observes the result of a fresh submitPhotos call; a null response shows the
        // generic failure toast.
        mViewModel.submitPhotos(sessionId, faceUrl, tongueUrl, null).observe(this) { response ->
            hideLoading()
            if (response == null) {
                Toaster.showShort(getString(R.string.diagnosis_submit_photos_failed))
                return@observe
            }

            val data = response.data
            if (response.isSuccess && data?.ok == true) {
                // The server may return a new session id; otherwise the one that was sent is kept.
                val nextSessionId = data.sessionId ?: sessionId
                diagnosisSessionId = nextSessionId
                /** 标记舌面诊已完成 */
                AppSessionManager.markInspectionCompleted()
                captureFlowFinished = true
                // If nextStep is "physique", null or empty, this opens the questionnaire, forwards
                // the recipe-home extra written by createIntent, and finishes. Any other value
                // shows the result page here.
                if (data.nextStep == NEXT_STEP_PHYSIQUE || data.nextStep.isNullOrEmpty()) {
                    startActivity(
                        DiagnosisQuestionnaireActivity.createIntent(
                            this,
                            nextSessionId,
                            NEXT_STEP_PHYSIQUE,
                            inspectionMode,
                            intent.getBooleanExtra("extra_navigate_recipe_home", false),
                            proxyUserId
                        )
                    )
                    finish()
                } else {
                    goToResult()
                }
            } else {
                // The message comes from response.message if it is non-blank, otherwise from
                // data.message, and otherwise from the generic failure string.
                val message = response.message?.takeIf { it.isNotBlank() }
                    ?: data?.message
                    ?: getString(R.string.diagnosis_submit_photos_failed)
                Toaster.showShort(message)
            }
        }
    }

    /**
     * 拍摄流程未完成即销毁时上报放弃舌面诊事件，入口区分介绍页与拍照页。
     */
    override fun onDestroy() {
        // Example: the intro was shown and the user backed out without starting, so the intro
        // entrance is reported; every other unfinished exit reports the capture page.
        if (!captureFlowFinished) {
            UmengEventTracker.track(
                "event_55",
                "entrance" to when {
                    showIntro && !startedCaptureFromIntro -> "舌面诊介绍页"
                    else -> "舌面诊拍照页"
                }
            )
        }
        super.onDestroy()
    }

    override fun isDark(): Boolean = false

    companion object {
        const val EXTRA_MODE = "extra_inspection_mode"
        const val EXTRA_SHOW_INTRO = "extra_show_intro"
        /**
         * PAGE_INTRO is a raw pager index, while the INDEX_* values are flow positions that must
         * go through pageOf. Both are 0 but they mean different things.
         */
        const val PAGE_INTRO = 0
        const val INDEX_FACE = 0
        const val INDEX_FACE_ANALYZING = 1
        const val INDEX_TONGUE = 2
        const val INDEX_TONGUE_ANALYZING = 3
        const val INDEX_RESULT = 4
        const val MODE_REPORT = "report"
        const val MODE_RECIPE = "recipe"
        const val EXTRA_PROXY_USER_ID = "extra_proxy_user_id"
        private const val NEXT_STEP_PHYSIQUE = "physique"

        fun createIntent(
            context: Context,
            mode: String = MODE_REPORT,
            showIntro: Boolean = true,
            navigateRecipeHome: Boolean = false,
            proxyUserId: String? = null
        ): Intent {
            return Intent(context, InspectionActivity::class.java).apply {
                putExtra(EXTRA_MODE, mode)
                putExtra(EXTRA_SHOW_INTRO, showIntro)
                // The extra is written only when true, and the reader defaults to false, so
                // leaving it out means false.
                if (navigateRecipeHome) {
                    putExtra("extra_navigate_recipe_home", true)
                }
                // The proxy id is trimmed and dropped when blank, which matches how the
                // proxyUserId getter reads it.
                proxyUserId?.trim()?.takeIf { it.isNotBlank() }?.let {
                    putExtra(EXTRA_PROXY_USER_ID, it)
                }
            }
        }
    }
}
