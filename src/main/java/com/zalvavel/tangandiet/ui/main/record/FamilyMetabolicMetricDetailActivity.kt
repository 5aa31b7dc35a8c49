/*
 * Shows one metabolic metric across family members. The metric key from the launching intent
 * selects a LabMetricType, and FamilyViewModel fetches the detail. The result fills a
 * recorded-count summary, a weighted three-colour bar, a bucket legend and one inflated row per
 * member. Tapping a member row, its avatar or its complete button launches LabMetricRecordActivity
 * for that member, along with the member list decoded from the intent JSON. When that screen
 * returns, the detail is fetched and redrawn. Callers should build the launch intent with
 * createIntent so the extra keys match.
 */
package com.zalvavel.tangandiet.ui.main.record

import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.style.AbsoluteSizeSpan
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.dylanc.longan.doOnClick
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.hjq.toast.Toaster
import com.zalvavel.tangandiet.R
import com.zalvavel.tangandiet.base.BaseActivity
import com.zalvavel.tangandiet.databinding.ActivityFamilyMetabolicMetricDetailBinding
import com.zalvavel.tangandiet.databinding.ItemFamilyMetabolicMemberBinding
import com.zalvavel.tangandiet.manager.AppSessionManager
import com.zalvavel.tangandiet.models.family.FamilyMetabolicMemberLatest
import com.zalvavel.tangandiet.models.family.FamilyMetabolicMetricDetailData
import com.zalvavel.tangandiet.ui.main.recipe.family.FamilyMemberRole
import com.zalvavel.tangandiet.ui.main.recipe.family.FamilyViewModel
import com.zalvavel.tangandiet.ui.main.record.lab.LabMetricRecordActivity
import com.zalvavel.tangandiet.ui.main.record.lab.LabMetricStatusMapper
import com.zalvavel.tangandiet.ui.main.record.lab.LabMetricSwitcherMember
import com.zalvavel.tangandiet.ui.main.record.lab.LabMetricType
import com.zalvavel.tangandiet.utils.NetworkUtils
import java.time.LocalDateTime
import java.time.OffsetDateTime
import java.time.format.DateTimeFormatter
import java.util.Locale

class FamilyMetabolicMetricDetailActivity : BaseActivity<ActivityFamilyMetabolicMetricDetailBinding>(
    ActivityFamilyMetabolicMetricDetailBinding::inflate
) {

    private val familyViewModel: FamilyViewModel by viewModels()

    /**
     * Trimmed, so a key padded with whitespace still maps. It is empty when the extra is absent,
     * which initData treats as fatal.
     */
    private val metricKey: String by lazy {
        intent.getStringExtra(EXTRA_METRIC)?.trim().orEmpty()
    }

    /**
     * Null for any key labMetricTypeOf does not match. Matching is exact and case-sensitive, so
     * "BP" gives null while "bp" does not.
     */
    private val metricType: LabMetricType? by lazy {
        labMetricTypeOf(metricKey)
    }

    /**
     * Decoded once, on first use. Malformed JSON or a null Gson result both fall back to an empty
     * list, so the list passed to the record screen is never null.
     */
    private val switcherMembers: List<LabMetricSwitcherMember> by lazy {
        val json = intent.getStringExtra(EXTRA_MEMBERS_JSON).orEmpty()
        if (json.isBlank()) return@lazy emptyList()
        runCatching {
            val type = object : TypeToken<List<LabMetricSwitcherMember>>() {}.type
            Gson().fromJson<List<LabMetricSwitcherMember>>(json, type) ?: emptyList()
        }.getOrDefault(emptyList())
    }

    /**
     * Created as a field initializer, so it is registered before the activity starts. The result
     * code and data are ignored: any return, including a cancel, triggers a reload.
     */
    private val editLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) {
        loadDetail()
    }

    override fun initData() {
        // A missing or unknown metric closes the screen at once. The non-null assertion on
        // metricType below depends on this guard.
        if (metricKey.isBlank() || metricType == null) {
            Toaster.showShort(R.string.server_connection_failed)
            finish()
            return
        }
        mBinding.clTitle.tvBarTitle.text = getString(metricType!!.pageTitleRes)
        loadDetail()
    }

    override fun initListener() {
        mBinding.clTitle.ivBack.setOnClickListener { finish() }
    }

    private fun loadDetail() {
        // When offline, only a toast is shown and whatever is already bound stays on screen.
        if (!NetworkUtils.isConnected()) {
            Toaster.showShort(R.string.server_connection_abnormal)
            return
        }

        // Each call adds an observer, bound to this activity's lifecycle, to what the view model
        // returns for the key. Null emissions are skipped.
        familyViewModel.getFamilyMetabolicIndicatorDetail(metricKey).observe(this) { response ->
            response ?: return@observe
            if (response.isSuccess) {
                // data may be null here; bindDetail then treats every count as zero and shows no
                // member rows.
                bindDetail(response.data)
            } else {
                Toaster.showShort(
                    response.message?.takeIf { it.isNotBlank() }
                        ?: getString(R.string.server_connection_failed)
                )
            }
        }
    }

    private fun bindDetail(data: FamilyMetabolicMetricDetailData?) {
        val recorded = data?.recorded ?: 0
        val total = data?.total ?: 0
        val abnormal = data?.abnormal ?: 0
        val normal = data?.normal ?: 0
        val missing = data?.missing ?: 0
        val unknown = data?.unknown ?: 0
        // Missing and unknown are merged into one pending bucket, used by both the bar and the
        // legend.
        val pending = missing + unknown
        bindRecordedSummary(recorded, total)
        bindProgressBar(abnormal, normal, pending)
        mBinding.tvBucketLegend.text = buildMetricBucketLegend(abnormal, normal, pending)
        // Cleared first so that a reload after the record screen returns does not duplicate rows.
        mBinding.layoutMembers.removeAllViews()
        val inflater = LayoutInflater.from(this)
        // 12dp converted to pixels. It is applied as a top margin on every row except the first.
        val spacingPx = (12 * resources.displayMetrics.density).toInt()
        data?.members.orEmpty().forEachIndexed { index, member ->
            val rowBinding = ItemFamilyMetabolicMemberBinding.inflate(
                inflater,
                mBinding.layoutMembers,
                false
            )
            bindMemberRow(rowBinding, member)
            val params = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            ).apply {
                if (index > 0) topMargin = spacingPx
            }
            mBinding.layoutMembers.addView(rowBinding.root, params)
        }
    }

    /**
     * Zero buckets are left out. For example, abnormal 2, normal 0 and pending 1 give two parts
     * joined by "·". All zeros give an empty string.
     */
    private fun buildMetricBucketLegend(abnormal: Int, normal: Int, pending: Int): String {
        val parts = buildList {
            if (abnormal > 0) add(getString(R.string.archive_family_metric_bucket_abnormal, abnormal))
            if (normal > 0) add(getString(R.string.archive_family_metric_bucket_normal, normal))
            if (pending > 0) add(getString(R.string.archive_family_metric_bucket_pending, pending))
        }
        return parts.joinToString("·")
    }

    private fun bindRecordedSummary(recorded: Int, total: Int) {
        val text = getString(
            R.string.archive_family_metric_recorded_summary,
            recorded,
            total,
        )
        val recordedText = recorded.toString()
        val spannable = SpannableString(text)
        // Only the first place the recorded number appears in the formatted text gets 24dp bold
        // styling. If it is not found, the text is shown unstyled.
        val start = text.indexOf(recordedText)
        if (start >= 0) {
            val end = start + recordedText.length
            spannable.setSpan(
                AbsoluteSizeSpan(24, true),
                start,
                end,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE,
            )
            spannable.setSpan(
                StyleSpan(Typeface.BOLD),
                start,
                end,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE,
            )
        }
        mBinding.tvRecordedSummary.text = spannable
    }

    /**
     * Segments share the bar by weight. For example, abnormal 2, normal 3 and pending 0 give two
     * segments at 2/5 and 3/5 of the width. With no counts at all, one missing-coloured segment
     * fills the whole bar.
     */
    private fun bindProgressBar(abnormal: Int, normal: Int, pending: Int) {
        mBinding.layoutProgress.removeAllViews()
        val gapPx = (2 * resources.displayMetrics.density).toInt()
        val total = abnormal + normal + pending
        if (total <= 0) {
            addSegment(mBinding.layoutProgress, gapPx, 1, R.drawable.bg_archive_family_metric_bar_missing)
            return
        }

        addSegment(mBinding.layoutProgress, gapPx, abnormal, R.drawable.bg_archive_family_metric_bar_abnormal)
        addSegment(mBinding.layoutProgress, gapPx, normal, R.drawable.bg_archive_family_metric_bar_normal)
        addSegment(mBinding.layoutProgress, gapPx, pending, R.drawable.bg_archive_family_metric_bar_missing)
    }

    private fun addSegment(
        container: LinearLayout,
        gapPx: Int,
        weight: Int,
        bgRes: Int,
    ) {
        // Zero-weight buckets add no view, so gaps appear only between visible segments.
        if (weight <= 0) return
        val view = View(this).apply {
            background = ContextCompat.getDrawable(this@FamilyMetabolicMetricDetailActivity, bgRes)
        }
        // Zero width plus the count as weight lets the layout split the width in proportion to the
        // counts.
        val params = LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, weight.toFloat())
        // The gap is a start margin on every segment after the first one already in the container.
        if (container.childCount > 0) {
            params.marginStart = gapPx
        }
        container.addView(view, params)
    }

    private fun bindMemberRow(rowBinding: ItemFamilyMetabolicMemberBinding, member: FamilyMetabolicMemberLatest) {
        val originalLabel = member.label?.trim().orEmpty()
        // A blank label falls back to the self string. That same resolved label also picks the
        // fallback avatar.
        val label = originalLabel.ifBlank { getString(R.string.record_member_self) }
        rowBinding.tvLabel.text = label

        val avatarRes = FamilyMemberRole.avatarRes(label, label)
        val avatarUrl = member.avatarUrl?.trim().takeIf { !it.isNullOrBlank() }
        // The fallback drawable is shown while loading and on error, and is loaded directly when
        // there is no URL.
        Glide.with(rowBinding.ivAvatar)
            .load(avatarUrl ?: avatarRes)
            .placeholder(avatarRes)
            .error(avatarRes)
            .circleCrop()
            .into(rowBinding.ivAvatar)

        // Trimmed and lower-cased, so "Missing" or " unknown " count the same as the plain keys.
        val bucket = member.bucket?.trim()?.lowercase().orEmpty()
        // A row has a value only if its bucket is not missing or unknown and at least one numeric
        // field is set. For example, bucket "normal" with only systolic set counts as having a
        // value.
        val hasValue = bucket != "missing" &&
            bucket != "unknown" &&
            (member.value != null || member.systolic != null || member.diastolic != null)

        val openRecord = {
            openLabMetricFor(member)
        }
        // The avatar opens the record screen in both the empty and the filled state.
        rowBinding.ivAvatar.doOnClick(1000) { openRecord() }

        // Empty state: the value is hidden, the complete button is shown, and "not recorded"
        // appears in the empty colour.
        if (!hasValue) {
            rowBinding.layoutValue.visibility = View.GONE
            rowBinding.btnComplete.visibility = View.VISIBLE
            rowBinding.tvTime.text = getString(R.string.archive_family_metric_not_recorded)
            rowBinding.tvTime.setTextColor(ContextCompat.getColor(this, R.color.record_metric_empty))
            rowBinding.btnComplete.doOnClick(1000) { openRecord() }
            rowBinding.root.doOnClick(1000) { openRecord() }
            return
        }

        rowBinding.btnComplete.visibility = View.GONE
        rowBinding.layoutValue.visibility = View.VISIBLE
        // measuredAt is preferred, with recordedAt as the fallback.
        rowBinding.tvTime.text = formatMeasuredAt(member.measuredAt ?: member.recordedAt)
        rowBinding.tvTime.setTextColor(ContextCompat.getColor(this, R.color.tab_text_inactive))

        rowBinding.tvValue.text = formatMemberValue(member)
        // A status text from the server wins. Otherwise only bucket "abnormal" gives the abnormal
        // label; any other bucket, including an empty one, shows normal.
        val statusText = member.status?.trim().orEmpty().ifBlank {
            when (bucket) {
                "abnormal" -> getString(R.string.archive_family_metric_status_abnormal)
                else -> getString(R.string.archive_family_metric_status_normal)
            }
        }
        rowBinding.tvStatus.text = statusText
        // The text style is chosen from the status text actually displayed, not from the bucket.
        rowBinding.tvStatus.setTextAppearance(LabMetricStatusMapper.textAppearanceRes(statusText))
        rowBinding.root.doOnClick(1000) { openRecord() }
    }

    private fun formatMemberValue(member: FamilyMetabolicMemberLatest): String {
        val type = metricType
        val systolic = member.systolic
        val diastolic = member.diastolic
        // The pair form is used only when both pressures are set. Otherwise the method falls
        // through to the single value, so a BP row with only systolic and no value shows "--". A
        // blank unit defaults to the mmHg string.
        if (type == LabMetricType.BP && systolic != null && diastolic != null) {
            return getString(
                R.string.archive_family_metric_bp_value,
                formatNumber(systolic),
                formatNumber(diastolic),
            ) + (member.unit?.trim().orEmpty().ifBlank { getString(R.string.record_lab_unit_mmhg) })
        }
        val value = member.value ?: return "--"
        val number = formatNumber(value)
        val unit = member.unit?.trim().orEmpty()
        // The waist-height ratio is always shown without a unit, even when one is sent.
        return if (unit.isNotBlank() && type != LabMetricType.WAIST_HEIGHT_RATIO) {
            "$number$unit"
        } else {
            number
        }
    }

    private fun formatNumber(value: Float): String {
        // Whole numbers drop the decimals, so 120.0 becomes "120". Others get one decimal with a
        // dot separator, so 7.36 becomes "7.4".
        return if (value % 1f == 0f) {
            value.toInt().toString()
        } else {
            String.format(Locale.CHINA, "%.1f", value)
        }
    }

    private fun formatMeasuredAt(raw: String?): String {
        val text = raw?.trim().orEmpty()
        if (text.isBlank()) return "--"
        val pattern = DISPLAY_TIME
        // A parsed time is shown as MM-dd HH:mm.
        parseDateTime(text)?.let { return it.format(pattern) }
        // Unparsed text of 16 or more characters keeps characters 5 to 15, with T replaced by a
        // space. Text of 10 to 15 characters keeps characters 5 to 9. Shorter text is shown as-is.
        if (text.length >= 16) return text.substring(5, 16).replace('T', ' ')
        if (text.length >= 10) return text.substring(5, 10)
        return text
    }

    private fun parseDateTime(text: String): LocalDateTime? {
        // Formats are tried in order, and the first success wins: ISO with an offset, ISO local,
        // then space-separated with seconds and without. For offset input, the wall-clock time in
        // that offset is kept, with no conversion to the device zone.
        return runCatching { OffsetDateTime.parse(text).toLocalDateTime() }.getOrNull()
            ?: runCatching { LocalDateTime.parse(text, DateTimeFormatter.ISO_LOCAL_DATE_TIME) }.getOrNull()
            ?: runCatching { LocalDateTime.parse(text, DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")) }.getOrNull()
            ?: runCatching { LocalDateTime.parse(text, DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")) }.getOrNull()
    }

    private fun openLabMetricFor(member: FamilyMetabolicMemberLatest) {
        // With no metric type, a tap does nothing.
        val type = metricType ?: return
        editLauncher.launch(
            LabMetricRecordActivity.createIntent(
                this,
                type,
                userId = resolveProxyUserId(member),
                members = switcherMembers,
            )
        )
    }

    // Returns null when the member is the signed-in user, otherwise the member's user id.
    private fun resolveProxyUserId(member: FamilyMetabolicMemberLatest): String? {
        val memberUserId = member.userId?.trim().takeIf { !it.isNullOrBlank() }
        // A blank cached id counts as unknown, so no match on id alone can happen.
        val currentUserId = AppSessionManager.getCachedUserId().takeIf { it.isNotBlank() }
        if (memberUserId != null && currentUserId != null && memberUserId == currentUserId) {
            return null
        }
        // A switcher entry matches by user id. The self entry also matches when the row's label
        // equals the self string or the row has no user id. The first match in list order is used.
        val matched = switcherMembers.firstOrNull { item ->
            (memberUserId != null && item.userId == memberUserId) ||
                (item.isSelf && member.label?.trim() == getString(R.string.record_member_self)) ||
                (item.isSelf && memberUserId == null)
        }
        // A self match gives null; otherwise the row's own id is returned, which can itself be
        // null.
        if (matched?.isSelf == true) return null
        return memberUserId
    }

    companion object {
        /**
         * Extra keys shared by createIntent and the lazy readers above.
         */
        private const val EXTRA_METRIC = "extra_family_metabolic_metric"
        private const val EXTRA_MEMBERS_JSON = "extra_lab_metric_members_json"
        private val DISPLAY_TIME: DateTimeFormatter = DateTimeFormatter.ofPattern("MM-dd HH:mm")

        fun createIntent(
            context: Context,
            metric: String,
            members: List<LabMetricSwitcherMember> = emptyList(),
        ): Intent {
            return Intent(context, FamilyMetabolicMetricDetailActivity::class.java).apply {
                putExtra(EXTRA_METRIC, metric)
                // The members JSON extra is written only when the list is non-empty. When it is
                // absent, the reader gets an empty list.
                if (members.isNotEmpty()) {
                    putExtra(EXTRA_MEMBERS_JSON, Gson().toJson(members))
                }
            }
        }

        /**
         * Exact, case-sensitive mapping of server metric keys. Any other key gives null, which
         * makes initData close the screen.
         */
        fun labMetricTypeOf(metric: String): LabMetricType? {
            return when (metric) {
                "bp" -> LabMetricType.BP
                "fpg" -> LabMetricType.FPG
                "hba1c" -> LabMetricType.HBA1C
                "waist" -> LabMetricType.WAIST
                "tg" -> LabMetricType.TG
                "hdlc" -> LabMetricType.HDL
                "ldlc" -> LabMetricType.LDL
                "ua" -> LabMetricType.UA
                "fins" -> LabMetricType.FINS
                "whtr" -> LabMetricType.WAIST_HEIGHT_RATIO
                else -> null
            }
        }
    }
}
