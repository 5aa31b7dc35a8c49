/*
 * Shows a centered popup with the campaign card's image loaded by Glide, sized from the card's dp
 * size and capped at the screen width minus two horizontal margins. The close icon only dismisses;
 * an image tap dismisses first and then runs onImageClick.
 */
package com.zalvavel.tangandiet.ui.campaign

import android.content.Context
import com.bumptech.glide.Glide
import com.lxj.xpopup.core.CenterPopupView
import com.zalvavel.tangandiet.R
import com.zalvavel.tangandiet.databinding.DialogLaunchCampaignBinding
import com.zalvavel.tangandiet.models.campaign.LaunchPushCard

/**
 * 启动推广弹窗：大图，点图去 CTA（[onImageClick]），点 × 关闭。
 */
class LaunchCampaignPopupDialog(
    context: Context,
    private val card: LaunchPushCard
) : CenterPopupView(context) {

    private lateinit var mBinding: DialogLaunchCampaignBinding

    /**
     * Set by the caller before the image is tapped; when null, the tap only dismisses.
     */
    var onImageClick: (() -> Unit)? = null

    override fun getImplLayoutId(): Int = R.layout.dialog_launch_campaign

    /**
     * The width cap is reused by applyImageSize. For example, a 1080 px screen with a 48 px margin
     * gives 984 px.
     */
    override fun getMaxWidth(): Int {
        val margin = resources.getDimensionPixelSize(R.dimen.privacy_agreement_dialog_margin_h)
        return resources.displayMetrics.widthPixels - margin * 2
    }

    override fun onCreate() {
        super.onCreate()
        mBinding = DialogLaunchCampaignBinding.bind(popupImplView)
        applyImageSize()
        Glide.with(context)
            .load(card.resolvedImageUrl)
            .into(mBinding.ivCampaignImage)
        mBinding.ivClose.setOnClickListener { dismiss() }
        mBinding.ivCampaignImage.setOnClickListener {
            // The callback runs after the dismiss has finished, not when the tap happens.
            dismissWith(Runnable { onImageClick?.invoke() })
        }
    }

    /** 按卡片尺寸约束图片大小，超出最大宽度时等比缩小；无尺寸则保持布局默认 */
    private fun applyImageSize() {
        // Without a parsed size, the function returns and the layout's own image size stays.
        val (wDp, hDp) = card.parseSizeDp() ?: return
        val density = resources.displayMetrics.density
        val w = (wDp * density).toInt()
        val h = (hDp * density).toInt()
        val lp = mBinding.ivCampaignImage.layoutParams
        lp.width = w.coerceAtMost(maxWidth)
        // Scales down proportionally. For example, 400x300 dp at density 3 is 1200x900 px; with a
        // 984 px cap that becomes 984 wide and 900*984/1200 = 738 high.
        lp.height = if (w > maxWidth) (h.toFloat() * maxWidth / w).toInt() else h
        mBinding.ivCampaignImage.layoutParams = lp
    }
}
