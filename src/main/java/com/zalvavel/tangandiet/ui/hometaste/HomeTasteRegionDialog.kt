/*
 * Bottom popup that picks a province and then, for provinces that ProvinceDataSource does not mark
 * as single-level, a city. The flag selectingCity decides which rows the one shared adapter shows
 * and how renderTabs draws the tabs. onRowClick either moves from the province step to the city
 * step or finishes. On finishing, the popup is dismissed and onRegionSelected receives the
 * province and city, and a single-level province is passed as both. The companion show builds the
 * popup, sets the callback and hands it to XPopup.
 */
package com.zalvavel.tangandiet.ui.hometaste

import android.content.Context
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.lxj.xpopup.XPopup
import com.zalvavel.tangandiet.R
import com.zalvavel.tangandiet.databinding.DialogHomeTasteRegionBinding
import com.zalvavel.tangandiet.ui.dialog.AppBottomPopupView

/**
 * 首页口味-地区选择弹窗
 *
 * - 支持省市二级选择。
 * - 单级省份：不显示市 Tab，点击直接回传“省”并关闭。
 * - 两级省份：先选省再选市，选择市后关闭弹窗并回传。
 * - 点击“省”Tab：切回省列表。
 */
class HomeTasteRegionDialog(
    context: Context,
    private val initialProvince: String? = null,
    private val initialCity: String? = null
) : AppBottomPopupView(context) {

    private lateinit var mBinding: DialogHomeTasteRegionBinding
    private lateinit var adapter: HomeTasteRegionAdapter

    /**
     * Seeded from the constructor arguments, so the first list opened highlights the caller's
     * current region.
     */
    private var selectedProvince: String? = initialProvince
    private var selectedCity: String? = initialCity
    /**
     * False means the province list is showing and true means the city list of selectedProvince is
     * showing.
     */
    private var selectingCity: Boolean = false

    /** 回调：选择地区结束后关闭弹窗并回传 */
    var onRegionSelected: ((province: String, city: String) -> Unit)? = null

    override fun getImplLayoutId(): Int = R.layout.dialog_home_taste_region

    // 取屏幕高度的 69%
    override fun getMaxHeight(): Int = (resources.displayMetrics.heightPixels * 0.69f).toInt()

    override fun onCreate() {
        super.onCreate()

        // 禁用拖拽
        popupInfo?.enableDrag = false
        bottomPopupContainer.enableDrag(false)

        // Binds to the view already inflated from getImplLayoutId, so every later mBinding access
        // needs onCreate to have run.
        mBinding = DialogHomeTasteRegionBinding.bind(getPopupImplView())

        adapter = HomeTasteRegionAdapter { item ->
            onRowClick(item.name)
        }

        mBinding.rvRegion.layoutManager = LinearLayoutManager(context)
        mBinding.rvRegion.adapter = adapter

        mBinding.ivClose.setOnClickListener { dismiss() }

        // 点击“省”Tab：切回省列表
        mBinding.tvTabProvince.setOnClickListener {
            // Tapping the province tab does nothing while the province list is already showing.
            // Going back keeps selectedProvince, so that province stays highlighted.
            if (selectingCity) {
                selectingCity = false
                renderTabs()
                showProvinceList()
            }
        }

        // 进入弹窗默认行为：
        // 1) 初始省份为两级省时，默认进入市列表
        // 2) 否则进入省列表
        selectingCity = !initialProvince.isNullOrBlank() &&
                !ProvinceDataSource.isSingleLevelProvince(context, initialProvince)
        // For example, a two-level initialProvince with a null initialCity opens its city list
        // with no row highlighted, scrolled to position 0.
        renderTabs()

        if (selectingCity && !selectedProvince.isNullOrBlank()) {
            showCityList(selectedProvince!!)
        } else {
            showProvinceList()
        }
    }

    private fun onRowClick(name: String) {
        if (!selectingCity) {
            // 当前显示省列表
            selectedProvince = name

            // 单级省份不需要选市：直接回传并关闭
            if (ProvinceDataSource.isSingleLevelProvince(context, name)) {
                // The city is set equal to the province name, matching the value sent to the
                // callback.
                selectedCity = name
                // The callback runs through dismissWith, after the popup has closed.
                dismissWith { onRegionSelected?.invoke(name, name) }
                return
            }

            // 两级省：进入市列表（默认不选中市，需要用户主动选择）
            selectingCity = true
            // Clearing the city stops a city chosen under an earlier province from being
            // highlighted in the new province's list.
            selectedCity = null
            renderTabs()
            showCityList(name)
            return
        }

        // 当前显示市列表
        val province = selectedProvince ?: return
        selectedCity = name
        // 选择“市”后选择完成：关闭并回传
        dismissWith { onRegionSelected?.invoke(province, name) }
    }

    private fun showProvinceList() {
        val list = ProvinceDataSource.provinceRows(context)
        showList(list, selectedProvince)
    }

    private fun showCityList(province: String) {
        val list = ProvinceDataSource.cityRows(context, province)
        showList(list, selectedCity)
    }

    private fun showList(list: List<RegionListItem>, selected: String?) {
        adapter.submit(list, selected)
        // Looked up after submit, because indexOfName searches the rows that were just set.
        val index = adapter.indexOfName(selected)
        mBinding.rvRegion.scrollToPosition(index)
    }

    private fun renderTabs() {
        val primary = ContextCompat.getColor(context, R.color.questionnaire_primary)
        val secondary = ContextCompat.getColor(context, R.color.mine_text_secondary)

        if (!selectingCity) {
            mBinding.tvTabProvince.text = context.getString(R.string.home_taste_please_select)
            mBinding.tvTabProvince.setTextColor(primary)
            mBinding.indicatorProvince.visibility = View.VISIBLE

            mBinding.tvTabCity.visibility = View.GONE
            mBinding.indicatorCity.visibility = View.GONE
            return
        }

        // In city mode with no province chosen, the tabs keep whatever they last showed.
        val province = selectedProvince ?: return
        mBinding.tvTabProvince.text = province
        mBinding.tvTabProvince.setTextColor(secondary)
        mBinding.indicatorProvince.visibility = View.GONE

        mBinding.tvTabCity.visibility = View.VISIBLE
        mBinding.tvTabCity.text = context.getString(R.string.home_taste_please_select)
        mBinding.tvTabCity.setTextColor(primary)
        mBinding.indicatorCity.visibility = View.VISIBLE
    }

    companion object {
        /**
         * 显示首页口味-地区弹窗
         */
        fun show(
            context: Context,
            province: String? = null,
            city: String? = null,
            onSelected: (province: String, city: String) -> Unit
        ) {
            // The callback is attached before showing, so it is already in place when a row can
            // first be tapped.
            val dialog = HomeTasteRegionDialog(context, province, city).apply {
                onRegionSelected = onSelected
            }
            XPopup.Builder(context)
                .asCustom(dialog)
                .show()
        }
    }
}
