/*
 * Shows a family's Homa-IR risk distribution as a recorded-count summary, a weighted segmented
 * bar, a text legend and one row per person. createIntent serialises the distribution, an optional
 * member list and an assess-others flag into extras, and the lazy properties parse them back,
 * falling back to empty values. initData checks the risk extra before bindDetail draws everything.
 * Row taps go through launchMetabolism to MetabolismActivity, which gets a proxy user id only when
 * resolveProxyUserId decides the person is not the signed-in user, and canAssessOthers limits
 * which rows respond to taps.
 */
package com.zalvavel.tangandiet.ui.main.record

import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat

import com.bumptech.glide.Glide
import com.dylanc.longan.doOnClick
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.hjq.toast.Toaster
import com.zalvavel.tangandiet.R
import com.zalvavel.tangandiet.base.BaseActivity
import com.zalvavel.tangandiet.databinding.ActivityFamilyMetabolicRiskDetailBinding
import com.zalvavel.tangandiet.databinding.ItemFamilyMetabolicMemberBinding
import com.zalvavel.tangandiet.manager.AppSessionManager
import com.zalvavel.tangandiet.models.family.FamilyMetabolicPersonRef
import com.zalvavel.tangandiet.models.family.FamilyMetabolicRiskDistribution
import com.zalvavel.tangandiet.ui.main.recipe.family.FamilyMemberRole
import com.zalvavel.tangandiet.ui.main.record.lab.LabMetricSwitcherMember
import com.zalvavel.tangandiet.ui.questionnaire.metabolism.MetabolismActivity

/**
 * 家庭代谢档案 — Homa-IR 详情。
 */
class FamilyMetabolicRiskDetailActivity :
    BaseActivity<ActivityFamilyMetabolicRiskDetailBinding>(
        ActivityFamilyMetabolicRiskDetailBinding::inflate,
    ) {

    /**
     * Parsed once, on first access; a blank extra or a Gson failure yields a default-constructed
     * distribution. initData finishes before touching this when the extra is blank, so the default
     * only shows up here when the JSON fails to parse.
     */
    private val risk: FamilyMetabolicRiskDistribution by lazy {
        val json = intent.getStringExtra(EXTRA_RISK_JSON).orEmpty()
        if (json.isBlank()) return@lazy FamilyMetabolicRiskDistribution()
        runCatching {
            Gson().fromJson(json, FamilyMetabolicRiskDistribution::class.java)
        }.getOrDefault(FamilyMetabolicRiskDistribution())
    }

    /**
     * Empty when the extra is absent; createIntent writes it only for more than one member, so a
     * one-member list arrives here as empty. orEmpty covers a payload that Gson turns into null.
     */
    private val switcherMembers: List<LabMetricSwitcherMember> by lazy {
        val json = intent.getStringExtra(EXTRA_MEMBERS_JSON).orEmpty()
        if (json.isBlank()) return@lazy emptyList()
        runCatching {
            val type = object : TypeToken<List<LabMetricSwitcherMember>>() {}.type
            Gson().fromJson<List<LabMetricSwitcherMember>>(json, type).orEmpty()
        }
            .getOrDefault(emptyList())
    }

    /**
     * Defaults to true when the extra is missing, so rows stay interactive unless the caller turns
     * this off.
     */
    private val canAssessOthers: Boolean by lazy {
        intent.getBooleanExtra(EXTRA_CAN_ASSESS_OTHERS, true)
    }

    /**
     * The result callback is empty, so nothing returned by MetabolismActivity is read. It is
     * registered as a property initializer so registration happens before the activity starts, as
     * the Activity Result API requires.
     */
    private val assessLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
    ) { }

    override fun initData() {
        mBinding.clTitle.tvBarTitle.text = getString(R.string.homa_ir_title)
        // Checks the raw extra rather than risk, so a missing payload closes the screen with a
        // toast instead of showing an empty distribution.
        if (intent.getStringExtra(EXTRA_RISK_JSON).isNullOrBlank()) {
            Toaster.showShort(R.string.server_connection_failed)
            finish()
            return
        }
        bindDetail(risk)
    }

    override fun initListener() {
        mBinding.clTitle.ivBack.setOnClickListener { finish() }
    }

    private fun bindDetail(data: FamilyMetabolicRiskDistribution) {
        val high = data.high.orEmpty()
        val mid = data.elevated.orEmpty()
        val low = data.normal.orEmpty()
        val update = data.update.orEmpty()
        val notAssessed = data.unassessed.orEmpty()
        // Bar and legend counts come from peopleOfRisk, while the rows and the totals below use
        // the bucket lists directly.
        val highCount = data.peopleOfRisk("high").size
        val midCount = data.peopleOfRisk("elevated").size
        val lowCount = data.peopleOfRisk("normal").size
        // Despite its name, pendingCount is everyone in all five lists, and recordedCount leaves
        // out only the unassessed people, so people needing an update count as recorded. Example:
        // 2 high, 1 elevated, 0 normal, 1 update, 2 unassessed gives 4 of 6.
        val pendingCount = high.size + mid.size + low.size + update.size + notAssessed.size
        val recordedCount = pendingCount - notAssessed.size
        bindRecordedSummary(recordedCount, pendingCount)
        // People needing an update are not passed to the bar or legend; they only affect the
        // summary and get a row.
        bindProgressBar(highCount, midCount, lowCount, notAssessed.size)
        mBinding.tvBucketLegend.text = buildRiskBucketLegend(
            highCount = highCount,
            midCount = midCount,
            lowCount = lowCount,
            missingCount = notAssessed.size,
        )

        val container = mBinding.layoutMembers
        // Cleared first so binding again does not stack duplicate rows.
        container.removeAllViews()
        val inflater = LayoutInflater.from(this)
        // 12 dp converted to pixels for the gap between rows.
        val spacing = (12 * resources.displayMetrics.density).toInt()
        // Rows are listed in a fixed order: high, elevated, normal, update, unassessed. Each
        // person is paired with the bucket that picks the row layout in bindMemberRow.
        val rows = buildList {
            high.forEach { add(it to RiskBucket.HIGH) }
            mid.forEach { add(it to RiskBucket.ELEVATED) }
            low.forEach { add(it to RiskBucket.NORMAL) }
            update.forEach { add(it to RiskBucket.UPDATE) }
            notAssessed.forEach { add(it to RiskBucket.UNASSESSED) }
        }
        rows.forEachIndexed { index, (person, bucket) ->
            val rowBinding = ItemFamilyMetabolicMemberBinding.inflate(inflater, container, false)
            bindMemberRow(rowBinding, person, bucket)
            val lp = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
            )
            // Only rows after the first get a top margin, so the spacing falls between rows.
            if (index > 0) lp.topMargin = spacing
            container.addView(rowBinding.root, lp)
        }
    }

    private fun buildRiskBucketLegend(
        highCount: Int,
        midCount: Int,
        lowCount: Int,
        missingCount: Int,
    ): String {
        // Buckets with a zero count are skipped, and the rest are joined with a middle dot; when
        // all four are zero the legend is an empty string.
        val parts = buildList {
            if (highCount > 0) add(getString(R.string.archive_family_risk_bucket_high, highCount))
            if (midCount > 0) add(getString(R.string.archive_family_risk_bucket_mid, midCount))
            if (lowCount > 0) add(getString(R.string.archive_family_risk_bucket_low, lowCount))
            if (missingCount > 0) add(getString(R.string.archive_family_risk_bucket_pending, missingCount))
        }
        return parts.joinToString("·")
    }

    /**
     * Formats the recorded-of-total text and styles the recorded count 24 sp and bold.
     */
    private fun bindRecordedSummary(recordedCount: Int, totalCount: Int) {
        val text = getString(
            R.string.archive_family_metric_recorded_summary,
            recordedCount,
            totalCount,
        )
        val countText = recordedCount.toString()
        val spannable = SpannableString(text)
        // indexOf styles the first place those digits occur in the formatted text; when they are
        // not found the text is shown unstyled.
        val start = text.indexOf(countText)
        if (start >= 0) {
            val end = start + countText.length
            // The true argument makes the size 24 in density-independent units.
            spannable.setSpan(AbsoluteSizeSpan(24, true), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            spannable.setSpan(StyleSpan(Typeface.BOLD), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        mBinding.tvRecordedSummary.text = spannable
    }

    private fun bindProgressBar(
        highCount: Int,
        midCount: Int,
        lowCount: Int,
        missingCount: Int,
    ) {
        val container = mBinding.layoutProgress
        container.removeAllViews()
        // 2 dp converted to pixels for the gap between bar segments.
        val gap = (2 * resources.displayMetrics.density).toInt()
        val total = highCount + midCount + lowCount + missingCount
        // With nothing to show, one full-width segment in the missing style is drawn so the bar is
        // never blank.
        if (total <= 0) {
            addProgressSegment(container, gap, 1, R.drawable.bg_archive_family_metric_bar_missing)
            return
        }
        // Segments are drawn in order abnormal, elevated, normal, missing, and zero weights are
        // skipped in addProgressSegment. Example: counts 2, 1, 0, 3 give three segments taking
        // 2/6, 1/6 and 3/6 of the free width.
        addProgressSegment(container, gap, highCount, R.drawable.bg_archive_family_metric_bar_abnormal)
        addProgressSegment(container, gap, midCount, R.drawable.bg_archive_family_metric_bar_elevated)
        addProgressSegment(container, gap, lowCount, R.drawable.bg_archive_family_metric_bar_normal)
        addProgressSegment(container, gap, missingCount, R.drawable.bg_archive_family_metric_bar_missing)
    }

    private fun addProgressSegment(
        container: LinearLayout,
        gap: Int,
        weight: Int,
        drawableRes: Int,
    ) {
        // Skipping zero weights keeps an empty bucket from adding a segment or a gap.
        if (weight <= 0) return
        val segment = View(this).apply {
            background = ContextCompat.getDrawable(this@FamilyMetabolicRiskDetailActivity, drawableRes)
        }
        // Zero width plus a weight makes LinearLayout share the free width among segments by
        // weight.
        val lp = LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, weight.toFloat())
        // Only segments after the first get a start margin, so gaps fall between segments.
        if (container.childCount > 0) lp.marginStart = gap
        container.addView(segment, lp)
    }

    private fun bindMemberRow(
        binding: ItemFamilyMetabolicMemberBinding,
        person: FamilyMetabolicPersonRef,
        bucket: RiskBucket,
    ) {
        // A missing or blank label falls back to the string for the user themself.
        val label = person.label?.trim().orEmpty().ifBlank { getString(R.string.record_member_self) }
        binding.tvLabel.text = label
        // This fallback drawable is shown while loading, on a load error and when there is no
        // avatar URL.
        val fallbackRes = FamilyMemberRole.avatarRes(label, label)
        val avatarUrl = person.avatarUrl?.trim().orEmpty().ifBlank { null }
        Glide.with(binding.ivAvatar)
            .load(avatarUrl ?: fallbackRes)
            .placeholder(fallbackRes)
            .error(fallbackRes)
            .circleCrop()
            .into(binding.ivAvatar)

        val meta = person.timeText?.trim().orEmpty()
        // A row is interactive when assessing others is allowed, or when the person resolves to
        // the signed-in user. With canAssessOthers false, only the user's own row responds to
        // taps.
        val allowDetail = canAssessOthers || resolveProxyUserId(person) == null

        when (bucket) {
            RiskBucket.NORMAL, RiskBucket.ELEVATED, RiskBucket.HIGH -> {
                binding.btnComplete.visibility = View.GONE
                binding.layoutValue.visibility = View.VISIBLE
                // Assessed rows never show tvValue; only the status word and the optional time
                // text appear.
                binding.tvValue.visibility = View.GONE
                if (meta.isNotBlank()) {
                    binding.tvTime.visibility = View.VISIBLE
                    binding.tvTime.text = meta
                    binding.tvTime.setTextColor(ContextCompat.getColor(this, R.color.tab_text_inactive))
                } else {
                    binding.tvTime.visibility = View.GONE
                }
                binding.tvStatus.text = when (bucket) {
                    RiskBucket.HIGH -> getString(R.string.archive_family_risk_severe)
                    RiskBucket.ELEVATED -> getString(R.string.archive_family_risk_mid)
                    RiskBucket.NORMAL -> getString(R.string.archive_family_risk_low)
                    else -> ""
                }
                // Each assessed bucket gets its own text colour; the else branch cannot be reached
                // inside this case.
                val statusColor = when (bucket) {
                    RiskBucket.HIGH -> R.color.record_metric_empty
                    RiskBucket.ELEVATED -> R.color.archive_family_risk_mid_text
                    RiskBucket.NORMAL -> R.color.questionnaire_primary
                    else -> R.color.questionnaire_primary
                }
                binding.tvStatus.setTextColor(ContextCompat.getColor(this, statusColor))
                if (allowDetail) {
                    // For assessed people, tapping the row or the avatar opens the existing result
                    // instead of a new questionnaire.
                    val openResult = { openResult(person) }
                    binding.root.doOnClick(1000) { openResult.invoke() }
                    binding.ivAvatar.doOnClick(1000) { openResult.invoke() }
                } else {
                    // Listeners and clickability are cleared so that a row without access ignores
                    // taps.
                    binding.root.setOnClickListener(null)
                    binding.root.isClickable = false
                    binding.ivAvatar.setOnClickListener(null)
                    binding.ivAvatar.isClickable = false
                }
            }
            RiskBucket.UNASSESSED -> {
                binding.layoutValue.visibility = View.GONE
                binding.tvTime.visibility = View.VISIBLE
                // When there is no time text, a not-assessed message fills the slot so the row is
                // not blank.
                binding.tvTime.text = meta.ifBlank { getString(R.string.archive_family_risk_not_assessed) }
                binding.tvTime.setTextColor(ContextCompat.getColor(this, R.color.record_metric_empty))
                binding.btnComplete.visibility = if (allowDetail) View.VISIBLE else View.GONE
                if (allowDetail) {
                    // Unassessed people start the questionnaire with no history; the update case
                    // below passes true.
                    val completeQuestionnaire = { openQuestionnaire(person, hasHistory = false) }
                    binding.btnComplete.text =
                        getString(R.string.archive_family_metric_go_complete)
                    binding.btnComplete.doOnClick(1000) { completeQuestionnaire() }
                    binding.root.doOnClick(1000) { completeQuestionnaire() }
                    binding.ivAvatar.doOnClick(1000) { completeQuestionnaire() }
                } else {
                    binding.btnComplete.setOnClickListener(null)
                    binding.root.setOnClickListener(null)
                    binding.root.isClickable = false
                    binding.ivAvatar.setOnClickListener(null)
                    binding.ivAvatar.isClickable = false
                }
            }
            RiskBucket.UPDATE -> {
                binding.layoutValue.visibility = View.GONE
                // Unlike the unassessed case, a blank time text hides the line entirely.
                binding.tvTime.visibility = if (meta.isNotBlank()) View.VISIBLE else View.GONE
                binding.tvTime.text = meta
                binding.tvTime.setTextColor(ContextCompat.getColor(this, R.color.record_metric_empty))
                binding.btnComplete.visibility = if (allowDetail) View.VISIBLE else View.GONE
                if (allowDetail) {
                    val updateQuestionnaire = { openQuestionnaire(person, hasHistory = true) }
                    binding.btnComplete.text =
                        getString(R.string.archive_family_archive_action_update)
                    binding.btnComplete.doOnClick(1000) { updateQuestionnaire() }
                    binding.root.doOnClick(1000) { updateQuestionnaire() }
                    binding.ivAvatar.doOnClick(1000) { updateQuestionnaire() }
                } else {
                    binding.btnComplete.setOnClickListener(null)
                    binding.root.setOnClickListener(null)
                    binding.root.isClickable = false
                    binding.ivAvatar.setOnClickListener(null)
                    binding.ivAvatar.isClickable = false
                }
            }
        }
    }

    private fun openQuestionnaire(
        person: FamilyMetabolicPersonRef,
        hasHistory: Boolean,
    ) {
        launchMetabolism(person, viewResult = false, hasHistory = hasHistory)
    }

    private fun openResult(person: FamilyMetabolicPersonRef) {
        launchMetabolism(person, viewResult = true, hasHistory = true)
    }

    /**
     * Builds the MetabolismActivity intent. The view-result flag is only added when viewing, and
     * the history flag only when not viewing. Both entry points call this, so all extras are set
     * in one place.
     */
    private fun launchMetabolism(
        person: FamilyMetabolicPersonRef,
        viewResult: Boolean,
        hasHistory: Boolean,
    ) {
        val proxyUserId = resolveProxyUserId(person)
        val intent = Intent(this, MetabolismActivity::class.java).apply {
            if (viewResult) {
                putExtra("extra_mine_view_result", true)
            }
            if (proxyUserId != null) {
                putExtra("extra_proxy_user_id", proxyUserId)
            }
            // Uses the same key and the same more-than-one rule as EXTRA_MEMBERS_JSON, so the
            // member list is passed on unchanged.
            if (switcherMembers.size > 1) {
                putExtra("extra_lab_metric_members_json", Gson().toJson(switcherMembers))
            }
            if (!viewResult) {
                putExtra("extra_has_metabolic_history", hasHistory)
            }
            putExtra("extra_entry_source", "档案页")
        }
        assessLauncher.launch(intent)
    }

    /**
     * Returns null, meaning the person is treated as the signed-in user, when the person has no
     * userId, when it matches the cached session id, when the matching switcher member is marked
     * isSelf, or when the label is the self string and no member matches or the match is self.
     * Otherwise it returns the trimmed id. Example: userId u2, session u1, member u2 not self,
     * label Mom gives u2.
     */
    private fun resolveProxyUserId(person: FamilyMetabolicPersonRef): String? {
        val userId = person.userId?.trim().orEmpty().ifBlank { null } ?: return null
        // A blank cached id becomes null so that it never matches.
        val sessionUserId = AppSessionManager.getCachedUserId().ifBlank { null }
        if (sessionUserId != null && userId == sessionUserId) return null
        // The trimmed person id is compared with the member ids as stored.
        val member = switcherMembers.find { it.userId == userId }
        if (member?.isSelf == true) return null
        val label = person.label?.trim()
        if (label == getString(R.string.record_member_self) && (member == null || member.isSelf)) return null
        return userId
    }

    /**
     * Row order comes from buildList in bindDetail, not from the order of these constants.
     */
    private enum class RiskBucket { NORMAL, ELEVATED, HIGH, UPDATE, UNASSESSED }

    companion object {
        private const val EXTRA_RISK_JSON = "extra_family_metabolic_risk_json"
        private const val EXTRA_MEMBERS_JSON = "extra_lab_metric_members_json"
        private const val EXTRA_CAN_ASSESS_OTHERS = "extra_can_assess_others"

        /**
         * The risk is always serialised here, so the blank check in initData only trips for
         * intents without this extra. Members are written only when there are more than one, so
         * the screen sees an empty list for zero or one member.
         */
        fun createIntent(
            context: Context,
            risk: FamilyMetabolicRiskDistribution,
            members: List<LabMetricSwitcherMember> = emptyList(),
            canAssessOthers: Boolean = true,
        ): Intent {
            return Intent(context, FamilyMetabolicRiskDetailActivity::class.java).apply {
                putExtra(EXTRA_RISK_JSON, Gson().toJson(risk))
                putExtra(EXTRA_CAN_ASSESS_OTHERS, canAssessOthers)
                if (members.size > 1) {
                    putExtra(EXTRA_MEMBERS_JSON, Gson().toJson(members))
                }
            }
        }
    }
}
