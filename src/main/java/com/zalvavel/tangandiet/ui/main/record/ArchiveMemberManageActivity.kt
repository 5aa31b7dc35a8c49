/*
 * Shows the current user's family members as a vertical list and routes taps to editing or adding
 * members. On each resume it fetches the family and picks the active plan and its first group that
 * is neither gift nor kinship. It builds rows from the plan's members with the self row first,
 * then fetches missing profiles concurrently and resubmits the list. When the fetch fails or the
 * plan has no members, one self row built from the user's own profile is shown instead. The expiry
 * flag only ever moves from false to true in this activity, and it gates both adding members and
 * editing other members' records.
 */
package com.zalvavel.tangandiet.ui.main.record

import android.content.Intent
import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.dylanc.longan.doOnClick
import com.hjq.toast.Toaster
import com.lxj.xpopup.XPopup
import com.zalvavel.tangandiet.R
import com.zalvavel.tangandiet.base.BaseActivity
import com.zalvavel.tangandiet.databinding.ActivityArchiveMemberManageBinding
import com.zalvavel.tangandiet.databinding.ItemArchiveMemberManageBinding
import com.zalvavel.tangandiet.manager.AppSessionManager
import com.zalvavel.tangandiet.manager.CountdownTimesCacheManager
import com.zalvavel.tangandiet.manager.UmengAnalyticsContext
import com.zalvavel.tangandiet.models.family.FamilyMemberView
import com.zalvavel.tangandiet.models.family.FamilyPlanView
import com.zalvavel.tangandiet.models.me.CountdownTimesData
import com.zalvavel.tangandiet.models.profile.UserProfile
import com.zalvavel.tangandiet.ui.main.mine.ProfileRepository
import com.zalvavel.tangandiet.ui.main.mine.ProfileViewModel
import com.zalvavel.tangandiet.ui.main.recipe.dialog.FamilyAddMethodDialog
import com.zalvavel.tangandiet.ui.main.recipe.family.FamilyAddPhoneActivity
import com.zalvavel.tangandiet.ui.main.recipe.family.FamilyKinshipAdmin
import com.zalvavel.tangandiet.ui.main.recipe.family.FamilyMemberProfileActivity
import com.zalvavel.tangandiet.ui.main.recipe.family.FamilyMemberRole
import com.zalvavel.tangandiet.ui.main.recipe.family.FamilySeatLimits
import com.zalvavel.tangandiet.ui.main.recipe.family.FamilyViewModel
import com.zalvavel.tangandiet.ui.subscribe.SubscribeActivity
import com.zalvavel.tangandiet.utils.NetworkUtils
import java.time.LocalDate
import java.time.OffsetDateTime
import java.time.ZoneId
import java.util.Calendar
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 档案页「家庭成员档案」—— 成员管理。
 * 竖向列表：每行头像 + 描述 + 可编辑；底部固定「添加家庭成员」。
 */
class ArchiveMemberManageActivity :
    BaseActivity<ActivityArchiveMemberManageBinding>(ActivityArchiveMemberManageBinding::inflate) {

    /**
     * One list row. userId is trimmed and non-blank for rows built from the family response, but
     * it is empty for the self fallback row when no user id is cached. avatarRes is the local
     * image used whenever avatarUrl is null or fails to load. subtitle holds either the member's
     * profile text, an age-and-BMI line or the empty-subtitle string.
     */
    data class MemberItem(
        val userId: String,
        val label: String,
        val relationship: String?,
        val avatarRes: Int,
        val avatarUrl: String?,
        val subtitle: String,
        val isSelf: Boolean
    )

    private val familyViewModel: FamilyViewModel by viewModels()
    private val profileViewModel: ProfileViewModel by viewModels()
    private val profileRepository: ProfileRepository = ProfileRepository()
    /**
     * Group that new members are added to. It stays null until a family load finds a qualifying
     * group, and the self fallback resets it to null, so adding then goes through the
     * find-or-create path.
     */
    private var groupId: String? = null
    /**
     * Read only by buildMemberItemsFromFamily, to recognise the self row when no user id is
     * cached.
     */
    private var adminUserId: String? = null
    /**
     * Stops loadMembers from starting overlapping family requests; it is cleared as soon as any
     * response arrives, including a failure.
     */
    private var familyLoading: Boolean = false
    /**
     * Tier of the last active plan. The add button uses it to pick the limit message, and renewal
     * uses it to pick the preferred edition.
     */
    private var planTier: Int? = null
    /**
     * Mirrors the last bindAddMemberButton call. The button itself stays clickable, so this flag
     * decides between showing a limit toast and starting the add flow.
     */
    private var canAddMember: Boolean = true
    /**
     * Once true it stays true for the activity's lifetime, because resolveFamilyExpired returns
     * true early whenever this is already set.
     */
    private var isFamilyExpired: Boolean = false
    private var countdownObserved: Boolean = false
    /**
     * Current profile-loading coroutine. It is cancelled before a newer list is submitted, so a
     * late result from an older load cannot overwrite newer rows.
     */
    private var profilesJob: Job? = null

    private val adapter = MemberAdapter { item -> onEditMember(item) }

    /**
     * Expiry is resolved first from the intent extra and cached countdown data, so the add button
     * behaves correctly before any network result. The button starts with its enabled look until
     * the family load reports seat limits.
     */
    override fun initData() {
        isFamilyExpired = resolveFamilyExpired(plan = null)
        mBinding.clTitle.tvBarTitle.setText(R.string.archive_member_manage_title)
        mBinding.rvMembers.layoutManager = LinearLayoutManager(this)
        mBinding.rvMembers.adapter = adapter
        mBinding.rvMembers.addItemDecoration(MemberGapDecoration())
        bindAddMemberButton(enabled = true)
        observeCountdownForExpired()
    }

    override fun initListener() {
        mBinding.clTitle.ivBack.setOnClickListener { finish() }
        // Taps are throttled to one per second, and the checks run in order: expiry sends the user
        // to renew, a full plan shows a toast, otherwise the add flow starts. Example: with
        // planTier 3 and no seats left the upgrade string is shown, while any other tier shows the
        // at-limit string.
        mBinding.btnAddMember.doOnClick(1000) {
            if (isFamilyExpired) {
                openSubscribeForRenew()
                return@doOnClick
            }
            if (!canAddMember) {
                val limit = planTier
                Toaster.showShort(
                    if (limit == 3) {
                        R.string.archive_member_upgrade_large_family
                    } else {
                        R.string.archive_member_at_limit
                    }
                )
                return@doOnClick
            }
            onAddMember()
        }
    }

    /**
     * Reloads on every resume, so members added or edited in the screens launched from here appear
     * when the user comes back.
     */
    override fun onResume() {
        super.onResume()
        loadMembers()
    }

    /**
     * Fetches fresh countdown data, which can only promote the screen to expired. A response that
     * says not expired leaves an earlier expired state in place.
     */
    private fun observeCountdownForExpired() {
        if (countdownObserved) return
        countdownObserved = true
        profileViewModel.fetchCountdownTimes().observe(this) { response ->
            if (isFinishing) return@observe
            if (isFamilyExpired) return@observe
            if (resolveFamilyExpiredFromCountdown(response?.data)) {
                isFamilyExpired = true
            }
        }
    }

    /**
     * When offline it only shows a toast and keeps the current list; it does not fall back to the
     * self row.
     */
    private fun loadMembers() {
        if (!NetworkUtils.isConnected()) {
            Toaster.showShort(R.string.server_connection_abnormal)
            return
        }
        if (familyLoading) return
        familyLoading = true
        showLoading()
        // Re-evaluated before the request, so cached countdown changes since the last visit apply
        // even if the request then fails.
        isFamilyExpired = resolveFamilyExpired(plan = null)
        familyViewModel.getFamily().observe(this) { response ->
            familyLoading = false
            if (isFinishing) return@observe
            if (response == null || !response.isSuccess) {
                hideLoading()
                bindSelfFallback()
                return@observe
            }
            // A group qualifies when its kind is neither gift nor kinship and its id is not blank;
            // a null kind counts as a normal group. openFamilyEditionOrCreateTable uses the same
            // rule.
            val plan = FamilyKinshipAdmin.pickActivePlan(response.data?.plans.orEmpty())
            val group = plan?.groups.orEmpty()
                .firstOrNull {
                    val kind = it.kind ?: ""
                    kind != "gift" && kind != "kinship" && !it.id.isNullOrBlank()
                }
            groupId = group?.id
            // Takes the first non-blank value among the plan owner, the group admin and the cached
            // user id.
            adminUserId = plan?.ownerUserId?.takeIf { it.isNotBlank() }
                ?: group?.adminUserId?.takeIf { it.isNotBlank() }
                ?: AppSessionManager.getCachedUserId().takeIf { it.isNotBlank() }
            planTier = plan?.tier
            isFamilyExpired = resolveFamilyExpired(plan)
            val apiMembers = plan?.members.orEmpty()
            // Seat availability uses the raw member count, which includes members with a blank
            // user id that are later dropped from the rows.
            updateAddMemberAvailability(
                currentCount = apiMembers.size,
                tier = plan?.tier
            )
            // No active plan, or an active plan without members, is shown as the self fallback
            // rather than as an empty list.
            if (apiMembers.isEmpty()) {
                hideLoading()
                bindSelfFallback()
                return@observe
            }
            launchLoadProfiles(apiMembers)
        }
    }

    /** 套餐到期日（按上海时区的日期）已过则视为到期；无法解析时不算到期。 */
    private fun isFamilyPlanPastExpiry(plan: FamilyPlanView?): Boolean {
        // Compares calendar dates in that zone, so a plan whose expiry instant falls on day D
        // counts as expired only from D plus one.
        val expiresAt = plan?.expiresAt?.trim()?.takeIf { it.isNotEmpty() } ?: return false
        // A string without an offset fails to parse and counts as not expired.
        return runCatching {
            val zone = ZoneId.of("Asia/Shanghai")
            val expiryDate = OffsetDateTime.parse(expiresAt).atZoneSameInstant(zone).toLocalDate()
            LocalDate.now(zone).isAfter(expiryDate)
        }.getOrDefault(false)
    }

    /**
     * Any one source that marks expiry wins. They are checked in order: the launching intent, the
     * current state, the plan's own date, then cached countdown data.
     */
    private fun resolveFamilyExpired(plan: FamilyPlanView?): Boolean {
        if (intent.getBooleanExtra(EXTRA_FAMILY_EXPIRED, false)) return true
        if (isFamilyExpired) return true
        if (isFamilyPlanPastExpiry(plan)) return true
        return resolveFamilyExpiredFromCountdown(CountdownTimesCacheManager.load())
    }

    private fun resolveFamilyExpiredFromCountdown(countdown: CountdownTimesData?): Boolean {
        // A null argument falls back to the cache, and with no data at all the result is not
        // expired. Example: familySubscriptionExpiresDays of -1 means expired, while 0 or null
        // does not.
        val data = countdown ?: CountdownTimesCacheManager.load() ?: return false
        if (data.isExpiredFormerMember) return true
        val days = data.familySubscriptionExpiresDays
        return days != null && days < 0
    }

    /**
     * The base rows are shown at once and replaced when enrichment finishes. Enrichment runs only
     * if some member with a user id lacks profile text.
     */
    private fun launchLoadProfiles(apiMembers: List<FamilyMemberView>) {
        val baseItems = buildMemberItemsFromFamily(apiMembers)
        profilesJob?.cancel()
        hideLoading()
        submitMembers(baseItems)

        val needFill = apiMembers.any { !it.userId.isNullOrBlank() && it.profileText.isNullOrBlank() }
        if (!needFill) return
        // Runs in lifecycleScope, so the job is cancelled when the activity is destroyed.
        profilesJob = lifecycleScope.launch {
            val enriched = withContext(Dispatchers.IO) {
                enrichMemberSubtitles(baseItems, apiMembers)
            }
            if (isFinishing) return@launch
            submitMembers(enriched)
        }
    }

    /**
     * 为缺少档案描述的成员拉取用户资料，并发请求。
     *
     * @return 补全副标题后的成员列表
     */
    private suspend fun enrichMemberSubtitles(
        baseItems: List<MemberItem>,
        apiMembers: List<FamilyMemberView>
    ): List<MemberItem> = coroutineScope {
        // There is one async per row, so profiles load concurrently, and awaitAll returns them in
        // the original order, which keeps the self-first sort.
        baseItems.map { item ->
            async {
                // Matches on the trimmed id, because row ids were trimmed when built. If two
                // members share an id, the first one wins.
                val member = apiMembers.firstOrNull { it.userId?.trim() == item.userId }
                // Rows that already have profile text, or that cannot be matched to a member, pass
                // through unchanged.
                if (item.userId.isBlank() || member == null || member.profileText?.isNotBlank() == true) {
                    item
                } else {
                    val profile = withContext(Dispatchers.IO) {
                        profileRepository.getProfile(item.userId)?.data
                    }
                    val subtitle = formatSubtitle(profile)
                    // The name and avatar prefer the fetched profile, then the family member
                    // record, then the row's current value.
                    val nickname = profile?.nickname?.trim()?.takeIf { it.isNotBlank() }
                        ?: member.nickname?.trim()?.takeIf { it.isNotBlank() }
                        ?: item.label
                    item.copy(
                        label = nickname,
                        avatarUrl = profile?.avatarUrl?.trim()?.takeIf { it.isNotBlank() }
                            ?: member.avatarUrl?.trim()?.takeIf { it.isNotBlank() }
                            ?: item.avatarUrl,
                        subtitle = subtitle
                    )
                }
            }
        }.awaitAll()
    }

    private fun buildMemberItemsFromFamily(apiMembers: List<FamilyMemberView>): List<MemberItem> {
        val cachedUserId = AppSessionManager.getCachedUserId().takeIf { it.isNotBlank() }
        val adminUserId = adminUserId
        val cachedGender = AppSessionManager.getCachedProfileGender().trim().takeIf { it.isNotBlank() }
        // Members with a blank user id are dropped.
        val rows = apiMembers.mapNotNull { member ->
            val userId = member.userId?.trim().orEmpty()
            if (userId.isBlank()) return@mapNotNull null
            val rel = member.relationship?.trim().orEmpty()
            // A row counts as self when either relationship field says so, or when its id equals
            // the cached user id. Only if no id is cached does a match with the admin id count
            // instead. More than one row can be marked self.
            val isSelf = FamilyMemberRole.isSelf(rel) ||
                FamilyMemberRole.isSelf(member.relationshipLabel) ||
                (cachedUserId != null && userId == cachedUserId) ||
                (adminUserId != null && cachedUserId == null && userId == adminUserId)
            // A self row without a gender falls back to the cached profile gender when choosing
            // its avatar.
            val gender = member.gender?.trim()?.takeIf { it.isNotBlank() }
                ?: if (isSelf) cachedGender else null
            val label = FamilyMemberRole.displayName(
                member.nickname,
                rel,
                member.relationshipLabel,
                isSelf,
                getString(R.string.record_member_self),
                getString(R.string.family_member_role_other)
            )
            MemberItem(
                userId = userId,
                label = label,
                relationship = rel.ifBlank { null },
                avatarRes = FamilyMemberRole.avatarRes(
                    if (isSelf) "self" else rel,
                    member.relationshipLabel,
                    gender,
                    member.nickname
                ),
                avatarUrl = member.avatarUrl?.trim()?.takeIf { it.isNotBlank() },
                subtitle = member.profileText?.takeIf { it.isNotBlank() }
                    ?: getString(R.string.archive_member_subtitle_empty),
                isSelf = isSelf
            )
        }.sortedByDescending { it.isSelf }
        // The sort is stable, so self rows move to the top and the other rows keep the response
        // order.
        return rows
    }

    private fun submitMembers(items: List<MemberItem>) {
        boundItems = items
        adapter.submit(items)
    }

    private var boundItems: List<MemberItem> = emptyList()

    /**
     * Clears the group id, restores the add button's enabled look and shows one self row built
     * from the user's own profile. The row appears only after the profile request returns.
     */
    private fun bindSelfFallback() {
        val selfUserId = AppSessionManager.getCachedUserId().takeIf { it.isNotBlank() }
        adminUserId = selfUserId
        groupId = null
        bindAddMemberButton(enabled = true)
        profilesJob?.cancel()
        profilesJob = lifecycleScope.launch {
            val profile = withContext(Dispatchers.IO) { profileRepository.getProfile()?.data }
            if (isFinishing) return@launch
            val gender = profile?.gender ?: AppSessionManager.getCachedProfileGender().trim().takeIf { it.isNotBlank() }
            submitMembers(
                listOf(
                    MemberItem(
                        userId = selfUserId.orEmpty(),
                        label = getString(R.string.record_member_self),
                        relationship = null,
                        avatarRes = FamilyMemberRole.avatarRes("self", null, gender),
                        avatarUrl = profile?.avatarUrl?.trim()?.takeIf { it.isNotBlank() },
                        subtitle = formatSubtitle(profile),
                        isSelf = true
                    )
                )
            )
        }
    }

    /**
     * Needs both age and BMI level, and shows the empty-subtitle string if either is missing.
     * Example: age 35 with 170 cm and 75 kg gives a BMI of about 25.95, so the overweight string
     * is formatted together with 35.
     */
    private fun formatSubtitle(profile: UserProfile?): String {
        if (profile == null) return getString(R.string.archive_member_subtitle_empty)
        val age = resolveAge(profile.birthday)
        val bmi = resolveBmiLevel(profile.heightCm, profile.currentWeightKg)
        if (age == null || bmi == null) {
            return getString(R.string.archive_member_subtitle_empty)
        }
        return getString(R.string.archive_member_subtitle, age, bmi)
    }

    /**
     * Age is the difference in calendar years, whether or not the birthday has passed yet this
     * year. Only 1 to 120 is accepted, so a birth year equal to the current year gives 0 and
     * returns null.
     */
    private fun resolveAge(birthday: String?): Int? {
        val year = extractBirthYear(birthday) ?: return null
        val currentYear = Calendar.getInstance().get(Calendar.YEAR)
        val age = currentYear - year
        return age.takeIf { it in 1..120 }
    }

    /**
     * Tries three formats in order: a bare year, an ISO date-time with offset, then the first ten
     * characters as an ISO date. Each result must fall within 1900..2100.
     */
    private fun extractBirthYear(birthday: String?): Int? {
        val raw = birthday?.trim().orEmpty()
        if (raw.isBlank()) return null
        raw.toIntOrNull()?.takeIf { it in 1900..2100 }?.let { return it }
        runCatching {
            OffsetDateTime.parse(raw).year
        }.getOrNull()?.takeIf { it in 1900..2100 }?.let { return it }
        runCatching {
            LocalDate.parse(raw.take(10)).year
        }.getOrNull()?.takeIf { it in 1900..2100 }?.let { return it }
        return null
    }

    /**
     * The thresholds are 18.5, 24 and 28, each lower bound inclusive. Example: 160 cm and 80 kg
     * give 80 / 2.56 = 31.25, which maps to obese.
     */
    private fun resolveBmiLevel(heightCm: Float?, weightKg: Float?): String? {
        if (heightCm == null || weightKg == null || heightCm <= 0f || weightKg <= 0f) {
            return null
        }
        val heightM = heightCm / 100f
        val bmi = weightKg / (heightM * heightM)
        return when {
            bmi >= 28f -> R.string.questionnaire_bmi_level_obese
            bmi >= 24f -> R.string.questionnaire_bmi_level_overweight
            bmi >= 18.5f -> R.string.questionnaire_bmi_level_normal
            else -> R.string.questionnaire_bmi_level_underweight
        }.let { getString(it) }
    }

    /**
     * A blank id occurs only for the self fallback row when no user id is cached, and then no edit
     * screen opens.
     */
    private fun onEditMember(item: MemberItem) {
        if (item.userId.isBlank()) {
            Toaster.showShort(R.string.server_connection_abnormal)
            return
        }
        // 已到期时仅对家庭成员（非本人）锁定编辑，本人档案不受影响。
        val locked = isFamilyExpired && !item.isSelf
        startActivity(
            Intent(this, ArchiveMemberEditActivity::class.java)
                .putExtra("extra_group_id", groupId)
                .putExtra("extra_user_id", item.userId)
                .putExtra("extra_is_self", item.isSelf)
                .putExtra("extra_relationship", item.relationship)
                .putExtra("extra_avatar_res", item.avatarRes)
                .putExtra("extra_avatar_url", item.avatarUrl)
                .putExtra("extra_edit_locked", locked)
        )
    }

    /**
     * A limit of zero or less means no cap. Example: a limit of 3 with 3 members disables adding,
     * while 2 members keep it allowed.
     */
    private fun updateAddMemberAvailability(currentCount: Int, tier: Int?) {
        val maxSeats = FamilySeatLimits.planMemberLimit(tier, 0)
        val nextCanAdd = maxSeats <= 0 || currentCount < maxSeats
        bindAddMemberButton(enabled = nextCanAdd)
    }

    /**
     * Only the background shows availability. The view stays enabled and clickable, so taps on a
     * full plan still reach the click handler and show the limit message.
     */
    private fun bindAddMemberButton(enabled: Boolean) {
        canAddMember = enabled
        mBinding.btnAddMember.isEnabled = true
        mBinding.btnAddMember.isClickable = true
        mBinding.btnAddMember.setBackgroundResource(
            if (enabled) {
                R.drawable.bg_archive_member_add_btn
            } else {
                R.drawable.bg_archive_member_add_btn_disabled
            }
        )
    }

    /**
     * Repeats the expiry and seat checks from the click handler. With a group id the add-method
     * dialog opens directly; without one, a group is found or created first.
     */
    private fun onAddMember() {
        if (isFamilyExpired) {
            openSubscribeForRenew()
            return
        }
        if (!canAddMember) return
        val gid = groupId
        if (!gid.isNullOrBlank()) {
            showAddMethodDialog(gid)
            return
        }
        openFamilyEditionOrCreateTable()
    }

    /** 选择添加方式：手机号添加 / 手动添加。 */
    private fun showAddMethodDialog(gid: String?) {
        // Both choices pass the group id and a flag telling the next screen that it was opened
        // from this list.
        val dialog = FamilyAddMethodDialog(this).apply {
            onPhoneAdd = {
                startActivity(
                    Intent(this@ArchiveMemberManageActivity, FamilyAddPhoneActivity::class.java)
                        .putExtra("extra_group_id", gid)
                        .putExtra("extra_return_to_archive_manage", true)
                )
            }
            onManualAdd = {
                startActivity(
                    Intent(this@ArchiveMemberManageActivity, FamilyMemberProfileActivity::class.java)
                        .putExtra("extra_group_id", gid)
                        .putExtra("extra_return_to_archive_manage", true)
                )
            }
        }
        XPopup.Builder(this)
            .asCustom(dialog)
            .show()
    }

    private fun openSubscribeForRenew() {
        UmengAnalyticsContext.setSubscribeEntrance("档案页")
        // Tier 6 asks for the large family edition, and any other tier, including null, asks for
        // the small one.
        val edition = if (planTier == 6) {
            "large_family"
        } else {
            "small_family"
        }
        startActivity(Intent(this, SubscribeActivity::class.java).apply {
            putExtra("extra_entry_source", "档案页")
            putExtra("extra_preferred_edition", edition)
        })
    }

    /**
     * 无团队编号时：有家庭版权益就建团队（有则跳过）；无权益就先选订阅。
     */
    private fun openFamilyEditionOrCreateTable() {
        // creatingTable blocks repeat taps while the lookup or creation runs. Each callback exit
        // clears it and hides loading, except when the activity is finishing.
        if (creatingTable) return
        if (!NetworkUtils.isConnected()) {
            Toaster.showShort(R.string.server_connection_abnormal)
            return
        }
        creatingTable = true
        showLoading()
        familyViewModel.getFamily().observe(this) { response ->
            if (isFinishing) return@observe
            if (response == null || !response.isSuccess) {
                hideLoading()
                creatingTable = false
                Toaster.showShort(response?.message?.takeIf { it.isNotBlank() } ?: getString(R.string.server_connection_abnormal))
                return@observe
            }
            val plan = FamilyKinshipAdmin.pickActivePlan(response.data?.plans.orEmpty())
            // 1) 既有户主订阅权益
            if (plan != null && !plan.planId.isNullOrBlank()) {
                // Reuses a qualifying group if the active plan already has one, so no second group
                // is created.
                val existingGid = plan.groups
                    ?.firstOrNull {
                        val kind = it.kind ?: ""
                        kind != "gift" && kind != "kinship" && !it.id.isNullOrBlank()
                    }
                    ?.id
                if (!existingGid.isNullOrBlank()) {
                    hideLoading()
                    creatingTable = false
                    groupId = existingGid
                    showAddMethodDialog(existingGid)
                    return@observe
                }
                // 2) 有权益无团队 → 自动创建后再选添加方式
                familyViewModel.createFamilyTable().observe(this) { createResp ->
                    if (isFinishing) return@observe
                    hideLoading()
                    creatingTable = false
                    if (createResp == null || !createResp.isSuccess) {
                        val msg = createResp?.message?.takeIf { it.isNotBlank() }
                            ?: getString(R.string.family_table_create_failed)
                        Toaster.showShort(msg)
                        return@observe
                    }
                    // If creation succeeds but returns no id, groupId is cleared and no dialog
                    // opens.
                    val gid = createResp.data?.groupId?.takeIf { it.isNotBlank() }
                    groupId = gid
                    if (!gid.isNullOrBlank()) {
                        showAddMethodDialog(gid)
                    }
                }
                return@observe
            }
            // 3) 无权益 → 先选订阅
            hideLoading()
            // Without an active plan id the user goes to subscribe, with the small family edition
            // preselected.
            creatingTable = false
            startActivity(Intent(this, SubscribeActivity::class.java).apply {
                putExtra("extra_preferred_edition", "small_family")
            })
        }
    }

    /**
     * True from the start of openFamilyEditionOrCreateTable until its lookup or table creation
     * returns.
     */
    private var creatingTable: Boolean = false

    private class MemberAdapter(
        private val onEdit: (MemberItem) -> Unit
    ) : RecyclerView.Adapter<MemberAdapter.VH>() {

        private val items = mutableListOf<MemberItem>()

        /**
         * Replaces the whole list and redraws every row.
         */
        fun submit(list: List<MemberItem>) {
            items.clear()
            items.addAll(list)
            notifyDataSetChanged()
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
            val binding = ItemArchiveMemberManageBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
            return VH(binding)
        }

        override fun onBindViewHolder(holder: VH, position: Int) {
            holder.bind(items[position], onEdit)
        }

        override fun getItemCount(): Int = items.size

        class VH(
            private val binding: ItemArchiveMemberManageBinding
        ) : RecyclerView.ViewHolder(binding.root) {

            fun bind(item: MemberItem, onEdit: (MemberItem) -> Unit) {
                binding.tvName.text = item.label
                binding.tvSubtitle.text = item.subtitle
                binding.ivAvatar.clipToOutline = true
                val avatarUrl = item.avatarUrl?.trim()?.takeIf { it.isNotBlank() }
                val avatarKey = avatarUrl ?: "res:${item.avatarRes}"
                // The tag holds the URL, or the resource id when there is no URL. Loading is
                // skipped when the view already shows that key, so resubmitting a list with
                // unchanged avatars does not restart image loads.
                if (binding.ivAvatar.getTag(R.id.iv_avatar) != avatarKey) {
                    binding.ivAvatar.setTag(R.id.iv_avatar, avatarKey)
                    // 先显示本地头像作为占位
                    binding.ivAvatar.setImageResource(item.avatarRes)
                    Glide.with(binding.ivAvatar)
                        .load(avatarUrl ?: item.avatarRes)
                        .placeholder(item.avatarRes)
                        .error(item.avatarRes)
                        .dontAnimate()
                        .circleCrop()
                        .into(binding.ivAvatar)
                }
                binding.ivEdit.visibility = View.VISIBLE
                // Both the row and the edit icon open the editor, each throttled to one tap per
                // 500 ms.
                binding.root.doOnClick(500) { onEdit(item) }
                binding.ivEdit.doOnClick(500) { onEdit(item) }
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
            // Adds a 12dp top gap to every row except the first. A view with no adapter position
            // gets no offset.
            val pos = parent.getChildAdapterPosition(view)
            if (pos == RecyclerView.NO_POSITION) return
            if (pos > 0) {
                // 间隔 12dp
                outRect.top = (12 * view.resources.displayMetrics.density).toInt()
            }
        }
    }

    companion object {
        /**
         * 为 true 时直接按家庭已到期处理。
         */
        const val EXTRA_FAMILY_EXPIRED = "extra_family_expired"
    }
}
