/*
 * Lets the user pick a hometown province and city, either on a China map or through a region
 * dialog, and saves it to the profile. The choice is held in selectedProvince and selectedCity.
 * restoreSelection first fills them from the cached profile, loadHometownFromProfile may then
 * overwrite them with the server value, and renderRegionValue redraws the label and, once the map
 * is bound, the map. Confirming sends an update only when the formatted hometown differs from
 * lastSyncedHometown. With a proxy user id, requests carry that id, and local prefs and the
 * session cache are left untouched.
 */
package com.zalvavel.tangandiet.ui.hometaste

import android.view.View
import androidx.activity.viewModels
import com.hjq.toast.Toaster
import com.zalvavel.tangandiet.R
import com.zalvavel.tangandiet.base.BaseActivity
import com.zalvavel.tangandiet.databinding.ActivityHomeTasteBinding
import com.zalvavel.tangandiet.manager.AppSessionManager
import com.zalvavel.tangandiet.models.profile.UpdateProfileRequest
import com.zalvavel.tangandiet.ui.main.mine.ProfileMapper
import com.zalvavel.tangandiet.ui.main.mine.ProfileViewModel
import com.zalvavel.tangandiet.utils.NetworkUtils

class HomeTasteActivity : BaseActivity<ActivityHomeTasteBinding>(ActivityHomeTasteBinding::inflate) {

    companion object {
        /**
         * Intent extra naming the user whose profile is read and updated; proxyUserId trims it and
         * treats a blank value as absent.
         */
        const val EXTRA_PROXY_USER_ID = "extra_proxy_user_id"
    }

    private val mViewModel: ProfileViewModel by viewModels()
    /**
     * Stays false until the posted block in setupChinaMap has run, so renderRegionValue never
     * calls mapUi.render before mapUi.setup.
     */
    private var mapBound = false
    /**
     * Guards against a second updateProfile call while one is pending; reset as soon as the
     * observer receives a result.
     */
    private var isSubmitting = false
    private var selectedProvince: String? = null
    private var selectedCity: String? = null
    /**
     * Hometown string last known to match the server; submitHometown compares against it to skip
     * unchanged updates.
     */
    private var lastSyncedHometown: String? = null
    private fun proxyUserId(): String? = intent.getStringExtra(EXTRA_PROXY_USER_ID)?.trim()?.takeIf { it.isNotBlank() }

    // Created lazily because the binding is only available after the activity is set up.
    private val mapUi by lazy {
        HomeTasteMapSelectionUi(
            binding = mBinding,
            context = this,
            onRegionSelected = { provinceName, cityName ->
                val province = provinceName ?: selectedProvince
                if (!province.isNullOrBlank()) {
                    // A missing province from the map falls back to the current one, so a city
                    // pick alone still counts; if neither is known, nothing changes. The map is
                    // not redrawn here because the change came from the map UI itself.
                    selectedProvince = province
                    selectedCity = cityName
                    renderRegionValue(refreshMapStrip = false)
                }
            },
            onMapClick = {},
        )
    }

    override fun initData() {
        mBinding.clTitle.tvBarTitle.text = ""
        mBinding.tvSkipTip.visibility = View.GONE
        mBinding.tvSkip.visibility = View.GONE
        mBinding.btnNext.setText(R.string.profile_confirm)

        // Order matters: the cached value fills the label at once, the map is set up, and the
        // server fetch last may replace the selection.
        restoreSelection()
        setupChinaMap()
        renderRegionValue()
        loadHometownFromProfile()
    }

    override fun initListener() {
        mBinding.clTitle.ivBack.setOnClickListener {
            finish()
        }

        mBinding.layoutRegion.setOnClickListener {
            HomeTasteRegionDialog.show(
                context = this,
                province = selectedProvince,
                city = selectedCity,
            ) { province, city ->
                selectedProvince = province
                selectedCity = city
                renderRegionValue()
            }
        }

        mBinding.btnNext.setOnClickListener {
            val province = selectedProvince
            val city = selectedCity
            // An incomplete selection closes the screen without saving anything.
            if (province.isNullOrBlank() || city.isNullOrBlank()) {
                finish()
                return@setOnClickListener
            }
            submitHometown(province, city)
        }
    }

    private fun setupChinaMap() {
        // Deferred to the view's message queue, so setup runs after the view is attached; only
        // then is mapBound set and the map rendered.
        mBinding.chinaMap.post {
            mapUi.setup { mapName ->
                applyMapProvinceSelection(mapName)
            }
            mapBound = true
            renderRegionValue()
        }
    }

    private fun applyMapProvinceSelection(mapName: String) {
        // Map names go through the same parser as stored hometowns, and unparseable names are
        // ignored. Only the province is used: the city is kept only when that province is already
        // selected.
        val (province, _) = HomeTastePrefs.parseHometown(this, mapName) ?: return
        val cityForStrip = if (selectedProvince == province) {
            selectedCity
        } else {
            null
        }
        // Previews only; selectedProvince and selectedCity are not changed by a map tap.
        mapUi.previewProvince(province, cityForStrip)
    }

    private fun restoreSelection() {
        // When editing another user, the signed-in user's cached hometown must not show, so the
        // screen starts empty until the fetch returns.
        if (!proxyUserId().isNullOrBlank()) {
            clearSelection(clearPrefs = false)
            return
        }
        val hometown = AppSessionManager.getCachedProfileHometown().takeIf { it.isNotBlank() }
        if (hometown != null) {
            val parsed = HomeTastePrefs.parseHometown(this, hometown)
            if (parsed != null) {
                selectedProvince = parsed.first
                selectedCity = parsed.second
                lastSyncedHometown = hometown
                return
            }
        }
        clearSelection(clearPrefs = false)
    }

    private fun loadHometownFromProfile() {
        mViewModel.getProfile(userId = proxyUserId()).observe(this) { result ->
            if (result?.isSuccess == true) {
                result.data?.let { profile ->
                    if (proxyUserId().isNullOrBlank()) {
                        ProfileMapper.applyToProfileData(this, profile)
                    }
                    val hometown = profile.hometown?.takeIf { it.isNotBlank() } ?: run {
                        // No hometown on the server clears the selection; for the user's own
                        // profile the saved prefs are cleared too, so a stale local value does not
                        // survive.
                        clearSelection(clearPrefs = proxyUserId().isNullOrBlank())
                        renderRegionValue()
                        return@observe
                    }
                    // An unparseable server hometown leaves the current selection as it was.
                    val parsed = HomeTastePrefs.parseHometown(this, hometown) ?: return@observe
                    selectedProvince = parsed.first
                    selectedCity = parsed.second
                    lastSyncedHometown = hometown
                    if (proxyUserId().isNullOrBlank()) {
                        HomeTastePrefs.save(this, parsed.first, parsed.second)
                    }
                    renderRegionValue()
                }
            }
        }
    }

    private fun clearSelection(clearPrefs: Boolean) {
        selectedProvince = null
        selectedCity = null
        lastSyncedHometown = null
        if (clearPrefs) {
            HomeTastePrefs.clear(this)
        }
    }

    private fun submitHometown(province: String, city: String) {
        val hometown = HomeTastePrefs.formatHometown(province, city)
        // Same value as last synced: close without a request.
        if (hometown == lastSyncedHometown) {
            finish()
            return
        }
        // Checked after the equality test, so tapping confirm with an unchanged value still closes
        // during a pending submit.
        if (isSubmitting) return
        if (!NetworkUtils.isConnected()) {
            Toaster.showShort(R.string.server_connection_abnormal)
            return
        }

        isSubmitting = true
        showLoading()
        mViewModel.updateProfile(
            UpdateProfileRequest(
                hometown = hometown,
                userId = proxyUserId(),
            )
        ).observe(this) { result ->
            hideLoading()
            isSubmitting = false
            // Success needs both a successful result and data.ok; otherwise the server message is
            // shown, or the generic failure text when it is blank.
            if (result?.isSuccess == true && result.data?.ok == true) {
                lastSyncedHometown = hometown
                if (proxyUserId().isNullOrBlank()) {
                    HomeTastePrefs.save(this, province, city)
                    AppSessionManager.saveProfileHometown(hometown)
                }
                finish()
            } else {
                val msg = result?.message?.takeIf { it.isNotBlank() }
                    ?: getString(R.string.profile_update_failed)
                Toaster.showShort(msg)
            }
        }
    }

    private fun renderRegionValue(refreshMapStrip: Boolean = true) {
        val province = selectedProvince
        val city = selectedCity
        // A region counts as set only when both province and city are non-blank.
        val hasRegion = !province.isNullOrBlank() && !city.isNullOrBlank()

        // Callers from the map callback pass false to avoid redrawing the map that produced the
        // change.
        if (mapBound && refreshMapStrip) {
            mapUi.render(province, city)
        }

        mBinding.tvSkipTip.visibility = View.GONE
        if (!hasRegion) {
            mBinding.tvRegionValue.setText(R.string.home_taste_region_placeholder)
            mBinding.tvRegionValue.setTextAppearance(R.style.n_15_802D3130)
        } else {
            mBinding.tvRegionValue.text = HomeTastePrefs.formatDisplayLabel(province, city)
            mBinding.tvRegionValue.setTextAppearance(R.style.n_15_2D3130)
        }
    }
}
