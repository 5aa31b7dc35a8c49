/*
 * Binds order records into subscription history rows showing plan name, transaction time, payment
 * method label and price, with a fallback whenever a value is missing. The list library calls
 * onBindViewHolder for each row, which passes each field through a private formatting helper.
 * formatPrice returning null is the signal to hide the price view, and a price is only formatted
 * when the record is not a redemption-code order.
 */
package com.zalvavel.tangandiet.ui.main.mine

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter4.BaseQuickAdapter
import com.zalvavel.tangandiet.R
import com.zalvavel.tangandiet.databinding.ItemSubscriptionRecordBinding
import com.zalvavel.tangandiet.models.subscription.OrderRecord
import java.util.Locale

class SubscriptionRecordAdapter : BaseQuickAdapter<OrderRecord, SubscriptionRecordAdapter.ViewHolder>() {

    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = ItemSubscriptionRecordBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int, item: OrderRecord?) {
        // A null item returns early, so a recycled row keeps whatever text it showed last.
        if (item == null) return
        val context = holder.itemView.context
        // A null or blank plan name falls back to the generic subscription record label.
        holder.binding.tvPlanName.text = item.planName.orEmpty().ifBlank {
            context.getString(R.string.mine_subscription_record)
        }
        holder.binding.tvTime.text = context.getString(
            R.string.subscription_record_time,
            item.transactionTime.orEmpty().ifBlank { "--" }
        )
        holder.binding.tvPaymentMethod.text = context.getString(
            R.string.subscription_record_payment,
            formatPaymentMethod(context, item.paymentMethod)
        )
        // A null result means there is no price to show, so the price view is collapsed rather
        // than left empty.
        val priceText = formatPrice(context, item)
        if (priceText == null) {
            holder.binding.tvPrice.visibility = View.GONE
        } else {
            holder.binding.tvPrice.visibility = View.VISIBLE
            holder.binding.tvPrice.text = priceText
        }
    }

    private fun formatPrice(context: Context, item: OrderRecord): String? {
        val price = item.price ?: return null
        // Redemption-code orders show no price even when one is present.
        if (item.paymentMethod == "redemption_code") return null
        return context.getString(
            R.string.subscription_record_price,
            formatPriceNumber(price)
        )
    }

    private fun formatPriceNumber(price: Double): String {
        // Rounds to whole cents using half-to-even, so 19.9 becomes 1990 cents; trailing zeros are
        // then dropped: 20.0 gives "20", 19.9 gives "19.9" and 19.99 gives "19.99". The default
        // locale may use a comma as the decimal separator.
        val cents = Math.rint(price * 100.0).toLong()
        return when {
            cents % 100L == 0L -> (cents / 100L).toString()
            cents % 10L == 0L -> String.format(Locale.getDefault(), "%.1f", cents / 100.0)
            else -> String.format(Locale.getDefault(), "%.2f", cents / 100.0)
        }
    }

    /**
     * The four known method codes map to localized labels, any other code is shown raw, and null
     * or blank becomes "--".
     */
    private fun formatPaymentMethod(context: Context, method: String?): String {
        return when (method) {
            "alipay" -> context.getString(R.string.subscription_record_method_alipay)
            "wechat" -> context.getString(R.string.subscription_record_method_wechat)
            "apple_iap" -> context.getString(R.string.subscription_record_method_apple)
            "redemption_code" -> context.getString(R.string.subscription_record_method_redeem)
            else -> method.orEmpty().ifBlank { "--" }
        }
    }

    class ViewHolder(val binding: ItemSubscriptionRecordBinding) : RecyclerView.ViewHolder(binding.root)
}
