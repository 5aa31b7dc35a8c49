/*
 * Fills the organ page from the report in DiagnosisReportStore: five fixed rating rows, the radar
 * chart and the solar term section. initData picks one of three paths for the rows, then passes
 * the solar term to bindSolarTerm. Each row is drawn by bindOrganItem, which rebuilds its stars
 * through renderStars and createStarView. The fragment keeps no state of its own; everything is
 * written straight into the binding views.
 */
package com.zalvavel.tangandiet.ui.main.record.constitution

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import com.zalvavel.tangandiet.R
import com.zalvavel.tangandiet.base.BaseFragment
import com.zalvavel.tangandiet.databinding.FragmentConstitutionOrganBinding
import com.zalvavel.tangandiet.databinding.ItemConstitutionOrganRatingBinding
import com.zalvavel.tangandiet.models.diagnosis.DiagnosisReportOrganItem
import com.zalvavel.tangandiet.models.diagnosis.DiagnosisReportSolarTerm
import com.zalvavel.tangandiet.ui.inspection.report.DiagnosisReportStore
import kotlin.math.roundToInt
import kotlin.ranges.coerceAtMost
import kotlin.ranges.coerceIn

/**
 * 「脏腑」页：风险星级、节气等。
 */
class ConstitutionOrganFragment : BaseFragment<FragmentConstitutionOrganBinding>(
    FragmentConstitutionOrganBinding::inflate
) {

    override fun initData() {
        val report = DiagnosisReportStore.report
        val organ = report?.organ
        val organs = organ?.organs.orEmpty()

        // There are three cases. A report with organs fills the rows by list order. No report at
        // all shows the fixed sample ratings below. A report whose organ list is missing or empty
        // hides all five rows. Only the first case updates the radar chart.
        if (organs.isNotEmpty()) {
            bindDynamicOrgans(organs)
        } else if (DiagnosisReportStore.report == null) {
            // 无报告时保留默认星级
            bindOrganItem(
                mBinding.itemOrganHeart,
                getString(R.string.constitution_organ_heart),
                3f,
                getString(R.string.constitution_organ_heart_desc),
                showDivider = true
            )
            bindOrganItem(
                mBinding.itemOrganLiver,
                getString(R.string.constitution_organ_liver),
                3f,
                getString(R.string.constitution_organ_liver_desc),
                showDivider = true
            )
            bindOrganItem(
                mBinding.itemOrganSpleen,
                getString(R.string.constitution_organ_spleen),
                1.5f,
                getString(R.string.constitution_organ_spleen_desc),
                showDivider = true
            )
            bindOrganItem(
                mBinding.itemOrganStomach,
                getString(R.string.constitution_organ_stomach),
                1.5f,
                getString(R.string.constitution_organ_stomach_desc),
                showDivider = true
            )
            bindOrganItem(
                mBinding.itemOrganKidney,
                getString(R.string.constitution_organ_kidney),
                1.5f,
                getString(R.string.constitution_organ_kidney_desc),
                showDivider = false
            )
        } else {
            hideStaticOrganSlots()
        }

        // This runs in all three cases; a null organ section or null solar term leaves the solar
        // term views untouched.
        bindSolarTerm(organ?.solarTerm)
    }

    private fun hideStaticOrganSlots() {
        listOf(
            mBinding.itemOrganHeart,
            mBinding.itemOrganLiver,
            mBinding.itemOrganSpleen,
            mBinding.itemOrganStomach,
            mBinding.itemOrganKidney
        ).forEach { it.root.visibility = View.GONE }
    }

    override fun initListener() {}

    /**
     * Rows are filled by position, not by name: organs[0] goes into the first slot whatever its
     * name. With 3 organs, visibleCount is 3, so rows 0 and 1 get a divider, row 2 does not, and
     * rows 3 and 4 are GONE. Organs past the fifth get no row but still reach the radar chart.
     */
    private fun bindDynamicOrgans(organs: List<DiagnosisReportOrganItem>) {
        val slots = listOf(
            mBinding.itemOrganHeart,
            mBinding.itemOrganLiver,
            mBinding.itemOrganSpleen,
            mBinding.itemOrganStomach,
            mBinding.itemOrganKidney
        )
        val visibleCount = organs.size.coerceAtMost(slots.size)
        slots.forEachIndexed { index, binding ->
            val item = organs.getOrNull(index)
            if (item == null) {
                binding.root.visibility = View.GONE
                return@forEachIndexed
            }
            // A null name or desc becomes empty text, and a null rating draws zero filled stars.
            bindOrganItem(
                binding,
                item.name.orEmpty(),
                item.rating ?: 0f,
                item.desc.orEmpty(),
                showDivider = index < visibleCount - 1
            )
        }
        mBinding.radarChart.setOrganRatings(organs)
    }

    private fun bindSolarTerm(solarTerm: DiagnosisReportSolarTerm?) {
        // A null solar term keeps the current texts and chart as they are.
        if (solarTerm == null) return
        // A blank name counts as missing: the text then shows a dash and the chart receives null.
        val name = solarTerm.solarName?.takeIf { it.isNotBlank() }
        mBinding.tvSolarTermCurrent.text = if (name != null) {
            getString(R.string.constitution_solar_term_current, name)
        } else {
            getString(R.string.constitution_solar_term_current, "—")
        }
        // Only the non-blank parts are kept, in introduction, describe, tip order, separated by a
        // blank line; if all are blank, the existing text stays.
        val desc = listOfNotNull(
            solarTerm.introduction?.takeIf { it.isNotBlank() },
            solarTerm.describe?.takeIf { it.isNotBlank() },
            solarTerm.tip?.takeIf { it.isNotBlank() }
        ).joinToString("\n\n")
        if (desc.isNotBlank()) {
            mBinding.tvSolarTermDesc.text = desc
        }
        mBinding.solarTermChart.bindSolarTerm(name, solarTerm.riskDetails)
    }

    private fun bindOrganItem(
        binding: ItemConstitutionOrganRatingBinding,
        name: String,
        rating: Float,
        desc: String,
        showDivider: Boolean
    ) {
        binding.root.visibility = View.VISIBLE
        binding.tvOrganName.text = name
        binding.tvOrganDesc.text = desc
        binding.viewOrganDivider.visibility =
            if (showDivider) View.VISIBLE else View.GONE

        // Clearing first stops a second bind of the same row from appending five more stars to the
        // old ones.
        binding.layoutStars.removeAllViews()
        renderStars(binding.layoutStars, rating)
    }

    private fun renderStars(container: LinearLayout, rating: Float) {
        // The rating is rounded half up and clamped to 0..5: 1.5 gives 2 filled stars, 2.4 gives
        // 2, -1 gives 0 and 7 gives 5. The remaining stars use the empty icon.
        val filled = rating.roundToInt().coerceIn(0, TOTAL_STARS)
        repeat(TOTAL_STARS) { index ->
            val star = createStarView(
                if (index < filled) R.mipmap.icon_wujiao_1 else R.mipmap.icon_wujiao_2
            )
            container.addView(star)
        }
    }

    private fun createStarView(drawableRes: Int): ImageView {
        // The 4 dp end margin is converted to pixels and truncated; at density 3 that is 12 px.
        val density = resources.displayMetrics.density
        return ImageView(requireContext()).apply {
            layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply {
                marginEnd = (4f * density).toInt()
            }
            setImageResource(drawableRes)
            adjustViewBounds = true
            scaleType = ImageView.ScaleType.FIT_CENTER
        }
    }

    companion object {
        private const val TOTAL_STARS = 5
    }
}
