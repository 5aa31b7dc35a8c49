/*
 * Shows how complete and how fresh a health profile is, for the signed-in user or for the proxy
 * user id passed in the intent. Each load fetches completeness data on the IO dispatcher, turns it
 * into detail rows, and binds two percentage cards and a list of row views. Tapping a row's action
 * opens the matching entry screen and sets refreshOnResume, so the data reloads once the user
 * returns. loadToken drops results from loads that a newer one has replaced. The diet preference
 * row first fetches saved answers and seeds PreferenceQuestionnaireSession before it starts that
 * screen.
 */
package com.zalvavel.tangandiet.ui.main.record

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.lifecycle.lifecycleScope
import com.dylanc.longan.doOnClick
import com.hjq.toast.Toaster
import com.zalvavel.tangandiet.R
import com.zalvavel.tangandiet.base.BaseActivity
import com.zalvavel.tangandiet.databinding.ActivityPersonalArchiveDetailBinding
import com.zalvavel.tangandiet.databinding.ItemFamilyArchiveDetailRowBinding
import com.zalvavel.tangandiet.models.me.HealthProfileCompletenessData
import com.zalvavel.tangandiet.models.questionnaire.QuestionnaireAnswersGetData
import com.zalvavel.tangandiet.network.HttpErrorManager
import com.zalvavel.tangandiet.ui.ble.ScaleScanActivity
import com.zalvavel.tangandiet.ui.inspection.InspectionActivity
import com.zalvavel.tangandiet.ui.main.mine.ProfileActivity
import com.zalvavel.tangandiet.ui.main.record.HealthProfileCompletenessUi.DetailRow
import com.zalvavel.tangandiet.ui.main.record.HealthProfileCompletenessUi.RowAction
import com.zalvavel.tangandiet.ui.main.record.lab.LabMetricRecordActivity
import com.zalvavel.tangandiet.ui.questionnaire.detailed.DetailedQuestionnaireActivity
import com.zalvavel.tangandiet.ui.questionnaire.detailed.DetailedQuestionnaireData
import com.zalvavel.tangandiet.ui.questionnaire.detailed.DetailedQuestionnaireRepository
import com.zalvavel.tangandiet.ui.questionnaire.metabolism.MetabolismActivity
import com.zalvavel.tangandiet.ui.questionnaire.preference.PreferenceQuestionnaireActivity
import com.zalvavel.tangandiet.ui.questionnaire.preference.PreferenceQuestionnaireSession
import com.zalvavel.tangandiet.utils.NetworkUtils
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.math.roundToInt

class PersonalArchiveDetailActivity : BaseActivity<ActivityPersonalArchiveDetailBinding>(ActivityPersonalArchiveDetailBinding::inflate) {

    private val recordRepository = RecordRepository()
    private val questionnaireRepository = DetailedQuestionnaireRepository()

    /**
     * Trimmed, and a blank value becomes null, so requests and child intents get null rather than
     * whitespace. For example, " u1 " becomes "u1" and "  " becomes null. It is read lazily, once,
     * on first use.
     */
    private val proxyUserId: String? by lazy {
        intent.getStringExtra(EXTRA_PROXY_USER_ID)?.trim()?.takeIf { it.isNotBlank() }
    }

    /**
     * Holds the last successful response. A failed load throws before this assignment, so the
     * earlier value stays in place.
     */
    private var completeness: HealthProfileCompletenessData? = null
    /**
     * An empty list means nothing is missing or stale, and bindDetailCard then shows the
     * "complete" layout.
     */
    private var detailRows: List<HealthProfileCompletenessUi.DetailRow> = emptyList()
    /**
     * Incremented at the start of each load. Each coroutine compares the token it captured against
     * this value before touching the UI.
     */
    private var loadToken: Int = 0
    /**
     * True while the diet preference answers are being fetched, so repeated taps are ignored.
     */
    private var openingPreferenceQuestionnaire: Boolean = false

    /**
     * Set just before a child screen is started. onResume uses it once to reload data that the
     * child may have changed.
     */
    private var refreshOnResume: Boolean = false

    override fun initData() {
        mBinding.clTitle.tvBarTitle.text = getString(R.string.archive_personal_archive_detail_title)
        loadAll()
    }

    override fun initListener() {
        mBinding.clTitle.ivBack.setOnClickListener { finish() }
    }

    /**
     * The flag is cleared before reloading, so later resumes with no child screen in between do
     * not reload again.
     */
    override fun onResume() {
        super.onResume()
        if (!refreshOnResume) return
        refreshOnResume = false
        loadAll()
    }

    private fun loadAll() {
        // For example, if load 1 is still running when load 2 starts, loadToken is 2 when load 1
        // finishes, so load 1 discards its result.
        val token = ++loadToken
        lifecycleScope.launch {
            try {
                completeness = withContext(Dispatchers.IO) {
                    // A failed request throws here, so the catch below handles network errors.
                    recordRepository.getHealthProfileCompleteness(userId = proxyUserId)?.data
                }
                // A newer load has started; drop this result.
                if (token != loadToken) return@launch

                // The callbacks let the row builder format "ago" texts with this activity's string
                // resources.
                detailRows = HealthProfileCompletenessUi.buildDetailRows(
                    data = completeness,
                    relativeAgo = { days -> relativeAgoText(days) },
                    lastAgoSubtitle = { date -> getString(R.string.archive_family_archive_last_ago, date) }
                )
                bindSummaryCards()
                bindDetailCard()
            } catch (e: Exception) {
                // Cancellation from lifecycleScope is rethrown so that it is not reported as a
                // connection failure.
                if (e is CancellationException) throw e
                // Failures from a replaced load are dropped without a toast.
                if (token != loadToken) return@launch
                HttpErrorManager.dealHttpError(e)
                Toaster.showShort(R.string.server_connection_failed)
            }
        }
    }

    /**
     * The unit labels are hidden when a percentage is null. formatPct chooses the value text in
     * that case.
     */
    private fun bindSummaryCards() {
        val completenessValue = completeness?.completenessPct
        mBinding.tvCompletenessValue.text = HealthScoreUiHelper.formatPct(completenessValue)
        mBinding.tvCompletenessUnit.visibility = if (completenessValue != null) View.VISIBLE else View.GONE

        val freshnessValue = completeness?.freshnessPct
        mBinding.tvFreshnessValue.text = HealthScoreUiHelper.formatPct(freshnessValue)
        mBinding.tvFreshnessUnit.visibility = if (freshnessValue != null) View.VISIBLE else View.GONE
    }

    private fun bindDetailCard() {
        val rows = detailRows
        val isComplete = rows.isEmpty()
        mBinding.layoutComplete.visibility = if (isComplete) View.VISIBLE else View.GONE
        mBinding.layoutRows.visibility = if (isComplete) View.GONE else View.VISIBLE
        if (isComplete) {
            // Clears rows from an earlier load, so the list starts empty if rows come back later.
            mBinding.layoutRows.removeAllViews()
            return
        }

        val container = mBinding.layoutRows
        // Rows are rebuilt from scratch on each load, so repeated loads do not add duplicates.
        container.removeAllViews()
        val inflater = LayoutInflater.from(this)
        rows.forEachIndexed { index, row ->
            if (index > 0) {
                container.addView(View(this).apply {
                    layoutParams = LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        (resources.displayMetrics.density * 0.5f).roundToInt().coerceAtLeast(1)
                    ).apply {
                        // The 16 dp margin is truncated. For example, density 2.75 gives 44 px.
                        val m = (resources.displayMetrics.density * 16f).toInt()
                        topMargin = m
                        bottomMargin = m
                    }
                    setBackgroundResource(R.drawable.bg_family_archive_row_divider)
                })
            }
            // attachToRoot is false so the row takes its layout params from the container; it is
            // then added to the container explicitly.
            val itemBinding = ItemFamilyArchiveDetailRowBinding.inflate(inflater, container, false)
            bindRow(itemBinding, row)
            container.addView(itemBinding.root)
        }
    }

    private fun bindRow(view: ItemFamilyArchiveDetailRowBinding, row: HealthProfileCompletenessUi.DetailRow) {
        view.tvTitle.text = row.title
        // The kind sets the badge text and colours and the button styling. MISSING rows never show
        // a subtitle.
        when (row.kind) {
            HealthProfileCompletenessUi.RowKind.MISSING -> {
                view.tvBadge.setText(R.string.archive_family_archive_badge_missing)
                view.tvBadge.setBackgroundResource(R.drawable.bg_family_archive_badge_missing)
                view.tvBadge.setTextColor(ContextCompat.getColor(this, R.color.record_metric_label))
                view.tvSubtitle.visibility = View.GONE
                view.btnAction.setText(R.string.archive_family_archive_action_fill)
                view.btnAction.setBackgroundResource(R.drawable.bg_family_archive_btn_fill)
                view.btnAction.setTextColor(ContextCompat.getColor(this, R.color.white))
            }
            HealthProfileCompletenessUi.RowKind.STALE -> {
                view.tvBadge.setText(R.string.archive_family_archive_badge_stale)
                view.tvBadge.setBackgroundResource(R.drawable.bg_family_archive_badge_update)
                view.tvBadge.setTextColor(ContextCompat.getColor(this, R.color.archive_family_risk_mid_text))
                // STALE rows show the subtitle only when it is not blank.
                view.tvSubtitle.visibility = if (row.subtitle.isNullOrBlank()) View.GONE else View.VISIBLE
                view.tvSubtitle.text = row.subtitle
                view.btnAction.setText(R.string.archive_family_archive_action_update)
                view.btnAction.setBackgroundResource(R.drawable.bg_family_archive_btn_update)
                view.btnAction.setTextColor(ContextCompat.getColor(this, R.color.questionnaire_primary))
            }
        }
        // Rows with action NONE get no button and no click handler. Row views are new on each
        // bind, so no old listener can remain.
        val hasAction = row.action != HealthProfileCompletenessUi.RowAction.NONE
        view.btnAction.visibility = if (hasAction) View.VISIBLE else View.GONE
        if (hasAction) {
            // The longan click helper is given a 1000 ms interval, which limits repeated taps
            // opening the screen more than once.
            view.btnAction.doOnClick(1000) { openRow(row) }
        }
    }

    /**
     * Every branch except DIET_PREFERENCE and NONE sets refreshOnResume before starting its
     * screen. The diet path sets it only once its answers have loaded.
     */
    private fun openRow(row: DetailRow) {
        when (row.action) {
            RowAction.PROFILE -> {
                refreshOnResume = true
                startActivity(Intent(this, ProfileActivity::class.java).putExtras(bundleOf()))
            }
            RowAction.DIET_PREFERENCE -> openDietPreferenceQuestionnaire(proxyUserId)
            RowAction.LIFESTYLE -> {
                refreshOnResume = true
                startActivity(
                    Intent(this, DetailedQuestionnaireActivity::class.java).putExtras(bundleOf()).apply {
                        putExtra("extra_entry_source", "档案页")
                        proxyUserId?.let { putExtra(EXTRA_PROXY_USER_ID, it) }
                    }
                )
            }
            RowAction.METABOLIC -> {
                refreshOnResume = true
                startActivity(
                    Intent(this, MetabolismActivity::class.java).apply {
                        // The has-history flag is true only for STALE rows, that is, when a
                        // metabolic record already exists.
                        proxyUserId?.let { putExtra("extra_proxy_user_id", it) }
                        putExtra(
                            "extra_has_metabolic_history",
                            row.kind == HealthProfileCompletenessUi.RowKind.STALE
                        )
                        putExtra("extra_entry_source", "档案页")
                    }
                )
            }
            RowAction.BODY -> {
                refreshOnResume = true
                startActivity(
                    Intent(this, ScaleScanActivity::class.java).apply {
                        proxyUserId?.let { putExtra("extra_proxy_user_id", it) }
                    }
                )
            }
            RowAction.CONSTITUTION -> {
                refreshOnResume = true
                startActivity(
                    InspectionActivity.createIntent(
                        context = this,
                        proxyUserId = proxyUserId
                    )
                )
            }
            RowAction.LAB -> {
                // The lab type is looked up by itemKey first, then by labMetric, with null keys
                // passed as "". If neither maps to a type, nothing opens and refreshOnResume stays
                // false.
                val labType =
                    HealthProfileCompletenessUi.labMetricTypeOf(row.itemKey.orEmpty())
                        ?: FamilyMetabolicMetricDetailActivity.labMetricTypeOf(row.labMetric.orEmpty())
                        ?: return
                refreshOnResume = true
                startActivity(
                    LabMetricRecordActivity.createIntent(
                        context = this,
                        type = labType,
                        userId = proxyUserId,
                        history = emptyList()
                    )
                )
            }
            RowAction.NONE -> Unit
        }
    }

    private fun openDietPreferenceQuestionnaire(proxyUserId: String?) {
        // The in-flight guard comes before the connectivity check. When the device is offline, no
        // request is made and the flag is never set.
        if (openingPreferenceQuestionnaire) return
        if (!NetworkUtils.isConnected()) {
            Toaster.showShort(R.string.server_connection_abnormal)
            return
        }

        openingPreferenceQuestionnaire = true
        showLoading()
        lifecycleScope.launch {
            val response = withContext(Dispatchers.IO) {
                // runCatching turns any request failure into a null response, which the code after
                // it reports with a generic toast.
                runCatching {
                    questionnaireRepository.getQuestionnaireAnswers(
                        type = "diet_preference",
                        userId = proxyUserId
                    )
                }.getOrNull()
            }
            // The flag is cleared before the isFinishing check, so the guard resets even when the
            // UI is not updated.
            openingPreferenceQuestionnaire = false
            if (isFinishing) return@launch
            hideLoading()

            // The questionnaire opens only when there is a response, it reports success and it
            // carries data.
            if (response != null && response.isSuccess && response.data != null) {
                launchDietPreferenceQuestionnaire(response.data, proxyUserId)
                return@launch
            }
            if (response == null) {
                Toaster.showShort(R.string.server_connection_abnormal)
            } else {
                // A failed response shows the server's message, or the generic text when that
                // message is blank.
                Toaster.showShort(
                    if (response.message.isNullOrBlank()) getString(R.string.server_connection_abnormal) else response.message
                )
            }
        }
    }

    private fun launchDietPreferenceQuestionnaire(
        loaded: QuestionnaireAnswersGetData?,
        proxyUserId: String?
    ) {
        // Both shared singletons are cleared before seeding, so answers from an earlier session
        // cannot leak into this one. The session is then filled with the loaded answers, the proxy
        // id and family mode.
        DetailedQuestionnaireData.clear()
        PreferenceQuestionnaireSession.clear()
        if (loaded != null) {
            PreferenceQuestionnaireSession.apply(loaded)
        }
        PreferenceQuestionnaireSession.setProxyUserId(proxyUserId)
        PreferenceQuestionnaireSession.setFamilyMode(family = true)
        refreshOnResume = true
        startActivity(
            Intent(this, PreferenceQuestionnaireActivity::class.java).putExtras(bundleOf()).apply {
                putExtra("extra_entry_source", "档案页")
                // The answers travel through PreferenceQuestionnaireSession, not the intent. This
                // flag is the only marker passed with the intent.
                putExtra("extra_preloaded", true)
            }
        )
    }

    /**
     * Whole months are counted from 30 days, and the minimum is 1 day. For example, 45 days gives
     * 1 month, 75 gives 2 months, 29 gives 29 days, and 0 or a negative value gives 1 day.
     */
    private fun relativeAgoText(days: Int): String {
        return if (days >= 30) {
            val months = (days / 30).coerceAtLeast(1)
            getString(R.string.archive_family_archive_ago_months, months)
        } else {
            getString(R.string.archive_family_archive_ago_days, days.coerceAtLeast(1))
        }
    }

    companion object {
        private const val EXTRA_PROXY_USER_ID = "extra_proxy_user_id"

        /**
         * Applies the same trim and blank rule as proxyUserId, so a blank id adds no extra and the
         * screen shows the signed-in user's profile.
         */
        fun createIntent(context: Context, proxyUserId: String? = null): Intent {
            return Intent(context, PersonalArchiveDetailActivity::class.java).apply {
                proxyUserId?.trim()?.takeIf { it.isNotBlank() }?.let { putExtra(EXTRA_PROXY_USER_ID, it) }
            }
        }
    }
}
