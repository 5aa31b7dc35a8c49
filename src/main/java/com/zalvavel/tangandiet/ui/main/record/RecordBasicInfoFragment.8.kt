package com.zalvavel.tangandiet.ui.main.record

import android.os.Bundle
import android.view.View
import android.widget.PopupWindow
import android.widget.TextView
import com.zalvavel.tangandiet.R
import com.zalvavel.tangandiet.base.BaseFragment
import com.zalvavel.tangandiet.databinding.FragmentRecordBasicInfoBinding
import com.zalvavel.tangandiet.models.me.HealthIndicatorLatestData
import com.zalvavel.tangandiet.models.me.HealthIndicatorLatestItem
import com.zalvavel.tangandiet.ui.main.record.lab.LabMetricType
import com.zalvavel.tangandiet.ui.main.record.lab.LabMetricValueBinder
import com.zalvavel.tangandiet.ui.main.record.lab.LabMetricWheelSpec
import java.time.LocalDate
import java.time.OffsetDateTime
import java.time.format.DateTimeFormatter
import java.util.Locale

class RecordBasicInfoFragment : BaseFragment<FragmentRecordBasicInfoBinding>() {

    private var tipPopup: PopupWindow? = null
    private var profileBannerBound = false

    /**
     * Each card is bound on its own. With null data, every card falls to its empty state.
     */
    private fun bindLabMetricCards(data: HealthIndicatorLatestData?) {
        bindLabMetricCard(
            LabMetricType.FPG,
            data?.latestFpg(),
            getLabMetricsBinding().tvFpgValue,
            getLabMetricsBinding().tvFpgDate,
        )
        bindLabMetricCard(
            LabMetricType.FINS,
            data?.latestFins(),
            getLabMetricsBinding().tvFinsValue,
            getLabMetricsBinding().tvFinsDate,
        )
        bindLabMetricCard(
            LabMetricType.LDL,
            data?.latestLdlc(),
            getLabMetricsBinding().tvLdlValue,
            getLabMetricsBinding().tvLdlDate,
        )
        bindLabMetricCard(
            LabMetricType.HBA1C,
            data?.latestHba1c(),
            getLabMetricsBinding().tvHba1cValue,
            getLabMetricsBinding().tvHba1cDate,
        )
        bindLabMetricCard(
            LabMetricType.TG,
            data?.latestTg(),
            getLabMetricsBinding().tvTgValue,
            getLabMetricsBinding().tvTgDate,
        )
        bindLabMetricCard(
            LabMetricType.HDL,
            data?.latestHdlc(),
            getLabMetricsBinding().tvHdlValue,
            getLabMetricsBinding().tvHdlDate,
        )
        bindLabMetricCard(
            LabMetricType.UA,
            data?.latestUa(),
            getLabMetricsBinding().tvUaValue,
            getLabMetricsBinding().tvUaDate,
        )
        bindBpFromHealthIndicators(data)
        bindWaistFromHealthIndicators(data)
    }

    private fun bindBpFromHealthIndicators(data: HealthIndicatorLatestData?) {
        val bp = data?.latestBp()
        // Both numbers must be positive, or the whole card shows empty. toInt() truncates, so
        // 120.7/80.4 displays as "120/80".
        val systolic = bp?.systolic?.takeIf { it > 0f }
        val diastolic = bp?.diastolic?.takeIf { it > 0f }
        if (systolic != null && diastolic != null) {
            LabMetricValueBinder.bind(
                getLabMetricsBinding().tvBpValue,
                "${systolic.toInt()}/${diastolic.toInt()}",
                getString(R.string.record_lab_unit_mmhg),
            )
            bindLabCardDate(
                getLabMetricsBinding().tvBpDate,
                bp?.measuredAt?.takeIf { it.isNotBlank() } ?: bp?.recordedAt?.takeIf { it.isNotBlank() },
                hasValue = true,
            )
        } else {
            LabMetricValueBinder.bind(
                getLabMetricsBinding().tvBpValue,
                getString(R.string.record_lab_value_empty),
                getString(R.string.record_lab_unit_mmhg),
                valueGray = true,
            )
            bindLabCardDate(getLabMetricsBinding().tvBpDate, null, hasValue = false)
        }
    }

    private fun bindWaistFromHealthIndicators(data: HealthIndicatorLatestData?) {
        val waistItem = data?.latestWaist()
        val waist = waistItem?.value?.takeIf { it > 0f }
        // The waist cards use their own placeholder strings instead of the shared empty value.
        if (waist == null) {
            LabMetricValueBinder.bind(
                getLabMetricsBinding().tvWaistValue,
                getString(R.string.record_waist_value),
                getString(R.string.record_lab_unit_cm),
                valueGray = true,
            )
            bindLabCardDate(getLabMetricsBinding().tvWaistDate, null, hasValue = false)
        } else {
            LabMetricValueBinder.bind(
                getLabMetricsBinding().tvWaistValue,
                formatWaist(waist),
                getString(R.string.record_lab_unit_cm),
            )
            bindLabCardDate(
                getLabMetricsBinding().tvWaistDate,
                waistItem?.measuredAt?.takeIf { it.isNotBlank() }
                    ?: waistItem?.recordedAt?.takeIf { it.isNotBlank() },
                hasValue = true,
            )
        }

        val ratioItem = data?.latestWaistHeightRatio()
        val ratio = ratioItem?.value?.takeIf { it > 0f }
        if (ratio == null) {
            LabMetricValueBinder.bind(
                getLabMetricsBinding().tvWaistRatioValue,
                getString(R.string.record_waist_ratio_value),
                "",
                valueGray = true,
            )
            bindLabCardDate(getLabMetricsBinding().tvWaistRatioDate, null, hasValue = false)
        } else {
            LabMetricValueBinder.bind(
                getLabMetricsBinding().tvWaistRatioValue,
                String.format(Locale.CHINA, "%.2f", ratio),
                "",
            )
            bindLabCardDate(
                getLabMetricsBinding().tvWaistRatioDate,
                ratioItem?.measuredAt?.takeIf { it.isNotBlank() }
                    ?: ratioItem?.recordedAt?.takeIf { it.isNotBlank() },
                hasValue = true,
            )
        }
    }

    private fun bindLabMetricCard(
        type: LabMetricType,
        item: HealthIndicatorLatestItem?,
        valueView: TextView,
        dateView: TextView,
    ) {
        val value = item?.value
        // A reading of zero or below counts as missing. The unit label still shows, taken from the
        // item or from the type's default.
        if (item == null || value == null || value <= 0f) {
            LabMetricValueBinder.bind(
                valueView,
                getString(R.string.record_lab_value_empty),
                displayUnitLabel(item?.unit ?: type.defaultUnit),
                valueGray = true,
            )
            bindLabCardDate(dateView, null, hasValue = false)
            return
        }
        // item and value are non-null here because the early return above covers both.
        val unit = item.unit ?: type.defaultUnit
        LabMetricValueBinder.bind(
            valueView,
            formatLabValue(type, value, unit),
            displayUnitLabel(unit),
        )
        bindLabCardDate(
            dateView,
            item.measuredAt?.takeIf { it.isNotBlank() } ?: item.recordedAt?.takeIf { it.isNotBlank() },
            hasValue = true,
        )
    }

    private fun bindLabCardDate(dateView: TextView, dateRaw: String?, hasValue: Boolean) {
        // The date is shown only when the card has a value. A blank formatted result counts as no
        // date, so the view is hidden with GONE and its text cleared rather than left showing an
        // old date.
        val date = dateRaw?.takeIf { hasValue }?.let { formatLabCardDate(it) }?.ifBlank { null }
        if (date != null) {
            dateView.visibility = View.VISIBLE
            dateView.text = date
        } else {
            dateView.visibility = View.GONE
            dateView.text = ""
        }
    }

    /**
     * Input is trimmed before matching. The micro sign, the Greek mu and a plain "u" all map to
     * the same label, and an unknown unit is shown as given.
     */
    private fun displayUnitLabel(unit: String): String = when (unit.trim()) {
        "mmol/L" -> getString(R.string.record_lab_unit_mmol)
        "umol/L", "µmol/L", "μmol/L" -> getString(R.string.record_lab_unit_umol)
        "mg/dL" -> getString(R.string.record_lab_unit_mgdl)
        "µU/mL", "μU/mL", "uU/mL" -> getString(R.string.record_lab_unit_uu_ml)
        "%" -> getString(R.string.record_lab_unit_percent_short)
        else -> unit
    }

    private fun formatLabValue(type: LabMetricType, value: Float, unit: String): String {
        return LabMetricWheelSpec.of(type, unit).format(value)
    }

    // Tries a full offset timestamp first, then a plain date; falls back to the raw text.
    private fun formatLabCardDate(raw: String): String {
        return runCatching {
            OffsetDateTime.parse(raw).toLocalDate().format(LAB_CARD_DATE_FORMATTER)
        }.recoverCatching {
            LocalDate.parse(raw).format(LAB_CARD_DATE_FORMATTER)
        }.getOrDefault(raw)
    }

    override fun onDestroyView() {
        clearScrollRestore()
        // The popup is dismissed and its reference dropped so it doesn't outlive the view.
        tipPopup?.dismiss()
        tipPopup = null
        // destroy() is called only if the banner was bound.
        if (profileBannerBound) {
            mBinding.profileBanner.destroy()
        }
        super.onDestroyView()
    }

    companion object {
        private const val ARG_ROLE_ACCENT_COLOR = "role_accent_color"
        private const val ARG_SHOW_PERSONAL_ARCHIVE = "show_personal_archive"
        private const val ARG_MEMBER_LABEL = "member_label"
        /**
         * Only month and day are shown, so readings from different years look alike.
         */
        private val LAB_CARD_DATE_FORMATTER = DateTimeFormatter.ofPattern("MM-dd", Locale.CHINA)

        fun newInstance(
            proxyUserId: String?,
            roleAccentColor: Int = 0xFFC94520.toInt(),
            showPersonalArchive: Boolean = true,
            memberLabel: String? = null,
        ): RecordBasicInfoFragment {
            return RecordBasicInfoFragment().apply {
                arguments = Bundle().apply {
                    // The ID is trimmed, and a blank or whitespace-only ID is left out of the
                    // bundle instead of being stored empty.
                    proxyUserId?.trim()?.takeIf { it.isNotBlank() }?.let {
                        putString("proxy_user_id", it)
                    }
                    putInt(ARG_ROLE_ACCENT_COLOR, roleAccentColor)
                    putBoolean(ARG_SHOW_PERSONAL_ARCHIVE, showPersonalArchive)
                    // The label follows the same rule: it is trimmed and omitted when blank.
                    memberLabel?.trim()?.takeIf { it.isNotBlank() }?.let {
                        putString(ARG_MEMBER_LABEL, it)
                    }
                }
            }
        }
    }
}
