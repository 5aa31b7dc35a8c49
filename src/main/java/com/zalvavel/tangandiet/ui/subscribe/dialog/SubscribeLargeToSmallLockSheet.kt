/*
 * A bottom sheet that lists members and makes the user pick non-admin members to delete until the
 * rest fit within keepLimit. onCreate binds the layout, fills the adapter with members and wires
 * up the close and confirm buttons. Each row tap goes through toggle, which flips that userId in
 * selectedIds, rebinds every row and refreshes the confirm button, so selectedIds is the one piece
 * of state shared by the rows and the button. Confirm hands the chosen members to onConfirmDelete
 * once enough are picked, and the shown code does not dismiss the sheet on confirm.
 */
package com.zalvavel.tangandiet.ui.subscribe.dialog

import android.content.Context
import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zalvavel.tangandiet.R
import com.zalvavel.tangandiet.databinding.DialogSubscribeLargeToSmallLockBinding
import com.zalvavel.tangandiet.databinding.ItemSubscribeLargeToSmallMemberBinding
import com.zalvavel.tangandiet.ui.dialog.AppBottomPopupView

/**
 * 成员超过保留上限时需选择删除成员（至少删除到保留上限以内）。
 */
class SubscribeLargeToSmallLockSheet(
    context: Context,
    private val members: List<LargeToSmallMemberUi>,
    private val keepLimit: Int = KEEP_LIMIT
) : AppBottomPopupView(context) {

    companion object {
        const val KEEP_LIMIT = 3
    }

    private lateinit var mBinding: DialogSubscribeLargeToSmallLockBinding
    /**
     * Selection is keyed by userId, so members that share a userId are selected and cleared
     * together.
     */
    private val selectedIds = LinkedHashSet<String>()
    private val adapter = MemberAdapter()
    /**
     * Must be set by the caller; while it is null, confirm does nothing even when enabled.
     */
    var onConfirmDelete: ((List<LargeToSmallMemberUi>) -> Unit)? = null

    override fun getImplLayoutId(): Int = R.layout.dialog_subscribe_large_to_small_lock

    override fun onCreate() {
        super.onCreate()
        // Dragging is turned off on both the popup settings and the container, so the sheet cannot
        // be swiped away; only the close icon dismisses it.
        popupInfo?.enableDrag = false
        bottomPopupContainer.enableDrag(false)
        mBinding = DialogSubscribeLargeToSmallLockBinding.bind(popupImplView)
        mBinding.tvDesc.text = context.getString(
            R.string.subscribe_large_to_small_lock_desc,
            members.size
        )
        mBinding.rvMembers.layoutManager = LinearLayoutManager(context)
        mBinding.rvMembers.adapter = adapter
        // With no animator, the full-list refresh in toggle redraws rows in place without change
        // animations.
        mBinding.rvMembers.itemAnimator = null
        mBinding.rvMembers.addItemDecoration(GapDecoration(8.dp))
        adapter.submit(members)
        mBinding.ivClose.setOnClickListener { dismiss() }
        mBinding.btnConfirm.setOnClickListener {
            if (canConfirm()) {
                // Filtering members rather than selectedIds keeps the callback list in members
                // order and drops admins again.
                val toDelete = members.filter { it.userId in selectedIds && !it.isAdmin }
                onConfirmDelete?.invoke(toDelete)
            }
        }
        updateConfirmState()
    }

    /**
     * With 5 members and keepLimit 3 this is 2; with 2 members it is 0, so confirm starts enabled
     * and passes an empty list.
     */
    private fun requiredDeleteCount(): Int =
        (members.size - keepLimit).coerceAtLeast(0)

    /**
     * Uses >=, so selecting more than the minimum is allowed.
     */
    private fun canConfirm(): Boolean = selectedIds.size >= requiredDeleteCount()

    private fun toggle(userId: String, isAdmin: Boolean) {
        if (isAdmin) return
        // add returns false when the id is already present, and that case removes it, so one call
        // selects or clears.
        if (!selectedIds.add(userId)) selectedIds.remove(userId)
        // Only selectedIds changed, but every row is rebound so each check icon and background
        // matches it.
        adapter.notifyDataSetChanged()
        updateConfirmState()
    }

    private fun updateConfirmState() {
        val count = selectedIds.size
        mBinding.btnConfirm.text = context.getString(
            R.string.subscribe_large_to_small_lock_confirm,
            count
        )
        val enabled = canConfirm()
        mBinding.btnConfirm.isEnabled = enabled
        // A disabled button is also dimmed so the state is visible.
        mBinding.btnConfirm.alpha = if (enabled) 1f else 0.35f
    }

    /**
     * Converts dp to pixels with the screen density and truncates any fraction.
     */
    private val Int.dp: Int
        get() = (this * resources.displayMetrics.density).toInt()

    inner class MemberAdapter : RecyclerView.Adapter<MemberAdapter.VH>() {
        private val items = mutableListOf<LargeToSmallMemberUi>()

        fun submit(list: List<LargeToSmallMemberUi>) {
            items.clear()
            items.addAll(list)
            notifyDataSetChanged()
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
            val binding = ItemSubscribeLargeToSmallMemberBinding.inflate(
                LayoutInflater.from(parent.context), parent, false
            )
            return VH(binding)
        }

        override fun onBindViewHolder(holder: VH, position: Int) = holder.bind(items[position])

        override fun getItemCount(): Int = items.size

        inner class VH(private val binding: ItemSubscribeLargeToSmallMemberBinding) :
            RecyclerView.ViewHolder(binding.root) {

            fun bind(item: LargeToSmallMemberUi) {
                binding.ivAvatar.setImageResource(item.avatarRes)
                binding.tvName.text = item.name
                binding.tvSubtitle.text = item.listSubtitle
                binding.tvAdminBadge.isVisible = item.isAdmin
                binding.ivCheck.isVisible = !item.isAdmin
                // Admin rows can never look selected, even if their id were in selectedIds.
                val selected = !item.isAdmin && item.userId in selectedIds
                binding.root.setBackgroundResource(
                    if (selected) R.drawable.bg_subscribe_lock_member_selected
                    else R.drawable.bg_subscribe_lock_member_normal
                )
                binding.ivCheck.setImageResource(
                    if (selected) R.drawable.ic_family_table_edit_checked
                    else R.drawable.ic_family_table_edit_unchecked
                )
                // The listener is set again on each bind because holders are reused for other
                // items.
                binding.root.setOnClickListener { toggle(item.userId, item.isAdmin) }
            }
        }
    }

    private class GapDecoration(private val gapPx: Int) : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State
        ) {
            val pos = parent.getChildAdapterPosition(view)
            // Only rows after the first get a top gap, so the list has no space above it;
            // NO_POSITION (-1) also gets none.
            if (pos > 0) outRect.top = gapPx
        }
    }
}
