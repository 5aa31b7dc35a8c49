/*
 * Shows and edits one member's archive profile: either the signed-in user (isSelf) or another
 * family member identified by userId. initData reads the intent extras for avatar and
 * relationship, draws the form once, and then calls loadProfile. loadProfile fetches the profile
 * on the IO dispatcher, and applyProfile merges it into the mutable form fields before bindForm
 * redraws. Each editable row opens a picker through its own result launcher, and a changed value
 * goes through persistField. persistField sends an UpdateProfileRequest for self or a
 * FamilyMemberUpdateRequest for others, and it changes local state only on success. The saving
 * flag and isOtherEditLocked gate every write, and deletion first loads the family plans to decide
 * which confirm dialog to show.
 */
package com.zalvavel.tangandiet.ui.main.record

import android.app.Activity
import android.content.Intent
import android.view.View

import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.annotation.DrawableRes
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope

import com.bumptech.glide.Glide
import com.dylanc.longan.doOnClick
import com.hjq.toast.Toaster
import com.lxj.xpopup.XPopup
import com.zalvavel.tangandiet.R
import com.zalvavel.tangandiet.base.BaseActivity
import com.zalvavel.tangandiet.databinding.ActivityArchiveMemberEditBinding
import com.zalvavel.tangandiet.manager.AppSessionManager
import com.zalvavel.tangandiet.manager.CountdownTimesCacheManager
import com.zalvavel.tangandiet.models.family.FamilyFundedBy
import com.zalvavel.tangandiet.models.family.FamilyMemberUpdateRequest
import com.zalvavel.tangandiet.models.family.FamilyPlanView
import com.zalvavel.tangandiet.models.profile.UpdateProfileRequest
import com.zalvavel.tangandiet.models.profile.UserProfile
import com.zalvavel.tangandiet.ui.main.mine.ProfileMapper
import com.zalvavel.tangandiet.ui.main.mine.ProfileNicknameActivity
import com.zalvavel.tangandiet.ui.main.mine.ProfileRepository
import com.zalvavel.tangandiet.ui.main.mine.ProfileViewModel
import com.zalvavel.tangandiet.ui.main.recipe.family.FamilyKinshipAdmin
import com.zalvavel.tangandiet.ui.main.recipe.family.FamilyMemberLocalPickerActivity
import com.zalvavel.tangandiet.ui.main.recipe.family.FamilyMemberNicknameActivity
import com.zalvavel.tangandiet.ui.main.recipe.family.FamilyMemberRole
import com.zalvavel.tangandiet.ui.main.recipe.family.FamilyMemberRolePickerActivity
import com.zalvavel.tangandiet.ui.main.recipe.family.FamilyViewModel
import com.zalvavel.tangandiet.utils.NetworkUtils

import java.time.LocalDate
import java.time.OffsetDateTime

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ArchiveMemberEditActivity :
    BaseActivity<ActivityArchiveMemberEditBinding>(ActivityArchiveMemberEditBinding::inflate) {

    /**
     * Intent extra keys callers use to open this screen. EXTRA_EDIT_LOCKED forces read-only mode
     * for a non-self member, and EXTRA_RELATIONSHIP is read both as a role label and as fallback
     * display text.
     */
    companion object {
        const val EXTRA_GROUP_ID = "extra_group_id"
        const val EXTRA_USER_ID = "extra_user_id"
        const val EXTRA_IS_SELF = "extra_is_self"
        const val EXTRA_AVATAR_URL = "extra_avatar_url"
        const val EXTRA_AVATAR_RES = "extra_avatar_res"
        const val EXTRA_RELATIONSHIP = "extra_relationship"
        const val EXTRA_EDIT_LOCKED = "extra_edit_locked"
    }

    private val familyViewModel: FamilyViewModel by viewModels()
    private val profileViewModel: ProfileViewModel by viewModels()
    /**
     * Called directly by loadProfile, not through a view model, so the fetch runs inside this
     * activity's lifecycleScope.
     */
    private val profileRepository = ProfileRepository()

    private val groupId: String? by lazy {
        intent.getStringExtra(EXTRA_GROUP_ID)?.takeIf { it.isNotBlank() }
    }

    /**
     * A missing extra yields an empty string. persistField and removeMember treat a blank userId
     * as a failure before sending any request.
     */
    private val userId: String by lazy {
        intent.getStringExtra(EXTRA_USER_ID).orEmpty()
    }

    /**
     * Defaults to false, so a missing extra opens the screen in other-member mode, with the role
     * row and delete button shown.
     */
    private val isSelf: Boolean by lazy {
        intent.getBooleanExtra(EXTRA_IS_SELF, false)
    }

    /**
     * Mutable form state. applyProfile fills it, the launcher success callbacks change it, and
     * bindForm reads it to render; null or blank values render as the unset string.
     */
    private var avatarUrl: String? = null
    private var nickname: String = ""
    private var birthYear: Int? = null
    private var weightKg: Float? = null
    private var heightCm: Int? = null
    private var genderDisplay: String = ""
    private var role: FamilyMemberRole? = null
    /**
     * True while an update or delete request is in flight. persistField returns early while it is
     * set, and the role row and delete button ignore clicks, so a second write cannot start before
     * the first response arrives.
     */
    private var saving = false

    /**
     * Drawable used as placeholder, error image and fallback when there is no avatar URL; it is
     * switched to the current role's drawable whenever a role is known.
     */
    @DrawableRes
    private var avatarRes: Int = FamilyMemberRole.OTHER.avatarRes

    /**
     * Every launcher follows the same pattern: ignore non-OK results, missing or invalid extras
     * and unchanged values, then persist. The new value is applied only in the success callback,
     * so a failed save leaves the form unchanged.
     */
    private val nicknameLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode != Activity.RESULT_OK) return@registerForActivityResult
            // Blank nicknames are dropped, so a nickname cannot be cleared from this screen.
            val value = result.data?.getStringExtra("extra_nickname")
                ?.takeIf { it.isNotBlank() } ?: return@registerForActivityResult
            if (value == nickname) return@registerForActivityResult
            persistField(
                selfRequest = UpdateProfileRequest(nickname = value),
                familyRequest = FamilyMemberUpdateRequest(nickname = value)
            ) {
                nickname = value
                bindForm()
            }
        }

    private val birthYearLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode != Activity.RESULT_OK) return@registerForActivityResult
            // Years below 1900 are ignored, and so is the -1 default for a missing extra.
            val year = result.data?.getIntExtra("extra_year", -1)
                ?.takeIf { it >= 1900 } ?: return@registerForActivityResult
            if (year == birthYear) return@registerForActivityResult
            // The self profile gets the bare year, for example "1985", while a family member gets
            // "1985-01-01"; extractBirthYear reads back both forms.
            persistField(
                selfRequest = UpdateProfileRequest(birthday = year.toString()),
                familyRequest = FamilyMemberUpdateRequest(birthday = "$year-01-01")
            ) {
                birthYear = year
                bindForm()
            }
        }

    private val weightLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode != Activity.RESULT_OK) return@registerForActivityResult
            // NaN marks a missing extra; it is ignored, and so are zero and negative weights.
            val value = result.data?.getFloatExtra("extra_weight", Float.NaN)
                ?.takeIf { !it.isNaN() && it > 0f }
                ?: return@registerForActivityResult
            if (value == weightKg) return@registerForActivityResult
            // The same weight goes to both endpoints, as a Float for the self API and widened to
            // Double for the family API.
            persistField(
                selfRequest = UpdateProfileRequest(weightKg = value),
                familyRequest = FamilyMemberUpdateRequest(weightKg = value.toDouble())
            ) {
                weightKg = value
                bindForm()
            }
        }

    private val heightLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode != Activity.RESULT_OK) return@registerForActivityResult
            // Heights of zero or less are ignored, including the -1 default. The height is kept in
            // whole centimetres and converted per endpoint.
            val value = result.data?.getIntExtra("extra_height", -1)
                ?.takeIf { it > 0 }
                ?: return@registerForActivityResult
            if (value == heightCm) return@registerForActivityResult
            persistField(
                selfRequest = UpdateProfileRequest(heightCm = value.toFloat()),
                familyRequest = FamilyMemberUpdateRequest(heightCm = value.toDouble())
            ) {
                heightCm = value
                bindForm()
            }
        }

    private val genderLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode != Activity.RESULT_OK) return@registerForActivityResult
            val picked = result.data?.getStringExtra("extra_gender")
                ?.takeIf { it.isNotBlank() }
                ?: return@registerForActivityResult
            // The picked value is first turned into display text, so it can be compared with
            // genderDisplay. The self API needs the code from mapGenderToApi, and nothing is saved
            // if that returns null; the family request sends the display text.
            val saved = ProfileMapper.mapGenderToDisplay(this, picked)
            if (saved == genderDisplay) return@registerForActivityResult
            val apiGender = ProfileMapper.mapGenderToApi(this, saved) ?: return@registerForActivityResult
            persistField(
                selfRequest = UpdateProfileRequest(gender = apiGender),
                familyRequest = FamilyMemberUpdateRequest(gender = saved)
            ) {
                genderDisplay = saved
                bindForm()
            }
        }

    private val roleLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode != Activity.RESULT_OK) return@registerForActivityResult
            val saved = result.data?.getStringExtra("extra_role")
            // A missing or unrecognised label gives null and the result is ignored.
            val selected = FamilyMemberRole.fromApiLabel(saved) ?: return@registerForActivityResult
            if (selected == role) return@registerForActivityResult

            // There is no self request because roles exist only for other members; in self mode
            // persistField would return without sending anything.
            persistField(
                selfRequest = null,
                familyRequest = FamilyMemberUpdateRequest(relationship = selected.apiLabel)
            ) {
                role = selected
                // Roles with a fixed gender overwrite the shown gender, and the avatar fallback
                // follows the new role.
                selected.genderRes?.let { genderDisplay = getString(it) }
                avatarRes = selected.avatarRes
                bindForm()
            }
        }

    /**
     * The extras are read before the first bindForm, so the role and placeholder avatar show at
     * once; loadProfile replaces them once the server responds.
     */
    override fun initData() {
        mBinding.clTitle.tvBarTitle.setText(R.string.archive_member_edit_title)
        mBinding.ivAvatar.clipToOutline = true

        avatarUrl = intent.getStringExtra(EXTRA_AVATAR_URL)?.takeIf { it.isNotBlank() }
        avatarRes = intent.getIntExtra(EXTRA_AVATAR_RES, FamilyMemberRole.OTHER.avatarRes)
        role = FamilyMemberRole.fromApiLabel(intent.getStringExtra(EXTRA_RELATIONSHIP))

        // The user cannot delete themselves or assign themselves a role, so those rows are hidden.
        mBinding.btnDelete.isVisible = !isSelf
        mBinding.itemRole.isVisible = !isSelf
        mBinding.dividerRole.isVisible = !isSelf
        mBinding.tvRoleBadge.setBackgroundResource(
            if (isSelf) R.drawable.bg_archive_member_self_badge
            else R.drawable.bg_archive_member_role_badge
        )

        bindForm()
        loadProfile()
    }

    override fun initListener() {
        mBinding.clTitle.ivBack.setOnClickListener { finish() }

        // Every handler re-checks the lock when clicked rather than relying only on the
        // clickability set by bindEditArrows.
        mBinding.itemNickname.doOnClick(500) {
            if (isOtherEditLocked()) return@doOnClick
            // The two nickname screens differ, but both return "extra_nickname", so they share one
            // launcher.
            if (isSelf) {
                val intent = Intent(this, ProfileNicknameActivity::class.java)
                    .putExtra("extra_nickname", nickname)
                nicknameLauncher.launch(intent)
            } else {
                val intent = Intent(this, FamilyMemberNicknameActivity::class.java)
                    .putExtra("extra_nickname", nickname)
                nicknameLauncher.launch(intent)
            }
        }

        mBinding.itemRole.doOnClick(500) {
            if (isSelf || isOtherEditLocked() || saving) return@doOnClick
            roleLauncher.launch(FamilyMemberRolePickerActivity.intent(this, role))
        }

        mBinding.itemBirthYear.doOnClick(500) {
            if (isOtherEditLocked()) return@doOnClick
            // The picker helpers take !isSelf as a flag. The weight picker also receives the
            // current height.
            birthYearLauncher.launch(
                FamilyMemberLocalPickerActivity.birthYearIntent(
                    this,
                    birthYear,
                    !isSelf
                )
            )
        }

        mBinding.itemWeight.doOnClick(500) {
            if (isOtherEditLocked()) return@doOnClick
            weightLauncher.launch(
                FamilyMemberLocalPickerActivity.weightIntent(
                    this,
                    weightKg,
                    !isSelf,
                    heightCm
                )
            )
        }

        mBinding.itemHeight.doOnClick(500) {
            if (isOtherEditLocked()) return@doOnClick
            heightLauncher.launch(
                FamilyMemberLocalPickerActivity.heightIntent(
                    this,
                    heightCm,
                    !isSelf
                )
            )
        }

        mBinding.itemGender.doOnClick(500) {
            if (isOtherEditLocked()) return@doOnClick
            // Gender is editable only for self, a member with no role, or the OTHER role. For
            // other roles, roleLauncher sets gender from the role's genderRes when one exists.
            val canEditGender = isSelf || role == null || role == FamilyMemberRole.OTHER
            if (!canEditGender) return@doOnClick
            genderLauncher.launch(
                FamilyMemberLocalPickerActivity.genderIntent(
                    this,
                    genderDisplay.takeIf { it.isNotBlank() },
                    !isSelf
                )
            )
        }

        mBinding.btnDelete.doOnClick(1000) {
            if (isSelf || saving) return@doOnClick
            showDeleteConfirm()
        }
    }

    /**
     * The lock applies only to other members. It is on when the caller forced it, or when cached
     * countdown data marks an expired former member or a negative subscription day count: -1
     * locks, while 0 does not. With no cached data and no extra, editing stays open.
     */
    private fun isOtherEditLocked(): Boolean {
        if (isSelf) return false
        if (intent.getBooleanExtra(EXTRA_EDIT_LOCKED, false)) return true
        val times = CountdownTimesCacheManager.load() ?: return false
        if (times.isExpiredFormerMember) return true
        val expiresDays = times.familySubscriptionExpiresDays
        return expiresDays != null && expiresDays < 0
    }

    private fun loadProfile() {
        // When offline, applyProfile is not called, so the form keeps only the extras-based values
        // and the self session-cache fallback does not run.
        if (!NetworkUtils.isConnected()) {
            Toaster.showShort(R.string.server_connection_abnormal)
            return
        }
        showLoading()
        lifecycleScope.launch {
            val profile = withContext(Dispatchers.IO) {
                // Any exception becomes a null profile. The self fetch passes a null id, and other
                // members are fetched by userId.
                runCatching {
                    profileRepository.getProfile(if (isSelf) null else userId)?.data
                }.getOrNull()
            }
            // Skips all view updates if the activity is already closing when the fetch returns.
            if (isFinishing) return@launch
            hideLoading()
            applyProfile(profile)
        }
    }

    /**
     * Server values replace the form state when a profile arrives. Weights or heights of zero or
     * less become null, and height is truncated, for example 172.9 becomes 172. The intent avatar
     * URL is kept when the server has none. With no profile, self falls back to the cached session
     * nickname and avatar, and other members keep their extras.
     */
    private fun applyProfile(profile: UserProfile?) {
        if (profile != null) {
            nickname = profile.nickname?.takeIf { it.isNotBlank() }.orEmpty()
            birthYear = extractBirthYear(profile.birthday)
            weightKg = profile.currentWeightKg?.takeIf { it > 0f }
            heightCm = profile.heightCm?.takeIf { it > 0f }?.toInt()
            genderDisplay = ProfileMapper.mapGenderToDisplay(this, profile.gender)
            avatarUrl = profile.avatarUrl?.takeIf { it.isNotBlank() } ?: avatarUrl
        } else if (isSelf) {
            nickname = AppSessionManager.getCachedProfileNickname()
            avatarUrl = avatarUrl ?: AppSessionManager.getCachedProfileAvatarUrl().takeIf { it.isNotBlank() }
        }

        // The role is read again from the extras only if it is still null.
        if (role == null && !isSelf) {
            role = FamilyMemberRole.fromApiLabel(intent.getStringExtra(EXTRA_RELATIONSHIP))
        }
        // A known role overrides EXTRA_AVATAR_RES.
        role?.let { avatarRes = it.avatarRes }

        bindForm()
    }

    private fun bindForm() {
        mBinding.tvNickname.text = nickname.ifBlank { getString(R.string.family_member_unset) }

        // Role text is the self label, the role's label, the raw relationship extra, or the
        // generic other label, in that order; it fills both the row and the badge.
        val roleText = when {
            isSelf -> getString(R.string.record_member_self)
            role != null -> getString(role!!.labelRes)
            else -> intent.getStringExtra(EXTRA_RELATIONSHIP)?.takeIf { it.isNotBlank() }
                ?: getString(R.string.family_member_role_other)
        }
        mBinding.tvRole.text = roleText
        mBinding.tvRoleBadge.text = roleText

        mBinding.tvBirthYear.text = birthYear?.toString()
            ?: getString(R.string.family_member_unset)
        mBinding.tvWeight.text = weightKg?.let { weight ->
            formatWeight(weight) + getString(R.string.profile_weight_unit)
        } ?: getString(R.string.family_member_unset)
        mBinding.tvHeight.text = heightCm?.let { h ->
            h.toString() + getString(R.string.profile_height_unit)
        } ?: getString(R.string.family_member_unset)
        mBinding.tvGender.text = genderDisplay.ifBlank { getString(R.string.family_member_unset) }

        bindEditArrows()

        // A blank or missing URL makes Glide load the avatarRes drawable itself, so the image
        // always shows something.
        val avatarSource = avatarUrl?.trim()?.takeIf { it.isNotBlank() }
        Glide.with(mBinding.ivAvatar)
            .load(avatarSource ?: avatarRes)
            .placeholder(avatarRes)
            .error(avatarRes)
            .circleCrop()
            .into(mBinding.ivAvatar)
    }

    /** 资料被锁定时不可改任何字段：隐藏各行箭头并禁用点击。 */
    private fun bindEditArrows() {
        val readOnly = isOtherEditLocked()
        if (readOnly) {
            mBinding.ivNicknameArrow.visibility = View.GONE
            mBinding.ivRoleArrow.visibility = View.GONE
            mBinding.ivBirthYearArrow.visibility = View.GONE
            mBinding.ivWeightArrow.visibility = View.GONE
            mBinding.ivHeightArrow.visibility = View.GONE
            mBinding.ivGenderArrow.visibility = View.GONE
            mBinding.itemNickname.isClickable = false
            mBinding.itemRole.isClickable = false
            mBinding.itemBirthYear.isClickable = false
            mBinding.itemWeight.isClickable = false
            mBinding.itemHeight.isClickable = false
            mBinding.itemGender.isClickable = false
            return
        }
        mBinding.itemNickname.isClickable = true
        mBinding.itemRole.isClickable = true
        mBinding.itemBirthYear.isClickable = true
        mBinding.itemWeight.isClickable = true
        mBinding.itemHeight.isClickable = true
        mBinding.itemGender.isClickable = true
        mBinding.ivNicknameArrow.visibility = View.VISIBLE
        // The role arrow stays hidden for self even when unlocked, matching the hidden role row.
        mBinding.ivRoleArrow.visibility = if (isSelf) View.GONE else View.VISIBLE
        mBinding.ivBirthYearArrow.visibility = View.VISIBLE
        mBinding.ivWeightArrow.visibility = View.VISIBLE
        mBinding.ivHeightArrow.visibility = View.VISIBLE
        // The same rule as the gender click handler, so the arrow shows only where a tap would
        // open the picker.
        val canEditGender = isSelf || role == null || role == FamilyMemberRole.OTHER
        mBinding.ivGenderArrow.visibility = if (canEditGender) View.VISIBLE else View.GONE
    }

    /**
     * A single write path for every field. It checks the guards and the network, then picks the
     * endpoint by isSelf and runs onSuccess only on a successful response.
     */
    private fun persistField(
        selfRequest: UpdateProfileRequest?,
        familyRequest: FamilyMemberUpdateRequest?,
        onSuccess: () -> Unit
    ) {
        if (saving || isOtherEditLocked()) return
        if (!NetworkUtils.isConnected()) {
            Toaster.showShort(R.string.server_connection_abnormal)
            return
        }
        if (isSelf) {
            // A null self request, as for a role change, returns quietly without setting saving or
            // showing loading.
            val body = selfRequest ?: return
            saving = true
            showLoading()
            // hideLoading and resetting saving happen in the observer for every response, so a
            // failed request does not leave the screen blocked.
            profileViewModel.updateProfile(body).observe(this) { response ->
                hideLoading()
                saving = false
                // A self update counts as successful only when both isSuccess and data.ok are
                // true. On failure the server message is shown when it is not blank, otherwise the
                // generic failure text.
                if (response?.isSuccess == true && response.data?.ok == true) {
                    onSuccess()
                } else {
                    Toaster.showShort(
                        response?.message?.takeIf { it.isNotBlank() }
                            ?: getString(R.string.archive_member_update_failed)
                    )
                }
            }
            return
        }

        // A family update needs both a member id and a request; otherwise it shows a failure
        // without calling the server.
        if (userId.isBlank() || familyRequest == null) {
            Toaster.showShort(R.string.archive_member_update_failed)
            return
        }
        saving = true
        showLoading()
        familyViewModel.updateFamilyMember(userId, familyRequest).observe(this) { response ->
            hideLoading()
            saving = false
            // A family update only requires isSuccess.
            if (response?.isSuccess == true) {
                onSuccess()
            } else {
                Toaster.showShort(
                    response?.message?.takeIf { it.isNotBlank() }
                        ?: getString(R.string.archive_member_update_failed)
                )
            }
        }
    }

    /**
     * 移除成员：订阅付款者单独弹窗并使用小家/大家档位名称；
     * 亲属表管理员弹窗带管理员说明；普通成员使用通用删除文案。
     */
    private fun showDeleteConfirm() {
        // When offline, the generic dialog still opens. removeMember checks the network again and
        // refuses before sending.
        if (!NetworkUtils.isConnected()) {
            showDeleteConfirmDialog(isKinshipAdmin = false, fundedBy = null)
            return
        }
        familyViewModel.getFamily().observe(this) { response ->
            if (isFinishing) return@observe
            // A null response gives an empty plan list, which leads to the generic dialog.
            val plans = response?.data?.plans.orEmpty()
            val ownerPlan = pickOwnerPlan(plans)
            // The funding info is kept only when the payer id, trimmed, equals this member's
            // userId, which marks the member as the subscription payer.
            val fundedBy = ownerPlan?.fundedBy?.takeIf {
                it.payerUserId?.trim()?.takeIf { id -> id.isNotBlank() } == userId
            }
            // The kinship-admin message is used only when the member is not the payer.
            showDeleteConfirmDialog(
                isKinshipAdmin = fundedBy == null &&
                    FamilyKinshipAdmin.isKinshipTableAdminUser(ownerPlan, userId),
                fundedBy = fundedBy
            )
        }
    }

    private fun showDeleteConfirmDialog(isKinshipAdmin: Boolean, fundedBy: FamilyFundedBy?) {
        // Display name falls back from the trimmed nickname to the role label to the generic other
        // label.
        val displayName = nickname.trim().takeIf { it.isNotBlank() }
            ?: role?.let { getString(it.labelRes) }
            ?: getString(R.string.family_member_role_other)
        // The title uses the role label when there is one, otherwise the display name.
        val roleText = role?.let { getString(it.labelRes) } ?: displayName
        val popup = ArchiveMemberDeleteConfirmDialog(this).apply {
            if (fundedBy != null) {
                // The server's tier label is preferred. Otherwise tier 6 picks the large-family
                // edition string and any other tier the small-family one.
                val tier = fundedBy.tierLabel?.trim()?.takeIf { it.isNotBlank() }
                    ?: when (fundedBy.tier) {
                        6 -> getString(R.string.subscribe_edition_large_family)
                        else -> getString(R.string.subscribe_edition_small_family)
                    }
                titleText = getString(R.string.archive_member_delete_payer_title, roleText, tier)
                messageText = getString(R.string.archive_member_delete_payer_message)
                confirmText = getString(R.string.archive_member_delete_payer_confirm)
                dangerStyle = true
            } else {
                titleText = getString(R.string.archive_member_delete_title)
                // A member who is not an admin keeps the dialog's default message.
                if (isKinshipAdmin) {
                    messageText = getString(
                        R.string.archive_member_delete_kinship_admin_message,
                        displayName
                    )
                }
            }
            onConfirm = { removeMember() }
        }
        XPopup.Builder(this).asCustom(popup).show()
    }

    private fun pickOwnerPlan(plans: List<FamilyPlanView>): FamilyPlanView? =
        FamilyKinshipAdmin.pickActivePlan(plans)

    /**
     * On success, shows a toast and closes the screen; on failure the screen stays open with the
     * server message or the generic delete error.
     */
    private fun removeMember() {
        if (userId.isBlank()) {
            Toaster.showShort(R.string.archive_member_delete_failed)
            return
        }
        if (!NetworkUtils.isConnected()) {
            Toaster.showShort(R.string.server_connection_abnormal)
            return
        }
        saving = true
        showLoading()
        familyViewModel.deleteFamilyMember(userId).observe(this) { response ->
            hideLoading()
            saving = false
            if (response?.isSuccess == true) {
                Toaster.showShort(R.string.archive_member_delete_success)
                finish()
            } else {
                Toaster.showShort(
                    response?.message?.takeIf { it.isNotBlank() }
                        ?: getString(R.string.archive_member_delete_failed)
                )
            }
        }
    }

    /**
     * Accepts a plain year such as "1985", an ISO offset date-time such as
     * "1985-03-02T00:00:00+08:00", or any text whose first ten characters are a date such as
     * "1985-03-02". Each form counts only if the year falls in 1900..2100.
     */
    private fun extractBirthYear(birthday: String?): Int? {
        if (birthday.isNullOrBlank()) return null
        val trimmed = birthday.trim()
        // A plain integer outside the range returns null at once, without trying the other
        // formats.
        trimmed.toIntOrNull()?.let { return it.takeIf { year -> year in 1900..2100 } }
        // The return inside runCatching exits the function; a parse exception is caught and the
        // next format is tried.
        runCatching { return OffsetDateTime.parse(trimmed).year.takeIf { it in 1900..2100 } }
        runCatching { return LocalDate.parse(trimmed.take(10)).year.takeIf { it in 1900..2100 } }
        return null
    }

    /**
     * Whole weights drop the decimals, so 60.0 becomes "60", while 65.5 becomes "65.5". The format
     * follows the default locale, so the decimal separator may differ.
     */
    private fun formatWeight(value: Float): String =
        if (value % 1f == 0f) value.toInt().toString() else String.format("%.1f", value)
}
