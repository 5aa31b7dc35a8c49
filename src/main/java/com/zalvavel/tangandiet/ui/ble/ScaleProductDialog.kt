/*
 * Shows a bottom popup introducing the scale with two numbered highlights, a close icon and a buy
 * button. onCreate binds the layout, fills both highlight rows and wires the clicks, and the buy
 * tap goes only to the callback the caller supplied.
 */
package com.zalvavel.tangandiet.ui.ble

import android.content.Context
import com.lxj.xpopup.core.BottomPopupView
import com.zalvavel.tangandiet.R
import com.zalvavel.tangandiet.databinding.DialogScaleProductBinding

/**
 * 底部弹窗 — 秤产品介绍（2 个亮点）
 */
class ScaleProductDialog(context: Context) : BottomPopupView(context) {

    /**
     * Only set in onCreate, so reading it before the popup is created throws.
     */
    private lateinit var mBinding: DialogScaleProductBinding

    /**
     * Read at tap time; when null, the buy button does nothing and the popup stays open.
     */
    var onBuyClick: (() -> Unit)? = null

    override fun getImplLayoutId(): Int = R.layout.dialog_scale_product

    override fun getMaxHeight(): Int = resources.getDimensionPixelSize(R.dimen.recipe_detail_dialog_max_height)

    override fun onCreate() {
        super.onCreate()
        mBinding = DialogScaleProductBinding.bind(popupImplView)
        bindHighlights()
        mBinding.ivClose.setOnClickListener { dismiss() }
        // Buying does not dismiss the popup; the callback must call dismiss() if it should close.
        mBinding.btnBuy.setOnClickListener { onBuyClick?.invoke() }
    }

    private fun bindHighlights() {
        mBinding.highlight1.tvBadge.text = "1"
        mBinding.highlight1.tvTitle.setText(R.string.scale_product_highlight_1_title)
        mBinding.highlight1.tvDesc.setText(R.string.scale_product_highlight_1_desc)

        mBinding.highlight2.tvBadge.text = "2"
        mBinding.highlight2.tvTitle.setText(R.string.scale_product_highlight_2_title)
        mBinding.highlight2.tvDesc.setText(R.string.scale_product_highlight_2_desc)
    }
}
