/*
 * Shows a paged history of constitution reports, optionally for a proxy user whose id arrives as
 * an intent extra. initData hands that id to the view model and loads page 1. The scroll listener
 * asks loadHistory for the next page as the list nears its end. loadHistory observes the view
 * model's result, maps API items into display items and switches between the list, empty and
 * network-error layouts. isLoading, hasNextPage and currentPage are shared between the scroll
 * listener and loadHistory, and together they keep only one request in flight.
 */
package com.zalvavel.tangandiet.ui.main.record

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
import com.zalvavel.tangandiet.databinding.ActivityConstitutionReportHistoryBinding
import com.zalvavel.tangandiet.manager.UmengEventTracker
import com.zalvavel.tangandiet.models.diagnosis.DiagnosisHistoryItem
import com.zalvavel.tangandiet.ui.inspection.InspectionActivity
import com.zalvavel.tangandiet.ui.inspection.report.ConstitutionReportActivity
import com.zalvavel.tangandiet.utils.NetworkUtils
import java.time.OffsetDateTime
import java.time.format.DateTimeFormatter

class ConstitutionReportListActivity : BaseActivity<ActivityConstitutionReportHistoryBinding>(ActivityConstitutionReportHistoryBinding::inflate) {
    /**
     * Read again on each access; surrounding whitespace is trimmed and a blank value becomes null,
     * so callers only ever see a usable id or null.
     */
    private val proxyUserIdFromIntent: String?
        get() = intent.getStringExtra(EXTRA_USER_ID)?.trim()?.takeIf { it.isNotBlank() }
    private val mViewModel: RecordViewModel by viewModels()
    /**
     * Set when a request starts and cleared when its result arrives or a network error is shown;
     * while true, both loadHistory and the scroll listener do nothing.
     */
    private var isLoading = false
    private var hasNextPage = false
    /**
     * Holds the page number the server last reported, and keeps its old value when a response
     * carries no pagination.
     */
    private var currentPage = 1
    /**
     * Accumulates items across appended pages; the adapter is given a copy of this list rather
     * than the list itself.
     */
    private val historyItems = mutableListOf<ConstitutionReportHistoryItem>()
    private val historyAdapter = ConstitutionReportHistoryAdapter()

    override fun initData() {
        // Assigned before the first loadHistory call, so the view model already holds it when that
        // call is made.
        mViewModel.proxyUserId = proxyUserIdFromIntent
        mBinding.clTitle.tvBarTitle.text = getString(R.string.constitution_history_title)
        mBinding.rvHistory.layoutManager = LinearLayoutManager(this)
        mBinding.rvHistory.adapter = historyAdapter
        loadHistory(page = 1, append = false)
    }

    override fun initListener() {
        mBinding.clTitle.ivBack.setOnClickListener { finish() }
        // Reload starts again from page 1 and replaces the list instead of appending to it.
        mBinding.btnReload.doOnClick(1000) { loadHistory(page = 1, append = false) }
        mBinding.btnStartInspection.setOnClickListener {
            startActivity(
                InspectionActivity.createIntent(
                    context = this,
                    proxyUserId = proxyUserIdFromIntent
                )
            )
        }
        historyAdapter.onFullReportClick = { item ->
            UmengEventTracker.track(
                eventId = "event_37",
                "entrance" to "历史体质报告页"
            )
            startActivity(
                ConstitutionReportActivity.createIntent(
                    context = this,
                    reportId = item.id,
                    proxyUserId = proxyUserIdFromIntent
                )
            )
        }
        // Loads more only on downward scrolls, only when no request is running and only when the
        // server has said there is a next page.
        mBinding.rvHistory.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                if (dy <= 0 || isLoading || !hasNextPage) return
                val layoutManager = recyclerView.layoutManager as? LinearLayoutManager ?: return
                val lastVisibleItem = layoutManager.findLastVisibleItemPosition()
                // With 20 items and a threshold of 3, the next page is requested once the last
                // visible position reaches 17.
                if (lastVisibleItem >= historyAdapter.itemCount - LOAD_MORE_THRESHOLD) {
                    loadHistory(page = currentPage + 1, append = true)
                }
            }
        })
    }

    /**
     * append false means a first load or a reload: only then is connectivity checked, the loader
     * shown and failures reported to the user. Failures on appended pages are silent.
     */
    private fun loadHistory(page: Int, append: Boolean) {
        if (isLoading) return
        if (!append) {
            if (!NetworkUtils.isConnected()) {
                showNetworkError()
                return
            }
            hideNetworkError()
        }
        isLoading = true
        if (!append) showLoading()

        // Each call adds a new observer tied to this activity's lifecycle.
        mViewModel.getDiagnosisHistory(page = page).observe(this) { state ->
            if (!append) hideLoading()
            isLoading = false
            // Connectivity is checked again once the result arrives, so a first load can still end
            // on the error layout.
            if (!append && !NetworkUtils.isConnected()) {
                showNetworkError()
                return@observe
            }

            val response = state
            // On a failed append, hasNextPage keeps its value, so a later scroll can request the
            // same page again.
            if (response == null || !response.isSuccess || response.data == null) {
                if (!append) {
                    showEmptyState(empty = true)
                    val message = response?.message?.takeIf { it.isNotBlank() }
                        ?: getString(R.string.constitution_history_load_failed)
                    Toaster.showShort(message)
                }
                return@observe
            }

            val data = response.data
            hideNetworkError()
            // Items that fromApi rejects are dropped here.
            val mapped = data.items.mapNotNull { mapHistoryItem(it) }
            if (!append) historyItems.clear()
            historyItems.addAll(mapped)
            historyAdapter.submitList(historyItems.toList())

            currentPage = data.pagination?.page ?: currentPage
            hasNextPage = data.pagination?.hasNextPage == true
            // Only a first load or reload recomputes the empty state; appended pages leave layout
            // visibility as it is.
            if (!append) showEmptyState(empty = historyItems.isEmpty())
        }
    }

    /**
     * Also clears the loader and isLoading, so a later reload is not blocked.
     */
    private fun showNetworkError() {
        hideLoading()
        isLoading = false
        mBinding.rvHistory.visibility = View.GONE
        mBinding.layoutEmpty.visibility = View.GONE
        mBinding.layoutNetworkError.visibility = View.VISIBLE
    }

    private fun hideNetworkError() {
        mBinding.layoutNetworkError.visibility = View.GONE
    }

    private fun showEmptyState(empty: Boolean) {
        hideNetworkError()
        mBinding.layoutEmpty.visibility = if (empty) View.VISIBLE else View.GONE
        mBinding.rvHistory.visibility = if (empty) View.GONE else View.VISIBLE
    }

    private fun mapHistoryItem(item: DiagnosisHistoryItem): ConstitutionReportHistoryItem? =
        ConstitutionReportHistoryItem.fromApi(
            item = item,
            dateLabel = formatCreatedAt(item.createdAt),
            fallbackTitle = kindDisplayName(item.kind)
        )

    /**
     * Known kinds map to string resources, while any other kind shows its raw value, and null or
     * blank kinds show the unknown label.
     */
    private fun kindDisplayName(kind: String?): String = when (kind) {
        KIND_MACRO_AURA -> getString(R.string.constitution_history_kind_macro_aura)
        KIND_TONGUE_DIAGNOSIS -> getString(R.string.constitution_history_kind_tongue)
        else -> kind?.takeIf { it.isNotBlank() }
            ?: getString(R.string.constitution_history_kind_unknown)
    }

    /**
     * Missing values show "--". An ISO timestamp with an offset is shown as yyyy.MM.dd, and
     * anything that fails to parse keeps its first ten characters with dashes turned into dots.
     */
    private fun formatCreatedAt(createdAt: String?): String {
        if (createdAt.isNullOrBlank()) return "--"
        return try {
            OffsetDateTime.parse(createdAt).format(DISPLAY_DATE_FORMATTER)
        } catch (e: Exception) {
            // Fall back to the date part of the raw value
            createdAt.take(10).replace('-', '.')
        }
    }

    companion object {
        private const val KIND_TONGUE_DIAGNOSIS = "tongue-diagnosis"
        private const val KIND_MACRO_AURA = "macro-aura"
        private const val EXTRA_USER_ID = "extra_user_id"
        private const val LOAD_MORE_THRESHOLD = 3
        private val DISPLAY_DATE_FORMATTER: DateTimeFormatter =
            DateTimeFormatter.ofPattern("yyyy.MM.dd")

        /**
         * A null or blank userId leaves the extra unset, so proxyUserIdFromIntent yields null in
         * the started activity.
         */
        fun createIntent(context: Context, userId: String? = null): Intent =
            Intent(context, ConstitutionReportListActivity::class.java).apply {
                userId?.trim()?.takeIf { it.isNotBlank() }?.let {
                    putExtra(EXTRA_USER_ID, it)
                }
            }
    }
}
