/*
 * Shows a paged list of past metabolic questionnaire results, either for the current user or for a
 * proxy user id passed in the intent. initData loads page 1, and the scroll listener asks for the
 * next page near the list end. loadHistory observes the view model's response, and bindHistoryPage
 * merges each page into historyItems before submitting a copy to the adapter. isLoading,
 * hasNextPage and currentPage are shared between the listener and the loaders so that only one
 * request runs at a time. Tapping an item puts its result into MetabolismResultStore before
 * MetabolismActivity is started.
 */
package com.zalvavel.tangandiet.ui.questionnaire.metabolism

import android.content.Context
import android.content.Intent
import android.view.View
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dylanc.longan.doOnClick
import com.hjq.toast.Toaster
import com.zalvavel.tangandiet.R
import com.zalvavel.tangandiet.base.BaseActivity
import com.zalvavel.tangandiet.databinding.ActivityMetabolicHistoryBinding
import com.zalvavel.tangandiet.models.metabolism.MetabolicQuestionnaireHistoryData
import com.zalvavel.tangandiet.models.metabolism.MetabolicQuestionnaireHistoryItem
import com.zalvavel.tangandiet.utils.NetworkUtils
import java.time.OffsetDateTime
import java.time.format.DateTimeFormatter

class MetabolicHistoryActivity : BaseActivity<ActivityMetabolicHistoryBinding>(
    ActivityMetabolicHistoryBinding::inflate,
) {
    private val mViewModel by viewModels<MetabolismViewModel>()
    private val adapter = MetabolicHistoryAdapter()
    /**
     * Holds every page loaded so far, in order. A copy is submitted on each bind, so the adapter
     * always receives a new list instance.
     */
    private val historyItems = mutableListOf<MetabolicHistoryListItem>()
    private var hasNextPage = false
    private var isLoading = false
    /**
     * Changes only from the server's pagination. If the server sends none, it keeps its last
     * value.
     */
    private var currentPage = 1

    override fun initData() {
        mBinding.clTitle.tvBarTitle.text = getString(R.string.metabolism_history_title)
        mBinding.rvHistory.layoutManager = LinearLayoutManager(this)
        mBinding.rvHistory.adapter = adapter
        loadHistory(page = 1, append = false)
    }

    override fun initListener() {
        mBinding.clTitle.ivBack.setOnClickListener { finish() }
        mBinding.btnReload.doOnClick(1000) {
            loadHistory(page = 1, append = false)
        }
        adapter.onViewResultClick = { item ->
            openHistoryResult(item.raw)
        }
        mBinding.rvHistory.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // Ignores upward or sideways scrolls, scrolls while a request is in flight, and
                // scrolls after the last page.
                if (dy <= 0 || isLoading || !hasNextPage) {
                    return
                }
                val layoutManager = recyclerView.layoutManager as? LinearLayoutManager ?: return
                val lastVisibleItem = layoutManager.findLastVisibleItemPosition()
                // With 20 rows and a threshold of 3, the next page is requested once the last
                // visible position reaches 17.
                if (lastVisibleItem >= adapter.itemCount - LOAD_MORE_THRESHOLD) {
                    loadHistory(page = currentPage + 1, append = true)
                }
            }
        })
    }

    private fun openHistoryResult(item: MetabolicQuestionnaireHistoryItem) {
        // The result must be in the store before the activity starts, because only a flag and the
        // optional proxy id go through the intent.
        MetabolismResultStore.setAssessmentResult(item.toAssessmentResponse())
        startActivity(
            Intent(this, MetabolismActivity::class.java).apply {
                putExtra("extra_history_view_result", true)
                getProxyUserId()?.let { putExtra("extra_proxy_user_id", it) }
            },
        )
    }

    private fun getProxyUserId(): String? {
        return intent.getStringExtra(EXTRA_USER_ID)
            ?.trim()
            ?.takeIf { it.isNotBlank() }
    }

    private fun loadHistory(page: Int, append: Boolean) {
        // Drops any overlapping call, including reload taps, while a page is still loading.
        if (isLoading) {
            return
        }
        // Only a full reload checks connectivity and changes the error or loading UI. Appended
        // pages leave the current list untouched.
        if (!append) {
            if (!NetworkUtils.isConnected()) {
                showNetworkError()
                return
            }
            hideNetworkError()
        }
        isLoading = true
        if (!append) {
            showLoading()
        }
        mViewModel.getMetabolicQuestionnaireHistory(
            page = page,
            userId = getProxyUserId(),
        ).observe(this) { response ->
            if (!append) {
                hideLoading()
            }
            isLoading = false
            val data: MetabolicQuestionnaireHistoryData? = response?.data
            // A full reload that comes back while offline shows the network error rather than the
            // empty state.
            if (!append && !NetworkUtils.isConnected()) {
                showNetworkError()
                return@observe
            }
            if (response != null && response.isSuccess && data != null) {
                bindHistoryPage(data, append = append)
            } else if (!append) {
                showEmptyState(true)
                val message = response?.message?.takeIf { it.isNotBlank() }
                    ?: getString(R.string.metabolism_history_load_failed)
                Toaster.showShort(message)
            }
        }
    }

    private fun bindHistoryPage(
        data: MetabolicQuestionnaireHistoryData,
        append: Boolean,
    ) {
        hideNetworkError()
        val mappedItems = data.items.map { mapHistoryItem(it) }
        if (!append) {
            historyItems.clear()
        }
        historyItems.addAll(mappedItems)
        adapter.submitList(historyItems.toList())

        currentPage = data.pagination?.page ?: currentPage
        // A missing pagination block sets this to false, which stops further load-more requests.
        hasNextPage = data.pagination?.hasNextPage == true
        if (!append) {
            showEmptyState(historyItems.isEmpty())
        }
    }

    private fun mapHistoryItem(item: MetabolicQuestionnaireHistoryItem): MetabolicHistoryListItem {
        return MetabolicHistoryListItem(
            riskTitle = riskTitle(item),
            dateLabel = formatCreatedAt(item.createdAt),
            raw = item,
        )
    }

    private fun riskTitle(item: MetabolicQuestionnaireHistoryItem): String {
        val risk = item.risk?.trim()?.lowercase().orEmpty()
        val level = item.level.orEmpty()
        // Branches are checked in order, so a recognized risk code or level marker wins over the
        // raw level text. A blank level with an unknown risk falls back to the low label.
        return when {
            risk == "high" || level.contains("重度") -> getString(R.string.metabolism_history_risk_high)
            risk == "elevated" || level.contains("中度") -> getString(R.string.metabolism_history_risk_mid)
            risk == "normal" || level.contains("轻度") -> getString(R.string.metabolism_history_risk_low)
            level.isNotBlank() -> level
            else -> getString(R.string.metabolism_history_risk_low)
        }
    }

    private fun showNetworkError() {
        hideLoading()
        // Also clears isLoading, so a later reload is not blocked.
        isLoading = false
        mBinding.rvHistory.visibility = View.GONE
        mBinding.layoutEmpty.visibility = View.GONE
        mBinding.layoutNetworkError.visibility = View.VISIBLE
    }

    private fun hideNetworkError() {
        mBinding.layoutNetworkError.visibility = View.GONE
    }

    private fun showEmptyState(isEmpty: Boolean) {
        hideNetworkError()
        mBinding.layoutEmpty.visibility = if (isEmpty) View.VISIBLE else View.GONE
        mBinding.rvHistory.visibility = if (isEmpty) View.GONE else View.VISIBLE
    }

    private fun formatCreatedAt(createdAt: String?): String {
        if (createdAt.isNullOrBlank()) {
            // A null or blank timestamp shows as a placeholder.
            return "--"
        }
        return try {
            OffsetDateTime.parse(createdAt)
                .format(DateTimeFormatter.ofPattern("yyyy.MM.dd"))
        } catch (_: Exception) {
            // On parse failure, this keeps the first ten characters with dashes turned into dots.
            // A shorter string is kept whole.
            createdAt.take(10).replace('-', '.')
        }
    }

    companion object {
        private const val EXTRA_USER_ID = "extra_user_id"
        private const val LOAD_MORE_THRESHOLD = 3

        fun createIntent(context: Context, userId: String? = null): Intent {
            return Intent(context, MetabolicHistoryActivity::class.java).apply {
                // Blank or whitespace-only ids are not added. getProxyUserId then returns null,
                // and requests are sent without a user id.
                userId?.trim()?.takeIf { it.isNotBlank() }?.let {
                    putExtra(EXTRA_USER_ID, it)
                }
            }
        }
    }
}
