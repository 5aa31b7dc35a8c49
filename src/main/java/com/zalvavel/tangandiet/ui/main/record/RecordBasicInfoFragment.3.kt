package com.zalvavel.tangandiet.ui.main.record

import android.content.Intent
import androidx.core.content.ContextCompat
import com.dylanc.longan.doOnClick
import com.zalvavel.tangandiet.R
import com.zalvavel.tangandiet.base.BaseFragment
import com.zalvavel.tangandiet.databinding.FragmentRecordBasicInfoBinding
import com.zalvavel.tangandiet.manager.UmengEventTracker
import com.zalvavel.tangandiet.ui.ble.ScaleScanActivity
import com.zalvavel.tangandiet.ui.main.record.lab.LabMetricType

class RecordBasicInfoFragment : BaseFragment<FragmentRecordBasicInfoBinding>() {

    /**
     * Null means the user has not picked a bar or point yet. These are only remembered here; the
     * chart callbacks set them.
     */
    private var selectedHealthScoreIndex: Int? = null
    private var selectedTrendAxisIndex: Int? = null

    override fun initListener() {
        mBinding.swipeRefresh.setColorSchemeColors(
            ContextCompat.getColor(requireContext(), R.color.questionnaire_primary),
        )
        mBinding.swipeRefresh.setOnRefreshListener { pullRefreshWeightSummary() }
        mBinding.layoutBodyHistory.doOnClick { openWeightRecord() }
        mBinding.tvBodyUpdateTime.setOnClickListener { openWeightRecord() }
        mBinding.layoutBodyMetricsPanel.setOnClickListener { openWeightRecord() }
        // The 1000 ms interval drops repeat taps inside that window, so a quick double tap opens
        // the lab metric entry only once. The card and its add button open the same metric type.
        labMetricsBinding.btnAddWaist.doOnClick(1000) { openLabMetric(LabMetricType.WAIST) }
        labMetricsBinding.cardWaist.doOnClick(1000) { openLabMetric(LabMetricType.WAIST) }
        labMetricsBinding.layoutWaistRatio.doOnClick(1000) { openLabMetric(LabMetricType.WAIST_HEIGHT_RATIO) }
        mBinding.btnManualRecord.setOnClickListener {
            // Both record buttons report the same event id and entrance; only the "type" value
            // tells manual and scale apart.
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
                    // The extra is added only when a proxy user id exists; otherwise the scan
                    // screen gets no such key at all.
                    mViewModel.getProxyUserId()?.let { putExtra("extra_proxy_user_id", it) }
                },
            )
        }
        mBinding.ivBmiInfo.setOnClickListener { showBubbleTip(mBinding.ivBmiInfo, R.string.record_bmi_tip) }
        labMetricsBinding.ivWaistRatioInfo.setOnClickListener {
            showBubbleTip(labMetricsBinding.ivWaistRatioInfo, R.string.record_waist_ratio_tip)
        }
        labMetricsBinding.cardBp.doOnClick(1000) { openLabMetric(LabMetricType.BP) }
        labMetricsBinding.btnAddBp.doOnClick(1000) { openLabMetric(LabMetricType.BP) }
        labMetricsBinding.cardFpg.doOnClick(1000) { openLabMetric(LabMetricType.FPG) }
        labMetricsBinding.btnAddFpg.doOnClick(1000) { openLabMetric(LabMetricType.FPG) }
        labMetricsBinding.cardFins.doOnClick(1000) { openLabMetric(LabMetricType.FINS) }
        labMetricsBinding.btnAddFins.doOnClick(1000) { openLabMetric(LabMetricType.FINS) }
        labMetricsBinding.cardLdl.doOnClick(1000) { openLabMetric(LabMetricType.LDL) }
        labMetricsBinding.btnAddLdl.doOnClick(1000) { openLabMetric(LabMetricType.LDL) }
        labMetricsBinding.cardHba1c.doOnClick(1000) { openLabMetric(LabMetricType.HBA1C) }
        labMetricsBinding.btnAddHba1c.doOnClick(1000) { openLabMetric(LabMetricType.HBA1C) }
        labMetricsBinding.cardTg.doOnClick(1000) { openLabMetric(LabMetricType.TG) }
        labMetricsBinding.btnAddTg.doOnClick(1000) { openLabMetric(LabMetricType.TG) }
        labMetricsBinding.cardHdl.doOnClick(1000) { openLabMetric(LabMetricType.HDL) }
        labMetricsBinding.btnAddHdl.doOnClick(1000) { openLabMetric(LabMetricType.HDL) }
        labMetricsBinding.cardUa.doOnClick(1000) { openLabMetric(LabMetricType.UA) }
        labMetricsBinding.btnAddUa.doOnClick(1000) { openLabMetric(LabMetricType.UA) }
        healthScoreBinding.tvHealthScoreTabWeek.setOnClickListener {
            selectHealthScorePeriod(HealthScoreUiHelper.Period.WEEK)
        }
        healthScoreBinding.tvHealthScoreTabMonth.setOnClickListener {
            selectHealthScorePeriod(HealthScoreUiHelper.Period.MONTH)
        }
        healthScoreBinding.tvHealthScoreTabYear.setOnClickListener {
            selectHealthScorePeriod(HealthScoreUiHelper.Period.YEAR)
        }
        // Only the index is kept; selecting a bar triggers no rebinding here, unlike the weight
        // trend chart below.
        healthScoreBinding.chartHealthScore.setOnBarSelected { index, _ ->
            selectedHealthScoreIndex = index
        }
        healthScoreBinding.tvHealthScoreTitle.setText(R.string.archive_health_score_title)
        weightTrendBinding.tvTrendTabWeek.setOnClickListener {
            selectTrendPeriod(WeightTrendUiHelper.Period.WEEK)
        }
        weightTrendBinding.tvTrendTabMonth.setOnClickListener {
            selectTrendPeriod(WeightTrendUiHelper.Period.MONTH)
        }
        weightTrendBinding.tvTrendTabYear.setOnClickListener {
            selectTrendPeriod(WeightTrendUiHelper.Period.YEAR)
        }
        // The axis index is stored before the focus is bound, so it matches the point just shown.
        weightTrendBinding.chartWeightTrend.setOnPointSelected { point ->
            selectedTrendAxisIndex = point.axisIndex
            bindTrendFocus(point)
        }
        homaIrBinding.root.doOnClick(1000) { openHomaIrEntry() }
        homaIrBinding.btnHomaAction.doOnClick(1000) { openHomaIrEntry() }
        homaIrBinding.ivHomaHintInfo.setOnClickListener {
            showBubbleTip(homaIrBinding.ivHomaHintInfo, R.string.homa_ir_reference_tip)
        }
        // The gauge hotspot shows the same reference tip as the info icon, giving it a larger tap
        // target.
        homaIrBinding.viewHomaGaugeInfoHotspot.setOnClickListener {
            showBubbleTip(
                homaIrBinding.viewHomaGaugeInfoHotspot,
                R.string.homa_ir_reference_tip,
            )
        }
    }

    /** Reloads the archive data on pull-to-refresh and hides the refresh indicator. */
    private fun pullRefreshWeightSummary() {
        (parentFragment as? RecordFragment)?.onChildArchivePullRefresh()
        loadBodyMetrics(true)
        loadProfileBanners()
        // Posted rather than set directly, so the indicator is cleared on the next main-thread
        // pass after this listener returns. It does not wait for the loads above or below to
        // finish.
        mBinding.swipeRefresh.post {
            mBinding.swipeRefresh.isRefreshing = false
        }
        loadPredictionSection(true)
    }

}
