/*
 * Edits one family table: it loads the family data through FamilyViewModel, picks the active plan
 * and the requested group, turns that group's people into selectable rows, and lets the user
 * rename the table and change who is seated. seatedUserIds holds the seating the server last
 * reported, and the live selection in members is compared against it to build the invite and
 * removal lists. Saving renames first when the name changed, then writes member changes on the IO
 * dispatcher, then either asks about regenerating the recipe or finishes with RESULT_OK. Affiliate
 * and gift-admin modes hide renaming and adding, recolour the screen and use their own member
 * mapping. Returning from add-member screens delivers extras that force a full reload.
 */
package com.zalvavel.tangandiet.ui.main.recipe.family

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.viewModels
import androidx.annotation.DrawableRes
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dylanc.longan.doOnClick
import com.hjq.toast.Toaster
import com.lxj.xpopup.XPopup
import com.zalvavel.tangandiet.R
import com.zalvavel.tangandiet.base.BaseActivity
import com.zalvavel.tangandiet.databinding.ActivityFamilyTableEditBinding
import com.zalvavel.tangandiet.databinding.ItemFamilyTableEditMemberBinding
import com.zalvavel.tangandiet.manager.AppSessionManager
import com.zalvavel.tangandiet.manager.UmengAnalyticsContext
import com.zalvavel.tangandiet.models.family.FamilyGroupView
import com.zalvavel.tangandiet.models.family.FamilyMemberView
import com.zalvavel.tangandiet.models.family.FamilyPlanView
import com.zalvavel.tangandiet.ui.inspection.RecipeGeneratingActivity
import com.zalvavel.tangandiet.ui.main.mine.NicknameInputHelper
import com.zalvavel.tangandiet.ui.main.recipe.dialog.FamilyAddMethodDialog
import com.zalvavel.tangandiet.ui.questionnaire.metabolism.MetabolismActivity
import com.zalvavel.tangandiet.ui.subscribe.SubscribeActivity
import com.zalvavel.tangandiet.utils.NetworkUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * All editable state lives in the fields below; the ViewModel only supplies observable results for
 * the network calls.
 */
class FamilyTableEditActivity : BaseActivity<ActivityFamilyTableEditBinding>(
    ActivityFamilyTableEditBinding::inflate
) {
    private val viewModel by viewModels<FamilyViewModel>()
    internal val repository = FamilyRepository()
    /**
     * Row taps call back into the activity, which owns the member list and pushes fresh snapshots
     * to the adapter after each change.
     */
    private val adapter = MemberAdapter(::onMemberToggle)

    /**
     * Starts from the launch extra but is overwritten in applyGroup with the id of the group
     * actually shown, which may be a fallback group.
     */
    internal var groupId: String = ""
    /**
     * Stays null until a load succeeds; onAddMember treats a null tier with a limit of 3 or less
     * like tier 3.
     */
    private var planTier: Int? = null
    private var planLabel: String = ""
    /**
     * Caps how many rows may be selected at once (checked in onMemberToggle) and is shown in the
     * member count suffix.
     */
    private var seatLimit: Int = 3
    /**
     * Caps the total number of rows, seated or not, before adding a member is refused or turned
     * into an upgrade offer.
     */
    private var planMemberLimit: Int = 3
    /**
     * Last name known to match the server; decides whether a save needs a rename and whether a
     * reload may overwrite the text field.
     */
    private var originalName: String = ""
    /**
     * Busy flag shared by save and revoke; while set, it blocks repeat taps, resume and new-intent
     * reloads, and disables the save button.
     */
    private var saving: Boolean = false
    /**
     * Drops a load request while another is still in flight.
     */
    private var loadingMembers: Boolean = false
    /**
     * Both mode flags can be turned on by initData or applyGroup but nothing here turns them off
     * again.
     */
    private var isAffiliate: Boolean = false
    private var isGiftAdmin: Boolean = false

    // User ids currently seated at the table on the server side.
    private var seatedUserIds: Set<String> = emptySet()
    /**
     * Set in submitSave when the selection differs from the seated set, and read once after member
     * changes persist to decide whether to show the recipe prompt.
     */
    private var pendingRecipeUpdatePrompt: Boolean = false

    private val members: MutableList<EditMemberItem> = arrayListOf()

    /**
     * Immutable row model; toggling replaces the row with a copy. userId may be a "self"
     * placeholder or start with "tmp-", and such ids are never sent to the server.
     */
    data class EditMemberItem(
        val userId: String,
        val name: String,
        val subtitle: String,
        val badge: String?,
        @DrawableRes val avatarRes: Int,
        val selected: Boolean,
        val removable: Boolean,
        val isSelf: Boolean,
        val metabolicRisk: String?,
    )

    /**
     * Reads the launch extras, applies affiliate styling, prepares the name field and the list,
     * then starts the first load with the loading UI.
     */
    override fun initData() {
        mBinding.clTitle.tvBarTitle.setText(R.string.family_table_edit_title)
        groupId = intent.getStringExtra(EXTRA_GROUP_ID).orEmpty()
        planLabel = intent.getStringExtra(EXTRA_PLAN_LABEL).orEmpty().ifBlank {
            getString(R.string.subscribe_edition_small_family)
        }
        // A missing extra gives 3 and any value below 1 becomes 1, so an extra of 0 still allows
        // one seat.
        seatLimit = intent.getIntExtra(EXTRA_SEAT_LIMIT, 3).coerceAtLeast(1)
        planMemberLimit = seatLimit
        // Cut to MAX_NAME_LENGTH graphemes so the prefilled text already satisfies the length
        // filter below.
        originalName = NicknameInputHelper.takeGraphemes(
            intent.getStringExtra(EXTRA_TABLE_NAME).orEmpty(),
            MAX_NAME_LENGTH
        )
        isAffiliate = intent.getBooleanExtra(EXTRA_IS_AFFILIATE, false)
        isGiftAdmin = intent.getBooleanExtra(EXTRA_IS_GIFT_ADMIN, false)
        // Affiliates cannot rename or add; only non-gift-admin affiliates see the revoke button.
        if (isAffiliate) {
            mBinding.layoutNameSection.visibility = View.GONE
            mBinding.btnAddMember.visibility = View.GONE
            mBinding.btnRevoke.visibility = if (isGiftAdmin) View.GONE else View.VISIBLE
            mBinding.tvMemberCount.setTextColor(0xFF753DB4.toInt())
            mBinding.btnSave.setBackgroundResource(R.drawable.bg_family_affiliate_edit_save)
            mBinding.btnSave.setTextSize(if (isGiftAdmin) 14f else 16f)
            // Adds a 12dp top padding; on a density of 3 that is 36 px.
            mBinding.layoutMembersHeader.setPadding(
                mBinding.layoutMembersHeader.paddingLeft,
                (12f * resources.displayMetrics.density).toInt(),
                mBinding.layoutMembersHeader.paddingRight,
                mBinding.layoutMembersHeader.paddingBottom
            )
            // With revoke hidden, a zero start margin and weight 1 let the save button expand
            // within its LinearLayout parent.
            if (isGiftAdmin) {
                (mBinding.btnSave.layoutParams as? android.widget.LinearLayout.LayoutParams)?.let {
                    it.marginStart = 0
                    it.weight = 1f
                }
            }
            // Each of these setters calls notifyDataSetChanged, so rows redraw with the affiliate
            // colours.
            adapter.affiliate = true
            adapter.giftAdmin = isGiftAdmin
        }
        // Rejects invalid characters as they are typed and stops input past MAX_NAME_LENGTH
        // graphemes.
        mBinding.etTableName.filters = arrayOf(
            NicknameInputHelper.invalidCharFilter(),
            NicknameInputHelper.lengthFilter(MAX_NAME_LENGTH)
        )
        mBinding.etTableName.setText(originalName)
        // Puts the cursor after the prefilled name.
        mBinding.etTableName.setSelection(mBinding.etTableName.length())
        updateNameCounter()

        mBinding.rvMembers.layoutManager = LinearLayoutManager(this)
        mBinding.rvMembers.adapter = adapter
        mBinding.rvMembers.itemAnimator = null
        // Only one gap decoration is added, so the 12dp spacing does not stack if this setup runs
        // again.
        if (mBinding.rvMembers.itemDecorationCount == 0) {
            mBinding.rvMembers.addItemDecoration(MemberGapDecoration())
        }
        bindPlanMembersHint()
        updateAddMemberEnabled()
        updateSaveEnabled()
        loadGroupMembers(showLoadingUi = true)
    }

    /**
     * Clicks go through doOnClick with an interval argument so quick repeat taps do not start the
     * same action twice.
     */
    override fun initListener() {
        mBinding.clTitle.ivBack.setOnClickListener { finish() }
        mBinding.etTableName.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
            // Each edit recounts graphemes and rechecks whether save may be enabled.
            override fun afterTextChanged(s: Editable?) {
                updateNameCounter()
                updateSaveEnabled()
            }
        })
        mBinding.btnAddMember.doOnClick(1000) { onAddMember() }
        mBinding.btnSave.doOnClick(1000) { submitSave() }
        mBinding.btnRevoke.doOnClick(1000) { showRevokeDialog() }
    }

    /**
     * Revoke needs an explicit confirmation: outside taps and dragging cannot close the dialog,
     * and only its confirm callback reaches performRevoke.
     */
    private fun showRevokeDialog() {
        XPopup.Builder(this)
            .shadowBgColor(0xBF000000.toInt())
            .dismissOnTouchOutside(false)
            .enableDrag(false)
            .asCustom(
                FamilyAffiliateRevokeDialog(this).apply {
                    onConfirm = { performRevoke() }
                }
            )
            .show()
    }

    /**
     * Uses the same saving flag as a save, so revoke and save cannot overlap. On success it
     * returns to FamilyManageTableActivity; CLEAR_TOP with SINGLE_TOP reuses an existing instance
     * in the task and drops the screens above it. On failure it shows the server message or a
     * generic one.
     */
    private fun performRevoke() {
        if (saving) return
        if (!NetworkUtils.isConnected()) {
            Toaster.showShort(R.string.server_connection_abnormal)
            return
        }
        saving = true
        updateSaveEnabled()
        showLoading()
        viewModel.revokeFamilyKinshipCard().observe(this) { result ->
            if (isFinishing) return@observe
            hideLoading()
            saving = false
            updateSaveEnabled()
            if (result != null && result.isSuccess) {
                Toaster.showShort(R.string.family_affiliate_revoke_success)
                startActivity(
                    android.content.Intent(this, FamilyManageTableActivity::class.java).apply {
                        addFlags(
                            android.content.Intent.FLAG_ACTIVITY_CLEAR_TOP or
                                android.content.Intent.FLAG_ACTIVITY_SINGLE_TOP
                        )
                    }
                )
                finish()
            } else {
                Toaster.showShort(
                    result?.message?.takeIf { it.isNotBlank() }
                        ?: getString(R.string.family_affiliate_revoke_failed)
                )
            }
        }
    }

    /**
     * setIntent makes the later onResume see the new intent; because consume removes the extras
     * here, onResume does not handle the same return twice.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        consumeMemberAddedIfNeeded(intent)
    }

    /**
     * A silent refresh happens only when the list has loaded, no save is running and the selection
     * still matches the seating, so unsaved toggles do not start a reload.
     */
    override fun onResume() {
        super.onResume()
        if (consumeMemberAddedIfNeeded(intent)) return
        if (groupId.isNotBlank() && !saving && members.isNotEmpty() && !hasMemberSelectionChanged()) {
            loadGroupMembers(showLoadingUi = false)
        }
    }

    /**
     * Returns true whenever a member-added or refresh extra was present, even if no reload
     * follows. It removes both extras and clears FamilyMemberAddSession so the return is handled
     * once.
     */
    private fun consumeMemberAddedIfNeeded(intent: Intent?): Boolean {
        if (intent == null) return false
        val memberAdded = intent.getBooleanExtra(EXTRA_MEMBER_ADDED, false)
        val refreshRequired = intent.getBooleanExtra(EXTRA_REFRESH, false)
        if (!memberAdded && !refreshRequired) return false
        intent.removeExtra(EXTRA_MEMBER_ADDED)
        intent.removeExtra(EXTRA_REFRESH)
        FamilyMemberAddSession.consume()
        if (memberAdded) {
            Toaster.showShort(R.string.family_member_added_toast)
        }
        // Clearing members and seatedUserIds first leaves applyGroup no old selections to restore,
        // so the reload shows the server state exactly.
        if (groupId.isNotBlank() && !saving) {
            members.clear()
            seatedUserIds = emptySet()
            adapter.submit(emptyList())
            loadGroupMembers(showLoadingUi = true)
        }
        return true
    }

    /**
     * With showLoadingUi false the load is silent: no spinner and no error toasts. The loading
     * flag is reset before the isFinishing check so it cannot stay stuck.
     */
    private fun loadGroupMembers(showLoadingUi: Boolean) {
        if (loadingMembers) return
        if (!NetworkUtils.isConnected()) {
            if (showLoadingUi) {
                Toaster.showShort(R.string.server_connection_abnormal)
            }
            return
        }
        loadingMembers = true
        if (showLoadingUi) {
            showLoading()
        }
        viewModel.getFamily().observe(this) { result ->
            loadingMembers = false
            if (isFinishing) return@observe
            if (showLoadingUi) {
                hideLoading()
            }
            if (result == null || !result.isSuccess) {
                if (showLoadingUi) {
                    Toaster.showShort(
                        result?.message?.takeIf { it.isNotBlank() }
                            ?: getString(R.string.server_connection_abnormal)
                    )
                }
                return@observe
            }
            val data = result.data
            val plans = data?.plans.orEmpty()
            val plan = pickActivePlan(plans)
            // Prefers the requested group id and otherwise takes the first non-gift group with an
            // id; for example, a blank groupId picks that first group, and applyGroup then adopts
            // its id.
            val group = plan?.groups.orEmpty().firstOrNull { it.id == groupId }
                ?: plan?.groups.orEmpty().firstOrNull { it.kind != "gift" && !it.id.isNullOrBlank() }
            if (group == null) {
                if (showLoadingUi) {
                    Toaster.showShort(R.string.server_connection_abnormal)
                }
                return@observe
            }
            applyGroup(plan = plan, group = group)
        }
    }

    /**
     * Applies one loaded group. It updates the mode flags and limits, syncs the name if the user
     * has not edited it, remaps the rows, and records the server seating before restoring the
     * user's pending toggles.
     */
    private fun applyGroup(plan: FamilyPlanView?, group: FamilyGroupView) {
        groupId = group.id.orEmpty()
        // The group counts as an affiliate group if its kind is a kinship group or if the plan's
        // kinship card points at this group id (both trimmed).
        isAffiliate = isAffiliate || FamilyKinshipAdmin.isKinshipGroup(group.kind)
        if (!FamilyKinshipAdmin.isKinshipGroup(group.kind) &&
            plan?.kinshipCard?.groupId?.trim() == group.id?.trim()
        ) {
            isAffiliate = true
        }
        // A gift-admin role found only at load time gets the same hidden controls that initData
        // applies when the launch extra is set.
        if (isAffiliate && FamilyKinshipAdmin.isGiftAdmin(plan?.role)) {
            isGiftAdmin = true
            adapter.affiliate = true
            adapter.giftAdmin = true
            mBinding.btnRevoke.visibility = View.GONE
            mBinding.layoutNameSection.visibility = View.GONE
            mBinding.btnAddMember.visibility = View.GONE
        }
        // The current seatLimit is passed in as the last argument alongside the group's limit, the
        // tier and the affiliate flag.
        seatLimit = FamilySeatLimits.resolve(
            group.seatLimit,
            plan?.tier,
            isAffiliate,
            seatLimit
        )
        planTier = plan?.tier
        planMemberLimit = FamilySeatLimits.planMemberLimit(planTier, planMemberLimit)
        // A non-blank server tier label wins; otherwise tier 3 maps to the small-family label and
        // any other tier, including null, to the large-family label.
        planLabel = plan?.tierLabel?.takeIf { it.isNotBlank() }
            ?: if (planTier == 3) {
                getString(R.string.subscribe_edition_small_family)
            } else {
                getString(R.string.subscribe_edition_large_family)
            }
        // A blank server name becomes the default table name, and either is cut to MAX_NAME_LENGTH
        // graphemes.
        val remoteName = NicknameInputHelper.takeGraphemes(
            group.name?.takeIf { it.isNotBlank() }
                ?: getString(R.string.family_table_default_name),
            MAX_NAME_LENGTH
        )
        val currentInput = mBinding.etTableName.text?.toString().orEmpty()
        // Only overwrite the name field when the user has not edited it.
        val shouldSyncName = originalName.isBlank() ||
            ((currentInput == originalName || currentInput.isBlank()) && !mBinding.etTableName.hasFocus())
        // Example: originalName "Home" and the unfocused field still reads "Home", so a remote
        // "Home2" replaces it; if the field reads "Homey", it is left alone.
        if (shouldSyncName) {
            originalName = remoteName
            if (currentInput != remoteName) {
                mBinding.etTableName.setText(remoteName)
                mBinding.etTableName.setSelection(mBinding.etTableName.length())
                updateNameCounter()
            }
        }
        // Keeps the user's unsaved toggles across a reload, keyed by userId; they are reapplied
        // only to removable rows, so locked rows always show the server value.
        val selectionOverrides = members.associate { it.userId to it.selected }
        members.clear()
        // Regular affiliates use the affiliate mapping; gift admins and non-affiliates use the
        // general mapping.
        val mapped = if (isAffiliate && !isGiftAdmin) {
            mapAffiliateMembers(plan, group)
        } else {
            mapMembers(plan, group)
        }
        // Built from the mapped rows before the overrides are applied, so it reflects the server's
        // seating; blank and "tmp-" ids are dropped, the same way currentSelectedIds drops them.
        seatedUserIds = mapped
            .filter { it.selected }
            .map { it.userId.trim() }
            .filter { it.isNotBlank() && !it.startsWith("tmp-") }
            .toSet()
        members.addAll(
            mapped.map { member ->
                val remembered = selectionOverrides[member.userId] ?: return@map member
                if (member.removable) member.copy(selected = remembered) else member
            }
        )
        // The adapter receives a copy, so later edits to members do not change rows it already
        // holds.
        adapter.submit(members.toList())
        bindPlanMembersHint()
        updateAddMemberEnabled()
        updateSaveEnabled()
    }

    /**
     * Uses the same normalisation as seatedUserIds so the two sets can be compared directly.
     */
    private fun currentSelectedIds(): Set<String> {
        return members
            .filter { it.selected }
            .map { it.userId.trim() }
            .filter { it.isNotBlank() && !it.startsWith("tmp-") }
            .toSet()
    }

    /**
     * A set comparison, so order is ignored; this drives the resume refresh check and the
     * post-save recipe prompt.
     */
    private fun hasMemberSelectionChanged(): Boolean {
        return currentSelectedIds() != seatedUserIds
    }

    /**
     * Seated ids that are no longer selected, minus any id that belongs to a locked row. Example:
     * seated {a,b,c}, selected {a,c}, b removable gives [b].
     */
    private fun collectUserIdsToRemove(): List<String> {
        val selectedUserIds = currentSelectedIds()
        val protectedIds = members
            .filter { !it.removable }
            .map { it.userId.trim() }
            .filter { it.isNotBlank() }
            .toSet()
        return seatedUserIds
            .subtract(selectedUserIds)
            .map { it.trim() }
            .filter { it.isNotBlank() && !it.startsWith("tmp-") && it !in protectedIds }
            .distinct()
    }

    /**
     * Selected ids that are not yet seated and belong to removable rows. Example: selected {a,d},
     * seated {a}, d removable gives [d]; locked rows are never invited.
     */
    private fun collectUserIdsToInvite(): List<String> {
        val selectedUserIds = currentSelectedIds()
        val existingSeatedIds = seatedUserIds
        val removableIds = members
            .filter { it.removable }
            .map { it.userId.trim() }
            .filter { it.isNotBlank() && !it.startsWith("tmp-") }
            .toSet()
        return selectedUserIds
            .subtract(existingSeatedIds)
            .filter { it in removableIds }
            .distinct()
    }

    /**
     * General mapping: it gathers candidate rows from the plan, the group and, in some modes, the
     * kinship card, dedupes them by userId, and decides per row whether it is self, badged, locked
     * and selected.
     */
    private fun mapMembers(plan: FamilyPlanView?, group: FamilyGroupView): List<EditMemberItem> {
        // In affiliate mode a blank group admin falls back to the kinship card member whose role
        // is "admin", in any letter case.
        val adminUserId = group.adminUserId?.trim().orEmpty().ifBlank {
            if (isAffiliate) {
                plan?.kinshipCard?.members.orEmpty()
                    .firstOrNull { it.role.equals("admin", ignoreCase = true) }
                    ?.userId?.trim().orEmpty()
            } else {
                ""
            }
        }
        val ownerUserId = plan?.ownerUserId?.trim().orEmpty()
        val currentGroupId = group.id?.trim().orEmpty()
        val cachedUserId = AppSessionManager.getCachedUserId().takeIf { it.isNotBlank() }
        // A second membership signal next to each row's groupIds: any id listed under this group,
        // plus the kinship card members in affiliate mode, counts as already in the group.
        val groupMemberIds = buildSet {
            addAll(
                group.members.orEmpty().mapNotNull { item ->
                    item.userId?.trim()?.takeIf { it.isNotBlank() }
                }
            )
            if (isAffiliate) {
                addAll(
                    plan?.kinshipCard?.members.orEmpty().mapNotNull { item ->
                        item.userId?.trim()?.takeIf { it.isNotBlank() }
                    }
                )
            }
        }
        // A gift-admin affiliate sees the union of kinship card, group and plan members. Every
        // other case uses plan members, falls back to all groups' members, and as a last resort
        // uses this group's members only.
        val planRows = buildList {
            if (isGiftAdmin && isAffiliate) {
                addAll(plan?.kinshipCard?.members.orEmpty())
                addAll(group.members.orEmpty())
                addAll(plan?.members.orEmpty())
            } else {
                addAll(plan?.members.orEmpty())
                if (isEmpty()) {
                    plan?.groups.orEmpty().forEach { g ->
                        addAll(g.members.orEmpty())
                    }
                }
                if (isEmpty()) {
                    addAll(group.members.orEmpty())
                }
            }
        }
        val seen = linkedSetOf<String>()
        val result = planRows.mapNotNull { member ->
            val userId = member.userId?.trim().orEmpty()
            // seen.add returns false for a repeated id, so the first source that lists a user
            // wins; kinship card rows beat plan rows for a gift-admin affiliate.
            if (userId.isBlank() || !seen.add(userId)) return@mapNotNull null
            val relationship = member.relationship?.trim().orEmpty()
            val isCachedUser = cachedUserId != null && userId == cachedUserId
            val isOwnerUser = ownerUserId.isNotBlank() && userId == ownerUserId
            // The self relationship matches "self" in any case or its Chinese-language equivalent.
            val isSelfRelationship =
                relationship.equals("self", ignoreCase = true) ||
                    relationship == "本人"
            // A gift-admin affiliate does not see the plan owner unless the owner is the signed-in
            // user.
            if (isGiftAdmin && isAffiliate && isOwnerUser && !isCachedUser) {
                return@mapNotNull null
            }
            val isAdminUser = adminUserId.isNotBlank() && userId == adminUserId
            val matchesSelf = isOwnerUser || isSelfRelationship
            // Badged rows are admins in effect. For a gift-admin affiliate only the signed-in user
            // and the group admin qualify; elsewhere the owner and self-relationship rows do too.
            val showAdminBadge = if (isGiftAdmin && isAffiliate) {
                isCachedUser || isAdminUser
            } else {
                matchesSelf || isCachedUser || isAdminUser
            }
            // True if the row lists this group id or appears in groupMemberIds.
            val inThisGroup = (
                currentGroupId.isNotBlank() &&
                    member.groupIds.orEmpty().any { it.trim() == currentGroupId }
                ) || groupMemberIds.contains(userId)
            // Only the signed-in user, or (outside gift-admin mode) the owner or a
            // self-relationship row, counts as self.
            val isSelf = if (isGiftAdmin && !isAffiliate) {
                false
            } else {
                isCachedUser || (!isGiftAdmin && matchesSelf)
            }
            // Badged rows are locked: onMemberToggle refuses them and they are always selected.
            val removable = !showAdminBadge
            val displayName = FamilyMemberRole.displayName(
                member.nickname,
                relationship,
                member.relationshipLabel,
                isSelf,
                getString(R.string.record_member_self),
                getString(R.string.family_member_role_other)
            )
            EditMemberItem(
                userId = userId,
                name = displayName,
                subtitle = member.profileText?.takeIf { it.isNotBlank() } ?: buildSubtitleFallback(member),
                badge = if (showAdminBadge) {
                    member.badge?.takeIf { text -> text.isNotBlank() }
                        ?: getString(R.string.family_table_edit_admin_badge)
                } else {
                    null
                },
                avatarRes = FamilyMemberRole.avatarRes(
                    if (isSelf) "self" else relationship,
                    member.relationshipLabel,
                    member.gender
                ),
                selected = inThisGroup || showAdminBadge,
                removable = removable,
                isSelf = isSelf,
                metabolicRisk = member.metabolicRisk,
            )
        }.toMutableList()
        // Make sure the current user always appears as a fixed entry.
        if (result.none { it.isSelf } && (!isGiftAdmin || isAffiliate)) {
            val selfMember = plan?.kinshipCard?.members.orEmpty()
                .firstOrNull { it.userId?.trim() == cachedUserId }
                ?: group.members.orEmpty().firstOrNull { it.userId?.trim() == cachedUserId }
            result.add(
                0,
                EditMemberItem(
                    userId = cachedUserId ?: "self",
                    name = getString(R.string.record_member_self),
                    subtitle = selfMember?.let { buildSubtitleFallback(it) }
                        ?: getString(R.string.archive_member_subtitle_empty),
                    badge = getString(R.string.family_table_edit_admin_badge),
                    avatarRes = FamilyMemberRole.avatarRes(
                        "self",
                        selfMember?.relationshipLabel,
                        selfMember?.gender ?: AppSessionManager.getCachedProfileGender(),
                        selfMember?.nickname
                    ),
                    selected = true,
                    removable = false,
                    isSelf = true,
                    metabolicRisk = selfMember?.metabolicRisk,
                )
            )
        }
        // Self rows come first and badged rows next; Kotlin's sort is stable, so the source order
        // is kept within each band.
        return result.sortedWith(
            compareByDescending<EditMemberItem> { it.isSelf }
                .thenByDescending { it.badge != null }
        )
    }

    /**
     * Mapping for non-gift-admin affiliates: the signed-in user and any self-relationship rows are
     * dropped, and the group admin's row takes the self role, which satisfies the self requirement
     * of save.
     */
    private fun mapAffiliateMembers(plan: FamilyPlanView?, group: FamilyGroupView): List<EditMemberItem> {
        val adminUserId = group.adminUserId?.trim().orEmpty()
        val currentGroupId = group.id?.trim().orEmpty()
        val cachedUserId = AppSessionManager.getCachedUserId().takeIf { it.isNotBlank() }
        // Group members count as in the group; the kinship card members are used only when the
        // group lists none, and the admin is always included.
        val groupMemberIds = buildSet {
            addAll(
                group.members.orEmpty().mapNotNull { item ->
                    item.userId?.trim()?.takeIf { it.isNotBlank() }
                }
            )
            if (isEmpty()) {
                addAll(
                    plan?.kinshipCard?.members.orEmpty().mapNotNull { item ->
                        item.userId?.trim()?.takeIf { it.isNotBlank() }
                    }
                )
            }
            if (adminUserId.isNotBlank()) {
                add(adminUserId)
            }
        }
        // Plan members, or every group's members flattened when the plan lists none.
        val planRows = buildList {
            addAll(plan?.members.orEmpty())
            if (isEmpty()) {
                addAll(plan?.groups.orEmpty().flatMap { it.members.orEmpty() })
            }
        }
        val seen = linkedSetOf<String>()
        val result = planRows.mapNotNull { member ->
            val userId = member.userId?.trim().orEmpty()
            if (userId.isBlank() || !seen.add(userId)) return@mapNotNull null
            val relationship = member.relationship?.trim().orEmpty()
            // Rows that stand for the signed-in user are hidden here because this view lists the
            // other people.
            val isOwnerPlaceholder =
                relationship.equals("self", ignoreCase = true) ||
                    relationship == "本人" ||
                    userId == cachedUserId
            if (isOwnerPlaceholder) return@mapNotNull null
            val isAdminUser = adminUserId.isNotBlank() && userId == adminUserId
            val inThisGroup = (
                currentGroupId.isNotBlank() &&
                    member.groupIds.orEmpty().any { it.trim() == currentGroupId }
                ) || groupMemberIds.contains(userId)
            val displayName = FamilyMemberRole.displayName(
                member.nickname,
                relationship,
                member.relationshipLabel,
                false,
                getString(R.string.record_member_self),
                getString(R.string.family_member_role_other)
            )
            // The admin row gets the default badge, is selected and locked, and counts as self;
            // every other row is freely toggled.
            EditMemberItem(
                userId = userId,
                name = displayName,
                subtitle = member.profileText?.takeIf { it.isNotBlank() } ?: buildSubtitleFallback(member),
                badge = if (isAdminUser) {
                    getString(R.string.family_table_edit_admin_badge)
                } else {
                    null
                },
                avatarRes = FamilyMemberRole.avatarRes(
                    relationship,
                    member.relationshipLabel,
                    member.gender
                ),
                selected = inThisGroup || isAdminUser,
                removable = !isAdminUser,
                isSelf = isAdminUser,
                metabolicRisk = member.metabolicRisk,
            )
        }.toMutableList()
        // Stable sort: the admin row first, everyone else in source order.
        return result.sortedBy { if (it.isSelf) 0 else 1 }
    }

    /**
     * Joins the parts that exist with a full-width bar. Example: age 45, BMI text "BMI 23.1", no
     * risk text gives "45岁｜BMI 23.1". Ages outside 1..120 are dropped, and nothing left gives the
     * empty-subtitle string.
     */
    private fun buildSubtitleFallback(member: FamilyMemberView): String {
        val ageText = member.age?.takeIf { it in 1..120 }?.let { "${it}岁" }
        val bmiText = member.bmiText?.takeIf { it.isNotBlank() }
        val riskText = member.metabolicRiskText?.takeIf { it.isNotBlank() }
        return listOfNotNull(ageText, bmiText, riskText)
            .takeIf { it.isNotEmpty() }
            ?.joinToString("｜")
            ?: getString(R.string.archive_member_subtitle_empty)
    }

    private fun pickActivePlan(plans: List<FamilyPlanView>): FamilyPlanView? {
        return FamilyKinshipAdmin.pickActivePlan(plans)
    }

    /**
     * Locked rows only show a toast. The row is looked up again by id because the tapped snapshot
     * may be stale. Selecting needs a metabolic risk value (otherwise the assessment dialog opens)
     * and a free seat; deselecting is always allowed.
     */
    private fun onMemberToggle(member: EditMemberItem) {
        if (!member.removable) {
            Toaster.showShort(R.string.family_table_edit_need_self)
            return
        }
        val index = members.indexOfFirst { it.userId == member.userId }
        if (index < 0) return
        val current = members[index]
        if (!current.selected && !FamilyMetabolicGate.hasMetabolicRisk(current.metabolicRisk)) {
            showMetabolismRequiredDialog(current)
            return
        }
        if (!current.selected) {
            val selected = members.count { it.selected }
            // Counts locked rows too; with seatLimit 3 and three rows selected, a fourth tap shows
            // the table-full toast.
            if (selected >= seatLimit) {
                Toaster.showShort(R.string.family_member_table_full)
                return
            }
        }
        members[index] = current.copy(selected = !current.selected)
        adapter.submit(members.toList())
        bindPlanMembersHint()
        updateAddMemberEnabled()
        updateSaveEnabled()
    }

    /**
     * The dialog only offers to start the assessment; closing it changes nothing.
     */
    private fun showMetabolismRequiredDialog(member: EditMemberItem) {
        XPopup.Builder(this)
            .shadowBgColor(0xBF000000.toInt())
            .dismissOnTouchOutside(false)
            .enableDrag(false)
            .asCustom(
                FamilyMetabolismRequiredDialog(this).apply {
                    onGoAssess = {
                        openMetabolismForMember(member)
                    }
                }
            )
            .show()
    }

    /**
     * Stores the member in FamilyMemberAddSession, marks it as the target user that still needs a
     * group invite, then opens the metabolism questionnaire on that member's behalf. Blank and
     * "tmp-" ids are refused because there is no server user to assess.
     */
    private fun openMetabolismForMember(member: EditMemberItem) {
        val memberId = member.userId.trim()
        if (memberId.isBlank() || memberId.startsWith("tmp-")) {
            Toaster.showShort(R.string.server_connection_abnormal)
            return
        }
        FamilyMemberAddSession.save(
            groupId,
            member.name,
            null,
            null,
            null,
            null,
            null,
            null,
            null,
            memberId,
            true,
            false
        )
        FamilyMemberAddSession.targetUserId = memberId
        FamilyMemberAddSession.needsGroupInvite = true
        startActivity(
            Intent(this, MetabolismActivity::class.java)
                .putExtra("extra_from_family_add", true)
                .putExtra("extra_onboarding_start_layout", true)
                .putExtra("extra_entry_source", "代谢问卷")
                .putExtra("extra_proxy_user_id", memberId)
                .putExtra("extra_family_member_name", member.name)
                .putExtra("extra_family_member_has_phone", false)
        )
    }

    /**
     * The count includes locked rows; the suffix shows seatLimit, for example "2" followed by the
     * text for 3 seats.
     */
    private fun bindPlanMembersHint() {
        val count = members.count { it.selected }
        mBinding.tvMemberCount.text = count.toString()
        mBinding.tvMembersSuffix.text = getString(R.string.family_manage_table_members_suffix, seatLimit)
    }

    /**
     * Counts graphemes rather than chars, matching the filter and isNameValid.
     */
    private fun updateNameCounter() {
        val count = NicknameInputHelper.graphemeCount(mBinding.etTableName.text?.toString().orEmpty())
        mBinding.tvNameCounter.text = getString(R.string.family_table_rename_counter, count)
    }

    /**
     * Affiliate mode never shows the button. Otherwise it shows while rows are below
     * planMemberLimit and always for tier 3 or a limit of 3 or less, so a full small plan still
     * shows it and onAddMember turns the tap into an upgrade offer.
     */
    private fun updateAddMemberEnabled() {
        if (isAffiliate) return
        val canAdd = members.size < planMemberLimit || planTier == 3 || planMemberLimit <= 3
        mBinding.btnAddMember.isVisible = canAdd
        mBinding.btnAddMember.isEnabled = canAdd
    }

    /**
     * Save needs no running request, a valid name (skipped for affiliates) and a selected self
     * row; the metabolic check waits until submit. A disabled button is shown at 40% opacity.
     */
    private fun updateSaveEnabled() {
        val name = mBinding.etTableName.text?.trim()?.toString().orEmpty()
        val nameValid = isAffiliate || isNameValid(name)
        val hasSelf = members.any { it.isSelf && it.selected }
        val enabled = !saving && nameValid && hasSelf
        mBinding.btnSave.isEnabled = enabled
        mBinding.btnSave.alpha = if (enabled) 1f else 0.4f
    }

    /**
     * Callers trim first, so a name of spaces fails here; a valid name has no invalid characters
     * and 1 to 8 graphemes.
     */
    private fun isNameValid(name: String): Boolean {
        if (name.isEmpty()) return false
        if (NicknameInputHelper.containsInvalidChar(name)) return false
        val count = NicknameInputHelper.graphemeCount(name)
        return count in 1..MAX_NAME_LENGTH
    }

    /**
     * Example: tier null, limit 3 and 3 rows opens the large-family subscription; a tier-5 plan at
     * its limit shows the plan-full toast instead. Both add methods carry the group id and a flag
     * asking to return to this screen.
     */
    private fun onAddMember() {
        if (members.size >= planMemberLimit &&
            (planTier == 3 || (planTier == null && planMemberLimit <= 3))
        ) {
            openLargeFamilySubscribe()
            return
        }
        if (members.size >= planMemberLimit) {
            Toaster.showShort(R.string.family_member_plan_full)
            return
        }
        if (groupId.isBlank()) {
            Toaster.showShort(R.string.server_connection_abnormal)
            return
        }
        XPopup.Builder(this)
            .shadowBgColor(0xB3000000.toInt())
            .enableDrag(false)
            .asCustom(
                FamilyAddMethodDialog(this).apply {
                    onPhoneAdd = {
                        startActivity(
                            Intent(
                                this@FamilyTableEditActivity,
                                FamilyAddPhoneActivity::class.java
                            ).putExtra(EXTRA_GROUP_ID, groupId)
                                .putExtra("extra_return_to_table_edit", true)
                        )
                    }
                    onManualAdd = {
                        startActivity(
                            Intent(
                                this@FamilyTableEditActivity,
                                FamilyMemberProfileActivity::class.java
                            ).putExtra(EXTRA_GROUP_ID, groupId)
                                .putExtra("extra_return_to_table_edit", true)
                        )
                    }
                }
            )
            .show()
    }

    private fun openLargeFamilySubscribe() {
        openSubscribe(
            edition = "large_family",
            entranceLabel = "食谱首页-升级标准版"
        )
    }

    /**
     * The entrance label is recorded before the subscription screen opens, and the same label goes
     * along as its entry source.
     */
    private fun openSubscribe(edition: String, entranceLabel: String) {
        UmengAnalyticsContext.setSubscribeEntrance(entranceLabel)
        startActivity(
            Intent(this, SubscribeActivity::class.java).apply {
                putExtra("extra_entry_source", entranceLabel)
                putExtra("extra_preferred_edition", edition)
            }
        )
    }

    /**
     * Checks run in order: busy, name, a selected self row, metabolic data for every selected row,
     * then network. Whether the seating changed is captured before saving, because a successful
     * save overwrites seatedUserIds.
     */
    private fun submitSave() {
        if (saving) return
        val name = mBinding.etTableName.text?.trim()?.toString().orEmpty()
        if (!isAffiliate && !isNameValid(name)) {
            Toaster.showShort(R.string.family_table_edit_name_invalid)
            return
        }
        val selfIncluded = members.any { it.isSelf && it.selected }
        if (!selfIncluded) {
            Toaster.showShort(R.string.family_table_edit_need_self)
            return
        }
        val selectedMembers = members.filter { it.selected }
        if (!FamilyMetabolicGate.allHaveMetabolicRiskByFlag(selectedMembers.map { it.metabolicRisk })) {
            Toaster.showShort(R.string.family_recipe_need_metabolism)
            return
        }
        if (!NetworkUtils.isConnected()) {
            Toaster.showShort(R.string.server_connection_abnormal)
            return
        }
        pendingRecipeUpdatePrompt = hasMemberSelectionChanged()
        performSave(name)
    }

    /**
     * Every exit from the dialog either starts regeneration or finishes with RESULT_OK, so the
     * screen never stays open after a successful save.
     */
    private fun showMemberChangeDialog(name: String) {
        XPopup.Builder(this)
            .shadowBgColor(0xBF000000.toInt())
            .dismissOnTouchOutside(false)
            .enableDrag(false)
            .asCustom(
                FamilyTableMemberChangeDialog(this).apply {
                    onUpdateNow = {
                        startImmediateRecipeUpdate(name)
                    }
                    onUpdateLater = {
                        finishWithOk(name)
                    }
                    onDismissWithoutChoice = { finishWithOk(name) }
                }
            )
            .show()
    }

    /**
     * With nothing changed it finishes at once without any request. Otherwise the rename runs
     * first and member changes only after it succeeds; a failed rename clears the busy state and
     * the pending prompt and keeps the screen open.
     */
    private fun performSave(name: String) {
        if (saving) return
        val removeUserIds = collectUserIdsToRemove()
        val addUserIds = collectUserIdsToInvite()
        val nameChanged = !isAffiliate && name != originalName.trim()
        if (!nameChanged && removeUserIds.isEmpty() && addUserIds.isEmpty()) {
            finishWithOk(name)
            return
        }
        if (groupId.isBlank()) {
            Toaster.showShort(R.string.family_table_edit_save_failed)
            return
        }
        saving = true
        updateSaveEnabled()
        showLoading()
        if (nameChanged) {
            viewModel.renameFamilyGroup(groupId, name).observe(this) { result ->
                if (isFinishing) return@observe
                if (result == null || !result.isSuccess) {
                    hideLoading()
                    saving = false
                    pendingRecipeUpdatePrompt = false
                    updateSaveEnabled()
                    Toaster.showShort(
                        result?.message?.takeIf { it.isNotBlank() }
                            ?: getString(R.string.family_table_rename_failed)
                    )
                    return@observe
                }
                // The server's returned name wins over the typed one, and originalName follows it
                // so a later save does not rename again.
                val renamedName = result.data?.name?.takeIf { it.isNotBlank() } ?: name
                originalName = renamedName
                persistMemberChanges(removeUserIds, addUserIds, renamedName)
            }
        } else {
            persistMemberChanges(removeUserIds, addUserIds, name)
        }
    }

    /**
     * persistErrorMessage runs on the IO dispatcher and a null result is treated as success. On
     * success the selection becomes the new seating. On failure its message is shown and a silent
     * reload resyncs the rows, while applyGroup keeps the user's toggles.
     */
    private fun persistMemberChanges(
        removeUserIds: List<String>,
        addUserIds: List<String>,
        name: String
    ) {
        lifecycleScope.launch {
            val error = withContext(Dispatchers.IO) {
                persistErrorMessage(removeUserIds, addUserIds)
            }
            if (isFinishing) return@launch
            hideLoading()
            saving = false
            updateSaveEnabled()
            if (error == null) {
                seatedUserIds = currentSelectedIds()
                val shouldPrompt = pendingRecipeUpdatePrompt
                pendingRecipeUpdatePrompt = false
                if (shouldPrompt) {
                    showMemberChangeDialog(name)
                } else {
                    finishWithOk(name)
                }
            } else {
                pendingRecipeUpdatePrompt = false
                Toaster.showShort(error)
                loadGroupMembers(showLoadingUi = false)
            }
        }
    }

    /**
     * Rechecks metabolic data because the prompt comes after the save. It sets the same result as
     * finishWithOk before handing off to the recipe generating screen, so the caller still
     * refreshes.
     */
    private fun startImmediateRecipeUpdate(name: String) {
        if (groupId.isBlank()) {
            Toaster.showShort(R.string.family_table_edit_save_failed)
            finishWithOk(name)
            return
        }
        val selectedMembers = members.filter { it.selected }
        if (!FamilyMetabolicGate.allHaveMetabolicRiskByFlag(selectedMembers.map { it.metabolicRisk })) {
            Toaster.showShort(R.string.family_recipe_need_metabolism)
            finishWithOk(name)
            return
        }
        setResult(
            Activity.RESULT_OK,
            Intent()
                .putExtra(EXTRA_GROUP_ID, groupId)
                .putExtra(EXTRA_TABLE_NAME, name)
                .putExtra(EXTRA_REFRESH, true)
        )
        startActivity(RecipeGeneratingActivity.createFamilyIntent(this, groupId))
        finish()
    }

    /**
     * Returns the group id, the final name and a refresh flag to the launching screen.
     */
    private fun finishWithOk(name: String) {
        setResult(
            Activity.RESULT_OK,
            Intent()
                .putExtra(EXTRA_GROUP_ID, groupId)
                .putExtra(EXTRA_TABLE_NAME, name)
                .putExtra(EXTRA_REFRESH, true)
        )
        finish()
    }

    /**
     * Keeps its own copy of the rows and redraws everything on each submit or mode change, which
     * is why the item animator is turned off.
     */
    private class MemberAdapter(
        private val onToggle: (EditMemberItem) -> Unit
    ) : RecyclerView.Adapter<MemberAdapter.VH>() {

        private val items: MutableList<EditMemberItem> = arrayListOf()
        var affiliate: Boolean = false
            set(value) {
                field = value
                notifyDataSetChanged()
            }
        var giftAdmin: Boolean = false
            set(value) {
                field = value
                notifyDataSetChanged()
            }

        fun submit(list: List<EditMemberItem>) {
            items.clear()
            items.addAll(list)
            notifyDataSetChanged()
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
            val binding = ItemFamilyTableEditMemberBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
            return VH(binding)
        }

        override fun onBindViewHolder(holder: VH, position: Int) {
            holder.bind(items[position], affiliate, giftAdmin, onToggle)
        }

        override fun getItemCount(): Int = items.size

        class VH(private val binding: ItemFamilyTableEditMemberBinding) :
            RecyclerView.ViewHolder(binding.root) {

            /**
             * The badge is green normally and purple in affiliate mode. Locked rows fade to 30%
             * except for gift admins. Click listeners are reattached on every bind with the
             * current snapshot, and onMemberToggle reads the live row by id.
             */
            fun bind(
                member: EditMemberItem,
                affiliate: Boolean,
                giftAdmin: Boolean,
                onToggle: (EditMemberItem) -> Unit
            ) {
                binding.tvName.text = member.name
                binding.tvSubtitle.text = member.subtitle
                binding.tvBadge.isVisible = !member.badge.isNullOrBlank()
                if (!member.badge.isNullOrBlank()) {
                    binding.tvBadge.text = member.badge
                    binding.tvBadge.setTextColor(if (affiliate) 0xFF753DB4.toInt() else 0xFF1E7A57.toInt())
                }
                binding.root.setBackgroundResource(
                    when {
                        member.selected && affiliate -> R.drawable.bg_family_table_edit_member_selected_affiliate
                        member.selected -> R.drawable.bg_family_table_edit_member_selected
                        else -> R.drawable.bg_family_table_edit_member_normal
                    }
                )
                binding.ivCheck.setImageResource(
                    when {
                        member.selected && affiliate -> R.drawable.ic_family_table_edit_checked_affiliate
                        member.selected -> R.drawable.ic_family_table_edit_checked
                        else -> R.drawable.ic_family_table_edit_unchecked
                    }
                )
                binding.ivAvatar.setImageResource(member.avatarRes)
                binding.root.alpha = if (!member.removable && !giftAdmin) 0.3f else 1f
                binding.root.doOnClick(300) { onToggle(member) }
                binding.ivCheck.doOnClick(300) { onToggle(member) }
            }
        }
    }

    /**
     * Puts a 12dp gap above every row except the first, so the list starts flush.
     */
    private class MemberGapDecoration : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            val position = parent.getChildAdapterPosition(view)
            if (position != RecyclerView.NO_POSITION && position > 0) {
                outRect.top = (12f * view.resources.displayMetrics.density).toInt()
            }
        }
    }

    override fun isKeyboardAdjustEnabled(): Boolean = true

    companion object {
        const val EXTRA_GROUP_ID = "extra_group_id"
        const val EXTRA_TABLE_NAME = "extra_table_name"
        const val EXTRA_PLAN_LABEL = "extra_plan_label"
        const val EXTRA_SEAT_LIMIT = "extra_seat_limit"
        const val EXTRA_REFRESH = "extra_refresh"
        const val EXTRA_MEMBER_ADDED = "extra_member_added"
        const val EXTRA_IS_AFFILIATE = "extra_is_affiliate"
        const val EXTRA_IS_GIFT_ADMIN = "extra_is_gift_admin"
        /**
         * Grapheme limit shared by the input filter, the prefill trimming and isNameValid.
         */
        private const val MAX_NAME_LENGTH = 8

        /**
         * Builds the launch intent read by initData; the mode flags default to false, and a
         * seatLimit below 1 is raised to 1 on arrival.
         */
        fun createIntent(
            context: Context,
            groupId: String,
            tableName: String,
            planLabel: String,
            seatLimit: Int,
            isAffiliate: Boolean = false,
            isGiftAdmin: Boolean = false
        ): Intent {
            return Intent(context, FamilyTableEditActivity::class.java)
                .putExtra(EXTRA_GROUP_ID, groupId)
                .putExtra(EXTRA_TABLE_NAME, tableName)
                .putExtra(EXTRA_PLAN_LABEL, planLabel)
                .putExtra(EXTRA_SEAT_LIMIT, seatLimit)
                .putExtra(EXTRA_IS_AFFILIATE, isAffiliate)
                .putExtra(EXTRA_IS_GIFT_ADMIN, isGiftAdmin)
        }
    }
}
