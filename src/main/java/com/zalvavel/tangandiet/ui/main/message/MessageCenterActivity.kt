/*
 * Shows a paged message list filtered by category, with unread badges on each category chip, a
 * mark-all-read button, swipe-to-delete rows and a detail screen that reports which message it
 * opened. Every request goes through MessageViewModel. Each successful response updates
 * loadedItems and the shared MessageUnreadStore. bindListUi, bindChips and bindMarkAllReadStyle
 * then redraw the list, the chips and the title button from that state. loadGeneration tags each
 * page request so that only the newest one can change the screen.
 */
package com.zalvavel.tangandiet.ui.main.message

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dylanc.longan.doOnClick
import com.hjq.toast.Toaster
import com.lxj.xpopup.XPopup
import com.zalvavel.tangandiet.R
import com.zalvavel.tangandiet.base.BaseActivity
import com.zalvavel.tangandiet.databinding.ActivityMessageCenterBinding
import com.zalvavel.tangandiet.databinding.ItemMessageChipBinding
import com.zalvavel.tangandiet.models.me.UserMessageListData
import com.zalvavel.tangandiet.models.me.UserMessageUnread
import com.zalvavel.tangandiet.utils.NetworkUtils

class MessageCenterActivity : BaseActivity<ActivityMessageCenterBinding>(ActivityMessageCenterBinding::inflate) {

    private val mViewModel: MessageViewModel by viewModels()
    /**
     * Tapping a row either closes an open swipe or opens the detail screen. Tapping delete always
     * shows a confirmation dialog first.
     */
    private val adapter = MessageListAdapter(
        onItemClick = { onMessageClick(it) },
        onDeleteClick = { showDeleteConfirm(it) },
    )

    /**
     * Its apiValue is sent with every page request. It also decides chip highlighting, the empty
     * text and whether the chips stay visible.
     */
    private var selectedCategory = MessageCategory.ALL
    /**
     * Taken from the server's data.page and never incremented locally, so load-more asks for one
     * past the page the server last returned.
     */
    private var currentPage = 1
    private var hasMore = false
    /**
     * True while any page request is pending, which blocks scroll-triggered load-more. The offline
     * first-page path resets it without sending a request.
     */
    private var isLoading = false
    /** 首次列表请求是否已完成（用于首次进入隐藏分类） */
    private var listLoadedOnce = false
    /**
     * Cleared when the mark-all response arrives, whether it succeeded or failed.
     */
    private var markAllInFlight = false
    /**
     * Bumped on every loadMessages call that passes the append guard, including offline first-page
     * calls. Each observer keeps its own value and drops its response if a newer call has been
     * made. Example: tapping FAMILY (generation 2) and then SYSTEM (generation 3) means the FAMILY
     * response is ignored.
     */
    private var loadGeneration = 0
    /**
     * Master copy of every loaded row. The adapter only ever receives toList() copies, so in-place
     * edits here never touch a list already handed over.
     */
    private val loadedItems = mutableListOf<MessageItem>()
    /**
     * Filled by setupChips. bindChips styles only the chips stored here.
     */
    private val chipViews = mutableMapOf<MessageCategory, ItemMessageChipBinding>()

    /**
     * On RESULT_OK with an id, only that row is marked read locally, with no page reload. The
     * unread counts are then fetched again. A missing id changes nothing.
     */
    private val detailLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                val messageId = result.data?.getStringExtra("extra_message_id")
                if (messageId != null) {
                    markItemReadLocally(messageId)
                    refreshUnreadSummary()
                }
            }
        }

    override fun initData() {
        mBinding.clTitle.tvBarTitle.setText(R.string.message_center_title)
        // The badge is pulled outside its chip by negative margins (see bindChipBadge), so neither
        // container may clip its children.
        mBinding.scrollChips.clipChildren = false
        mBinding.layoutChips.clipChildren = false
        setupMarkAllReadButton()

        setupChips()
        mBinding.rvMessages.layoutManager = LinearLayoutManager(this)
        mBinding.rvMessages.adapter = adapter
        // Runs on every layout change. A width of zero or less, as before the first layout, is
        // skipped.
        mBinding.rvMessages.addOnLayoutChangeListener { rv, _, _, _, _, _, _, _, _ ->
            val rowWidth = rv.width - rv.paddingLeft - rv.paddingRight
            if (rowWidth > 0) {
                adapter.setRowWidth(rowWidth)
            }
        }

        // The chips stay hidden until the first list response. After that, updateTabsVisibility
        // decides.
        mBinding.scrollChips.visibility = View.GONE
        // Styles the chips and the button from whatever counts the store already holds, before any
        // response arrives.
        bindChips()
        bindMarkAllReadStyle()
        loadMessages(page = 1, append = false)
    }

    override fun initListener() {
        mBinding.clTitle.apply {
            ivBack.setOnClickListener { finish() }
            tvRight.doOnClick(1000) {
                // The button is also disabled by bindMarkAllReadStyle when nothing is unread. The
                // unread check and the in-flight check are made again here.
                if (MessageUnreadStore.hasUnread() && !markAllInFlight) {
                    markAllRead()
                }
            }
        }

        mBinding.rvMessages.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // Any vertical scroll closes an open swipe row, in either direction.
                if (dy != 0) {
                    adapter.closeOpenSwipe()
                }
                // Only a downward scroll, with more pages left and no request pending, can trigger
                // load-more.
                if (dy <= 0 || isLoading || !hasMore) return
                val lm = recyclerView.layoutManager as? LinearLayoutManager ?: return
                // Example: with 20 rows and a threshold of 3, the next page is requested once
                // position 17 becomes visible.
                if (lm.findLastVisibleItemPosition() >= adapter.itemCount - LOAD_MORE_THRESHOLD) {
                    loadMessages(page = currentPage + 1, append = true)
                }
            }
        })
    }

    /** 标题栏“全部已读”按钮，样式 b_12_1E7A57 */
    private fun setupMarkAllReadButton() {
        val tv = mBinding.clTitle.tvRight
        tv.visibility = View.VISIBLE
        tv.setText(R.string.message_center_mark_all_read)
        tv.setTextAppearance(R.style.b_12_1E7A57)
        // Converts dp to px. At density 3, 28 becomes 84 px and 12 becomes 36 px.
        tv.minHeight = (28f * resources.displayMetrics.density).toInt()
        tv.setPadding(
            (12f * resources.displayMetrics.density).toInt(),
            (4f * resources.displayMetrics.density).toInt(),
            (12f * resources.displayMetrics.density).toInt(),
            (4f * resources.displayMetrics.density).toInt(),
        )
    }

    private fun setupChips() {
        val inflater = LayoutInflater.from(this)
        val categories = listOf(
            MessageCategory.ALL to R.string.message_center_tab_all,
            MessageCategory.FAMILY to R.string.message_center_tab_family,
            MessageCategory.MEMBER to R.string.message_center_tab_member,
            MessageCategory.SYSTEM to R.string.message_center_tab_system,
            MessageCategory.TICKET to R.string.message_center_tab_ticket,
        )
        // Clearing first keeps a repeated call from adding duplicate chips.
        mBinding.layoutChips.removeAllViews()
        chipViews.clear()
        categories.forEach { (category, labelRes) ->
            val chipBinding = ItemMessageChipBinding.inflate(
                inflater,
                mBinding.layoutChips,
                true,
            )
            chipBinding.tvChip.setText(labelRes)
            chipBinding.root.setOnClickListener {
                // Tapping the already selected chip does nothing. Any other chip replaces the list
                // with page 1 of its category.
                if (selectedCategory == category) return@setOnClickListener
                selectedCategory = category
                adapter.closeOpenSwipe()
                loadMessages(page = 1, append = false)
            }
            chipViews[category] = chipBinding
        }
    }

    private fun loadMessages(page: Int, append: Boolean) {
        // A load-more made while a request is still pending is ignored. A first page replaces the
        // pending request, whose response is then dropped.
        if (isLoading && append) return
        val generation = ++loadGeneration
        // Offline first-page load: the list is emptied and listLoadedOnce is set, so
        // updateTabsVisibility can still show the chips. An offline append skips this check and
        // sends the request anyway.
        if (!append && !NetworkUtils.isConnected()) {
            isLoading = false
            listLoadedOnce = true
            Toaster.showShort(R.string.server_connection_abnormal)
            bindListUi(emptyList())
            return
        }
        isLoading = true
        // The blocking loading indicator appears only for first-page loads. Load-more runs without
        // it.
        if (!append) {
            showLoading()
        }
        mViewModel.getMessages(selectedCategory.apiValue, page).observe(this) { response ->
            if (generation != loadGeneration) return@observe
            if (!append) {
                hideLoading()
                listLoadedOnce = true
            }
            isLoading = false
            val data = response?.data
            if (response != null && response.isSuccess && data != null) {
                bindListPage(data, append)
            } else if (!append) {
                bindListUi(emptyList())
                // An offline state takes priority over the server text. A blank or missing server
                // message falls back to the generic failure text.
                val message = when {
                    !NetworkUtils.isConnected() -> getString(R.string.server_connection_abnormal)
                    response != null -> response.message?.takeIf { it.isNotBlank() }
                        ?: getString(R.string.message_center_load_failed)
                    else -> getString(R.string.message_center_load_failed)
                }
                Toaster.showShort(message)
            }
        }
    }

    private fun bindListPage(data: UserMessageListData, append: Boolean) {
        // Every page carries unread counts, so the badges are refreshed along with the list.
        MessageUnreadStore.update(data.unread)
        val pageItems = data.items.map { MessageItem.fromApi(it) }
        if (!append) {
            loadedItems.clear()
        }
        loadedItems.addAll(pageItems)
        currentPage = data.page
        hasMore = data.hasMore
        bindListUi(loadedItems.toList())
    }

    private fun bindListUi(items: List<MessageItem>) {
        adapter.submitItems(items)
        val isEmpty = items.isEmpty()
        mBinding.rvMessages.visibility = if (isEmpty) View.GONE else View.VISIBLE
        mBinding.layoutEmpty.visibility = if (isEmpty) View.VISIBLE else View.GONE
        if (isEmpty) {
            bindEmptyText()
        }
        // Needs listLoadedOnce to be set already, which the response observer does before binding.
        updateTabsVisibility(hasMessages = !isEmpty)
        bindChips()
        bindMarkAllReadStyle()
    }

    private fun bindEmptyText() {
        mBinding.tvEmpty.setText(
            if (selectedCategory == MessageCategory.ALL) {
                R.string.message_center_empty
            } else {
                R.string.message_center_empty_category
            },
        )
    }

    /**
     * - 首次进入加载前：隐藏
     * - 首次进入无消息：隐藏
     * - 首次进入有消息：显示
     * - 点击其它分类：始终显示（含无消息时的暂无数据）
     */
    private fun updateTabsVisibility(hasMessages: Boolean) {
        // Until the first page response arrives, the chips stay hidden no matter which category is
        // selected.
        if (!listLoadedOnce) {
            mBinding.scrollChips.visibility = View.GONE
            return
        }
        // Under ALL, an empty result hides the chips. Under any other category they stay visible,
        // so the user can switch back even from an empty list.
        mBinding.scrollChips.visibility = when {
            selectedCategory != MessageCategory.ALL -> View.VISIBLE
            hasMessages -> View.VISIBLE
            else -> View.GONE
        }
    }

    private fun onMessageClick(item: MessageItem) {
        // While a row is swiped open, a tap only closes it and does not open the detail.
        if (adapter.hasOpenSwipe()) {
            adapter.closeOpenSwipe()
            return
        }
        detailLauncher.launch(MessageDetailActivity.createIntent(this, item.id))
    }

    private fun refreshUnreadSummary() {
        MessageUnreadStore.invalidateFetchThrottle()
        // The chips and the button are restyled even when the summary fails, using whatever counts
        // the store currently holds.
        mViewModel.getMessagesSummary().observe(this) { response ->
            if (response?.isSuccess == true) {
                MessageUnreadStore.update(response.data?.unread)
            }
            bindChips()
            bindMarkAllReadStyle()
        }
    }

    private fun markItemReadLocally(messageId: String) {
        val index = loadedItems.indexOfFirst { it.id == messageId }
        // An unknown id or a row that is already read leaves the list as it is, with no resubmit.
        if (index < 0) return
        if (!loadedItems[index].unread) return
        loadedItems[index] = loadedItems[index].copy(unread = false)
        adapter.submitItems(loadedItems.toList())
    }

    private fun markAllRead() {
        if (!NetworkUtils.isConnected()) {
            Toaster.showShort(R.string.server_connection_abnormal)
            return
        }
        markAllInFlight = true
        showLoading()
        mViewModel.markAllMessagesRead().observe(this) { response ->
            hideLoading()
            markAllInFlight = false
            if (response?.isSuccess == true) {
                // A successful response without unread data stores a default-constructed
                // UserMessageUnread.
                val unread = response.data?.unread ?: UserMessageUnread()
                MessageUnreadStore.update(unread)
                // Every loaded row is flipped to read locally instead of reloading the pages.
                loadedItems.indices.forEach { i ->
                    if (loadedItems[i].unread) {
                        loadedItems[i] = loadedItems[i].copy(unread = false)
                    }
                }
                bindListUi(loadedItems.toList())
            } else {
                val message = response?.message?.takeIf { it.isNotBlank() }
                    ?: getString(R.string.message_center_mark_all_failed)
                Toaster.showShort(message)
            }
        }
    }

    private fun showDeleteConfirm(item: MessageItem) {
        // The message is deleted only after the dialog confirms. Touching outside the dialog does
        // not dismiss it.
        val dialog = MessageDeleteConfirmDialog(this).apply {
            onConfirm = {
                deleteMessage(item)
            }
        }
        XPopup.Builder(this)
            .dismissOnTouchOutside(false)
            .asCustom(dialog)
            .show()
    }

    private fun deleteMessage(item: MessageItem) {
        if (!NetworkUtils.isConnected()) {
            Toaster.showShort(R.string.server_connection_abnormal)
            return
        }
        showLoading()
        // The row stays on screen until the server reports success. On failure the list is left
        // unchanged.
        mViewModel.deleteMessage(item.id).observe(this) { response ->
            hideLoading()
            if (response?.isSuccess == true) {
                MessageUnreadStore.update(response.data?.unread)
                removeMessageFromUi(item.id)
            } else {
                val message = response?.message?.takeIf { it.isNotBlank() }
                    ?: getString(R.string.message_center_delete_failed)
                Toaster.showShort(message)
            }
        }
    }

    private fun removeMessageFromUi(messageId: String) {
        // Updates both loadedItems and the adapter. It uses adapter.removeItem instead of
        // resubmitting, then applies the same empty-state and chip logic as bindListUi.
        loadedItems.removeAll { it.id == messageId }
        adapter.removeItem(messageId)
        val isEmpty = loadedItems.isEmpty()
        mBinding.rvMessages.visibility = if (isEmpty) View.GONE else View.VISIBLE
        mBinding.layoutEmpty.visibility = if (isEmpty) View.VISIBLE else View.GONE
        if (isEmpty) {
            bindEmptyText()
        }
        updateTabsVisibility(hasMessages = !isEmpty)
        bindChips()
        bindMarkAllReadStyle()
    }

    private fun bindChips() {
        chipViews.forEach { (category, chipBinding) ->
            val selected = category == selectedCategory
            chipBinding.tvChip.setBackgroundResource(
                if (selected) R.drawable.bg_message_chip_selected else R.drawable.bg_message_chip_normal,
            )
            chipBinding.tvChip.setTextColor(
                ContextCompat.getColor(
                    this,
                    if (selected) R.color.white else R.color.questionnaire_primary,
                ),
            )
            // Each chip's badge shows the store's count for that chip's category.
            bindChipBadge(chipBinding.tvBadge, MessageUnreadStore.count(category))
        }
    }

    private fun bindChipBadge(badgeView: TextView, count: Int) {
        if (count <= 0) {
            badgeView.visibility = View.GONE
            return
        }
        badgeView.visibility = View.VISIBLE
        // Counts above 99 are capped in the text. For example, 150 shows as "99+".
        badgeView.text = if (count > 99) "99+" else count.toString()
        // Posted so the badge has been measured with its new text before the overload below reads
        // its width and height.
        badgeView.post { bindChipBadge(badgeView) }
    }

    /** 让角标中心落在分类标签的右上角 */
    private fun bindChipBadge(badgeView: TextView) {
        val lp = badgeView.layoutParams as? FrameLayout.LayoutParams ?: return
        // Example: a 24×16 px badge gets a marginEnd of -12 and a topMargin of -8.
        val overlapX = badgeView.width / 2
        val overlapY = badgeView.height / 2
        // The layout params are reassigned only when a margin changed, which avoids a relayout on
        // every rebind.
        if (lp.topMargin != -overlapY || lp.marginEnd != -overlapX) {
            lp.topMargin = -overlapY
            lp.marginEnd = -overlapX
            badgeView.layoutParams = lp
        }
    }

    private fun bindMarkAllReadStyle() {
        val tv = mBinding.clTitle.tvRight
        val activeColor = R.color.questionnaire_primary
        val inactiveColor = R.color.constitution_date_text
        val activeBg = R.drawable.bg_message_mark_read
        val inactiveBg = R.drawable.bg_message_mark_read_disabled

        val hasUnread = MessageUnreadStore.hasUnread()
        // Disabling the button here is what keeps taps from reaching the click handler when
        // nothing is unread.
        tv.isEnabled = hasUnread
        tv.setBackgroundResource(if (hasUnread) activeBg else inactiveBg)
        tv.setTextColor(ContextCompat.getColor(this, if (hasUnread) activeColor else inactiveColor))
    }

    companion object {
        /**
         * The number of rows from the end of the list at which the next page is requested.
         */
        private const val LOAD_MORE_THRESHOLD = 3
    }
}
