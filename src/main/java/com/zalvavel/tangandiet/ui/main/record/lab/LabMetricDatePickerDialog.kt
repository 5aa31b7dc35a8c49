/*
 * Shows a bottom popup with year, month and day wheels that only allow dates from MIN_YEAR up to
 * today. onCreate clamps the initial date into that range, then builds the wheels from the
 * selected fields. Picking a year rebuilds the month and day wheels, and picking a month rebuilds
 * the day wheel, so each wheel only lists valid options. Confirm passes the chosen date to
 * onConfirm, which must be set beforehand, and then dismisses.
 */
package com.zalvavel.tangandiet.ui.main.record.lab

import android.content.Context
import android.graphics.Typeface
import androidx.core.content.ContextCompat
import com.contrarywind.view.WheelView
import com.zalvavel.tangandiet.R
import com.zalvavel.tangandiet.databinding.DialogLabMetricDateBinding
import com.zalvavel.tangandiet.ui.dialog.AppBottomPopupView
import com.zalvavel.tangandiet.ui.questionnaire.basic.adapter.StringWheelAdapter
import java.time.LocalDate
import java.time.YearMonth

/**
 * 化验/体征录入日期选择：底部弹窗内的滚轮选择器。
 */
class LabMetricDatePickerDialog(
    context: Context,
    private val initialDate: LocalDate,
    private val title: CharSequence? = null,
) : AppBottomPopupView(context) {

    private lateinit var mBinding: DialogLabMetricDateBinding

    /**
     * These three fields hold the current choice; every wheel listener writes into them and every
     * wheel rebuild reads its default index from them.
     */
    private var selectedYear: Int = initialDate.year
    private var selectedMonth: Int = initialDate.monthValue
    private var selectedDay: Int = initialDate.dayOfMonth

    var onConfirm: ((LocalDate) -> Unit)? = null

    override fun getImplLayoutId(): Int = R.layout.dialog_lab_metric_date

    override fun onCreate() {
        super.onCreate()
        popupInfo?.enableDrag = false
        bottomPopupContainer.enableDrag(false)
        mBinding = DialogLabMetricDateBinding.bind(popupImplView)
        if (!title.isNullOrBlank()) {
            mBinding.tvTitle.text = title
        }
        // Must run before setupWheels, because the wheels take their default positions from the
        // clamped fields.
        clampSelection(initialDate)
        setupWheels()
        mBinding.ivClose.setOnClickListener { dismiss() }
        mBinding.btnConfirm.setOnClickListener {
            // Never hand back a date later than today
            onConfirm?.invoke(selectedDate().coerceAtMost(LocalDate.now()))
            dismiss()
        }
    }

    private fun selectedDate(): LocalDate = LocalDate.of(selectedYear, selectedMonth, selectedDay)

    /**
     * A future date becomes today, and one before MIN_YEAR becomes the first of January of
     * MIN_YEAR. Month and day are then capped again, so a day past today in the current month
     * drops to today's day.
     */
    private fun clampSelection(date: LocalDate) {
        val today = LocalDate.now()
        val clamped = when {
            date.isAfter(today) -> today
            date.year < MIN_YEAR -> LocalDate.of(MIN_YEAR, 1, 1)
            else -> date
        }
        selectedYear = clamped.year.coerceIn(MIN_YEAR, today.year)
        selectedMonth = clamped.monthValue.coerceIn(1, maxMonthForYear(selectedYear))
        selectedDay = clamped.dayOfMonth.coerceIn(1, maxDayFor(selectedYear, selectedMonth))
    }

    private fun setupWheels() {
        // Local copy so the listener maps a wheel index back to its year; an index out of range
        // keeps the current year.
        val years = years
        configureWheel(
            wheel = mBinding.wheelYear,
            items = years.map { context.getString(R.string.record_lab_date_year, it) },
            defaultIndex = years.indexOf(selectedYear).coerceAtLeast(0),
            onSelected = { index ->
                selectedYear = years.getOrElse(index) { selectedYear }
                syncMonthAndDayWheels()
            },
        )
        setupMonthWheel()
        setupDayWheel()
    }

    private fun setupMonthWheel() {
        val maxMonth = maxMonthForYear(selectedYear)
        // Capped before building, e.g. month 11 with the current year selected and today in month
        // 4 becomes 4.
        selectedMonth = selectedMonth.coerceIn(1, maxMonth)
        configureWheel(
            wheel = mBinding.wheelMonth,
            items = (1..maxMonth).map { context.getString(R.string.record_lab_date_month, it) },
            defaultIndex = (selectedMonth - 1).coerceIn(0, maxMonth - 1),
            onSelected = { index ->
                selectedMonth = (index + 1).coerceIn(1, maxMonthForYear(selectedYear))
                syncDayWheel()
            },
        )
    }

    private fun setupDayWheel() {
        val maxDay = maxDayFor(selectedYear, selectedMonth)
        selectedDay = selectedDay.coerceIn(1, maxDay)
        val items = (1..maxDay).map { context.getString(R.string.record_lab_date_day, it) }
        // With the day already capped to maxDay, this index always falls within items.
        val defaultIndex = (selectedDay - 1).coerceIn(0, items.lastIndex)
        configureWheel(
            wheel = mBinding.wheelDay,
            items = items,
            defaultIndex = defaultIndex,
            onSelected = { index ->
                selectedDay = (index + 1).coerceIn(1, maxDayFor(selectedYear, selectedMonth))
            },
        )
        // Sets the day to match the wheel's starting position, since rebuilding the wheel does not
        // fire the listener.
        selectedDay = defaultIndex + 1
    }

    private fun syncMonthAndDayWheels() {
        setupMonthWheel()
        syncDayWheel()
    }

    private fun syncDayWheel() {
        selectedDay = selectedDay.coerceIn(1, maxDayFor(selectedYear, selectedMonth))
        setupDayWheel()
    }

    /**
     * The current year, and any later one, stops at today's month; earlier years allow all 12.
     */
    private fun maxMonthForYear(year: Int): Int {
        val today = LocalDate.now()
        return if (year >= today.year) today.monthValue else 12
    }

    /**
     * Only the current year and month are cut at today's day; other months use their full length,
     * e.g. February of a leap year gives 29.
     */
    private fun maxDayFor(year: Int, month: Int): Int {
        val today = LocalDate.now()
        val daysInSelectedMonth = daysInMonth(year, month)
        return if (year == today.year && month == today.monthValue) {
            today.dayOfMonth.coerceAtMost(daysInSelectedMonth)
        } else {
            daysInSelectedMonth
        }
    }

    /**
     * Replaces the adapter and listener on every call, so a rebuild resets the wheel; currentItem
     * is clamped to 0 when items is empty.
     */
    private fun configureWheel(
        wheel: WheelView,
        items: List<String>,
        defaultIndex: Int,
        onSelected: (Int) -> Unit,
    ) {
        wheel.adapter = StringWheelAdapter(items)
        wheel.setItemsVisibleCount(VISIBLE_ITEM_COUNT)
        wheel.setCyclic(false)
        wheel.setAlphaGradient(true)
        wheel.setTextSize(20f)
        wheel.setLineSpacingMultiplier(LINE_SPACING_MULTIPLIER)
        wheel.setDividerColor(ContextCompat.getColor(wheel.context, android.R.color.transparent))
        wheel.setDividerType(WheelView.DividerType.FILL)
        wheel.setTextColorCenter(ContextCompat.getColor(wheel.context, R.color.questionnaire_picker_normal))
        wheel.setTypeface(Typeface.DEFAULT_BOLD)
        wheel.currentItem = defaultIndex.coerceIn(0, (items.size - 1).coerceAtLeast(0))
        wheel.setOnItemSelectedListener { index -> onSelected(index) }
    }

    /**
     * Built once on first use, from MIN_YEAR through the year current at that moment.
     */
    private val years: List<Int> by lazy {
        (MIN_YEAR..LocalDate.now().year).toList()
    }

    private fun daysInMonth(year: Int, month: Int): Int = YearMonth.of(year, month).lengthOfMonth()

    companion object {
        private const val MIN_YEAR = 2000
        private const val VISIBLE_ITEM_COUNT = 5
        private const val LINE_SPACING_MULTIPLIER = 2.2f
    }
}
