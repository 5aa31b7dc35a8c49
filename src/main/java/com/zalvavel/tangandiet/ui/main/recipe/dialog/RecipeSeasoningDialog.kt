/*
 * Shows a bottom popup that presents two fixed highlights of a seasoning product from string
 * resources and offers close and buy buttons. The buy button first records a tracking event tagged
 * with the flaxseed_oil item and then calls onBuyClick if the caller has set it. The dialog itself
 * does nothing else on buy.
 */
package com.zalvavel.tangandiet.ui.main.recipe.dialog

import android.content.Context
import com.lxj.xpopup.core.BottomPopupView
import com.zalvavel.tangandiet.R
import com.zalvavel.tangandiet.databinding.DialogRecipeSeasoningBinding
import com.zalvavel.tangandiet.manager.UmengEventTracker

class RecipeSeasoningDialog(context: Context) : BottomPopupView(context) {

    private lateinit var mBinding: DialogRecipeSeasoningBinding

    /**
     * Set by the caller; when it is null, a buy click only records the tracking event.
     */
    var onBuyClick: (() -> Unit)? = null

    override fun getImplLayoutId(): Int = R.layout.dialog_recipe_seasoning

    override fun getMaxHeight(): Int = resources.getDimensionPixelSize(R.dimen.recipe_detail_dialog_max_height)

    override fun onCreate() {
        super.onCreate()
        mBinding = DialogRecipeSeasoningBinding.bind(popupImplView)
        bindHighlights()
        mBinding.ivClose.setOnClickListener { dismiss() }
        mBinding.btnBuy.setOnClickListener {
            // Tracking runs before the callback, so the event is recorded even if no callback is
            // set.
            UmengEventTracker.track("event_09", "item" to "flaxseed_oil")
            onBuyClick?.invoke()
        }
    }

    private fun bindHighlights() {
        // Badge numbers are hard-coded strings that match the order of the two highlight rows.
        mBinding.highlight1.tvBadge.text = "1"
        mBinding.highlight1.tvTitle.setText(R.string.recipe_seasoning_highlight_1_title)
        mBinding.highlight1.tvDesc.setText(R.string.recipe_seasoning_highlight_1_desc)

        mBinding.highlight2.tvBadge.text = "2"
        mBinding.highlight2.tvTitle.setText(R.string.recipe_seasoning_highlight_2_title)
        mBinding.highlight2.tvDesc.setText(R.string.recipe_seasoning_highlight_2_desc)
    }
}
