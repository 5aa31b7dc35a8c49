package com.zalvavel.tangandiet.ui.subscribe

import androidx.lifecycle.lifecycleScope
import com.hjq.toast.Toaster
import com.zalvavel.tangandiet.R
import com.zalvavel.tangandiet.base.BaseActivity
import com.zalvavel.tangandiet.databinding.ActivitySubscribeBinding
import com.zalvavel.tangandiet.manager.AppSessionManager
import com.zalvavel.tangandiet.manager.CountdownTimesCacheManager
import com.zalvavel.tangandiet.models.family.FamilyListData
import com.zalvavel.tangandiet.models.family.FamilyPlanView
import com.zalvavel.tangandiet.models.me.CountdownTimesData
import com.zalvavel.tangandiet.models.membership.MembershipPageData
import com.zalvavel.tangandiet.ui.subscribe.dialog.LargeToSmallMemberUi
import com.zalvavel.tangandiet.utils.NetworkUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SubscribeActivity : BaseActivity<ActivitySubscribeBinding>() {

    private var largeToSmallPlan: FamilyPlanView? = null
    private var largeToSmallRoster: List<LargeToSmallMemberUi> = emptyList()
    private var largeToSmallRosterLoading = false
    private var memberLargeToSmallBlocked = false
    private var memberLargeToSmallGateResolved = false
    private var membershipPage: MembershipPageData? = null

    private val largeToSmallGatePending = mutableListOf<(
        FamilyPlanView?,
        List<LargeToSmallMemberUi>,
        CountdownTimesData?,
    ) -> Unit>()

    /** 当前选中的版本 */
    private var selectedEdition: SubscribeEdition? = null

    private fun hasDisplayableActiveSubscription(): Boolean {
        val page = membershipPage ?: return false
        // Counts as displayable when paid and active, or when a current entry carries a non-blank
        // expiry.
        if (page.isActivePaid()) return true
        val cur = page.current ?: return false
        return !cur.expiresAt.isNullOrBlank()
    }

    private fun isFamilyMemberAccount(): Boolean {
        val page = membershipPage ?: return false
        // Any one of role, state, member or sponsor is enough to mark the account as a family
        // member.
        return page.role.equals("member", ignoreCase = true) ||
                page.state.equals("S4", ignoreCase = true) ||
                page.member != null ||
                page.sponsor != null
    }

    /**
     * The block flag matters only while the small-family edition is selected.
     */
    private fun isLargeToSmallMemberRenewBlocked(): Boolean =
        memberLargeToSmallBlocked && selectedEdition == SubscribeEdition.SMALL_FAMILY

    /**
     * 成员大升小闸门：大群、人数>3 且家庭订阅已过期或不存在时不可购买。
     */
    private fun evaluateMemberLargeToSmallGate(
        showToastOnBlock: Boolean,
        onResolved: ((Boolean) -> Unit)? = null,
    ) {
        // Only the small-family edition can be blocked. Any other edition resolves at once as not
        // blocked.
        if (selectedEdition != SubscribeEdition.SMALL_FAMILY) {
            memberLargeToSmallBlocked = false
            memberLargeToSmallGateResolved = true
            updateCheckoutCta()
            onResolved?.invoke(false)
            return
        }
        // Reuses the cached plan and roster only after an earlier resolution that left data
        // behind. The countdown is re-read from the cache rather than fetched.
        if (memberLargeToSmallGateResolved && (largeToSmallPlan != null || largeToSmallRoster.isNotEmpty())) {
            applyMemberLargeToSmallGateResult(
                largeToSmallPlan,
                largeToSmallRoster,
                CountdownTimesCacheManager.load(),
                showToastOnBlock,
                onResolved,
            )
            return
        }
        loadLargeToSmallGateData(showLoadingUi = false) { plan, roster, countdown ->
            applyMemberLargeToSmallGateResult(plan, roster, countdown, showToastOnBlock, onResolved)
        }
    }

    private fun applyMemberLargeToSmallGateResult(
        plan: FamilyPlanView?,
        roster: List<LargeToSmallMemberUi>,
        countdown: CountdownTimesData?,
        showToastOnBlock: Boolean,
        onResolved: ((Boolean) -> Unit)?,
    ) {
        val blocked = shouldBlockMemberLargeToSmallByFamilyPlan(plan, roster, countdown)
        memberLargeToSmallBlocked = blocked
        memberLargeToSmallGateResolved = true
        if (blocked && showToastOnBlock) {
            Toaster.showShort(R.string.subscribe_large_to_small_member_toast)
        }
        updateCheckoutCta()
        onResolved?.invoke(blocked)
    }

    /** 仅选择小家庭版且非群成员账号时，在点击购买前提示 */
    private fun shouldPromptOwnerLargeToSmallOnPay(): Boolean {
        if (selectedEdition != SubscribeEdition.SMALL_FAMILY) return false
        return !isFamilyMemberAccount()
    }

    /** 已过期、大群且人数>3 */
    private fun matchesLargeToSmallOverLimitGate(
        plan: FamilyPlanView?,
        roster: List<LargeToSmallMemberUi>,
        expired: Boolean,
    ): Boolean {
        if (!expired) return false
        val family = plan ?: return false
        if (!isLargeFamilyPlan(family)) return false
        // Over the limit means four or more members in the roster.
        return roster.size > 3
    }

    /** 方案或会员信息中 tier 为 6 / family6 即视为大群 */
    private fun isLargeFamilyPlan(plan: FamilyPlanView): Boolean {
        // Any single tier-6 signal is enough, whether it comes from the plan, sponsor, member or
        // current tier.
        if (plan.tier == 6) return true
        val page = membershipPage ?: return false
        if (page.sponsor?.tier == 6) return true
        if (page.member?.familyTier == 6) return true
        if (page.current?.tier.equals("family6", ignoreCase = true)) return true
        return false
    }

    /** 群长/管理员（或角色为空）：大群超员且为过期成员时展示锁屏 */
    private fun shouldShowLargeToSmallLockByFamilyPlan(
        plan: FamilyPlanView?,
        roster: List<LargeToSmallMemberUi>,
        countdown: CountdownTimesData?,
    ): Boolean {
        val family = plan ?: return false
        val role = family.role?.trim().orEmpty()
        // An empty or missing role is treated like owner/admin, so the lock sheet can still show.
        if (!role.equals("owner", ignoreCase = true) &&
            !role.equals("admin", ignoreCase = true) &&
            role.isNotEmpty()
        ) {
            return false
        }
        return matchesLargeToSmallOverLimitGate(
            family,
            roster,
            countdown?.isExpiredFormerMember() == true,
        )
    }

    /** 是否按群成员处理；群长/管理员除外 */
    private fun isLargeToSmallMemberRole(plan: FamilyPlanView?): Boolean {
        val role = plan?.role?.trim().orEmpty()
        if (role.equals("owner", ignoreCase = true) || role.equals("admin", ignoreCase = true)) {
            return false
        }
        if (role.equals("member", ignoreCase = true)) return true
        // If the plan role is neither owner/admin nor member, this falls back to the account-level
        // membership signals.
        return isFamilyMemberAccount()
    }

    /** 非群长/管理员是否在成员大升小时拦截购买 */
    private fun shouldBlockMemberLargeToSmallByFamilyPlan(
        plan: FamilyPlanView?,
        roster: List<LargeToSmallMemberUi>,
        countdown: CountdownTimesData?,
    ): Boolean {
        if (plan == null || !isLargeToSmallMemberRole(plan)) return false
        // Without countdown data, a member is never blocked.
        val cd = countdown ?: return false
        return matchesLargeToSmallOverLimitGate(
            plan,
            roster,
            cd.isFamilySubscriptionExpiredOrAbsent(),
        )
    }

    /** 需展示锁屏时展示大升小锁屏；否则直接 [onAllowed] */
    private fun promptOwnerLargeToSmallIfNeeded(
        blockPay: Boolean,
        onAllowed: (() -> Unit)? = null,
    ) {
        // Clearing these forces a fresh load. Until it finishes, the gate cannot reuse stale
        // roster data.
        largeToSmallRoster = emptyList()
        largeToSmallPlan = null
        loadLargeToSmallGateData(showLoadingUi = true) { plan, roster, countdown ->
            if (!shouldShowLargeToSmallLockByFamilyPlan(plan, roster, countdown)) {
                onAllowed?.invoke()
                return@loadLargeToSmallGateData
            }
            // The toast shows only when paying is blocked; the lock sheet shows either way.
            if (blockPay) {
                Toaster.showShort(R.string.subscribe_large_to_small_owner_toast)
            }
            showLargeToSmallLockSheet(roster)
        }
    }

    private fun loadLargeToSmallGateData(
        showLoadingUi: Boolean = true,
        onReady: (FamilyPlanView?, List<LargeToSmallMemberUi>, CountdownTimesData?) -> Unit,
    ) {
        if (!NetworkUtils.isConnected()) {
            Toaster.showShort(R.string.server_connection_abnormal)
            return
        }
        // Concurrent loads share one request: each caller's callback is queued, and only the first
        // caller starts the fetch. If there is no connection, the callback is never queued or
        // called.
        largeToSmallGatePending.add(onReady)
        if (largeToSmallRosterLoading) return
        largeToSmallRosterLoading = true
        if (showLoadingUi) showLoading()
        lifecycleScope.launch {
            val (familyResp, mdResp) = withContext(Dispatchers.IO) {
                loadLargeToSmallGateResponses()
            }
            largeToSmallRosterLoading = false
            if (showLoadingUi) hideLoading()
            // The queue is copied and cleared before the callbacks run. A callback that starts a
            // new load then queues into an empty list and begins a fresh fetch.
            val pending = largeToSmallGatePending.toList()
            largeToSmallGatePending.clear()
            // If the family request fails, the queued callbacks are dropped without being called,
            // and the cached plan and roster keep their previous values.
            if (familyResp == null || !familyResp.isSuccess) {
                val msg = familyResp?.message?.takeIf { it.isNotBlank() }
                    ?: getString(R.string.server_connection_failed)
                Toaster.showShort(msg)
                return@launch
            }
            // The countdown comes from the network only when that response succeeded. Otherwise
            // the last cached value is used, which may be null.
            val countdown = resolveCountdownForLargeToSmall(mdResp?.takeIf { it.isSuccess }?.data)
            val plan = pickLargeToSmallPlan(familyResp.data)
            largeToSmallPlan = plan
            largeToSmallRoster = mapLargeToSmallMembers(plan)
            pending.forEach { it(plan, largeToSmallRoster, countdown) }
        }
    }

    /** 网络数据可用时写入缓存，否则读取缓存 */
    private fun resolveCountdownForLargeToSmall(
        networkData: CountdownTimesData?,
    ): CountdownTimesData? {
        if (networkData != null) {
            CountdownTimesCacheManager.save(networkData)
            return networkData
        }
        return CountdownTimesCacheManager.load()
    }

    private fun pickLargeToSmallPlan(data: FamilyListData?): FamilyPlanView? {
        val plans = data?.plans ?: emptyList()
        // Priority is the tier-6 plan, then the first plan with members, then the first plan. An
        // empty list gives null.
        return plans.firstOrNull { it.tier == 6 }
            ?: plans.firstOrNull { it.members.orEmpty().isNotEmpty() }
            ?: plans.firstOrNull()
    }

    private fun mapLargeToSmallMembers(plan: FamilyPlanView?): List<LargeToSmallMemberUi> {
        if (plan == null) return emptyList()
        val me = AppSessionManager.cachedUserId?.takeIf { it.isNotBlank() }
        val owner = plan.ownerUserId?.trim()?.takeIf { it.isNotBlank() }
        val selfLabel = getString(R.string.record_member_self)

        // Non-empty plan members take precedence; the group fallback runs only when none of them
        // map.
        plan.members.orEmpty()
            .mapNotNull { mapLargeToSmallMember(it, me, owner, selfLabel) }
            .takeIf { it.isNotEmpty() }
            ?.let { return it }

        // 方案成员为空时，从各分组成员中按 userId 去重收集
        val seen = mutableSetOf<String>()
        // Each trimmed userId is taken once, and its first group occurrence wins. Members without
        // a userId are skipped.
        return plan.groups.orEmpty().flatMap { group ->
            group.members.orEmpty().mapNotNull { member ->
                val uid = member.userId?.trim().takeIf { !it.isNullOrBlank() } ?: return@mapNotNull null
                if (!seen.add(uid)) return@mapNotNull null
                mapLargeToSmallMember(member, me, owner, selfLabel)
            }
        }
    }

}
