/*
 * Lets the user pick a home province and city for a questionnaire step, either by tapping a map or
 * through a region dialog, and copies each choice into BasicQuestionnaireData. The
 * selectedProvince and selectedCity pair is the working state. restoreSelection refills it from
 * saved answers or the cached profile hometown, then renderRegionValue and updateNextButtonState
 * redraw the label and the Next button from it. The map helper is wired only after the map view is
 * laid out, and mapBound gates every redraw of it.
 */
package com.zalvavel.tangandiet.ui.questionnaire.basic.fragment

import android.view.View
import android.widget.LinearLayout
import com.zalvavel.tangandiet.R
import com.zalvavel.tangandiet.base.BaseFragment
import com.zalvavel.tangandiet.databinding.ActivityHomeTasteBinding
import com.zalvavel.tangandiet.manager.AppSessionManager
import com.zalvavel.tangandiet.ui.hometaste.HomeTasteMapSelectionUi
import com.zalvavel.tangandiet.ui.hometaste.HomeTastePrefs
import com.zalvavel.tangandiet.ui.hometaste.HomeTasteRegionDialog
import com.zalvavel.tangandiet.ui.questionnaire.basic.BasicQuestionnaireData
import com.zalvavel.tangandiet.ui.questionnaire.basic.BasicQuestionnaireNavigator

class HomeTasteFragment  : BaseFragment<ActivityHomeTasteBinding>(
    ActivityHomeTasteBinding::inflate
) {

    /**
     * Seeded from the shared questionnaire data when the fragment is built; restoreSelection
     * overwrites both fields before anything is drawn.
     */
    private var selectedProvince: String? = BasicQuestionnaireData.hometownProvince
    private var selectedCity: String? = BasicQuestionnaireData.hometownCity
    /**
     * Becomes true only after the posted map setup has run; until then renderRegionValue leaves
     * mapUi alone.
     */
    private var mapBound = false
    private val mapUi: HomeTasteMapSelectionUi by lazy {
        HomeTasteMapSelectionUi(
            binding = mBinding,
            context = requireContext(),
            onRegionSelected = { province, city ->
                val savedProvince = province ?: selectedProvince
                if (!savedProvince.isNullOrBlank()) {
                    selectedProvince = savedProvince
                    selectedCity = city
                    BasicQuestionnaireData.saveHometown(savedProvince, city)
                    // The map already shows this selection, so don't redraw it.
                    renderRegionValue(refreshMapStrip = false)
                    updateNextButtonState()
                }
            },
            onMapClick = {

            },
        )
    }


    override fun initData() {
        mBinding.clTitle.tvBarTitle.text = ""
        mBinding.tvSkipTip.visibility = View.VISIBLE
        mBinding.tvSkip.visibility = View.VISIBLE
        mBinding.btnNext.setText(R.string.questionnaire_next)
        (mBinding.btnNext.layoutParams as? LinearLayout.LayoutParams)?.let { layoutParams ->
            layoutParams.width = (212f * resources.displayMetrics.density).toInt()
            layoutParams.weight = 0f
            mBinding.btnNext.layoutParams = layoutParams
        }
        // Restoring first makes the label and button reflect saved or profile data; the map itself
        // is drawn only once the posted setup finishes.
        restoreSelection()
        setupChinaMap()
        renderRegionValue()
        updateNextButtonState()
    }

    override fun initListener() {
        mBinding.clTitle.ivBack.setOnClickListener {
            (activity as? BasicQuestionnaireNavigator)?.goPreviousPage()
        }

        mBinding.layoutRegion.setOnClickListener {
            // The dialog callback replaces both fields and saves them, then redraws the map, label
            // and button.
            HomeTasteRegionDialog.show(
                context = requireContext(),
                province = selectedProvince,
                city = selectedCity,
            ) { province, city ->
                selectedProvince = province
                selectedCity = city
                BasicQuestionnaireData.saveHometown(province, city)
                renderRegionValue()
                updateNextButtonState()
            }
        }

        // Skip clears the choice from both local and shared state before advancing, so no earlier
        // pick is submitted.
        mBinding.tvSkip.setOnClickListener {
            selectedProvince = null
            selectedCity = null
            BasicQuestionnaireData.clearHometown()
            renderRegionValue()
            updateNextButtonState()
            (activity as? BasicQuestionnaireNavigator)?.submitHometownAndGoNext()
        }

        mBinding.btnNext.setOnClickListener {
            val province = selectedProvince
            val city = selectedCity
            // Saves only a complete pair; a province without a city is not written here.
            if (!province.isNullOrBlank() && !city.isNullOrBlank()) {
                BasicQuestionnaireData.saveHometown(province, city)
            }
            (activity as? BasicQuestionnaireNavigator)?.submitHometownAndGoNext()
        }
    }

    /**
     * Re-reads stored answers each time the fragment returns to the foreground, so the view
     * matches BasicQuestionnaireData.
     */
    override fun onResume() {
        super.onResume()
        restoreSelection()
        renderRegionValue()
        updateNextButtonState()
    }

    private fun setupChinaMap() {
        // Posted so the map view has been laid out before mapUi is created; the render afterwards
        // draws the restored selection onto the map.
        mBinding.chinaMap.post {
            mapUi.setup { provinceName ->
                applyMapProvinceSelection(provinceName)
            }
            mapBound = true
            renderRegionValue()
            updateNextButtonState()
        }
    }

    private fun applyMapProvinceSelection(provinceName: String) {
        // Map names that parseHometown can't resolve are ignored, and the current city is kept
        // only when the tapped province is the selected one.
        val province = HomeTastePrefs.parseHometown(requireContext(), provinceName)?.first ?: return
        mapUi.previewProvince(
            province = province,
            city = selectedCity.takeIf { province == selectedProvince },
        )
    }

    /**
     * Priority order: a complete pair in questionnaire data, then the cached profile hometown,
     * which is also saved into questionnaire data, and otherwise nothing.
     */
    private fun restoreSelection() {
        val savedProvince = BasicQuestionnaireData.hometownProvince
        val savedCity = BasicQuestionnaireData.hometownCity
        if (!savedProvince.isNullOrBlank() && !savedCity.isNullOrBlank()) {
            selectedProvince = savedProvince
            selectedCity = savedCity
            return
        }

        val profileHometown = AppSessionManager.getCachedProfileHometown().takeIf { it.isNotBlank() }
        if (profileHometown != null) {
            val parsed = HomeTastePrefs.parseHometown(requireContext(), profileHometown)
            if (parsed != null) {
                selectedProvince = parsed.first
                selectedCity = parsed.second
                BasicQuestionnaireData.saveHometown(parsed.first, parsed.second)
                return
            }
        }

        selectedProvince = null
        selectedCity = null
    }

    private fun updateNextButtonState() {
        val ready = !selectedProvince.isNullOrBlank() && !selectedCity.isNullOrBlank()
        mBinding.btnNext.isEnabled = ready
        // A disabled button is shown at 30% opacity.
        mBinding.btnNext.alpha = if (ready) 1f else 0.30f
    }

    /**
     * Pass false when the map itself raised the change, so the map is not redrawn over its own
     * selection.
     */
    private fun renderRegionValue(refreshMapStrip: Boolean = true) {
        val province = selectedProvince
        val city = selectedCity
        val ready = !province.isNullOrBlank() && !city.isNullOrBlank()
        if (mapBound && refreshMapStrip) {
            mapUi.render(province, city)
        }
        mBinding.tvSkipTip.visibility = View.VISIBLE
        // An incomplete pair shows the placeholder in its own text style instead of a partial
        // label.
        if (!ready) {
            mBinding.tvRegionValue.setText(R.string.home_taste_region_placeholder)
            mBinding.tvRegionValue.setTextAppearance(R.style.n_15_802D3130)
            return
        }
        mBinding.tvRegionValue.text = HomeTastePrefs.formatDisplayLabel(province, city)
        mBinding.tvRegionValue.setTextAppearance(R.style.n_15_2D3130)
    }
}
