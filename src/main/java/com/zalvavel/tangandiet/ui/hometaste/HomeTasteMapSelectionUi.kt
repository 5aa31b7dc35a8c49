/*
 * Connects the China map view and a horizontal city chip list on the home-taste screen. A province
 * tap on the map first calls onMapClick and then the onProvinceClick given to setup.
 * previewProvince highlights a province, fills the strip with its cities and remembers it, so a
 * later chip tap reports that province with the chosen city through onRegionSelected. render
 * either delegates to previewProvince or returns to the national view and hides the strip.
 */
package com.zalvavel.tangandiet.ui.hometaste

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.zalvavel.tangandiet.databinding.ActivityHomeTasteBinding

/**
 * 家乡口味页的地图选择：地图高亮省份，下方城市条选城市。
 * 选中城市时回调 [onRegionSelected]（省份, 城市）；点地图时回调 [onMapClick]。
 */
class HomeTasteMapSelectionUi(
    private val binding: ActivityHomeTasteBinding,
    private val context: Context,
    private val onRegionSelected: (String?, String) -> Unit,
    private val onMapClick: () -> Unit,
) {
    private var previewedProvince: String? = null

    /**
     * The lambda refers to cityAdapter itself; that works because it only runs on a chip tap,
     * after the property has been initialised.
     */
    private val cityAdapter: HomeTasteCityChipAdapter = HomeTasteCityChipAdapter { city ->
        cityAdapter.select(city)
        onRegionSelected(previewedProvince, city)
    }

    /** 绑定地图与城市条；[onProvinceClick] 收到地图上的省份名 */
    fun setup(onProvinceClick: (String) -> Unit) {
        binding.rvHomeTasteCities.layoutManager =
            LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        binding.rvHomeTasteCities.adapter = cityAdapter
        HomeTasteChinaMapBinder.bind(binding.chinaMap) { provinceName ->
            onMapClick()
            onProvinceClick(provinceName)
        }
        // Resetting to the national view only changes the display and does not call
        // onRegionSelected.
        binding.btnResetNational.setOnClickListener { render(null, null) }
    }

    /** 高亮省份并列出其城市，[city] 为已选城市（可空） */
    fun previewProvince(province: String, city: String?) {
        previewedProvince = province
        HomeTasteChinaMapBinder.highlight(binding.chinaMap, province)
        binding.tvMapProvince.text = province
        cityAdapter.submit(ProvinceDataSource.citiesOf(context, province), city)
        binding.rvHomeTasteCities.scrollToPosition(cityAdapter.indexOf(city))
        setStripVisible(true)
    }

    /** 按当前选择重绘；省份为空时回到全国视图 */
    fun render(province: String?, city: String?) {
        // Blank as well as null counts as no province, e.g. render("", "x") clears
        // previewedProvince and hides the strip.
        if (province.isNullOrBlank()) {
            previewedProvince = null
            HomeTasteChinaMapBinder.resetNational(binding.chinaMap)
            setStripVisible(false)
        } else {
            previewProvince(province, city)
        }
    }

    private fun setStripVisible(visible: Boolean) {
        val v = if (visible) View.VISIBLE else View.GONE
        binding.tvMapProvince.visibility = v
        binding.rvHomeTasteCities.visibility = v
        binding.btnResetNational.visibility = v
    }
}
