/*
 * Shows the active family plan's primary tables and its affiliated kinship card, and lets the user
 * add, rename and open them. loadFamilyAndEnsureTable fetches the family through FamilyViewModel
 * and picks the active plan. It then routes to applyKinshipAdminUi, applyPlanToUi or
 * ensureCreateTable, and each of these updates the shared tables list and affiliate card before
 * calling bindContent, which rebuilds every view from that state. The flags familyLoading and
 * creatingTable stop overlapping requests, and tableCreateAttempted limits automatic creation to
 * one try per refresh cycle. skipNextResumeFamilyRefresh lets initData and onNewIntent suppress
 * the onResume reload that follows them, and editTableLauncher patches a table name when the edit
 * screen returns.
 */
package com.zalvavel.tangandiet.ui.main.recipe.family

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.Space
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import com.dylanc.longan.doOnClick
import com.hjq.toast.Toaster
import com.zalvavel.tangandiet.R
import com.zalvavel.tangandiet.base.BaseActivity
import com.zalvavel.tangandiet.databinding.ActivityFamilyManageTableBinding
import com.zalvavel.tangandiet.databinding.ItemFamilyAffiliateCardBinding
import com.zalvavel.tangandiet.databinding.ItemFamilyManageMemberBinding
import com.zalvavel.tangandiet.databinding.ItemFamilyManageTableCardBinding
import com.zalvavel.tangandiet.manager.AppSessionManager
import com.zalvavel.tangandiet.models.family.FamilyGroupView
import com.zalvavel.tangandiet.models.family.FamilyMemberView
import com.zalvavel.tangandiet.models.family.FamilyPlanView
import com.zalvavel.tangandiet.ui.subscribe.SubscribeActivity
import com.zalvavel.tangandiet.utils.NetworkUtils

/**
 * When the loaded plan's role is neither gift admin nor plan admin, the screen finishes itself
 * after the load, so only those two roles stay on it.
 */
class FamilyManageTableActivity :
    BaseActivity<ActivityFamilyManageTableBinding>(ActivityFamilyManageTableBinding::inflate) {

    /**
     * EXTRA_MEMBER_ADDED is public so the intent that reopens this activity can set it; the other
     * two keys are only read from the edit screen's result intent.
     */
    companion object {
        const val EXTRA_MEMBER_ADDED = "extra_member_added"
        /**
         * Compared against the edit screen's result code; -1 is the same value as the platform's
         * Activity.RESULT_OK.
         */
        private const val RESULT_OK = -1
        private const val EXTRA_GROUP_ID = "extra_group_id"
        private const val EXTRA_TABLE_NAME = "extra_table_name"
    }

    private val viewModel: FamilyViewModel by viewModels()
    /**
     * True while a getFamily request from loadFamilyAndEnsureTable is pending, so a second load
     * call returns at once.
     */
    private var familyLoading = false
    /**
     * Shared by createTableThenOpenEditor and ensureCreateTable so only one createFamilyTable
     * request runs at a time; every response branch of both clears it.
     */
    private var creatingTable = false
    /**
     * Set when ensureCreateTable fires so an empty plan does not trigger repeated automatic
     * creation. It is reset by each onResume reload, by a member-added reload, by a successful
     * create that has no group id, and after the editor opens.
     */
    private var tableCreateAttempted = false
    /**
     * Together with planTier, filled from the active plan on each successful load; a null or blank
     * value here makes the add button open the subscribe screen.
     */
    private var activePlanId: String? = null
    private var planTier: Int? = null
    private var planRole: String? = null
    /** 礼尚往来管理员：隐藏我的家庭桌，仅展示礼尚往来组 */
    private var isKinshipAdmin = false
    /**
     * One-shot flag: initData and onNewIntent already start a load, so the next onResume clears
     * this flag and returns without loading again.
     */
    private var skipNextResumeFamilyRefresh = false
    /**
     * Primary table cards rendered by bindTables. applyPlanToUi and ensureCreateTable replace the
     * whole list, applyKinshipAdminUi empties it, and editTableLauncher renames entries in place.
     */
    private val tables = mutableListOf<FamilyManageTable>()
    /**
     * Starts as the pending placeholder from FamilyManageTableMocks, so the card shows its
     * not-activated state until a load replaces it.
     */
    private var affiliate: FamilyAffiliateTable = FamilyManageTableMocks.affiliatePending

    /**
     * Used for both primary tables and the affiliate card. On RESULT_OK it renames the entry in
     * tables whose id matches the returned group id and rebinds; a returned id that is not in
     * tables changes nothing.
     */
    private val editTableLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
    ) { result ->
        if (result.resultCode == RESULT_OK) {
            val data = result.data
            // orEmpty turns a missing result intent or a missing extra into an empty string, so
            // the single isNotBlank check below rejects both cases.
            val groupId = data?.getStringExtra(EXTRA_GROUP_ID).orEmpty()
            val newName = data?.getStringExtra(EXTRA_TABLE_NAME).orEmpty()
            if (groupId.isNotBlank() && newName.isNotBlank()) {
                val index = tables.indexOfFirst { it.id == groupId }
                if (index >= 0) {
                    // copy replaces only the name; members, capacity, kind and planLabel stay as
                    // loaded.
                    tables[index] = tables[index].copy(name = newName)
                    bindContent()
                }
            }
        }
    }

    /**
     * Binds once with the empty initial state so the sections and the add button are set before
     * the network answers. It then handles a member-added intent without a reload of its own,
     * because loadFamilyAndEnsureTable runs right after.
     */
    override fun initData() {
        mBinding.clTitle.tvBarTitle.setText(R.string.family_manage_table_title)
        bindContent()
        skipNextResumeFamilyRefresh = true
        consumePendingMemberIfNeeded(intent, reloadFamily = false)
        loadFamilyAndEnsureTable()
    }

    override fun onResume() {
        super.onResume()
        if (skipNextResumeFamilyRefresh) {
            skipNextResumeFamilyRefresh = false
            return
        }
        // Every later resume re-enables one automatic creation attempt, for example after the user
        // returns from the table editor.
        tableCreateAttempted = false
        loadFamilyAndEnsureTable()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // setIntent keeps getIntent current; consumePendingMemberIfNeeded then removes the extra
        // so the same intent is not handled twice.
        setIntent(intent)
        if (intent.getBooleanExtra(EXTRA_MEMBER_ADDED, false)) {
            // The reload starts here through reloadFamily = true, so the resume that follows is
            // skipped.
            skipNextResumeFamilyRefresh = true
            consumePendingMemberIfNeeded(intent, reloadFamily = true)
        }
    }

    override fun initListener() {
        mBinding.clTitle.ivBack.setOnClickListener { finish() }
        // Decision order: a missing plan id, a missing tier or tier 3 opens the subscribe screen
        // with large_family preferred. Any other tier except 6 creates a table directly. Tier 6
        // allows creation only while fewer than two tables are neither gift nor kinship. Example:
        // tier 6 with two tables of kind primary gives primaryCount 2, so only the limit toast
        // shows.
        mBinding.btnAddTable.doOnClick(1000) {
            val planId = activePlanId
            val tier = planTier
            if (planId.isNullOrBlank() || tier == null || tier == 3) {
                startActivity(
                    Intent(this, SubscribeActivity::class.java).putExtras(
                        bundleOf(),
                    ).apply {
                        putExtra("extra_preferred_edition", "large_family")
                    },
                )
                return@doOnClick
            }
            if (tier != 6) {
                createTableThenOpenEditor()
                return@doOnClick
            }
            // Counts by literal kind strings, while loadFamilyAndEnsureTable filters with
            // FamilyKinshipAdmin.isKinshipGroup; bindContent applies the same two-table count to
            // hide the button.
            val primaryCount = tables.count {
                it.kind != "gift" &&
                    it.kind != "kinship"
            }
            if (primaryCount >= 2) {
                Toaster.showShort(R.string.family_table_switch_primary_limit)
                return@doOnClick
            }
            createTableThenOpenEditor()
        }
    }

    /**
     * Creates a table, then refetches the family to find which group to open in
     * FamilyCreateTableActivity. The loading indicator and creatingTable stay on across both
     * requests and are released in the inner observer, or in the outer one when creation fails.
     */
    private fun createTableThenOpenEditor() {
        if (creatingTable) return
        if (!NetworkUtils.isConnected()) {
            Toaster.showShort(R.string.server_connection_abnormal)
            return
        }
        creatingTable = true
        showLoading()
        viewModel.createFamilyTable().observe(this) { createResp ->
            if (createResp?.isSuccess == true) {
                // Null when the response has no id or a blank one; the lookup below then falls
                // back to the first usable primary group.
                val newGroupId = createResp.data?.groupId?.takeIf { it.isNotBlank() }
                viewModel.getFamily().observe(this) { resp ->
                    hideLoading()
                    creatingTable = false
                    // After a successful create, a failed refetch shows the server message, or the
                    // connection string when that message is blank, and opens no editor.
                    if (resp?.isSuccess != true) {
                        val msg = resp?.message?.takeIf { it.isNotBlank() }
                            ?: getString(R.string.server_connection_abnormal)
                        Toaster.showShort(msg)
                        return@observe
                    }
                    val plan = pickActivePlan(resp.data?.plans.orEmpty())
                    val groups = plan?.groups.orEmpty()
                    // 优先定位新建的桌，否则取第一张有效的主桌
                    val target = groups.find { it.id == newGroupId }
                        ?: groups.find {
                            val kind = it.kind.orEmpty()
                            kind != "gift" &&
                                kind != "kinship" &&
                                !it.id.isNullOrBlank()
                        }
                    // If the refetched plan contains neither the new group nor a primary group,
                    // groupId still falls back to newGroupId and the editor opens with a null
                    // name; the create-failed toast shows only when both ids are missing.
                    val groupId = target?.id?.takeIf { it.isNotBlank() } ?: newGroupId
                    if (groupId.isNullOrBlank()) {
                        Toaster.showShort(R.string.family_table_create_failed)
                        return@observe
                    }
                    startActivity(
                        FamilyCreateTableActivity.createIntent(
                            this,
                            groupId,
                            target?.name,
                        ),
                    )
                    // Cleared so the next resume may try automatic creation again.
                    tableCreateAttempted = false
                }
                // Returning here leaves the code below to handle only null or unsuccessful create
                // responses.
                return@observe
            }
            hideLoading()
            creatingTable = false
            val msg = createResp?.message?.takeIf { it.isNotBlank() }
                ?: getString(R.string.family_table_create_failed)
            Toaster.showShort(msg)
        }
    }

    /**
     * Acts only when the intent carries EXTRA_MEMBER_ADDED as true. Removing the extra first means
     * the session consume and the toast happen once per intent, even if that intent is handled
     * again.
     */
    private fun consumePendingMemberIfNeeded(intentToHandle: Intent?, reloadFamily: Boolean) {
        if (intentToHandle?.getBooleanExtra(EXTRA_MEMBER_ADDED, false) != true) return
        intentToHandle.removeExtra(EXTRA_MEMBER_ADDED)
        FamilyMemberAddSession.consume()
        Toaster.showShort(R.string.family_member_added_toast)
        if (reloadFamily) {
            tableCreateAttempted = false
            loadFamilyAndEnsureTable()
        }
    }

    private fun loadFamilyAndEnsureTable() {
        // Offline or already loading, it returns silently with no toast. A failed response or no
        // active plan returns early as well, leaving the previous state and views unchanged.
        if (!NetworkUtils.isConnected() || familyLoading) return
        familyLoading = true
        showLoading()
        viewModel.getFamily().observe(this) { resp ->
            familyLoading = false
            hideLoading()
            if (resp?.isSuccess != true) return@observe
            val plan = pickActivePlan(resp.data?.plans.orEmpty()) ?: return@observe
            activePlanId = plan.planId
            planTier = plan.tier
            planRole = plan.role
            // Set before routing because bindContent, reached from every branch below, reads this
            // flag to choose which sections to show.
            isKinshipAdmin = FamilyKinshipAdmin.isGiftAdmin(plan.role)
            // Role routing: a gift admin sees only the affiliate group. A plan admin sees the
            // primary tables, or gets one created automatically when every group is a kinship
            // group or there are no groups. Any other role closes the screen.
            when {
                isKinshipAdmin -> applyKinshipAdminUi(plan)
                FamilyKinshipAdmin.isPlanAdmin(plan.role) -> {
                    val primary = plan.groups.orEmpty().filter {
                        !FamilyKinshipAdmin.isKinshipGroup(it.kind)
                    }
                    if (primary.isEmpty()) {
                        ensureCreateTable()
                    } else {
                        applyPlanToUi(plan, primary)
                    }
                }
                else -> finish()
            }
        }
    }

    /** 礼尚往来管理员：隐藏用户自己的小家庭组，仅展示亲戚组 */
    private fun applyKinshipAdminUi(plan: FamilyPlanView) {
        // Sets the role fields and empties tables. In this mode bindContent hides the table list
        // and the add button, so only the affiliate section is shown.
        planTier = plan.tier
        planRole = plan.role
        isKinshipAdmin = true
        tables.clear()
        // Prefers FamilyKinshipAdmin.kinshipGroup, then the first group that isKinshipGroup
        // accepts. The result may be null, and then the displayed members come from the kinship
        // card alone.
        val kinshipGroup = FamilyKinshipAdmin.kinshipGroup(plan)
            ?: plan.groups.orEmpty().firstOrNull { FamilyKinshipAdmin.isKinshipGroup(it.kind) }
        val members = resolveKinshipDisplayMembers(plan, kinshipGroup)
        // The group's seat limit takes precedence over the card's. Either may be null; the value
        // is passed to FamilySeatLimits.resolve with the tier, true and 2.
        val seatLimit = FamilySeatLimits.resolve(
            kinshipGroup?.seatLimit ?: plan.kinshipCard?.seatLimit,
            plan.tier,
            true,
            2,
        )
        // activated is forced true, so a gift admin always gets the member view and the manage
        // button. If neither the group nor the card has an id, pressing manage shows only the
        // connection toast.
        affiliate = FamilyAffiliateTable(
            activated = true,
            members = members,
            seatLimit = seatLimit,
            groupId = kinshipGroup?.id?.takeIf { it.isNotBlank() }
                ?: plan.kinshipCard?.groupId?.takeIf { it.isNotBlank() },
            name = kinshipGroup?.name?.takeIf { it.isNotBlank() }
                ?: plan.kinshipCard?.name?.takeIf { it.isNotBlank() },
        )
        bindContent()
    }

    /**
     * Automatic creation for a plan admin with no primary groups. On success it replaces tables
     * with one locally built entry instead of refetching, and that entry starts with no members.
     */
    private fun ensureCreateTable() {
        // tableCreateAttempted makes this fire at most once until a resume, a member-added reload
        // or a missing-id retry clears it.
        if (creatingTable || tableCreateAttempted) return
        if (!NetworkUtils.isConnected()) {
            Toaster.showShort(R.string.server_connection_abnormal)
            return
        }
        creatingTable = true
        tableCreateAttempted = true
        showLoading()
        viewModel.createFamilyTable().observe(this) { resp ->
            hideLoading()
            creatingTable = false
            if (resp == null) {
                Toaster.showShort(getString(R.string.family_table_create_failed))
                return@observe
            }
            if (!resp.isSuccess) {
                Toaster.showShort(
                    resp.message?.takeIf { it.isNotBlank() }
                        ?: getString(R.string.family_table_create_failed),
                )
                return@observe
            }
            // A success without a group id clears the attempt flag and reloads the family, so the
            // reload decides again whether a table still needs creating.
            val groupId = resp.data?.groupId?.takeIf { it.isNotBlank() } ?: run {
                tableCreateAttempted = false
                loadFamilyAndEnsureTable()
                return@observe
            }
            // Capacity and label come from the previous first table when one exists. Example: with
            // tables empty, as after a load that found no primary group, capacity is 6 and
            // planLabel is the large-family string.
            val capacity = tables.firstOrNull()?.capacity ?: 6
            val planLabel = tables.firstOrNull()?.planLabel
                ?: getString(R.string.subscribe_edition_large_family)
            tables.clear()
            tables.add(
                FamilyManageTable(
                    id = groupId,
                    name = resp.data?.name?.takeIf { it.isNotBlank() }
                        ?: getString(R.string.family_table_default_name),
                    planLabel = planLabel,
                    capacity = capacity,
                    members = emptyList(),
                    false,
                    kind = resp.data?.kind ?: "primary",
                ),
            )
            // Keeps the previous plan id when the response carries none.
            activePlanId = resp.data?.planId ?: activePlanId
            bindContent()
        }
    }

    /**
     * Both load paths delegate here, so they pick the active plan by the same rule in
     * FamilyKinshipAdmin.
     */
    private fun pickActivePlan(plans: List<FamilyPlanView>) =
        FamilyKinshipAdmin.pickActivePlan(plans)

    /**
     * Rebuilds tables from the given primary groups and refreshes the affiliate card. The plan
     * label prefers the server's tierLabel; otherwise tier 3 gets the small-family string and
     * every other tier the large-family one.
     */
    private fun applyPlanToUi(plan: FamilyPlanView, primaryGroups: List<FamilyGroupView>) {
        planTier = plan.tier
        planRole = plan.role
        isKinshipAdmin = FamilyKinshipAdmin.isGiftAdmin(plan.role)
        val tierLabel = plan.tierLabel?.takeIf { it.isNotBlank() }
            ?: if (plan.tier == 3) getString(R.string.subscribe_edition_small_family)
            else getString(R.string.subscribe_edition_large_family)
        tables.clear()
        primaryGroups.forEach { group ->
            val groupId = group.id?.takeIf { it.isNotBlank() } ?: return@forEach
            tables.add(
                FamilyManageTable(
                    id = groupId,
                    name = group.name?.takeIf { it.isNotBlank() }
                        ?: getString(R.string.family_table_default_name),
                    planLabel = tierLabel,
                    capacity = FamilySeatLimits.resolve(group.seatLimit, plan.tier),
                    members = mapMembers(group.members.orEmpty(), group.adminUserId),
                    false,
                    kind = group.kind ?: "primary",
                ),
            )
        }
        // Recomputed on every load, so a plan that is no longer tier 6 falls back to the pending
        // placeholder.
        affiliate = mapKinshipCard(plan)
        bindContent()
    }

    /**
     * Only a tier-6 plan that has a kinship card yields a real affiliate; anything else gets the
     * pending placeholder. The card counts as activated when its trimmed status equals "activated"
     * ignoring case, or when it already has a group id. Example: status null with a group id gives
     * activated true. The seat limit falls back to 2 when it is missing or not positive.
     */
    private fun mapKinshipCard(plan: FamilyPlanView): FamilyAffiliateTable {
        if (plan.tier != 6) return FamilyManageTableMocks.affiliatePending
        val card = plan.kinshipCard ?: return FamilyManageTableMocks.affiliatePending
        val activated = card.status?.trim()?.equals("activated", ignoreCase = true) == true ||
            !card.groupId.isNullOrBlank()
        // Prefers FamilyKinshipAdmin.kinshipGroup, then the group whose id equals the card's group
        // id; the result may be null.
        val kinshipGroup = FamilyKinshipAdmin.kinshipGroup(plan)
            ?: plan.groups.orEmpty().find { it.id == card.groupId }
        val members = resolveKinshipDisplayMembers(plan, kinshipGroup)
        return FamilyAffiliateTable(
            activated = activated,
            members = members,
            seatLimit = card.seatLimit?.takeIf { it > 0 } ?: 2,
            groupId = card.groupId?.takeIf { it.isNotBlank() },
            name = kinshipGroup?.name?.takeIf { it.isNotBlank() }
                ?: card.name?.takeIf { it.isNotBlank() },
        )
    }

    /** 礼尚往来群成员：合并 kinshipCard.members 与 group.members */
    private fun resolveKinshipDisplayMembers(
        plan: FamilyPlanView,
        kinshipGroup: FamilyGroupView?,
    ): List<FamilyManageMember> {
        // Admin id is the group's adminUserId when it is set. Otherwise it is the first card
        // member whose role is admin, ignoring case, or whose badge contains the admin text; with
        // neither, it is null.
        val adminUserId = kinshipGroup?.adminUserId?.takeIf { it.isNotBlank() }
            ?: plan.kinshipCard?.members.orEmpty().firstOrNull {
                it.role.equals("admin", ignoreCase = true) ||
                    it.badge?.contains("管理员") == true
            }?.userId
        // LinkedHashMap keeps first-seen order and removes duplicates by trimmed user id. Card
        // members go in first and win on duplicates, group members only fill ids the card lacks,
        // and members with a blank or missing id are dropped. Example: card [a, b] and group [b,
        // c] give a and b from the card, then c from the group.
        val merged = LinkedHashMap<String, FamilyMemberView>()
        plan.kinshipCard?.members.orEmpty().forEach { m ->
            val key = m.userId?.trim()?.takeIf { it.isNotBlank() } ?: return@forEach
            merged[key] = m
        }
        kinshipGroup?.members.orEmpty().forEach { m ->
            val key = m.userId?.trim()?.takeIf { it.isNotBlank() } ?: return@forEach
            if (!merged.containsKey(key)) merged[key] = m
        }
        return mapMembers(merged.values.toList(), adminUserId)
    }

    /**
     * Converts server members into display items, then orders them self first and admins next.
     * Input order is kept within each group because sortedWith is a stable sort.
     */
    private fun mapMembers(members: List<FamilyMemberView>, adminUserId: String?): List<FamilyManageMember> {
        // A blank cached id counts as none, so then only the relationship fields can mark a member
        // as self.
        val sessionUserId = AppSessionManager.getCachedUserId()?.takeIf { it.isNotBlank() }
        return members
            .mapIndexed { index, member ->
                val memberUserId = member.userId?.trim()
                val relationship = member.relationship?.trim().orEmpty()
                val isSelf = (sessionUserId != null && memberUserId == sessionUserId) ||
                    FamilyMemberRole.isSelf(relationship) ||
                    FamilyMemberRole.isSelf(member.relationshipLabel)
                // A member with no user id is never marked admin, even with an admin role or
                // badge.
                val isAdmin = memberUserId != null && (
                    memberUserId == adminUserId ||
                        member.role.equals("admin", ignoreCase = true) ||
                        member.badge?.contains("管理员") == true
                    )
                // The id falls back to "m-" plus the member's position in the input list; for
                // example, the third member without a user id gets m-2.
                val manage = FamilyManageMember(
                    id = memberUserId ?: "m-$index",
                    name = FamilyMemberRole.displayName(
                        nickname = member.nickname,
                        relationship = relationship,
                        relationshipLabel = member.relationshipLabel,
                        isSelf = isSelf,
                        selfLabel = getString(R.string.record_member_self),
                        fallbackLabel = getString(R.string.family_member_role_other),
                    ),
                    avatarRes = FamilyMemberRole.avatarRes(
                        relationship = relationship,
                        relationshipLabel = member.relationshipLabel,
                        gender = member.gender,
                        nickname = member.nickname,
                    ),
                    isAdmin = isAdmin,
                )
                // The self flag travels with the item only for sorting and is dropped by the final
                // map.
                Pair(manage, isSelf)
            }
            .sortedWith(compareByDescending<Pair<FamilyManageMember, Boolean>> { it.second }
                .thenByDescending { it.first.isAdmin })
            .map { it.first }
    }

    /**
     * One render pass from the current state. In gift-admin mode the tables header and list are
     * hidden, and the affiliate section shows with its hint and no top margin. Otherwise the badge
     * and table cards are rebuilt, and the affiliate section appears only for tier 6, 40dp below.
     * The add button is hidden in gift-admin mode and when tier 6 already has two primary tables.
     */
    private fun bindContent() {
        val inKinshipAdminMode = isKinshipAdmin
        mBinding.layoutMyTablesHeader.isVisible = !inKinshipAdminMode
        mBinding.layoutTableList.isVisible = !inKinshipAdminMode
        val showAffiliateSection = inKinshipAdminMode || planTier == 6
        if (!inKinshipAdminMode) {
            bindPlanBadge()
            bindTables()
        }
        mBinding.layoutAffiliateSection.isVisible = showAffiliateSection
        mBinding.layoutAffiliate.root.isVisible = showAffiliateSection
        mBinding.tvAffiliateSectionHint.isVisible = inKinshipAdminMode
        if (inKinshipAdminMode) {
            (mBinding.layoutAffiliateSection.layoutParams as? ViewGroup.MarginLayoutParams)?.apply {
                topMargin = 0
            }
            mBinding.tvAffiliateSectionHint.setText(R.string.family_manage_gift_admin_hint)
        } else {
            (mBinding.layoutAffiliateSection.layoutParams as? ViewGroup.MarginLayoutParams)?.apply {
                // 40dp converted with screen density and truncated; at density 2.75 this gives
                // 110px.
                topMargin = (40f * resources.displayMetrics.density).toInt()
            }
        }
        if (showAffiliateSection) {
            bindAffiliate(mBinding.layoutAffiliate)
        }
        val primaryTableCount = tables.count {
            it.kind != "gift" &&
                it.kind != "kinship"
        }
        val showAddBtn = !inKinshipAdminMode && !(planTier == 6 && primaryTableCount >= 2)
        mBinding.btnAddTable.isVisible = showAddBtn
    }

    private fun bindPlanBadge() {
        // Tiers 3 and 6 pick different plan badges; any other tier, including null, hides the
        // badge.
        val badgeRes = when (planTier) {
            3 -> R.mipmap.icon_xiaojiatingban
            6 -> R.mipmap.icon_dajiatingban
            else -> null
        }
        mBinding.ivPlanBadge.isVisible = badgeRes != null
        badgeRes?.let { mBinding.ivPlanBadge.setImageResource(it) }
        // The add-table badge shows for tiers 3 and 6, and both use the tier-6 image.
        mBinding.ivAddTableBadge.isVisible = planTier == 3 || planTier == 6
        if (planTier == 3 || planTier == 6) {
            mBinding.ivAddTableBadge.setImageResource(R.mipmap.icon_dajiatingban)
        }
    }

    private fun bindTables() {
        // Cards are cleared and inflated again on every bind, so the old cards and their click
        // listeners leave with the old views.
        mBinding.layoutTableList.removeAllViews()
        val marginPx = (12f * resources.displayMetrics.density).toInt()
        tables.forEachIndexed { index, table ->
            val cardBinding = ItemFamilyManageTableCardBinding.inflate(
                layoutInflater,
                mBinding.layoutTableList,
                false,
            )
            bindTableCard(cardBinding, table)
            if (index > 0) {
                val params = cardBinding.root.layoutParams as ViewGroup.MarginLayoutParams
                params.topMargin = marginPx
                cardBinding.root.layoutParams = params
            }
            mBinding.layoutTableList.addView(cardBinding.root)
        }
    }

    /**
     * Shows the member count with capacity through the members-suffix format string. Gift tables
     * show a toast instead of opening the editor; renames come back through editTableLauncher.
     */
    private fun bindTableCard(card: ItemFamilyManageTableCardBinding, table: FamilyManageTable) {
        card.tvTableName.text = table.name
        card.tvMemberCount.text = table.members.size.toString()
        card.tvMembersSuffix.text = getString(R.string.family_manage_table_members_suffix, table.capacity)
        val canEditName = table.kind != "gift"

        card.btnManage.doOnClick(1000) {
            if (!canEditName) {
                Toaster.showShort(R.string.family_table_rename_gift_blocked)
            } else {
                editTableLauncher.launch(
                    FamilyTableEditActivity.createIntent(
                        this,
                        table.id,
                        table.name,
                        table.planLabel,
                        table.capacity,
                    ),
                )
            }
        }

        // A null nameColorRes keeps the name color defined in the member layout.
        bindMemberGrid(card.layoutMembers, table, nameColorRes = null)
        card.btnGenerate.isVisible = false
    }

    /**
     * Switches the card between its activated view (title, member count, manage button, member
     * grid) and its pending view (description, status tag, activate button) based on
     * affiliate.activated.
     */
    private fun bindAffiliate(card: ItemFamilyAffiliateCardBinding) {
        val activated = affiliate.activated
        card.tvAffiliateDesc.isVisible = !activated
        card.btnActivate.isVisible = !activated
        card.layoutAffiliateMembers.isVisible = activated
        card.tvAffiliateStatus.isVisible = !activated
        card.tvAffiliateMembersPrefix.isVisible = activated
        card.tvAffiliateMemberCount.isVisible = activated
        card.tvAffiliateMembersSuffix.isVisible = activated
        card.btnManage.isVisible = activated

        if (activated) {
            // The title prefers the group or card name, and the same resolved title is passed to
            // the editor as the table name.
            val title = affiliate.name?.takeIf { it.isNotBlank() }
                ?: getString(R.string.family_manage_affiliate_active_title)
            card.tvAffiliateTitle.text = title
            card.tvAffiliateMemberCount.text = affiliate.members.size.toString()
            card.tvAffiliateMembersSuffix.text =
                getString(R.string.family_manage_table_members_suffix, affiliate.seatLimit)
            card.btnManage.isVisible = true
            card.btnManage.doOnClick(1000) {
                // Reads the affiliate field when clicked, so a group id from a later load is used
                // even though title was fixed at bind time.
                val groupId = affiliate.groupId
                if (!groupId.isNullOrBlank()) {
                    editTableLauncher.launch(
                        FamilyTableEditActivity.createIntent(
                            context = this,
                            groupId = groupId,
                            tableName = title,
                            planLabel = getString(R.string.subscribe_edition_large_family),
                            seatLimit = affiliate.seatLimit,
                            isAffiliate = true,
                            isGiftAdmin = isKinshipAdmin,
                        ),
                    )
                } else {
                    Toaster.showShort(R.string.server_connection_abnormal)
                }
            }
            // Gift admins get no pending-join slot.
            bindAffiliateMembers(
                card.layoutAffiliateMembers,
                affiliate,
                showPendingSlot = !isKinshipAdmin,
            )
        } else {
            card.tvAffiliateTitle.setText(R.string.family_manage_affiliate_title)
            card.tvAffiliateDesc.setText(R.string.family_manage_affiliate_desc)
            card.tvAffiliateDesc.setTextColor(0xB3753DB4.toInt())
            card.tvAffiliateStatus.setText(R.string.family_manage_affiliate_pending)
            card.tvAffiliateStatus.setTextColor(0xFF753DB4.toInt())
            card.tvAffiliateStatus.setBackgroundResource(R.drawable.bg_family_affiliate_pending_tag)
            // Activation opens the intro screen for the active plan; without a plan id only the
            // connection toast shows.
            card.btnActivate.doOnClick(1000) {
                val planId = activePlanId
                if (!planId.isNullOrBlank()) {
                    startActivity(FamilyAffiliateIntroActivity.createIntent(this, planId))
                } else {
                    Toaster.showShort(R.string.server_connection_abnormal)
                }
            }
        }
    }

    /**
     * Lays out members four per row. A trailing null adds a pending-join slot, but only when
     * showPendingSlot is set and seats remain. Example: 3 members with seat limit 6 give three
     * members and one slot, a single full row spread evenly; 4 members with limit 4 get no slot.
     */
    private fun bindAffiliateMembers(
        container: LinearLayout,
        table: FamilyAffiliateTable,
        showPendingSlot: Boolean = true,
    ) {
        container.removeAllViews()
        val density = resources.displayMetrics.density
        val memberWidth = (52f * density).toInt()
        val gapXlPx = (34f * density).toInt()
        val gapMdPx = (16f * density).toInt()
        // 未满员时在末尾追加一个待加入占位
        val displayMembers = buildList<FamilyManageMember?> {
            addAll(table.members)
            if (showPendingSlot && table.members.size < table.seatLimit) {
                add(null)
            }
        }
        displayMembers.chunked(4).forEachIndexed { rowIndex, rowMembers ->
            val row = LinearLayout(this).apply {
                orientation = LinearLayout.HORIZONTAL
                layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                ).apply {
                    if (rowIndex > 0) {
                        topMargin = gapMdPx
                    }
                }
            }
            // Checked per row: full rows spread items with weighted spacers, while shorter rows
            // use fixed 34dp gaps. For example, with 5 items the first row is spread and the
            // second holds one item with no spacer.
            val isFullRow = rowMembers.size == 4
            rowMembers.forEachIndexed { index, member ->
                if (index > 0) {
                    row.addView(
                        Space(this).apply {
                            layoutParams = if (isFullRow) {
                                LinearLayout.LayoutParams(0, 0, 1f)
                            } else {
                                LinearLayout.LayoutParams(gapXlPx, 0)
                            }
                        },
                    )
                }
                if (member != null) {
                    row.addView(
                        inflateMember(member, nameColor = 0xFF753DB4.toInt()),
                        memberWidth,
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                    )
                } else {
                    row.addView(
                        inflateAffiliatePendingSlot(),
                        memberWidth,
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                    )
                }
            }
            container.addView(row)
        }
    }

    /**
     * Reuses the member item layout with the ring, add icon and admin badge hidden, so the slot
     * has the same size as a member cell.
     */
    private fun inflateAffiliatePendingSlot(): View {
        val binding = ItemFamilyManageMemberBinding.inflate(layoutInflater)
        binding.ivAvatar.setImageResource(R.drawable.bg_family_affiliate_pending_slot)
        binding.ivAddIcon.isVisible = false
        binding.viewAvatarRing.isVisible = false
        binding.tvAdminBadge.isVisible = false
        binding.tvName.setText(R.string.family_manage_affiliate_pending_join)
        binding.tvName.setTextColor(0x59753DB4)
        return binding.root
    }

    /**
     * Uses the same four-per-row spacing as bindAffiliateMembers but adds no pending slot, so an
     * empty member list leaves the container empty. nameColorRes is a color resource id resolved
     * through ContextCompat, while inflateMember takes a color int.
     */
    private fun bindMemberGrid(
        container: LinearLayout,
        table: FamilyManageTable,
        nameColorRes: Int?,
    ) {
        container.removeAllViews()
        val density = resources.displayMetrics.density
        val memberWidth = (52f * density).toInt()
        val gapMdPx = (16f * density).toInt()
        val gapXlPx = (34f * density).toInt()
        val rows = table.members.chunked(4)
        rows.forEachIndexed { rowIndex, members ->
            val row = LinearLayout(this).apply {
                orientation = LinearLayout.HORIZONTAL
                layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                ).apply {
                    if (rowIndex > 0) {
                        topMargin = gapMdPx
                    }
                }
            }
            val isFullRow = members.size == 4
            members.forEachIndexed { index, member ->
                if (index > 0) {
                    row.addView(
                        Space(this).apply {
                            layoutParams = if (isFullRow) {
                                LinearLayout.LayoutParams(0, 0, 1f)
                            } else {
                                LinearLayout.LayoutParams(gapXlPx, 0)
                            }
                        },
                    )
                }
                val memberView = inflateMember(
                    member,
                    nameColor = nameColorRes?.let { ContextCompat.getColor(this, it) },
                )
                row.addView(
                    memberView,
                    memberWidth,
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                )
            }
            container.addView(row)
        }
    }

    /**
     * Inflated without a parent, so the caller's addView width and height set its size. A null
     * nameColor leaves the layout's own text color.
     */
    private fun inflateMember(member: FamilyManageMember, nameColor: Int? = null): View {
        val binding = ItemFamilyManageMemberBinding.inflate(layoutInflater)
        binding.ivAvatar.setImageResource(member.avatarRes)
        binding.ivAddIcon.isVisible = false
        binding.viewAvatarRing.isVisible = true
        binding.tvAdminBadge.isVisible = member.isAdmin
        binding.tvName.text = member.name
        if (nameColor != null) {
            binding.tvName.setTextColor(nameColor)
        }
        return binding.root
    }
}
