/*
 * Step 1 of adding family members: the user picks one family member of a plan to act as admin.
 * `loadCandidates` fetches the family through the view model and picks the active plan.
 * `collectCandidates` turns that plan into `AdminCandidate` rows, and the adapter shows them with
 * selectable rows first. A row can be selected only if it has a usable phone and either a
 * metabolic-risk value or a completed assessment. A completed assessment arrives as
 * `EXTRA_PENDING_SELECT_USER_ID`, either on launch or through `onNewIntent`. If neither is
 * present, a dialog leads to `MetabolismActivity`. Confirming passes the chosen admin to
 * `FamilyAffiliateSelectMembersActivity`.
 */
package com.zalvavel.tangandiet.ui.main.recipe.family

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.activity.viewModels
import androidx.annotation.DrawableRes
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dylanc.longan.doOnClick
import com.hjq.toast.Toaster
import com.lxj.xpopup.XPopup
import com.zalvavel.tangandiet.R
import com.zalvavel.tangandiet.base.BaseActivity
import com.zalvavel.tangandiet.databinding.ActivityFamilyAffiliateSelectBinding
import com.zalvavel.tangandiet.databinding.ItemFamilyAffiliateSelectMemberBinding
import com.zalvavel.tangandiet.manager.AppSessionManager
import com.zalvavel.tangandiet.models.family.FamilyMemberView
import com.zalvavel.tangandiet.models.family.FamilyPlanView
import com.zalvavel.tangandiet.ui.questionnaire.metabolism.MetabolismActivity
import com.zalvavel.tangandiet.utils.NetworkUtils

/**
 * 添加成员 · 步骤1 选择管理员
 *
 * 管理员必须已做代谢功能性评估；标记无手机号的为线下成员，不可选。
 */
class FamilyAffiliateSelectActivity :
    BaseActivity<ActivityFamilyAffiliateSelectBinding>(ActivityFamilyAffiliateSelectBinding::inflate) {

    /**
     * `createIntent` sets only the plan id; the pending-select extra is added by whichever caller
     * reopens this screen after an assessment.
     */
    companion object {
        const val EXTRA_PLAN_ID = "extra_plan_id"
        const val EXTRA_PENDING_SELECT_USER_ID = "extra_pending_select_user_id"

        fun createIntent(context: Context, planId: String): Intent =
            Intent(context, FamilyAffiliateSelectActivity::class.java)
                .putExtra(EXTRA_PLAN_ID, planId)
    }

    /**
     * One row in the list. `selectable` is true only when a phone was detected. `metabolicRisk`
     * may be replaced by the local marker "assessed" once the member is known to have finished the
     * assessment.
     */
    data class AdminCandidate(
        val userId: String,
        val name: String,
        val meta: String,
        val relationship: String,
        @DrawableRes val avatarRes: Int,
        val selectable: Boolean,
        val metabolicRisk: String? = null
    )

    private val viewModel: FamilyViewModel by viewModels()
    /**
     * Becomes an empty string when the extra is missing. `openMetabolismForMember` and
     * `onNextClick` both stop with a toast on a blank plan id. Being lazy, it keeps the first
     * value read.
     */
    private val planId: String by lazy { intent.getStringExtra(EXTRA_PLAN_ID).orEmpty() }
    /**
     * Null keeps the confirm button disabled. It is also reset to null when a reload no longer
     * contains this id.
     */
    private var selectedUserId: String? = null
    /**
     * Shared by `loadCandidates`, which refills it, `onSelect` and `onNextClick`. The adapter
     * copies it on each submit.
     */
    private val members = mutableListOf<AdminCandidate>()

    /** 通过 Intent 回传的、已完成功能性评估的成员 */
    private val assessedUserIds = mutableSetOf<String>()

    /**
     * Row taps go to `onSelect`, which decides between selecting the member and asking for an
     * assessment.
     */
    private val adapter = MemberAdapter(onSelect = ::onSelect)

    override fun initData() {
        mBinding.clTitle.tvBarTitle.setText(R.string.family_affiliate_activate_title)
        bindStepIndicator(step = 1)
        mBinding.rvMembers.layoutManager = LinearLayoutManager(this)
        mBinding.rvMembers.adapter = adapter
        mBinding.rvMembers.itemAnimator = null
        // Consumed before the first load so the returned id is already in `assessedUserIds` and
        // `selectedUserId` when the list is built.
        consumePendingSelectFromIntent(intent)
        loadCandidates()
        updateConfirmState()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Replaces the activity's intent so later reads see the new extras.
        setIntent(intent)
        // Reloads only when a pending id actually arrived, so the list picks up the new assessed
        // marker and selection.
        if (consumePendingSelectFromIntent(intent)) {
            loadCandidates()
        }
    }

    override fun initListener() {
        mBinding.clTitle.ivBack.setOnClickListener { finish() }
        mBinding.btnConfirm.doOnClick(1000) {
            onNextClick()
        }
    }

    /**
     * 读取 Intent 带回的待选成员，记为已评估并直接选中。
     */
    private fun consumePendingSelectFromIntent(intent: Intent?): Boolean {
        // A missing, blank or whitespace-only extra counts as absent and returns false without
        // touching any state.
        val pending = intent?.getStringExtra(EXTRA_PENDING_SELECT_USER_ID)?.trim()
            ?.takeIf { it.isNotBlank() }
            ?: return false
        // Removed after reading so the same intent cannot apply the selection a second time.
        intent.removeExtra(EXTRA_PENDING_SELECT_USER_ID)
        // Recording the id lets `onSelect` and the reload accept this member even while the server
        // still reports no risk value.
        assessedUserIds.add(pending)
        selectedUserId = pending
        return true
    }

    private fun bindStepIndicator(step: Int) {
        // Callers pass only 1 here, so the first step is always styled active and step 2 idle.
        val active = step == 1
        mBinding.layoutSteps.tvStep1Num.isVisible = true
        mBinding.layoutSteps.ivStep1Done.isVisible = false
        mBinding.layoutSteps.tvStep1Num.setBackgroundResource(R.drawable.bg_family_affiliate_step_active)
        mBinding.layoutSteps.tvStep1Num.setTextColor(0xFFFFFFFF.toInt())
        mBinding.layoutSteps.tvStep1Label.alpha = if (active) 1f else 0.5f
        mBinding.layoutSteps.tvStep2Num.setBackgroundResource(R.drawable.bg_family_affiliate_step_idle)
        mBinding.layoutSteps.tvStep2Num.setTextColor(0xFF753DB4.toInt())
        mBinding.layoutSteps.tvStep2Label.alpha = 0.5f
    }

    private fun loadCandidates() {
        // When offline, the current list and selection are left as they are.
        if (!NetworkUtils.isConnected()) {
            Toaster.showShort(R.string.server_connection_abnormal)
            return
        }
        showLoading()
        viewModel.getFamily().observe(this) { response ->
            if (isFinishing) return@observe
            hideLoading()
            if (response == null || !response.isSuccess) {
                Toaster.showShort(
                    response?.message?.takeIf { it.isNotBlank() }
                        ?: getString(R.string.server_connection_abnormal)
                )
                return@observe
            }
            // Choosing among several plans is delegated to `FamilyKinshipAdmin`. An empty plan
            // list leads to the toast.
            val plan = pickActivePlan(response.data?.plans.orEmpty()) ?: run {
                Toaster.showShort(R.string.server_connection_abnormal)
                return@observe
            }
            if (plan.planId.isNullOrBlank()) {
                Toaster.showShort(R.string.server_connection_abnormal)
                return@observe
            }
            // The list is rebuilt wholesale on each successful load. Local markers are reapplied
            // right after from `assessedUserIds`.
            members.clear()
            members.addAll(collectCandidates(plan))
            // 已完成评估但尚无代谢风险结果的成员标记为 assessed
            for (assessedId in assessedUserIds) {
                val index = members.indexOfFirst { it.userId == assessedId }
                // Only members lacking a risk value get the marker; a real server value is kept.
                if (index >= 0 && !FamilyMetabolicGate.hasMetabolicRisk(members[index].metabolicRisk)) {
                    members[index] = members[index].copy(metabolicRisk = "assessed")
                }
            }
            // Drops a stale selection, for example a returned id that is not among this plan's
            // candidates.
            if (selectedUserId != null && members.none { it.userId == selectedUserId }) {
                selectedUserId = null
            }
            adapter.submit(members, selectedUserId)
            mBinding.tvEmpty.isVisible = members.isEmpty()
            updateConfirmState()
        }
    }

    /** 按 userId 汇总 plan.members 与 groups 中的 metabolicRisk（plan.members 优先） */
    private fun metabolicRiskByUserId(plan: FamilyPlanView): Map<String, String?> {
        // Insertion-ordered map. `plan.members` are written first, and group entries only fill ids
        // not yet present. Example: if "u1" has a null risk in `members` and "high" in a group,
        // the map keeps null because the key already exists.
        val map = linkedMapOf<String, String?>()
        (plan.members.orEmpty()).forEach { member ->
            val userId = member.userId?.trim().orEmpty()
            if (userId.isNotBlank()) {
                map[userId] = member.metabolicRisk
            }
        }
        plan.groups.orEmpty().flatMap { it.members.orEmpty() }.forEach { member ->
            val userId = member.userId?.trim().orEmpty()
            if (userId.isNotBlank() && !map.containsKey(userId)) {
                map[userId] = member.metabolicRisk
            }
        }
        return map
    }

    private fun collectCandidates(
        plan: FamilyPlanView
    ): List<AdminCandidate> {
        val riskByUserId = metabolicRiskByUserId(plan)
        val candidates = plan.kinshipCard?.candidates.orEmpty()
        // When the kinship card has candidates, only they are listed. In that case `plan.members`
        // and `groups` serve only as the source of risk values, and no self or duplicate filtering
        // happens on this path. Rows are sorted by `!selectable`, so selectable rows come first,
        // and the stable sort keeps the server order within each group.
        if (candidates.isNotEmpty()) {
            return candidates.mapNotNull { candidate ->
                val userId = candidate.userId?.trim().orEmpty()
                if (userId.isBlank()) return@mapNotNull null
                val relationship = candidate.relationship?.trim().orEmpty()
                val name = FamilyMemberRole.displayName(
                    nickname = candidate.nickname,
                    relationship = relationship,
                    relationshipLabel = candidate.relationshipLabel,
                    isSelf = false,
                    selfLabel = getString(R.string.record_member_self),
                    fallbackLabel = getString(R.string.family_member_role_other)
                )
                // A phone counts if the server flag says so or if `maskPhone` can mask it, meaning
                // it has at least 7 digits.
                val hasPhone = candidate.hasPhone == true ||
                    maskPhone(candidate.phone).isNullOrBlank().not()
                val meta = if (hasPhone) {
                    // If the flag is true but the number is too short to mask, the raw phone (or
                    // an empty string) is shown instead.
                    val masked = maskPhone(candidate.phone) ?: candidate.phone.orEmpty()
                    getString(R.string.family_affiliate_phone_prefix, masked)
                } else {
                    getString(R.string.family_affiliate_local_member)
                }
                AdminCandidate(
                    userId = userId,
                    name = name,
                    meta = meta,
                    relationship = relationship.ifBlank {
                        // The relationship falls back to the label, then to "其他", so the next
                        // screen always receives a non-blank value.
                        candidate.relationshipLabel?.takeIf { it.isNotBlank() } ?: "其他"
                    },
                    avatarRes = FamilyMemberRole.avatarRes(
                        relationship,
                        candidate.relationshipLabel,
                        gender = candidate.gender
                    ),
                    selectable = hasPhone,
                    metabolicRisk = riskByUserId[userId]
                )
            }.sortedBy { !it.selectable }
        }

        // An empty cached id becomes null, so `isSelfMember` never matches members whose id is
        // blank.
        val currentUserId = AppSessionManager.getCachedUserId().takeIf { it.isNotBlank() }
        // Flat `plan.members` are preferred. Otherwise members are taken from every group except
        // the "gift" and "kinship" kinds.
        val rawMembers = when {
            plan.members.orEmpty().isNotEmpty() -> plan.members.orEmpty()
            else -> plan.groups.orEmpty()
                .filterNot { it.kind == "gift" || it.kind == "kinship" }
                .flatMap { it.members.orEmpty() }
        }
        // Tracks ids already emitted, so only the first occurrence of a user across groups is
        // kept.
        val seen = mutableSetOf<String>()
        return rawMembers
            .mapNotNull { member ->
                val userId = member.userId?.trim().orEmpty()
                if (userId.isBlank() || userId in seen) return@mapNotNull null
                // The current user is never offered as admin.
                if (isSelfMember(member, currentUserId)) return@mapNotNull null
                seen.add(userId)
                mapCandidate(member)
            }
            .sortedBy { !it.selectable }
    }

    private fun isSelfMember(
        member: FamilyMemberView,
        currentUserId: String?,
    ): Boolean {
        val rel = member.relationship?.trim().orEmpty()
        val userId = member.userId?.trim().orEmpty()
        // A member counts as self by relationship ("self" in any case, or "本人") or by matching the
        // logged-in user id.
        return rel.equals("self", ignoreCase = true) || rel == "本人" ||
            (userId.isNotBlank() && userId == currentUserId)
    }

    private fun mapCandidate(
        member: FamilyMemberView
    ): AdminCandidate {
        val relationship = member.relationship?.trim().orEmpty()
        val name = FamilyMemberRole.displayName(
            nickname = member.nickname,
            relationship = relationship,
            relationshipLabel = member.relationshipLabel,
            isSelf = false,
            selfLabel = getString(R.string.record_member_self),
            fallbackLabel = getString(R.string.family_member_role_other)
        )
        val phone = maskPhone(member.phone)
        // Virtual members are never selectable, even when they carry a phone number.
        val hasPhone = member.virtual != true && !phone.isNullOrBlank()
        val meta = if (hasPhone) {
            getString(R.string.family_affiliate_phone_prefix, phone)
        } else {
            getString(R.string.family_affiliate_local_member)
        }
        return AdminCandidate(
            userId = member.userId?.trim().orEmpty(),
            name = name,
            meta = meta,
            relationship = relationship.ifBlank { member.relationshipLabel?.takeIf { it.isNotBlank() } ?: "其他" },
            avatarRes = FamilyMemberRole.avatarRes(
                relationship,
                member.relationshipLabel,
                gender = member.gender
            ),
            selectable = hasPhone,
            metabolicRisk = member.metabolicRisk
        )
    }

    /**
     * Keeps only digits and requires at least 7. More than 11 digits are cut to the last 11.
     * Example: "+86 138-1234-5678" gives 13 digits, cut to "13812345678", which returns
     * "138****5678". An 8-digit "12345678" returns "123****5678".
     */
    private fun maskPhone(raw: String?): String? {
        val digits = raw?.filter { it.isDigit() }.orEmpty()
        if (digits.length < 7) return null
        val tail = if (digits.length > 11) digits.takeLast(11) else digits
        if (tail.length < 7) return null
        return "${tail.take(3)}****${tail.takeLast(4)}"
    }

    private fun pickActivePlan(plans: List<FamilyPlanView>) =
        FamilyKinshipAdmin.pickActivePlan(plans)

    private fun onSelect(item: AdminCandidate) {
        // Unselectable rows and the current selection do nothing, so a tap never clears a
        // selection.
        if (!item.selectable || item.userId == selectedUserId) return
        // Members with a risk value, or assessed in this session, are selected immediately without
        // a dialog.
        if (FamilyMetabolicGate.hasMetabolicRisk(item.metabolicRisk) ||
            item.userId in assessedUserIds
        ) {
            selectedUserId = item.userId
            adapter.submit(members, selectedUserId)
            updateConfirmState()
            return
        }
        // Otherwise the selection stays unchanged, and the dialog offers to start the assessment
        // for this member.
        showMetabolismRequiredDialog(item)
    }

    private fun showMetabolismRequiredDialog(item: AdminCandidate) {
        val dialog = FamilyMetabolismRequiredDialog(this).apply {
            onGoAssess = { openMetabolismForMember(item) }
        }
        // Tapping outside or dragging does not dismiss the dialog, so it is left only through its
        // own actions.
        XPopup.Builder(this)
            .shadowBgColor(Color.parseColor("#BF000000"))
            .dismissOnTouchOutside(false)
            .enableDrag(false)
            .asCustom(dialog)
            .show()
    }

    private fun openMetabolismForMember(item: AdminCandidate) {
        val proxyUserId = item.userId.trim()
        // Ids starting with "tmp-" and blank ids are refused before any session state is written.
        if (proxyUserId.isBlank() || proxyUserId.startsWith("tmp-")) {
            Toaster.showShort(R.string.server_connection_abnormal)
            return
        }
        if (planId.isBlank()) {
            Toaster.showShort(R.string.family_affiliate_gift_failed)
            return
        }

        // The add-member session is cleared first so values from an earlier flow do not mix with
        // this member's.
        FamilyMemberAddSession.clear()
        FamilyMemberAddSession.save(
            groupId = null,
            nickname = item.name,
            role = null,
            targetUserId = proxyUserId,
        )
        FamilyMemberAddSession.needsGroupInvite = false

        // Records which plan and user this admin assessment belongs to, for use by other code that
        // reads `FamilyKinshipActivateSession`.
        FamilyKinshipActivateSession.markAdminAssess(
            planId = planId,
            userId = proxyUserId,
        )

        startActivity(
            Intent(this, MetabolismActivity::class.java).apply {
                putExtra("extra_from_family_add", true)
                putExtra("extra_onboarding_start_layout", true)
                putExtra("extra_entry_source", "代谢问卷")
                putExtra("extra_proxy_user_id", proxyUserId)
                putExtra("extra_family_member_name", item.name)
                // `selectable` is passed as the has-phone flag, because it was derived from phone
                // availability.
                putExtra("extra_family_member_has_phone", item.selectable)
            }
        )
    }

    /**
     * The button is enabled exactly when a member is selected; its alpha and label follow the same
     * flag.
     */
    private fun updateConfirmState() {
        val enabled = selectedUserId != null
        mBinding.btnConfirm.isEnabled = enabled
        mBinding.btnConfirm.alpha = if (enabled) 1f else 0.3f
        mBinding.btnConfirm.setText(
            if (enabled) R.string.family_affiliate_step1_cta
            else R.string.family_affiliate_step1_cta_disabled
        )
    }

    private fun onNextClick() {
        // Does nothing if the selected id is no longer in `members`.
        val item = members.find { it.userId == selectedUserId } ?: return
        // A blank plan id shows a toast and returns from `onNextClick`, not just from the lambda.
        val resolvedPlanId = planId.ifBlank {
            Toaster.showShort(R.string.family_affiliate_gift_failed)
            return
        }
        startActivity(
            FamilyAffiliateSelectMembersActivity.createIntent(
                context = this,
                planId = resolvedPlanId,
                adminUserId = item.userId,
                adminName = item.name,
                adminRelationship = item.relationship,
                adminAvatarRes = item.avatarRes,
                adminMeta = item.meta,
            )
        )
    }

    /**
     * Keeps its own copy of the rows and the selected id, and redraws everything on each `submit`.
     */
    private class MemberAdapter(
        private val onSelect: (AdminCandidate) -> Unit,
    ) : RecyclerView.Adapter<MemberAdapter.VH>() {

        private val items = mutableListOf<AdminCandidate>()
        private var selectedId: String? = null

        fun submit(list: List<AdminCandidate>, selected: String?) {
            items.clear()
            items.addAll(list)
            selectedId = selected
            notifyDataSetChanged()
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH =
            VH(
                ItemFamilyAffiliateSelectMemberBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false,
                )
            )

        override fun onBindViewHolder(holder: VH, position: Int) {
            // The selected state is computed per row by comparing ids, so one `submit` updates
            // every row's radio button.
            holder.bind(items[position], items[position].userId == selectedId, onSelect)
        }

        override fun getItemCount(): Int = items.size

        class VH(private val binding: ItemFamilyAffiliateSelectMemberBinding) :
            RecyclerView.ViewHolder(binding.root) {

            fun bind(item: AdminCandidate, selected: Boolean, onSelect: (AdminCandidate) -> Unit) {
                binding.tvName.text = item.name
                binding.tvMeta.text = item.meta
                binding.ivAvatar.setImageResource(item.avatarRes)
                binding.root.alpha = if (item.selectable) 1f else 0.5f
                binding.ivRadio.isVisible = item.selectable
                // Unselectable rows are dimmed, show no radio and get no click listener. Clearing
                // the listener matters because holders are recycled and may still carry a listener
                // from a selectable row.
                if (!item.selectable) {
                    binding.root.setBackgroundResource(R.drawable.bg_family_affiliate_member_card)
                    binding.root.setOnClickListener(null)
                    binding.root.isClickable = false
                    return
                }
                // Background and radio icon are set on every bind, for the same reason, so
                // recycled rows never show a stale selected state.
                binding.root.setBackgroundResource(
                    if (selected) R.drawable.bg_family_affiliate_member_card_selected
                    else R.drawable.bg_family_affiliate_member_card
                )
                binding.ivRadio.setImageResource(
                    if (selected) R.drawable.ic_family_affiliate_radio_on
                    else R.drawable.ic_family_affiliate_radio_off
                )
                binding.root.setOnClickListener { onSelect(item) }
            }
        }
    }
}
