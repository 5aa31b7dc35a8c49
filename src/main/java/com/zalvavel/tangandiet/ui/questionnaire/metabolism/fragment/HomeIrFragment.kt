/*
 * Collects fasting glucose and fasting insulin for the HOMA-IR step, and works either as a
 * questionnaire page or as a selection screen, depending on which interface the host activity
 * implements. Glucose is picked from a wheel dialog whose range and format come from the selected
 * glucose unit, while insulin is typed into a text field. The fields glucoseUnit, insulinUnit and
 * selectedGlucose are shared state that every display and validation helper reads. initData
 * restores any pending values from MetabolismResultStore before syncing the UI. Confirming builds
 * a LabMetricsRequest and either hands it to a HomaIrSelectionHost or stores it, submits the
 * questionnaire and then moves to the next page.
 */
package com.zalvavel.tangandiet.ui.questionnaire.metabolism.fragment

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.PopupWindow
import com.hjq.toast.Toaster
import com.lxj.xpopup.XPopup
import com.zalvavel.tangandiet.R
import com.zalvavel.tangandiet.base.BaseFragment
import com.zalvavel.tangandiet.databinding.FragmentHomeIrBinding
import com.zalvavel.tangandiet.manager.UmengEventTracker
import com.zalvavel.tangandiet.models.metabolism.LabMetricsRequest
import com.zalvavel.tangandiet.ui.main.record.lab.LabMetricValuePickerDialog
import com.zalvavel.tangandiet.ui.main.record.lab.LabMetricWheelSpec
import com.zalvavel.tangandiet.ui.questionnaire.basic.BasicQuestionnaireNavigator
import com.zalvavel.tangandiet.ui.questionnaire.metabolism.HomaIrSelectionHost
import com.zalvavel.tangandiet.ui.questionnaire.metabolism.HomaIrWheelSpec
import com.zalvavel.tangandiet.ui.questionnaire.metabolism.MetabolismActivity
import com.zalvavel.tangandiet.ui.questionnaire.metabolism.MetabolismResultStore
import com.zalvavel.tangandiet.ui.welcome.WelcomeBubbleTipPopup
import java.util.Locale

/**
 * HOMA-IR 指标填写页。
 */
class HomeIrFragment : BaseFragment<FragmentHomeIrBinding>(FragmentHomeIrBinding::inflate) {

    private enum class GlucoseUnit { MMOL, MGDL }
    private enum class InsulinUnit { UIU, PMOL }

    private var tipPopup: PopupWindow? = null
    private var glucoseUnit: GlucoseUnit = GlucoseUnit.MMOL
    private var insulinUnit: InsulinUnit = InsulinUnit.UIU
    /**
     * Null means no glucose is chosen yet; otherwise it holds an Int or a Float, depending on the
     * wheel spec's decimals (see toWheelNumber).
     */
    private var selectedGlucose: Number? = null

    /**
     * When true, the fragment acts as a standalone picker: the button reads "confirm", and skip
     * finishes the activity instead of advancing.
     */
    private val isMineHost: Boolean
        get() = activity is HomaIrSelectionHost

    override fun initData() {
        mBinding.clTitle.tvBarTitle.text = getString(R.string.homa_ir_title)
        mBinding.clTitle.ivBarInfo.visibility = View.VISIBLE
        if (isMineHost) {
            mBinding.btnNext.setText(R.string.profile_confirm)
        }

        // Restore runs first so that the unit radios, glucose display and button state below
        // reflect the restored units and values.
        restoreLabMetricsIfNeeded()
        updateGlucoseUnitSelection()
        updateInsulinUnitSelection()
        bindGlucoseDisplay()
        updateNextButtonState()
    }

    override fun initListener() {
        mBinding.etInsulin.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
            override fun afterTextChanged(s: Editable?) {
                updateNextButtonState()
            }
        })

        mBinding.layoutPickGlucose.setOnClickListener { showGlucosePicker() }

        mBinding.layoutUnitMmol.setOnClickListener {
            if (glucoseUnit != GlucoseUnit.MMOL) {
                glucoseUnit = GlucoseUnit.MMOL
                // The wheel value belongs to the old unit's range and is not converted, so it is
                // cleared and must be picked again.
                selectedGlucose = null
                updateGlucoseUnitSelection()
                bindGlucoseDisplay()
                updateNextButtonState()
            }
        }
        mBinding.layoutUnitMgdl.setOnClickListener {
            if (glucoseUnit != GlucoseUnit.MGDL) {
                glucoseUnit = GlucoseUnit.MGDL
                selectedGlucose = null
                updateGlucoseUnitSelection()
                bindGlucoseDisplay()
                updateNextButtonState()
            }
        }
        mBinding.layoutUnitUiu.setOnClickListener {
            if (insulinUnit != InsulinUnit.UIU) {
                insulinUnit = InsulinUnit.UIU
                // Typed insulin is cleared rather than converted; setText also fires the text
                // watcher, which re-evaluates the button.
                mBinding.etInsulin.setText("")
                updateInsulinUnitSelection()
                updateNextButtonState()
            }
        }
        mBinding.layoutUnitPmol.setOnClickListener {
            if (insulinUnit != InsulinUnit.PMOL) {
                insulinUnit = InsulinUnit.PMOL
                mBinding.etInsulin.setText("")
                updateInsulinUnitSelection()
                updateNextButtonState()
            }
        }

        mBinding.clTitle.ivBarInfo.setOnClickListener {
            tipPopup?.dismiss()
            // Any open bubble is dismissed first, so at most one tip popup exists at a time.
            tipPopup = WelcomeBubbleTipPopup.show(
                mBinding.clTitle.ivBarInfo,
                getString(R.string.homa_ir_reference_tip),
            )
        }
        mBinding.clTitle.ivBack.setOnClickListener {
            tipPopup?.dismiss()
            // HomaIrSelectionHost is checked first, so an activity implementing both interfaces is
            // finished rather than navigated back.
            if (activity is HomaIrSelectionHost) {
                activity?.finish()
            } else if (activity is BasicQuestionnaireNavigator) {
                (activity as BasicQuestionnaireNavigator).goPreviousPage()
            }
        }
        mBinding.tvSkip.setOnClickListener {
            tipPopup?.dismiss()
            UmengEventTracker.track("event_27", "entrance" to "HOMA-IR填写页")
            if (isMineHost) {
                activity?.finish()
            } else {
                // Clears previously stored values so that skipping does not submit stale lab
                // metrics.
                MetabolismResultStore.pendingLabMetrics = null
                submitQuestionnaireAndContinue()
            }
        }
        mBinding.btnNext.setOnClickListener {
            tipPopup?.dismiss()
            UmengEventTracker.track("event_28", "entrance" to "HOMA-IR填写页")
            confirmLabMetrics()
        }
    }

    override fun onDestroyView() {
        // Dismissed here so the popup does not outlive the view it is anchored to.
        tipPopup?.dismiss()
        tipPopup = null
        super.onDestroyView()
    }

    private fun glucoseSpec(): LabMetricWheelSpec = HomaIrWheelSpec.glucose(
        glucoseUnit == GlucoseUnit.MMOL,
    )

    private fun showGlucosePicker() {
        val act = activity ?: return
        // The current selection is passed as the wheel's starting value, or null when nothing has
        // been chosen.
        val dialog = LabMetricValuePickerDialog(
            act,
            glucoseSpec(),
            selectedGlucose?.toFloat(),
            getString(R.string.homa_fasting_glucose),
        ).apply {
            onConfirm = { value ->
                selectedGlucose = value
                bindGlucoseDisplay()
                updateNextButtonState()
            }
        }
        XPopup.Builder(act).enableDrag(false).asCustom(dialog).show()
    }

    private fun bindGlucoseDisplay() {
        val g = selectedGlucose
        val spec = glucoseSpec()
        if (g == null) {
            mBinding.tvGlucoseHint.visibility = View.VISIBLE
            mBinding.tvGlucoseValue.visibility = View.GONE
        } else {
            mBinding.tvGlucoseHint.visibility = View.GONE
            mBinding.tvGlucoseValue.visibility = View.VISIBLE
            mBinding.tvGlucoseValue.text = spec.format(g)
        }
    }

    /**
     * Returns a positive number or null: " 12.5 " gives 12.5, while "", "abc", "0" and "-3" all
     * give null.
     */
    private fun parsedInsulin(): Float? {
        val raw = mBinding.etInsulin.text?.toString()?.trim().orEmpty()
        if (raw.isEmpty()) return null
        val v = raw.toFloatOrNull() ?: return null
        if (v <= 0f) return null
        return v
    }

    private fun updateNextButtonState() {
        val enabled = selectedGlucose != null && parsedInsulin() != null
        mBinding.btnNext.isEnabled = enabled
        // A disabled button is dimmed to 30% opacity.
        mBinding.btnNext.alpha = if (enabled) 1f else 0.3f
    }

    /**
     * Repeats the enable check from updateNextButtonState and shows a toast naming the first
     * missing value.
     */
    private fun confirmLabMetrics() {
        val glucoseVal = selectedGlucose?.toFloat()
        if (glucoseVal == null) {
            Toaster.showShort(getString(R.string.homa_glucose_invalid))
            return
        }
        val insulinVal = parsedInsulin()
        if (insulinVal == null) {
            Toaster.showShort(getString(R.string.homa_insulin_invalid))
            return
        }

        // Both numbers are passed exactly as entered in the selected units, and the matching unit
        // strings are sent alongside them.
        val request = LabMetricsRequest(
            fastingGlucoseMmolL = glucoseVal,
            fastingInsulinUiuMl = insulinVal,
            glucoseUnit = if (glucoseUnit == GlucoseUnit.MMOL) "mmol/L" else "mg/dL",
            insulinUnit = if (insulinUnit == InsulinUnit.UIU) "uiuMl" else "pmolL",
        )
        // If the activity implements neither interface, confirming does nothing.
        val act = activity
        if (act is HomaIrSelectionHost) {
            act.onLabMetricsConfirmed(request)
        } else if (act is BasicQuestionnaireNavigator) {
            MetabolismResultStore.pendingLabMetrics = request
            submitQuestionnaireAndContinue()
        }
    }

    private fun submitQuestionnaireAndContinue() {
        val act = activity
        val proxy = act as? BasicQuestionnaireNavigator
        if (proxy != null) {
            // goNextPage runs only after the submission callback, and the activity is looked up
            // again at that moment rather than captured.
            proxy.submitMetabolismQuestionnaire {
                (activity as? BasicQuestionnaireNavigator)?.goNextPage()
            }
            return
        }
        (activity as? BasicQuestionnaireNavigator)?.goNextPage()
    }

    private fun restoreLabMetricsIfNeeded() {
        val pending = MetabolismResultStore.pendingLabMetrics ?: return

        // Any normalized unit other than "mg/dL" falls back to mmol; insulin likewise falls back
        // to µIU unless it is "pmolL".
        glucoseUnit = if (
            MetabolismActivity.normalizeGlucoseUnit(pending.glucoseUnit) == "mg/dL"
        ) {
            GlucoseUnit.MGDL
        } else {
            GlucoseUnit.MMOL
        }
        insulinUnit = if (
            MetabolismActivity.normalizeInsulinUnit(pending.insulinUnit) == "pmolL"
        ) {
            InsulinUnit.PMOL
        } else {
            InsulinUnit.UIU
        }

        // The stored value is fitted to the restored unit's wheel so that the picker opens on a
        // valid position.
        selectedGlucose = toWheelNumber(glucoseSpec(), pending.fastingGlucoseMmolL)
        mBinding.etInsulin.setText(formatInsulinForInput(pending.fastingInsulinUiuMl))
    }

    /**
     * Produces text that parsedInsulin can read back: 12.0 becomes "12", and 12.5 becomes "12.50"
     * and then "12.5".
     */
    private fun formatInsulinForInput(raw: Float): String {
        val intVal = raw.toInt()
        return if (raw == intVal.toFloat()) {
            intVal.toString()
        } else {
            // Locale.US keeps a dot as the decimal separator. A near-integer such as 3.001 formats
            // to "3.00", and both trims reduce it to "3".
            String.format(Locale.US, "%.2f", raw)
                .trimEnd('0')
                .trimEnd('.')
        }
    }

    private fun toWheelNumber(spec: LabMetricWheelSpec, raw: Float): Number {
        val clamped = spec.clamp(raw)
        // For a spec with zero decimals the clamped value is truncated, so 99.6 becomes 99.
        return if (spec.decimals == 0) clamped.toInt() else clamped
    }

    private fun updateGlucoseUnitSelection() {
        val mmol = glucoseUnit == GlucoseUnit.MMOL
        // The two radio images are kept mutually exclusive by deriving both from one flag.
        mBinding.ivRadioMmol.isSelected = mmol
        mBinding.ivRadioMgdl.isSelected = !mmol
    }

    private fun updateInsulinUnitSelection() {
        val uiu = insulinUnit == InsulinUnit.UIU
        mBinding.ivRadioUiu.isSelected = uiu
        mBinding.ivRadioPmol.isSelected = !uiu
    }
}
