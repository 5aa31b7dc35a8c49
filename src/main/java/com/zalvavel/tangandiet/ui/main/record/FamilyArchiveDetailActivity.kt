/*
 * Shows one family member's health-archive detail screen, with a chip row for switching between
 * members passed in as JSON through the launch intent. A selection is held in currentProxyUserId,
 * where null means the member flagged isSelf. Each load fetches completeness data off the main
 * thread and fills two percentage cards and a list of missing or stale items. Each list row can
 * open a screen to fill in that item; opening one sets refreshOnResume so that onResume reloads
 * the same member. A load counter makes a load skip binding when a newer load has started since it
 * began.
 */
package com.zalvavel.tangandiet.ui.main.record

import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.drawable.GradientDrawable
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.core.widget.ImageViewCompat
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.Glide
import com.dylanc.longan.doOnClick
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.hjq.toast.Toaster
import com.zalvavel.tangandiet.R
import com.zalvavel.tangandiet.base.BaseActivity
import com.zalvavel.tangandiet.databinding.ActivityFamilyArchiveDetailBinding
import com.zalvavel.tangandiet.databinding.ItemFamilyArchiveDetailRowBinding
import com.zalvavel.tangandiet.databinding.ItemRecordMemberChipBinding
import com.zalvavel.tangandiet.models.me.HealthProfileCompletenessData
import com.zalvavel.tangandiet.models.questionnaire.QuestionnaireAnswersGetData
import com.zalvavel.tangandiet.network.HttpErrorManager
import com.zalvavel.tangandiet.ui.ble.ScaleScanActivity
import com.zalvavel.tangandiet.ui.inspection.InspectionActivity
import com.zalvavel.tangandiet.ui.main.mine.ProfileActivity
import com.zalvavel.tangandiet.ui.main.record.lab.LabMetricRecordActivity
import com.zalvavel.tangandiet.ui.main.record.lab.LabMetricSwitcherMember
import com.zalvavel.tangandiet.ui.questionnaire.detailed.DetailedQuestionnaireActivity
import com.zalvavel.tangandiet.ui.questionnaire.detailed.DetailedQuestionnaireData
import com.zalvavel.tangandiet.ui.questionnaire.detailed.DetailedQuestionnaireRepository
import com.zalvavel.tangandiet.ui.questionnaire.metabolism.MetabolismActivity
import com.zalvavel.tangandiet.ui.questionnaire.preference.PreferenceQuestionnaireActivity
import com.zalvavel.tangandiet.ui.questionnaire.preference.PreferenceQuestionnaireSession
import com.zalvavel.tangandiet.utils.NetworkUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.math.roundToInt

/**
 * 家人档案二级页：展示单个成员的档案详情，顶部成员切换器可切换其它成员。
 * - 两张汇总卡（健康档案完整度 + 数据新鲜度），按接口返回百分比展示，标签前缀成员名并以成员主题色标出。
 * - 详情列表：列出缺失/待更新项，行内按钮跳转完善；无待完善项时展示完整状态。
 */
class FamilyArchiveDetailActivity :
    BaseActivity<ActivityFamilyArchiveDetailBinding>(ActivityFamilyArchiveDetailBinding::inflate) {

    /**
     * Both repositories are used only inside coroutines on Dispatchers.IO: this one for
     * completeness, the questionnaire one for diet-preference answers.
     */
    val recordRepository = RecordRepository()
    val questionnaireRepository = DetailedQuestionnaireRepository()

    /**
     * Parsed once on first access; a missing, blank or unparseable extra gives an empty list,
     * which initData treats as fatal.
     */
    private val switcherMembers: List<LabMetricSwitcherMember> by lazy { membersFromIntent() }
    /**
     * Proxy id sent with every request and navigation; null selects the member whose isSelf is
     * true.
     */
    private var currentProxyUserId: String? = null
    /**
     * Incremented by every loadSelectedMember call; a coroutine binds only if the value it
     * captured is still current.
     */
    private var loadToken = 0
    private var completeness: HealthProfileCompletenessData? = null

    /** 当前选中成员的“待完善”项（缺失/更新，由完整度推导） */
    private var detailRows: List<HealthProfileCompletenessUi.DetailRow> = emptyList()

    /** 跳转完善页后返回时重新加载 */
    private var refreshOnResume = false
    /**
     * Stops a second diet-preference fetch from starting while one is still in flight.
     */
    private var openingPreferenceQuestionnaire = false

    /**
     * The empty check must come before resolveInitialProxy, which calls first() on the member list
     * and would throw on an empty list.
     */
    override fun initData() {
        mBinding.clTitle.tvBarTitle.text = getString(R.string.archive_family_archive_detail_title)
        if (switcherMembers.isEmpty()) {
            Toaster.showShort(R.string.server_connection_failed)
            finish()
            return
        }
        currentProxyUserId = resolveInitialProxy()
        setupMemberSwitcher()
        loadSelectedMember()
    }

    override fun initListener() {
        mBinding.clTitle.ivBack.setOnClickListener { finish() }
    }

    /**
     * The flag is cleared before reloading, so one return from a child screen gives exactly one
     * reload. The first onResume after initData does nothing because the flag starts false.
     */
    override fun onResume() {
        super.onResume()
        if (!refreshOnResume) return
        refreshOnResume = false
        loadSelectedMember()
    }

    private fun membersFromIntent(): List<LabMetricSwitcherMember> {
        val json = intent.getStringExtra(EXTRA_MEMBERS_JSON).orEmpty()
        if (json.isBlank()) return emptyList()
        return runCatching {
            val type = object : TypeToken<List<LabMetricSwitcherMember>>() {}.type
            Gson().fromJson<List<LabMetricSwitcherMember>>(json, type).orEmpty()
        }.getOrDefault(emptyList())
    }

    /**
     * A requested id is used only if it matches a member. For example, with members [self, "u2"]
     * and a requested "u2", this returns "u2"; with a requested "u9", it falls back to the first
     * member, giving null because that member is self.
     */
    private fun resolveInitialProxy(): String? {
        val requested = intent.getStringExtra(EXTRA_SELECT_USER_ID)?.trim()?.takeIf { it.isNotBlank() }
        if (requested != null) {
            val match = switcherMembers.firstOrNull { it.userId == requested }
            if (match != null) return if (match.isSelf) null else match.userId
        }
        val first = switcherMembers.first()
        return if (first.isSelf) null else first.userId
    }

    private fun setupMemberSwitcher() {
        // The chip strip is hidden for a single member, but the chips are still rendered.
        mBinding.hsvMemberChips.isVisible = switcherMembers.size > 1
        renderMemberChips()
        scrollSelectedMemberIntoView()
    }

    private fun renderMemberChips() {
        mBinding.layoutMemberChips.removeAllViews()
        val inflater = LayoutInflater.from(this)
        // Start margin added before every chip except the first; 5dp at density 3 is 15px,
        // truncated to an integer.
        val overlap = (5f * resources.displayMetrics.density).toInt()
        switcherMembers.forEachIndexed { index, member ->
            val chip = ItemRecordMemberChipBinding.inflate(inflater, mBinding.layoutMemberChips, false)
            bindMemberChip(chip, member)
            val params = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                if (index > 0) marginStart = overlap
            }
            mBinding.layoutMemberChips.addView(chip.root, params)
        }
    }

    private fun bindMemberChip(chip: ItemRecordMemberChipBinding, member: LabMetricSwitcherMember) {
        // Same selection test as selectedMember and scrollSelectedMemberIntoView; all three must
        // agree or the highlighted chip and the loaded member differ.
        val selected = if (currentProxyUserId == null) member.isSelf else member.userId == currentProxyUserId
        if (selected) {
            val density = resources.displayMetrics.density
            chip.layoutChip.background = GradientDrawable().apply {
                cornerRadius = density * 16f
                setColor(member.accentColor)
            }
            ImageViewCompat.setImageTintList(chip.ivIndicator, ColorStateList.valueOf(member.accentColor))
        } else {
            chip.layoutChip.setBackgroundResource(R.drawable.bg_record_member_chip_normal)
            ImageViewCompat.setImageTintList(chip.ivIndicator, null)
        }
        chip.tvLabel.text = member.label
        chip.tvLabel.setTextColor(
            ContextCompat.getColor(this, if (selected) R.color.white else R.color.mine_text_primary)
        )
        chip.ivIndicator.visibility = if (selected) View.VISIBLE else View.INVISIBLE
        bindMemberAvatar(chip.ivAvatar, member)
        // The 500 passed to doOnClick is a click interval. Tapping the already-selected member
        // returns early; otherwise every chip is rebuilt because each chip's style depends on the
        // selection.
        chip.root.doOnClick(500) {
            val proxy = if (member.isSelf) null else member.userId
            if (currentProxyUserId == proxy) return@doOnClick
            currentProxyUserId = proxy
            renderMemberChips()
            scrollSelectedMemberIntoView()
            loadSelectedMember()
        }
    }

    /**
     * Posted so child positions are measured first. It centres the chip: left 400, strip width
     * 300, chip width 100 gives 400 − (300 − 100)/2 = 300. The result is clamped at 0 for chips
     * near the start.
     */
    private fun scrollSelectedMemberIntoView() {
        val index = switcherMembers.indexOfFirst {
            if (currentProxyUserId == null) it.isSelf else it.userId == currentProxyUserId
        }
        if (index < 0) return
        mBinding.hsvMemberChips.post {
            val child = mBinding.layoutMemberChips.getChildAt(index) ?: return@post
            val target = (child.left - (mBinding.hsvMemberChips.width - child.width) / 2).coerceAtLeast(0)
            mBinding.hsvMemberChips.smoothScrollTo(target, 0)
        }
    }

    /**
     * The token is taken before the member lookup, so even a call that returns early still
     * invalidates older loads. A failed request yields null through runCatching rather than
     * throwing.
     */
    private fun loadSelectedMember() {
        val token = ++loadToken
        val member = selectedMember() ?: return
        val proxy = currentProxyUserId
        lifecycleScope.launch {
            try {
                val c = withContext(Dispatchers.IO) {
                    runCatching {
                        recordRepository.getHealthProfileCompleteness(proxy)?.data
                    }.getOrNull()
                }
                completeness = c
                // A newer load has started, so this result must not rebuild the rows or cards for
                // a member who is no longer selected.
                if (token != loadToken) return@launch
                detailRows = HealthProfileCompletenessUi.buildDetailRows(
                    completeness,
                    { relativeAgoText(it) },
                    { getString(R.string.archive_family_archive_last_ago, it) }
                )
                bindSummaryCards(member)
                bindDetailCard(member)
            } catch (e: Exception) {
                // Exceptions that escape here come from building rows or binding views; they are
                // reported only when this load is still current.
                if (token != loadToken) return@launch
                HttpErrorManager.dealHttpError(e)
            }
        }
    }

    /**
     * Falls back to the first member when no member matches the current proxy id.
     */
    private fun selectedMember(): LabMetricSwitcherMember? {
        return switcherMembers.firstOrNull {
            if (currentProxyUserId == null) it.isSelf else it.userId == currentProxyUserId
        } ?: switcherMembers.firstOrNull()
    }

    // ---------------- 汇总卡 ----------------

    private fun bindSummaryCards(member: LabMetricSwitcherMember) {
        // With null data, such as after a failed request, formatPct gets null and the unit label
        // is hidden on both cards.
        val c = completeness
        val completenessPct: Double? = c?.completenessPct
        mBinding.tvCompletenessValue.text = HealthScoreUiHelper.formatPct(completenessPct)
        mBinding.tvCompletenessUnit.isVisible = completenessPct != null
        mBinding.tvCompletenessLabel.text =
            coloredMetricLabel(member.label, R.string.archive_health_score_completeness, member.accentColor)

        val freshness: Double? = c?.freshnessPct
        mBinding.tvFreshnessValue.text = HealthScoreUiHelper.formatPct(freshness)
        mBinding.tvFreshnessUnit.isVisible = freshness != null
        mBinding.tvFreshnessLabel.text =
            coloredMetricLabel(member.label, R.string.archive_health_score_freshness, member.accentColor)
    }

    /**
     * Produces "name｜suffix" with only the name span in the member's accent colour. For the name
     * "Mom", the span covers indices 0 to 3. An empty name gets no span.
     */
    private fun coloredMetricLabel(name: String, suffixRes: Int, accent: Int): CharSequence {
        val text = "$name｜${getString(suffixRes)}"
        return SpannableString(text).apply {
            if (name.isNotEmpty()) {
                setSpan(ForegroundColorSpan(accent), 0, name.length.coerceAtMost(text.length), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }
    }

    private fun bindMemberAvatar(imageView: ImageView, member: LabMetricSwitcherMember) {
        // A null or blank URL falls back to the drawable resource, which also serves as the
        // placeholder and the error image.
        val model: Any = member.avatarUrl?.trim()?.takeIf { it.isNotBlank() } ?: member.avatarRes
        Glide.with(imageView)
            .load(model)
            .placeholder(member.avatarRes)
            .error(member.avatarRes)
            .circleCrop()
            .into(imageView)
    }

    // ---------------- 待完善详情卡 ----------------

    private fun bindDetailCard(member: LabMetricSwitcherMember) {
        bindMemberAvatar(mBinding.ivDetailAvatar, member)
        mBinding.tvDetailName.text = member.label

        // An empty row list means everything is complete: the complete layout shows and the rows
        // container is emptied so no earlier member's rows remain.
        val rows = detailRows
        val allComplete = rows.isEmpty()
        mBinding.layoutComplete.isVisible = allComplete
        mBinding.layoutRows.isVisible = !allComplete
        mBinding.dividerDetailHeader.isVisible = true

        if (allComplete) {
            mBinding.layoutRows.removeAllViews()
            return
        }

        mBinding.layoutRows.removeAllViews()
        val inflater = LayoutInflater.from(this)
        rows.forEachIndexed { index, row ->
            if (index > 0) {
                val divider = View(this)
                // The divider is 0.5dp rounded, never below 1px. At density 1.5, 0.75 rounds to
                // 1px; at density 3, 1.5 rounds to 2px.
                val params = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    (0.5f * resources.displayMetrics.density).roundToInt().coerceAtLeast(1)
                ).apply {
                    topMargin = (16f * resources.displayMetrics.density).toInt()
                    bottomMargin = (16f * resources.displayMetrics.density).toInt()
                }
                divider.layoutParams = params
                divider.setBackgroundResource(R.drawable.bg_family_archive_row_divider)
                mBinding.layoutRows.addView(divider)
            } else {
                // 第一行上方留白
                val topPad = View(this)
                topPad.layoutParams = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    (16f * resources.displayMetrics.density).toInt()
                )
                mBinding.layoutRows.addView(topPad)
            }
            val rowBinding = ItemFamilyArchiveDetailRowBinding.inflate(inflater, mBinding.layoutRows, false)
            bindRow(rowBinding, row)
            mBinding.layoutRows.addView(rowBinding.root)
        }
    }

    private fun bindRow(binding: ItemFamilyArchiveDetailRowBinding, row: HealthProfileCompletenessUi.DetailRow) {
        binding.tvTitle.text = row.title

        // Any kind other than MISSING is styled as stale/update: a different badge, a subtitle,
        // and an outlined update button.
        val missing = row.kind == HealthProfileCompletenessUi.RowKind.MISSING
        binding.tvBadge.setText(
            if (missing) R.string.archive_family_archive_badge_missing else R.string.archive_family_archive_badge_stale
        )
        binding.tvBadge.setBackgroundResource(
            if (missing) R.drawable.bg_family_archive_badge_missing else R.drawable.bg_family_archive_badge_update
        )
        binding.tvBadge.setTextColor(
            ContextCompat.getColor(this, if (missing) R.color.record_metric_label else R.color.archive_family_risk_mid_text)
        )

        if (missing) {
            binding.tvSubtitle.isVisible = false
        } else {
            // Missing rows never show a subtitle; stale rows show it only when it is non-blank.
            binding.tvSubtitle.isVisible = !row.subtitle.isNullOrBlank()
            binding.tvSubtitle.text = row.subtitle
        }

        binding.btnAction.setText(
            if (missing) R.string.archive_family_archive_action_fill else R.string.archive_family_archive_action_update
        )
        binding.btnAction.setBackgroundResource(
            if (missing) R.drawable.bg_family_archive_btn_fill else R.drawable.bg_family_archive_btn_update
        )
        binding.btnAction.setTextColor(
            ContextCompat.getColor(this, if (missing) R.color.white else R.color.questionnaire_primary)
        )

        // Rows with action NONE get no button and no click handler.
        val hasJump = row.action != HealthProfileCompletenessUi.RowAction.NONE
        binding.btnAction.isVisible = hasJump
        if (hasJump) {
            binding.btnAction.doOnClick(1000) { openRow(row) }
        }
    }

    /**
     * Each branch sets refreshOnResume only just before it starts an activity, so a branch that
     * bails out does not trigger a reload.
     */
    private fun openRow(row: HealthProfileCompletenessUi.DetailRow) {
        val proxy = currentProxyUserId
        when (row.action) {
            HealthProfileCompletenessUi.RowAction.PROFILE -> {
                // The profile screen is opened only for the self member; for any other member the
                // tap does nothing.
                if (proxy != null) return
                refreshOnResume = true
                startActivity(Intent(this, ProfileActivity::class.java))
            }
            HealthProfileCompletenessUi.RowAction.DIET_PREFERENCE -> openDietPreferenceQuestionnaire(proxy)
            HealthProfileCompletenessUi.RowAction.METABOLIC -> {
                refreshOnResume = true
                startActivity(
                    Intent(this, MetabolismActivity::class.java).apply {
                        proxy?.let { putExtra("extra_proxy_user_id", it) }
                        // The member list is forwarded under the same key this screen reads, but
                        // only when there is more than one member to switch between.
                        if (switcherMembers.size > 1) {
                            putExtra("extra_lab_metric_members_json", Gson().toJson(switcherMembers))
                        }
                        // The history flag is true only for stale rows, meaning the member already
                        // has metabolic data.
                        putExtra("extra_has_metabolic_history", row.kind == HealthProfileCompletenessUi.RowKind.STALE)
                        putExtra("extra_entry_source", "档案页")
                    }
                )
            }
            HealthProfileCompletenessUi.RowAction.LIFESTYLE -> {
                refreshOnResume = true
                startActivity(Intent(this, DetailedQuestionnaireActivity::class.java).apply {
                    putExtra("extra_entry_source", "档案页")
                    proxy?.let { putExtra("extra_proxy_user_id", it) }
                })
            }
            HealthProfileCompletenessUi.RowAction.CONSTITUTION -> {
                refreshOnResume = true
                startActivity(InspectionActivity.createIntent(this, proxyUserId = proxy))
            }
            HealthProfileCompletenessUi.RowAction.BODY -> {
                refreshOnResume = true
                startActivity(Intent(this, ScaleScanActivity::class.java).apply {
                    proxy?.let { putExtra("extra_proxy_user_id", it) }
                })
            }
            HealthProfileCompletenessUi.RowAction.LAB -> {
                // The item key is tried first, then the lab metric name. If neither maps to a
                // type, the method returns without navigating and without setting the refresh
                // flag.
                val type = HealthProfileCompletenessUi.labMetricTypeOf(row.itemKey.orEmpty())
                    ?: FamilyMetabolicMetricDetailActivity.labMetricTypeOf(row.labMetric.orEmpty())
                    ?: return
                refreshOnResume = true
                startActivity(
                    LabMetricRecordActivity.createIntent(this, type, userId = proxy, members = switcherMembers)
                )
            }
            HealthProfileCompletenessUi.RowAction.NONE -> Unit
        }
    }

    private fun openDietPreferenceQuestionnaire(proxyUserId: String?) {
        if (openingPreferenceQuestionnaire) return
        // The in-flight flag is checked before connectivity and set only after the connectivity
        // check passes, so an offline tap leaves it clear.
        if (!NetworkUtils.isConnected()) {
            Toaster.showShort(R.string.server_connection_abnormal)
            return
        }
        openingPreferenceQuestionnaire = true
        showLoading()
        lifecycleScope.launch {
            val answers = withContext(Dispatchers.IO) {
                runCatching {
                    questionnaireRepository.getQuestionnaireAnswers(
                        "diet_preference",
                        proxyUserId
                    )
                }.getOrNull()
            }
            // The flag is cleared before the finishing check, but hideLoading is skipped when the
            // activity is finishing.
            openingPreferenceQuestionnaire = false
            if (isFinishing) return@launch
            hideLoading()
            // Success with data opens the questionnaire preloaded with answers. A message
            // recognised as a missing-recipe block opens it empty. A null result, meaning an
            // exception was thrown, shows the generic toast. Any other failure shows the server
            // message if it is non-blank, otherwise the generic toast.
            when {
                answers?.isSuccess == true && answers.data != null ->
                    launchDietPreferenceQuestionnaire(answers.data, proxyUserId)
                isPreferenceBlockedByMissingRecipe(answers?.message) ->
                    launchDietPreferenceQuestionnaire(null, proxyUserId)
                answers == null ->
                    Toaster.showShort(R.string.server_connection_abnormal)
                else ->
                    Toaster.showShort(
                        answers.message?.takeIf { it.isNotBlank() } ?: getString(R.string.server_connection_abnormal)
                    )
            }
        }
    }

    private fun launchDietPreferenceQuestionnaire(
        data: QuestionnaireAnswersGetData?,
        proxyUserId: String?
    ) {
        // The shared questionnaire state is cleared before answers are applied, so leftovers from
        // an earlier session cannot mix with this member's answers. The proxy id and family mode
        // are then set on the same session.
        DetailedQuestionnaireData.clear()
        PreferenceQuestionnaireSession.clear()
        data?.let { PreferenceQuestionnaireSession.apply(it) }
        PreferenceQuestionnaireSession.setProxyUserId(proxyUserId)
        PreferenceQuestionnaireSession.setFamilyMode(true, null, false)
        refreshOnResume = true
        startActivity(Intent(this, PreferenceQuestionnaireActivity::class.java).apply {
            putExtra("extra_entry_source", "档案页")
            putExtra("extra_preloaded", true)
        })
    }

    /**
     * Returns true when the trimmed message equals the resource text or contains either of two
     * fixed phrases; blank or null messages never match.
     */
    private fun isPreferenceBlockedByMissingRecipe(message: String?): Boolean {
        val text = message?.trim().orEmpty()
        if (text.isEmpty()) return false
        return text == getString(R.string.preference_questionnaire_need_recipe_first) ||
            text.contains("暂未生成食谱") || text.contains("生成食谱后再")
    }

    /**
     * Thirty days or more become whole months: 45 days gives 1 month and 75 days gives 2. Values
     * below 30 are floored at 1, so 0 days reads as one day.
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
        private const val EXTRA_MEMBERS_JSON = "extra_lab_metric_members_json"
        private const val EXTRA_SELECT_USER_ID = "extra_select_user_id"

        /**
         * The members are serialised with Gson for membersFromIntent to read back. A select id is
         * trimmed and omitted when blank, which leaves resolveInitialProxy to use the first
         * member.
         */
        fun createIntent(
            context: Context,
            members: List<LabMetricSwitcherMember>,
            selectUserId: String? = null
        ): Intent {
            return Intent(context, FamilyArchiveDetailActivity::class.java).apply {
                putExtra(EXTRA_MEMBERS_JSON, Gson().toJson(members))
                selectUserId?.trim()?.takeIf { it.isNotBlank() }?.let { putExtra(EXTRA_SELECT_USER_ID, it) }
            }
        }
    }
}
