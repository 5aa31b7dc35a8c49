/*
 * Collects a family member's role, nickname, birth year, height, weight and gender, saves the
 * member on the server, then sends the user to the metabolism questionnaire, to an existing
 * result, or back to a table or archive screen. Intent extras prefill the fields, and picker
 * activities return new values through result launchers. Every change goes through bindFormValues,
 * which redraws the form and enables Next. submitMember stores the form in FamilyMemberAddSession
 * and creates or updates the member through FamilyViewModel. continueAfterMemberSaved then decides
 * whether to invite the member to the group now or later, and openMetabolismOrManage picks the
 * next screen. The inviting flag, together with the loading dialog, blocks repeated submits while
 * a request is in flight and is reset on each path that ends one.
 */
package com.zalvavel.tangandiet.ui.main.recipe.family

import android.content.Intent
import android.graphics.Color
import android.graphics.Rect
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.hjq.toast.Toaster
import com.zalvavel.tangandiet.R
import com.zalvavel.tangandiet.base.BaseActivity
import com.zalvavel.tangandiet.databinding.ActivityFamilyMemberProfileBinding
import com.zalvavel.tangandiet.models.family.FamilyCreateMemberRequest
import com.zalvavel.tangandiet.models.family.FamilyInviteRequest
import com.zalvavel.tangandiet.models.family.FamilyMemberUpdateRequest
import com.zalvavel.tangandiet.models.metabolism.HealthRiskQuestionnaireResponse
import com.zalvavel.tangandiet.ui.main.MainActivity
import com.zalvavel.tangandiet.ui.main.mine.ProfileMapper
import com.zalvavel.tangandiet.ui.main.record.ArchiveMemberManageActivity
import com.zalvavel.tangandiet.ui.questionnaire.metabolism.MetabolismActivity
import com.zalvavel.tangandiet.ui.questionnaire.metabolism.MetabolismResultStore
import com.zalvavel.tangandiet.utils.NetworkUtils

/** 添加/编辑代谢问卷成员 */
class FamilyMemberProfileActivity : BaseActivity<ActivityFamilyMemberProfileBinding>(ActivityFamilyMemberProfileBinding::inflate) {

    /**
     * Extra keys read by this screen. The three return flags choose the destination in
     * goBackAfterMemberReady. ROLE_COLUMNS is shared by the grid layout manager and
     * RoleGridSpacingDecoration, so both compute the same rows.
     */
    companion object {
        const val EXTRA_GROUP_ID = "extra_group_id"
        const val EXTRA_PHONE = "extra_phone"
        const val EXTRA_VERIFY_CODE = "extra_verify_code"
        const val EXTRA_USER_ID = "extra_user_id"
        const val EXTRA_PREFILL_GENDER = "extra_prefill_gender"
        const val EXTRA_PREFILL_BIRTHDAY = "extra_prefill_birthday"
        const val EXTRA_PREFILL_HEIGHT_CM = "extra_prefill_height_cm"
        const val EXTRA_PREFILL_WEIGHT_KG = "extra_prefill_weight_kg"
        const val EXTRA_PREVIEW_EXISTS = "extra_preview_exists"
        const val EXTRA_RETURN_TO_ARCHIVE_MANAGE = "extra_return_to_archive_manage"
        const val EXTRA_RETURN_TO_ARCHIVE_PAGE = "extra_return_to_archive_page"
        const val EXTRA_RETURN_TO_TABLE_EDIT = "extra_return_to_table_edit"
        private const val ROLE_COLUMNS = 4
    }

    private val familyViewModel: FamilyViewModel by viewModels()

    /**
     * Each id extra is read once, lazily, from the launching intent. Blank strings become null, so
     * the create-or-update choice and later isNullOrBlank checks treat "" the same as a missing
     * extra.
     */
    private val groupId: String? by lazy { intent.getStringExtra(EXTRA_GROUP_ID)?.takeIf { it.isNotBlank() } }
    private val phone: String? by lazy { intent.getStringExtra(EXTRA_PHONE)?.takeIf { it.isNotBlank() } }
    private val verifyCode: String? by lazy { intent.getStringExtra(EXTRA_VERIFY_CODE)?.takeIf { it.isNotBlank() } }
    private val existingUserId: String? by lazy { intent.getStringExtra(EXTRA_USER_ID)?.takeIf { it.isNotBlank() } }

    private lateinit var roleAdapter: FamilyMemberRoleAdapter
    /**
     * The same list feeds the role grid and wasAutoNickname, so any role label counts as an
     * automatic nickname.
     */
    private val roles = FamilyMemberRole.selectionOrder

    private var nickname: String = ""
    /**
     * Set to true once the nickname comes back from the nickname editor. onRoleSelected then keeps
     * it unless it is blank or equal to some role's label.
     */
    private var nicknameManual: Boolean = false
    /**
     * Holds the display string, either from ProfileMapper or from a role's genderRes. It is sent
     * as-is in both the create and update requests.
     */
    private var gender: String = ""
    private var birthYear: Int? = null
    private var heightCm: Int? = null
    /**
     * Weight is a Float so that one decimal survives, while height is whole centimetres.
     */
    private var weightKg: Float? = null
    /**
     * True while a save, invite or health-risk request is running. The Next listener ignores taps
     * while it is set.
     */
    private var inviting = false
    /**
     * Filled after a successful create. If the user stays here, for example after a failed group
     * invite, the next submit updates this member instead of creating a second one.
     */
    private var createdUserId: String? = null

    /**
     * Sets up the labels and role grid, then applies prefill. bindFormValues runs last so
     * prefilled values are shown and Next's enabled state matches them.
     */
    override fun initData() {
        mBinding.clTitle.tvBarTitle.setText(R.string.family_add_member_title)
        // Only the family-member section label uses black at half alpha; the other labels keep the
        // default color and full alpha.
        bindRequiredLabel(mBinding.tvFamilyMemberLabel, R.string.family_member_section, android.R.color.black, 0.5f)
        bindRequiredLabel(mBinding.tvNicknameLabel, R.string.profile_nickname)
        bindRequiredLabel(mBinding.tvBirthYearLabel, R.string.profile_birth_year)
        bindRequiredLabel(mBinding.tvWeightLabel, R.string.profile_weight)
        bindRequiredLabel(mBinding.tvHeightLabel, R.string.profile_height)
        bindRequiredLabel(mBinding.tvGenderLabel, R.string.profile_gender)

        roleAdapter = FamilyMemberRoleAdapter(roles, ::onRoleSelected)
        mBinding.rvRoles.layoutManager = GridLayoutManager(this, ROLE_COLUMNS)
        mBinding.rvRoles.adapter = roleAdapter
        mBinding.rvRoles.itemAnimator = null
        // The decoration is added only when none exists, so calling initData again does not stack
        // extra spacing.
        if (mBinding.rvRoles.itemDecorationCount == 0) {
            mBinding.rvRoles.addItemDecoration(RoleGridSpacingDecoration())
        }

        applyPreviewPrefill()
        bindFormValues()
    }

    /**
     * Copies preview data into the form. A birthday of "1985-06-12" gives "1985" and then 1985. A
     * year below 1900, or text that is not a number, leaves birthYear null. A height of 172.6 is
     * truncated to 172. A height or weight of zero or less is ignored.
     */
    private fun applyPreviewPrefill() {
        intent.getStringExtra(EXTRA_PREFILL_GENDER)?.takeIf { it.isNotBlank() }?.let {
            gender = ProfileMapper.mapGenderToDisplay(this, it)
        }
        intent.getStringExtra(EXTRA_PREFILL_BIRTHDAY)?.takeIf { it.isNotBlank() }?.let { bd ->
            birthYear = bd.substringBefore("-").toIntOrNull()?.takeIf { it >= 1900 }
        }
        if (intent.hasExtra(EXTRA_PREFILL_HEIGHT_CM)) {
            val hc = intent.getFloatExtra(EXTRA_PREFILL_HEIGHT_CM, 0f)
            if (hc > 0f) heightCm = hc.toInt()
        }
        if (intent.hasExtra(EXTRA_PREFILL_WEIGHT_KG)) {
            val wk = intent.getFloatExtra(EXTRA_PREFILL_WEIGHT_KG, 0f)
            if (wk > 0f) weightKg = wk
        }
    }

    override fun initListener() {
        mBinding.clTitle.ivBack.setOnClickListener { finish() }
        // The nickname editor receives the current nickname; its result arrives in
        // nicknameLauncher.
        mBinding.itemNickname.setOnClickListener {
            nicknameLauncher.launch(
                Intent(this, FamilyMemberNicknameActivity::class.java)
                    .putExtra("extra_nickname", nickname),
            )
        }
        mBinding.itemBirthYear.setOnClickListener {
            birthYearLauncher.launch(FamilyMemberLocalPickerActivity.birthYearIntent(this, birthYear))
        }
        mBinding.itemWeight.setOnClickListener {
            // The current height goes along as heightCmForBmi together with the current weight.
            weightLauncher.launch(FamilyMemberLocalPickerActivity.weightIntent(this, weightKg, heightCmForBmi = heightCm))
        }
        mBinding.itemHeight.setOnClickListener {
            heightLauncher.launch(FamilyMemberLocalPickerActivity.heightIntent(this, heightCm))
        }
        // The gender picker opens only for the OTHER role. For other roles, gender is set in
        // onRoleSelected from the role's genderRes.
        mBinding.itemGender.setOnClickListener {
            if (roleAdapter.selected == FamilyMemberRole.OTHER) {
                genderLauncher.launch(
                    FamilyMemberLocalPickerActivity.genderIntent(this, gender.takeIf { it.isNotBlank() }),
                )
            }
        }
        mBinding.btnNext.setOnClickListener {
            // A tap while disabled or while a request is running does nothing, so a double tap
            // cannot send two saves.
            if (!mBinding.btnNext.isEnabled || inviting) return@setOnClickListener
            submitMember()
        }
    }

    /**
     * Returns silently when no role is selected or a measurement is missing. These are the same
     * fields updateNextButton requires. Going offline shows a toast and leaves the form unchanged.
     */
    private fun submitMember() {
        val role = roleAdapter.selected ?: return
        if (!NetworkUtils.isConnected()) {
            Toaster.showShort(R.string.server_connection_abnormal)
            return
        }
        val by = birthYear ?: return
        val hc = heightCm ?: return
        val wk = weightKg ?: return
        // Only the year is collected, so the birthday is fixed to January 1: 1985 becomes
        // "1985-01-01".
        val birthday = "$by-01-01"
        val h = hc.toDouble()
        val w = wk.toDouble()

        // The form is stored in the session before any network call, so later screens can read it,
        // for example peekGroupId and peekNickname below.
        FamilyMemberAddSession.save(
            groupId = groupId,
            nickname = nickname,
            role = role,
            phone = phone,
            verifyCode = verifyCode,
            gender = gender,
            birthday = birthday,
            heightCm = h,
            weightKg = w,
            targetUserId = existingUserId,
            returnToTableEdit = returnToTableEdit,
            true,
        )

        // Both are set before the request. Each failure branch below hides loading and clears
        // inviting again so the user can retry.
        inviting = true
        showLoading()
        val uid = existingUserId ?: createdUserId
        // A user id from the intent, or one created earlier on this form, means an existing member
        // is edited; otherwise a new member is created.
        if (!uid.isNullOrBlank()) {
            // Update path. recipeReady counts as true only when the response data says so
            // explicitly; null data counts as false.
            familyViewModel.updateFamilyMember(
                uid,
                FamilyMemberUpdateRequest(
                    relationship = role.apiLabel,
                    nickname = nickname,
                    gender = gender,
                    birthday = birthday,
                    heightCm = h,
                    weightKg = w,
                ),
            ).observe(this) { result ->
                if (result != null && result.isSuccess) {
                    continueAfterMemberSaved(uid, result.data?.recipeReady == true)
                } else {
                    hideLoading()
                    inviting = false
                    Toaster.showShort(
                        result?.message?.takeIf { it.isNotBlank() } ?: getString(R.string.family_member_add_failed),
                    )
                }
            }
        } else {
            // Create path, which also sends the phone and verification code taken from the intent.
            familyViewModel.createFamilyMember(
                FamilyCreateMemberRequest(
                    relationship = role.apiLabel,
                    phone = phone,
                    code = verifyCode,
                    nickname = nickname,
                    gender = gender,
                    birthday = birthday,
                    heightCm = h,
                    weightKg = w,
                ),
            ).observe(this) { result ->
                if (result != null && result.isSuccess) {
                    // A successful response without a non-blank userId is still treated as a
                    // failure, because the following steps need the id.
                    val newUserId = result.data?.userId?.takeIf { it.isNotBlank() }
                    if (newUserId != null) {
                        createdUserId = newUserId
                        continueAfterMemberSaved(newUserId, result.data?.recipeReady == true)
                    } else {
                        hideLoading()
                        inviting = false
                        Toaster.showShort(R.string.family_member_add_failed)
                    }
                } else {
                    hideLoading()
                    inviting = false
                    Toaster.showShort(
                        result?.message?.takeIf { it.isNotBlank() } ?: getString(R.string.family_member_add_failed),
                    )
                }
            }
        }
    }

    /**
     * Records the saved id in the session and resets the pending-invite flag. With no group, or
     * inside an archive flow, no invite is sent. If recipes are not ready, the invite is deferred
     * by setting needsGroupInvite; maybeInvitePendingThen sends it later. Otherwise the member is
     * invited now.
     */
    private fun continueAfterMemberSaved(userId: String, recipeReady: Boolean) {
        FamilyMemberAddSession.targetUserId = userId
        FamilyMemberAddSession.needsGroupInvite = false

        val gid = groupId
        val manageFlow = returnToArchiveManage || returnToArchivePage
        if (gid.isNullOrBlank() || manageFlow) {
            hideLoading()
            inviting = false
            openMetabolismOrManage(userId, recipeReady)
            return
        }

        if (!recipeReady) {
            FamilyMemberAddSession.needsGroupInvite = true
            hideLoading()
            inviting = false
            openMetabolismOrManage(userId, recipeReady = false)
            return
        }

        inviteToGroupThenContinue(gid, userId, recipeReady = true)
    }

    /**
     * The loading dialog is cleared on every result. On success, the server's recipeReady wins and
     * the argument is only the fallback. On failure the user stays on this form with
     * needsGroupInvite set, and the next submit updates the created member.
     */
    private fun inviteToGroupThenContinue(groupId: String, userId: String, recipeReady: Boolean) {
        familyViewModel.inviteFamilyMember(groupId, FamilyInviteRequest(userId = userId))
            .observe(this) { result ->
                hideLoading()
                inviting = false
                if (result != null && result.isSuccess) {
                    FamilyMemberAddSession.clearNeedsGroupInvite()
                    val ready = result.data?.recipeReady ?: recipeReady
                    openMetabolismOrManage(userId, recipeReady = ready)
                } else {
                    FamilyMemberAddSession.needsGroupInvite = true
                    Toaster.showShort(
                        result?.message?.takeIf { it.isNotBlank() } ?: getString(R.string.family_member_add_failed),
                    )
                }
            }
    }

    /**
     * For a new account, recipeReady alone picks between going back and the questionnaire. For an
     * existing account, saved metabolic results are checked first, and going offline falls back to
     * an empty questionnaire.
     */
    private fun openMetabolismOrManage(userId: String, recipeReady: Boolean) {
        if (!hadExistingAccount()) {
            if (recipeReady) {
                goBackAfterMemberReady()
            } else {
                openMetabolism(userId, viewResultOnly = false)
            }
            return
        }
        // 已有账号：查询已有代谢结果，有则直接查看结果
        if (!NetworkUtils.isConnected()) {
            Toaster.showShort(R.string.server_connection_abnormal)
            openMetabolism(userId, viewResultOnly = false)
            return
        }
        showLoading()
        // Loading and inviting stay set during the health-risk fetch, so Next cannot start a
        // second save meanwhile.
        inviting = true
        familyViewModel.fetchHealthRisk(userId).observe(this) { result ->
            val health = result?.takeIf { it.isSuccess }?.data
            // A failed or null fetch gives null health, so hasMetabolicResult is false and the
            // recipeReady and questionnaire branches decide. The !! below is backed by
            // hasMetabolicResult returning false on null.
            if (health.hasMetabolicResult()) {
                MetabolismResultStore.setAssessmentResult(health!!.toAssessmentResponse())
                maybeInvitePendingThen {
                    hideLoading()
                    inviting = false
                    openMetabolism(userId, viewResultOnly = true)
                }
            } else if (recipeReady) {
                hideLoading()
                inviting = false
                goBackAfterMemberReady()
            } else {
                hideLoading()
                inviting = false
                openMetabolism(userId, viewResultOnly = false)
            }
        }
    }

    /** 直接查看代谢结果前，补发待处理的入组邀请 */
    private fun maybeInvitePendingThen(onDone: () -> Unit) {
        // onDone always runs once, whether the invite is skipped, succeeds or fails. A failed
        // invite only shows a toast and leaves needsGroupInvite set.
        val gid = FamilyMemberAddSession.peekGroupId()
        val uid = FamilyMemberAddSession.targetUserId
        if (!FamilyMemberAddSession.needsGroupInvite || gid.isNullOrBlank() || uid.isNullOrBlank()) {
            onDone()
            return
        }
        familyViewModel.inviteFamilyMember(gid, FamilyInviteRequest(userId = uid))
            .observe(this) { result ->
                if (result != null && result.isSuccess) {
                    FamilyMemberAddSession.clearNeedsGroupInvite()
                } else {
                    Toaster.showShort(
                        result?.message?.takeIf { it.isNotBlank() } ?: getString(R.string.family_member_add_failed),
                    )
                }
                onDone()
            }
    }

    /**
     * The first matching flag wins: archive page, then archive manage, then table edit (from the
     * intent or the session), else the manage table. CLEAR_TOP with SINGLE_TOP brings back an
     * instance already on the back stack instead of stacking a new one.
     */
    private fun goBackAfterMemberReady() {
        when {
            returnToArchivePage -> {
                startActivity(MainActivity.createRecordHomeIntent(this))
            }
            returnToArchiveManage -> {
                startActivity(
                    Intent(this, ArchiveMemberManageActivity::class.java).addFlags(
                        Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP,
                    ),
                )
            }
            returnToTableEdit || FamilyMemberAddSession.returnToTableEdit -> {
                startActivity(
                    Intent(this, FamilyTableEditActivity::class.java)
                        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
                        .putExtra(EXTRA_GROUP_ID, FamilyMemberAddSession.peekGroupId() ?: groupId ?: "")
                        .putExtra("extra_member_added", true),
                )
            }
            else -> {
                startActivity(
                    Intent(this, FamilyManageTableActivity::class.java)
                        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
                        .putExtra("extra_member_added", true),
                )
            }
        }
        finish()
    }

    /**
     * An account counts as existing when the preview flag says so or when a user id came in the
     * intent. A member created on this form does not count.
     */
    private fun hadExistingAccount(): Boolean =
        intent.getBooleanExtra(EXTRA_PREVIEW_EXISTS, false) ||
            !existingUserId.isNullOrBlank()

    /**
     * fromFlow is true when a phone was entered or the account already existed. The shown name
     * falls back to the session nickname when the form's nickname is blank. finish keeps Back from
     * returning to this form.
     */
    private fun openMetabolism(userId: String, viewResultOnly: Boolean) {
        val fromFlow = !phone.isNullOrBlank() || hadExistingAccount()
        val intent = Intent(this, MetabolismActivity::class.java)
            .putExtra("extra_from_family_add", true)
            .putExtra("extra_return_to_archive_manage", returnToArchiveManage)
            .putExtra("extra_return_to_archive_page", returnToArchivePage)
            .putExtra("extra_onboarding_start_layout", true)
            .putExtra("extra_entry_source", "代谢问卷")
            .putExtra("extra_proxy_user_id", userId)
            .putExtra("extra_family_member_has_phone", fromFlow)
            .putExtra("extra_family_member_name", nickname.trim().ifBlank { FamilyMemberAddSession.peekNickname().orEmpty() })
        if (viewResultOnly) {
            intent.putExtra("extra_history_view_result", true)
        }
        startActivity(intent)
        finish()
    }

    /**
     * Any one populated field is enough. For example, a response with only score = 0 returns true,
     * because 0 is non-null.
     */
    private fun HealthRiskQuestionnaireResponse?.hasMetabolicResult(): Boolean =
        this != null && (
            !assessmentId.isNullOrBlank() ||
                !risk.isNullOrBlank() ||
                !level.isNullOrBlank() ||
                score != null ||
                homaIR != null
            )

    /**
     * A nickname the user typed survives a role change. One that equals any role label is
     * replaced: picking another role after the first one's label was auto-filled switches the
     * nickname to the new label.
     */
    private fun onRoleSelected(role: FamilyMemberRole) {
        roleAdapter.selected = role
        if (!nicknameManual || nickname.isBlank() || wasAutoNickname(nickname)) {
            nickname = getString(role.labelRes)
            nicknameManual = false
        }
        // When the role has no genderRes, the previous gender is kept.
        role.genderRes?.let { gender = getString(it) }
        // The arrow is shown only for OTHER, matching the click guard on itemGender.
        mBinding.ivGenderArrow.visibility =
            if (role == FamilyMemberRole.OTHER) View.VISIBLE else View.GONE
        bindFormValues()
    }

    private fun wasAutoNickname(value: String): Boolean =
        roles.any { getString(it.labelRes) == value }

    /**
     * The single redraw point. Every launcher and role change calls it, and it ends by recomputing
     * Next.
     */
    private fun bindFormValues() {
        bindValueOrHint(mBinding.tvNickname, nickname, R.string.family_member_nickname_hint)
        bindValueOrHint(mBinding.tvBirthYear, birthYear?.toString().orEmpty(), R.string.family_member_unset)
        bindValueOrHint(
            mBinding.tvWeight,
            weightKg?.let { formatWeight(it) + getString(R.string.profile_weight_unit) }.orEmpty(),
            R.string.family_member_unset,
        )
        bindValueOrHint(
            mBinding.tvHeight,
            heightCm?.let { it.toString() + getString(R.string.profile_height_unit) }.orEmpty(),
            R.string.family_member_unset,
        )
        bindValueOrHint(mBinding.tvGender, gender, R.string.family_member_unset)
        updateNextButton()
    }

    /**
     * A blank value shows the hint resource in the dimmer style. Any other value is shown in the
     * normal style.
     */
    private fun bindValueOrHint(textView: TextView, value: String, hintRes: Int) {
        if (value.isBlank()) {
            textView.setText(hintRes)
            textView.setTextAppearance(R.style.b_14_592D3130)
        } else {
            textView.text = value
            textView.setTextAppearance(R.style.b_14_2D3130)
        }
    }

    /**
     * Whole values drop the decimal and others keep one: 60.0 gives "60" and 60.5 gives "60.5".
     * String.format uses the default locale, so the separator may be a comma.
     */
    private fun formatWeight(value: Float): String =
        if (value % 1f == 0f) value.toInt().toString() else "%.1f".format(value)

    /**
     * All six fields must be filled. Missing values here are the same ones submitMember checks
     * before sending.
     */
    private fun updateNextButton() {
        val ok = roleAdapter.selected != null &&
            nickname.isNotBlank() &&
            birthYear != null &&
            weightKg != null &&
            heightCm != null &&
            gender.isNotBlank()
        mBinding.btnNext.isEnabled = ok
    }

    /**
     * Appends "*" to the label and colors the two parts separately. "Height" becomes "Height*",
     * with span 0..6 in the base color and 6..7 in a fixed accent color. baseAlpha scales the
     * color's alpha: 0.5 on an opaque color gives 127, clamped to 0..255.
     */
    private fun bindRequiredLabel(
        textView: TextView,
        labelRes: Int,
        baseColorRes: Int = R.color.questionnaire_title,
        baseAlpha: Float = 1f,
    ) {
        val label = getString(labelRes)
        val text = "$label*"
        val span = SpannableString(text)
        val baseColor = ContextCompat.getColor(this, baseColorRes)
        val baseColorWithAlpha = Color.argb(
            (Color.alpha(baseColor) * baseAlpha).toInt().coerceIn(0, 255),
            Color.red(baseColor),
            Color.green(baseColor),
            Color.blue(baseColor),
        )
        span.setSpan(
            ForegroundColorSpan(baseColorWithAlpha),
            0,
            label.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE,
        )
        span.setSpan(
            ForegroundColorSpan(Color.parseColor("#D13F40")),
            label.length,
            text.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE,
        )
        textView.text = span
    }

    /**
     * Read from the intent on every access, never cached.
     */
    private val returnToArchiveManage: Boolean
        get() = intent.getBooleanExtra(EXTRA_RETURN_TO_ARCHIVE_MANAGE, false)

    private val returnToArchivePage: Boolean
        get() = intent.getBooleanExtra(EXTRA_RETURN_TO_ARCHIVE_PAGE, false)

    private val returnToTableEdit: Boolean
        get() = intent.getBooleanExtra(EXTRA_RETURN_TO_TABLE_EDIT, false)

    /**
     * The launchers are property initializers, so they are registered while the activity is
     * constructed. registerForActivityResult requires registration before the activity starts. Any
     * OK result replaces the nickname, even with an empty string, and marks it manual.
     */
    private val nicknameLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode != RESULT_OK) return@registerForActivityResult
            nickname = result.data?.getStringExtra("extra_nickname").orEmpty()
            nicknameManual = true
            bindFormValues()
        }

    private val birthYearLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode != RESULT_OK) return@registerForActivityResult
            // A missing extra reads as -1 and becomes null, as does any year below 1900.
            val selected = result.data?.getIntExtra("extra_year", -1)
            birthYear = selected?.takeIf { it >= 1900 }
            bindFormValues()
        }

    private val weightLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode != RESULT_OK) return@registerForActivityResult
            // NaN is the default when the extra is absent. Absent, zero or negative weights clear
            // the field.
            val selected = result.data?.getFloatExtra("extra_weight", Float.NaN)
            weightKg = selected?.takeIf { !it.isNaN() && it > 0f }
            bindFormValues()
        }

    private val heightLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode != RESULT_OK) return@registerForActivityResult
            // A missing extra (-1) or a non-positive height clears the field.
            heightCm = result.data?.getIntExtra("extra_height", -1)?.takeIf { it > 0 }
            bindFormValues()
        }

    private val genderLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode != RESULT_OK) return@registerForActivityResult
            // The returned value is mapped to a display string, the same form used for prefill.
            gender = ProfileMapper.mapGenderToDisplay(this, result.data?.getStringExtra("extra_gender"))
            bindFormValues()
        }

    /**
     * Adds a 12dp bottom gap to every row except the last. With 10 items and 4 columns, rowCount
     * is 3, so positions 0–7 get the gap and 8–9 do not. Views being removed report NO_POSITION
     * and are skipped.
     */
    private class RoleGridSpacingDecoration : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State,
        ) {
            val position = parent.getChildAdapterPosition(view)
            if (position == RecyclerView.NO_POSITION) return
            val row = position / ROLE_COLUMNS
            val rowCount = (state.itemCount + ROLE_COLUMNS - 1) / ROLE_COLUMNS
            val gap = (12f * view.resources.displayMetrics.density).toInt()
            if (row < rowCount - 1) {
                outRect.bottom = gap
            }
        }
    }
}
