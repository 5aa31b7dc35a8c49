package com.zalvavel.tangandiet.ui.main.record

import android.content.Intent
import android.view.View
import android.view.ViewTreeObserver
import android.widget.PopupWindow
import androidx.activity.result.ActivityResultLauncher
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.core.widget.NestedScrollView
import com.zalvavel.tangandiet.R
import com.zalvavel.tangandiet.base.BaseFragment
import com.zalvavel.tangandiet.databinding.FragmentRecordBasicInfoBinding
import com.zalvavel.tangandiet.manager.UmengEventTracker
import com.zalvavel.tangandiet.models.banner.BannerItem
import com.zalvavel.tangandiet.models.record.WeightPrediction21d
import com.zalvavel.tangandiet.ui.banner.BannerNavigator
import com.zalvavel.tangandiet.ui.questionnaire.basic.BasicQuestionnaireData
import com.zalvavel.tangandiet.ui.questionnaire.prediction.PredictionActivity
import com.zalvavel.tangandiet.ui.questionnaire.prediction.PredictionResultActivity
import com.zalvavel.tangandiet.ui.welcome.WelcomeBubbleTipPopup

class RecordBasicInfoFragment : BaseFragment<FragmentRecordBasicInfoBinding>() {

    private var lastWeightPredictionData: WeightPrediction21d? = null
    private var predictionCycleNumber: Int? = null
    private var lastAppliedBannerSignature: String? = null

    private lateinit var predictionLauncher: ActivityResultLauncher<Intent>

    private var tipPopup: PopupWindow? = null
    private var capturedScrollY = 0
    private var pendingScrollRestoreY: Int? = null
    private var scrollRestoreLayoutListener: ViewTreeObserver.OnGlobalLayoutListener? = null

    /** 父 Tab 切换 show/hide 时，手动维护本页可见生命周期。 */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // The refresh runs only when this page and its parent tab are both shown.
        if (!hidden && isResumed && isPageVisible()) {
            refreshVisibleData()
        }
    }

    /** 父 Tab 切走前记录滚动位置。 */
    fun captureScrollPosition() {
        if (view == null) return
        capturedScrollY = mBinding.scrollContent.scrollY
    }

    /**
     * Falls back to the last captured value while the fragment has no view.
     */
    fun currentScrollY(): Int =
        if (view == null) capturedScrollY else mBinding.scrollContent.scrollY

    fun onParentTabVisible(
        forceRefresh: Boolean = false,
        refreshCountdown: Boolean = false,
        restoreScroll: Boolean = false
    ) {
        if (!isAdded || view == null) return
        // A scroll position of 0 means nothing to restore. The live position wins over the
        // captured one when both are above 0.
        val targetY = if (restoreScroll) {
            val live = mBinding.scrollContent.scrollY.takeIf { it > 0 }
            live ?: capturedScrollY.takeIf { it > 0 }
        } else {
            null
        }
        val refresh = Runnable {
            // The posted runnable can run after the view is destroyed, so the checks are repeated
            // here.
            if (!isAdded || view == null) return@Runnable
            refreshVisibleData(forceRefresh, refreshCountdown)
            if (targetY != null && targetY > 0) {
                scheduleScrollRestore(targetY)
            }
        }
        if (isResumed) {
            refresh.run()
        } else {
            view?.post(refresh)
        }
    }

    private fun scheduleScrollRestore(targetY: Int) {
        // Any earlier restore is dropped first, so at most one layout listener is ever registered.
        clearScrollRestore()
        if (view == null || targetY <= 0) return
        pendingScrollRestoreY = targetY
        // 内容高度随布局变化，最多在 6 次布局回调中重复恢复滚动位置。
        var remainingPasses = 6
        val scrollView = mBinding.scrollContent
        val listener = object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                val y = pendingScrollRestoreY ?: run {
                    clearScrollRestore()
                    return
                }
                restoreScrollY(scrollView, y)
                remainingPasses--
                if (remainingPasses <= 0) {
                    clearScrollRestore()
                }
            }
        }
        scrollRestoreLayoutListener = listener
        scrollView.viewTreeObserver.addOnGlobalLayoutListener(listener)
        // The initial attempt is posted because no layout pass may follow if the content is
        // already measured.
        scrollView.post { restoreScrollY(scrollView, targetY) }
    }

    private fun clearScrollRestore() {
        pendingScrollRestoreY = null
        scrollRestoreLayoutListener?.let { listener ->
            if (view != null) {
                mBinding.scrollContent.viewTreeObserver.removeOnGlobalLayoutListener(listener)
            }
        }
        scrollRestoreLayoutListener = null
    }

    private fun restoreScrollY(scrollView: NestedScrollView, targetY: Int) {
        val child = scrollView.getChildAt(0) ?: return
        // Content taller than the viewport sets the limit: a 2000px child in an 800px view allows
        // at most 1200, so a 1500 target scrolls to 1200. If the content is not taller, nothing
        // scrolls, and a later layout pass can retry.
        val maxScroll = (child.height - scrollView.height).coerceAtLeast(0)
        if (maxScroll <= 0) return
        scrollView.scrollTo(0, targetY.coerceAtMost(maxScroll))
    }

    fun onParentCountdownReady() {
        // Returns early when viewing another user through proxyUserId.
        if (!isAdded || view == null || mViewModel.proxyUserId != null) return
        mViewModel.seedCountdownTimesFromCache(false)
        updatePredictionSectionVisibility(true)
        val ct = mViewModel.countdownTimes
        // 父级无倒计时字段时不调用 HOMA latest。
        if (ct?.metabolicQuestionnaireUpdateDays != null) {
            mViewModel.fetchLatestMetabolicHistory(force = true)
        }
        bindHomaIrCard(ct)
        updateAiConstitutionFooter()
    }

    private fun isPageVisible(): Boolean {
        if (!isResumed) return false
        val parent = parentFragment
        return parent == null || !parent.isHidden
    }

    private fun refreshVisibleData(
        forceRefresh: Boolean = false,
        refreshCountdown: Boolean = false
    ) {
        BasicQuestionnaireData.hydrateFromLocal()
        bindHealthScore(mViewModel.healthScorePersonal)
        bindWeightTrend(mViewModel.weightTrend)
        bindLabMetricCards(mViewModel.latestHealthIndicators)
        loadBodyMetrics(force = forceRefresh)
        loadPredictionSection(force = forceRefresh, allowSelfNetwork = refreshCountdown)
        updateAiConstitutionVisibility()
        loadLatestConstitutionReport()

        // Tracked once per fragment instance, on the first visible refresh.
        if (!pageLoadedTracked) {
            pageLoadedTracked = true
            UmengEventTracker.track("event_17", "entrance" to "档案页")
        }
    }

    private var pageLoadedTracked = false

    private var profileBannerBound = false

    /** 最近一次 VM 返回的远程 Banner 快照；与预测项组合后重建 Adapter。 */
    private var lastRemoteProfileBanners: List<BannerItem>? = null

    private fun setupProfileBanner() {
        // Clearing the snapshot and signature makes the next apply rebind even if the content is
        // unchanged.
        lastRemoteProfileBanners = null
        lastAppliedBannerSignature = null
        setProfileBannerVisible(false)
        loadProfileBanners()
    }

    private fun loadProfileBanners() {
        mViewModel.fetchProfileBanners(refresh = true)
    }

    /** 预测页数据、远程 Banner 任一就绪后重绑；顺序无要求。 */
    private fun rebuildProfileBannerCarousel() {
        if (!isAdded) return
        hideWeightPredictionCard()

        // 远程 Banner 与预测数据均未就绪时不绑占位图。
        if (lastRemoteProfileBanners == null && predictionForBanner() == null) {
            lastAppliedBannerSignature = null
            setProfileBannerVisible(false)
            return
        }

        val predictionData = predictionForBanner()
        val items = buildProfileBannerItems(predictionData)
        if (items.isEmpty()) {
            lastAppliedBannerSignature = null
            setProfileBannerVisible(false)
            return
        }
        applyProfileBanners(items, predictionData)
        setProfileBannerVisible(true)
    }

    private fun predictionForBanner(): WeightPrediction21d? =
        if (shouldShowWeightPrediction()) lastWeightPredictionData else null

    private fun buildProfileBannerItems(prediction: WeightPrediction21d?): List<BannerItem> {
        // Remote items marked as prediction items are always dropped. Remote prediction-route
        // banners are dropped only while the local prediction page is shown, so that page appears
        // just once, at the front.
        val remote = lastRemoteProfileBanners.orEmpty()
            .filterNot { ProfileRecordBannerAdapter.isPredictionItem(it) }.filterNot {
                prediction != null && BannerNavigator.isPredictionRoute(it)
            }
        if (prediction == null) return remote
        return listOf(ProfileRecordBannerAdapter.predictionBannerItem()) + remote
    }

    private fun applyProfileBanners(banners: List<BannerItem>, prediction: WeightPrediction21d?) {
        val sig = bannerSignature(banners, prediction)
        // 签名未变时跳过；签名包含远程快照、预测周期与主题色。
        if (sig == lastAppliedBannerSignature) return
        lastAppliedBannerSignature = sig

        mBinding.profileBanner.let { banner ->
            banner.layoutParams = banner.layoutParams.apply {
                height = resources.getDimensionPixelSize(R.dimen.banner_image_height)
            }
        }
        // 5dp converted to pixels, e.g. 15px at density 3.
        val indicatorGap = (5 * resources.displayMetrics.density).toInt()
        mBinding.profileBanner.let { banner ->
            banner.adapter = ProfileRecordBannerAdapter(
                banners,
                prediction,
                { _, _ -> },
                { openWeightPredictionResult() },
                { anchor -> showPredictionStageTip(anchor) }
            )
            banner.setIndicator(mBinding.profileBannerIndicator, false)
            banner.setIndicatorSelectedColor(ContextCompat.getColor(requireContext(), R.color.questionnaire_primary))
            banner.setIndicatorNormalColor(ContextCompat.getColor(requireContext(), R.color.subscribe_indicator_normal))
            banner.setIndicatorWidth(indicatorGap, indicatorGap)
            banner.setLoopTime(5000)
            // 远程 Banner ≥2 开自动滚动；仅预测占位时不自动切页。
            banner.isAutoLoop(banners.size > 1)
            banner.setOnBannerListener { data, _ -> onProfileBannerClick(data as? BannerItem) }
        }
        // Auto-play starts only when the container is visible and the page is resumed.
        if (mBinding.layoutBanner.isVisible && isResumed) {
            mBinding.profileBanner.start()
        }
        profileBannerBound = true
        // The indicator is shown only when there is more than one page to switch between.
        mBinding.profileBannerIndicator.isVisible = banners.size > 1
    }

    private fun setProfileBannerVisible(visible: Boolean) {
        mBinding.layoutBanner.isVisible = visible
        // Before the first bind, only the container visibility changes; start and stop are never
        // called on an unbound banner.
        if (!profileBannerBound) return
        if (visible) mBinding.profileBanner.start() else mBinding.profileBanner.stop()
    }

    /** 预测数据也计入签名，变化时触发 applyProfileBanners 重绑。 */
    private fun bannerSignature(banners: List<BannerItem>, prediction: WeightPrediction21d?): String {
        // When no prediction is shown, "-" keeps the signature format stable.
        val predSig = prediction?.let {
            "${it.cycleNumber}:${it.initialWeightKg}:${it.targetWeightKg}"
        } ?: "-"
        return banners.joinToString("|") { "${it.resolvedId}:${it.resolvedImageUrl}:${it.resolvedTriggerType}:${it.resolvedRoute}:${it.resolvedProductId}" } +
                "#" + predSig +
                "#" + pageRoleAccentColor
    }

    private fun onProfileBannerClick(banner: BannerItem?) {
        // Clicks on the prediction page are neither tracked nor routed here.
        if (ProfileRecordBannerAdapter.isPredictionItem(banner)) {
            return
        }
        UmengEventTracker.track("event_30", "entrance" to "档案页-基础信息")
        // A null item or a prediction-route item opens the questionnaire. The same happens when
        // BannerNavigator.open returns false.
        if (banner == null || BannerNavigator.isPredictionRoute(banner)) {
            openWeightPrediction()
            return
        }
        if (!BannerNavigator.open(
                activity = requireContext(),
                item = banner,
                tabName = "档案页-基础信息",
                proxyUserId = mViewModel.proxyUserId
            )
        ) {
            openWeightPrediction()
        }
    }

    private fun openWeightPrediction() {
        predictionLauncher.launch(
            Intent(requireContext(), PredictionActivity::class.java).apply {
                mViewModel.proxyUserId?.let { putExtra("extra_proxy_user_id", it) }
            }
        )
    }

    private fun openWeightPredictionResult() {
        UmengEventTracker.track("event_30", "entrance" to "档案页-基础信息")
        startActivity(
            PredictionResultActivity.createIntent(
                requireContext(),
                lastWeightPredictionData,
                isOtherProfile = !mViewModel.proxyUserId.isNullOrBlank()
            )
        )
    }

    private fun showPredictionStageTip(anchor: View) {
        // The stage shown is the next cycle, never below 1: a null cycle shows 1, and cycle 2
        // shows 3.
        val stage = formatStageNumber(((predictionCycleNumber ?: 0) + 1).coerceAtLeast(1))
        // Any previous bubble is dismissed so that only one stays on screen.
        tipPopup?.dismiss()
        tipPopup = WelcomeBubbleTipPopup.show(
            anchor = anchor,
            message = getString(R.string.record_weight_prediction_stage_tip, stage),
            arrowAtTop = true
        )
    }

}
