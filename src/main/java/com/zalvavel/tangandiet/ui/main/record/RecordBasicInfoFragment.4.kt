package com.zalvavel.tangandiet.ui.main.record

import android.os.SystemClock
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.zalvavel.tangandiet.R
import com.zalvavel.tangandiet.base.BaseFragment
import com.zalvavel.tangandiet.databinding.FragmentRecordBasicInfoBinding
import com.zalvavel.tangandiet.models.me.HealthScorePersonalData
import com.zalvavel.tangandiet.models.me.WeightSummaryData
import com.zalvavel.tangandiet.models.record.WeightPrediction21d
import com.zalvavel.tangandiet.ui.questionnaire.basic.BasicQuestionnaireData
import java.time.OffsetDateTime
import java.time.format.DateTimeFormatter
import java.util.Locale

class RecordBasicInfoFragment : BaseFragment<FragmentRecordBasicInfoBinding>() {

    /**
     * The last applied weight is retained when a later summary has no valid weight.
     */
    private var currentWeightKg: Float? = null
    private var lastBodyMetricsRefreshAt: Long = 0L
    /**
     * This holds the latest prediction, taken from local cache for the own profile.
     */
    private var lastWeightPredictionData: WeightPrediction21d? = null
    private var personalArchiveClickBound: Boolean = false
    private var predictionCycleNumber: Int? = null

    private var selectedTrendPeriod: WeightTrendUiHelper.Period? = null
    /** 用户点选的趋势 x 下标；null 表示使用默认下标。 */
    private var selectedTrendAxisIndex: Int? = null
    private var selectedHealthScorePeriod: HealthScoreUiHelper.Period? = null
    private var selectedHealthScoreIndex: Int? = null

    /**
     * This is skipped once detached, since every step touches views or resources.
     */
    private fun refreshPageAfterPrediction() {
        if (!isAdded) return
        // Local questionnaire data is reloaded before the banners and prediction read it.
        BasicQuestionnaireData.hydrateFromLocal()
        loadProfileBanners()
        loadPredictionSection(force = true, allowSelfNetwork = true)
        mViewModel.fetchLatestHealthIndicators(true)
    }

    private fun loadBodyMetrics(force: Boolean = false) {
        // elapsedRealtime is monotonic, so wall-clock changes cannot shorten or extend the 2000 ms
        // window. A value of 0 means there has been no load yet.
        val now = SystemClock.elapsedRealtime()
        // 非强制刷新时，2 秒内重复调用只重绑已有数据
        if (!force && lastBodyMetricsRefreshAt > 0L &&
            now - lastBodyMetricsRefreshAt < 2000L
        ) {
            bindHealthScore(mViewModel.healthScorePersonal)
            return
        }
        lastBodyMetricsRefreshAt = now
        mViewModel.getProfile(force)
        mViewModel.fetchWeightSummary(force)
        mViewModel.fetchWeightTrend(force)
        mViewModel.fetchHealthScorePersonal(force)
        mViewModel.fetchHealthMetrics(force)
        mViewModel.fetchLatestHealthIndicators(force)
    }

    private fun refreshBodyUpdateTime() {
        mViewModel.fetchHealthMetrics()
    }

    private fun bindBodyUpdateTime(measuredAt: String?) {
        mBinding.tvBodyUpdateTime.text = formatBodyUpdateTime(measuredAt).orEmpty()
    }

    private fun formatBodyUpdateTime(measuredAt: String?): String? {
        if (measuredAt.isNullOrBlank()) return null
        // Any non-ISO or offset-less string fails to parse and yields null, which leaves the label
        // empty. The time is shown in the timestamp's own offset, not the device zone.
        return runCatching {
            OffsetDateTime.parse(measuredAt).format(BODY_UPDATE_TIME_FORMATTER)
        }.getOrNull()
    }

    private fun loadPredictionSection(force: Boolean = false, allowSelfNetwork: Boolean = false) {
        updatePredictionSectionVisibility(fetchPrediction = force, forcePrediction = force)
        when {
            // A proxy user refreshes with the caller's force flag. The own profile reaches the
            // network only when allowSelfNetwork is set; otherwise it is seeded from cache.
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
        // Hydrate first so lastWeightPrediction below reflects local storage.
        BasicQuestionnaireData.hydrateFromLocal()
        if (!shouldShowWeightPrediction()) {
            predictionCycleNumber = null
            hideWeightPredictionCard()
            rebuildProfileBannerCarousel()
            return
        }
        // The card is hidden on both paths. They differ only in the cached prediction and the
        // carousel rebuild.
        hideWeightPredictionCard()
        // 我的档案：使用本地缓存的预测结果
        if (mViewModel.proxyUserId == null) {
            // This only overwrites when a cached prediction exists, so earlier data survives an
            // empty cache.
            BasicQuestionnaireData.lastWeightPrediction?.let {
                lastWeightPredictionData = it
            }
        }
        rebuildProfileBannerCarousel()
        if (fetchPrediction) {
            mViewModel.fetchWeightPrediction21d(forcePrediction)
        }
    }

    /**
     * A missing config or 0 days both disable the prediction.
     */
    private fun shouldShowWeightPrediction(): Boolean =
        (mViewModel.countdownTimes?.weightGoalPredictionUpdateDays ?: 0) != 0

    private fun hideWeightPredictionCard() {
        mBinding.layoutWeightPrediction.root.visibility = View.GONE
    }

    private fun bindWeightSummary(data: WeightSummaryData?) {
        // A non-positive weight counts as absent. Any weight already applied is kept, and derived
        // metrics are refreshed from it.
        val apiWeight = data?.currentWeight?.takeIf { it > 0f }
        when {
            apiWeight != null -> applyWeight(apiWeight)
            currentWeightKg == null -> showEmptyWeight()
            else -> refreshDerivedMetrics()
        }
        bindBodyFatPct(data?.bodyFatPct)
    }

    private fun bindBodyFatPct(bodyFatPct: Float?) {
        // Zero or negative shows the placeholder, while the unit stays visible either way.
        // Locale.CHINA keeps a dot separator, so 23.456 becomes "23.46".
        val ratePct = bodyFatPct?.takeIf { it > 0f }
        if (ratePct != null) {
            mBinding.tvBodyFatValue.text = String.format(Locale.CHINA, "%.2f", ratePct)
        } else {
            mBinding.tvBodyFatValue.setText(R.string.record_waist_value)
        }
        mBinding.tvBodyFatUnit.visibility = View.VISIBLE
    }

    private fun selectHealthScorePeriod(period: HealthScoreUiHelper.Period) {
        // Reselecting the same tab keeps the chosen bar. A new period clears it, because indices
        // differ per series.
        if (selectedHealthScorePeriod == period) return
        selectedHealthScorePeriod = period
        selectedHealthScoreIndex = null
        updateHealthScoreTabStyles()
        bindHealthScore(mViewModel.healthScorePersonal)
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

    private fun bindHealthScore(data: HealthScorePersonalData?) {
        val series = HealthScoreUiHelper.seriesFor(
            period = selectedHealthScorePeriod,
            daily = data?.daily.orEmpty(),
            weekly = data?.weekly.orEmpty(),
            monthly = data?.monthly.orEmpty()
        )
        val hasTrend = data != null && series.isNotEmpty()
        val showArchive = shouldShowArchiveCards() && data != null

        // The card is hidden only when there is neither a trend nor archive data.
        if (!hasTrend && !showArchive) {
            getHealthScoreBinding().root.visibility = View.GONE
            selectedHealthScoreIndex = null
            return
        }

        getHealthScoreBinding().root.visibility = View.VISIBLE
        bindPersonalArchiveCards(data, showArchive)

        getHealthScoreBinding().layoutPersonalHealthScoreBlock.visibility =
            if (hasTrend) View.VISIBLE else View.GONE

        val blockLp =
            getHealthScoreBinding().layoutPersonalHealthScoreBlock.layoutParams as ViewGroup.MarginLayoutParams
        // The 40dp gap appears only when the archive cards sit above the block. At density 3.0
        // that is 120 px.
        blockLp.topMargin = if (showArchive) (resources.displayMetrics.density * 40f).toInt() else 0
        getHealthScoreBinding().layoutPersonalHealthScoreBlock.layoutParams = blockLp

        if (!hasTrend) {
            selectedHealthScoreIndex = null
            return
        }

        updateHealthScoreTabStyles()
        val chart = getHealthScoreBinding().chartHealthScore
        chart.setAccentColor(pageRoleAccentColor)
        // hasTrend implies data is non-null here.
        val bars = HealthScoreUiHelper.toBarItems(
            series = series,
            period = selectedHealthScorePeriod,
            asOf = data!!.asOf
        )
        // A stored index outside bars.indices falls back to the helper's default. A negative
        // result is stored as null, so the next bind recomputes it, but the chart still receives
        // the raw value.
        val defaultIdx = selectedHealthScoreIndex?.takeIf { it in bars.indices }
            ?: HealthScoreUiHelper.defaultSelectedIndex(bars)
        val finalIdx = defaultIdx.takeIf { it >= 0 }
        selectedHealthScoreIndex = finalIdx
        chart.bind(bars, defaultIdx)
    }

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

        // Listeners are attached on the first visible bind only.
        if (!personalArchiveClickBound) {
            personalArchiveClickBound = true
            val click = View.OnClickListener { openPersonalArchiveDetail() }
            getHealthScoreBinding().cardPersonalCompleteness.setOnClickListener(click)
            getHealthScoreBinding().cardPersonalFreshness.setOnClickListener(click)
        }
    }

    private fun personalArchiveMetricLabel(metricRes: Int): CharSequence {
        val memberLabel = pageMemberLabel
        val full = getString(R.string.archive_personal_metric_label, memberLabel, getString(metricRes))
        val spannable = SpannableString(full)
        if (memberLabel.isEmpty()) return spannable
        // 成员名称用角色强调色着色
        val start = full.indexOf(memberLabel).takeIf { it >= 0 } ?: 0
        val end = (start + memberLabel.length).coerceAtMost(full.length)
        if (end > start) {
            spannable.setSpan(
                ForegroundColorSpan(pageRoleAccentColor),
                start,
                end,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        return spannable
    }

    private fun openPersonalArchiveDetail() {
        startActivity(
            PersonalArchiveDetailActivity.createIntent(requireContext(), pageProxyUserId)
        )
    }

    private fun selectTrendPeriod(period: WeightTrendUiHelper.Period) {
        if (selectedTrendPeriod == period) return
        selectedTrendPeriod = period
        selectedTrendAxisIndex = null
        updateTrendTabStyles()
        bindWeightTrend(mViewModel.weightTrend)
    }

    private fun updateTrendTabStyles() {
        styleTrendTab(getWeightTrendBinding().tvTrendTabWeek, selectedTrendPeriod == WeightTrendUiHelper.Period.WEEK)
        styleTrendTab(getWeightTrendBinding().tvTrendTabMonth, selectedTrendPeriod == WeightTrendUiHelper.Period.MONTH)
        styleTrendTab(getWeightTrendBinding().tvTrendTabYear, selectedTrendPeriod == WeightTrendUiHelper.Period.YEAR)
    }

    private fun styleTrendTab(tab: TextView, selected: Boolean) {
        if (selected) {
            tab.setBackgroundResource(R.drawable.bg_weight_trend_tab_selected)
            tab.setTextAppearance(R.style.b_12_FFFFFFFF)
        } else {
            tab.background = null
            tab.setTextAppearance(R.style.n_12_802D3130)
        }
    }

    companion object {
        private val BODY_UPDATE_TIME_FORMATTER: DateTimeFormatter =
            DateTimeFormatter.ofPattern("MM-dd HH:mm", Locale.CHINA)
    }

}
