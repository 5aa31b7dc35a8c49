/*
 * Drives a centered measuring popup fed by the host: updateWeight shows live readings until
 * markLocked freezes a final ScaleMeasureResult, and only then can the confirm button be enabled.
 * submit posts that result through BodyMetricsRepository in the lifecycleScope of the dialog's
 * context, and on success closes the popup before passing the feedback to the setOnConfirm
 * listener. All views are refreshed by render, which reads lockedResult, shownWeightKg and
 * isSubmitting, so every change to these is followed by a render call.
 */
package com.zalvavel.tangandiet.ui.ble

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.hjq.toast.Toaster
import com.lxj.xpopup.core.CenterPopupView
import com.zalvavel.tangandiet.R
import com.zalvavel.tangandiet.databinding.DialogScaleWeightRecordBinding
import com.zalvavel.tangandiet.models.me.WeightFeedback
import com.zalvavel.tangandiet.network.HttpErrorManager
import com.zalvavel.tangandiet.ui.main.record.BodyMetricsRepository
import kotlinx.coroutines.launch
import java.util.Locale

/**
 * 体脂秤测量弹窗：测量中实时显示体重；锁定后可保存，保存即提交整份体成分数据
 * （[ScaleMeasureResult.toBodyMetricsRequest]），成功后把接口的体重反馈交给 [setOnConfirm] 的回调。
 */
class ScaleWeightRecordDialog(
    context: Context,
    private val userId: String? = null,
) : CenterPopupView(context) {

    private val repository = BodyMetricsRepository()
    /**
     * Null until onCreate binds the layout; render does nothing before that, and state set by
     * earlier updateWeight or markLocked calls appears with the render at the end of onCreate.
     */
    private var binding: DialogScaleWeightRecordBinding? = null
    private var lockedResult: ScaleMeasureResult? = null
    private var shownWeightKg: Float? = null
    private var isSubmitting = false
    private var onConfirm: ((WeightFeedback?, Boolean) -> Unit)? = null

    override fun getImplLayoutId(): Int = R.layout.dialog_scale_weight_record

    /** [listener] gets the saved record's weight feedback and whether a rescue day is suggested. */
    fun setOnConfirm(listener: (feedback: WeightFeedback?, suggestRescueDay: Boolean) -> Unit) {
        onConfirm = listener
    }

    override fun onCreate() {
        super.onCreate()
        binding = DialogScaleWeightRecordBinding.bind(popupImplView).also { b ->
            b.btnCancel.setOnClickListener { dismiss() }
            b.btnConfirm.setOnClickListener { submit() }
        }
        render()
    }

    /** A live reading; [stable] marks a settled value that is not yet the locked result. */
    fun updateWeight(weightKg: Float, stable: Boolean) {
        // Once locked, later readings are dropped so the displayed weight stays the locked one.
        if (lockedResult != null) return
        shownWeightKg = weightKg
        render()
    }

    fun markLocked(result: ScaleMeasureResult) {
        lockedResult = result
        shownWeightKg = result.weightKg
        render()
    }

    private fun render() {
        val b = binding ?: return
        val locked = lockedResult != null
        b.tvMeasuringTitle.setText(
            if (locked) R.string.scale_weight_locked_title else R.string.scale_weight_measuring_title
        )
        // Locale.US keeps a dot as the decimal separator, e.g. 62.34 shows "62.3"; with no reading
        // yet the text is "--".
        b.tvWeightValue.text = shownWeightKg?.let { String.format(Locale.US, "%.1f", it) } ?: "--"
        // Saving waits for the locked result and for any running request.
        b.btnConfirm.isEnabled = locked && !isSubmitting
        b.btnConfirm.alpha = if (b.btnConfirm.isEnabled) 1f else 0.3f
    }

    private fun submit() {
        val result = lockedResult ?: return
        if (isSubmitting) return
        // The request needs the context's lifecycleScope, so if the context is not a
        // LifecycleOwner the tap does nothing.
        val lifecycleOwner = context as? LifecycleOwner ?: return
        // Set before launching so a second tap during the request is rejected both by the disabled
        // button and by the check above.
        isSubmitting = true
        render()
        lifecycleOwner.lifecycleScope.launch {
            try {
                val response = repository.submitBodyMetrics(result.toBodyMetricsRequest(userId))
                if (response != null && response.isSuccess) {
                    val data = response.data
                    val feedback = data?.weightFeedback
                    // Missing data counts as no suggestion.
                    val suggestRescueDay = data?.suggestRescueDay == true
                    // The listener runs after the popup has been dismissed.
                    dismissWith { onConfirm?.invoke(feedback, suggestRescueDay) }
                } else {
                    Toaster.showShort(
                        response?.message?.takeIf { it.isNotBlank() }
                            ?: context.getString(R.string.body_metrics_submit_failed)
                    )
                }
            } catch (e: Exception) {
                HttpErrorManager.dealHttpError(e)
            } finally {
                // Runs after success, failure and exception alike, so the button is enabled again
                // for another try.
                isSubmitting = false
                render()
            }
        }
    }
}
