/*
 * Shows a centered XPopup dialog with one row per body-composition metric entry, each holding a
 * headline and an optional subtitle from WeightRecordProvider; the confirm button dismisses it.
 */
package com.zalvavel.tangandiet.ui.ble

import android.content.Context
import android.view.LayoutInflater
import com.lxj.xpopup.core.CenterPopupView
import com.zalvavel.tangandiet.R
import com.zalvavel.tangandiet.databinding.DialogWeightBodyCompositionTipBinding
import com.zalvavel.tangandiet.databinding.ItemWeightBodyCompositionTipBinding
import com.zalvavel.tangandiet.ui.main.record.WeightRecordProvider

/** 逐项展示体成分指标提示的弹窗 */
class WeightBodyCompositionTipDialog(
    context: Context,
    private val entries: List<WeightRecordProvider.SummaryMetricEntry>,
) : CenterPopupView(context) {

    private lateinit var mBinding: DialogWeightBodyCompositionTipBinding

    override fun getImplLayoutId(): Int = R.layout.dialog_weight_body_composition_tip

    override fun onCreate() {
        super.onCreate()
        // The binding wraps the view inflated from getImplLayoutId, so it can only be set up here
        // in onCreate.
        mBinding = DialogWeightBodyCompositionTipBinding.bind(popupImplView)
        bindItems()
        mBinding.btnConfirm.setOnClickListener { dismiss() }
    }

    private fun bindItems() {
        val inflater = LayoutInflater.from(context)
        // Clearing first stops rows from doubling if the items are bound again; an empty entries
        // list leaves the container empty.
        mBinding.layoutTipItems.removeAllViews()
        entries.forEach { entry ->
            val item = ItemWeightBodyCompositionTipBinding.inflate(
                inflater,
                mBinding.layoutTipItems,
                false,
            )
            item.tvTipHeadline.text = WeightRecordProvider.formatTipHeadline(context, entry)
            // If the metric key has no subtitle resource, setText is skipped and the row keeps its
            // layout's default subtitle.
            WeightRecordProvider.tipSubtitleRes(entry.metricKey)?.let(item.tvTipSubtitle::setText)
            mBinding.layoutTipItems.addView(item.root)
        }
    }
}
