/*
 * Shows a constitution assessment report in a fragment container, either from whatever
 * DiagnosisReportStore already holds or, when a report id extra is present, from a history entry
 * or the latest report fetched through RecordViewModel. A fetched report is written into
 * DiagnosisReportStore before the fragment is added. The store's earlier session id and report are
 * captured first and put back in onDestroy. The title back button and the system back press both
 * finish, optionally opening the recipe home screen first.
 */
package com.zalvavel.tangandiet.ui.inspection.report

import android.content.Context
import android.content.Intent
import androidx.activity.OnBackPressedCallback
import androidx.activity.viewModels
import com.hjq.toast.Toaster
import com.zalvavel.tangandiet.R
import com.zalvavel.tangandiet.base.BaseActivity
import com.zalvavel.tangandiet.databinding.ActivityConstitutionReportBinding
import com.zalvavel.tangandiet.models.diagnosis.toReportPayload
import com.zalvavel.tangandiet.ui.main.MainActivity
import com.zalvavel.tangandiet.ui.main.record.RecordConstitutionReportFragment
import com.zalvavel.tangandiet.ui.main.record.RecordViewModel
import java.time.OffsetDateTime
import java.time.format.DateTimeFormatter

class ConstitutionReportActivity : BaseActivity<ActivityConstitutionReportBinding>(
    ActivityConstitutionReportBinding::inflate
) {

    private val mViewModel by viewModels<RecordViewModel>()
    /**
     * Read again in initData just before a history load overwrites the store; it is only written
     * back when didOverrideStore is true.
     */
    private var previousReport = DiagnosisReportStore.report
    private var previousSessionId: String? = null
    /**
     * Set only after a successful load replaced the store, so opening without a report id leaves
     * the store untouched on destroy.
     */
    private var didOverrideStore = false
    private val historyId: String
        get() = intent.getStringExtra(EXTRA_REPORT_ID).orEmpty()
    /**
     * Trimmed, and blank becomes null: "  42 " gives "42" and "   " gives null.
     */
    val proxyUserId: String?
        get() = intent.getStringExtra(EXTRA_USER_ID)?.trim()?.takeIf { it.isNotBlank() }
    private val navigateRecipeHome: Boolean
        get() = intent.getBooleanExtra(EXTRA_NAVIGATE_RECIPE_HOME, false)

    override fun initData() {
        mViewModel.proxyUserId = proxyUserId
        mBinding.clTitle.tvBarTitle.text = "体质评估报告"
        // A missing extra reads as blank because historyId uses orEmpty.
        if (historyId.isNotBlank()) {
            // The snapshot must be taken before loadHistoryDetail writes the fetched report into
            // the store.
            previousSessionId = DiagnosisReportStore.sessionId
            previousReport = DiagnosisReportStore.report
            loadHistoryDetail(historyId)
        } else {
            showReportFragment()
        }
    }

    override fun initListener() {
        mBinding.clTitle.ivBack.setOnClickListener {
            finishAfterUpdate()
        }
        // Routing system back through the same method keeps the recipe home navigation consistent
        // with the title button.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                finishAfterUpdate()
            }
        })
    }

    private fun finishAfterUpdate() {
        if (navigateRecipeHome) {
            startActivity(MainActivity.createRecipeHomeIntent(this))
        }
        finish()
    }

    override fun onDestroy() {
        // Put back the store contents that the loaded history report replaced
        if (didOverrideStore) {
            DiagnosisReportStore.update(previousSessionId, previousReport)
        }
        super.onDestroy()
    }

    private fun loadHistoryDetail(reportId: String) {
        showLoading()
        // The literal id "latest" asks for the newest report instead of a specific history entry.
        val liveData = if (reportId == "latest") {
            mViewModel.getLatestDiagnosisReport(proxyUserId)
        } else {
            mViewModel.getDiagnosisHistoryDetail(reportId, proxyUserId)
        }
        liveData.observe(this) { resource ->
            hideLoading()
            val data = resource?.data
            if (resource != null && resource.isSuccess && data != null) {
                val payload = data.toReportPayload().copy(diagnosisDate = formatCreatedAt(data.createdAt))
                // Falls back to the requested id as the session id when the payload carries no
                // diagnosisId.
                DiagnosisReportStore.update(payload.diagnosisId ?: reportId, payload)
                didOverrideStore = true
                showReportFragment()
            } else {
                // A null resource, a failure or missing data all end here: the server message is
                // used if non-blank, otherwise the string resource, and then the screen closes.
                val message = resource?.message
                    ?.takeIf { it.isNotBlank() }
                    ?: getString(R.string.constitution_history_detail_load_failed)
                Toaster.showShort(message)
                finish()
            }
        }
    }

    private fun showReportFragment() {
        // Avoids stacking a second fragment when one is already in the container, for example
        // after the activity is recreated or the observer fires again.
        if (supportFragmentManager.findFragmentById(R.id.report_container) != null) return
        supportFragmentManager.beginTransaction()
            .replace(R.id.report_container, RecordConstitutionReportFragment())
            .commit()
    }

    /**
     * A parsable offset timestamp is formatted as yyyy.MM.dd; otherwise its first ten characters
     * are kept with hyphens turned into dots.
     */
    private fun formatCreatedAt(createdAt: String?): String? {
        if (createdAt.isNullOrBlank()) return null
        return try {
            OffsetDateTime.parse(createdAt).format(DISPLAY_DATE_FORMATTER)
        } catch (_: Exception) {
            createdAt.take(10).replace('-', '.')
        }
    }

    companion object {
        private const val EXTRA_REPORT_ID = "report_id"
        private const val EXTRA_USER_ID = "extra_user_id"
        private const val EXTRA_NAVIGATE_RECIPE_HOME = "extra_navigate_recipe_home"
        private val DISPLAY_DATE_FORMATTER = DateTimeFormatter.ofPattern("yyyy.MM.dd")

        /**
         * Opens the report already held in the store; the recipe flag is only stored when true,
         * and a blank user id is omitted.
         */
        fun createIntent(
            context: Context,
            navigateRecipeHome: Boolean = false,
            proxyUserId: String? = null
        ): Intent {
            return Intent(context, ConstitutionReportActivity::class.java).apply {
                if (navigateRecipeHome) {
                    putExtra(EXTRA_NAVIGATE_RECIPE_HOME, true)
                }
                proxyUserId?.trim()?.takeIf { it.isNotBlank() }?.let { putExtra(EXTRA_USER_ID, it) }
            }
        }

        /**
         * Passing "latest" as reportId loads the newest report for the user.
         */
        fun createIntent(context: Context, reportId: String, proxyUserId: String? = null): Intent {
            return Intent(context, ConstitutionReportActivity::class.java).apply {
                putExtra(EXTRA_REPORT_ID, reportId)
                proxyUserId?.trim()?.takeIf { it.isNotBlank() }?.let { putExtra(EXTRA_USER_ID, it) }
            }
        }
    }
}
