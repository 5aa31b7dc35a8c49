/*
 * Shows one user's weight record: a top card with the latest weight and its change, a comparison
 * list and data summary for a chosen compare period, and an optional banner. When the proxy user
 * extra is set, the page records for that user instead. The weight is seeded locally from the
 * latest scale reading or the questionnaire weight, and each resume triggers fetches on
 * RecordViewModel. Two observers, registered once, bind the responses and fall back to the view
 * model's cached values. When the page is opened after a scale sync, a single delayed refetch runs
 * if neither response carries a positive weight. Feedback queued in the companion object is shown
 * once on the next resume.
 */
package com.zalvavel.tangandiet.ui.ble

import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.Space
import android.widget.TextView
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.dylanc.longan.doOnClick
import com.hjq.toast.ToastParams
import com.hjq.toast.Toaster
import com.hjq.toast.style.BlackToastStyle
import com.hjq.toast.style.LocationToastStyle
import com.lxj.xpopup.XPopup
import com.zalvavel.tangandiet.R
import com.zalvavel.tangandiet.base.BaseActivity
import com.zalvavel.tangandiet.databinding.ActivityWeightRecordBinding
import com.zalvavel.tangandiet.databinding.ItemWeightDataSummaryMetricBinding
import com.zalvavel.tangandiet.manager.UmengEventTracker
import com.zalvavel.tangandiet.models.banner.BannerItem
import com.zalvavel.tangandiet.models.me.HealthMetricsDetailData
import com.zalvavel.tangandiet.models.me.WeightFeedback
import com.zalvavel.tangandiet.ui.banner.BannerImageLoader
import com.zalvavel.tangandiet.ui.banner.BannerNavigator
import com.zalvavel.tangandiet.ui.main.recipe.dialog.ManualRecordWeightDialog
import com.zalvavel.tangandiet.ui.main.record.RecordViewModel
import com.zalvavel.tangandiet.ui.main.record.WeightChangeDirection
import com.zalvavel.tangandiet.ui.main.record.WeightComparePeriod
import com.zalvavel.tangandiet.ui.main.record.WeightMetricDetailActivity
import com.zalvavel.tangandiet.ui.main.record.WeightMetricDetailIndicatorArgs
import com.zalvavel.tangandiet.ui.main.record.WeightMetricDetailPageArgs
import com.zalvavel.tangandiet.ui.main.record.WeightMetricDetailProvider
import com.zalvavel.tangandiet.ui.main.record.WeightMetricDetailSide
import com.zalvavel.tangandiet.ui.main.record.WeightRecordAdapter
import com.zalvavel.tangandiet.ui.main.record.WeightRecordProvider
import com.zalvavel.tangandiet.ui.main.record.WeightSaveFollowUp
import com.zalvavel.tangandiet.ui.main.record.WeightShareActivity
import com.zalvavel.tangandiet.ui.questionnaire.basic.BasicQuestionnaireData
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.OffsetDateTime
import java.time.format.DateTimeFormatter
import java.time.temporal.ChronoUnit
import java.util.Locale
import kotlin.math.abs
import kotlin.math.max

class WeightRecordActivity : BaseActivity<ActivityWeightRecordBinding>(ActivityWeightRecordBinding::inflate) {

    /**
     * Holds the first fetched banner that has a non-empty image URL; while it is null the banner
     * stays hidden and tapping it does nothing.
     */
    private var weightBanner: BannerItem? = null
    private val mViewModel: RecordViewModel by viewModels()
    private val adapter = WeightRecordAdapter()

    /**
     * A linked map keeps insertion order, so selection styling walks the chips in the order
     * setupPeriodChips adds them.
     */
    private val periodViews = linkedMapOf<WeightComparePeriod, TextView>()
    /**
     * Drives both the compare API value and whether the detail response also fills the top card;
     * only LAST lets one fetch serve both.
     */
    private var selectedPeriod: WeightComparePeriod = WeightComparePeriod.LAST
    /**
     * Guards against registering a second pair of observers, which would bind every response
     * twice.
     */
    private var weightObserversBound = false
    /**
     * Armed by a scale-sync intent and cleared by maybeRetryAfterScaleSync, so at most one delayed
     * retry follows each sync launch.
     */
    private var pendingScaleSyncRetry = false
    /**
     * Together with detailFetchSettled, this defers the retry decision until both fetches for the
     * current round have answered.
     */
    private var topCardFetchSettled = false
    private var detailFetchSettled = false
    /**
     * Nothing shown here reads this flag.
     */
    private var hasShownBodyCompositionTip = false
    /** 当前体重（kg），初始取问卷体重 */
    private var currentWeightKg: Float = BasicQuestionnaireData.weightKg

    /** 代记录的用户 ID，空白视为无 */
    private val proxyUserId: String?
        get() = intent.getStringExtra(EXTRA_PROXY_USER_ID)?.trim()?.ifBlank { null }

    /**
     * The order matters: the view model gets the proxy id before any fetch, and the chips are
     * built before their labels and selection are styled. The scale-sync flags are armed before
     * the observers exist, and the empty state is drawn first so that seeding can overwrite it. No
     * fetch starts here; onResume starts one.
     */
    override fun initData() {
        mViewModel.proxyUserId = proxyUserId
        mBinding.clTitle.tvBarTitle.text = "体重记录"
        mBinding.clTitle.tvRight.text = "分享"
        mBinding.clTitle.tvRight.setTextAppearance(R.style.b_12_2D3130)
        mBinding.clTitle.tvRight.setBackgroundResource(R.drawable.bg_weight_share_btn)
        mBinding.clTitle.tvRight.visibility = View.VISIBLE

        mBinding.layoutScaleBanner.visibility = View.GONE

        mBinding.rvMetrics.layoutManager = LinearLayoutManager(this)
        mBinding.rvMetrics.adapter = adapter
        mBinding.rvMetrics.isNestedScrollingEnabled = false
        // The left (previous) column opens the detail page on the COMPARE side and the right
        // column opens it on CURRENT, both passing the adapter position.
        adapter.onPreviousClick = { _, pos ->
            openMetricDetail(WeightMetricDetailSide.COMPARE, pos)
        }
        adapter.onCurrentClick = { _, pos ->
            openMetricDetail(WeightMetricDetailSide.CURRENT, pos)
        }

        setupPeriodChips()
        updateCompareHeaderLabels(selectedPeriod)
        // Placeholder time until a local scale reading or a response with currentTime replaces it.
        mBinding.tvCurrentTime.text = getString(R.string.recipe_weight_change_empty)
        bindWeightChangeEmpty()
        handleScaleSyncIntent(intent)
        seedLocalWeightUi()
        bindWeightObserversOnce()
    }

    /**
     * Only items that carry an indicator become pages, so adapter positions and page indices can
     * differ. For example, with items [A without an indicator, B, C], tapping C at position 2
     * gives indicators [B, C]. The name lookup then yields 1. With no name, position 2 is clamped
     * to lastIndex 1.
     */
    private fun openMetricDetail(side: WeightMetricDetailSide, selectedIndex: Int) {
        val items = adapter.items
        val selectedName = items.getOrNull(selectedIndex)?.name
        val indicators = items.mapNotNull { item ->
            item.indicator?.let { indicator ->
                WeightMetricDetailIndicatorArgs(
                    item.name,
                    indicator.introduction,
                    indicator.compareValue,
                    indicator.compareStatus,
                    indicator.compareGradeDescription,
                    indicator.compareAdvice,
                    indicator.currentValue,
                    indicator.currentStatus,
                    indicator.currentGradeDescription,
                    indicator.currentAdvice,
                    WeightMetricDetailProvider.standardArrayFor(mViewModel.getHealthMetricsDetail(), item.name),
                )
            }
        }
        // If no item has an indicator, there is no page to open and the tap is dropped.
        if (indicators.isEmpty()) return
        // 优先按指标名定位，找不到时按位置兜底
        val index = selectedName?.let { name ->
            indicators.indexOfFirst { it.name == name }.takeIf { it >= 0 }
        } ?: selectedIndex.coerceIn(0, indicators.lastIndex)
        startActivity(
            Intent(this, WeightMetricDetailActivity::class.java).apply {
                // One Parcelable-style args object carries the side, the starting page and every
                // indicator, so the detail page can swipe between them.
                putExtra("extra_page_args", WeightMetricDetailPageArgs(side, index, indicators))
            },
        )
    }

    /**
     * setIntent must run first because proxyUserId reads the activity's current intent. Without
     * it, the new proxy extra and the scale-sync flag would be ignored.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        mViewModel.proxyUserId = proxyUserId
        handleScaleSyncIntent(intent)
        seedLocalWeightUi()
        updateScaleBannerVisibility()
        refreshWeightData()
    }

    /**
     * Everything is refetched on every resume, so returning from the scale scan or share pages
     * shows fresh data.
     */
    override fun onResume() {
        super.onResume()
        loadWeightBanner()
        refreshWeightData()
        showQueuedFeedback()
    }

    /**
     * The companion fields are cleared before posting, so a second resume does not show the same
     * feedback twice. A null feedback is still shown when only the rescue-day suggestion is
     * queued. The queued user id wins over this page's proxy id.
     */
    private fun showQueuedFeedback() {
        val feedback = pendingFeedback
        val suggestRescueDay = pendingSuggestRescueDay
        if (feedback == null && !suggestRescueDay) return
        pendingFeedback = null
        pendingSuggestRescueDay = false
        val userId = pendingFeedbackUserId ?: proxyUserId
        pendingFeedbackUserId = null
        // Posting to the decor view delays the follow-up until the window is attached and laid
        // out. The finishing check skips it if the page closed in the meantime.
        window.decorView.post {
            if (isFinishing || isDestroyed) return@post
            WeightSaveFollowUp.show(this, feedback, suggestRescueDay, userId)
        }
    }

    /**
     * Removes a pending scale-sync retry so it cannot fire after the activity is gone.
     */
    override fun onDestroy() {
        mainHandler.removeCallbacks(retrySyncRunnable)
        super.onDestroy()
    }

    override fun initListener() {
        mBinding.clTitle.ivBack.setOnClickListener { finish() }
        mBinding.clTitle.tvRight.setOnClickListener {
            UmengEventTracker.track("event_32",
                "entrance" to "体重记录/对比页"
            )
            // The share page gets the currently selected compare period and, when recording for
            // someone else, that user's id.
            val intent = Intent(this, WeightShareActivity::class.java).apply {
                putExtra("extra_compare_type", selectedPeriod.apiValue)
                proxyUserId?.let { putExtra(EXTRA_PROXY_USER_ID, it) }
            }
            startActivity(intent)
        }

        mBinding.layoutScaleBanner.setOnClickListener {
            val banner = weightBanner ?: return@setOnClickListener
            BannerNavigator.open(this, banner)
        }

        mBinding.btnManualRecord.setOnClickListener {
            showManualRecordWeightDialog()
        }
        mBinding.btnScaleRecord.setOnClickListener {
            startActivity(Intent(this, ScaleScanActivity::class.java))
        }
    }

    /**
     * Arming resets both settled flags, so the retry decision waits for responses fetched after
     * this intent. Removing the extra means the same intent object, if handled again, does not arm
     * a second retry.
     */
    private fun handleScaleSyncIntent(intent: Intent?) {
        if (intent?.getBooleanExtra(EXTRA_FROM_SCALE_SYNC, false) == true) {
            pendingScaleSyncRetry = true
            topCardFetchSettled = false
            detailFetchSettled = false
            intent.removeExtra(EXTRA_FROM_SCALE_SYNC)
        }
    }

    /**
     * Weight priority is the latest local scale reading if it is positive, then the questionnaire
     * weight if positive, else the UI is left alone. For example, a stored reading of 0 with a
     * questionnaire value of 62.5 shows "62.50".
     */
    private fun seedLocalWeightUi() {
        val weightKg = ScaleMeasureStore.getLatest()?.weightKg?.takeIf { it > 0f }
            ?: BasicQuestionnaireData.weightKg?.takeIf { it > 0f }
            ?: return
        currentWeightKg = weightKg
        // On one's own page, the shared questionnaire weight is overwritten so that other screens
        // see the same latest value.
        if (proxyUserId == null) BasicQuestionnaireData.weightKg = weightKg
        updateWeightDisplay(weightKg)
        // A local scale reading has no stored timestamp here, so "now" is shown. It is formatted
        // with the header pattern and then shortened to month-day and hour:minute by
        // formatCardDateTime.
        if (ScaleMeasureStore.getLatest() != null) {
            val displayTime = LocalDateTime.now().format(COMPARE_HEADER_DATE_TIME)
            mBinding.tvCurrentTime.text = formatCardDateTime(displayTime)
        }
    }

    /**
     * The settled flags are reset so the next round is judged on fresh responses.
     * pendingScaleSyncRetry is already false at this point, so this refetch cannot schedule
     * another retry.
     */
    private val retrySyncRunnable = Runnable {
        if (isFinishing || isDestroyed) return@Runnable
        topCardFetchSettled = false
        detailFetchSettled = false
        refreshWeightData()
    }

    private fun bindWeightObserversOnce() {
        if (weightObserversBound) return
        weightObserversBound = true

        // The fresh response wins, then the view model's cached top-card data. The empty state is
        // drawn only when there is no positive local weight, so a failed fetch keeps the seeded
        // weight.
        mViewModel.observeLastTimeHealthMetricsDetail().observe(this) { response ->
            topCardFetchSettled = true
            val topCardData = mViewModel.getLastTimeHealthMetricsDetail()
            when {
                response?.isSuccess == true && response.data != null ->
                    bindTopCardFromDetail(response.data)
                topCardData != null -> bindTopCardFromDetail(topCardData)
                currentWeightKg <= 0f -> bindWeightChangeEmpty()
            }
            maybeRetryAfterScaleSync()
        }

        // In LAST mode no separate top-card fetch is made, so this response also settles the top
        // card and fills it.
        mViewModel.observeHealthMetricsDetail().observe(this) { response ->
            detailFetchSettled = true
            if (selectedPeriod == WeightComparePeriod.LAST) {
                topCardFetchSettled = true
            }
            // Hides loading on success and failure alike; a failure with no cached data leaves the
            // previous list in place.
            hideLoading()
            val detailData = mViewModel.getHealthMetricsDetail()
            when {
                response?.isSuccess == true && response.data != null -> {
                    bindCompareListFromDetail(response.data)
                    if (selectedPeriod == WeightComparePeriod.LAST) {
                        bindTopCardFromDetail(response.data)
                    }
                }
                detailData != null -> {
                    bindCompareListFromDetail(detailData)
                    if (selectedPeriod == WeightComparePeriod.LAST) {
                        bindTopCardFromDetail(detailData)
                    }
                }
            }
            maybeRetryAfterScaleSync()
        }
    }

    /** 拉取最新称重卡片 */
    private fun loadTopCardDetail() {
        mViewModel.fetchLastTimeHealthMetricsDetail()
    }

    /** 按所选对比期拉取对比数据 */
    private fun loadHealthMetricsDetail() {
        showLoading()
        mViewModel.fetchHealthMetricsDetail(selectedPeriod.apiValue)
    }

    /**
     * For LAST, the detail response doubles as the latest-weigh-in card, so one request suffices.
     * Other periods need the separate top-card fetch as well.
     */
    private fun refreshWeightData() {
        if (selectedPeriod == WeightComparePeriod.LAST) {
            showLoading()
            loadHealthMetricsDetail()
        } else {
            loadTopCardDetail()
            loadHealthMetricsDetail()
        }
    }

    /** 秤同步后首轮仍无体重时延迟再拉一次 */
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Runs after every response but acts only once a retry is armed and both fetches have settled.
     * It always disarms. It schedules the 800 ms refetch only when neither cached result has a
     * positive weight, replacing any retry already queued.
     */
    private fun maybeRetryAfterScaleSync() {
        if (!pendingScaleSyncRetry || !topCardFetchSettled || !detailFetchSettled) return
        if (hasSyncedWeightFromNetwork()) {
            pendingScaleSyncRetry = false
            mainHandler.removeCallbacks(retrySyncRunnable)
            return
        }
        pendingScaleSyncRetry = false
        mainHandler.removeCallbacks(retrySyncRunnable)
        mainHandler.postDelayed(retrySyncRunnable, SCALE_SYNC_RETRY_DELAY_MS)
    }

    /**
     * Checks the view model's cached data rather than the latest response, so an earlier
     * successful fetch also counts.
     */
    private fun hasSyncedWeightFromNetwork(): Boolean {
        val topCardWeight = mViewModel.getLastTimeHealthMetricsDetail()
            ?.currentWeight?.takeIf { it > 0f }
        val detailWeight = mViewModel.getHealthMetricsDetail()
            ?.currentWeight?.takeIf { it > 0f }
        return topCardWeight != null || detailWeight != null
    }

    /**
     * A null response changes nothing, so a failed fetch keeps the previous header, list and
     * summary.
     */
    private fun bindCompareListFromDetail(resp: HealthMetricsDetailData?) {
        resp ?: return
        updateCompareHeader(selectedPeriod, resp)
        adapter.submitList(WeightRecordProvider.fromDetail(resp))
        bindDataSummaryCard(resp)
        maybeShowBodyCompositionTip(resp)
    }

    /**
     * The card is hidden when no metric qualifies. The date range is shown only when both ends
     * yield a date; otherwise the range text is blank rather than half empty.
     */
    private fun bindDataSummaryCard(resp: HealthMetricsDetailData?) {
        val card = mBinding.layoutDataSummary.root
        val metrics = WeightRecordProvider.eligibleSummaryMetrics(resp)
        card.visibility = if (metrics.isEmpty()) View.GONE else View.VISIBLE
        if (metrics.isEmpty()) return

        val emptyText = getString(R.string.weight_change_empty)
        val startDate = formatCardDateOnly(resp?.compareTime)
        val endDate = formatCardDateOnly(resp?.currentTime)
        mBinding.layoutDataSummary.tvDataSummaryRange.text = if (startDate != emptyText && endDate != emptyText) {
            getString(R.string.weight_data_summary_range, startDate, endDate)
        } else {
            ""
        }

        val metricsLayout = mBinding.layoutDataSummary.layoutSummaryMetrics
        metricsLayout.removeAllViews()

        // One metric fills a full row and two share one row. Three use two rows, with the third
        // paired with a weighted placeholder so it keeps half width. Four or more show only the
        // first four in a 2×2 grid.
        when (metrics.size) {
            1 -> addSummaryMetricView(addSummaryRow(metricsLayout, withTopSpace = false), metrics[0], 1f)
            2 -> {
                val firstRow = addSummaryRow(metricsLayout, withTopSpace = false)
                addSummaryMetricView(firstRow, metrics[0], 1f)
                addSummaryRowSpacer(firstRow)
                addSummaryMetricView(firstRow, metrics[1], 1f)
            }
            3 -> {
                val firstRow = addSummaryRow(metricsLayout, withTopSpace = false)
                addSummaryMetricView(firstRow, metrics[0], 1f)
                addSummaryRowSpacer(firstRow)
                addSummaryMetricView(firstRow, metrics[1], 1f)
                val secondRow = addSummaryRow(metricsLayout, withTopSpace = true)
                addSummaryMetricView(secondRow, metrics[2], 1f)
                addSummaryRowSpacer(secondRow)
                addSummaryPlaceholder(secondRow)
            }
            else -> {
                val firstRow = addSummaryRow(metricsLayout, withTopSpace = false)
                addSummaryMetricView(firstRow, metrics[0], 1f)
                addSummaryRowSpacer(firstRow)
                addSummaryMetricView(firstRow, metrics[1], 1f)
                val secondRow = addSummaryRow(metricsLayout, withTopSpace = true)
                addSummaryMetricView(secondRow, metrics[2], 1f)
                addSummaryRowSpacer(secondRow)
                addSummaryMetricView(secondRow, metrics[3], 1f)
            }
        }
    }

    /**
     * Rows after the first get a 16 dp top margin, which is 48 px at density 3. The row adds
     * itself to the container before it is returned.
     */
    private fun addSummaryRow(container: LinearLayout, withTopSpace: Boolean): LinearLayout {
        return LinearLayout(this).apply {
            orientation = LinearLayout.HORIZONTAL
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT,
            ).also { lp ->
                if (withTopSpace) {
                    lp.topMargin = (16 * resources.displayMetrics.density).toInt()
                }
            }
            container.addView(this)
        }
    }

    /**
     * A fixed 16 dp gap between the two columns, outside the weighted split.
     */
    private fun addSummaryRowSpacer(row: LinearLayout) {
        val width = (16f * resources.displayMetrics.density).toInt()
        row.addView(Space(this), LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT))
    }

    /** 单数时补位，保持列宽一致 */
    private fun addSummaryPlaceholder(row: LinearLayout) {
        row.addView(Space(this), LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f))
    }

    /**
     * A zero width with weight 1 makes each column share the remaining row width equally.
     */
    private fun addSummaryMetricView(row: LinearLayout, entry: WeightRecordProvider.SummaryMetricEntry, weight: Float) {
        val metricView = ItemWeightDataSummaryMetricBinding.inflate(LayoutInflater.from(this), row, false)
        bindSummaryMetric(metricView, entry)
        row.addView(
            metricView.root,
            LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, weight),
        )
    }

    /**
     * A decrease uses the down icon in the primary color, and an increase uses the up icon in red.
     * Any other direction hides the icon and uses the plain text color. A tap opens the share page
     * for this metric, with 1000 passed as the click interval.
     */
    private fun bindSummaryMetric(
        itemBinding: ItemWeightDataSummaryMetricBinding,
        entry: WeightRecordProvider.SummaryMetricEntry,
    ) {
        itemBinding.tvSummaryName.setText(entry.labelRes)
        val item = entry.item
        itemBinding.tvSummaryChange.text = WeightRecordProvider.formatSummaryChange(item)
        when (item.changeDirection) {
            WeightChangeDirection.DOWN -> {
                itemBinding.ivSummaryTrend.visibility = View.VISIBLE
                itemBinding.ivSummaryTrend.setImageResource(R.mipmap.icon_down3)
                itemBinding.tvSummaryChange.setTextColor(ContextCompat.getColor(this, R.color.questionnaire_primary))
            }
            WeightChangeDirection.UP -> {
                itemBinding.ivSummaryTrend.visibility = View.VISIBLE
                itemBinding.ivSummaryTrend.setImageResource(R.mipmap.icon_up3)
                itemBinding.tvSummaryChange.setTextColor(ContextCompat.getColor(this, R.color.constitution_risk_red))
            }
            else -> {
                itemBinding.ivSummaryTrend.visibility = View.GONE
                itemBinding.tvSummaryChange.setTextColor(ContextCompat.getColor(this, R.color.mine_text_primary))
            }
        }
        itemBinding.root.doOnClick(1000) { openBodyIndicatorShare(entry.metricKey) }
    }

    /**
     * Metric keys with no API metric mapping make the tap a no-op.
     */
    private fun openBodyIndicatorShare(metricKey: String) {
        val bodyMetric = WeightRecordProvider.bodyIndicatorApiMetric(metricKey) ?: return
        startActivity(
            Intent(this, WeightShareActivity::class.java).apply {
                putExtra("extra_compare_type", selectedPeriod.apiValue)
                putExtra("extra_body_indicator_metric", bodyMetric)
                proxyUserId?.let { putExtra(EXTRA_PROXY_USER_ID, it) }
            },
        )
    }

    /**
     * Reuses formatCardDateTime and keeps the text before the first space. For example, a parsed
     * date-time becomes "MM-dd HH:mm" and this returns "MM-dd". Null or blank input gives the
     * empty placeholder.
     */
    private fun formatCardDateOnly(raw: String?): String {
        val emptyText = getString(R.string.weight_change_empty)
        val trimmed = raw?.trim()?.takeIf { it.isNotEmpty() } ?: return emptyText
        val dateTime = formatCardDateTime(trimmed)
        return dateTime.substringBefore(' ').takeIf { it.isNotBlank() } ?: emptyText
    }

    /** 顶部卡片：当前体重 + 记录时间（currentTime） */
    private fun bindTopCardFromDetail(resp: HealthMetricsDetailData?) {
        resp ?: return
        resp.currentWeight?.takeIf { it > 0f }?.let {
            currentWeightKg = it
            if (proxyUserId == null) BasicQuestionnaireData.weightKg = it
            updateWeightDisplay(it)
        }
        resp.currentTime?.takeIf { it.isNotBlank() }?.let {
            mBinding.tvCurrentTime.text = formatCardDateTime(it)
        }
        bindDetailWeightChange(resp)
    }

    /** 本次体重变化：按 trend 展示方向，trend 缺省时按 totalDiff 正负 */
    private fun bindDetailWeightChange(resp: HealthMetricsDetailData?) {
        resp ?: return
        val diff = resp.totalDiff ?: return
        val dir = resp.trend?.uppercase(Locale.US)
        when {
            // A diff under 0.0001 in magnitude counts as no change even when the trend says
            // otherwise.
            abs(diff) < 0.0001f || dir == "FLAT" -> {
                bindWeightChangeEmpty()
                bindCompareHintFromDetail(resp)
            }
            dir == "DOWN" || (dir.isNullOrBlank() || dir == "NULL") && diff < 0 -> {
                mBinding.ivWeightTrend.visibility = View.VISIBLE
                mBinding.ivWeightTrend.setImageResource(R.mipmap.icon_down3)
                mBinding.tvWeightChange.text = formatWeightDiff(abs(diff))
                mBinding.tvWeightChange.setTextColor(ContextCompat.getColor(this, R.color.questionnaire_primary))
                bindCompareHintFromDetail(resp)
            }
            dir == "UP" || (dir.isNullOrBlank() || dir == "NULL") && diff > 0 -> {
                mBinding.ivWeightTrend.visibility = View.VISIBLE
                mBinding.ivWeightTrend.setImageResource(R.mipmap.icon_up3)
                mBinding.tvWeightChange.text = formatWeightDiff(abs(diff))
                mBinding.tvWeightChange.setTextColor(ContextCompat.getColor(this, R.color.constitution_risk_red))
                bindCompareHintFromDetail(resp)
            }
            else -> {
                bindWeightChangeEmpty()
                bindCompareHintFromDetail(resp)
            }
        }
    }

    /**
     * With a non-blank compare time, the hint names it in card format; otherwise the first-record
     * hint is used.
     */
    private fun bindCompareHintFromDetail(resp: HealthMetricsDetailData?) {
        val compareTime = resp?.compareTime?.takeIf { it.isNotBlank() }
        mBinding.tvCompareTimeHint.text = if (compareTime != null) {
            getString(R.string.weight_record_compare_hint_with_time, formatCardDateTime(compareTime))
        } else {
            getString(R.string.weight_record_compare_hint_initial)
        }
    }

    /**
     * This also resets the hint, which is why each branch above calls bindCompareHintFromDetail
     * after it.
     */
    private fun bindWeightChangeEmpty() {
        mBinding.ivWeightTrend.visibility = View.GONE
        mBinding.tvWeightChange.setText(R.string.recipe_weight_change_empty)
        mBinding.tvWeightChange.setTextColor(ContextCompat.getColor(this, R.color.mine_text_primary))
        mBinding.tvCompareTimeHint.setText(R.string.weight_record_compare_hint_initial)
    }

    /**
     * Locale.CHINA fixes the dot as the decimal separator; the value is rounded to two places.
     */
    private fun formatWeightDiff(diff: Float): String =
        String.format(Locale.CHINA, "%.2f", diff)

    /**
     * Refetched on every resume. Each response replaces the stored banner and re-applies
     * visibility, so an empty list hides it.
     */
    private fun loadWeightBanner() {
        mViewModel.fetchWeightBanners().observe(this) { banners ->
            weightBanner = banners.orEmpty().firstOrNull { it.resolvedImageUrl.isNotEmpty() }
            updateScaleBannerVisibility()
        }
    }

    private fun updateScaleBannerVisibility() {
        val banner = weightBanner
        val visible = banner != null
        mBinding.layoutScaleBanner.visibility = if (visible) View.VISIBLE else View.GONE
        banner?.let {
            BannerImageLoader.load(
                mBinding.layoutScaleBanner,
                it.resolvedImageUrl,
            )
        }
    }

    /**
     * Tapping the selected chip does nothing. Switching resets the header to placeholders before
     * data arrives and shows a hint for every period except LAST. It fetches only the detail for
     * the new period. Switching to LAST therefore refreshes the top card through the detail
     * observer.
     */
    private fun setupPeriodChips() {
        periodViews[WeightComparePeriod.LAST] = mBinding.chipLast
        periodViews[WeightComparePeriod.WEEK] = mBinding.chipWeek
        periodViews[WeightComparePeriod.MONTH] = mBinding.chipMonth
        periodViews[WeightComparePeriod.THREE_MONTHS] = mBinding.chipThreeMonths
        periodViews[WeightComparePeriod.HALF_YEAR] = mBinding.chipHalfYear
        periodViews[WeightComparePeriod.ONE_YEAR] = mBinding.chipOneYear
        periodViews[WeightComparePeriod.FIRST] = mBinding.chipFirst

        periodViews.forEach { (period, view) ->
            view.text = getString(period.labelRes)
            view.setOnClickListener {
                if (selectedPeriod == period) return@setOnClickListener
                selectedPeriod = period
                updatePeriodSelection()
                updateCompareHeaderLabels(period)
                if (period != WeightComparePeriod.LAST) {
                    showPeriodMatchedHint()
                }
                loadHealthMetricsDetail()
            }
        }

        updatePeriodSelection()
    }

    /**
     * Only the chip equal to selectedPeriod gets the selected background and text style; all
     * others are reset.
     */
    private fun updatePeriodSelection() {
        periodViews.forEach { (period, view) ->
            val selected = period == selectedPeriod
            view.setBackgroundResource(
                if (selected) R.drawable.bg_weight_period_chip_selected
                else R.drawable.bg_weight_period_chip_normal
            )
            view.setTextAppearance(
                if (selected) R.style.n_12_1E7A57 else R.style.n_12_2D3130
            )
        }
    }

    /**
     * The toast is bottom-centered and raised by the dp offset, so it sits above the bottom area
     * instead of over it.
     */
    private fun showPeriodMatchedHint() {
        Toaster.show(
            ToastParams().apply {
                text = getString(R.string.weight_record_period_matched_hint)
                style = LocationToastStyle(
                    BlackToastStyle(),
                    Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL,
                    0,
                    periodMatchedHintYOffset(),
                    0f,
                    0f,
                )
            }
        )
    }

    /**
     * 96 dp times density, so 264 px at density 2.75, truncated toward zero.
     */
    private fun periodMatchedHintYOffset(): Int =
        (PERIOD_MATCHED_HINT_BOTTOM_MARGIN_DP * resources.displayMetrics.density).toInt()

    /**
     * Shows the period's label with placeholder times and a zero duration until a response fills
     * the header.
     */
    private fun updateCompareHeaderLabels(period: WeightComparePeriod) {
        mBinding.layoutCompareHeader.tvComparePreviousLabel.text = getString(period.compareLabelRes)
        val emptyText = getString(R.string.weight_change_empty)
        mBinding.layoutCompareHeader.tvCompareDuration.text = getString(R.string.weight_compare_duration_zero)
        mBinding.layoutCompareHeader.tvComparePreviousTime.text = emptyText
        mBinding.layoutCompareHeader.tvCompareCurrentTime.text = emptyText
    }

    private fun updateCompareHeader(
        period: WeightComparePeriod,
        resp: HealthMetricsDetailData?,
    ) {
        mBinding.layoutCompareHeader.tvComparePreviousLabel.text = getString(period.compareLabelRes)
        mBinding.layoutCompareHeader.tvComparePreviousTime.text =
            formatCompareHeaderDateTime(resp?.compareTime)
        mBinding.layoutCompareHeader.tvCompareCurrentTime.text =
            formatCompareHeaderDateTime(resp?.currentTime)
        val diffDays = resolveCompareDiffDays(resp)
        mBinding.layoutCompareHeader.tvCompareDuration.text =
            getString(R.string.weight_compare_duration_days, diffDays)
    }

    /**
     * Both times must be present, or the duration is 0. The server's diffDays is preferred and
     * clamped to at least 0. Otherwise days are counted between the parsed dates. For example, a
     * compare date on day 10 and a current date on day 17 of the same month give 7. Reversed, they
     * give -7, which is clamped to 0.
     */
    private fun resolveCompareDiffDays(resp: HealthMetricsDetailData?): Int {
        resp ?: return 0
        val compareTime = resp.compareTime?.takeIf { it.isNotBlank() } ?: return 0
        val currentTime = resp.currentTime?.takeIf { it.isNotBlank() } ?: return 0
        resp.diffDays?.let { return max(0, it) }
        val compareDate = parseCompareLocalDate(compareTime) ?: return 0
        val currentDate = parseCompareLocalDate(currentTime) ?: return 0
        return max(0, ChronoUnit.DAYS.between(compareDate, currentDate).toInt())
    }

    /**
     * The return inside each inline runCatching leaves this function on the first successful
     * parse, and a thrown parse error falls through to the next format. The final regex accepts
     * "-", "." or "/" separators and one-digit parts at the start of the text. An impossible value
     * such as month 13 yields null.
     */
    private fun parseCompareLocalDate(raw: String?): LocalDate? {
        val text = raw?.trim()?.takeIf { it.isNotEmpty() } ?: return null
        runCatching { return OffsetDateTime.parse(text).toLocalDate() }
        runCatching { return LocalDateTime.parse(text, CARD_INPUT_DATE_TIME).toLocalDate() }
        runCatching { return LocalDateTime.parse(text, CARD_INPUT_DATE_TIME_T).toLocalDate() }
        runCatching { return LocalDate.parse(text, DateTimeFormatter.ISO_LOCAL_DATE) }
        Regex("""^(\d{4})[-./](\d{1,2})[-./](\d{1,2})""").find(text)?.let { m ->
            return runCatching {
                LocalDate.of(
                    m.groupValues[1].toInt(),
                    m.groupValues[2].toInt(),
                    m.groupValues[3].toInt(),
                )
            }.getOrNull()
        }
        return null
    }

    /**
     * Parsable input becomes "yyyy-MM-dd HH:mm". Otherwise the whole text must match the loose
     * pattern, which zero-pads the parts and drops seconds. For example, slash-separated
     * single-digit month and day with time "8:07" become "yyyy-MM-dd 08:07". Anything else is
     * returned unchanged.
     */
    private fun formatCompareHeaderDateTime(raw: String?): String {
        val emptyText = getString(R.string.weight_change_empty)
        val text = raw?.trim()?.takeIf { it.isNotEmpty() } ?: return emptyText
        val parsed = runCatching { OffsetDateTime.parse(text).toLocalDateTime() }.getOrNull()
            ?: runCatching { LocalDateTime.parse(text, CARD_INPUT_DATE_TIME) }.getOrNull()
            ?: runCatching { LocalDateTime.parse(text, CARD_INPUT_DATE_TIME_T) }.getOrNull()
        parsed?.let { return it.format(COMPARE_HEADER_DATE_TIME) }

        val m = Regex(
            """^(\d{4})[-./](\d{1,2})[-./](\d{1,2})(?:[ T](\d{1,2}):(\d{2})(?::\d{2})?)?"""
        ).matchEntire(text)
        if (m != null) {
            val year = m.groupValues[1]
            val month = m.groupValues[2].padStart(2, '0')
            val day = m.groupValues[3].padStart(2, '0')
            val hour = m.groupValues[4].takeIf { it.isNotBlank() }
            val minute = m.groupValues[5]
            return if (hour != null) "$year-$month-$day ${hour.padStart(2, '0')}:${minute.padStart(2, '0')}"
            else "$year-$month-$day"
        }
        return text
    }

    /**
     * The dialog starts from the displayed weight. On save, the new value is shown immediately and
     * then the server data is refetched. The callback's second argument is ignored.
     */
    private fun showManualRecordWeightDialog() {
        val dialog = ManualRecordWeightDialog(this, currentWeightKg, proxyUserId)
        dialog.onSave = { kg, _ ->
            currentWeightKg = kg
            if (proxyUserId == null) BasicQuestionnaireData.weightKg = kg
            updateWeightDisplay(kg)
            refreshWeightData()
        }
        XPopup.Builder(this).asCustom(dialog).show()
    }

    /**
     * Always two decimals with a dot, matching formatWeightDiff.
     */
    private fun updateWeightDisplay(kg: Float) {
        mBinding.tvCurrentWeight.text = String.format(Locale.CHINA, "%.2f", kg)
    }

    /**
     * Drops the year. Parsable input becomes "MM-dd HH:mm", while the regex fallback pads the
     * month and day but keeps the time as typed: "8:07" stays "8:07". Unmatched text is returned
     * trimmed but otherwise unchanged.
     */
    private fun formatCardDateTime(raw: String): String {
        val text = raw.trim()
        if (text.isEmpty()) return text
        val parsed = runCatching { OffsetDateTime.parse(text).toLocalDateTime() }.getOrNull()
            ?: runCatching { LocalDateTime.parse(text, CARD_INPUT_DATE_TIME) }.getOrNull()
            ?: runCatching { LocalDateTime.parse(text, CARD_INPUT_DATE_TIME_T) }.getOrNull()
        parsed?.let { return CARD_DISPLAY_DATE_TIME.format(it) }
        val m = Regex(
            """^\d{4}[-./](\d{1,2})[-./](\d{1,2})(?:[ T](\d{1,2}:\d{2})(?::\d{2})?)?"""
        ).matchEntire(text)
        if (m != null) {
            val month = m.groupValues[1].padStart(2, '0')
            val day = m.groupValues[2].padStart(2, '0')
            val time = m.groupValues[3].takeIf { it.isNotBlank() }
            return if (time != null) "$month-$day $time" else "$month-$day"
        }
        return text
    }

    private fun maybeShowBodyCompositionTip(resp: HealthMetricsDetailData?) {
    }

    /**
     * These constants and queued values are static, so feedback queued from another screen is
     * picked up by whichever instance resumes next.
     */
    companion object {
        const val EXTRA_PROXY_USER_ID = "extra_proxy_user_id"

        /** 来自秤同步：首拉仍无体重时延迟重试 */
        const val EXTRA_FROM_SCALE_SYNC = "extra_from_scale_sync"
        /**
         * Delay before the single post-sync refetch.
         */
        private const val SCALE_SYNC_RETRY_DELAY_MS = 800L
        /** 对比期切换提示距底部的偏移（dp） */
        private const val PERIOD_MATCHED_HINT_BOTTOM_MARGIN_DP = 64f + 32f
        /**
         * The card shows no year; the compare header pattern below keeps it.
         */
        private val CARD_DISPLAY_DATE_TIME: DateTimeFormatter =
            DateTimeFormatter.ofPattern("MM-dd HH:mm", Locale.CHINA)

        /** 对比表头时间 yyyy-MM-dd HH:mm */
        private val COMPARE_HEADER_DATE_TIME: DateTimeFormatter =
            DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm", Locale.CHINA)

        /**
         * The bracketed seconds are optional, so both "HH:mm" and "HH:mm:ss" parse.
         */
        private val CARD_INPUT_DATE_TIME: DateTimeFormatter =
            DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm[:ss]", Locale.CHINA)
        private val CARD_INPUT_DATE_TIME_T: DateTimeFormatter =
            DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm[:ss]", Locale.CHINA)

        /**
         * Shared across instances and consumed by showQueuedFeedback, which clears them.
         */
        private var pendingFeedback: WeightFeedback? = null
        private var pendingSuggestRescueDay = false
        private var pendingFeedbackUserId: String? = null

        /**
         * Each call overwrites anything still queued, so only the latest feedback is shown. A
         * blank user id is stored as null, which lets the page's proxy id apply.
         */
        fun queueFeedback(
            feedback: WeightFeedback?,
            suggestRescueDay: Boolean = false,
            userId: String? = null,
        ) {
            pendingFeedback = feedback
            pendingSuggestRescueDay = suggestRescueDay
            pendingFeedbackUserId = userId?.trim()?.ifBlank { null }
        }
    }
}
