/*
 * Binds each history entry into a row that shows its risk title and a formatted diagnosis date,
 * and sends taps on the whole row or on its view-result button to one shared callback. The base
 * adapter calls onCreateViewHolder to inflate the row binding and onBindViewHolder to fill it.
 */
package com.zalvavel.tangandiet.ui.questionnaire.metabolism

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter4.BaseQuickAdapter
import com.zalvavel.tangandiet.R
import com.zalvavel.tangandiet.databinding.ItemMetabolicHistoryBinding

class MetabolicHistoryAdapter : BaseQuickAdapter<MetabolicHistoryListItem, MetabolicHistoryAdapter.ViewHolder>() {

    /**
     * The host sets this. While it is null, taps do nothing, and both click targets pass the same
     * item.
     */
    var onViewResultClick: ((MetabolicHistoryListItem) -> Unit)? = null

    override fun onBindViewHolder(
        holder: ViewHolder,
        position: Int,
        item: MetabolicHistoryListItem?
    ) {
        // A null item leaves a recycled row showing what it held before.
        if (item == null) return

        holder.binding.tvRiskLevel.text = item.riskTitle
        holder.binding.tvDiagnosisDate.text = holder.itemView.context.getString(
            R.string.metabolism_history_date,
            item.dateLabel
        )

        holder.binding.root.setOnClickListener {
            onViewResultClick?.invoke(item)
        }
        holder.binding.btnViewResult.setOnClickListener {
            onViewResultClick?.invoke(item)
        }
    }

    override fun onCreateViewHolder(
        context: Context,
        parent: ViewGroup,
        viewType: Int
    ): ViewHolder {
        return ViewHolder(
            ItemMetabolicHistoryBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )
    }

    class ViewHolder(val binding: ItemMetabolicHistoryBinding) :
        RecyclerView.ViewHolder(binding.root)
}
