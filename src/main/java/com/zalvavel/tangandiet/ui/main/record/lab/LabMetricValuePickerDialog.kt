/*
 * Shows a bottom popup with an integer wheel and, when the spec has decimals, a second wheel for
 * the fraction, then reports the chosen value through onConfirm. The constructor splits the
 * starting value into integer and fraction parts before any view exists. onCreate then binds the
 * layout and builds the wheels from those parts. Turning the integer wheel rebuilds the fraction
 * wheel so the combined value stays within spec.min and spec.max. The confirm button joins both
 * parts back into a number before dismissing.
 */
package com.zalvavel.tangandiet.ui.main.record.lab

import android.content.Context
import android.graphics.Typeface
import android.view.View
import androidx.core.content.ContextCompat
import com.contrarywind.view.WheelView
import com.zalvavel.tangandiet.R
import com.zalvavel.tangandiet.databinding.DialogLabMetricValueBinding
import com.zalvavel.tangandiet.ui.dialog.AppBottomPopupView
import com.zalvavel.tangandiet.ui.questionnaire.basic.adapter.StringWheelAdapter
import java.util.Locale
import kotlin.math.floor
import kotlin.math.roundToInt

/**
 * 关键指标滚轮式填值弹窗（可选 title，关闭/确认）。
 * 禁用拖拽关闭，只有点击关闭或确认才 dismiss。
 */
class LabMetricValuePickerDialog(
    context: Context,
    private val spec: LabMetricWheelSpec,
    initialValue: Float? = null,
    private val title: CharSequence? = null
) : AppBottomPopupView(context) {

    /**
     * Receives an Int when spec.decimals is 0 and a Double otherwise; it is called only from the
     * confirm button, just before dismiss.
     */
    var onConfirm: ((Number) -> Unit)? = null

    private lateinit var mBinding: DialogLabMetricValueBinding

    /**
     * Integer and fraction parts of the current value, kept in step with the wheels; the fraction
     * counts tenths or hundredths depending on spec.decimals.
     */
    private var selectedInteger = 0
    private var selectedFraction = 0

    init {
        // Runs before onCreate, so both wheels open on this value; a null initial value falls back
        // to the spec default.
        applyValue(initialValue ?: spec.defaultValue)
    }

    override fun getImplLayoutId(): Int = R.layout.dialog_lab_metric_value

    override fun onCreate() {
        super.onCreate()
        // Drag is disabled both in the popup settings and on the container, so a swipe cannot
        // close the dialog.
        popupInfo?.enableDrag = false
        bottomPopupContainer.enableDrag(false)
        mBinding = DialogLabMetricValueBinding.bind(getPopupImplView())
        if (!title.isNullOrBlank()) mBinding.tvTitle.text = title
        setupWheels()
        mBinding.ivClose.setOnClickListener { dismiss() }
        mBinding.btnConfirm.setOnClickListener {
            onConfirm?.invoke(currentApiValue())
            dismiss()
        }
    }

    private fun applyValue(raw: Float) {
        val clamped = spec.clamp(raw)
        val scale = when (spec.decimals) {
            0 -> 1
            1 -> 10
            else -> 100
        }
        // Works in whole tenths or hundredths so that float digits do not leak into the wheels;
        // for example, 2.6 with two decimals becomes 260, which gives integer 2 and fraction 60.
        val scaled = (clamped * scale).roundToInt()
            .coerceIn((spec.min * scale).roundToInt(), (spec.max * scale).roundToInt())
        val intBase = when (spec.decimals) {
            0 -> 1
            1 -> 10
            else -> 100
        }
        selectedInteger = scaled / intBase
        selectedFraction = scaled % intBase
    }

    private fun setupWheels() {
        val hasDecimal = spec.decimals > 0
        mBinding.tvDot.visibility = if (hasDecimal) View.VISIBLE else View.GONE
        mBinding.wheelDecimal.visibility = if (hasDecimal) View.VISIBLE else View.GONE
        if (hasDecimal) {
            val density = resources.displayMetrics.density
            val width = ((if (spec.decimals >= 2) 40f else 28f) * density).toInt()
            val lp = mBinding.wheelDecimal.layoutParams
            lp.width = width
            mBinding.wheelDecimal.layoutParams = lp
        }

        // Lists every floor value from min to max; for a range of 0.5 to 8.0 the labels are 0
        // through 8.
        val integers = (minInteger()..maxInteger()).map { it.toString() }
        configureWheel(
            wheel = mBinding.wheelInteger,
            items = integers,
            defaultIndex = (selectedInteger - minInteger()).coerceIn(0, integers.lastIndex)
        ) {
            selectedInteger = minInteger() + it
            // The fraction range depends on the integer, so the fraction wheel is rebuilt after
            // every integer change.
            if (hasDecimal) syncFractionWheel()
        }
        if (hasDecimal) setupFractionWheel()
    }

    private fun setupFractionWheel() {
        val min = minFractionFor(selectedInteger)
        val max = maxFractionFor(selectedInteger)
        selectedFraction = selectedFraction.coerceIn(min, max)
        val fractions = fractionLabels(min, max)
        configureWheel(
            wheel = mBinding.wheelDecimal,
            items = fractions,
            defaultIndex = (selectedFraction - min).coerceIn(0, fractions.lastIndex)
        ) {
            // min is captured when the wheel is built, and the wheel is rebuilt whenever that
            // lower bound can change, so the index maps back to the right fraction.
            selectedFraction = min + it
        }
    }

    private fun syncFractionWheel() {
        setupFractionWheel()
    }

    private fun fractionLabels(minF: Int, maxF: Int): List<String> =
        (minF..maxF).map { f -> if (spec.decimals == 1) f.toString() else String.format(Locale.US, "%02d", f) }

    private fun configureWheel(
        wheel: WheelView,
        items: List<String>,
        defaultIndex: Int,
        onSelected: (Int) -> Unit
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
        // Keeps the index inside the list; an empty list yields index 0.
        wheel.currentItem = defaultIndex.coerceIn(0, (items.size - 1).coerceAtLeast(0))
        wheel.setOnItemSelectedListener { onSelected(it) }
    }

    private fun currentApiValue(): Number = when (spec.decimals) {
        0 -> selectedInteger
        // With one decimal, integer 5 and fraction 3 give 5.3; with two decimals, the same parts
        // give 5.03. Both results are Doubles.
        1 -> selectedInteger + selectedFraction / 10.0
        else -> selectedInteger + selectedFraction / 100.0
    }

    private fun minInteger(): Int = floor(spec.min.toDouble()).toInt()
    private fun maxInteger(): Int = floor(spec.max.toDouble()).toInt()

    // 小数位下限：仅当整数位处于最小值时受 spec.min 限制
    private fun minFractionFor(integer: Int): Int {
        if (spec.decimals == 0) return 0
        val base = if (spec.decimals == 1) 10 else 100
        val minScaled = (spec.min * base).roundToInt()
        // For example, a min of 0.5 with two decimals gives minScaled 50, so integer 0 offers only
        // fractions 50 to 99; every higher integer starts at 0.
        return if (integer <= minInteger()) minScaled % base else 0
    }

    // 小数位上限：仅当整数位处于最大值时受 spec.max 限制
    private fun maxFractionFor(integer: Int): Int {
        if (spec.decimals == 0) return 0
        val base = if (spec.decimals == 1) 10 else 100
        val maxScaled = (spec.max * base).roundToInt()
        // For example, a max of 8.0 with two decimals gives maxScaled 800 and 800 % 100 = 0, so
        // integer 8 offers only 00.
        return if (integer >= maxInteger()) maxScaled % base else base - 1
    }

    companion object {
        private const val VISIBLE_ITEM_COUNT = 5
        private const val LINE_SPACING_MULTIPLIER = 2.2f
    }
}
