/*
 * Runs the screen that creates a family diet table and then starts recipe generation for it.
 * initData sets up the views and calls loadCandidates, which reads the family plan through
 * FamilyViewModel, picks one group and builds the CreateMemberItem list shown by MemberAdapter.
 * Toggles and name edits change the shared members list and the name field, and every change
 * re-runs the counter, add-button and save-button updates. On save, submitCreateAndGenerate
 * compares the selection with the group's seated users and renames, removes and invites in that
 * order on the IO dispatcher. Only if all of those succeed does it open RecipeGeneratingActivity
 * and finish.
 */
package com.zalvavel.tangandiet.ui.main.recipe.family

import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.activity.viewModels
import androidx.annotation.DrawableRes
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
import com.zalvavel.tangandiet.models.family.FamilyInviteRequest
import com.zalvavel.tangandiet.models.family.FamilyMemberView
import com.zalvavel.tangandiet.models.family.FamilyPlanView
import com.zalvavel.tangandiet.ui.inspection.RecipeGeneratingActivity
import com.zalvavel.tangandiet.ui.main.mine.NicknameInputHelper
import com.zalvavel.tangandiet.ui.main.recipe.dialog.FamilyAddMethodDialog
import com.zalvavel.tangandiet.utils.NetworkUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 首次创建家庭饮食记录表：
 * 名称 8 字、成员可编辑（本人必选，成员数至多为方案上限）、无「撤销本次」、主按钮创建并生成饮食方案。
 */
class FamilyCreateTableActivity : BaseActivity<ActivityFamilyTableEditBinding>(
    ActivityFamilyTableEditBinding::inflate
) {

    companion object {
        /**
         * The same key also carries the group id to FamilyAddPhoneActivity and
         * FamilyMemberProfileActivity in onAddMember.
         */
        const val EXTRA_GROUP_ID = "extra_group_id"
        const val EXTRA_TABLE_NAME = "extra_table_name"
        /**
         * Used by the input length filter, the prefill truncation and isNameValid.
         */
        private const val MAX_NAME_LENGTH = 8

        /**
         * A null tableName is stored as an empty string, so initData always reads a non-null
         * extra.
         */
        fun createIntent(context: Context, groupId: String, tableName: String? = null): Intent =
            Intent(context, FamilyCreateTableActivity::class.java)
                .putExtra(EXTRA_GROUP_ID, groupId)
                .putExtra(EXTRA_TABLE_NAME, tableName ?: "")
    }

    private val viewModel: FamilyViewModel by viewModels()
    private val repository = FamilyRepository()
    private val adapter = MemberAdapter(::onMemberToggle)
    /**
     * Starts from the intent extra and may be replaced by the id of the group that loadCandidates
     * resolves.
     */
    private var groupId: String = ""
    /**
     * The name as first shown. On submit, a rename is sent only when the trimmed input differs
     * from it.
     */
    private var originalName: String = ""
    /**
     * Caps how many members can be selected at once. 3 is only a fallback until the plan data
     * resolves a value.
     */
    private var seatLimit = 3
    /**
     * Caps the total number of candidates before the add-member button is hidden. This differs
     * from seatLimit, which counts only the selected members.
     */
    private var planMemberLimit = 3
    private val members = mutableListOf<CreateMemberItem>()
    /**
     * The trimmed user ids already seated in the group on the server. submitCreateAndGenerate uses
     * them as the baseline for deciding removals and invites.
     */
    private var seatedUserIds: Set<String> = emptySet()
    /**
     * True while a submit is running. It disables the save button and stops onResume from
     * reloading.
     */
    private var submitting = false
    private var loadingCandidates = false
    /**
     * Set after the first successful load. From then on, refreshes keep the name the user typed.
     */
    private var initialLoadDone = false

    override fun isKeyboardAdjustEnabled() = true

    override fun initData() {
        groupId = intent.getStringExtra(EXTRA_GROUP_ID).orEmpty()
        val passedName = intent.getStringExtra(EXTRA_TABLE_NAME).orEmpty()
        originalName = NicknameInputHelper.takeGraphemes(passedName, MAX_NAME_LENGTH)

        mBinding.clTitle.tvBarTitle.setText(R.string.family_table_create_title)
        mBinding.btnRevoke.visibility = View.GONE
        mBinding.btnSave.setText(R.string.family_table_create_and_generate)
        mBinding.btnSave.setBackgroundResource(R.drawable.bg_family_table_edit_save)
        (mBinding.btnSave.layoutParams as? LinearLayout.LayoutParams)?.let { lp ->
            lp.marginStart = 0
            lp.weight = 1f
        }

        mBinding.etTableName.filters = arrayOf(
            NicknameInputHelper.invalidCharFilter(),
            NicknameInputHelper.lengthFilter(MAX_NAME_LENGTH)
        )
        mBinding.etTableName.hint = getString(R.string.family_table_create_name_hint)
        mBinding.etTableName.setText(originalName)
        if (originalName.isNotEmpty()) {
            // Puts the cursor after the prefilled name as the filters left it.
            mBinding.etTableName.setSelection(mBinding.etTableName.length())
        }
        updateNameCounter()

        mBinding.rvMembers.layoutManager = LinearLayoutManager(this)
        mBinding.rvMembers.adapter = adapter
        mBinding.rvMembers.itemAnimator = null
        // Guards against stacking a second gap decoration if this setup runs again on the same
        // RecyclerView.
        if (mBinding.rvMembers.itemDecorationCount == 0) {
            mBinding.rvMembers.addItemDecoration(MemberGapDecoration())
        }

        bindPlanMembersHint()
        updateAddMemberEnabled()
        updateSaveEnabled()

        loadCandidates()
    }

    override fun initListener() {
        mBinding.clTitle.ivBack.setOnClickListener { finish() }
        mBinding.etTableName.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
            override fun afterTextChanged(s: Editable?) {
                updateNameCounter()
                updateSaveEnabled()
            }
        })
        mBinding.btnAddMember.doOnClick(1000) { onAddMember() }
        mBinding.btnSave.doOnClick(1000) { submitCreateAndGenerate() }
    }

    override fun onResume() {
        super.onResume()
        // Refreshes after returning from the add-member screens so new members appear. Skipping it
        // before the first load avoids a duplicate request alongside initData's call.
        if (initialLoadDone && !submitting) {
            // A background refresh shows no spinner and, because showLoadingUi is false, no error
            // toasts.
            loadCandidates(showLoadingUi = false)
        }
    }

    private fun loadCandidates(showLoadingUi: Boolean = true) {
        // Skips the call while a request is still in flight, so rapid resumes do not overlap.
        if (loadingCandidates) return
        if (!NetworkUtils.isConnected()) {
            if (showLoadingUi) Toaster.showShort(R.string.server_connection_abnormal)
            return
        }
        loadingCandidates = true
        if (showLoadingUi) showLoading()
        viewModel.getFamily().observe(this) { response ->
            if (isFinishing) return@observe
            loadingCandidates = false
            if (showLoadingUi) hideLoading()
            if (response?.isSuccess == true) {
                val plans = response.data?.plans.orEmpty()
                val plan = pickActivePlan(plans)
                // Prefers the group whose id matches groupId. Otherwise it takes the first group
                // whose kind is neither "gift" nor "kinship" and that has a non-blank id. For
                // example, groups [gift g1, family g2] with groupId "x" resolve to g2.
                val group = plan?.groups.orEmpty().let { groups ->
                    groups.firstOrNull { it.id == groupId }
                        ?: groups.firstOrNull { group ->
                            val kind = group.kind.orEmpty()
                            kind != "gift" && kind != "kinship" && !group.id.isNullOrBlank()
                        }
                }
                // The current seatLimit is passed as the fallback, so a missing value keeps
                // whatever the previous load resolved.
                seatLimit = FamilySeatLimits.resolve(
                    groupSeatLimit = group?.seatLimit,
                    planTier = plan?.tier,
                    fallback = seatLimit
                )
                planMemberLimit = FamilySeatLimits.planMemberLimit(plan?.tier, planMemberLimit)
                if (group != null) {
                    groupId = group.id?.takeIf { it.isNotBlank() } ?: groupId
                    // The server name replaces the field only on the first load, so later resume
                    // refreshes never overwrite what the user typed.
                    if (!initialLoadDone) {
                        val name = group.name?.takeIf { it.isNotBlank() }.orEmpty()
                        originalName = NicknameInputHelper.takeGraphemes(name, MAX_NAME_LENGTH)
                        mBinding.etTableName.setText(originalName)
                        if (originalName.isNotEmpty()) {
                            mBinding.etTableName.setSelection(mBinding.etTableName.length())
                        }
                        updateNameCounter()
                    }
                }
                seatedUserIds = group?.members.orEmpty()
                    .mapNotNull { it.userId?.trim()?.takeIf(String::isNotBlank) }
                    .toSet()
                // 刷新候选时保留用户对可移除成员的勾选
                val previousSelection = members.associate { it.userId to it.selected }
                members.clear()
                members.addAll(
                    mapCandidates(plan, seatedUserIds).map { item ->
                        val oldSelected = previousSelection[item.userId]
                        // Only removable members keep their old choice, so self rows always come
                        // back selected. For example, a seated member the user deselected stays
                        // deselected after a refresh, while a new member takes its default from
                        // seatedIds.
                        if (oldSelected != null && item.removable) item.copy(selected = oldSelected) else item
                    }
                )
                // The adapter gets a copy, so later edits to members do not change the adapter's
                // items until the next submit.
                adapter.submit(members.toList())
                initialLoadDone = true
                bindPlanMembersHint()
                updateAddMemberEnabled()
                updateSaveEnabled()
            } else if (showLoadingUi) {
                Toaster.showShort(
                    response?.message?.takeIf(String::isNotBlank)
                        ?: getString(R.string.server_connection_abnormal)
                )
            }
        }
    }

    /**
     * Builds one item per distinct trimmed user id and marks self rows as selected and not
     * removable. It guarantees at least one self row and puts self rows first.
     */
    private fun mapCandidates(plan: FamilyPlanView?, seatedIds: Set<String>): List<CreateMemberItem> {
        val currentUserId = AppSessionManager.getCachedUserId()?.takeIf { it.isNotBlank() }
        val seen = LinkedHashSet<String>()
        val items = mutableListOf<CreateMemberItem>()
        // Uses the plan's own member list. Only when that list is empty does it fall back to the
        // members of all of the plan's groups, in group order.
        val rawMembers = plan?.members.orEmpty().ifEmpty {
            plan?.groups.orEmpty().flatMap { it.members.orEmpty() }
        }
        rawMembers.forEach { member ->
            val userId = member.userId?.trim().orEmpty()
            // Skips blank ids. LinkedHashSet.add returns false for a repeat, so the first
            // occurrence of a user id wins.
            if (userId.isBlank() || !seen.add(userId)) return@forEach
            val relationship = member.relationship?.trim().orEmpty()
            // A member counts as self if its relationship is "self" (any case) or "本人", or if its
            // id equals the cached session user id.
            val isSelf = relationship.equals("self", ignoreCase = true) ||
                relationship == "本人" ||
                (!currentUserId.isNullOrBlank() && userId == currentUserId)
            val displayName = FamilyMemberRole.displayName(
                nickname = member.nickname,
                relationship = relationship,
                relationshipLabel = member.relationshipLabel,
                isSelf = isSelf,
                selfLabel = getString(R.string.record_member_self),
                fallbackLabel = getString(R.string.family_member_role_other)
            )
            items += CreateMemberItem(
                userId = userId,
                name = displayName,
                subtitle = member.profileText?.takeIf { it.isNotBlank() } ?: buildSubtitleFallback(member),
                badge = if (isSelf) getString(R.string.family_table_edit_admin_badge) else null,
                avatarRes = FamilyMemberRole.avatarRes(
                    relationship = relationship,
                    relationshipLabel = member.relationshipLabel,
                    gender = member.gender
                ),
                selected = isSelf || seatedIds.contains(userId),
                removable = !isSelf,
                isSelf = isSelf,
                metabolicRisk = member.metabolicRisk
            )
        }
        // Adds a placeholder self row when no candidate matched. It uses the session user id, or
        // the literal "self" when there is none, and submit filters that id out.
        if (items.none { it.isSelf }) {
            items.add(
                0,
                CreateMemberItem(
                    userId = currentUserId ?: "self",
                    name = getString(R.string.record_member_self),
                    subtitle = getString(R.string.archive_member_subtitle_empty),
                    badge = getString(R.string.family_table_edit_admin_badge),
                    avatarRes = FamilyMemberRole.OTHER.avatarRes,
                    selected = true,
                    removable = false,
                    isSelf = true,
                    metabolicRisk = null
                )
            )
        }
        // sortedByDescending is stable, so self rows move to the front and every other member
        // keeps its server order.
        return items.sortedByDescending { it.isSelf }
    }

    /**
     * Joins the parts that exist with "｜". Age 45, BMI text "24.1" and no risk text give
     * "45岁｜24.1". An age outside 1..120 is dropped, and with no parts at all the empty-subtitle
     * string is used.
     */
    private fun buildSubtitleFallback(member: FamilyMemberView): String {
        val parts = listOfNotNull(
            member.age?.takeIf { it in 1..120 }?.let { "${it}岁" },
            member.bmiText?.takeIf { it.isNotBlank() },
            member.metabolicRiskText?.takeIf { it.isNotBlank() }
        )
        return if (parts.isEmpty()) {
            getString(R.string.archive_member_subtitle_empty)
        } else {
            parts.joinToString("｜")
        }
    }

    private fun pickActivePlan(plans: List<FamilyPlanView>): FamilyPlanView? =
        FamilyKinshipAdmin.pickActivePlan(plans)

    private fun onMemberToggle(item: CreateMemberItem) {
        // Self rows cannot be toggled. Tapping one explains that self is required.
        if (!item.removable) {
            Toaster.showShort(R.string.family_table_edit_need_self)
            return
        }
        // Looks up the row by userId in the activity's list, because the adapter's item may be an
        // older copy.
        val index = members.indexOfFirst { it.userId == item.userId }
        if (index < 0) return
        val current = members[index]
        val nextSelected = !current.selected
        // Only selecting is capped. For example, with seatLimit 3 and three rows already selected,
        // a fourth selection is refused, while deselecting is always allowed.
        if (nextSelected) {
            val selectedCount = members.count { it.selected }
            if (selectedCount >= seatLimit) {
                Toaster.showShort(getString(R.string.family_member_table_full))
                return
            }
        }
        members[index] = current.copy(selected = nextSelected)
        adapter.submit(members.toList())
        bindPlanMembersHint()
        updateAddMemberEnabled()
        updateSaveEnabled()
    }

    private fun bindPlanMembersHint() {
        val selectedCount = members.count { it.selected }
        mBinding.tvMemberCount.text = selectedCount.toString()
        // The suffix string is formatted with seatLimit, giving "selected count" next to the seat
        // cap.
        mBinding.tvMembersSuffix.text = getString(R.string.family_manage_table_members_suffix, seatLimit)
    }

    private fun updateNameCounter() {
        val name = mBinding.etTableName.text?.toString().orEmpty()
        mBinding.tvNameCounter.text = getString(
            R.string.family_table_rename_counter,
            NicknameInputHelper.graphemeCount(name)
        )
    }

    private fun updateAddMemberEnabled() {
        // Compares the total number of candidates, not the selected ones. With planMemberLimit 3
        // and three candidates the button is hidden.
        val canAdd = members.size < planMemberLimit
        mBinding.btnAddMember.visibility = if (canAdd) View.VISIBLE else View.GONE
        mBinding.btnAddMember.isEnabled = canAdd
    }

    private fun updateSaveEnabled() {
        val name = mBinding.etTableName.text?.trim()?.toString().orEmpty()
        val nameReady = isNameValid(name)
        val selfSelected = members.any { it.isSelf && it.selected }
        // Save needs no submit in progress, a valid trimmed name, a selected self row and a known
        // group id.
        val ready = !submitting && nameReady && selfSelected && groupId.isNotBlank()
        mBinding.btnSave.isEnabled = ready
        mBinding.btnSave.alpha = if (ready) 1f else 0.4f
    }

    private fun isNameValid(name: String): Boolean {
        // Callers pass the trimmed text, so a name of only spaces fails here.
        if (name.isEmpty()) return false
        if (NicknameInputHelper.containsInvalidChar(name)) return false
        val length = NicknameInputHelper.graphemeCount(name)
        // The length is counted with graphemeCount, so the 1..8 range is measured in graphemes and
        // not in UTF-16 chars.
        return length in 1..MAX_NAME_LENGTH
    }

    private fun onAddMember() {
        // Uses the same total-candidate limit as updateAddMemberEnabled, in case the hidden button
        // was clicked before a refresh.
        if (members.size >= planMemberLimit) {
            Toaster.showShort(R.string.family_member_plan_full)
            return
        }
        if (groupId.isBlank()) return
        // Both options open screens keyed by groupId. onResume reloads the candidates when the
        // user comes back.
        val dialog = FamilyAddMethodDialog(this).apply {
            onPhoneAdd = {
                startActivity(
                    Intent(this@FamilyCreateTableActivity, FamilyAddPhoneActivity::class.java)
                        .putExtra(EXTRA_GROUP_ID, groupId)
                )
            }
            onManualAdd = {
                startActivity(
                    Intent(this@FamilyCreateTableActivity, FamilyMemberProfileActivity::class.java)
                        .putExtra(EXTRA_GROUP_ID, groupId)
                )
            }
        }
        // The value passed to shadowBgColor is the ARGB colour of the dimmed backdrop behind the
        // dialog. Drag-to-dismiss is turned off.
        XPopup.Builder(this)
            .shadowBgColor(0xB3000000.toInt())
            .enableDrag(false)
            .asCustom(dialog)
            .show()
    }

    /**
     * The checks run in order: name, self selected, group id, metabolic risk for every selected
     * member, then network. Each failure shows its own toast and stops.
     */
    private fun submitCreateAndGenerate() {
        if (submitting) return
        val name = mBinding.etTableName.text?.trim()?.toString().orEmpty()
        if (!isNameValid(name)) {
            Toaster.showShort(R.string.family_table_edit_name_invalid)
            return
        }
        val selectedMembers = members.filter { it.selected }
        if (!selectedMembers.any { it.isSelf }) {
            Toaster.showShort(R.string.family_table_edit_need_self)
            return
        }
        if (groupId.isBlank()) {
            Toaster.showShort(R.string.family_table_create_failed)
            return
        }
        if (!FamilyMetabolicGate.allHaveMetabolicRiskByFlag(selectedMembers.map { it.metabolicRisk })) {
            Toaster.showShort(R.string.family_recipe_need_metabolism)
            return
        }
        if (!NetworkUtils.isConnected()) {
            Toaster.showShort(R.string.server_connection_abnormal)
            return
        }

        // Setting submitting before the coroutine starts disables save and blocks onResume reloads
        // until the result comes back.
        submitting = true
        updateSaveEnabled()
        showLoading()

        // Excludes ids starting with "tmp-" and the "self" placeholder, so only server user ids go
        // into the membership diff.
        val desiredIds = selectedMembers
            .map { it.userId.trim() }
            .filter { it.isNotBlank() && !it.startsWith("tmp-") && it != "self" }
            .toSet()
        val removableKnown = members
            .filter { it.removable }
            .map { it.userId.trim() }
            .filter { it.isNotBlank() && !it.startsWith("tmp-") && it != "self" }
            .toSet()
        // For example, seated {A, B} with selected {self, A, C} gives remove [B] and invite [C].
        // Both lists are limited to removable candidates, so the self user is never removed or
        // invited, and a seated user missing from the candidate list is left alone.
        val removeIds = (seatedUserIds - desiredIds)
            .filter { it in removableKnown }
            .distinct()
        val invitePendingIds = (desiredIds - seatedUserIds)
            .filter { it in removableKnown }
            .distinct()
        // null when unchanged, which makes renameSyncMembersAndFinish skip the rename call.
        val renameTo = name.takeIf { it != originalName }

        lifecycleScope.launch {
            val ok = withContext(Dispatchers.IO) {
                renameSyncMembersAndFinish(groupId, renameTo, removeIds, invitePendingIds)
            }
            // Skips the UI update if the activity is finishing by the time the network work
            // returns.
            if (isFinishing) return@launch
            hideLoading()
            submitting = false
            updateSaveEnabled()
            if (ok) {
                startActivity(RecipeGeneratingActivity.createFamilyIntent(this@FamilyCreateTableActivity, groupId))
                finish()
            } else {
                Toaster.showShort(R.string.family_table_create_failed)
            }
        }
    }

    /**
     * Runs rename, then removals in one request, then one invite request per id, and stops at the
     * first null or failed response. Steps that already succeeded stay applied. Any exception
     * becomes false, and the returns inside forEach leave this whole function because forEach is
     * inline.
     */
    private suspend fun renameSyncMembersAndFinish(
        groupId: String,
        renameTo: String?,
        removeIds: List<String>,
        inviteIds: List<String>
    ): Boolean { return try {
        if (!renameTo.isNullOrBlank()) {
            val response = repository.renameFamilyGroup(groupId, renameTo)
            if (response == null || !response.isSuccess) return false
        }
        if (removeIds.isNotEmpty()) {
            val response = repository.removeFamilyMembers(groupId, removeIds)
            if (response == null || !response.isSuccess) return false
        }
        inviteIds.forEach { userId ->
            val response = repository.inviteFamilyMember(groupId, FamilyInviteRequest(userId))
            if (response == null || !response.isSuccess) return false
        }
        true
    } catch (e: Exception) {
        false
    } }

    /**
     * An immutable row snapshot. Toggling replaces the row with a copy instead of changing it in
     * place.
     */
    private data class CreateMemberItem(
        val userId: String,
        val name: String,
        val subtitle: String,
        val badge: String?,
        @DrawableRes val avatarRes: Int,
        val selected: Boolean,
        val removable: Boolean,
        val isSelf: Boolean,
        val metabolicRisk: String?
    )

    private class MemberAdapter(
        private val onToggle: (CreateMemberItem) -> Unit
    ) : RecyclerView.Adapter<MemberAdapter.VH>() {

        private val items = mutableListOf<CreateMemberItem>()

        /**
         * Replaces the whole list and redraws every row. No item diffing is done.
         */
        fun submit(list: List<CreateMemberItem>) {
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
            holder.bind(items[position], onToggle)
        }

        override fun getItemCount(): Int = items.size

        class VH(private val binding: ItemFamilyTableEditMemberBinding) :
            RecyclerView.ViewHolder(binding.root) {

            /**
             * Views are recycled, so each visual state is set on both branches. The badge view is
             * hidden when the badge is null or blank.
             */
            fun bind(item: CreateMemberItem, onToggle: (CreateMemberItem) -> Unit) {
                binding.tvName.text = item.name
                binding.tvSubtitle.text = item.subtitle
                binding.tvBadge.visibility = if (item.badge.isNullOrBlank()) View.GONE else View.VISIBLE
                if (!item.badge.isNullOrBlank()) {
                    binding.tvBadge.text = item.badge
                }
                binding.root.setBackgroundResource(
                    if (item.selected) R.drawable.bg_family_table_edit_member_selected
                    else R.drawable.bg_family_table_edit_member_normal
                )
                binding.ivCheck.setImageResource(
                    if (item.selected) R.drawable.ic_family_table_edit_checked
                    else R.drawable.ic_family_table_edit_unchecked
                )
                binding.ivAvatar.setImageResource(item.avatarRes)
                // Non-removable rows, which are the self rows, are drawn at 0.3 alpha but still
                // respond to taps, which show a toast.
                binding.root.alpha = if (!item.removable) 0.3f else 1f
                // Each bind replaces the click listeners, and the callback receives the item bound
                // at that time, which onMemberToggle resolves again by userId.
                binding.root.doOnClick(300) { onToggle(item) }
                binding.ivCheck.doOnClick(300) { onToggle(item) }
            }
        }
    }

    private class MemberGapDecoration : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            // Adds a 12 dp top gap to every row except the first. Views with no adapter position
            // get no offset.
            val pos = parent.getChildAdapterPosition(view)
            if (pos == RecyclerView.NO_POSITION || pos <= 0) return
            val density = view.resources.displayMetrics.density
            outRect.top = (12f * density).toInt()
        }
    }

}
