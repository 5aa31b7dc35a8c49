/*
 * Bottom-sheet weight picker. onCreate clamps the starting weight into whole and tenth parts,
 * builds two wheels whose listeners keep those parts current, and wires the close and save
 * buttons. Saving checks connectivity, needs the context to be a LifecycleOwner, and then submits
 * in that owner's lifecycleScope. isSubmitting blocks repeat taps and dims the button until the
 * request ends. On success the sheet dismisses first and then runs the callbacks, showing its own
 * follow-up only when onWeightFeedback is unset and feedback came back.
 */
package com.zalvavel.tangandiet.ui.main.recipe.dialog

import android.content.Context
import android.graphics.Typeface
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.contrarywind.view.WheelView
import com.hjq.toast.Toaster
import com.zalvavel.tangandiet.R
import com.zalvavel.tangandiet.databinding.DialogManualRecordWeightBinding
import com.zalvavel.tangandiet.models.me.WeightFeedback
import com.zalvavel.tangandiet.network.HttpErrorManager
import com.zalvavel.tangandiet.ui.dialog.AppBottomPopupView
import com.zalvavel.tangandiet.ui.main.record.BodyMetricsRepository
import com.zalvavel.tangandiet.ui.main.record.WeightSaveFollowUp
import com.zalvavel.tangandiet.ui.questionnaire.basic.adapter.StringWheelAdapter
import com.zalvavel.tangandiet.utils.NetworkUtils
import kotlinx.coroutines.launch
import kotlin.math.roundToInt

class ManualRecordWeightDialog(
    context: Context,
    private val initialWeightKg: Float,
    private val userId: String? = null,
) : AppBottomPopupView(context) {

    /**
     * Created once per dialog, and every submit goes through it.
     */
    private val repository = BodyMetricsRepository()
    /**
     * Whole-kilogram part, kept within MIN_INTEGER..MAX_INTEGER; with selectedDecimal it forms the
     * weight, e.g. 63 and 5 give 63.5 kg.
     */
    private var selectedInteger = DEFAULT_INTEGER
    private var selectedDecimal = DEFAULT_DECIMAL
    private var isSubmitting = false
    private lateinit var mBinding: DialogManualRecordWeightBinding

    /**
     * Receives the submitted weight and the server's measuredAt, and runs only after the sheet has
     * dismissed.
     */
    var onSave: ((weightKg: Float, measuredAt: String?) -> Unit)? = null
    /** 提交成功后的反馈；未设置时由本弹窗自行弹出后续提示 */
    var onWeightFeedback: ((WeightFeedback?, Boolean) -> Unit)? = null

    override fun getImplLayoutId(): Int = R.layout.dialog_manual_record_weight

    override fun onCreate() {
        super.onCreate()
        // Drag is turned off both on the popup info and on the container, so the sheet does not
        // move with a drag gesture.
        popupInfo?.enableDrag = false
        bottomPopupContainer.enableDrag(false)
        mBinding = DialogManualRecordWeightBinding.bind(popupImplView)
        // Must run before setupWeightWheels, which reads selectedInteger and selectedDecimal to
        // place the wheels.
        restoreWeight(initialWeightKg)
        setupWeightWheels()
        mBinding.ivClose.setOnClickListener { dismiss() }
        mBinding.btnSave.setOnClickListener { submitWeight() }
    }

    private fun submitWeight() {
        if (isSubmitting) return
        if (!NetworkUtils.isConnected()) {
            Toaster.showShort(R.string.server_connection_abnormal)
            return
        }
        // If the context is not a LifecycleOwner, this returns silently: nothing is submitted and
        // the button state is unchanged.
        val lifecycleOwner = context as? LifecycleOwner ?: return
        // The weight is read before launching, so turning the wheels during the request does not
        // change what is sent.
        val weightKg = currentWeightKg()
        isSubmitting = true
        updateSaveState()
        lifecycleOwner.lifecycleScope.launch {
            try {
                val response = repository.submitWeight(weightKg, userId)
                if (response != null && response.isSuccess) {
                    val data = response.data
                    val measuredAt = data?.measuredAt
                    val feedback = data?.weightFeedback
                    // Null data or a null flag both count as false.
                    val suggestRescueDay = data?.suggestRescueDay == true
                    dismissWith {
                        onWeightFeedback?.invoke(feedback, suggestRescueDay)
                        onSave?.invoke(weightKg, measuredAt)
                        // Feedback goes to the host when onWeightFeedback is set; otherwise it is
                        // shown here, and only if it is non-null.
                        if (onWeightFeedback == null && feedback != null) {
                            WeightSaveFollowUp.show(context, feedback, suggestRescueDay, userId)
                        }
                    }
                } else {
                    // A blank or missing server message falls back to the generic failure string.
                    val message = response?.message?.takeIf { it.isNotBlank() }
                        ?: context.getString(R.string.body_metrics_submit_failed)
                    Toaster.showShort(message)
                }
            } catch (e: Exception) {
                HttpErrorManager.dealHttpError(e)
            } finally {
                // Runs after success, failure and exceptions alike, so the button is re-enabled in
                // every case.
                isSubmitting = false
                updateSaveState()
            }
        }
    }

    private fun updateSaveState() {
        mBinding.btnSave.isEnabled = !isSubmitting
        mBinding.btnSave.alpha = if (isSubmitting) 0.3f else 1f
    }

    private fun restoreWeight(weightKg: Float) {
        // Clamps the weight to 20.0..200.9, e.g. 250 becomes 200.9 and 15 becomes 20.0.
        val safeWeight = weightKg.coerceIn(MIN_INTEGER.toFloat(), (MAX_INTEGER + 0.9f))
        selectedInteger = safeWeight.toInt().coerceIn(MIN_INTEGER, MAX_INTEGER)
        // Tenths are rounded and then capped at 9, so 63.97 gives 63 and 9 (63.9) rather than
        // rolling over to 64.0.
        selectedDecimal = ((safeWeight - selectedInteger) * 10f)
            .roundToInt()
            .coerceIn(0, 9)
    }

    private fun setupWeightWheels() {
        val integerItems = (MIN_INTEGER..MAX_INTEGER).map { it.toString() }
        val decimalItems = (0..9).map { it.toString() }
        // The wheel index is offset from MIN_INTEGER, e.g. 63 sits at index 43.
        val integerPosition = (selectedInteger - MIN_INTEGER).coerceAtLeast(0)
        configureWheel(mBinding.wheelInteger, integerItems, integerPosition) { position ->
            selectedInteger = MIN_INTEGER + position
        }
        configureWheel(mBinding.wheelDecimal, decimalItems, selectedDecimal) { position ->
            selectedDecimal = position
        }
    }

    private fun configureWheel(
        wheel: WheelView,
        items: List<String>,
        defaultIndex: Int,
        onItemSelected: (Int) -> Unit,
    ) {
        wheel.adapter = StringWheelAdapter(items)
        wheel.setItemsVisibleCount(VISIBLE_ITEM_COUNT)
        wheel.setCyclic(false)
        wheel.setAlphaGradient(true)
        wheel.setTextSize(20f)
        wheel.setLineSpacingMultiplier(LINE_SPACING_MULTIPLIER)
        wheel.setDividerColor(ContextCompat.getColor(wheel.context, android.R.color.transparent))
        wheel.setDividerType(WheelView.DividerType.FILL)
        wheel.setTextColorCenter(
            ContextCompat.getColor(wheel.context, R.color.questionnaire_picker_normal)
        )
        wheel.setTypeface(Typeface.DEFAULT_BOLD)
        // The start position is set before the listener is attached.
        wheel.setCurrentItem(defaultIndex)
        wheel.setOnItemSelectedListener { index -> onItemSelected(index) }
    }

    /**
     * Float sum, so the result is approximate, e.g. 72 + 3/10f gives about 72.3.
     */
    private fun currentWeightKg(): Float = selectedInteger + selectedDecimal / 10f

    companion object {
        private const val MIN_INTEGER = 20
        private const val MAX_INTEGER = 200
        private const val DEFAULT_INTEGER = 63
        private const val DEFAULT_DECIMAL = 0
        private const val VISIBLE_ITEM_COUNT = 5
        private const val LINE_SPACING_MULTIPLIER = 2.2f
    }
}
