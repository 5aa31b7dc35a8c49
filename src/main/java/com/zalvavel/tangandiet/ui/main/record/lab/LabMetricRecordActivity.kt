/*
 * Records one lab or health metric for the signed-in user or for another family member, and shows
 * that person's history list and trend chart for it. `createIntent` packs the metric type,
 * preloaded history, proxy user id and member list into extras. `initData` shapes the form for the
 * type and shows the preloaded history. `refreshFromApi` then replaces history and trend with data
 * from `RecordRepository`. Picker dialogs fill `selectedWheelApiValue` and
 * `selectedDiastolicApiValue`, `updateConfirmState` gates the confirm button, and `onConfirm` or
 * `deleteHistoryRecord` write through the repository and reload. `currentProxyUserId` is the
 * shared state every request, chip and reload depends on; switching member clears the form and
 * refetches.
 */
package com.zalvavel.tangandiet.ui.main.record.lab

import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.core.widget.ImageViewCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.bumptech.glide.Glide
import com.dylanc.longan.doOnClick
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.hjq.toast.Toaster
import com.lxj.xpopup.XPopup
import com.zalvavel.tangandiet.R
import com.zalvavel.tangandiet.base.BaseActivity
import com.zalvavel.tangandiet.databinding.ActivityLabMetricRecordBinding
import com.zalvavel.tangandiet.databinding.ItemRecordMemberChipBinding
import com.zalvavel.tangandiet.databinding.LayoutLabMetricTrendBinding
import com.zalvavel.tangandiet.manager.AppSessionManager
import com.zalvavel.tangandiet.models.me.HealthIndicatorTrend
import com.zalvavel.tangandiet.network.HttpErrorManager
import com.zalvavel.tangandiet.ui.main.mine.ProfileHeightActivity
import com.zalvavel.tangandiet.ui.main.record.RecordRepository
import com.zalvavel.tangandiet.ui.main.record.WeightTrendChartView
import com.zalvavel.tangandiet.ui.main.record.WeightTrendUiHelper
import com.zalvavel.tangandiet.ui.questionnaire.basic.BasicQuestionnaireData
import com.zalvavel.tangandiet.utils.NetworkUtils
import java.time.LocalDate
import java.time.OffsetDateTime
import java.time.format.DateTimeFormatter
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch
import kotlin.math.max

class LabMetricRecordActivity : BaseActivity<ActivityLabMetricRecordBinding>(
    ActivityLabMetricRecordBinding::inflate,
) {

    /**
     * Intent keys and the date format. `EXTRA_TYPE` and `EXTRA_PROXY_USER_ID` are public, and the
     * proxy key is also put on the height-profile intent in `onConfirm`. The history and member
     * keys are private, so only `createIntent` writes them.
     */
    companion object {
        const val EXTRA_TYPE = "extra_lab_metric_type"
        const val EXTRA_PROXY_USER_ID = "extra_proxy_user_id"
        private const val EXTRA_HISTORY_JSON = "extra_lab_metric_history_json"
        private const val EXTRA_MEMBERS_JSON = "extra_lab_metric_members_json"
        /**
         * Gives a ten-character year-month-day string. It is used for the on-screen date and as
         * `measuredAt` in both submit and delete requests.
         */
        private val DATE_FORMATTER: DateTimeFormatter = DateTimeFormatter.ISO_LOCAL_DATE

        /**
         * Writes each extra only when it carries information: history only when non-empty, the
         * user id only when it is non-blank after trimming, and members only when there are two or
         * more. A blank id like "  " therefore opens the screen for the signed-in user. A single
         * member is dropped because `setupMemberSwitcher` hides the switcher for one or zero
         * members anyway.
         */
        fun createIntent(
            context: Context,
            type: LabMetricType,
            history: List<LabMetricRecord> = emptyList(),
            userId: String? = null,
            members: List<LabMetricSwitcherMember> = emptyList(),
        ): Intent = Intent(context, LabMetricRecordActivity::class.java).apply {
            // The enum is stored by name, and `metricType` turns it back with `valueOf`.
            putExtra(EXTRA_TYPE, type.name)
            if (history.isNotEmpty()) {
                putExtra(EXTRA_HISTORY_JSON, Gson().toJson(history))
            }
            userId?.trim()?.takeIf { it.isNotBlank() }?.let {
                putExtra(EXTRA_PROXY_USER_ID, it)
            }
            if (members.size > 1) {
                putExtra(EXTRA_MEMBERS_JSON, Gson().toJson(members))
            }
        }
    }

    /**
     * Read once. `runCatching` absorbs the exception `valueOf` throws for an unknown name, so a
     * missing or unrecognized type becomes null. `initData` then finishes the activity, and every
     * other method returns early.
     */
    private val metricType: LabMetricType? by lazy {
        intent.getStringExtra(EXTRA_TYPE)?.let { name ->
            runCatching { LabMetricType.valueOf(name) }.getOrNull()
        }
    }

    /**
     * Empty when the extra is absent or its JSON fails to parse, which hides the member switcher.
     */
    private val switcherMembers: List<LabMetricSwitcherMember> by lazy {
        membersFromIntent()
    }

    /**
     * Null means the member flagged `isSelf`. A non-null value is sent as `userId` on every
     * submit, delete and fetch, and decides which chip is highlighted.
     */
    private var currentProxyUserId: String? = null

    private val repository = RecordRepository()
    /**
     * The unit the user picked for entry. It is one of `type.unitOptions` for types with a unit
     * picker, and is overwritten with `type.defaultUnit` in `initData`.
     */
    private var selectedUnit: String = "mmol/L"
    /**
     * The picked value in the form the wheel spec returns and the API receives. Null means nothing
     * picked, which keeps the confirm button disabled.
     */
    private var selectedWheelApiValue: Number? = null
    /**
     * Only used for blood pressure, as the diastolic half of the reading.
     */
    private var selectedDiastolicApiValue: Number? = null
    private var selectedDate: LocalDate = LocalDate.now()
    private var historyAdapter: LabMetricHistoryAdapter? = null
    /**
     * Set before a submit coroutine starts and cleared in its `finally`, so a second tap during a
     * request is ignored.
     */
    private var submitting = false

    /**
     * The last trend received from the API. Changing the period or the display unit re-renders
     * from it without another request.
     */
    private var metricTrend: HealthIndicatorTrend? = null
    /**
     * Unit used to draw the trend. It is separate from `selectedUnit`: the trend switch toggles
     * it, and `refreshFromApi` prefers the unit the server reports.
     */
    private var trendDisplayUnit: String = "mmol/L"
    private var selectedTrendPeriod: WeightTrendUiHelper.Period = WeightTrendUiHelper.Period.WEEK
    /**
     * The axis index the user tapped on the chart. Null lets the chart model's own default
     * selection apply.
     */
    private var selectedTrendAxisIndex: Int? = null
    /**
     * Kept so `bindTrendFocus` can fall back to the model's focus values when no point is passed.
     */
    private var currentTrendModel: WeightTrendUiHelper.ChartModel? = null

    private val trendBinding: LayoutLabMetricTrendBinding get() = mBinding.layoutLabTrend

    /**
     * Registered as a property so it exists before the activity starts. When the waist screen
     * returns, whatever its result code, the waist-height-ratio view reports `RESULT_OK` upward
     * and reloads history and trend for the current member.
     */
    private val waistCompleteLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            if (metricType == LabMetricType.WAIST_HEIGHT_RATIO) {
                setResult(RESULT_OK)
                refreshFromApi(metricType ?: return@registerForActivityResult)
            }
        }

    override fun initData() {
        // Without a valid type nothing below can be configured, so the screen closes at once.
        val type = metricType ?: run {
            finish()
            return
        }
        // Trimmed and blank-checked like `createIntent` does, so callers that put a blank id
        // directly still land on the signed-in user.
        currentProxyUserId = intent.getStringExtra(EXTRA_PROXY_USER_ID)
            ?.trim()
            ?.takeIf { it.isNotBlank() }

        mBinding.clTitle.tvBarTitle.setText(type.pageTitleRes)
        // Entry and trend units both start at the type's default. A later `refreshFromApi` may
        // replace the trend unit with the server's unit.
        selectedUnit = type.defaultUnit
        trendDisplayUnit = type.defaultUnit

        setupMemberSwitcher()

        // The waist-height-ratio view is read-only. Form, bottom bar, disclaimer and diastolic row
        // are hidden, and new data comes only from the waist screen opened via `btnWhtrComplete`.
        if (type == LabMetricType.WAIST_HEIGHT_RATIO) {
            mBinding.layoutForm.visibility = View.GONE
            mBinding.layoutBottom.visibility = View.GONE
            mBinding.tvDisclaimer.visibility = View.GONE
            mBinding.layoutBpDiastolic.visibility = View.GONE
        } else {
            mBinding.layoutForm.visibility = View.VISIBLE
            mBinding.layoutBottom.visibility = View.VISIBLE
            mBinding.tvValueTitle.setText(
                when (type) {
                    LabMetricType.BP -> R.string.record_lab_bp_systolic_title
                    LabMetricType.WAIST -> R.string.record_lab_waist_value_title
                    else -> R.string.record_lab_input_value_title_short
                },
            )
            // Waist and blood pressure share one time-row title; the other types use the generic
            // one.
            mBinding.tvTimeTitle.setText(
                if (type == LabMetricType.WAIST || type == LabMetricType.BP) {
                    R.string.record_lab_waist_time_title
                } else {
                    R.string.record_lab_input_time_title
                },
            )
            mBinding.layoutBpDiastolic.visibility = if (type == LabMetricType.BP) View.VISIBLE else View.GONE
            // Order matters. The unit labels and radio state are set before
            // `bindWheelValueDisplay`, which formats through `currentWheelSpec` and reads
            // `selectedUnit`.
            setupValueInput()
            setupUnitPicker(type)
            updateUnitHint(type)
            updateUnitSelection()
            bindSelectedDate()
            bindWheelValueDisplay()
            bindDiastolicValueDisplay()
        }
        // Runs for every type, including the read-only ratio view, because the trend section is
        // shown whenever history exists.
        setupTrendUnitSwitch(type)

        val adapter = LabMetricHistoryAdapter(type)
        // Ratio rows get no delete handler, so only other metrics can delete history entries.
        if (type != LabMetricType.WAIST_HEIGHT_RATIO) {
            adapter.onDeleteClick = { record -> showDeleteConfirm(record) }
        }
        historyAdapter = adapter
        mBinding.rvHistory.layoutManager = LinearLayoutManager(this)
        mBinding.rvHistory.adapter = adapter
        // Preloaded history is shown first so the list is not empty while the request runs.
        // `bindTrend(null)` draws an empty chart until `refreshFromApi` replaces both.
        bindHistory(historyFromIntent())
        bindTrend(null)
        refreshFromApi(type)
        updateConfirmState()
    }

    override fun initListener() {
        mBinding.clTitle.ivBack.setOnClickListener { finish() }
        mBinding.btnCancel.setOnClickListener { finish() }

        mBinding.layoutPickDate.setOnClickListener { showDatePicker() }
        mBinding.layoutPickValue.setOnClickListener { showValuePicker(isDiastolic = false) }
        mBinding.layoutPickDiastolic.setOnClickListener { showValuePicker(isDiastolic = true) }
        mBinding.layoutUnitOptionA.setOnClickListener { onUnitOptionSelected(0) }
        mBinding.layoutUnitOptionB.setOnClickListener { onUnitOptionSelected(1) }
        mBinding.btnConfirm.setOnClickListener { onConfirm() }
        // The 1000 passed to `doOnClick` spaces out repeated taps so the waist screen is not
        // launched twice.
        mBinding.btnWhtrComplete.doOnClick(1000) { openWaistToComplete() }

        trendBinding.tvTrendTabWeek.setOnClickListener { selectTrendPeriod(WeightTrendUiHelper.Period.WEEK) }
        trendBinding.tvTrendTabMonth.setOnClickListener { selectTrendPeriod(WeightTrendUiHelper.Period.MONTH) }
        trendBinding.tvTrendTabYear.setOnClickListener { selectTrendPeriod(WeightTrendUiHelper.Period.YEAR) }
        trendBinding.layoutTrendUnitSwitch.setOnClickListener { toggleTrendDisplayUnit() }
        trendBinding.chartLabTrend.setAccentColor(ContextCompat.getColor(this, R.color.questionnaire_primary))
        // A chart tap remembers the axis index, so later `bindTrend` calls keep this focus while
        // the point still exists. It only updates the focus labels and does not rebuild the chart.
        trendBinding.chartLabTrend.onPointSelected = { point ->
            selectedTrendAxisIndex = point.axisIndex
            bindTrendFocus(point)
        }
    }

    /**
     * Any JSON error or null result yields an empty list. Each record is passed through
     * `normalized()` before use.
     */
    private fun historyFromIntent(): List<LabMetricRecord> {
        val json = intent.getStringExtra(EXTRA_HISTORY_JSON).orEmpty()
        if (json.isBlank()) return emptyList()
        return runCatching {
            val type = object : TypeToken<List<LabMetricRecord>>() {}.type
            (Gson().fromJson<List<LabMetricRecord>>(json, type).orEmpty())
                .map { it.normalized() }
        }.getOrDefault(emptyList())
    }

    private fun membersFromIntent(): List<LabMetricSwitcherMember> {
        val json = intent.getStringExtra(EXTRA_MEMBERS_JSON).orEmpty()
        if (json.isBlank()) return emptyList()
        return runCatching {
            val type = object : TypeToken<List<LabMetricSwitcherMember>>() {}.type
            Gson().fromJson<List<LabMetricSwitcherMember>>(json, type).orEmpty()
        }.getOrDefault(emptyList())
    }

    /**
     * With zero or one member there is nothing to switch between, so the chip row is hidden.
     */
    private fun setupMemberSwitcher() {
        if (switcherMembers.size <= 1) {
            mBinding.hsvMemberChips.visibility = View.GONE
            return
        }
        mBinding.hsvMemberChips.visibility = View.VISIBLE
        renderMemberChips()
        scrollSelectedMemberIntoView()
    }

    /**
     * Rebuilds every chip from scratch, so each call redraws selection state from
     * `currentProxyUserId`. Spacing is 8 dp in pixels: at density 3.0 that is 24 px, applied as a
     * start margin on every chip except the first.
     */
    private fun renderMemberChips() {
        val container = mBinding.layoutMemberChips
        container.removeAllViews()
        val inflater = LayoutInflater.from(this)
        val spacing = (resources.displayMetrics.density * 8f).toInt()
        switcherMembers.forEachIndexed { index, member ->
            val chipBinding = ItemRecordMemberChipBinding.inflate(inflater, container, false)
            bindMemberChip(chipBinding, member)
            val layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
            )
            if (index > 0) {
                layoutParams.marginStart = spacing
            }
            container.addView(chipBinding.root, layoutParams)
        }
    }

    /**
     * A chip is selected by `isSelf` while no proxy id is set, otherwise by matching `userId`. A
     * selected chip gets a 16 dp rounded background in the member's accent colour, white text and
     * a tinted indicator. An unselected chip keeps its indicator `INVISIBLE` rather than `GONE`,
     * so chip width stays the same.
     */
    private fun bindMemberChip(binding: ItemRecordMemberChipBinding, member: LabMetricSwitcherMember) {
        val selected = if (currentProxyUserId == null) member.isSelf else member.userId == currentProxyUserId
        if (selected) {
            val bg = GradientDrawable().apply {
                cornerRadius = 16f * resources.displayMetrics.density
                setColor(member.accentColor)
            }
            binding.layoutChip.background = bg
            ImageViewCompat.setImageTintList(binding.ivIndicator, ColorStateList.valueOf(member.accentColor))
        } else {
            binding.layoutChip.setBackgroundResource(R.drawable.bg_record_member_chip_normal)
            ImageViewCompat.setImageTintList(binding.ivIndicator, null)
        }

        binding.tvLabel.text = member.label
        binding.tvLabel.setTextColor(
            ContextCompat.getColor(this, if (selected) R.color.white else R.color.mine_text_primary),
        )
        binding.ivIndicator.visibility = if (selected) View.VISIBLE else View.INVISIBLE
        binding.ivAvatar.background = ContextCompat.getDrawable(this, R.drawable.bg_family_home_avatar_ring)
        binding.ivAvatar.clipToOutline = true
        bindMemberAvatar(binding.ivAvatar, member)

        // Tapping the self chip maps to a null proxy id. Tapping the already active member does
        // nothing, so no reload is triggered.
        binding.root.doOnClick(500) {
            val targetId = if (member.isSelf) null else member.userId
            if (currentProxyUserId != targetId) {
                switchToMember(targetId)
            }
        }
    }

    /**
     * A null or whitespace-only URL falls back to loading `avatarRes`. The same resource also
     * serves as placeholder and error image.
     */
    private fun bindMemberAvatar(imageView: ImageView, member: LabMetricSwitcherMember) {
        val url = member.avatarUrl?.trim()?.takeIf { it.isNotBlank() }
        Glide.with(imageView)
            .load(url ?: member.avatarRes)
            .placeholder(member.avatarRes)
            .error(member.avatarRes)
            .circleCrop()
            .into(imageView)
    }

    /**
     * Clears both picked values, resets the date to today and drops the chart focus, so nothing
     * entered for the previous member can be submitted for the new one. The form views are
     * refreshed only when the form is visible. History and trend are emptied before the refetch so
     * the old member's data does not linger.
     */
    private fun switchToMember(proxyUserId: String?) {
        val type = metricType ?: return
        currentProxyUserId = proxyUserId
        selectedWheelApiValue = null
        selectedDiastolicApiValue = null
        selectedDate = LocalDate.now()
        selectedTrendAxisIndex = null
        if (mBinding.layoutForm.visibility == View.VISIBLE) {
            bindSelectedDate()
            bindWheelValueDisplay()
            bindDiastolicValueDisplay()
            updateConfirmState()
        }
        renderMemberChips()
        scrollSelectedMemberIntoView()
        bindHistory(emptyList())
        bindTrend(null)
        refreshFromApi(type)
    }

    /**
     * Finds the chip of the current member; child order matches `switcherMembers` because
     * `renderMemberChips` adds them in list order. `post` waits for layout so widths are known.
     * For example, a chip at left 600 with width 200 in a 1000-wide scroller gives 600 - 400 =
     * 200. The offset is clamped at 0 for chips near the start.
     */
    private fun scrollSelectedMemberIntoView() {
        val index = switcherMembers.indexOfFirst {
            if (currentProxyUserId == null) it.isSelf else it.userId == currentProxyUserId
        }
        if (index < 0) return
        val view = mBinding.layoutMemberChips.getChildAt(index) ?: return
        val scrollView = mBinding.hsvMemberChips
        scrollView.post {
            val center = view.left - (scrollView.width - view.width) / 2
            scrollView.smoothScrollTo(max(center, 0), 0)
        }
    }

    /**
     * Values are always entered through the wheel dialog; the text field stays hidden.
     */
    private fun setupValueInput() {
        mBinding.etValue.visibility = View.GONE
        mBinding.layoutPickValue.visibility = View.VISIBLE
    }

    /**
     * Labels the two radio options from the first two unit options. A missing option becomes an
     * empty string, which `unitLabel` shows as blank.
     */
    private fun setupUnitPicker(type: LabMetricType) {
        if (!type.hasUnitPicker) {
            mBinding.layoutUnitPicker.visibility = View.GONE
            return
        }
        mBinding.layoutUnitPicker.visibility = View.VISIBLE
        val units = type.unitOptions
        mBinding.tvUnitOptionA.text = unitLabel(units.getOrNull(0).orEmpty())
        mBinding.tvUnitOptionB.text = unitLabel(units.getOrNull(1).orEmpty())
    }

    /**
     * With a unit switch, the period tabs take a fixed compact width with weight 0 to leave room
     * for it. Without one, they use width 0 and weight 1 to fill the row. The params are assigned
     * back so the new size is applied.
     */
    private fun setupTrendUnitSwitch(type: LabMetricType) {
        val hasUnitSwitch = type.hasUnitPicker
        trendBinding.layoutTrendUnitSwitch.visibility = if (hasUnitSwitch) View.VISIBLE else View.GONE
        trendBinding.spaceTrendUnitGap.visibility = if (hasUnitSwitch) View.VISIBLE else View.GONE
        val tabsLp = trendBinding.layoutLabTrendTabs.layoutParams as LinearLayout.LayoutParams
        if (hasUnitSwitch) {
            tabsLp.width = resources.getDimensionPixelSize(R.dimen.lab_trend_tabs_compact_width)
            tabsLp.weight = 0f
        } else {
            tabsLp.width = 0
            tabsLp.weight = 1f
        }
        trendBinding.layoutLabTrendTabs.layoutParams = tabsLp
        if (hasUnitSwitch) {
            trendBinding.tvTrendUnit.text = unitLabel(trendDisplayUnit)
        }
    }

    private fun updateUnitHint(type: LabMetricType) {
        // `hasUnitPicker` is tested first, so a type with a unit picker gets the pick hint even if
        // a later branch names it.
        val hintRes = when {
            type.hasUnitPicker -> R.string.record_lab_unit_pick_hint
            type == LabMetricType.WAIST -> R.string.record_lab_unit_cm_hint
            type == LabMetricType.BP -> R.string.record_lab_bp_unit_hint
            type == LabMetricType.WAIST_HEIGHT_RATIO -> R.string.record_lab_waist_ratio_input_hint
            type == LabMetricType.FPG || type == LabMetricType.LDL -> R.string.record_lab_unit_mmol_hint
            type == LabMetricType.FINS -> R.string.record_lab_unit_uu_ml_hint
            else -> R.string.record_lab_unit_percent
        }
        mBinding.tvUnitHint.text = getString(hintRes)
    }

    private fun unitLabel(unit: String): String {
        // Compares against the normalized unit but falls back to the raw argument, so an unknown
        // unit is shown exactly as it was passed in.
        return when (LabMetricUnitConverter.normalizeUnit(unit)) {
            "mmol/L" -> getString(R.string.record_lab_unit_mmol)
            "mg/dL" -> getString(R.string.record_lab_unit_mgdl)
            "%" -> getString(R.string.record_lab_unit_percent_short)
            "\u03bcU/mL" -> getString(R.string.record_lab_unit_uu_ml)
            "\u03bcmol/L" -> getString(R.string.record_lab_unit_umol)
            "cm" -> getString(R.string.record_lab_unit_cm)
            "mmHg" -> getString(R.string.record_lab_unit_mmhg)
            "" -> ""
            else -> unit
        }
    }

    /**
     * Ignores taps on the already selected unit. A real change clears the picked value, because it
     * came from the previous unit's wheel spec and would otherwise be shown and submitted under
     * the new unit.
     */
    private fun onUnitOptionSelected(index: Int) {
        val type = metricType ?: return
        val unit = type.unitOptions.getOrNull(index) ?: return
        if (unit == selectedUnit) return
        selectedUnit = unit
        selectedWheelApiValue = null
        updateUnitSelection()
        bindWheelValueDisplay()
        updateConfirmState()
    }

    private fun updateUnitSelection() {
        val type = metricType ?: return
        if (!type.hasUnitPicker) return
        // If `selectedUnit` is not among the options, `coerceAtLeast(0)` marks the first radio as
        // selected.
        val selectedIndex = type.unitOptions.indexOf(selectedUnit).coerceAtLeast(0)
        mBinding.ivRadioUnitA.isSelected = selectedIndex == 0
        mBinding.ivRadioUnitB.isSelected = selectedIndex == 1
    }

    private fun showDatePicker() {
        // Only the waist metric gets a custom dialog title; other types pass null.
        val isWaist = metricType == LabMetricType.WAIST
        val hintRes = if (isWaist) R.string.record_lab_waist_date_dialog_title else null
        val dialog = LabMetricDatePickerDialog(
            context = this,
            initialDate = selectedDate,
            title = hintRes?.let { getString(it) },
        ).apply {
            onConfirm = { date ->
                selectedDate = date
                bindSelectedDate()
            }
        }
        XPopup.Builder(this)
            .enableDrag(false)
            .asCustom(dialog)
            .show()
    }

    private fun bindSelectedDate() {
        mBinding.tvSelectedDate.text = selectedDate.format(DATE_FORMATTER)
    }

    /**
     * Blood pressure uses fixed systolic and diastolic specs. The ratio type borrows the waist
     * centimetre spec. Every other type uses the picked unit when it has a picker, else its
     * default unit.
     */
    private fun currentWheelSpec(isDiastolic: Boolean = false): LabMetricWheelSpec? {
        val type = metricType ?: return null
        if (type == LabMetricType.BP) {
            return if (isDiastolic) LabMetricWheelSpec.diastolicSpec() else LabMetricWheelSpec.systolicSpec()
        }
        if (type == LabMetricType.WAIST_HEIGHT_RATIO) {
            return LabMetricWheelSpec.of(type = LabMetricType.WAIST, unit = "cm")
        }
        val unit = if (type.hasUnitPicker) selectedUnit else type.defaultUnit
        return LabMetricWheelSpec.of(type, unit)
    }

    /**
     * Must agree with `currentWheelSpec`, because the submitted value was produced by that spec.
     * Waist and ratio both send "cm", and blood pressure sends "mmHg".
     */
    private fun submitUnit(type: LabMetricType): String {
        return when (type) {
            LabMetricType.WAIST,
            LabMetricType.WAIST_HEIGHT_RATIO,
            -> "cm"
            LabMetricType.BP -> "mmHg"
            else -> if (type.hasUnitPicker) selectedUnit else type.defaultUnit
        }
    }

    private fun showValuePicker(isDiastolic: Boolean = false) {
        val spec = currentWheelSpec(isDiastolic) ?: return
        // The wheel opens at the previous choice. For waist types with no prior choice it opens at
        // the questionnaire's default waist. Other types and the diastolic wheel pass null when
        // empty.
        val initial = if (isDiastolic) {
            selectedDiastolicApiValue?.toFloat()
        } else {
            selectedWheelApiValue?.toFloat()
                ?: if (metricType == LabMetricType.WAIST || metricType == LabMetricType.WAIST_HEIGHT_RATIO) {
                    BasicQuestionnaireData.defaultWaistCm()
                } else {
                    null
                }
        }
        val title = when {
            metricType == LabMetricType.BP && isDiastolic ->
                getString(R.string.record_lab_bp_diastolic_title)
            metricType == LabMetricType.BP -> getString(R.string.record_lab_bp_systolic_title)
            metricType == LabMetricType.WAIST -> getString(R.string.record_lab_waist_value_title)
            else -> null
        }
        val dialog = LabMetricValuePickerDialog(
            context = this,
            spec = spec,
            initialValue = initial,
            title = title,
        ).apply {
            // Stores the returned value in the matching field, refreshes only that row and
            // re-checks whether confirm can be enabled.
            onConfirm = { apiValue ->
                if (isDiastolic) {
                    selectedDiastolicApiValue = apiValue
                    bindDiastolicValueDisplay()
                } else {
                    selectedWheelApiValue = apiValue
                    bindWheelValueDisplay()
                }
                updateConfirmState()
            }
        }
        XPopup.Builder(this)
            .enableDrag(false)
            .asCustom(dialog)
            .show()
    }

    /**
     * Shows the hint while no value is picked, and the formatted value once one is.
     */
    private fun bindWheelValueDisplay() {
        val value = selectedWheelApiValue
        val spec = currentWheelSpec(isDiastolic = false)
        if (value == null || spec == null) {
            mBinding.tvValueHint.visibility = View.VISIBLE
            mBinding.tvSelectedValue.visibility = View.GONE
            return
        }
        mBinding.tvValueHint.visibility = View.GONE
        mBinding.tvSelectedValue.visibility = View.VISIBLE
        mBinding.tvSelectedValue.text = spec.format(value)
    }

    /**
     * Skipped for non-BP types, whose diastolic row is hidden.
     */
    private fun bindDiastolicValueDisplay() {
        if (metricType != LabMetricType.BP) return
        val value = selectedDiastolicApiValue
        val spec = LabMetricWheelSpec.diastolicSpec()
        if (value == null) {
            mBinding.tvDiastolicHint.visibility = View.VISIBLE
            mBinding.tvSelectedDiastolic.visibility = View.GONE
            return
        }
        mBinding.tvDiastolicHint.visibility = View.GONE
        mBinding.tvSelectedDiastolic.visibility = View.VISIBLE
        mBinding.tvSelectedDiastolic.text = spec.format(value)
    }

    private fun onConfirm() {
        // Returns for a busy or disabled button, since `performClick` or a queued tap can still
        // arrive.
        if (submitting || !mBinding.btnConfirm.isEnabled) return
        val type = metricType ?: return
        // A ratio submit needs a height. If none is found, the user is sent to the height screen
        // with the known height or -1 and with the proxy id, and nothing is submitted.
        if (type == LabMetricType.WAIST_HEIGHT_RATIO) {
            if (resolveHeightCm() == null) {
                Toaster.showShort(R.string.record_lab_waist_ratio_need_height)
                val intent = Intent(this, ProfileHeightActivity::class.java)
                intent.putExtra(
                    "extra_initial_height",
                    BasicQuestionnaireData.heightCm?.takeIf { it > 0 } ?: -1,
                )
                currentProxyUserId?.let {
                    intent.putExtra(EXTRA_PROXY_USER_ID, it)
                }
                startActivity(intent)
                return
            }
        }
        // Checked before `submitting` is set, so an offline tap leaves the button enabled.
        if (!NetworkUtils.isConnected()) {
            Toaster.showShort(R.string.server_connection_abnormal)
            return
        }
        val unit = submitUnit(type)
        // Set before the coroutine starts, so a second tap returns at the first line. The
        // `finally` below clears it on every path, including the early `return@launch` exits.
        submitting = true
        updateConfirmState()
        lifecycleScope.launch {
            try {
                val measuredAt = selectedDate.format(DATE_FORMATTER)
                val response = if (type == LabMetricType.BP) {
                    // `toInt` truncates the value, and zero or below counts as missing. For
                    // example, a diastolic value of 0 becomes null and shows the "need both" toast
                    // without sending a request.
                    val systolic = selectedWheelApiValue?.toInt()?.takeIf { it > 0 }
                    val diastolic = selectedDiastolicApiValue?.toInt()?.takeIf { it > 0 }
                    if (systolic == null || diastolic == null) {
                        Toaster.showShort(R.string.record_lab_bp_need_both)
                        return@launch
                    }
                    repository.submitHealthIndicator(
                        metric = type.submitMetric,
                        unit = unit,
                        measuredAt = measuredAt,
                        userId = currentProxyUserId,
                        systolic = systolic,
                        diastolic = diastolic,
                    )
                } else {
                    val value = selectedWheelApiValue ?: return@launch
                    repository.submitHealthIndicator(
                        metric = type.submitMetric,
                        value = value,
                        unit = unit,
                        measuredAt = measuredAt,
                        userId = currentProxyUserId,
                    )
                }
                // A null response or a failure shows the server message when it is non-blank, else
                // a generic invalid-input text.
                if (response?.isSuccess == true) {
                    // After a successful waist submit, the value is also saved locally as the
                    // recorded waist.
                    if (type.submitMetric == "waist") {
                        selectedWheelApiValue?.let {
                            BasicQuestionnaireData.saveWaistRecorded(it.toFloat())
                        }
                    }
                    setResult(RESULT_OK)
                    // The ratio view stays open, clears its value and reloads. Every other type
                    // returns `RESULT_OK` and closes.
                    if (type == LabMetricType.WAIST_HEIGHT_RATIO) {
                        selectedWheelApiValue = null
                        bindWheelValueDisplay()
                        refreshFromApi(type)
                        Toaster.showShort(R.string.record_lab_input_success)
                    } else {
                        finish()
                    }
                } else {
                    val msg = response?.message?.takeIf { it.isNotBlank() }
                        ?: getString(R.string.record_lab_input_invalid)
                    Toaster.showShort(msg)
                }
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                HttpErrorManager.dealHttpError(e)
            } finally {
                submitting = false
                updateConfirmState()
            }
        }
    }

    /**
     * Loads the local height first, then prefers the session's cached profile height and falls
     * back to the questionnaire height. A value of zero or below counts as missing, so null is
     * returned.
     */
    private fun resolveHeightCm(): Float? {
        BasicQuestionnaireData.hydrateHeightFromLocal()
        AppSessionManager.getCachedProfileHeightCm()
            ?.takeIf { it > 0 }
            ?.let { return it.toFloat() }
        return BasicQuestionnaireData.heightCm?.takeIf { it > 0 }?.toFloat()
    }

    private fun updateConfirmState() {
        // Blood pressure needs both halves before confirm is enabled; other types need only the
        // main value.
        val enabled = if (metricType == LabMetricType.BP) {
            selectedWheelApiValue != null && selectedDiastolicApiValue != null && !submitting
        } else {
            selectedWheelApiValue != null && !submitting
        }
        mBinding.btnConfirm.isEnabled = enabled
        mBinding.btnConfirm.alpha = if (enabled) 1f else 0.3f
    }

    /**
     * The trend section is shown and hidden together with the history list. Empty records hide the
     * whole area and, for the ratio type, switch to the empty state.
     */
    private fun bindHistory(records: List<LabMetricRecord>) {
        historyAdapter?.submitList(records)
        val historyVisible = records.isNotEmpty()
        mBinding.layoutHistory.visibility = if (historyVisible) View.VISIBLE else View.GONE
        mBinding.tvTrendSectionTitle.visibility = if (historyVisible) View.VISIBLE else View.GONE
        trendBinding.root.visibility = if (historyVisible) View.VISIBLE else View.GONE
        if (historyVisible) {
            applyHistoryListHeight(records.size)
        }
        updateWhtrEmptyState(historyVisible)
    }

    /**
     * The empty layout and complete button appear only for the ratio type with no history; in that
     * case the scroll content is hidden. For the ratio type, disclaimer and bottom bar are hidden
     * again on every call.
     */
    private fun updateWhtrEmptyState(hasHistory: Boolean) {
        val isWhtr = metricType == LabMetricType.WAIST_HEIGHT_RATIO
        val showEmpty = isWhtr && !hasHistory
        mBinding.layoutWhtrEmpty.visibility = if (showEmpty) View.VISIBLE else View.GONE
        mBinding.btnWhtrComplete.visibility = if (showEmpty) View.VISIBLE else View.GONE
        mBinding.scrollContent.visibility = if (showEmpty) View.GONE else View.VISIBLE
        if (isWhtr) {
            mBinding.tvDisclaimer.visibility = View.GONE
            mBinding.layoutBottom.visibility = View.GONE
        }
    }

    /**
     * Opens the waist screen for the same member with the same member list. Its return is handled
     * by `waistCompleteLauncher`.
     */
    private fun openWaistToComplete() {
        waistCompleteLauncher.launch(
            createIntent(
                this,
                LabMetricType.WAIST,
                userId = currentProxyUserId,
                members = switcherMembers,
            ),
        )
    }

    /**
     * Up to three rows, the list wraps its content with conflict handling off. With more rows, it
     * first takes the max-height dimension, then after layout it resizes to three times the
     * tallest laid-out row plus padding. For example, 120 px rows with 16 px top and bottom
     * padding give 392 px.
     */
    private fun applyHistoryListHeight(itemCount: Int) {
        val rv = mBinding.rvHistory
        val hostLp = rv.layoutParams ?: return
        if (itemCount <= 0) return
        // 避免嵌套 RecyclerView 滚动冲突；最多展示约 3 条
        rv.isNestedScrollingEnabled = false
        if (itemCount <= 3) {
            mBinding.hostHistory.conflictHandlingEnabled = false
            hostLp.height = ViewGroup.LayoutParams.WRAP_CONTENT
            rv.layoutParams = hostLp
            return
        }
        mBinding.hostHistory.conflictHandlingEnabled = true
        hostLp.height = resources.getDimensionPixelSize(R.dimen.lab_metric_history_max_height)
        rv.layoutParams = hostLp
        rv.post {
            // The posted block can run after the activity is closing, so it stops there.
            if (isFinishing || isDestroyed) return@post
            // Only children already measured with a positive height count. If none are, the
            // max-height dimension stays in place.
            val maxRowHeight = (0 until rv.childCount)
                .mapNotNull { i -> rv.getChildAt(i)?.takeIf { it.height > 0 }?.height }
                .maxOrNull()
            if (maxRowHeight != null) {
                val wrapHeight = rv.paddingTop + rv.paddingBottom + maxRowHeight * 3
                val lp = rv.layoutParams
                if (lp.height != wrapHeight) {
                    lp.height = wrapHeight
                    rv.layoutParams = lp
                }
            }
        }
    }

    /**
     * The dialog needs the month and day, so a record whose date cannot be parsed fails here with
     * a toast. Tapping outside does not dismiss the dialog.
     */
    private fun showDeleteConfirm(record: LabMetricRecord) {
        val date = parseMeasuredAt(record.measuredAt)
        if (date == null) {
            Toaster.showShort(R.string.record_lab_history_delete_failed)
            return
        }
        val dialog = LabMetricDeleteConfirmDialog(
            context = this,
            month = date.monthValue,
            dayOfMonth = date.dayOfMonth,
        ).apply {
            onConfirm = { deleteHistoryRecord(record) }
        }
        XPopup.Builder(this)
            .dismissOnTouchOutside(false)
            .asCustom(dialog)
            .show()
    }

    /**
     * Tries the first ten characters as an ISO date, which covers both date-only and timestamp
     * strings. Only if that fails does it parse the whole text as an offset date-time. Blank input
     * gives null.
     */
    private fun parseMeasuredAt(raw: String): LocalDate? {
        val text = raw.trim()
        if (text.isEmpty()) return null
        return text.take(10).let { datePart ->
            runCatching { LocalDate.parse(datePart) }.getOrNull()
        } ?: runCatching { OffsetDateTime.parse(text).toLocalDate() }.getOrNull()
    }

    private fun deleteHistoryRecord(record: LabMetricRecord) {
        val type = metricType ?: return
        // Prefers the re-formatted parsed date. Otherwise it uses the raw first ten characters,
        // but only when the string is at least that long.
        val measuredAt = parseMeasuredAt(record.measuredAt)?.format(DATE_FORMATTER)
            ?: record.measuredAt.take(10).takeIf { it.length == 10 }
        if (measuredAt.isNullOrBlank()) {
            Toaster.showShort(R.string.record_lab_history_delete_failed)
            return
        }
        if (!NetworkUtils.isConnected()) {
            Toaster.showShort(R.string.server_connection_abnormal)
            return
        }
        lifecycleScope.launch {
            try {
                val response = repository.deleteHealthIndicator(
                    metric = type.deleteMetric,
                    measuredAt = measuredAt,
                    userId = currentProxyUserId,
                )
                // On success it reports `RESULT_OK` upward and reloads, so the list reflects the
                // server's state rather than being edited locally.
                if (response?.isSuccess == true) {
                    Toaster.showShort(R.string.record_lab_history_delete_success)
                    setResult(RESULT_OK)
                    refreshFromApi(type)
                } else {
                    val msg = response?.message?.takeIf { it.isNotBlank() }
                        ?: getString(R.string.record_lab_history_delete_failed)
                    Toaster.showShort(msg)
                }
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                HttpErrorManager.dealHttpError(e)
            }
        }
    }

    private fun refreshFromApi(type: LabMetricType) {
        // Offline refreshes are skipped silently, leaving whatever history and trend are already
        // shown.
        if (!NetworkUtils.isConnected()) {
            return
        }
        lifecycleScope.launch {
            try {
                // Captures the member before awaiting. If the user switched members while the
                // request ran, the response is dropped so it cannot overwrite the new member's
                // screen.
                val requestUserId = currentProxyUserId
                val response = repository.getLatestHealthIndicators(requestUserId)
                if (requestUserId != currentProxyUserId) return@launch
                if (response?.isSuccess != true) return@launch
                val data = response.data ?: return@launch
                // Keeps only entries that convert into `LabMetricRecord`; entries that yield null
                // are skipped.
                val records = data.listOf(type.apiMetric).mapNotNull { it.toLabMetricRecord() }
                bindHistory(records)
                metricTrend = data.trendOf(type.apiMetric)
                // The server's normalized trend unit wins. With none, the trend follows the entry
                // unit, or the default for types without a picker. `setupTrendUnitSwitch` then
                // relabels the switch.
                val trendUnit = LabMetricUnitConverter.normalizeUnit(metricTrend?.unit)
                if (trendUnit.isNotEmpty()) {
                    trendDisplayUnit = trendUnit
                } else {
                    trendDisplayUnit = if (type.hasUnitPicker) selectedUnit else type.defaultUnit
                }
                setupTrendUnitSwitch(type)
                selectedTrendAxisIndex = null
                bindTrend(metricTrend)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                // 刷新失败时保留当前展示的数据
            }
        }
    }

    /**
     * Re-selecting the current tab does nothing. A new period drops the focused point, since axis
     * indexes differ between periods.
     */
    private fun selectTrendPeriod(period: WeightTrendUiHelper.Period) {
        if (selectedTrendPeriod == period) return
        selectedTrendPeriod = period
        selectedTrendAxisIndex = null
        bindTrend(metricTrend)
    }

    /**
     * Cycles to the next unit option. With two options, index 1 wraps to 0. An unknown current
     * unit counts as index 0 and moves to index 1.
     */
    private fun toggleTrendDisplayUnit() {
        val type = metricType ?: return
        if (!type.hasUnitPicker || type.unitOptions.size < 2) return
        val units = type.unitOptions
        val idx = units.indexOf(trendDisplayUnit).coerceAtLeast(0)
        trendDisplayUnit = units[(idx + 1) % units.size]
        trendBinding.tvTrendUnit.text = unitLabel(trendDisplayUnit)
        selectedTrendAxisIndex = null
        bindTrend(metricTrend)
    }

    /**
     * Builds the chart model for the current period and display unit. The user's tapped axis is
     * kept only if a point still has that index; otherwise the model's default is used. A negative
     * axis is stored as null.
     */
    private fun bindTrend(trend: HealthIndicatorTrend?) {
        val type = metricType ?: return
        updateTrendTabStyles()
        val model = LabMetricTrendUiHelper.chartModel(
            trend = trend,
            period = selectedTrendPeriod,
            type = type,
            displayUnit = trendDisplayUnit,
        )
        currentTrendModel = model
        val axis = selectedTrendAxisIndex?.takeIf { picked ->
            model.points.any { point -> point.axisIndex == picked }
        } ?: model.selectedAxisIndex
        selectedTrendAxisIndex = axis.takeIf { it >= 0 }
        val point = model.pointAt(axis)
        // Types with a unit switch show the unit on the switch, so their max, min and focus values
        // are drawn as bare numbers.
        val showUnit = !type.hasUnitPicker
        trendBinding.tvTrendMaxValue.text = formatTrendValue(model.maxWeight, showUnit)
        trendBinding.tvTrendMinValue.text = formatTrendValue(model.minWeight, showUnit)
        bindTrendFocus(point, model)
        trendBinding.chartLabTrend.bind(
            axisLabels = model.axisLabels,
            points = model.points,
            minWeight = model.minWeight,
            maxWeight = model.maxWeight,
            selectedAxisIndex = axis,
        )
    }

    /**
     * The default `fallback` is read at call time, so the chart tap callback, which passes only a
     * point, uses the model from the latest `bindTrend`. A month-average label takes priority over
     * the plain date label.
     */
    private fun bindTrendFocus(point: WeightTrendChartView.ChartPoint?, fallback: WeightTrendUiHelper.ChartModel? = currentTrendModel) {
        val type = metricType
        val showUnit = type == null || !type.hasUnitPicker
        if (point != null) {
            trendBinding.tvTrendFocusDate.text = point.focusMonth?.let { month ->
                getString(R.string.record_weight_trend_month_avg, month)
            } ?: point.focusDateLabel.orEmpty()
            trendBinding.tvTrendFocusValue.text = formatTrendValue(point.weightKg, showUnit)
            return
        }
        val fb = fallback
        trendBinding.tvTrendFocusDate.text = fb?.focusMonth?.let { month ->
            getString(R.string.record_weight_trend_month_avg, month)
        } ?: fb?.focusDateLabel.orEmpty()
        trendBinding.tvTrendFocusValue.text = formatTrendValue(fb?.focusWeight, showUnit)
    }

    /**
     * Shows the empty placeholder for a missing type or value. Digits are formatted with the wheel
     * spec of the display unit, falling back to the default unit when it is blank. Ratio values
     * never get a unit suffix.
     */
    private fun formatTrendValue(value: Float?, showUnit: Boolean): String {
        val type = metricType ?: return getString(R.string.record_weight_trend_empty)
        val v = value ?: return getString(R.string.record_weight_trend_empty)
        val unit = trendDisplayUnit.ifBlank { type.defaultUnit }
        val num = LabMetricWheelSpec.of(type, unit).format(v)
        if (!showUnit || type == LabMetricType.WAIST_HEIGHT_RATIO) return num
        val unitText = unitLabel(unit)
        return if (unitText.isBlank()) num else "$num $unitText"
    }

    /**
     * Exactly one of the three tabs matches `selectedTrendPeriod` and gets the selected style.
     */
    private fun updateTrendTabStyles() {
        styleTrendTab(
            trendBinding.tvTrendTabWeek,
            selectedTrendPeriod == WeightTrendUiHelper.Period.WEEK,
        )
        styleTrendTab(
            trendBinding.tvTrendTabMonth,
            selectedTrendPeriod == WeightTrendUiHelper.Period.MONTH,
        )
        styleTrendTab(
            trendBinding.tvTrendTabYear,
            selectedTrendPeriod == WeightTrendUiHelper.Period.YEAR,
        )
    }

    /**
     * Removing the background and switching text appearance fully resets a tab that was previously
     * selected.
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
}
