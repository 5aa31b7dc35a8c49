/*
 * Binds constitution report history items into list rows for a BaseQuickAdapter. Each row shows
 * the constitution and a formatted diagnosis date, and it shows a score line only when healthScore
 * is present. Tapping the row or its full-report button passes that row's item to
 * onFullReportClick, and nothing happens while the callback is unset.
 */
package com.zalvavel.tangandiet.ui.main.record

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter4.BaseQuickAdapter
import com.zalvavel.tangandiet.R
import com.zalvavel.tangandiet.databinding.ItemConstitutionReportHistoryBinding

class ConstitutionReportHistoryAdapter :
    BaseQuickAdapter<ConstitutionReportHistoryItem, ConstitutionReportHistoryAdapter.ViewHolder>() {

    var onFullReportClick: ((ConstitutionReportHistoryItem) -> Unit)? = null

    override fun onBindViewHolder(
        holder: ViewHolder,
        position: Int,
        item: ConstitutionReportHistoryItem?
    ) {
        if (item == null) return
        holder.binding.tvConstitution.text = item.constitution
        holder.binding.tvDiagnosisDate.text = holder.itemView.context.getString(
            R.string.constitution_history_date,
            item.diagnosisDate
        )
        val score = item.healthScore
        // Visibility is set on every bind, and hidden when the score is null, because a recycled
        // row may still show an earlier item's score.
        holder.binding.tvScore.isVisible = score != null
        if (score != null) {
            holder.binding.tvScore.text = holder.itemView.context.getString(
                R.string.constitution_history_score,
                score
            )
        }
        holder.binding.root.setOnClickListener { onFullReportClick?.invoke(item) }
        holder.binding.btnFullReport.setOnClickListener { onFullReportClick?.invoke(item) }
    }

    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): ViewHolder {
        // The view is inflated with parent.context and is not attached, because RecyclerView adds
        // the row itself, and parent is passed only for its layout params.
        val binding = ItemConstitutionReportHistoryBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return ViewHolder(binding)
    }

    class ViewHolder(
        val binding: ItemConstitutionReportHistoryBinding
    ) : RecyclerView.ViewHolder(binding.root)
}
