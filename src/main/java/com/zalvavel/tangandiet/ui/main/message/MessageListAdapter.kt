/*
 * Keeps its own mutable list and draws each row as a horizontally scrolling hsvSwipe holding the
 * content, sized to rowWidth, followed by a delete button. The host passes the list's width to
 * setRowWidth so the content fills the row and the button starts out of view. openHolder tracks
 * the single row swiped open; opening another closes it, and rebinding, removal and new lists drop
 * the reference.
 */
package com.zalvavel.tangandiet.ui.main.message

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.zalvavel.tangandiet.databinding.ItemMessageBinding

/**
 * 消息中心列表：每行内容宽度等于列表行宽，左滑露出「删除」按钮；同一时间最多一行处于展开状态。
 */
class MessageListAdapter(
    private val onItemClick: (MessageItem) -> Unit,
    private val onDeleteClick: (MessageItem) -> Unit,
) : RecyclerView.Adapter<MessageListAdapter.ViewHolder>() {

    private val items = mutableListOf<MessageItem>()
    private var rowWidth = 0
    /**
     * Compared by identity, so a recycled holder rebound to another item must clear it.
     */
    private var openHolder: ViewHolder? = null

    @SuppressLint("NotifyDataSetChanged")
    fun submitItems(newItems: List<MessageItem>) {
        // Every row is rebound and scrolled closed, so only the reference needs dropping.
        openHolder = null
        items.clear()
        items.addAll(newItems)
        notifyDataSetChanged()
    }

    fun removeItem(id: String) {
        val index = items.indexOfFirst { it.id == id }
        if (index < 0) return
        // Forgets the open row if it is the one removed, so closeOpenSwipe won't scroll a holder
        // that is about to be reused.
        if (openHolder?.item?.id == id) openHolder = null
        items.removeAt(index)
        notifyItemRemoved(index)
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setRowWidth(width: Int) {
        // The same width does nothing; a new one rebinds every row so each content view gets it.
        if (width == rowWidth) return
        rowWidth = width
        notifyDataSetChanged()
    }

    fun hasOpenSwipe(): Boolean = openHolder != null

    fun closeOpenSwipe() {
        openHolder?.binding?.hsvSwipe?.smoothScrollTo(0, 0)
        openHolder = null
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(ItemMessageBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    @SuppressLint("ClickableViewAccessibility")
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items[position]
        val binding = holder.binding
        holder.item = item
        if (openHolder === holder) openHolder = null
        binding.hsvSwipe.scrollTo(0, 0)
        // While the width is unknown (0) the content keeps the width from the layout file.
        if (rowWidth > 0 && binding.layoutContent.layoutParams.width != rowWidth) {
            binding.layoutContent.layoutParams = binding.layoutContent.layoutParams.apply { width = rowWidth }
        }
        binding.ivIcon.setImageResource(item.iconRes)
        binding.tvTitle.text = item.title
        binding.tvSubtitle.text = item.subtitle
        binding.tvTime.text = item.timeLabel
        binding.viewUnread.visibility = if (item.unread) View.VISIBLE else View.GONE
        binding.layoutContent.setOnClickListener { onItemClick(item) }
        binding.btnDelete.setOnClickListener {
            closeOpenSwipe()
            onDeleteClick(item)
        }
        // 松手时按滑出距离吸附：超过删除按钮一半则展开，否则收起
        binding.hsvSwipe.setOnTouchListener { v, event ->
            if (event.action == MotionEvent.ACTION_UP || event.action == MotionEvent.ACTION_CANCEL) {
                val deleteWidth = binding.btnDelete.width
                // Example: with a 160 px button, releasing at scrollX 90 opens the row (90 > 80),
                // at 70 it closes.
                if (deleteWidth > 0 && v.scrollX > deleteWidth / 2) {
                    if (openHolder !== holder) closeOpenSwipe()
                    binding.hsvSwipe.smoothScrollTo(deleteWidth, 0)
                    openHolder = holder
                } else {
                    binding.hsvSwipe.smoothScrollTo(0, 0)
                    if (openHolder === holder) openHolder = null
                }
                // Consuming UP and CANCEL means the scroll view's own release handling, such as a
                // fling, does not run; other events pass through.
                true
            } else {
                false
            }
        }
    }

    class ViewHolder(val binding: ItemMessageBinding) : RecyclerView.ViewHolder(binding.root) {
        var item: MessageItem? = null
    }
}
