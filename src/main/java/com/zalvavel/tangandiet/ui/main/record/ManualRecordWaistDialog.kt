/*
 * A bottom popup for picking a waist value with two wheels, an integer part from MIN_INTEGER to
 * MAX_INTEGER and one decimal digit from 0 to 9, and saving only that field to the profile.
 * onCreate binds the layout, clamps the initial value into selectedInteger and selectedDecimal,
 * then builds the wheels, whose listeners write those two fields back. submitWaist reads them
 * through currentWaistCm and sends one update request in the lifecycle scope of the host context.
 * isSubmitting is shared with updateSaveState so the save button stays disabled while a request is
 * running.
 */
package com.zalvavel.tangandiet.ui.main.record

import android.content.Context
import android.graphics.Typeface
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.contrarywind.listener.OnItemSelectedListener
import com.contrarywind.view.WheelView
import com.hjq.toast.Toaster
import com.zalvavel.tangandiet.R
import com.zalvavel.tangandiet.databinding.DialogManualRecordWaistBinding
import com.zalvavel.tangandiet.models.profile.UpdateProfileRequest
import com.zalvavel.tangandiet.network.HttpErrorManager
import com.zalvavel.tangandiet.ui.dialog.AppBottomPopupView
import com.zalvavel.tangandiet.ui.main.mine.ProfileRepository
import com.zalvavel.tangandiet.ui.questionnaire.basic.adapter.StringWheelAdapter
import com.zalvavel.tangandiet.utils.NetworkUtils
import kotlinx.coroutines.launch
import kotlin.math.roundToInt

/**
 * 手动记录腰围弹窗
 *
 * 作用：
 * 1. 使用整数/一位小数滚轮选择腰围，拖动停止后即可生效
 * 2. 保存只提交腰围字段
 */
class ManualRecordWaistDialog(
    context: Context,
    private val initialWaistCm: Float,
) : AppBottomPopupView(context) {
    companion object {
        // 使用属性：腰围滚轮默认整数。
        private const val DEFAULT_INTEGER = 70

        // 使用属性：腰围滚轮默认小数。
        private const val DEFAULT_DECIMAL = 0

        // 使用属性：滚轮可见条目数。
        private const val VISIBLE_ITEM_COUNT = 5

        // 使用属性：腰围允许输入的最小整数。
        private const val MIN_INTEGER = 50

        // 使用属性：腰围允许输入的最大整数。
        private const val MAX_INTEGER = 150

        // 使用属性：滚轮行间距倍数。
        private const val LINE_SPACING_MULTIPLIER = 2.2f
    }

    private val repository = ProfileRepository()
    private lateinit var mBinding: DialogManualRecordWaistBinding
    private var selectedInteger = DEFAULT_INTEGER
    private var selectedDecimal = DEFAULT_DECIMAL
    /**
     * Set before the coroutine starts and cleared only in finally, so it resets after success,
     * failure or an exception, and a second tap meanwhile returns at once.
     */
    private var isSubmitting = false

    // 使用属性：保存成功后回调本地腰围值。
    var onSave: ((Float) -> Unit)? = null

    override fun getImplLayoutId(): Int = R.layout.dialog_manual_record_waist

    override fun onCreate() {
        super.onCreate()
        popupInfo?.enableDrag = false
        bottomPopupContainer.enableDrag(false)
        val binding = DialogManualRecordWaistBinding.bind(getPopupImplView())
        mBinding = binding
        // Must run before setupWaistWheels, because the wheels take their starting indices from
        // the values this sets.
        restoreWaist(initialWaistCm)
        setupWaistWheels()

        binding.ivClose.setOnClickListener { dismiss() }
        binding.btnSave.setOnClickListener { submitWaist() }
    }

    /**
     * 提交腰围至服务端，成功后回传本地值。
     */
    private fun submitWaist() {
        if (isSubmitting) return
        if (!NetworkUtils.isConnected()) {
            Toaster.showShort(R.string.server_connection_abnormal)
            return
        }
        // When the context is not a LifecycleOwner, the method returns with no toast and no
        // request, and isSubmitting stays false.
        val lifecycleOwner = context as? LifecycleOwner ?: return
        // The value is read before launching, so wheel moves during the request do not change what
        // is sent or passed to onSave.
        val waist = currentWaistCm()
        isSubmitting = true
        updateSaveState()
        lifecycleOwner.lifecycleScope.launch {
            try {
                val response = repository.updateProfile(
                    UpdateProfileRequest(waistCm = waist),
                )
                // A null response and isSuccess false both go to the else branch, the dialog stays
                // open and onSave is not called.
                if (response?.isSuccess == true) {
                    // 使用属性：先关闭弹窗再回调。
                    dismissWith { onSave?.invoke(waist) }
                } else {
                    // A blank or missing server message falls back to the generic submit-failed
                    // string.
                    Toaster.showShort(
                        response?.message?.takeIf { it.isNotBlank() }
                            ?: context.getString(R.string.body_metrics_submit_failed),
                    )
                }
            } catch (error: Exception) {
                // Network and parse exceptions are handed to HttpErrorManager and the dialog stays
                // open for a retry.
                HttpErrorManager.dealHttpError(error)
            } finally {
                isSubmitting = false
                updateSaveState()
            }
        }
    }

    /**
     * 根据提交状态同步保存按钮禁用态。
     */
    private fun updateSaveState() {
        mBinding.btnSave.isEnabled = !isSubmitting
        mBinding.btnSave.alpha = if (isSubmitting) 0.3f else 1f
    }

    /**
     * 使用属性：把历史腰围换成滚轮整数和一位小数。
     */
    private fun restoreWaist(waistCm: Float) {
        // Out-of-range input is clamped first: 47.3 becomes 50.0 and 160 becomes 150.9. The upper
        // bound uses +0.9 so that the top integer can still carry a decimal.
        val safeWaist = waistCm.coerceIn(MIN_INTEGER.toFloat(), MAX_INTEGER + 0.9f)
        selectedInteger = safeWaist.toInt().coerceIn(MIN_INTEGER, MAX_INTEGER)
        // The remainder is rounded to tenths: 72.46 gives 4.6, which rounds to 5, so the result is
        // 72.5. 72.96 would round to 10, which the clamp cuts to 9, so it shows 72.9 instead of
        // carrying over to 73.0.
        selectedDecimal = ((safeWaist - selectedInteger) * 10f).roundToInt().coerceIn(0, 9)
    }

    /**
     * 使用属性：初始化腰围整数和一位小数两个滚轮。
     */
    private fun setupWaistWheels() {
        val integerItems = (MIN_INTEGER..MAX_INTEGER).map { it.toString() }
        val decimalItems = (0..9).map { it.toString() }
        // The wheel index is offset by the first integer; for example, 72 maps to index 22.
        val initialIntegerIndex = (selectedInteger - MIN_INTEGER).coerceAtLeast(0)
        // The listener reverses that offset, so index 22 becomes 72 again.
        configureWheel(mBinding.wheelInteger, integerItems, initialIntegerIndex) { selectedInteger = it + MIN_INTEGER }
        configureWheel(mBinding.wheelDecimal, decimalItems, selectedDecimal) { selectedDecimal = it }
    }

    /**
     * 使用属性：统一设置滚轮样式。
     */
    private fun configureWheel(
        wheel: WheelView,
        items: List<String>,
        defaultIndex: Int,
        onSelected: (Int) -> Unit,
    ) {
        wheel.setAdapter(StringWheelAdapter(items))
        wheel.setItemsVisibleCount(VISIBLE_ITEM_COUNT)
        wheel.setCyclic(false)
        wheel.setAlphaGradient(true)
        wheel.setTextSize(20f)
        wheel.setLineSpacingMultiplier(LINE_SPACING_MULTIPLIER)
        wheel.setDividerColor(ContextCompat.getColor(wheel.context, android.R.color.transparent))
        wheel.setDividerType(WheelView.DividerType.FILL)
        wheel.setTextColorCenter(
            ContextCompat.getColor(wheel.context, R.color.questionnaire_picker_normal),
        )
        wheel.setTypeface(Typeface.DEFAULT_BOLD)
        // The restored index is applied before the listener is attached. Until the user scrolls,
        // the fields keep the values from restoreWaist.
        wheel.currentItem = defaultIndex
        wheel.setOnItemSelectedListener(OnItemSelectedListener { index -> onSelected(index) })
    }

    /**
     * 使用属性：返回滚轮组合后的腰围值，保留一位小数。
     */
    private fun currentWaistCm(): Float = selectedInteger + selectedDecimal / 10f
}
