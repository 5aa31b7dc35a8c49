/*
 * A banner adapter that draws two kinds of pages from one BannerItem list: plain remote images and
 * a weight-prediction card with its own layout. An item counts as the card only when its
 * resolvedId equals ID_WEIGHT_PREDICTION, the id set by predictionBannerItem. getItemViewType uses
 * that test to choose the holder type, and onCreateHolder builds a full-size view for each type.
 * onBindView then sends each holder to its binder. The card's content comes from predictionData
 * through the caller's onBindPrediction callback, and its taps are passed on to the two click
 * callbacks.
 */
package com.zalvavel.tangandiet.ui.main.record

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.dylanc.longan.doOnClick
import com.zalvavel.tangandiet.R
import com.zalvavel.tangandiet.databinding.LayoutRecordWeightPredictionBinding
import com.zalvavel.tangandiet.models.banner.BannerItem
import com.zalvavel.tangandiet.models.record.WeightPrediction21d
import com.zalvavel.tangandiet.ui.banner.BannerImageLoader
import com.youth.banner.adapter.BannerAdapter

/**
 * 记录首页顶部轮播。
 * 作用：普通轮播项渲染远程图片，体重预测卡片使用本地布局绑定数据。
 */
class ProfileRecordBannerAdapter(
    items: List<BannerItem>,
    private val predictionData: WeightPrediction21d?,
    private val onBindPrediction: (LayoutRecordWeightPredictionBinding, WeightPrediction21d) -> Unit,
    private val onPredictionClick: () -> Unit,
    private val onPredictionStageClick: (View) -> Unit,
) : BannerAdapter<BannerItem, RecyclerView.ViewHolder>(items) {
    companion object {
        /**
         * 使用属性：本地占位 ID，用于标识体重预测卡片。
         */
        const val ID_WEIGHT_PREDICTION = "local_weight_prediction"

        private const val TYPE_IMAGE = 0
        private const val TYPE_PREDICTION = 1

        /**
         * 使用属性：判断轮播项是否是体重预测卡片。
         */
        fun isPredictionItem(item: BannerItem?): Boolean =
            item?.resolvedId == ID_WEIGHT_PREDICTION

        /**
         * 使用属性：创建一条仅用于命中跳转分支的占位数据。
         */
        fun predictionBannerItem(): BannerItem = BannerItem(
            id = ID_WEIGHT_PREDICTION,
            pageType = "profile",
            triggerType = "route",
            route = "weight-prediction-result",
        )
    }

    override fun getItemViewType(position: Int): Int {
        // The adapter position is first turned into the data index, so the view type follows the
        // list item rather than the page position inside the banner.
        val item = getData(getRealPosition(position))
        return if (isPredictionItem(item)) TYPE_PREDICTION else TYPE_IMAGE
    }

    override fun onCreateHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == TYPE_PREDICTION) {
            val binding = LayoutRecordWeightPredictionBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false,
            )
            // The inflated root gets MATCH_PARENT params in both directions, so the card fills the
            // banner page whatever size its layout sets.
            binding.root.layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT,
            )
            PredictionHolder(binding)
        } else {
            val imageView = ImageView(parent.context)
            imageView.layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT,
            )
            imageView.scaleType = ImageView.ScaleType.CENTER_CROP
            ImageHolder(imageView)
        }
    }

    override fun onBindView(holder: RecyclerView.ViewHolder, data: BannerItem, position: Int, size: Int) {
        when (holder) {
            is ImageHolder -> bindImage(holder, data)
            is PredictionHolder -> bindPrediction(holder)
        }
    }

    /**
     * 使用属性：加载远程图片，无图片地址时显示占位图。
     */
    private fun bindImage(holder: ImageHolder, data: BannerItem) {
        val imageUrl = data.resolvedImageUrl
        // An empty URL sets the placeholder directly and skips the loader.
        if (imageUrl.isNotEmpty()) {
            BannerImageLoader.load(
                holder.imageView,
                imageUrl,
                R.drawable.bg_recipe_food_placeholder,
                centerCrop = true,
            )
        } else {
            holder.imageView.setImageResource(R.drawable.bg_recipe_food_placeholder)
        }
    }

    /**
     * 使用属性：有预测数据时通过回调绑定卡片，并设置点击事件。
     */
    private fun bindPrediction(holder: PredictionHolder) {
        // Without prediction data, the card gets no content binding and no click listeners.
        val data = predictionData ?: return
        onBindPrediction(holder.binding, data)
        // Both listeners are set with a 1000 ms click interval.
        holder.binding.root.doOnClick(1000) {
            onPredictionClick()
        }
        // The stage text has its own listener, so a tap on it runs onPredictionStageClick instead
        // of the card-wide onPredictionClick. It receives the tapped view.
        holder.binding.tvPredictionStage.doOnClick(1000) {
            onPredictionStageClick(holder.binding.tvPredictionStage)
        }
    }

    class ImageHolder(val imageView: ImageView) : RecyclerView.ViewHolder(imageView)

    class PredictionHolder(val binding: LayoutRecordWeightPredictionBinding) :
        RecyclerView.ViewHolder(binding.root)
}
