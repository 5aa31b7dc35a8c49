/*
 * Shows one questionnaire sub-screen (birth year, height, weight or gender), picked by the
 * field-type extra, and returns the chosen value as an activity result. Callers build the launch
 * Intent with the companion builders, which only add optional initial values when they are usable.
 * initData reads those extras, filters out values it cannot use and adds the matching fragment.
 * The fragment then calls one of the host callbacks, which sets RESULT_OK with a single extra and
 * finishes. An unknown field type finishes without setting a result.
 */
package com.zalvavel.tangandiet.ui.main.recipe.family

import android.content.Context
import android.content.Intent

import com.zalvavel.tangandiet.R
import com.zalvavel.tangandiet.base.BaseActivity
import com.zalvavel.tangandiet.databinding.ActivityProfileHeightBinding
import com.zalvavel.tangandiet.ui.questionnaire.basic.BirthYearSelectionHost
import com.zalvavel.tangandiet.ui.questionnaire.basic.GenderSelectionHost
import com.zalvavel.tangandiet.ui.questionnaire.basic.HeightSelectionHost
import com.zalvavel.tangandiet.ui.questionnaire.basic.WeightSelectionHost
import com.zalvavel.tangandiet.ui.questionnaire.basic.fragment.BirthYearFragment
import com.zalvavel.tangandiet.ui.questionnaire.basic.fragment.GenderFragment
import com.zalvavel.tangandiet.ui.questionnaire.basic.fragment.HeightFragment
import com.zalvavel.tangandiet.ui.questionnaire.basic.fragment.WeightFragment

/**
 * 資料頁欄位選擇：沿用問卷子畫面，選好後以結果回傳。
 */
class FamilyMemberLocalPickerActivity : BaseActivity<ActivityProfileHeightBinding>(
    ActivityProfileHeightBinding::inflate
), BirthYearSelectionHost, HeightSelectionHost, WeightSelectionHost, GenderSelectionHost {

    /**
     * A missing extra becomes "", which falls to the else branch in initData and closes the
     * screen.
     */
    private val fieldType: String by lazy {
        intent.getStringExtra(EXTRA_FIELD_TYPE).orEmpty()
    }

    /**
     * Defaults to true when the launching Intent did not set the extra.
     */
    fun usesTaTitle(): Boolean = intent.getBooleanExtra(EXTRA_USE_TA_TITLE, true)

    override fun initData() {
        // After recreation the fragment is already restored, so it is kept rather than replaced by
        // a new one built from the initial extras.
        if (supportFragmentManager.findFragmentById(R.id.fragment_container) != null) return
        val frag = when (fieldType) {
            FIELD_BIRTH_YEAR -> BirthYearFragment.newInstance(
                intent.getIntExtra(EXTRA_INITIAL_YEAR, -1).takeIf { it >= 1900 }
            )
            FIELD_HEIGHT -> {
                // Zero or negative heights, including the -1 default, become null.
                val h = intent.getIntExtra(EXTRA_INITIAL_HEIGHT, -1).takeIf { it > 0 }
                HeightFragment.newInstance(h)
            }
            FIELD_WEIGHT -> {
                // NaN marks a missing extra. That value, and any weight of 0 or less, becomes
                // null.
                val w = intent.getFloatExtra(EXTRA_INITIAL_WEIGHT, Float.NaN)
                    .takeIf { !it.isNaN() && it > 0 }
                // 0 means no height is available for the BMI calculation.
                WeightFragment.newInstance(w, intent.getIntExtra(EXTRA_BMI_HEIGHT_CM, 0))
            }
            // Gives null when the builder left the gender out.
            FIELD_GENDER -> GenderFragment.newInstance(intent.getStringExtra(EXTRA_INITIAL_GENDER))
            else -> {
                // No setResult is called, so the caller receives the default canceled result.
                finish()
                return
            }
        }
        supportFragmentManager.beginTransaction()
            .replace(R.id.fragment_container, frag)
            .commit()
    }

    override fun initListener() = Unit

    override fun onBirthYearSelected(year: Int) {
        // Each callback returns exactly one extra, keyed by the EXTRA_YEAR, EXTRA_HEIGHT,
        // EXTRA_WEIGHT or EXTRA_GENDER constants, which the caller must read with the same key.
        setResult(RESULT_OK, Intent().putExtra(EXTRA_YEAR, year))
        finish()
    }

    override fun onHeightSelected(heightCm: Int) {
        setResult(RESULT_OK, Intent().putExtra(EXTRA_HEIGHT, heightCm))
        finish()
    }

    override fun onWeightSelected(weightKg: Float) {
        setResult(RESULT_OK, Intent().putExtra(EXTRA_WEIGHT, weightKg))
        finish()
    }

    override fun onGenderSelected(gender: String) {
        setResult(RESULT_OK, Intent().putExtra(EXTRA_GENDER, gender))
        finish()
    }

    companion object {
        /**
         * Keys for the launch extras, followed by the keys for the single value returned in the
         * result.
         */
        const val EXTRA_FIELD_TYPE = "extra_field_type"
        const val EXTRA_USE_TA_TITLE = "extra_use_ta_title"
        const val EXTRA_INITIAL_YEAR = "extra_initial_year"
        const val EXTRA_INITIAL_HEIGHT = "extra_initial_height"
        const val EXTRA_INITIAL_WEIGHT = "extra_initial_weight"
        const val EXTRA_INITIAL_GENDER = "extra_initial_gender"
        const val EXTRA_BMI_HEIGHT_CM = "extra_bmi_height_cm"
        const val EXTRA_YEAR = "extra_year"
        const val EXTRA_HEIGHT = "extra_height"
        const val EXTRA_WEIGHT = "extra_weight"
        const val EXTRA_GENDER = "extra_gender"

        /**
         * Allowed values for EXTRA_FIELD_TYPE. Any other value closes the screen at once.
         */
        const val FIELD_BIRTH_YEAR = "birth_year"
        const val FIELD_HEIGHT = "height"
        const val FIELD_WEIGHT = "weight"
        const val FIELD_GENDER = "gender"

        fun birthYearIntent(context: Context, initialYear: Int?, useTaTitle: Boolean = true): Intent =
            Intent(context, FamilyMemberLocalPickerActivity::class.java).apply {
                putExtra(EXTRA_FIELD_TYPE, FIELD_BIRTH_YEAR)
                putExtra(EXTRA_USE_TA_TITLE, useTaTitle)
                // A null year is left out, so the activity reads its -1 default and passes null to
                // the fragment.
                initialYear?.let { putExtra(EXTRA_INITIAL_YEAR, it) }
            }

        fun heightIntent(context: Context, initialHeight: Int?, useTaTitle: Boolean = true): Intent =
            Intent(context, FamilyMemberLocalPickerActivity::class.java).apply {
                putExtra(EXTRA_FIELD_TYPE, FIELD_HEIGHT)
                putExtra(EXTRA_USE_TA_TITLE, useTaTitle)
                initialHeight?.let { putExtra(EXTRA_INITIAL_HEIGHT, it) }
            }

        fun weightIntent(
            context: Context,
            initialWeight: Float?,
            useTaTitle: Boolean = true,
            heightCmForBmi: Int? = null
        ): Intent =
            Intent(context, FamilyMemberLocalPickerActivity::class.java).apply {
                putExtra(EXTRA_FIELD_TYPE, FIELD_WEIGHT)
                putExtra(EXTRA_USE_TA_TITLE, useTaTitle)
                // A null or non-positive height is stored as 0. For example, -5 becomes 0.
                putExtra(EXTRA_BMI_HEIGHT_CM, heightCmForBmi?.takeIf { it > 0 } ?: 0)
                // A null weight is left out, so the activity sees its NaN default.
                initialWeight?.let { putExtra(EXTRA_INITIAL_WEIGHT, it) }
            }

        fun genderIntent(context: Context, initialGender: String?, useTaTitle: Boolean = true): Intent =
            Intent(context, FamilyMemberLocalPickerActivity::class.java).apply {
                putExtra(EXTRA_FIELD_TYPE, FIELD_GENDER)
                putExtra(EXTRA_USE_TA_TITLE, useTaTitle)
                // A null or blank gender is left out instead of being sent as an empty initial
                // value.
                if (!initialGender.isNullOrBlank()) {
                    putExtra(EXTRA_INITIAL_GENDER, initialGender)
                }
            }
    }
}
