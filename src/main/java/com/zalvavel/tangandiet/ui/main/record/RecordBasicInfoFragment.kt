package com.zalvavel.tangandiet.ui.main.record

import android.app.Activity
import android.content.Intent
import android.view.ViewTreeObserver
import android.widget.PopupWindow
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.viewModels
import com.zalvavel.tangandiet.R
import com.zalvavel.tangandiet.base.BaseFragment
import com.zalvavel.tangandiet.databinding.FragmentRecordBasicInfoBinding
import com.zalvavel.tangandiet.databinding.LayoutHealthScorePersonalBinding
import com.zalvavel.tangandiet.databinding.LayoutRecordAiConstitutionBinding
import com.zalvavel.tangandiet.databinding.LayoutRecordHomaIrBinding
import com.zalvavel.tangandiet.databinding.LayoutRecordLabMetricsBinding
import com.zalvavel.tangandiet.databinding.LayoutRecordWeightTrendBinding
import com.zalvavel.tangandiet.manager.CountdownTimesCacheManager
import com.zalvavel.tangandiet.models.banner.BannerItem
import com.zalvavel.tangandiet.models.record.WeightPrediction21d
import com.zalvavel.tangandiet.ui.main.mine.ProfileMapper
import java.time.format.DateTimeFormatter
import java.util.Locale

class RecordBasicInfoFragment : BaseFragment<FragmentRecordBasicInfoBinding>(
    FragmentRecordBasicInfoBinding::inflate
) {

    private val mViewModel: RecordViewModel by viewModels()

    private var heightCm: Float? = null
    private var currentWeightKg: Float? = null
    private var currentTrendModel: WeightTrendUiHelper.ChartModel? = null
    private var selectedHealthScoreIndex: Int? = null
    private var selectedTrendAxisIndex: Int? = null
    private var selectedHealthScorePeriod = HealthScoreUiHelper.Period.WEEK
    private var selectedTrendPeriod = WeightTrendUiHelper.Period.WEEK
    private var tipPopup: PopupWindow? = null
    private var latestReportId: String? = null
    private var hasLatestConstitutionReport = false
    private var lastAppliedBannerSignature: String? = null
    private var lastRemoteProfileBanners: List<BannerItem>? = null
    private var lastWeightPredictionData: WeightPrediction21d? = null
    private var pageLoadedTracked = false
    private var predictionCycleNumber: Int? = null
    private var profileBannerBound = false

    // 预测页返回成功后清除倒计时缓存并刷新页面
    private val predictionLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            // The cache is cleared before refreshing so the refresh cannot rebind the stale
            // countdown.
            CountdownTimesCacheManager.clear()
            refreshPageAfterPrediction()
        }
    }

    private val labMetricLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            // 指标编辑成功后，强制重新拉取最新健康指标
            mViewModel.fetchLatestHealthIndicators(forceRefresh = true)
        }
    }
    private var lastBodyMetricsRefreshAt: Long = 0L
    private var scrollRestoreLayoutListener: ViewTreeObserver.OnGlobalLayoutListener? = null
    private var pendingScrollRestoreY: Int? = null
    private var capturedScrollY: Int = 0
    private var isLoadingLatestReport = false
    private var personalArchiveClickBound = false

    /**
     * A blank or whitespace-only id counts as absent, i.e. the page shows the user's own data.
     */
    private fun getPageProxyUserId(): String? =
        arguments?.getString(ARG_PROXY_USER_ID)?.trim()?.takeIf { it.isNotBlank() }

    /**
     * 本人/成员Tab切换。优先由父级 [RecordFragment] 决定，
     * 否则按页面参数兜底。
     */
    private fun shouldShowArchiveCards(): Boolean {
        // The parent's member Tab state wins; the argument is used only when hosted elsewhere.
        val hostFragment = parentFragment as? RecordFragment
        if (hostFragment != null) return hostFragment.shouldShowMemberArchiveCards()
        return arguments?.getBoolean(ARG_SHOW_PERSONAL_ARCHIVE, false) == true
    }

    private fun getPageMemberLabel(): String =
        arguments?.getString(ARG_MEMBER_LABEL)?.trim()?.takeIf { it.isNotBlank() }
            ?: getString(R.string.archive_personal_role_self)

    private fun getPageRoleAccentColor(): Int =
        if (arguments?.containsKey(ARG_ROLE_ACCENT_COLOR) == true) {
            // getInt returns 0 for a missing key, so containsKey is checked first; otherwise an
            // absent argument would give a transparent colour instead of the default accent.
            arguments?.getInt(ARG_ROLE_ACCENT_COLOR) ?: 0xFFC94520.toInt()
        } else {
            0xFFC94520.toInt()
        }

    /**
     * The card bindings are included layouts reached through mBinding, so they are valid only
     * while the view exists.
     */
    private fun getHealthScoreBinding(): LayoutHealthScorePersonalBinding = mBinding.layoutHealthScore

    private fun getWeightTrendBinding(): LayoutRecordWeightTrendBinding = mBinding.layoutWeightTrend

    private fun getHomaIrBinding(): LayoutRecordHomaIrBinding = mBinding.layoutHomaIr

    private fun getLabMetricsBinding(): LayoutRecordLabMetricsBinding = mBinding.layoutLabMetrics

    private fun getAiConstitutionBinding(): LayoutRecordAiConstitutionBinding = mBinding.layoutAiConstitution

    override fun initData() {
        // Set before any observer or fetch below, so every request targets the proxied member
        // (null means self).
        mViewModel.proxyUserId = getPageProxyUserId()
        // Placeholders are shown first so the cards are never blank before the observers deliver
        // data.
        showEmptyWeight()
        showEmptyWaist()

        setupProfileBanner()
        bindBodyMetricsObservers()
        bindHealthScore(mViewModel.getHealthScorePersonal())
        bindWeightTrend(mViewModel.getWeightTrend())
        bindHomaIrCard(CountdownTimesCacheManager.load())
        bindLabMetricCards(mViewModel.getLatestHealthIndicators())
        // Banners and the weight prediction feed the same carousel. Each emission stores its
        // latest value and rebuilds from both, whichever arrives first.
        mViewModel.observeProfileBanners().observe(viewLifecycleOwner) { banners ->
            lastRemoteProfileBanners = banners
            rebuildProfileBannerCarousel()
        }
        mViewModel.observeWeightPrediction().observe(viewLifecycleOwner) { prediction ->
            lastWeightPredictionData = prediction
            rebuildProfileBannerCarousel()
        }

        mViewModel.observeCountdownTimes().observe(viewLifecycleOwner) { resp ->
            val isCache = resp?.message == "cache"
            updatePredictionSectionVisibility(!isCache)

            val data = resp?.data ?: mViewModel.countdownTimes
            // Metabolic history is force-refetched only for a fresh response that carries
            // questionnaire update days, so cached replays never trigger a network call.
            if (!isCache && data?.metabolicQuestionnaireUpdateDays != null) {
                mViewModel.fetchLatestMetabolicHistory(forceRefresh = true)
            }
            bindHomaIrCard(data)
            updateAiConstitutionFooter()
        }
        mViewModel.observeLatestMetabolicHistory().observe(viewLifecycleOwner) {
            // For a proxied member the local countdown cache is skipped and only the view model's
            // copy is used; the self page prefers the cache.
            val data = if (mViewModel.proxyUserId != null) {
                mViewModel.countdownTimes
            } else {
                CountdownTimesCacheManager.load() ?: mViewModel.countdownTimes
            }
            bindHomaIrCard(data)
        }
        setupAiConstitutionCard()
    }

    private fun bindBodyMetricsObservers() {
        mViewModel.observeProfile().observe(viewLifecycleOwner) { resp ->
            val profile = resp?.data ?: mViewModel.getProfile()
            // 仅本人档案时同步到本地资料
            if (resp != null && resp.isSuccess() && profile != null && mViewModel.proxyUserId == null) {
                // requireContext is safe here because LiveData observed with viewLifecycleOwner
                // only delivers while the view is alive.
                ProfileMapper.applyToProfileData(requireContext(), profile)
            }
            // A missing, zero or negative height is ignored, so the last valid height stays in
            // use.
            val height = profile?.heightCm?.takeIf { it > 0f }
            if (height != null) {
                heightCm = height
            }
            val weight = profile?.currentWeightKg?.takeIf { it > 0f }
            // Profile weight is applied only while no weight is set yet. Later profile emissions
            // keep the current weight and only recompute derived metrics.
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
            bindBodyUpdateTime(mViewModel.getLatestHealthMetrics()?.measuredAt)
        }
        mViewModel.observeLatestHealthIndicators().observe(viewLifecycleOwner) {
            bindLabMetricCards(mViewModel.getLatestHealthIndicators())
        }
    }

    override fun onResume() {
        super.onResume()
        // Data is reloaded only while this page is the visible one, not for every resume of a
        // hidden Tab.
        if (isPageVisible()) {
            refreshVisibleData()
        }
    }

    companion object {
        const val ARG_MEMBER_LABEL = "member_label"
        const val ARG_PROXY_USER_ID = "proxy_user_id"
        const val ARG_ROLE_ACCENT_COLOR = "role_accent_color"
        const val ARG_SHOW_PERSONAL_ARCHIVE = "show_personal_archive"
        private const val BODY_METRICS_DEDUP_MS = 2000L
        private const val CONSTITUTION_SCORE_MAX = 100
        private const val CONSTITUTION_SCORE_MIN = 40
        private const val GAUGE_FIGMA_HEIGHT = 127.94f
        private const val GAUGE_FIGMA_WIDTH = 343.0f
        private const val GAUGE_INFO_ICON_LEFT = 233.81f
        private const val GAUGE_INFO_ICON_SIZE = 17.65f
        private const val GAUGE_INFO_ICON_TOP = 105.88f
        private const val HOMA_RISK_ELEVATED = "elevated"
        private const val HOMA_RISK_HIGH = "high"
        private const val HOMA_RISK_NORMAL = "normal"
        private const val LATEST_REPORT_ID = "latest"
        private const val PROFILE_BANNER_LOOP_MS = 5000L
        /**
         * A fixed pattern and locale keep dates independent of device settings, e.g. "03-15
         * 08:30".
         */
        private val BODY_UPDATE_TIME_FORMATTER: DateTimeFormatter =
            DateTimeFormatter.ofPattern("MM-dd HH:mm", Locale.CHINA)
        private val LAB_CARD_DATE_FORMATTER: DateTimeFormatter =
            DateTimeFormatter.ofPattern("MM-dd", Locale.CHINA)
        private val CONSTITUTION_DATE_FORMATTER: DateTimeFormatter =
            DateTimeFormatter.ofPattern("yyyy.MM.dd", Locale.CHINA)
        private val CONSTITUTION_HEADER_TIME_FORMATTER: DateTimeFormatter =
            DateTimeFormatter.ofPattern("MM-dd HH:mm", Locale.CHINA)
        private val HOMA_ASSESSED_AT_FORMATTER: DateTimeFormatter =
            DateTimeFormatter.ofPattern("MM-dd HH:mm", Locale.CHINA)
    }

}
