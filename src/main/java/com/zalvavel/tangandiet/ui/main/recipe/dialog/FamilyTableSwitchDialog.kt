/*
 * Bottom popup that lists tables to switch between, marks the current one by groupId, and can show
 * an add-table button. onCreate binds the layout, fills a RecyclerView through the private
 * Adapter, and sends item taps back through onSelect. Items waiting for activation show a tag, are
 * disabled and are ignored. Each callback is read before dismiss and invoked after it.
 */
package com.zalvavel.tangandiet.ui.main.recipe.dialog

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dylanc.longan.doOnClick
import com.zalvavel.tangandiet.R
import com.zalvavel.tangandiet.databinding.DialogFamilyTableSwitchBinding
import com.zalvavel.tangandiet.databinding.ItemFamilyTableSwitchBinding
import com.zalvavel.tangandiet.ui.dialog.AppBottomPopupView

/**
 * 切换饭桌底部弹窗。
 * 选中：
 *   bg_family_table_switch_item_selected + ivCheck
 * 普通：
 *   bg_family_table_switch_item_normal
 * 礼物待接纳：
 *   显示 tvGiftTag，不可选中
 */
class FamilyTableSwitchDialog(
    context: Context,
    private val tables: List<SwitchTableItem>,
    private val selectedGroupId: String,
    private val showAddTable: Boolean,
) : AppBottomPopupView(context) {

    companion object {
        const val PENDING_GIFT_GROUP_ID = "__pending_gift__"
    }

    /**
     * One row. When pendingActivation is true, the row is a gift that has not been accepted and
     * cannot be selected. isGift does not change how the row is drawn here.
     */
    data class SwitchTableItem(
        val groupId: String,
        val name: String,
        val isGift: Boolean,
        val pendingActivation: Boolean = false,
    )

    private var binding: DialogFamilyTableSwitchBinding? = null
    var onSelect: ((SwitchTableItem) -> Unit)? = null
    var onAddTable: (() -> Unit)? = null

    override fun getImplLayoutId(): Int = R.layout.dialog_family_table_switch

    override fun navigationBarPaddingTargets(): List<View> =
        listOfNotNull(binding?.layoutSheet)

    override fun onCreate() {
        super.onCreate()
        val b = DialogFamilyTableSwitchBinding.bind(popupImplView)
        binding = b
        b.ivClose.setOnClickListener { dismiss() }

        b.rvTables.layoutManager = LinearLayoutManager(context)
        // Pending rows are filtered here as well as disabled in VH.bind, so tapping one never
        // reaches onSelect and does not close the popup.
        b.rvTables.adapter = Adapter(tables, selectedGroupId) { item ->
            if (!item.pendingActivation) {
                val callback = onSelect
                dismiss()
                callback?.invoke(item)
            }
        }

        // When showAddTable is false the click handler is still attached, but a GONE view cannot
        // be tapped.
        b.btnAddTable.visibility = if (showAddTable) View.VISIBLE else View.GONE
        b.btnAddTable.doOnClick(1000) {
            val callback = onAddTable
            dismiss()
            callback?.invoke()
        }

        // Runs after binding so that navigationBarPaddingTargets can return layoutSheet instead of
        // an empty list.
        refreshNavigationBarPadding()
    }

    private class Adapter(
        private val items: List<SwitchTableItem>,
        private val selectedId: String,
        private val onClick: (SwitchTableItem) -> Unit,
    ) : RecyclerView.Adapter<Adapter.VH>() {

        /**
         * bind sets every visual property on each call because recycled holders still carry the
         * values of earlier rows.
         */
        class VH(private val b: ItemFamilyTableSwitchBinding) : RecyclerView.ViewHolder(b.root) {
            fun bind(item: SwitchTableItem, selected: Boolean, onClick: (SwitchTableItem) -> Unit) {
                val ctx = b.root.context
                b.tvName.text = item.name
                b.tvGiftTag.visibility = if (item.pendingActivation) View.VISIBLE else View.GONE
                // A pending row is never shown as selected, even when its groupId equals
                // selectedId. For example, a pending gift with the selected id gets the normal
                // background and no check mark.
                b.ivCheck.visibility = if (selected && !item.pendingActivation) View.VISIBLE else View.GONE
                b.root.setBackgroundResource(
                    if (selected && !item.pendingActivation)
                        R.drawable.bg_family_table_switch_item_selected
                    else
                        R.drawable.bg_family_table_switch_item_normal
                )
                b.tvName.setTextColor(
                    ContextCompat.getColor(
                        ctx,
                        if (item.pendingActivation) R.color.family_table_switch_pending_text
                        else R.color.questionnaire_title,
                    )
                )
                // Together with the pendingActivation check in onCreate, this keeps pending rows
                // out of selection.
                b.root.isEnabled = !item.pendingActivation
                // Each rebind installs a new handler, so the holder reports the item it currently
                // shows.
                b.root.doOnClick(300) {
                    onClick(item)
                }
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH =
            VH(ItemFamilyTableSwitchBinding.inflate(LayoutInflater.from(parent.context), parent, false))

        override fun onBindViewHolder(holder: VH, position: Int) {
            val item = items[position]
            // Selection is an exact string match on groupId. If no item matches selectedId, no row
            // is marked.
            holder.bind(item, selected = item.groupId == selectedId, onClick = onClick)
        }

        override fun getItemCount(): Int = items.size
    }
}
