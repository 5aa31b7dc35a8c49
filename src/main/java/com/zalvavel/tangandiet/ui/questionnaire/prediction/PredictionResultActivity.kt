/*
 * Shows a weight prediction result and decides where the user goes next. The prediction comes from
 * intent extras written by createIntent, or else from BasicQuestionnaireData.lastWeightPrediction.
 * PredictionResultProvider.fromApi turns that prediction into a PredictionResult, and bindResult
 * fills the weight, BMI, day, date and change-label views from it. The forOtherMember flag selects
 * the wording through PredictionCopy. The back icon, the bottom button and system back all end in
 * finishAfterUpdate. The one info popup that can be open is kept in tipPopup until it is replaced
 * or the activity is destroyed.
 */
package com.zalvavel.tangandiet.ui.questionnaire.prediction

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.PopupWindow
import androidx.activity.OnBackPressedCallback
import com.zalvavel.tangandiet.R
import com.zalvavel.tangandiet.base.BaseActivity
import com.zalvavel.tangandiet.databinding.ActivityPredictionResultBinding
import com.zalvavel.tangandiet.models.record.WeightPrediction21d
import com.zalvavel.tangandiet.ui.main.MainActivity
import com.zalvavel.tangandiet.ui.questionnaire.basic.BasicQuestionnaireData
import com.zalvavel.tangandiet.ui.questionnaire.metabolism.MetabolismQuestionInfoTip
import java.util.Locale

/**
 * 体重预测结果页
 */
class PredictionResultActivity :
    BaseActivity<ActivityPredictionResultBinding>(ActivityPredictionResultBinding::inflate) {

    /**
     * Read from the intent on every access. It is false when the extra is absent.
     */
    private val navigateRecipeHome: Boolean
        get() = intent.getBooleanExtra(EXTRA_NAVIGATE_RECIPE_HOME, false)

    private val forOtherMember: Boolean
        get() = intent.getBooleanExtra(EXTRA_FOR_OTHER_MEMBER, false)

    /**
     * Holds the popup most recently shown by the BMI info tip. A new popup dismisses and replaces
     * it, and onDestroy dismisses whatever is left.
     */
    private var tipPopup: PopupWindow? = null

    override fun initData() {
        mBinding.clTitle.tvBarTitle.visibility = View.GONE
        mBinding.viewDaysDashLeft.applyPredictionResultDash()
        mBinding.viewDaysDashRight.applyPredictionResultDash()
        // Runs before the bind steps, because bindLatestApiData and the default height, age and
        // gender of fromApi read BasicQuestionnaireData.
        BasicQuestionnaireData.hydrateFromLocal()
        applyPossessiveCopy()
        bindWhyLineReferenceTip()
        bindLatestApiData()
    }

    /** 按是否为他人填写切换文案 */
    private fun applyPossessiveCopy() {
        mBinding.tvTitle.text =
            PredictionCopy.string(this, R.string.prediction_result_title, forOtherMember)
        mBinding.tvWhyLine3.text =
            PredictionCopy.string(this, R.string.prediction_result_why_line_3, forOtherMember)
    }

    override fun initListener() {
        mBinding.clTitle.ivBack.setOnClickListener { finishAfterUpdate() }
        mBinding.tvBottom.setOnClickListener { finishAfterUpdate() }
        // The callback is tied to this activity's lifecycle and is created enabled. System back
        // therefore leaves through the same path as the two buttons instead of the default finish.
        onBackPressedDispatcher.addCallback(
            this,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    finishAfterUpdate()
                }
            }
        )
    }

    /**
     * When the intent asked for it, the recipe home screen is started first and then this screen
     * is finished. Otherwise the screen just finishes.
     */
    private fun finishAfterUpdate() {
        if (navigateRecipeHome) {
            startActivity(MainActivity.createRecipeHomeIntent(this))
        }
        finish()
    }

    /**
     * Dismisses an open tip popup so it does not stay shown after the activity is gone. Clearing
     * the field drops the reference.
     */
    override fun onDestroy() {
        tipPopup?.dismiss()
        tipPopup = null
        super.onDestroy()
    }

    private fun bindWhyLineReferenceTip() {
        val text = PredictionCopy.string(this, R.string.prediction_result_why_line_1, forOtherMember)
        val marker = getString(R.string.prediction_result_bmi_reference_marker)
        // The icon goes right after the marker, or at the end of the text if the marker is
        // missing. For example, a marker of length 3 found at index 3 gives 6. The callback closes
        // any earlier popup before storing the new one, so at most one is tracked.
        val start = text.indexOf(marker).takeIf { it >= 0 }?.plus(marker.length) ?: text.length
        MetabolismQuestionInfoTip.bind(
            titleView = mBinding.tvWhyLine1,
            anchorView = mBinding.vWhyLine1InfoAnchor,
            title = text,
            tipText = getString(R.string.questionnaire_bmi_reference_tip),
            iconInsertIndex = start,
            iconSizeRes = R.dimen.metabolism_title_info_icon_size,
            iconRes = R.mipmap.icon_xy
        ) { popup -> tipPopup?.dismiss(); tipPopup = popup }
    }

    private fun bindLatestApiData() {
        // Intent extras take priority over the stored prediction. If neither exists, the method
        // returns and the views keep their layout defaults.
        val data = intentWeightPrediction() ?: BasicQuestionnaireData.lastWeightPrediction ?: return
        bindApiData(data)
    }

    private fun intentWeightPrediction(): WeightPrediction21d? {
        // The initial-weight extra is only written when createIntent got data, so its absence
        // means there is no prediction in the intent. Missing BMI extras come back as NaN and are
        // mapped to null, which lets the provider compute BMI from height. A missing cycle number
        // defaults to 1.
        if (!intent.hasExtra(EXTRA_INITIAL_WEIGHT_KG)) return null
        return WeightPrediction21d(
            initialWeightKg = intent.getFloatExtra(EXTRA_INITIAL_WEIGHT_KG, 0f),
            targetWeightKg = intent.getFloatExtra(EXTRA_TARGET_WEIGHT_KG, 0f),
            initialBmi = intent.getFloatExtra(EXTRA_INITIAL_BMI, Float.NaN).takeUnless { it.isNaN() },
            targetBmi = intent.getFloatExtra(EXTRA_TARGET_BMI, Float.NaN).takeUnless { it.isNaN() },
            direction = intent.getStringExtra(EXTRA_DIRECTION),
            cycleNumber = intent.getIntExtra(EXTRA_CYCLE_NUMBER, 1),
            cycleEndDate = intent.getStringExtra(EXTRA_CYCLE_END_DATE)
        )
    }

    private fun bindApiData(data: WeightPrediction21d) {
        bindResult(PredictionResultProvider.fromApi(data))
    }

    private fun bindResult(result: PredictionResult) {
        mBinding.tvCurrentWeight.text = formatWeightWithUnit(result.currentWeightKg)
        mBinding.tvPredictedWeightHighlight.text = formatWeightWithUnit(result.predictedWeightKg)
        mBinding.tvDaysValue.text = result.days.toString()
        mBinding.tvTargetDate.text = result.targetDate.orEmpty()
        mBinding.tvCurrentBmi.text = formatBmi(result.currentBmi)
        mBinding.tvPredictedBmi.text = formatBmi(result.predictedBmi)

        val direction = result.direction.orEmpty()
        // A direction containing 保持 means keep. Otherwise it counts as gain if the direction
        // contains 增 or the predicted weight is above the current one, and anything else counts as
        // a drop. Example: direction null, current 70, predicted 65.8 gives the drop labels.
        val isKeep = direction.contains("保持")

        val isGain = !isKeep && (
                direction.contains("增") ||
                        result.predictedWeightKg > result.currentWeightKg
                )

        mBinding.tvWeightChangeLabel.text = when {
            isKeep -> getString(R.string.prediction_result_weight_keep)
            isGain -> getString(R.string.prediction_result_weight_rise)
            else -> getString(R.string.prediction_result_weight_drop)
        }

        mBinding.tvBmiChangeLabel.text = when {
            isKeep -> getString(R.string.prediction_result_bmi_keep)
            isGain -> getString(R.string.prediction_result_bmi_rise)
            else -> getString(R.string.prediction_result_bmi_drop)
        }
    }

    private fun formatWeight(weightKg: Float): String = formatDecimal(weightKg)

    private fun formatWeightWithUnit(weightKg: Float): String =
        "${formatWeight(weightKg)} ${getString(R.string.prediction_result_weight_unit)}"

    private fun formatBmi(bmi: Float): String = formatDecimal(bmi)

    /**
     * Whole values print without decimals, so 70 shows "70". Other values are formatted to two
     * places in the default locale, then trailing zeros and a trailing dot or comma are removed,
     * so 65.8 becomes "65.80" and then "65.8".
     */
    private fun formatDecimal(value: Float): String {
        val rounded = value
        if (rounded % 1f == 0f) {
            return rounded.toInt().toString()
        }
        return String.format(Locale.getDefault(), "%.2f", rounded).trimEnd('0').trimEnd('.', ',')
    }

    companion object {
        private const val EXTRA_FOR_OTHER_MEMBER = "extra_for_other_member"
        private const val EXTRA_NAVIGATE_RECIPE_HOME = "extra_navigate_recipe_home"
        private const val EXTRA_INITIAL_WEIGHT_KG = "extra_initial_weight_kg"
        private const val EXTRA_TARGET_WEIGHT_KG = "extra_target_weight_kg"
        private const val EXTRA_INITIAL_BMI = "extra_initial_bmi"
        private const val EXTRA_TARGET_BMI = "extra_target_bmi"
        private const val EXTRA_DIRECTION = "extra_direction"
        private const val EXTRA_CYCLE_NUMBER = "extra_cycle_number"
        private const val EXTRA_CYCLE_END_DATE = "extra_cycle_end_date"

        /**
         * A BMI extra is written only when it is non-null, so the NaN default on read marks it as
         * absent. When data is null, no weight extras are written and the activity falls back to
         * the stored prediction.
         */
        fun createIntent(
            context: Context,
            data: WeightPrediction21d? = null,
            navigateRecipeHome: Boolean = false,
            forOtherMember: Boolean = false
        ): Intent {
            return Intent(context, PredictionResultActivity::class.java).apply {
                putExtra(EXTRA_NAVIGATE_RECIPE_HOME, navigateRecipeHome)
                putExtra(EXTRA_FOR_OTHER_MEMBER, forOtherMember)
                data?.let {
                    putExtra(EXTRA_INITIAL_WEIGHT_KG, it.initialWeightKg)
                    putExtra(EXTRA_TARGET_WEIGHT_KG, it.targetWeightKg)
                    it.initialBmi?.let { bmi -> putExtra(EXTRA_INITIAL_BMI, bmi) }
                    it.targetBmi?.let { bmi -> putExtra(EXTRA_TARGET_BMI, bmi) }
                    putExtra(EXTRA_DIRECTION, it.direction)
                    putExtra(EXTRA_CYCLE_NUMBER, it.cycleNumber)
                    putExtra(EXTRA_CYCLE_END_DATE, it.cycleEndDate)
                }
            }
        }
    }
}
