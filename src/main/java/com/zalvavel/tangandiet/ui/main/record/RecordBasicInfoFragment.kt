/*
 * A scrolling health-archive page for the signed-in user, or for a family member when a proxy user
 * id is passed in its arguments. It shows body weight with BMI and body fat, a health-score bar
 * chart, a weight-trend chart, a HOMA-IR card, lab-metric cards, an AI constitution card, and a
 * banner carousel that can put a weight-prediction card ahead of remote banners. `initData` sets
 * the proxy id on the fragment's `RecordViewModel`, binds whatever the view model already holds,
 * and registers LiveData observers. Each observer re-reads the view model getters and rebinds one
 * card. `refreshVisibleData`, reached from `onResume`, `onHiddenChanged` and the parent tab
 * callbacks, starts the fetches that feed those observers. The countdown data held by the view
 * model decides whether the prediction banner, the HOMA-IR state and the constitution footer are
 * shown.
 */
package com.zalvavel.tangandiet.ui.main.record

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.os.SystemClock
import android.text.Spannable
import android.text.SpannableString
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.PopupWindow
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.viewModels
import com.dylanc.longan.doOnClick
import com.dylanc.longan.topActivity
import com.google.gson.Gson
import com.lxj.xpopup.XPopup
import com.zalvavel.tangandiet.R
import com.zalvavel.tangandiet.base.BaseFragment
import com.zalvavel.tangandiet.databinding.FragmentRecordBasicInfoBinding
import com.zalvavel.tangandiet.databinding.LayoutHealthScorePersonalBinding
import com.zalvavel.tangandiet.databinding.LayoutRecordAiConstitutionBinding
import com.zalvavel.tangandiet.databinding.LayoutRecordHomaIrBinding
import com.zalvavel.tangandiet.databinding.LayoutRecordLabMetricsBinding
import com.zalvavel.tangandiet.databinding.LayoutRecordWeightPredictionBinding
import com.zalvavel.tangandiet.databinding.LayoutRecordWeightTrendBinding
import com.zalvavel.tangandiet.manager.AppSessionManager
import com.zalvavel.tangandiet.manager.CountdownTimesCacheManager
import com.zalvavel.tangandiet.manager.UmengEventTracker
import com.zalvavel.tangandiet.models.banner.BannerItem
import com.zalvavel.tangandiet.models.diagnosis.DiagnosisHistoryDetailData
import com.zalvavel.tangandiet.models.diagnosis.toReportPayload
import com.zalvavel.tangandiet.models.me.CountdownTimesData
import com.zalvavel.tangandiet.models.me.HealthIndicatorLatestData
import com.zalvavel.tangandiet.models.me.HealthIndicatorLatestItem
import com.zalvavel.tangandiet.models.me.HealthScorePersonalData
import com.zalvavel.tangandiet.models.me.WeightSummaryData
import com.zalvavel.tangandiet.models.me.WeightTrendData
import com.zalvavel.tangandiet.models.record.WeightPrediction21d
import com.zalvavel.tangandiet.ui.banner.BannerNavigator
import com.zalvavel.tangandiet.ui.ble.ScaleScanActivity
import com.zalvavel.tangandiet.ui.ble.WeightRecordActivity
import com.zalvavel.tangandiet.ui.inspection.InspectionActivity
import com.zalvavel.tangandiet.ui.inspection.report.ConstitutionReportActivity
import com.zalvavel.tangandiet.ui.inspection.report.DiagnosisReportStore
import com.zalvavel.tangandiet.ui.main.mine.ProfileMapper
import com.zalvavel.tangandiet.ui.main.recipe.dialog.ManualRecordWeightDialog
import com.zalvavel.tangandiet.ui.main.record.lab.LabMetricRecordActivity
import com.zalvavel.tangandiet.ui.main.record.lab.LabMetricType
import com.zalvavel.tangandiet.ui.main.record.lab.LabMetricValueBinder
import com.zalvavel.tangandiet.ui.main.record.lab.LabMetricWheelSpec
import com.zalvavel.tangandiet.ui.main.record.lab.toLabMetricRecord
import com.zalvavel.tangandiet.ui.questionnaire.basic.BasicQuestionnaireData
import com.zalvavel.tangandiet.ui.questionnaire.metabolism.MetabolismActivity
import com.zalvavel.tangandiet.ui.questionnaire.prediction.PredictionActivity
import com.zalvavel.tangandiet.ui.questionnaire.prediction.PredictionResultActivity
import com.zalvavel.tangandiet.ui.welcome.WelcomeBubbleTipPopup
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.OffsetDateTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.Locale
import kotlin.math.roundToInt

/**
 * The fragment is hosted either inside a `RecordFragment`, whose tab switching drives
 * `captureScrollPosition`, `onParentTabVisible` and `onParentCountdownReady`, or on its own, where
 * only its arguments and `onResume` drive it.
 */
class RecordBasicInfoFragment : BaseFragment<FragmentRecordBasicInfoBinding>(
    FragmentRecordBasicInfoBinding::inflate
) {

    /**
     * Scoped to this fragment through `viewModels()`, so a self page and each member page keep
     * their own proxy id, caches and LiveData.
     */
    private val mViewModel: RecordViewModel by viewModels()

    /**
     * Set only from positive profile heights. When it is null, `resolveHeightCm` falls back to the
     * questionnaire height for BMI.
     */
    private var heightCm: Float? = null
    /**
     * Null means no weight has been shown yet. The profile observer applies its weight only in
     * that state, while a positive weight-summary value is applied every time it arrives.
     */
    private var currentWeightKg: Float? = null
    /**
     * Kept so that `bindTrendFocus` has a model to fall back on when the chart reports a point
     * that is null.
     */
    private var currentTrendModel: WeightTrendUiHelper.ChartModel? = null
    /**
     * Chosen bar of the health-score chart. It survives rebinds of the same period and is reset to
     * null when the period changes or the chart hides.
     */
    private var selectedHealthScoreIndex: Int? = null
    /**
     * Axis index of the chosen trend point. It is kept across rebinds only while the new model
     * still has a point at that axis.
     */
    private var selectedTrendAxisIndex: Int? = null
    private var selectedHealthScorePeriod = HealthScoreUiHelper.Period.WEEK
    private var selectedTrendPeriod = WeightTrendUiHelper.Period.WEEK
    /**
     * Only one bubble tip is open at a time. Every `showBubbleTip` and the stage tip dismiss the
     * previous one, and `onDestroyView` dismisses the last.
     */
    private var tipPopup: PopupWindow? = null
    /**
     * Id under which the latest constitution report payload was stored in `DiagnosisReportStore`.
     * It is "latest" when the report has no id, and null when no report is bound.
     */
    private var latestReportId: String? = null
    private var hasLatestConstitutionReport = false
    /**
     * Signature of the last banner list handed to the carousel. `applyProfileBanners` skips
     * rebinding when a new list produces the same string.
     */
    private var lastAppliedBannerSignature: String? = null
    /**
     * Null means remote banners have not arrived yet, which is distinct from an empty list.
     * `rebuildProfileBannerCarousel` relies on that difference.
     */
    private var lastRemoteProfileBanners: List<BannerItem>? = null
    private var lastWeightPredictionData: WeightPrediction21d? = null
    /**
     * Ensures the page-load event is tracked once per fragment instance. It is not reset in
     * `onDestroyView`, so recreating the view does not track it again.
     */
    private var pageLoadedTracked = false
    /**
     * Cycle number from the last bound prediction card. The stage tip uses it to name the next
     * stage.
     */
    private var predictionCycleNumber: Int? = null
    /**
     * Set once an adapter has been attached to the banner. Before that, `start`, `stop` and
     * `destroy` are not called on it.
     */
    private var profileBannerBound = false

    // 预测页返回成功后清除倒计时缓存并刷新页面
    private val predictionLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            // The cache is cleared before the refresh, so the reload that follows reads countdown
            // data from the network rather than the values stored before the prediction changed.
            CountdownTimesCacheManager.clear()
            refreshPageAfterPrediction()
        }
    }

    /**
     * Launches the lab-metric editor. A RESULT_OK return forces a refetch of the latest
     * indicators, which the indicators observer then binds into the cards.
     */
    private val labMetricLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            // 指标编辑成功后，强制重新拉取最新健康指标
            mViewModel.fetchLatestHealthIndicators(force = true)
        }
    }
    /**
     * `SystemClock.elapsedRealtime` value of the last non-deduplicated body-metrics load. Zero
     * means no load has run yet, so the first call is never deduplicated.
     */
    private var lastBodyMetricsRefreshAt: Long = 0L
    /**
     * The one layout listener that is currently repeating the scroll restore. It is held so
     * `clearScrollRestore` can remove it.
     */
    private var scrollRestoreLayoutListener: ViewTreeObserver.OnGlobalLayoutListener? = null
    /**
     * Target Y for the active restore. Clearing it to null makes a pending layout callback stop
     * and unregister itself.
     */
    private var pendingScrollRestoreY: Int? = null
    /**
     * Scroll offset saved before the parent switches tabs away. It is read back when the view is
     * gone or the live offset is zero.
     */
    private var capturedScrollY: Int = 0
    /**
     * Stops `loadLatestConstitutionReport` from starting a second request while one response is
     * still awaited.
     */
    private var isLoadingLatestReport = false
    /**
     * Tracks whether the completeness and freshness cards already have click listeners on the
     * current view. It is reset in `onDestroyView`.
     */
    private var personalArchiveClickBound = false

    /**
     * Blank or whitespace-only ids become null, so "self" is represented by null alone. Every
     * `proxyUserId == null` check in this class depends on that.
     */
    private fun getPageProxyUserId(): String? =
        arguments?.getString(ARG_PROXY_USER_ID)?.trim()?.takeIf { it.isNotBlank() }

    /**
     * 本人/成员Tab切换。优先由父级 [RecordFragment] 决定，
     * 否则按页面参数兜底。
     */
    private fun shouldShowArchiveCards(): Boolean {
        // A `RecordFragment` parent decides whether archive cards show. The argument flag is read
        // only when the fragment is hosted elsewhere.
        val hostFragment = parentFragment as? RecordFragment
        if (hostFragment != null) return hostFragment.shouldShowMemberArchiveCards()
        // A missing argument counts as false here, although `newInstance` defaults it to true.
        return arguments?.getBoolean(ARG_SHOW_PERSONAL_ARCHIVE, false) == true
    }

    /**
     * Falls back to the string for the user's own role when no non-blank member label was passed.
     */
    private fun getPageMemberLabel(): String =
        arguments?.getString(ARG_MEMBER_LABEL)?.trim()?.takeIf { it.isNotBlank() }
            ?: getString(R.string.archive_personal_role_self)

    /**
     * The key is checked first because `Bundle.getInt` yields 0 for a missing key, which would
     * paint every accent fully transparent. Both branches share the same fallback color.
     */
    private fun getPageRoleAccentColor(): Int =
        if (arguments?.containsKey(ARG_ROLE_ACCENT_COLOR) == true) {
            arguments?.getInt(ARG_ROLE_ACCENT_COLOR) ?: 0xFFC94520.toInt()
        } else {
            0xFFC94520.toInt()
        }

    /**
     * These accessors return the included card layouts of the main binding, so they are only valid
     * while the view exists.
     */
    private fun getHealthScoreBinding(): LayoutHealthScorePersonalBinding = mBinding.layoutHealthScore

    private fun getWeightTrendBinding(): LayoutRecordWeightTrendBinding = mBinding.layoutWeightTrend

    private fun getHomaIrBinding(): LayoutRecordHomaIrBinding = mBinding.layoutHomaIr

    private fun getLabMetricsBinding(): LayoutRecordLabMetricsBinding = mBinding.layoutLabMetrics

    private val aiConstitutionBinding: LayoutRecordAiConstitutionBinding get() = mBinding.layoutAiConstitution

    /**
     * The proxy id is set before anything else, because every fetch and cached getter below reads
     * `mViewModel.proxyUserId` to choose between self and member data. Placeholders are shown
     * first, then values the view model already holds are bound synchronously, and the observers
     * take over as fetches complete.
     */
    override fun initData() {
        mViewModel.proxyUserId = getPageProxyUserId()
        showEmptyWeight()
        showEmptyWaist()

        // Resets the banner state and requests banners before the observers are registered, so the
        // first banner emission finds the carousel hidden and unbound.
        setupProfileBanner()
        bindBodyMetricsObservers()
        bindHealthScore(mViewModel.getHealthScorePersonal())
        bindWeightTrend(mViewModel.getWeightTrend())
        bindHomaIrCard(CountdownTimesCacheManager.load())
        bindLabMetricCards(mViewModel.getLatestHealthIndicators())
        // Remote banners and the prediction arrive independently. Each observer stores its value
        // and rebuilds, so the carousel reflects whichever one has arrived.
        mViewModel.observeProfileBanners().observe(viewLifecycleOwner) { banners ->
            lastRemoteProfileBanners = banners
            rebuildProfileBannerCarousel()
        }
        mViewModel.observeWeightPrediction().observe(viewLifecycleOwner) { prediction ->
            lastWeightPredictionData = prediction
            rebuildProfileBannerCarousel()
        }

        // A response whose message is "cache" only replays stored countdown data. In that case the
        // prediction section is re-evaluated without fetching a new prediction, and HOMA history
        // is refetched only for network responses that carry update days.
        mViewModel.observeCountdownTimes().observe(viewLifecycleOwner) { resp ->
            val isCache = resp?.message == "cache"
            updatePredictionSectionVisibility(!isCache)

            // When the response has no data, the view model's current countdown is used, so the
            // cards are rebound rather than left stale.
            val data = resp?.data ?: mViewModel.countdownTimes
            if (!isCache && data?.metabolicQuestionnaireUpdateDays != null) {
                mViewModel.fetchLatestMetabolicHistory(force = true)
            }
            bindHomaIrCard(data)
            updateAiConstitutionFooter()
        }
        // When metabolic history arrives, the HOMA card is rebound with countdown data. Member
        // pages use only the view model's copy, while the self page prefers the shared local
        // cache.
        mViewModel.observeLatestMetabolicHistory().observe(viewLifecycleOwner) {
            val data = if (mViewModel.proxyUserId != null) {
                mViewModel.countdownTimes
            } else {
                CountdownTimesCacheManager.load() ?: mViewModel.countdownTimes
            }
            bindHomaIrCard(data)
        }
        // Set up last, after the countdown observers exist, so its footer can read whatever
        // countdown data is already held.
        setupAiConstitutionCard()
    }

    /**
     * Registers the observers for the body block, charts and lab cards. Each observer ignores the
     * emitted value except for the profile and re-reads the view model getter, so a null emission
     * still rebinds from the held data.
     */
    private fun bindBodyMetricsObservers() {
        mViewModel.observeProfile().observe(viewLifecycleOwner) { resp ->
            val profile = resp?.data ?: mViewModel.getProfile()
            // 仅本人档案时同步到本地资料
            if (resp != null && resp.isSuccess && profile != null && mViewModel.proxyUserId == null) {
                ProfileMapper.applyToProfileData(requireContext(), profile)
            }
            // A zero or missing height leaves the previous `heightCm` in place instead of clearing
            // it.
            val height = profile?.heightCm?.takeIf { it > 0f }
            if (height != null) {
                heightCm = height
            }
            val weight = profile?.currentWeightKg?.takeIf { it > 0f }
            // The profile weight only fills an empty display. Once a weight is shown, a profile
            // update just recomputes BMI, which picks up a height that may have changed.
            if (currentWeightKg == null && weight != null) {
                applyWeight(weight)
            } else {
                refreshDerivedMetrics()
            }
        }
        mViewModel.observeWeightSummary().observe(viewLifecycleOwner) {
            bindWeightSummary(mViewModel.getWeightSummary())
        }
        mViewModel.observeWeightTrend().observe(viewLifecycleOwner) {
            bindWeightTrend(mViewModel.getWeightTrend())
        }
        mViewModel.observeHealthScorePersonal().observe(viewLifecycleOwner) {
            bindHealthScore(mViewModel.getHealthScorePersonal())
        }
        mViewModel.observeHealthMetrics().observe(viewLifecycleOwner) {
            // Only the measurement time is taken from the health metrics. It becomes the "updated
            // at" label in the body panel.
            bindBodyUpdateTime(mViewModel.getLatestHealthMetrics()?.measuredAt)
        }
        mViewModel.observeLatestHealthIndicators().observe(viewLifecycleOwner) {
            bindLabMetricCards(mViewModel.getLatestHealthIndicators())
        }
    }

    /**
     * `isPageVisible` adds the parent-hidden check, so a page behind a hidden parent tab does not
     * start loads when the activity resumes.
     */
    override fun onResume() {
        super.onResume()
        if (isPageVisible()) {
            refreshVisibleData()
        }
    }

    companion object {
        const val ARG_MEMBER_LABEL = "member_label"
        const val ARG_PROXY_USER_ID = "proxy_user_id"
        const val ARG_ROLE_ACCENT_COLOR = "role_accent_color"
        const val ARG_SHOW_PERSONAL_ARCHIVE = "show_personal_archive"
        /**
         * Window within which repeated non-forced `loadBodyMetrics` calls only rebind the health
         * score instead of refetching.
         */
        private const val BODY_METRICS_DEDUP_MS = 2000L
        /**
         * Constitution scores from 40 to 100 map onto the score bar.
         * `mapConstitutionScoreProgress` divides by their difference of 60.
         */
        private const val CONSTITUTION_SCORE_MAX = 100
        private const val CONSTITUTION_SCORE_MIN = 40
        /**
         * Width and height of the gauge's design frame. `layoutHomaGaugeInfoHotspot` scales the
         * hotspot centre by the ratio of the real gauge size to these values.
         */
        private const val GAUGE_FIGMA_HEIGHT = 127.94f
        private const val GAUGE_FIGMA_WIDTH = 343.0f
        private const val GAUGE_INFO_ICON_LEFT = 233.81f
        private const val GAUGE_INFO_ICON_SIZE = 17.65f
        private const val GAUGE_INFO_ICON_TOP = 105.88f
        private const val HOMA_RISK_ELEVATED = "elevated"
        private const val HOMA_RISK_HIGH = "high"
        private const val HOMA_RISK_NORMAL = "normal"
        private const val LATEST_REPORT_ID = "latest"
        /**
         * Interval between automatic page flips of the banner carousel when auto-loop is enabled.
         */
        private const val PROFILE_BANNER_LOOP_MS = 5000L
        /**
         * Month-day hour:minute label for the body panel's last measurement.
         */
        private val BODY_UPDATE_TIME_FORMATTER: DateTimeFormatter =
            DateTimeFormatter.ofPattern("MM-dd HH:mm", Locale.CHINA)
        /**
         * Month-day label under each lab-metric value.
         */
        private val LAB_CARD_DATE_FORMATTER: DateTimeFormatter =
            DateTimeFormatter.ofPattern("MM-dd", Locale.CHINA)
        /**
         * Dotted full date written into the constitution report payload.
         */
        private val CONSTITUTION_DATE_FORMATTER: DateTimeFormatter =
            DateTimeFormatter.ofPattern("yyyy.MM.dd", Locale.CHINA)
        private val CONSTITUTION_HEADER_TIME_FORMATTER: DateTimeFormatter =
            DateTimeFormatter.ofPattern("MM-dd HH:mm", Locale.CHINA)
        private val HOMA_ASSESSED_AT_FORMATTER: DateTimeFormatter =
            DateTimeFormatter.ofPattern("MM-dd HH:mm", Locale.CHINA)
        /**
         * Blank proxy ids and labels are omitted from the bundle, so the getters above fall back
         * to "self" and the self role label. The accent color and archive flag are always written.
         */
        fun newInstance(
            proxyUserId: String?,
            roleAccentColor: Int = 0xFFC94520.toInt(),
            showPersonalArchive: Boolean = true,
            memberLabel: String? = null,
        ): RecordBasicInfoFragment {
            return RecordBasicInfoFragment().apply {
                arguments = Bundle().apply {
                    proxyUserId?.trim()?.takeIf { it.isNotBlank() }?.let {
                        putString("proxy_user_id", it)
                    }
                    putInt(ARG_ROLE_ACCENT_COLOR, roleAccentColor)
                    putBoolean(ARG_SHOW_PERSONAL_ARCHIVE, showPersonalArchive)
                    memberLabel?.trim()?.takeIf { it.isNotBlank() }?.let {
                        putString(ARG_MEMBER_LABEL, it)
                    }
                }
            }
        }
    }

    /** 父 Tab 切换 show/hide 时，手动维护本页可见生命周期。 */
    override fun onHiddenChanged(hidden: Boolean) {
        // `isResumed` is checked because a tab shown before the fragment resumes gets its refresh
        // from `onResume` instead.
        super.onHiddenChanged(hidden)
        if (!hidden && isResumed && isPageVisible()) {
            refreshVisibleData()
        }
    }

    /** 父 Tab 切走前记录滚动位置。 */
    fun captureScrollPosition() {
        // Without a view there is no scroll view to read, so the last captured value is kept.
        if (view == null) return
        capturedScrollY = mBinding.scrollContent.scrollY
    }

    /**
     * Returns the live offset while the view exists, and the captured one after the view is
     * destroyed.
     */
    fun currentScrollY(): Int =
        if (view == null) capturedScrollY else mBinding.scrollContent.scrollY

    /**
     * Entry point for the parent tab becoming visible. The refresh runs at once if the fragment is
     * resumed, and otherwise is posted to the view's queue, and an optional scroll restore follows
     * it.
     */
    fun onParentTabVisible(
        forceRefresh: Boolean = false,
        refreshCountdown: Boolean = false,
        restoreScroll: Boolean = false
    ) {
        if (!isAdded || view == null) return
        // Prefers the live offset and falls back to the captured one. Zero counts as no position,
        // so a page at the top schedules no restore.
        val targetY = if (restoreScroll) {
            val live = mBinding.scrollContent.scrollY.takeIf { it > 0 }
            live ?: capturedScrollY.takeIf { it > 0 }
        } else {
            null
        }
        // The runnable checks again for an attached view because a posted run may happen after the
        // view is gone.
        val refresh = Runnable {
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

    /**
     * The scroll offset is reapplied right away and again on up to six layout passes. Cards that
     * bind late grow the content, and a single scroll could be clamped to a shorter height.
     */
    private fun scheduleScrollRestore(targetY: Int) {
        // Removes any earlier listener first, so two restores never fight over the offset.
        clearScrollRestore()
        if (view == null || targetY <= 0) return
        pendingScrollRestoreY = targetY
        // 内容高度随布局变化，最多在 6 次布局回调中重复恢复滚动位置。
        var remainingPasses = 6
        val scrollView = mBinding.scrollContent
        val listener = object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // A null target means `clearScrollRestore` ran elsewhere. The listener then
                // unregisters itself instead of scrolling.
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
        // The posted call covers the case where no further layout pass happens after scheduling.
        scrollView.post { restoreScrollY(scrollView, targetY) }
    }

    /**
     * The listener is removed from the current scroll view only while a view exists. The field is
     * cleared either way, so a stale listener is not reused.
     */
    private fun clearScrollRestore() {
        pendingScrollRestoreY = null
        scrollRestoreLayoutListener?.let { listener ->
            if (view != null) {
                mBinding.scrollContent.viewTreeObserver.removeOnGlobalLayoutListener(listener)
            }
        }
        scrollRestoreLayoutListener = null
    }

    /**
     * The target is clamped to the scrollable range. For example, with content 2400 px tall in a
     * 1600 px viewport the maximum is 800, so a target of 1200 scrolls to 800. Content that fits
     * the viewport is left alone.
     */
    private fun restoreScrollY(scrollView: NestedScrollView, targetY: Int) {
        val child = scrollView.getChildAt(0) ?: return
        val maxScroll = (child.height - scrollView.height).coerceAtLeast(0)
        if (maxScroll <= 0) return
        scrollView.scrollTo(0, targetY.coerceAtMost(maxScroll))
    }

    fun onParentCountdownReady() {
        // Only the user's own page reacts, because member pages fetch their countdown per member
        // in `loadPredictionSection`.
        if (!isAdded || view == null || mViewModel.proxyUserId != null) return
        mViewModel.seedCountdownTimesFromCache(false)
        // Re-evaluates the prediction banner with the seeded countdown and also requests a
        // prediction fetch, since `fetchPrediction` defaults to true.
        updatePredictionSectionVisibility(true)
        val ct = mViewModel.countdownTimes
        // 父级无倒计时字段时不调用 HOMA latest。
        if (ct?.metabolicQuestionnaireUpdateDays != null) {
            mViewModel.fetchLatestMetabolicHistory(force = true)
        }
        bindHomaIrCard(ct)
        updateAiConstitutionFooter()
    }

    /**
     * The page counts as visible only when it is resumed and its parent, if any, is not hidden.
     */
    private fun isPageVisible(): Boolean {
        if (!isResumed) return false
        val parent = parentFragment
        return parent == null || !parent.isHidden
    }

    /**
     * Rebinds the cached charts and cards first, so the page shows held data at once, then starts
     * the body, prediction, visibility and constitution loads. The flags pass through to the body
     * and prediction loaders.
     */
    private fun refreshVisibleData(
        forceRefresh: Boolean = false,
        refreshCountdown: Boolean = false
    ) {
        // Local questionnaire data is loaded before anything reads its height, weight or cached
        // prediction.
        BasicQuestionnaireData.hydrateFromLocal()
        bindHealthScore(mViewModel.getHealthScorePersonal())
        bindWeightTrend(mViewModel.getWeightTrend())
        bindLabMetricCards(mViewModel.getLatestHealthIndicators())
        loadBodyMetrics(force = forceRefresh)
        loadPredictionSection(force = forceRefresh, allowSelfNetwork = refreshCountdown)
        updateAiConstitutionVisibility()
        loadLatestConstitutionReport()

        // Tracked on the first visible refresh only, not on every resume.
        if (!pageLoadedTracked) {
            pageLoadedTracked = true
            UmengEventTracker.track("event_17", "entrance" to "档案页")
        }
    }

    /**
     * Clearing the remote list and signature makes a recreated view rebind the carousel even when
     * the same banners arrive again.
     */
    private fun setupProfileBanner() {
        lastRemoteProfileBanners = null
        lastAppliedBannerSignature = null
        setProfileBannerVisible(false)
        loadProfileBanners()
    }

    private fun loadProfileBanners() {
        mViewModel.fetchProfileBanners(force = true)
    }

    /** 预测页数据、远程 Banner 任一就绪后重绑；顺序无要求。 */
    private fun rebuildProfileBannerCarousel() {
        if (!isAdded) return
        // The stand-alone prediction card stays hidden because the prediction is shown as the
        // first banner page instead.
        hideWeightPredictionCard()

        // 远程 Banner 与预测数据均未就绪时不绑占位图。
        if (lastRemoteProfileBanners == null && predictionForBanner() == null) {
            lastAppliedBannerSignature = null
            setProfileBannerVisible(false)
            return
        }

        // Null when countdown data disables the prediction, even if prediction data was already
        // received.
        val predictionData = predictionForBanner()
        val items = buildProfileBannerItems(predictionData)
        // This path is reached when remote banners arrived as an empty list and no prediction
        // applies.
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

    /**
     * Remote items already tagged as prediction items are always dropped. Remote items that route
     * to the prediction flow are dropped only when a local prediction card exists, so the flow
     * does not appear twice. For example, remote [A, P-route] with a prediction gives [prediction
     * card, A], and without one gives [A, P-route].
     */
    private fun buildProfileBannerItems(prediction: WeightPrediction21d?): List<BannerItem> {
        val remote = lastRemoteProfileBanners.orEmpty()
            .filterNot { ProfileRecordBannerAdapter.isPredictionItem(it) }.filterNot {
                prediction != null && BannerNavigator.isPredictionRoute(it)
            }
        if (prediction == null) return remote
        return listOf(ProfileRecordBannerAdapter.predictionBannerItem()) + remote
    }

    /**
     * Rebinding replaces the adapter, which resets the carousel position, so it is skipped when
     * the signature has not changed.
     */
    private fun applyProfileBanners(banners: List<BannerItem>, prediction: WeightPrediction21d?) {
        val sig = bannerSignature(banners, prediction)
        // 签名未变时跳过；签名包含远程快照、预测周期与主题色。
        if (sig == lastAppliedBannerSignature) return
        lastAppliedBannerSignature = sig

        // The banner height is set from a dimension resource on every rebind.
        mBinding.profileBanner.let { banner ->
            banner.layoutParams = banner.layoutParams.apply {
                height = resources.getDimensionPixelSize(R.dimen.banner_image_height)
            }
        }
        // A 5 dp indicator width in pixels, for example 15 px at density 3.0. It is used as both
        // the normal and the selected width.
        val indicatorGap = (5 * resources.displayMetrics.density).toInt()
        mBinding.profileBanner.let { banner ->
            banner.adapter = ProfileRecordBannerAdapter(
                banners,
                prediction,
                ::bindWeightPrediction,
                { openWeightPredictionResult() },
                { anchor -> showPredictionStageTip(anchor) }
            )
            banner.setIndicator(mBinding.profileBannerIndicator, false)
            banner.setIndicatorSelectedColor(ContextCompat.getColor(requireContext(), R.color.questionnaire_primary))
            banner.setIndicatorNormalColor(ContextCompat.getColor(requireContext(), R.color.subscribe_indicator_normal))
            banner.setIndicatorWidth(indicatorGap, indicatorGap)
            banner.setLoopTime(PROFILE_BANNER_LOOP_MS)
            // 远程 Banner ≥2 开自动滚动；仅预测占位时不自动切页。
            banner.isAutoLoop(banners.size > 1)
            // Routes every page click through `onProfileBannerClick`. The cast yields null for
            // pages whose data is not a `BannerItem`.
            banner.setOnBannerListener { data, _ -> onProfileBannerClick(data as? BannerItem) }
        }
        // Auto-play starts only when the container is visible and the fragment is resumed.
        // Otherwise `setProfileBannerVisible` starts it later.
        if (mBinding.layoutBanner.isVisible && isResumed) {
            mBinding.profileBanner.start()
        }
        profileBannerBound = true
        // A single page gets no indicator dots.
        mBinding.profileBannerIndicator.isVisible = banners.size > 1
    }

    /**
     * The container's visibility is always updated, but the carousel is only started or stopped
     * after an adapter has been bound.
     */
    private fun setProfileBannerVisible(visible: Boolean) {
        mBinding.layoutBanner.isVisible = visible
        if (!profileBannerBound) return
        if (visible) mBinding.profileBanner.start() else mBinding.profileBanner.stop()
    }

    /** 预测数据也计入签名，变化时触发 applyProfileBanners 重绑。 */
    private fun bannerSignature(banners: List<BannerItem>, prediction: WeightPrediction21d?): String {
        // "-" marks the absence of a prediction, so losing it changes the signature too.
        val predSig = prediction?.let {
            "${it.cycleNumber}:${it.initialWeightKg}:${it.targetWeightKg}"
        } ?: "-"
        // Each banner contributes its id, image, trigger type, route and product id. Two lists
        // that differ in any of these, in order, or in the page accent color produce different
        // signatures.
        return banners.joinToString("|") { "${it.resolvedId}:${it.resolvedImageUrl}:${it.resolvedTriggerType}:${it.resolvedRoute}:${it.resolvedProductId}" } +
                "#" + predSig +
                "#" + getPageRoleAccentColor()
    }

    private fun onProfileBannerClick(banner: BannerItem?) {
        // The banner's listener replaces the prediction card's own click, so the prediction page
        // opens its result here; openWeightPredictionResult tracks the click itself.
        if (ProfileRecordBannerAdapter.isPredictionItem(banner)) {
            openWeightPredictionResult()
            return
        }
        // The tap is tracked before navigation for every non-prediction banner, including those
        // that fall back to the prediction questionnaire.
        UmengEventTracker.track("event_30", "entrance" to "档案页-基础信息")
        // A null item, or a remote banner that routes to the prediction flow, opens the prediction
        // questionnaire through the result launcher.
        if (banner == null || BannerNavigator.isPredictionRoute(banner)) {
            openWeightPrediction()
            return
        }
        // When `BannerNavigator.open` returns false, the same prediction questionnaire is used as
        // the fallback.
        if (!BannerNavigator.open(
                context = requireContext(),
                banner = banner,
                subscribeEntrance = "档案页-基础信息",
                proxyUserId = mViewModel.proxyUserId
            )
        ) {
            openWeightPrediction()
        }
    }

    /**
     * Starting the questionnaire through `predictionLauncher` is what makes a RESULT_OK return
     * clear the countdown cache and reload the page.
     */
    private fun openWeightPrediction() {
        predictionLauncher.launch(
            Intent(requireContext(), PredictionActivity::class.java).apply {
                mViewModel.proxyUserId?.let { putExtra("extra_proxy_user_id", it) }
            }
        )
    }

    /**
     * Passes the last received prediction data, which may be null, and marks whether the result
     * belongs to a member rather than the user.
     */
    private fun openWeightPredictionResult() {
        UmengEventTracker.track("event_30", "entrance" to "档案页-基础信息")
        startActivity(
            PredictionResultActivity.createIntent(
                requireContext(),
                lastWeightPredictionData,
                forOtherMember = !mViewModel.proxyUserId.isNullOrBlank()
            )
        )
    }

    /**
     * The tip names the next stage, which is the current cycle plus one. No cycle counts as stage
     * one, so cycle 2 gives "三" and a null cycle gives "一".
     */
    private fun showPredictionStageTip(anchor: View) {
        val stage = formatStageNumber(((predictionCycleNumber ?: 0) + 1).coerceAtLeast(1))
        tipPopup?.dismiss()
        tipPopup = WelcomeBubbleTipPopup.show(
            anchor = anchor,
            tipText = getString(R.string.record_weight_prediction_stage_tip, stage),
        )
    }

    /**
     * Click listeners are wired once per view here. The body panel, its history row and the
     * update-time label all open the weight record screen.
     */
    override fun initListener() {
        mBinding.swipeRefresh.setColorSchemeColors(
            ContextCompat.getColor(requireContext(), R.color.questionnaire_primary),
        )
        // Pull-to-refresh reloads the archive data, and the spinner is dismissed right away rather
        // than when the data arrives.
        mBinding.swipeRefresh.setOnRefreshListener { pullRefreshWeightSummary() }
        mBinding.layoutBodyHistory.doOnClick { openWeightRecord() }
        mBinding.tvBodyUpdateTime.setOnClickListener { openWeightRecord() }
        mBinding.layoutBodyMetricsPanel.setOnClickListener { openWeightRecord() }
        // The waist card and its add button open the waist editor, while the ratio block opens the
        // waist-to-height ratio editor.
        getLabMetricsBinding().btnAddWaist.doOnClick(1000) { openLabMetric(LabMetricType.WAIST) }
        getLabMetricsBinding().cardWaist.doOnClick(1000) { openLabMetric(LabMetricType.WAIST) }
        getLabMetricsBinding().layoutWaistRatio.doOnClick(1000) { openLabMetric(LabMetricType.WAIST_HEIGHT_RATIO) }
        // The manual and scale buttons track the same event and differ only in the "type"
        // parameter.
        mBinding.btnManualRecord.setOnClickListener {
            UmengEventTracker.track(
                "event_18",
                "entrance" to "档案页-基础信息",
                "type" to "manual",
            )
            showManualRecordWeightDialog()
        }
        mBinding.btnScaleRecord.setOnClickListener {
            UmengEventTracker.track(
                "event_18",
                "entrance" to "档案页-基础信息",
                "type" to "scale",
            )
            startActivity(
                Intent(requireContext(), ScaleScanActivity::class.java).apply {
                    mViewModel.proxyUserId?.let { putExtra("extra_proxy_user_id", it) }
                },
            )
        }
        mBinding.ivBmiInfo.setOnClickListener { showBubbleTip(mBinding.ivBmiInfo, R.string.record_bmi_tip) }
        getLabMetricsBinding().ivWaistRatioInfo.setOnClickListener {
            showBubbleTip(getLabMetricsBinding().ivWaistRatioInfo, R.string.record_waist_ratio_tip)
        }
        getLabMetricsBinding().cardBp.doOnClick(1000) { openLabMetric(LabMetricType.BP) }
        getLabMetricsBinding().btnAddBp.doOnClick(1000) { openLabMetric(LabMetricType.BP) }
        getLabMetricsBinding().cardFpg.doOnClick(1000) { openLabMetric(LabMetricType.FPG) }
        getLabMetricsBinding().btnAddFpg.doOnClick(1000) { openLabMetric(LabMetricType.FPG) }
        getLabMetricsBinding().cardFins.doOnClick(1000) { openLabMetric(LabMetricType.FINS) }
        getLabMetricsBinding().btnAddFins.doOnClick(1000) { openLabMetric(LabMetricType.FINS) }
        getLabMetricsBinding().cardLdl.doOnClick(1000) { openLabMetric(LabMetricType.LDL) }
        getLabMetricsBinding().btnAddLdl.doOnClick(1000) { openLabMetric(LabMetricType.LDL) }
        getLabMetricsBinding().cardHba1c.doOnClick(1000) { openLabMetric(LabMetricType.HBA1C) }
        getLabMetricsBinding().btnAddHba1c.doOnClick(1000) { openLabMetric(LabMetricType.HBA1C) }
        getLabMetricsBinding().cardTg.doOnClick(1000) { openLabMetric(LabMetricType.TG) }
        getLabMetricsBinding().btnAddTg.doOnClick(1000) { openLabMetric(LabMetricType.TG) }
        getLabMetricsBinding().cardHdl.doOnClick(1000) { openLabMetric(LabMetricType.HDL) }
        getLabMetricsBinding().btnAddHdl.doOnClick(1000) { openLabMetric(LabMetricType.HDL) }
        getLabMetricsBinding().cardUa.doOnClick(1000) { openLabMetric(LabMetricType.UA) }
        getLabMetricsBinding().btnAddUa.doOnClick(1000) { openLabMetric(LabMetricType.UA) }
        getHealthScoreBinding().tvHealthScoreTabWeek.setOnClickListener {
            selectHealthScorePeriod(HealthScoreUiHelper.Period.WEEK)
        }
        getHealthScoreBinding().tvHealthScoreTabMonth.setOnClickListener {
            selectHealthScorePeriod(HealthScoreUiHelper.Period.MONTH)
        }
        getHealthScoreBinding().tvHealthScoreTabYear.setOnClickListener {
            selectHealthScorePeriod(HealthScoreUiHelper.Period.YEAR)
        }
        // Only the chosen index is stored. The next `bindHealthScore` passes it back to the chart
        // if it is still in range.
        getHealthScoreBinding().chartHealthScore.setOnBarSelected { index, _ ->
            selectedHealthScoreIndex = index
        }
        getHealthScoreBinding().tvHealthScoreTitle.setText(R.string.archive_health_score_title)
        getWeightTrendBinding().tvTrendTabWeek.setOnClickListener {
            selectTrendPeriod(WeightTrendUiHelper.Period.WEEK)
        }
        getWeightTrendBinding().tvTrendTabMonth.setOnClickListener {
            selectTrendPeriod(WeightTrendUiHelper.Period.MONTH)
        }
        getWeightTrendBinding().tvTrendTabYear.setOnClickListener {
            selectTrendPeriod(WeightTrendUiHelper.Period.YEAR)
        }
        // A chosen trend point updates the focus labels directly, without rebinding the whole
        // chart.
        getWeightTrendBinding().chartWeightTrend.onPointSelected = { point ->
            selectedTrendAxisIndex = point.axisIndex
            bindTrendFocus(point)
        }
        // Both the whole HOMA card and its button open the same metabolism entry.
        getHomaIrBinding().root.doOnClick(1000) { openHomaIrEntry() }
        getHomaIrBinding().btnHomaAction.doOnClick(1000) { openHomaIrEntry() }
        getHomaIrBinding().ivHomaHintInfo.setOnClickListener {
            showBubbleTip(getHomaIrBinding().ivHomaHintInfo, R.string.homa_ir_reference_tip)
        }
        // The hotspot over the gauge shows the same reference tip as the small info icon.
        getHomaIrBinding().viewHomaGaugeInfoHotspot.setOnClickListener {
            showBubbleTip(
                getHomaIrBinding().viewHomaGaugeInfoHotspot,
                R.string.homa_ir_reference_tip,
            )
        }
    }

    /** Reloads the archive data on pull-to-refresh and hides the refresh indicator. */
    private fun pullRefreshWeightSummary() {
        (parentFragment as? RecordFragment)?.onChildArchivePullRefresh()
        // Forced, so the 2-second deduplication in `loadBodyMetrics` does not skip a manual
        // refresh.
        loadBodyMetrics(true)
        loadProfileBanners()
        // Posted so the spinner is cleared after the refresh gesture finishes its own update,
        // without waiting for any fetch.
        mBinding.swipeRefresh.post {
            mBinding.swipeRefresh.isRefreshing = false
        }
        // `allowSelfNetwork` stays false here, so the self page re-seeds its countdown from cache
        // while member pages refetch theirs.
        loadPredictionSection(true)
    }

    /**
     * The launcher has already cleared the countdown cache, so the countdown is fetched from the
     * network for the self page as well, and the prediction and indicators are forced.
     */
    private fun refreshPageAfterPrediction() {
        if (!isAdded) return
        BasicQuestionnaireData.hydrateFromLocal()
        loadProfileBanners()
        loadPredictionSection(force = true, allowSelfNetwork = true)
        mViewModel.fetchLatestHealthIndicators(true)
    }

    private fun loadBodyMetrics(force: Boolean = false) {
        // The elapsed-realtime clock is used so changes to the wall clock cannot break the
        // 2-second window.
        val now = SystemClock.elapsedRealtime()
        // 非强制刷新时，2 秒内重复调用只重绑已有数据
        if (!force && lastBodyMetricsRefreshAt > 0L &&
            now - lastBodyMetricsRefreshAt < BODY_METRICS_DEDUP_MS
        ) {
            bindHealthScore(mViewModel.getHealthScorePersonal())
            return
        }
        // The stamp moves only when fetches are actually issued, so the deduplication window is
        // measured from the last real load.
        lastBodyMetricsRefreshAt = now
        // Called for its fetch side effect. The profile reaches the page through the profile
        // observer.
        mViewModel.getProfile(force)
        mViewModel.fetchWeightSummary(force)
        mViewModel.fetchWeightTrend(force)
        mViewModel.fetchHealthScorePersonal(force)
        mViewModel.fetchHealthMetrics(force)
        mViewModel.fetchLatestHealthIndicators(force)
    }

    /**
     * Used after a manual save without a measurement time, so the label is refilled from fresh
     * health metrics.
     */
    private fun refreshBodyUpdateTime() {
        mViewModel.fetchHealthMetrics()
    }

    private fun bindBodyUpdateTime(measuredAt: String?) {
        mBinding.tvBodyUpdateTime.text = formatBodyUpdateTime(measuredAt).orEmpty()
    }

    /**
     * An ISO offset timestamp is shown as month-day hour:minute in its own offset, without
     * converting to the device zone. Blank or unparsable input yields null, which becomes empty
     * text.
     */
    private fun formatBodyUpdateTime(measuredAt: String?): String? {
        if (measuredAt.isNullOrBlank()) return null
        return runCatching {
            OffsetDateTime.parse(measuredAt).format(BODY_UPDATE_TIME_FORMATTER)
        }.getOrNull()
    }

    /**
     * Member pages always fetch their own countdown, forced as requested. The self page fetches
     * from the network only when allowed and otherwise seeds from the shared cache.
     */
    private fun loadPredictionSection(force: Boolean = false, allowSelfNetwork: Boolean = false) {
        // Runs before the countdown refresh, so the prediction banner reflects the countdown
        // already held while the new one loads.
        updatePredictionSectionVisibility(fetchPrediction = force, forcePrediction = force)
        when {
            mViewModel.proxyUserId != null ->
                mViewModel.refreshCountdownTimes(force)
            allowSelfNetwork ->
                mViewModel.refreshCountdownTimes(true, null)
            else ->
                mViewModel.seedCountdownTimesFromCache()
        }
    }

    /** 按倒计时配置决定是否展示体重预测，并刷新顶部横幅 */
    private fun updatePredictionSectionVisibility(
        fetchPrediction: Boolean = true,
        forcePrediction: Boolean = false
    ) {
        // Local data is loaded first because the self-page branch below reads the prediction
        // cached in it.
        BasicQuestionnaireData.hydrateFromLocal()
        // When countdown data disables the prediction, the cycle number is cleared and the
        // carousel is rebuilt without the prediction page.
        if (!shouldShowWeightPrediction()) {
            predictionCycleNumber = null
            hideWeightPredictionCard()
            rebuildProfileBannerCarousel()
            return
        }
        hideWeightPredictionCard()
        // 我的档案：使用本地缓存的预测结果
        if (mViewModel.proxyUserId == null) {
            BasicQuestionnaireData.lastWeightPrediction?.let {
                lastWeightPredictionData = it
            }
        }
        rebuildProfileBannerCarousel()
        // The prediction fetch is requested only when asked. The cache-only countdown path passes
        // false.
        if (fetchPrediction) {
            mViewModel.fetchWeightPrediction21d(forcePrediction)
        }
    }

    /**
     * Zero or missing update days both hide the prediction. Any other value, negative included,
     * shows it.
     */
    private fun shouldShowWeightPrediction(): Boolean =
        (mViewModel.countdownTimes?.weightGoalPredictionUpdateDays ?: 0) != 0

    private fun hideWeightPredictionCard() {
        mBinding.layoutWeightPrediction.root.visibility = View.GONE
    }

    /**
     * A positive summary weight always wins. With none, an empty display is reset to placeholders,
     * and an existing weight only has its BMI recomputed.
     */
    private fun bindWeightSummary(data: WeightSummaryData?) {
        val apiWeight = data?.currentWeight?.takeIf { it > 0f }
        when {
            apiWeight != null -> applyWeight(apiWeight)
            currentWeightKg == null -> showEmptyWeight()
            else -> refreshDerivedMetrics()
        }
        bindBodyFatPct(data?.bodyFatPct)
    }

    /**
     * The unit stays visible even when the placeholder text is shown.
     */
    private fun bindBodyFatPct(bodyFatPct: Float?) {
        val ratePct = bodyFatPct?.takeIf { it > 0f }
        if (ratePct != null) {
            mBinding.tvBodyFatValue.text = String.format(Locale.CHINA, "%.2f", ratePct)
        } else {
            mBinding.tvBodyFatValue.setText(R.string.record_waist_value)
        }
        mBinding.tvBodyFatUnit.visibility = View.VISIBLE
    }

    /**
     * Reselecting the current tab does nothing. A new period drops the chosen bar so the chart's
     * default applies.
     */
    private fun selectHealthScorePeriod(period: HealthScoreUiHelper.Period) {
        if (selectedHealthScorePeriod == period) return
        selectedHealthScorePeriod = period
        selectedHealthScoreIndex = null
        updateHealthScoreTabStyles()
        bindHealthScore(mViewModel.getHealthScorePersonal())
    }

    private fun updateHealthScoreTabStyles() {
        styleTrendTab(
            getHealthScoreBinding().tvHealthScoreTabWeek,
            selectedHealthScorePeriod == HealthScoreUiHelper.Period.WEEK
        )
        styleTrendTab(
            getHealthScoreBinding().tvHealthScoreTabMonth,
            selectedHealthScorePeriod == HealthScoreUiHelper.Period.MONTH
        )
        styleTrendTab(
            getHealthScoreBinding().tvHealthScoreTabYear,
            selectedHealthScorePeriod == HealthScoreUiHelper.Period.YEAR
        )
    }

    /**
     * The card shows if the chosen period has a series or if archive cards are due, and hides when
     * neither applies. Within it, the chart block and the archive cards toggle independently.
     */
    private fun bindHealthScore(data: HealthScorePersonalData?) {
        val series = HealthScoreUiHelper.seriesFor(
            period = selectedHealthScorePeriod,
            daily = data?.daily.orEmpty(),
            weekly = data?.weekly.orEmpty(),
            monthly = data?.monthly.orEmpty()
        )
        val hasTrend = data != null && series.isNotEmpty()
        val showArchive = shouldShowArchiveCards() && data != null

        if (!hasTrend && !showArchive) {
            getHealthScoreBinding().root.visibility = View.GONE
            selectedHealthScoreIndex = null
            return
        }

        getHealthScoreBinding().root.visibility = View.VISIBLE
        bindPersonalArchiveCards(data, showArchive)

        getHealthScoreBinding().layoutPersonalHealthScoreBlock.visibility =
            if (hasTrend) View.VISIBLE else View.GONE

        // The chart block gets a 40 dp top margin only when the archive cards sit above it, for
        // example 110 px at density 2.75.
        val blockLp =
            getHealthScoreBinding().layoutPersonalHealthScoreBlock.layoutParams as ViewGroup.MarginLayoutParams
        blockLp.topMargin = if (showArchive) (resources.displayMetrics.density * 40f).toInt() else 0
        getHealthScoreBinding().layoutPersonalHealthScoreBlock.layoutParams = blockLp

        if (!hasTrend) {
            selectedHealthScoreIndex = null
            return
        }

        updateHealthScoreTabStyles()
        val chart = getHealthScoreBinding().chartHealthScore
        chart.setAccentColor(getPageRoleAccentColor())
        // `data` cannot be null here because `hasTrend` requires it.
        val bars = HealthScoreUiHelper.toBarItems(
            points = series,
            period = selectedHealthScorePeriod,
            asOf = data!!.asOf
        )
        // A remembered index is reused only while it is within the new bars. Otherwise the
        // helper's default is used, and a negative result is stored as no selection.
        val defaultIdx = selectedHealthScoreIndex?.takeIf { it in bars.indices }
            ?: HealthScoreUiHelper.defaultSelectedIndex(bars)
        val finalIdx = defaultIdx.takeIf { it >= 0 }
        selectedHealthScoreIndex = finalIdx
        chart.bind(bars, defaultIdx)
    }

    /**
     * The cards show percentage values from the score data. A missing value hides its percent
     * unit, and each label is prefixed with the member name in accent color.
     */
    private fun bindPersonalArchiveCards(data: HealthScorePersonalData?, visible: Boolean) {
        getHealthScoreBinding().layoutPersonalArchiveCards.visibility =
            if (visible) View.VISIBLE else View.GONE
        if (!visible || data == null) return

        val completenessPct = data.completenessPct
        getHealthScoreBinding().tvPersonalCompletenessValue.text =
            HealthScoreUiHelper.formatPct(completenessPct)
        getHealthScoreBinding().tvPersonalCompletenessUnit.visibility =
            if (completenessPct != null) View.VISIBLE else View.GONE
        getHealthScoreBinding().tvPersonalCompletenessLabel.text =
            personalArchiveMetricLabel(R.string.archive_health_score_completeness)

        val freshnessPct = data.freshnessPct
        getHealthScoreBinding().tvPersonalFreshnessValue.text =
            HealthScoreUiHelper.formatPct(freshnessPct)
        getHealthScoreBinding().tvPersonalFreshnessUnit.visibility =
            if (freshnessPct != null) View.VISIBLE else View.GONE
        getHealthScoreBinding().tvPersonalFreshnessLabel.text =
            personalArchiveMetricLabel(R.string.archive_health_score_freshness)

        // Listeners are attached on the first visible bind of each view only.
        if (!personalArchiveClickBound) {
            personalArchiveClickBound = true
            val click = View.OnClickListener { openPersonalArchiveDetail() }
            getHealthScoreBinding().cardPersonalCompleteness.setOnClickListener(click)
            getHealthScoreBinding().cardPersonalFreshness.setOnClickListener(click)
        }
    }

    /**
     * The member name inside the formatted label is colored with the role accent. If the name is
     * not found, the span starts at 0, and its end is clamped to the text length.
     */
    private fun personalArchiveMetricLabel(metricRes: Int): CharSequence {
        val memberLabel = getPageMemberLabel()
        val full = getString(R.string.archive_personal_metric_label, memberLabel, getString(metricRes))
        val spannable = SpannableString(full)
        if (memberLabel.isEmpty()) return spannable
        // 成员名称用角色强调色着色
        val start = full.indexOf(memberLabel).takeIf { it >= 0 } ?: 0
        val end = (start + memberLabel.length).coerceAtMost(full.length)
        if (end > start) {
            spannable.setSpan(
                ForegroundColorSpan(getPageRoleAccentColor()),
                start,
                end,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        return spannable
    }

    private fun openPersonalArchiveDetail() {
        startActivity(
            PersonalArchiveDetailActivity.createIntent(requireContext(), getPageProxyUserId())
        )
    }

    /**
     * Mirrors `selectHealthScorePeriod` for the trend chart: reselecting the same tab does
     * nothing, and a new period drops the chosen point.
     */
    private fun selectTrendPeriod(period: WeightTrendUiHelper.Period) {
        if (selectedTrendPeriod == period) return
        selectedTrendPeriod = period
        selectedTrendAxisIndex = null
        updateTrendTabStyles()
        bindWeightTrend(mViewModel.getWeightTrend())
    }

    private fun updateTrendTabStyles() {
        styleTrendTab(getWeightTrendBinding().tvTrendTabWeek, selectedTrendPeriod == WeightTrendUiHelper.Period.WEEK)
        styleTrendTab(getWeightTrendBinding().tvTrendTabMonth, selectedTrendPeriod == WeightTrendUiHelper.Period.MONTH)
        styleTrendTab(getWeightTrendBinding().tvTrendTabYear, selectedTrendPeriod == WeightTrendUiHelper.Period.YEAR)
    }

    /**
     * Shared by both charts' tab rows. The selected tab gets a filled background and white bold
     * text, and the others lose their background.
     */
    private fun styleTrendTab(tab: TextView, selected: Boolean) {
        if (selected) {
            tab.setBackgroundResource(R.drawable.bg_weight_trend_tab_selected)
            tab.setTextAppearance(R.style.b_12_FFFFFFFF)
        } else {
            tab.background = null
            tab.setTextAppearance(R.style.n_12_802D3130)
        }
    }

    /**
     * The card hides when no period has a single non-null weight. The cached model and selection
     * are cleared so a later focus callback has nothing stale to show.
     */
    private fun bindWeightTrend(data: WeightTrendData?) {
        if (!hasWeightTrendData(data)) {
            getWeightTrendBinding().root.visibility = View.GONE
            currentTrendModel = null
            selectedTrendAxisIndex = null
            return
        }

        getWeightTrendBinding().root.visibility = View.VISIBLE
        updateTrendTabStyles()
        applyWeightTrendRoleColors()
        // Week and month are built from daily data over 7 and 30 slots, and year from its own
        // series.
        val model = when (selectedTrendPeriod) {
            WeightTrendUiHelper.Period.WEEK -> WeightTrendUiHelper.fromDaily(data?.week, 7)
            WeightTrendUiHelper.Period.MONTH -> WeightTrendUiHelper.fromDaily(data?.month, 30)
            WeightTrendUiHelper.Period.YEAR -> WeightTrendUiHelper.fromYear(data?.year)
        }
        currentTrendModel = model
        // A remembered axis is kept only if the new model has a point there. Otherwise the model's
        // default is used, and a negative index is stored as no selection.
        val effectiveAxisIndex = selectedTrendAxisIndex
            ?.takeIf { axisIndex -> model.points.any { it.axisIndex == axisIndex } }
            ?: model.selectedAxisIndex
        selectedTrendAxisIndex = effectiveAxisIndex.takeIf { it >= 0 }
        val focusPoint = model.pointAt(effectiveAxisIndex)

        getWeightTrendBinding().tvTrendMaxWeight.text = formatTrendWeight(model.maxWeight)
        getWeightTrendBinding().tvTrendMinWeight.text = formatTrendWeight(model.minWeight)
        bindTrendFocus(focusPoint, model)

        getWeightTrendBinding().chartWeightTrend.bind(
            axisLabels = model.axisLabels,
            points = model.points,
            minWeight = model.minWeight,
            maxWeight = model.maxWeight,
            selectedAxisIndex = effectiveAxisIndex,
        )
    }

    private fun applyWeightTrendRoleColors() {
        getWeightTrendBinding().chartWeightTrend.setAccentColor(getPageRoleAccentColor())
    }

    private fun hasWeightTrendData(data: WeightTrendData?): Boolean {
        if (data == null) return false
        return data.week?.points.orEmpty().any { it.weightKg != null } ||
            data.month?.points.orEmpty().any { it.weightKg != null } ||
            data.year?.points.orEmpty().any { it.weightKg != null }
    }

    /**
     * Uses the month-average wording when the point or model has a focus month, and the plain date
     * label otherwise. A null point falls back to the model's own focus values.
     */
    private fun bindTrendFocus(point: WeightTrendChartView.ChartPoint?, fallbackModel: WeightTrendUiHelper.ChartModel? = currentTrendModel) {
        if (point != null) {
            getWeightTrendBinding().tvTrendFocusDate.text =
                point.focusMonth?.let { getString(R.string.record_weight_trend_month_avg, it) } ?: point.focusDateLabel.orEmpty()
            bindTrendFocusWeight(formatTrendWeight(point.weightKg))
        } else {
            getWeightTrendBinding().tvTrendFocusDate.text =
                fallbackModel?.focusMonth?.let {
                    getString(R.string.record_weight_trend_month_avg, it)
                } ?: fallbackModel?.focusDateLabel.orEmpty()
            bindTrendFocusWeight(formatTrendWeight(fallbackModel?.focusWeight))
        }
    }

    /**
     * The whole number takes the accent color and the unit after the first space takes the same
     * color at 70% alpha, which is 255 × 0.7 = 178.5, rounded to 179. The text appearance is set
     * before the color because applying the appearance would replace it.
     */
    private fun bindTrendFocusWeight(text: CharSequence) {
        val accent = getPageRoleAccentColor()
        val suffixColor = ColorUtils.setAlphaComponent(accent, (255f * 0.7f).roundToInt())
        (text as? SpannableString)?.apply {
            setSpan(ForegroundColorSpan(accent), 0, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            val unitStart = indexOf(' ').takeIf { it >= 0 } ?: length
            setSpan(ForegroundColorSpan(suffixColor), unitStart, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        with(getWeightTrendBinding().tvTrendFocusWeight) {
            setTextAppearance(R.style.b_18_1A1A1A)
            setTextColor(accent)
            this.text = text
        }
    }

    /**
     * If `formatWeightKg` returns "65.3", the text becomes "65.3 KG" and characters 4 to 7, " KG",
     * are drawn at 10 sp. A null result returns the empty-trend string instead.
     */
    private fun formatTrendWeight(weight: Float?): CharSequence {
        val formatted = WeightTrendUiHelper.formatWeightKg(weight)
            ?: return getString(R.string.record_weight_trend_empty)
        val text = "$formatted KG"
        return SpannableString(text).apply {
            setSpan(
                AbsoluteSizeSpan(10, true),
                formatted.length,
                text.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
    }

    /**
     * Shows one of three states. With no update days it prompts a first assessment. With days
     * greater than 0 it shows the remaining days and a view-result button. With 0 or fewer it
     * prompts reassessment today.
     */
    private fun bindHomaIrCard(countdown : CountdownTimesData?) {
        val days = countdown?.metabolicQuestionnaireUpdateDays
        // Metabolic history is requested lazily, and only when update days exist and no history is
        // held yet.
        if (days != null && mViewModel.latestMetabolicHistory == null) {
            mViewModel.fetchLatestMetabolicHistory()
        }
        val latestHistory = mViewModel.latestMetabolicHistory
        val riskNormalized = normalizeHomaRiskKey(latestHistory?.risk, latestHistory?.level)
        val assessedAtText = formatHomaAssessedAt(latestHistory?.createdAt)
        // Without update days the card is reset to the neutral background and null gauge image,
        // and the suffix and info icon are hidden.
        if (days == null) {
            getHomaIrBinding().root.setBackgroundResource(R.drawable.bg_record_homa_card)
            getHomaIrBinding().tvHomaAssessedAt.visibility = View.GONE
            getHomaIrBinding().ivHomaGauge.setImageResource(R.mipmap.ic_null_daixie)
            getHomaIrBinding().viewHomaGaugeInfoHotspot.visibility = View.GONE
            getHomaIrBinding().tvHomaHintPrefix.setText(R.string.record_homa_hint_first)
            getHomaIrBinding().tvHomaHintPrefix.setTextAppearance(requireContext(), R.style.b_13_2D3130)
            getHomaIrBinding().tvHomaHintSuffix.visibility = View.GONE
            getHomaIrBinding().ivHomaHintInfo.visibility = View.GONE
            bindHomaActionButton(primary = true)
            return
        }
        // A held history selects the risk-colored background and gauge and enables the gauge
        // hotspot. Without one, the neutral look is used but the hint and button still follow the
        // days.
        if (latestHistory != null) {
            applyHomaRiskVisual(riskNormalized)
            getHomaIrBinding().tvHomaAssessedAt.visibility =
                if (assessedAtText.isNullOrBlank()) View.GONE else View.VISIBLE
            if (!assessedAtText.isNullOrBlank()) {
                getHomaIrBinding().tvHomaAssessedAt.text = assessedAtText
            }
            getHomaIrBinding().viewHomaGaugeInfoHotspot.visibility = View.VISIBLE
            layoutHomaGaugeInfoHotspot()
        } else {
            getHomaIrBinding().root.setBackgroundResource(R.drawable.bg_record_homa_card)
            getHomaIrBinding().tvHomaAssessedAt.visibility = View.GONE
            getHomaIrBinding().viewHomaGaugeInfoHotspot.visibility = View.GONE
        }
        getHomaIrBinding().tvHomaHintSuffix.visibility = View.VISIBLE
        getHomaIrBinding().ivHomaHintInfo.visibility = View.VISIBLE
        getHomaIrBinding().tvHomaHintSuffix.setText(R.string.record_homa_hint_reassess)
        if (days > 0) {
            getHomaIrBinding().tvHomaHintPrefix.text =
                getString(R.string.record_homa_hint_days, days)
            getHomaIrBinding().tvHomaHintPrefix.setTextAppearance(requireContext(), R.style.b_13_D13F40)
            bindHomaActionButton(primary = false)
        } else {
            getHomaIrBinding().tvHomaHintPrefix.setText(R.string.record_homa_hint_today)
            getHomaIrBinding().tvHomaHintPrefix.setTextAppearance(requireContext(), R.style.b_13_D13F40)
            bindHomaActionButton(primary = true)
        }
    }

    /**
     * Primary means the filled "assess now" button. Otherwise it becomes an outlined "view result"
     * button.
     */
    private fun bindHomaActionButton(primary: Boolean) {
        if (primary) {
            getHomaIrBinding().btnHomaAction.setBackgroundResource(R.drawable.bg_record_homa_btn_primary)
            getHomaIrBinding().btnHomaAction.setText(R.string.record_homa_btn_assess_now)
            getHomaIrBinding().btnHomaAction.setTextAppearance(requireContext(), R.style.b_12_FFFFFFFF)
        } else {
            getHomaIrBinding().btnHomaAction.setBackgroundResource(R.drawable.bg_record_homa_btn_outline)
            getHomaIrBinding().btnHomaAction.setText(R.string.record_homa_btn_view_result)
            getHomaIrBinding().btnHomaAction.setTextAppearance(requireContext(), R.style.b_12_2D3130)
        }
    }

    /**
     * `normalizeHomaRiskKey` returns only "high", "elevated" or "normal". Anything other than the
     * first two, including "normal", gets the low-risk visuals.
     */
    private fun applyHomaRiskVisual(riskKey: String?) {
        when (riskKey) {
            "high" -> {
                getHomaIrBinding().root.setBackgroundResource(R.drawable.bg_record_homa_card_high)
                getHomaIrBinding().ivHomaGauge.setImageResource(R.mipmap.icon_risk_33)
            }
            "elevated" -> {
                getHomaIrBinding().root.setBackgroundResource(R.drawable.bg_record_homa_card_mid)
                getHomaIrBinding().ivHomaGauge.setImageResource(R.mipmap.icon_risk_22)
            }
            else -> {
                getHomaIrBinding().root.setBackgroundResource(R.drawable.bg_record_homa_card_low)
                getHomaIrBinding().ivHomaGauge.setImageResource(R.mipmap.icon_risk_11)
            }
        }
    }

    /**
     * Places the info hotspot over the gauge, scaled from the gauge's 343×127.94 design space.
     */
    private fun layoutHomaGaugeInfoHotspot() {
        val gauge = getHomaIrBinding().ivHomaGauge
        // If the gauge has already been laid out, the hotspot is placed now. Otherwise a one-shot
        // layout listener places it once the gauge has a size. For a 686 px gauge at density 2.0,
        // the centre is 686 × 242.635 / 343 ≈ 485 px, the hotspot is 72 px, and the left margin
        // becomes 449 px, clamped to the range 0 to 614.
        if (gauge.isLaidOut && !gauge.isLayoutRequested) {
            if (isAdded && gauge.width > 0 && gauge.height > 0) {
                val hotspot = getHomaIrBinding().viewHomaGaugeInfoHotspot
                val sizePx = (resources.displayMetrics.density * 36f).roundToInt()
                val centerDesignX = 242.635f
                val centerDesignY = 114.704994f
                val centerPx = gauge.width * centerDesignX / GAUGE_FIGMA_WIDTH
                val centerPy = gauge.height * centerDesignY / GAUGE_FIGMA_HEIGHT
                val lp = hotspot.layoutParams as? FrameLayout.LayoutParams
                    ?: FrameLayout.LayoutParams(sizePx, sizePx)
                lp.width = sizePx
                lp.height = sizePx
                lp.gravity = Gravity.TOP or Gravity.START
                // Margins are clamped so the hotspot stays inside the gauge even when the design
                // centre would push it past an edge.
                lp.leftMargin = (centerPx - sizePx / 2f).roundToInt().coerceIn(0, (gauge.width - sizePx).coerceAtLeast(0))
                lp.topMargin = (centerPy - sizePx / 2f).roundToInt().coerceIn(0, (gauge.height - sizePx).coerceAtLeast(0))
                hotspot.layoutParams = lp
            }
            return
        }
        // The listener removes itself on its first call, so repeated binds before layout do not
        // leave listeners behind.
        gauge.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
            override fun onLayoutChange(
                v: View,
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
                if (!isAdded || v.width <= 0 || v.height <= 0) return
                val hotspot = getHomaIrBinding().viewHomaGaugeInfoHotspot
                val sizePx = (resources.displayMetrics.density * 36f).roundToInt()
                val centerDesignX = 242.635f
                val centerDesignY = 114.704994f
                val centerPx = v.width * centerDesignX / GAUGE_FIGMA_WIDTH
                val centerPy = v.height * centerDesignY / GAUGE_FIGMA_HEIGHT
                val lp = hotspot.layoutParams as? FrameLayout.LayoutParams
                    ?: FrameLayout.LayoutParams(sizePx, sizePx)
                lp.width = sizePx
                lp.height = sizePx
                lp.gravity = Gravity.TOP or Gravity.START
                lp.leftMargin = (centerPx - sizePx / 2f).roundToInt().coerceIn(0, (v.width - sizePx).coerceAtLeast(0))
                lp.topMargin = (centerPy - sizePx / 2f).roundToInt().coerceIn(0, (v.height - sizePx).coerceAtLeast(0))
                hotspot.layoutParams = lp
            }
        })
    }

    /**
     * The self page prefers the cached countdown. The result-view flag is sent only when update
     * days are greater than 0, and the member list only when the parent offers more than one
     * member to switch between.
     */
    private fun openHomaIrEntry() {
        val ct: CountdownTimesData? = if (mViewModel.proxyUserId == null) {
            CountdownTimesCacheManager.load() ?: mViewModel.countdownTimes
        } else {
            mViewModel.countdownTimes
        }
        val updateDays: Int = ct?.metabolicQuestionnaireUpdateDays ?: 0

        val members = (parentFragment as? RecordFragment)?.labMetricSwitcherMembers()
            ?: emptyList()

        val intent = Intent(requireContext(), MetabolismActivity::class.java)
        if (updateDays > 0) {
            intent.putExtra("extra_mine_view_result", true)
        }
        val proxyUserId = mViewModel.proxyUserId
        if (proxyUserId != null) {
            intent.putExtra("extra_proxy_user_id", proxyUserId)
        }
        if (members.size > 1) {
            intent.putExtra("extra_lab_metric_members_json", Gson().toJson(members))
        }
        intent.putExtra("extra_entry_source", "档案页-基础信息")
        startActivity(intent)
    }

    /**
     * The risk code is matched case-insensitively after trimming. For example, "Moderate" becomes
     * "elevated". An unknown or missing code falls back to searching the level text, and anything
     * unmatched counts as "normal".
     */
    private fun normalizeHomaRiskKey(homaIrRisk: String?, homaIrRiskLevel: String?): String {
        val key = homaIrRisk?.trim()?.lowercase(Locale.ROOT)
        when (key) {
            "high", "severe", "重度" -> return "high"
            "medium", "moderate", "elevated", "mid", "中度" -> return "elevated"
            "normal", "light", "low", "轻度" -> return "normal"
        }
        // Unknown risk key: fall back to the level text
        val t = homaIrRiskLevel.orEmpty()
        return when {
            "重度" in t -> "high"
            "中度" in t -> "elevated"
            else -> "normal"
        }
    }

    /**
     * An offset timestamp is converted to the device zone. Otherwise the first 16 characters are
     * parsed as a local date-time. If both parses fail, those 16 characters are shown with the "T"
     * replaced by a space.
     */
    private fun formatHomaAssessedAt(assessedAt: String?): String? {
        val raw = assessedAt?.takeIf { it.isNotBlank() } ?: return null
        return runCatching { OffsetDateTime.parse(raw).atZoneSameInstant(ZoneId.systemDefault()).toLocalDateTime() }
            .recoverCatching { LocalDateTime.parse(raw.take(16)) }
            .getOrNull()
            ?.format(HOMA_ASSESSED_AT_FORMATTER)
            ?: raw.take(16).replace('T', ' ')
    }

    /**
     * Starts in the empty state until `loadLatestConstitutionReport` delivers a report. The header
     * opens the report history for the same user.
     */
    private fun setupAiConstitutionCard() {
        updateAiConstitutionVisibility()
        bindEmptyConstitutionReport()

        aiConstitutionBinding.layoutAiHeaderHistory.doOnClick(1000) {
            startActivity(
                ConstitutionReportListActivity.createIntent(
                    requireContext(),
                    mViewModel.proxyUserId,
                ),
            )
        }

        aiConstitutionBinding.btnAiAction.doOnClick(1000) {
            openAiConstitutionAction()
        }

        aiConstitutionBinding.ivAiHintInfo.setOnClickListener {
            showBubbleTip(aiConstitutionBinding.ivAiHintInfo, R.string.record_ai_constitution_reassess_tip)
        }
    }

    /**
     * Both the card and its report loading depend on the session's sensitive-modules switch.
     */
    private fun updateAiConstitutionVisibility() {
        aiConstitutionBinding.root.visibility =
            if (AppSessionManager.isSensitiveModulesEnabled()) View.VISIBLE else View.GONE
    }

    private fun loadLatestConstitutionReport() {
        // The in-flight flag stops a second request while the first awaits its response.
        if (!AppSessionManager.isSensitiveModulesEnabled() || isLoadingLatestReport) return
        isLoadingLatestReport = true
        // The id is captured so a response that arrives after the page switched users is ignored.
        val requestedProxyUserId = mViewModel.proxyUserId
        mViewModel.getLatestDiagnosisReport().observe(viewLifecycleOwner) { response ->
            isLoadingLatestReport = false
            if (!isAdded || view == null || mViewModel.proxyUserId != requestedProxyUserId) return@observe
            val detail = response?.data
            // Success alone is not enough. A report with neither structured nor raw content is
            // shown as empty.
            if (response?.isSuccess == true && detail != null && hasReportContent(detail)) {
                bindLatestConstitutionReport(detail)
            } else {
                bindEmptyConstitutionReport()
            }
        }
    }

    private fun hasReportContent(detail: DiagnosisHistoryDetailData): Boolean {
        return detail.report != null || detail.raw != null
    }

    /**
     * The payload is stored under `latestReportId` so that `openAiConstitutionDetail` can pass the
     * same id to the report screen. Its date is replaced with the dotted local date.
     */
    private fun bindLatestConstitutionReport(detail: DiagnosisHistoryDetailData) {
        hasLatestConstitutionReport = true
        latestReportId = detail.id?.takeIf { it.isNotBlank() } ?: "latest"
        val dateText = formatConstitutionDate(detail.createdAt)
        val headerTime = formatConstitutionHeaderTime(detail.createdAt)
        val payload = detail.toReportPayload().copy(diagnosisDate = dateText)
        DiagnosisReportStore.update(latestReportId, payload)

        aiConstitutionBinding.layoutAiEmpty.visibility = View.GONE
        aiConstitutionBinding.layoutAiResult.visibility = View.VISIBLE
        aiConstitutionBinding.layoutAiHeaderHistory.visibility =
            if (headerTime.isNullOrBlank()) View.GONE else View.VISIBLE
        aiConstitutionBinding.tvAiHeaderMeta.text = headerTime.orEmpty()

        val analysis = payload.analysis
        val report = detail.report
        // Each value is taken from the first source that has it: the payload analysis, then the
        // structured report, then the raw analysis. Numeric scores are rounded to whole numbers.
        val score = analysis?.score
            ?: report?.constitution?.healthScore?.roundToInt()
            ?: detail.raw?.healthAnalysis?.healthScore?.roundToInt()
        val scoreLevel = analysis?.scoreLevel
            ?: report?.constitution?.healthLevel
            ?: detail.raw?.healthAnalysis?.healthLevel
            .orEmpty()

        aiConstitutionBinding.tvAiScoreValue.text = score?.toString().orEmpty()
        aiConstitutionBinding.tvAiScoreLevel.text = scoreLevel
        // A progress value supplied by the analysis is used as is. Otherwise it is derived from
        // the score.
        setupAiConstitutionScoreBar(analysis?.scoreProgress ?: mapConstitutionScoreProgress(score))
        aiConstitutionBinding.tvAiConstitutionType.text =
            analysis?.constitutionType?.takeIf { it.isNotBlank() }
                ?: ConstitutionReportHistoryItem.formatPhysiqueName(
                    report?.constitution?.physiqueName ?: detail.raw?.healthAnalysis?.physiqueName,
                )
                .orEmpty()
        aiConstitutionBinding.tvAiConstitutionDesc.text =
            analysis?.constitutionDesc
                ?: report?.constitution?.healthTip
                ?: detail.raw?.healthAnalysis?.healthTip
                .orEmpty()
        updateAiConstitutionFooter()
    }

    private fun bindEmptyConstitutionReport() {
        hasLatestConstitutionReport = false
        latestReportId = null
        aiConstitutionBinding.layoutAiEmpty.visibility = View.VISIBLE
        aiConstitutionBinding.layoutAiResult.visibility = View.GONE
        aiConstitutionBinding.layoutAiHeaderHistory.visibility = View.GONE
        updateAiConstitutionFooter()
    }

    private fun updateAiConstitutionFooter() {
        // Nothing is updated while the card is hidden, so a disabled module never writes hints.
        if (aiConstitutionBinding.root.visibility != View.VISIBLE) return

        val countdownTimes = mViewModel.countdownTimes
        val reassessDays = countdownTimes?.tongueFaceDiagnosisReassessmentDays

        // Without a report, the footer prompts a first assessment with the primary button,
        // whatever the countdown says.
        if (!hasLatestConstitutionReport) {
            aiConstitutionBinding.tvAiHintPrefix.setText(R.string.record_ai_constitution_not_assessed)
            aiConstitutionBinding.tvAiHintPrefix.setTextAppearance(requireContext(), R.style.n_13_802D3130)
            aiConstitutionBinding.tvAiHintSuffix.visibility = View.GONE
            aiConstitutionBinding.ivAiHintInfo.visibility = View.GONE
            bindAiConstitutionActionButton(primary = true)
            return
        }

        // Remaining days greater than 0 show the countdown and a "view detail" button. Zero,
        // negative or missing days prompt reassessment today.
        if (reassessDays != null && reassessDays > 0) {
            aiConstitutionBinding.tvAiHintPrefix.text =
                getString(R.string.record_homa_hint_days, reassessDays)
            aiConstitutionBinding.tvAiHintPrefix.setTextAppearance(requireContext(), R.style.b_13_D13F40)
            aiConstitutionBinding.tvAiHintSuffix.visibility = View.VISIBLE
            aiConstitutionBinding.tvAiHintSuffix.setText(R.string.record_homa_hint_reassess)
            aiConstitutionBinding.ivAiHintInfo.visibility = View.VISIBLE
            bindAiConstitutionActionButton(primary = false)
        } else {
            aiConstitutionBinding.tvAiHintPrefix.setText(R.string.record_homa_hint_today)
            aiConstitutionBinding.tvAiHintPrefix.setTextAppearance(requireContext(), R.style.b_13_D13F40)
            aiConstitutionBinding.tvAiHintSuffix.visibility = View.VISIBLE
            aiConstitutionBinding.tvAiHintSuffix.setText(R.string.record_homa_hint_reassess)
            aiConstitutionBinding.ivAiHintInfo.visibility = View.VISIBLE
            bindAiConstitutionActionButton(primary = true)
        }
    }

    private fun bindAiConstitutionActionButton(primary: Boolean) {
        if (primary) {
            aiConstitutionBinding.btnAiAction.setBackgroundResource(R.drawable.bg_record_homa_btn_primary)
            aiConstitutionBinding.btnAiAction.setText(R.string.record_homa_btn_assess_now)
            aiConstitutionBinding.btnAiAction.setTextAppearance(requireContext(), R.style.b_12_FFFFFFFF)
        } else {
            aiConstitutionBinding.btnAiAction.setBackgroundResource(R.drawable.bg_record_homa_btn_outline)
            aiConstitutionBinding.btnAiAction.setText(R.string.record_ai_constitution_btn_view_detail)
            aiConstitutionBinding.btnAiAction.setTextAppearance(requireContext(), R.style.b_12_2D3130)
        }
    }

    private fun openAiConstitutionAction() {
        val reassessmentDays = mViewModel.countdownTimes?.tongueFaceDiagnosisReassessmentDays
        // While the latest report is still valid, show it instead of starting a new assessment
        if (hasLatestConstitutionReport && reassessmentDays != null && reassessmentDays > 0) {
            openAiConstitutionDetail()
            return
        }
        // Starts a new tongue and face inspection for the same user.
        startActivity(
            InspectionActivity.createIntent(
                requireContext(),
                proxyUserId = mViewModel.proxyUserId
            )
        )
    }

    private fun openAiConstitutionDetail() {
        // Both a missing id and the literal "latest" resolve to "latest".
        val reportId = latestReportId
            ?.takeIf { it.isNotBlank() && it != "latest" }
            ?: "latest"
        startActivity(
            ConstitutionReportActivity.createIntent(requireContext(), reportId, mViewModel.proxyUserId)
        )
    }

    /**
     * The bar gets a red-to-green gradient with 40 dp corners. The thumb is moved by setting its
     * horizontal constraint bias to the progress, clamped to the range 0 to 1.
     */
    private fun setupAiConstitutionScoreBar(progress: Float) {
        val root: ConstraintLayout = aiConstitutionBinding.layoutAiScoreBar.root
        val bar = root.findViewById<View>(R.id.view_bar)
        val thumb = root.findViewById<View>(R.id.view_thumb)
        bar.background = GradientDrawable(
            GradientDrawable.Orientation.LEFT_RIGHT,
            intArrayOf(
                ContextCompat.getColor(requireContext(), R.color.constitution_score_red),
                ContextCompat.getColor(requireContext(), R.color.constitution_score_yellow),
                ContextCompat.getColor(requireContext(), R.color.constitution_score_lime),
                ContextCompat.getColor(requireContext(), R.color.constitution_score_green)
            )
        ).apply {
            cornerRadius = resources.displayMetrics.density * 40f
        }
        ConstraintSet().apply {
            clone(root)
            setHorizontalBias(R.id.view_thumb, progress.coerceIn(0f, 1f))
            applyTo(root)
        }
        thumb.requestLayout()
    }

    /**
     * On parse failure, the first ten characters are kept with dashes turned into dots. This
     * assumes a date-first string.
     */
    private fun formatConstitutionDate(createdAt: String?): String? {
        if (createdAt.isNullOrBlank()) return null
        return try {
            OffsetDateTime.parse(createdAt)
                .atZoneSameInstant(ZoneId.systemDefault())
                .format(CONSTITUTION_DATE_FORMATTER)
        } catch (e: Exception) {
            createdAt.take(10).replace('-', '.')
        }
    }

    /**
     * The same fallback idea as above, but it keeps date and time to the minute.
     */
    private fun formatConstitutionHeaderTime(createdAt: String?): String? {
        if (createdAt.isNullOrBlank()) return null
        return try {
            OffsetDateTime.parse(createdAt)
                .atZoneSameInstant(ZoneId.systemDefault())
                .format(CONSTITUTION_HEADER_TIME_FORMATTER)
        } catch (e: Exception) {
            createdAt.take(16).replace('T', ' ')
        }
    }

    // Scores from 40 to 100 map onto the 0..1 range of the score bar
    private fun mapConstitutionScoreProgress(score: Int?): Float {
        if (score == null) return 0f
        // For example, 70 gives (70 − 40) / 60 = 0.5, 30 clamps to 0, and 110 clamps to 1. A
        // missing score puts the thumb at the left end.
        return ((score - CONSTITUTION_SCORE_MIN) / 60f).coerceIn(0f, 1f)
    }

    /**
     * Besides updating the display and BMI, the weight is saved into local questionnaire data.
     */
    private fun applyWeight(weightKg: Float) {
        currentWeightKg = weightKg
        BasicQuestionnaireData.saveWeightKg(weightKg)
        updateWeightDisplay(weightKg)
    }

    private fun showBubbleTip(anchor: View, tipRes: Int) {
        showBubbleTip(anchor, getString(tipRes))
    }

    private fun showBubbleTip(anchor: View, tipText: CharSequence) {
        tipPopup?.dismiss()
        tipPopup = WelcomeBubbleTipPopup.show(anchor, tipText)
    }

    /**
     * Called by the banner adapter when it binds the prediction page. It also records the cycle
     * number that the stage tip reads later.
     */
    internal fun bindWeightPrediction(binding: LayoutRecordWeightPredictionBinding, data: WeightPrediction21d) {
        predictionCycleNumber = data.cycleNumber
        binding.tvPredictionStage.text = getString(R.string.record_weight_prediction_stage, formatStageNumber(data.cycleNumber.coerceAtLeast(1)))
        binding.tvPredictionInitialWeight.text = formatPredictionWeight(data.initialWeightKg)
        binding.tvPredictionTargetWeight.text = formatPredictionWeight(data.targetWeightKg)
        applyWeightPredictionRoleColors(binding)
        // The relayout is posted because the banner page may bind before it is measured.
        binding.root.post {
            binding.root.requestLayout()
            binding.root.invalidate()
        }
    }

    private fun applyWeightPredictionRoleColors(binding: LayoutRecordWeightPredictionBinding) {
        val roleAccentColor = getPageRoleAccentColor()
        // The card gradient runs from the accent to the accent mixed with 16% white. The inner
        // panel runs from the accent mixed with 88% white to pure white.
        val whiteAccentColor = ColorUtils.blendARGB(roleAccentColor, Color.WHITE, 0.16f)
        val cardCornerRadius = 16 * resources.displayMetrics.density
        binding.root.background = GradientDrawable(
            GradientDrawable.Orientation.TOP_BOTTOM,
            intArrayOf(roleAccentColor, whiteAccentColor)
        ).apply {
            this.cornerRadius = cardCornerRadius
        }
        val pageAccentColor = ColorUtils.blendARGB(roleAccentColor, Color.WHITE, 0.88f)
        binding.layoutPredictionContent.background = GradientDrawable(
            GradientDrawable.Orientation.TOP_BOTTOM,
            intArrayOf(pageAccentColor, Color.WHITE)
        ).apply {
            cornerRadius = 12 * resources.displayMetrics.density
        }
        binding.tvPredictionStage.setTextColor(roleAccentColor)
        binding.tvPredictionDaysValue.setTextColor(roleAccentColor)
        binding.tvPredictionDaysSuffix.setTextColor(roleAccentColor)
    }

    // Writes the stage as a Chinese numeral up to 99
    private fun formatStageNumber(stage: Int): String {
        // For example, 7 gives "七", 10 gives "十", 15 gives "十五", 20 gives "二十" and 34 gives "三十四".
        // From 100 upward the Arabic digits are returned.
        val digits = arrayOf("零", "一", "二", "三", "四", "五", "六", "七", "八", "九")
        return when {
            stage < 10 -> digits[stage]
            stage == 10 -> "十"
            stage < 20 -> "十${digits[stage % 10]}"
            stage < 100 -> {
                val tens = digits[stage / 10] + "十"
                val ones = stage % 10
                if (ones == 0) tens else tens + digits[ones]
            }
            else -> stage.toString()
        }
    }

    /**
     * Shown with exactly two decimals, for example 68.5 becomes "68.50".
     */
    private fun formatPredictionWeight(weightKg: Float): String {
        return String.format(Locale.CHINA, "%.2f", weightKg)
    }

    /**
     * Started from the library's current top activity rather than the fragment's context. The
     * proxy id is forwarded so the screen shows the same user.
     */
    private fun openWeightRecord() {
        val topActivityInstance = topActivity
        val options = bundleOf()
        topActivityInstance.startActivity(
            Intent(topActivityInstance, WeightRecordActivity::class.java)
                .putExtras(options)
                .apply {
                    mViewModel.proxyUserId?.let { putExtra("extra_proxy_user_id", it) }
                }
        )
    }

    private fun showManualRecordWeightDialog() {
        // The dialog opens at the shown weight, or at the questionnaire weight when nothing is
        // shown yet.
        val dialog = ManualRecordWeightDialog(
            requireContext(),
            currentWeightKg ?: BasicQuestionnaireData.weightKg.toFloat(),
            mViewModel.proxyUserId
        ).apply {
            // Feedback from the dialog is queued for the weight record screen, which the save
            // handler opens next.
            onWeightFeedback = { feedback, isAchieveValue ->
                WeightRecordActivity.queueFeedback(feedback, isAchieveValue, mViewModel.proxyUserId)
            }
            // After a save the weight is shown at once, the time label comes from the dialog or a
            // refetch, and the summary and trend are forced to refresh before the record screen
            // opens.
            onSave = { weightKg, measuredAt ->
                applyWeight(weightKg)
                if (measuredAt.isNullOrBlank()) {
                    refreshBodyUpdateTime()
                } else {
                    bindBodyUpdateTime(measuredAt)
                }
                mViewModel.fetchWeightSummary(true)
                mViewModel.fetchWeightTrend(true)
                openWeightRecord()
            }
        }
        XPopup.Builder(requireContext())
            .enableDrag(false)
            .asCustom(dialog)
            .show()
    }

    /**
     * Resets weight, BMI and body fat to placeholders. The weight unit is hidden but the body-fat
     * unit stays visible.
     */
    private fun showEmptyWeight() {
        mBinding.tvWeightValue.setText(R.string.record_waist_value)
        mBinding.tvWeightUnit.visibility = View.GONE
        mBinding.tvBmiValue.setText(R.string.record_waist_value)
        mBinding.tvBodyFatValue.setText(R.string.record_waist_value)
        mBinding.tvBodyFatUnit.visibility = View.VISIBLE
    }

    private fun updateWeightDisplay(weightKg: Float) {
        mBinding.tvWeightValue.text = String.format(Locale.CHINA, "%.2f", weightKg)
        mBinding.tvWeightUnit.visibility = View.VISIBLE
        updateBmi(weightKg)
    }

    /**
     * Does nothing until a weight is known.
     */
    private fun refreshDerivedMetrics() {
        currentWeightKg?.let(::updateBmi)
    }

    /**
     * BMI is truncated rather than rounded. For example, 70 kg at 175 cm gives 70 / 1.75² =
     * 22.857, then 228.57 is cut to 228, which is shown as "22.8". With no usable height the
     * placeholder is shown instead.
     */
    private fun updateBmi(weightKg: Float) {
        val heightMeters = resolveHeightCm()
            ?.takeIf { it > 0f }
            ?.let { it / 100f }
            ?: run {
            mBinding.tvBmiValue.setText(R.string.record_waist_value)
            return
        }
        val bmi = weightKg / (heightMeters * heightMeters)
        // Truncate to one decimal before formatting
        mBinding.tvBmiValue.text = String.format("%.1f", (bmi * 10f).toInt() / 10f)
    }

    /**
     * A positive profile height is used first, then a positive questionnaire height, and null when
     * neither exists.
     */
    private fun resolveHeightCm(): Float? {
        return heightCm
            ?.takeIf { it > 0f }
            ?: BasicQuestionnaireData.heightCm.toFloat().takeIf { it > 0f }
    }

    private fun formatWeight(weightKg: Float): String {
        return String.format(Locale.CHINA, "%.2f", weightKg)
    }

    /**
     * Puts placeholders in the waist and ratio cards and hides their dates until indicators
     * arrive. The ratio card has no unit.
     */
    private fun showEmptyWaist() {
        LabMetricValueBinder.bind(
            getLabMetricsBinding().tvWaistValue,
            getString(R.string.record_waist_value),
            getString(R.string.record_lab_unit_cm),
            true
        )
        getLabMetricsBinding().tvWaistDate.visibility = View.GONE
        LabMetricValueBinder.bind(
            getLabMetricsBinding().tvWaistRatioValue,
            getString(R.string.record_waist_ratio_value),
            "",
            true
        )
        getLabMetricsBinding().tvWaistRatioDate.visibility = View.GONE
    }

    private fun formatWaist(waistCm: Float): String {
        return String.format(Locale.CHINA, "%.1f", waistCm)
    }

    private fun openLabMetric(type: LabMetricType) {
        val latest = mViewModel.getLatestHealthIndicators()
        // Only records of the chosen type are passed to the editor, converted with
        // `toLabMetricRecord`. Entries that fail to convert are dropped.
        val records = latest?.listOf(type.apiMetric).orEmpty().mapNotNull { it.toLabMetricRecord() }
        val switcherMembers = (parentFragment as? RecordFragment)?.labMetricSwitcherMembers().orEmpty()
        labMetricLauncher.launch(
            LabMetricRecordActivity.createIntent(
                requireContext(),
                type,
                records,
                mViewModel.proxyUserId,
                switcherMembers
            )
        )
    }

    /**
     * Each card reads its own latest item from the same indicators response. A null response
     * resets every card to empty.
     */
    private fun bindLabMetricCards(data: HealthIndicatorLatestData?) {
        bindLabMetricCard(
            LabMetricType.FPG,
            data?.latestFpg(),
            getLabMetricsBinding().tvFpgValue,
            getLabMetricsBinding().tvFpgDate,
        )
        bindLabMetricCard(
            LabMetricType.FINS,
            data?.latestFins(),
            getLabMetricsBinding().tvFinsValue,
            getLabMetricsBinding().tvFinsDate,
        )
        bindLabMetricCard(
            LabMetricType.LDL,
            data?.latestLdlc(),
            getLabMetricsBinding().tvLdlValue,
            getLabMetricsBinding().tvLdlDate,
        )
        bindLabMetricCard(
            LabMetricType.HBA1C,
            data?.latestHba1c(),
            getLabMetricsBinding().tvHba1cValue,
            getLabMetricsBinding().tvHba1cDate,
        )
        bindLabMetricCard(
            LabMetricType.TG,
            data?.latestTg(),
            getLabMetricsBinding().tvTgValue,
            getLabMetricsBinding().tvTgDate,
        )
        bindLabMetricCard(
            LabMetricType.HDL,
            data?.latestHdlc(),
            getLabMetricsBinding().tvHdlValue,
            getLabMetricsBinding().tvHdlDate,
        )
        bindLabMetricCard(
            LabMetricType.UA,
            data?.latestUa(),
            getLabMetricsBinding().tvUaValue,
            getLabMetricsBinding().tvUaDate,
        )
        bindBpFromHealthIndicators(data)
        bindWaistFromHealthIndicators(data)
    }

    private fun bindBpFromHealthIndicators(data: HealthIndicatorLatestData?) {
        val bp = data?.latestBp()
        val systolic = bp?.systolic?.takeIf { it > 0f }
        val diastolic = bp?.diastolic?.takeIf { it > 0f }
        // Both readings must be positive to show a value. They are shown truncated to integers, so
        // 120.6 over 80.2 appears as "120/80".
        if (systolic != null && diastolic != null) {
            LabMetricValueBinder.bind(
                getLabMetricsBinding().tvBpValue,
                "${systolic.toInt()}/${diastolic.toInt()}",
                getString(R.string.record_lab_unit_mmhg),
            )
            bindLabCardDate(
                getLabMetricsBinding().tvBpDate,
                bp?.measuredAt?.takeIf { it.isNotBlank() } ?: bp?.recordedAt?.takeIf { it.isNotBlank() },
                hasValue = true,
            )
        } else {
            LabMetricValueBinder.bind(
                getLabMetricsBinding().tvBpValue,
                getString(R.string.record_lab_value_empty),
                getString(R.string.record_lab_unit_mmhg),
                unfilled = true,
            )
            bindLabCardDate(getLabMetricsBinding().tvBpDate, null, hasValue = false)
        }
    }

    private fun bindWaistFromHealthIndicators(data: HealthIndicatorLatestData?) {
        // The waist and the waist-to-height ratio cards are bound independently, so one can show a
        // value while the other is empty.
        val waistItem = data?.latestWaist()
        val waist = waistItem?.value?.takeIf { it > 0f }
        if (waist == null) {
            LabMetricValueBinder.bind(
                getLabMetricsBinding().tvWaistValue,
                getString(R.string.record_waist_value),
                getString(R.string.record_lab_unit_cm),
                unfilled = true,
            )
            bindLabCardDate(getLabMetricsBinding().tvWaistDate, null, hasValue = false)
        } else {
            LabMetricValueBinder.bind(
                getLabMetricsBinding().tvWaistValue,
                formatWaist(waist),
                getString(R.string.record_lab_unit_cm),
            )
            bindLabCardDate(
                getLabMetricsBinding().tvWaistDate,
                waistItem?.measuredAt?.takeIf { it.isNotBlank() }
                    ?: waistItem?.recordedAt?.takeIf { it.isNotBlank() },
                hasValue = true,
            )
        }

        val ratioItem = data?.latestWaistHeightRatio()
        val ratio = ratioItem?.value?.takeIf { it > 0f }
        if (ratio == null) {
            LabMetricValueBinder.bind(
                getLabMetricsBinding().tvWaistRatioValue,
                getString(R.string.record_waist_ratio_value),
                "",
                unfilled = true,
            )
            bindLabCardDate(getLabMetricsBinding().tvWaistRatioDate, null, hasValue = false)
        } else {
            LabMetricValueBinder.bind(
                getLabMetricsBinding().tvWaistRatioValue,
                String.format(Locale.CHINA, "%.2f", ratio),
                "",
            )
            bindLabCardDate(
                getLabMetricsBinding().tvWaistRatioDate,
                ratioItem?.measuredAt?.takeIf { it.isNotBlank() }
                    ?: ratioItem?.recordedAt?.takeIf { it.isNotBlank() },
                hasValue = true,
            )
        }
    }

    /**
     * A missing item, a missing value or a value of 0 or less shows the empty card. The unit falls
     * back to the type's default unit when the item has none.
     */
    private fun bindLabMetricCard(
        type: LabMetricType,
        item: HealthIndicatorLatestItem?,
        valueView: TextView,
        dateView: TextView,
    ) {
        val value = item?.value
        if (item == null || value == null || value <= 0f) {
            LabMetricValueBinder.bind(
                valueView,
                getString(R.string.record_lab_value_empty),
                displayUnitLabel(item?.unit ?: type.defaultUnit),
                unfilled = true,
            )
            bindLabCardDate(dateView, null, hasValue = false)
            return
        }
        val unit = item.unit ?: type.defaultUnit
        LabMetricValueBinder.bind(
            valueView,
            formatLabValue(type, value, unit),
            displayUnitLabel(unit),
        )
        bindLabCardDate(
            dateView,
            item.measuredAt?.takeIf { it.isNotBlank() } ?: item.recordedAt?.takeIf { it.isNotBlank() },
            hasValue = true,
        )
    }

    /**
     * The date is shown only when there is a value and the formatted text is not blank. Otherwise
     * the label is hidden and emptied.
     */
    private fun bindLabCardDate(dateView: TextView, dateRaw: String?, hasValue: Boolean) {
        val date = dateRaw?.takeIf { hasValue }?.let { formatLabCardDate(it) }?.ifBlank { null }
        if (date != null) {
            dateView.visibility = View.VISIBLE
            dateView.text = date
        } else {
            dateView.visibility = View.GONE
            dateView.text = ""
        }
    }

    /**
     * Spellings of the micro sign and "u" map to the same label. Unrecognised units are shown as
     * given.
     */
    private fun displayUnitLabel(unit: String): String = when (unit.trim()) {
        "mmol/L" -> getString(R.string.record_lab_unit_mmol)
        "umol/L", "µmol/L", "μmol/L" -> getString(R.string.record_lab_unit_umol)
        "mg/dL" -> getString(R.string.record_lab_unit_mgdl)
        "µU/mL", "μU/mL", "uU/mL" -> getString(R.string.record_lab_unit_uu_ml)
        "%" -> getString(R.string.record_lab_unit_percent_short)
        else -> unit
    }

    private fun formatLabValue(type: LabMetricType, value: Float, unit: String): String {
        // Formatting comes from the wheel spec for that type and unit, so a card shows the same
        // precision as the editor.
        return LabMetricWheelSpec.of(type, unit).format(value)
    }

    // Tries a full offset timestamp first, then a plain date; falls back to the raw text.
    private fun formatLabCardDate(raw: String): String {
        return runCatching {
            OffsetDateTime.parse(raw).toLocalDate().format(LAB_CARD_DATE_FORMATTER)
        }.recoverCatching {
            LocalDate.parse(raw).format(LAB_CARD_DATE_FORMATTER)
        }.getOrDefault(raw)
    }

    override fun onDestroyView() {
        // Runs before `super.onDestroyView`, while the binding is still valid and the restore
        // listener can be removed from its view.
        clearScrollRestore()
        // Card listeners and the pending report observer belong to this view, so a new view binds
        // and loads again.
        personalArchiveClickBound = false
        isLoadingLatestReport = false
        tipPopup?.dismiss()
        tipPopup = null
        // The carousel is destroyed only if an adapter was ever bound to it.
        if (profileBannerBound) {
            mBinding.profileBanner.destroy()
        }
        super.onDestroyView()
    }

}
