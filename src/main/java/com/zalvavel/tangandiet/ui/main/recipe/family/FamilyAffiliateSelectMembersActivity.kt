/*
 * Lets an admin pick one family member to receive a kinship card, then activates the card for that
 * pair. The admin's identity and the plan id come from intent extras. The candidate rows come from
 * the active plan returned by FamilyViewModel.getFamily, with a locked admin row always added
 * last, and they are shown through MemberAdapter. A member can only be selected if they have a
 * metabolic risk value or appear in assessedUserIds; otherwise a dialog sends the user to
 * MetabolismActivity. Returning with EXTRA_PENDING_SELECT_USER_ID via onNewIntent marks that
 * member assessed, selects them and reloads. Confirm opens a summary dialog, and its callback
 * calls submitGift, which on success opens the success screen and finishes.
 */
package com.zalvavel.tangandiet.ui.main.recipe.family

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.viewModels
import androidx.annotation.DrawableRes
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dylanc.longan.doOnClick
import com.hjq.toast.Toaster
import com.lxj.xpopup.XPopup
import com.zalvavel.tangandiet.R
import com.zalvavel.tangandiet.base.BaseActivity
import com.zalvavel.tangandiet.databinding.ActivityFamilyAffiliateSelectMembersBinding
import com.zalvavel.tangandiet.databinding.ItemFamilyAffiliateSelectMemberBinding
import com.zalvavel.tangandiet.manager.AppSessionManager
import com.zalvavel.tangandiet.models.family.FamilyMemberView
import com.zalvavel.tangandiet.models.family.FamilyPlanView
import com.zalvavel.tangandiet.ui.questionnaire.metabolism.MetabolismActivity
import com.zalvavel.tangandiet.utils.NetworkUtils

class FamilyAffiliateSelectMembersActivity :
    BaseActivity<ActivityFamilyAffiliateSelectMembersBinding>(
        ActivityFamilyAffiliateSelectMembersBinding::inflate
    ) {

    private val viewModel: FamilyViewModel by viewModels()
    /**
     * Created at construction with a reference to onSelect; the adapter keeps its own copy of the
     * rows, so every change to members or selectedUserId must be followed by adapter.submit.
     */
    private val adapter = MemberAdapter(::onSelect)
    /**
     * Each admin or plan value is read from the intent on first use and then cached, so replacing
     * the intent in onNewIntent does not change it; missing strings become empty.
     */
    private val planId by lazy { intent.getStringExtra(EXTRA_PLAN_ID).orEmpty() }
    private val adminUserId by lazy { intent.getStringExtra(EXTRA_ADMIN_USER_ID).orEmpty() }
    private val adminName by lazy { intent.getStringExtra(EXTRA_ADMIN_NAME).orEmpty() }
    private val adminRelationship by lazy { intent.getStringExtra(EXTRA_ADMIN_RELATIONSHIP).orEmpty() }
    /**
     * Falls back to the generic OTHER role avatar when the extra is absent.
     */
    private val adminAvatarRes by lazy { intent.getIntExtra(EXTRA_ADMIN_AVATAR_RES, FamilyMemberRole.OTHER.avatarRes) }
    private val adminMeta by lazy { intent.getStringExtra(EXTRA_ADMIN_META).orEmpty() }

    /**
     * Rebuilt on each successful load: plan candidates first, then the locked admin row last.
     */
    private val members = mutableListOf<MemberCandidate>()
    /**
     * Null means nothing is selected, which keeps confirm disabled; after a load it only ever
     * holds the id of a non-admin row.
     */
    private var selectedUserId: String? = null
    /**
     * True while an activation request is in flight; it blocks repeat submissions and disables the
     * confirm button.
     */
    private var submitting = false
    /**
     * Ids treated as having finished the metabolism questionnaire; entries are added from the
     * pending extra and never removed here, so they survive reloads.
     */
    private val assessedUserIds = mutableSetOf<String>()

    override fun initData() {
        mBinding.clTitle.tvBarTitle.setText(R.string.family_affiliate_activate_title)
        bindStepIndicator()
        mBinding.rvMembers.layoutManager = LinearLayoutManager(this)
        mBinding.rvMembers.adapter = adapter
        // With no animator, the full rebind from notifyDataSetChanged shows without per-item
        // change animations.
        mBinding.rvMembers.itemAnimator = null
        // Runs before loading so a pending member is already selected and assessed when the list
        // is first built.
        consumePendingSelectFromIntent(intent)
        loadCandidates()
        // Starts disabled unless a pending selection was just consumed.
        updateConfirmState()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Keeps getIntent current for later reads; the lazy admin fields stay as first read.
        setIntent(intent)
        // Only reloads when the new intent carried a pending member, since that member's row must
        // be refreshed and selected.
        if (consumePendingSelectFromIntent(intent)) {
            loadCandidates()
        }
    }

    /** 读取并移除待选中成员，该成员视为已完成代谢评估 */
    private fun consumePendingSelectFromIntent(intent: Intent?): Boolean {
        // The id is trimmed; a missing or blank value returns false without touching any state.
        val pendingUserId = intent?.getStringExtra(EXTRA_PENDING_SELECT_USER_ID)?.trim()
            ?.takeIf { it.isNotBlank() }
            ?: return false
        // Removing the extra makes it one-shot: a second call with the same Intent returns false.
        intent.removeExtra(EXTRA_PENDING_SELECT_USER_ID)
        assessedUserIds.add(pendingUserId)
        // Sets the selection directly, bypassing the gate in onSelect; the load then clears it if
        // no matching non-admin row exists.
        selectedUserId = pendingUserId
        return true
    }

    override fun initListener() {
        mBinding.clTitle.ivBack.setOnClickListener { finish() }
        mBinding.btnConfirm.doOnClick(1000) { onConfirmClick() }
    }

    /**
     * Shows step 1 as done (check icon instead of its number) and step 2 as the active step.
     */
    private fun bindStepIndicator() {
        mBinding.layoutSteps.apply {
            tvStep1Num.visibility = View.GONE
            ivStep1Done.visibility = View.VISIBLE
            tvStep1Label.alpha = 1f
            tvStep2Num.setBackgroundResource(R.drawable.bg_family_affiliate_step_active)
            tvStep2Num.setTextColor(Color.WHITE)
            tvStep2Label.alpha = 1f
        }
    }

    private fun loadCandidates() {
        // When offline, nothing is requested and the current list and selection stay as they were.
        if (!NetworkUtils.isConnected()) {
            Toaster.showShort(R.string.server_connection_abnormal)
            return
        }
        showLoading()
        // The observer is tied to this activity's lifecycle, and any response after finishing has
        // begun is ignored.
        viewModel.getFamily().observe(this) { response ->
            if (isFinishing) return@observe
            hideLoading()
            if (response != null && response.isSuccess) {
                // No active plan is treated like a server error; members keeps its previous
                // contents.
                val view = pickActivePlan(response.data?.plans.orEmpty())
                if (view == null) {
                    Toaster.showShort(R.string.server_connection_abnormal)
                    return@observe
                }

                members.clear()
                members.addAll(collectCandidates(view))
                // For each assessed id that has a row but no metabolic risk, the risk is replaced
                // with the marker "assessed"; ids with no row are ignored.
                assessedUserIds.forEach { userId ->
                    val idx = members.indexOfFirst { it.userId == userId }
                    if (idx >= 0 && !FamilyMetabolicGate.hasMetabolicRisk(members[idx].metabolicRisk)) {
                        members[idx] = members[idx].copy(metabolicRisk = "assessed")
                    }
                }
                // A blank admin relationship gets the same fixed fallback label used for
                // candidates.
                val adminRelationshipLabel = adminRelationship.ifBlank { "其他" }
                // The admin row is always present and marked lockedAdmin, so it cannot be tapped
                // or chosen.
                members.add(
                    MemberCandidate(
                        userId = adminUserId,
                        name = adminName,
                        meta = adminMeta,
                        relationship = adminRelationshipLabel,
                        avatarRes = adminAvatarRes,
                        lockedAdmin = true
                    )
                )
                // Drops a selection that matches no selectable row, for example a pending id that
                // is not in this plan.
                if (selectedUserId != null && members.none { it.userId == selectedUserId && !it.lockedAdmin }) {
                    selectedUserId = null
                }

                adapter.submit(members, selectedUserId)
                // The empty hint counts only non-admin rows, so a list holding just the admin row
                // still shows it.
                mBinding.tvEmpty.visibility = if (members.any { !it.lockedAdmin }) View.GONE else View.VISIBLE
                updateConfirmState()
            } else {
                // Prefers a non-blank server message, otherwise the generic connection text.
                val msg = response?.message?.takeIf { it.isNotBlank() }
                    ?: getString(R.string.server_connection_abnormal)
                Toaster.showShort(msg)
            }
        }
    }

    /**
     * Builds a map from trimmed user id to risk: top-level plan members win, and group members
     * only fill ids not yet present. For example, "u1" with a null risk in members and "high" in a
     * group maps to null, because containsKey is already true.
     */
    private fun metabolicRiskByUserId(plan: FamilyPlanView): Map<String, String?> {
        val riskByUser = mutableMapOf<String, String?>()
        plan.members.orEmpty().forEach { member ->
            val id = member.userId.orEmpty().trim()
            if (id.isNotBlank()) riskByUser[id] = member.metabolicRisk
        }
        plan.groups.orEmpty().flatMap { it.members.orEmpty() }.forEach { member ->
            val id = member.userId.orEmpty().trim()
            if (id.isNotBlank() && !riskByUser.containsKey(id)) riskByUser[id] = member.metabolicRisk
        }
        return riskByUser
    }

    /**
     * Uses the kinship card's candidate list when it is non-empty; otherwise it falls back to plan
     * members or group members.
     */
    private fun collectCandidates(plan: FamilyPlanView): List<MemberCandidate> {
        val riskByUser = metabolicRiskByUserId(plan)
        val kinshipCandidates = plan.kinshipCard?.candidates.orEmpty()
        // This branch drops only blank ids and the admin; it does not deduplicate or exclude the
        // current user.
        if (kinshipCandidates.isNotEmpty()) {
            return kinshipCandidates
                .filter { candidate ->
                    val id = candidate.userId.orEmpty().trim()
                    id.isNotBlank() && id != adminUserId
                }
                .map { candidate ->
                    val id = candidate.userId.orEmpty().trim()
                    val relationship = candidate.relationship.orEmpty().trim()
                    val name = FamilyMemberRole.displayName(
                        nickname = candidate.nickname,
                        relationship = relationship,
                        relationshipLabel = candidate.relationshipLabel,
                        isSelf = false,
                        selfLabel = getString(R.string.record_member_self),
                        fallbackLabel = getString(R.string.family_member_role_other)
                    )
                    val maskedPhone = maskPhone(candidate.phone)
                    // The phone is counted if the server flag says so or a maskable number exists.
                    // The meta text uses the masked number, or the raw phone (possibly empty) when
                    // only the flag is set.
                    val hasPhone = candidate.hasPhone == true || !maskedPhone.isNullOrBlank()
                    val meta = if (hasPhone) {
                        val phone = maskedPhone ?: candidate.phone.orEmpty()
                        getString(R.string.family_affiliate_phone_prefix, phone)
                    } else {
                        getString(R.string.family_affiliate_local_member)
                    }
                    // Risk is looked up by the trimmed id from the plan-wide map, not from the
                    // candidate itself.
                    MemberCandidate(
                        userId = id,
                        name = name,
                        meta = meta,
                        relationship = relationship.ifBlank {
                            candidate.relationshipLabel.orEmpty().ifBlank { "其他" }
                        },
                        avatarRes = FamilyMemberRole.avatarRes(
                            relationship = relationship,
                            relationshipLabel = candidate.relationshipLabel,
                            gender = candidate.gender
                        ),
                        lockedAdmin = false,
                        metabolicRisk = riskByUser[id],
                        hasPhone = hasPhone
                    )
                }
        }

        // A blank cached id becomes null, so it can never match in isSelfMember.
        val myUserId = AppSessionManager.getCachedUserId().takeIf { it.isNotBlank() }
        // Top-level members are used when present; otherwise members of all groups except those of
        // kind "gift" or "kinship".
        val source = plan.members.orEmpty().ifEmpty {
            plan.groups.orEmpty()
                .filterNot { it.kind == "gift" || it.kind == "kinship" }
                .flatMap { it.members.orEmpty() }
        }
        // Deduplicates by trimmed id, and the first occurrence wins.
        val seen = mutableSetOf<String>()
        return source.mapNotNull { member ->
            val userId = member.userId.orEmpty().trim()
            if (userId.isBlank() || userId in seen) return@mapNotNull null
            // The admin and the current user are skipped before being recorded as seen.
            if (userId == adminUserId || isSelfMember(member, myUserId)) return@mapNotNull null
            seen.add(userId)
            mapCandidate(member)
        }
    }

    /**
     * A member is self if the relationship is "self" (any case), the fixed local self label, or
     * the id equals the cached user id.
     */
    private fun isSelfMember(member: FamilyMemberView, myUserId: String?): Boolean {
        val relationship = member.relationship.orEmpty().trim()
        val userId = member.userId.orEmpty().trim()
        return relationship.equals("self", ignoreCase = true) ||
            relationship == "本人" ||
            (userId.isNotBlank() && userId == myUserId)
    }

    /**
     * Unlike the kinship path, hasPhone needs both a non-virtual member and a maskable number; a
     * virtual member is always shown as a local member.
     */
    private fun mapCandidate(member: FamilyMemberView): MemberCandidate {
        val relationship = member.relationship.orEmpty().trim()
        val name = FamilyMemberRole.displayName(
            nickname = member.nickname,
            relationship = relationship,
            relationshipLabel = member.relationshipLabel,
            isSelf = false,
            selfLabel = getString(R.string.record_member_self),
            fallbackLabel = getString(R.string.family_member_role_other)
        )
        val maskedPhone = maskPhone(member.phone)
        val hasPhone = member.virtual != true && !maskedPhone.isNullOrBlank()
        val meta = if (!hasPhone) {
            getString(R.string.family_affiliate_local_member)
        } else {
            getString(R.string.family_affiliate_phone_prefix, maskedPhone)
        }
        return MemberCandidate(
            userId = member.userId.orEmpty(),
            name = name,
            meta = meta,
            relationship = relationship.ifBlank {
                member.relationshipLabel.orEmpty().ifBlank { "其他" }
            },
            avatarRes = FamilyMemberRole.avatarRes(
                relationship = relationship,
                relationshipLabel = member.relationshipLabel,
                gender = member.gender
            ),
            lockedAdmin = false,
            metabolicRisk = member.metabolicRisk,
            hasPhone = hasPhone
        )
    }

    /** 取最多后 11 位数字，保留前 3 位和后 4 位，中间打码 */
    private fun maskPhone(raw: String?): String? {
        // Only digits count. For example, "+86 138-1234-5678" gives 13 digits; the last 11,
        // "13812345678", become "138****5678". Fewer than 7 digits returns null.
        val digits = raw.orEmpty().filter { it.isDigit() }
        if (digits.length < 7) return null
        val visible = if (digits.length <= 11) digits else digits.takeLast(11)
        if (visible.length < 7) return null
        return visible.take(3) + "****" + visible.takeLast(4)
    }

    /**
     * Plan choice is delegated to FamilyKinshipAdmin so it stays the same as elsewhere.
     */
    private fun pickActivePlan(plans: List<FamilyPlanView>) =
        FamilyKinshipAdmin.pickActivePlan(plans)

    /**
     * Tapping the admin row or the row already selected does nothing.
     */
    private fun onSelect(item: MemberCandidate) {
        if (item.lockedAdmin || item.userId == selectedUserId) return
        // A member needs either a risk value that passes FamilyMetabolicGate or an id in
        // assessedUserIds; otherwise the assessment dialog is shown and the selection is
        // unchanged.
        if (!FamilyMetabolicGate.hasMetabolicRisk(item.metabolicRisk) && item.userId !in assessedUserIds) {
            showMetabolismRequiredDialog(item)
            return
        }
        selectedUserId = item.userId
        adapter.submit(members, selectedUserId)
        updateConfirmState()
    }

    private fun showMetabolismRequiredDialog(item: MemberCandidate) {
        // The dialog cannot be dismissed by outside touch or drag; its go-assess action opens the
        // questionnaire for this member.
        val popup = XPopup.Builder(this)
            .shadowBgColor(0xBF000000.toInt())
            .dismissOnTouchOutside(false)
            .enableDrag(false)
            .asCustom(
                FamilyMetabolismRequiredDialog(this).also { dialog ->
                    dialog.onGoAssess = { openMetabolismForMember(item) }
                }
            )
        popup.show()
    }

    private fun openMetabolismForMember(item: MemberCandidate) {
        val userId = item.userId.trim()
        // Ids that are blank or start with "tmp-" cannot be sent to the questionnaire.
        if (userId.isBlank() || userId.startsWith("tmp-")) {
            Toaster.showShort(R.string.server_connection_abnormal)
            return
        }
        // The plan id is required because it is passed to markMemberAssess.
        if (planId.isBlank()) {
            Toaster.showShort(R.string.family_affiliate_gift_failed)
            return
        }

        // Clears any earlier add-member session before saving this member as the target, with no
        // group or role and no group invite.
        FamilyMemberAddSession.clear()
        FamilyMemberAddSession.save(
            groupId = null,
            nickname = item.name,
            role = null,
            targetUserId = userId,
        )
        FamilyMemberAddSession.needsGroupInvite = false
        // Passes the plan, the member and all admin details from this screen's extras to
        // FamilyKinshipActivateSession.
        FamilyKinshipActivateSession.markMemberAssess(
            planId = planId,
            userId = userId,
            adminUserId = adminUserId,
            adminName = adminName,
            adminRelationship = adminRelationship,
            adminAvatarRes = adminAvatarRes,
            adminMeta = adminMeta
        )
        // These extras use literal keys rather than this class's constants; the proxy user id is
        // the trimmed id.
        startActivity(
            Intent(this, MetabolismActivity::class.java).apply {
                putExtra("extra_from_family_add", true)
                putExtra("extra_onboarding_start_layout", true)
                putExtra("extra_entry_source", "代谢问卷")
                putExtra("extra_proxy_user_id", userId)
                putExtra("extra_family_member_name", item.name)
                putExtra("extra_family_member_has_phone", item.hasPhone)
            }
        )
    }

    /**
     * Confirm is enabled only when not submitting and a member is selected; otherwise it is dimmed
     * to 0.3 and shows the disabled label.
     */
    private fun updateConfirmState() {
        val enabled = !submitting && selectedUserId != null
        mBinding.btnConfirm.isEnabled = enabled
        mBinding.btnConfirm.alpha = if (enabled) 1f else 0.3f
        mBinding.btnConfirm.setText(
            if (enabled) R.string.family_affiliate_step2_cta else R.string.family_affiliate_step2_cta_disabled
        )
    }

    /**
     * Clicks are throttled to one per 1000 ms; nothing happens if the selection no longer matches
     * a non-admin row.
     */
    private fun onConfirmClick() {
        if (submitting) return
        val selected = members.firstOrNull { it.userId == selectedUserId && !it.lockedAdmin } ?: return
        val popup = XPopup.Builder(this)
            .shadowBgColor(0xB3000000.toInt())
            .enableDrag(false)
            .asCustom(
                FamilyAffiliateGiftConfirmDialog(
                    context = this,
                    adminName = adminName,
                    adminMeta = adminMeta,
                    adminAvatarRes = adminAvatarRes,
                    memberName = selected.name,
                    memberMeta = selected.meta,
                    memberAvatarRes = selected.avatarRes
                ).also { dialog ->
                    dialog.onConfirm = { submitGift(selected) }
                }
            )
        popup.show()
    }

    private fun submitGift(selected: MemberCandidate) {
        // Checked again because the dialog callback can run after a submission has already
        // started.
        if (submitting) return
        if (adminUserId.isBlank() || selected.userId.isBlank()) {
            Toaster.showShort(R.string.family_affiliate_gift_failed)
            return
        }
        if (!NetworkUtils.isConnected()) {
            Toaster.showShort(R.string.server_connection_abnormal)
            return
        }
        // The flag is set before the request and cleared on any response, so confirm stays
        // disabled while the call runs.
        submitting = true
        updateConfirmState()
        showLoading()
        viewModel.activateFamilyKinshipCard(adminUserId, selected.userId).observe(this) { response ->
            if (isFinishing) return@observe
            hideLoading()
            submitting = false
            updateConfirmState()
            if (response != null && response.isSuccess) {
                startActivity(
                    FamilyAffiliateSuccessActivity.createIntent(
                        context = this,
                        adminName = adminName,
                        adminMeta = adminMeta,
                        adminAvatarRes = adminAvatarRes,
                        memberName = selected.name,
                        memberMeta = selected.meta,
                        memberAvatarRes = selected.avatarRes
                    )
                )
                // Finishing after launching the success screen keeps this screen out of the back
                // stack.
                finish()
            } else {
                // Message priority: a non-blank server message, then the conflict text for code
                // 409, then the generic failure text.
                val message = response?.message?.takeIf { it.isNotBlank() }
                    ?: if (response?.code == 409) {
                        getString(R.string.family_affiliate_gift_conflict)
                    } else {
                        getString(R.string.family_affiliate_gift_failed)
                    }
                Toaster.showShort(message)
            }
        }
    }

    /**
     * One row of the picker; copy is used to change metabolicRisk while keeping the other fields.
     */
    private data class MemberCandidate(
        val userId: String,
        val name: String,
        val meta: String,
        val relationship: String,
        @DrawableRes val avatarRes: Int,
        val lockedAdmin: Boolean,
        val metabolicRisk: String? = null,
        val hasPhone: Boolean = false
    )

    /**
     * Holds its own snapshot of rows and compares the selected id with each row to draw the radio
     * state.
     */
    private class MemberAdapter(
        private val onSelect: (MemberCandidate) -> Unit
    ) : RecyclerView.Adapter<MemberAdapter.VH>() {

        private val items = mutableListOf<MemberCandidate>()
        private var selectedId: String? = null

        /**
         * Copies the list, so later changes to the activity's members do not show until submit is
         * called again; each call redraws every row.
         */
        fun submit(list: List<MemberCandidate>, selected: String?) {
            items.clear()
            items.addAll(list)
            selectedId = selected
            notifyDataSetChanged()
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
            val binding = ItemFamilyAffiliateSelectMemberBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
            return VH(binding)
        }

        override fun onBindViewHolder(holder: VH, position: Int) {
            holder.bind(items[position], items[position].userId == selectedId, onSelect)
        }

        override fun getItemCount(): Int = items.size

        class VH(private val binding: ItemFamilyAffiliateSelectMemberBinding) :
            RecyclerView.ViewHolder(binding.root) {

            fun bind(item: MemberCandidate, selected: Boolean, onSelect: (MemberCandidate) -> Unit) {
                binding.tvName.text = item.name
                binding.tvMeta.text = item.meta
                binding.ivAvatar.setImageResource(item.avatarRes)
                binding.tvAdminBadge.visibility = if (item.lockedAdmin) View.VISIBLE else View.GONE

                // The radio is shown on every row, including the admin row, where it is always on.
                binding.ivRadio.visibility = View.VISIBLE

                // The admin row is dimmed, drawn as selected, and made non-clickable, and binding
                // stops there.
                if (item.lockedAdmin) {
                    binding.root.alpha = 0.3f
                    binding.root.setBackgroundResource(R.drawable.bg_family_affiliate_member_card_selected)
                    binding.ivRadio.setImageResource(R.drawable.ic_family_affiliate_radio_on)
                    // Recycled holders may carry a listener from a member row, so it must be
                    // cleared explicitly.
                    binding.root.setOnClickListener(null)
                    binding.root.isClickable = false
                    return
                }

                // Resets the alpha in case this holder last showed the dimmed admin row.
                binding.root.alpha = 1f
                binding.root.setBackgroundResource(
                    if (selected) {
                        R.drawable.bg_family_affiliate_member_card_selected
                    } else {
                        R.drawable.bg_family_affiliate_member_card
                    }
                )
                binding.ivRadio.setImageResource(
                    if (selected) {
                        R.drawable.ic_family_affiliate_radio_on
                    } else {
                        R.drawable.ic_family_affiliate_radio_off
                    }
                )
                // The listener captures the item bound here, so a stale holder reports the row it
                // last displayed.
                binding.root.setOnClickListener { onSelect(item) }
            }
        }
    }

    companion object {
        /**
         * Set by whoever returns to this screen after the questionnaire; read and removed by
         * consumePendingSelectFromIntent.
         */
        const val EXTRA_PENDING_SELECT_USER_ID = "extra_pending_select_user_id"

        const val EXTRA_PLAN_ID = "extra_plan_id"
        const val EXTRA_ADMIN_USER_ID = "extra_admin_user_id"
        const val EXTRA_ADMIN_NAME = "extra_admin_name"
        const val EXTRA_ADMIN_RELATIONSHIP = "extra_admin_relationship"
        const val EXTRA_ADMIN_AVATAR_RES = "extra_admin_avatar_res"
        const val EXTRA_ADMIN_META = "extra_admin_meta"

        /**
         * Builds the launch intent with the plan and admin extras only; no pending selection is
         * included.
         */
        fun createIntent(
            context: Context,
            planId: String,
            adminUserId: String,
            adminName: String,
            adminRelationship: String,
            @DrawableRes adminAvatarRes: Int,
            adminMeta: String
        ): Intent {
            return Intent(context, FamilyAffiliateSelectMembersActivity::class.java)
                .putExtra(EXTRA_PLAN_ID, planId)
                .putExtra(EXTRA_ADMIN_USER_ID, adminUserId)
                .putExtra(EXTRA_ADMIN_NAME, adminName)
                .putExtra(EXTRA_ADMIN_RELATIONSHIP, adminRelationship)
                .putExtra(EXTRA_ADMIN_AVATAR_RES, adminAvatarRes)
                .putExtra(EXTRA_ADMIN_META, adminMeta)
        }
    }
}
