/*
 * Shows the recipe personalization screen in a personal mode or a family mode, and sends each
 * archive button or bubble tag to the screen that collects that data. Intent extras set the mode,
 * group, table name and starting member. Each onResume then reloads countdown times and
 * personalization. In family mode the family plan is loaded first to work out the viewer's role,
 * which picks either the whole-family view or a self-only view. Fields such as
 * selectedFamilyMemberId, viewFullFamilyPersonalize and familyMembers are shared by the binders,
 * click handlers and proxy-id resolvers, so they must be set before applyFamilySelection runs.
 * LiveData results are taken once through observeOnce, and two counters drop answers that arrive
 * after a newer request has started.
 */
package com.zalvavel.tangandiet.ui.main.recipe

import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Outline
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import com.dylanc.longan.doOnClick
import com.dylanc.longan.startActivity
import com.google.gson.Gson
import com.hjq.toast.Toaster
import com.zalvavel.tangandiet.R
import com.zalvavel.tangandiet.base.BaseActivity
import com.zalvavel.tangandiet.databinding.ActivityRecipePersonalizeBinding
import com.zalvavel.tangandiet.databinding.ItemPersonalizeFamilyMemberTabBinding
import com.zalvavel.tangandiet.manager.AppSessionManager
import com.zalvavel.tangandiet.manager.CountdownTimesCacheManager
import com.zalvavel.tangandiet.models.diagnosis.toReportPayload
import com.zalvavel.tangandiet.models.family.FamilyMemberView
import com.zalvavel.tangandiet.models.family.FamilyPlanView
import com.zalvavel.tangandiet.models.family.FamilyRecipePersonalizationData
import com.zalvavel.tangandiet.models.family.FamilyRecipePersonalizationMember
import com.zalvavel.tangandiet.models.me.RecipePersonalizationData
import com.zalvavel.tangandiet.models.questionnaire.QuestionnaireAnswersGetData
import com.zalvavel.tangandiet.ui.ble.ScaleScanActivity
import com.zalvavel.tangandiet.ui.hometaste.HomeTasteActivity
import com.zalvavel.tangandiet.ui.inspection.InspectionActivity
import com.zalvavel.tangandiet.ui.inspection.report.ConstitutionReportActivity
import com.zalvavel.tangandiet.ui.inspection.report.DiagnosisReportStore
import com.zalvavel.tangandiet.ui.main.mine.ProfileActivity
import com.zalvavel.tangandiet.ui.main.recipe.family.FamilyKinshipAdmin
import com.zalvavel.tangandiet.ui.main.recipe.family.FamilyMemberRole
import com.zalvavel.tangandiet.ui.main.recipe.family.FamilySelectedTableStore
import com.zalvavel.tangandiet.ui.main.recipe.family.FamilyViewModel
import com.zalvavel.tangandiet.ui.main.recipe.personalize.FamilyPersonalizeMember
import com.zalvavel.tangandiet.ui.main.recipe.personalize.FamilyPersonalizeMocks
import com.zalvavel.tangandiet.ui.main.recipe.personalize.PersonalizeBubbleMode
import com.zalvavel.tangandiet.ui.main.record.lab.LabMetricRecordActivity
import com.zalvavel.tangandiet.ui.main.record.lab.LabMetricSwitcherMember
import com.zalvavel.tangandiet.ui.main.record.lab.LabMetricType
import com.zalvavel.tangandiet.ui.questionnaire.detailed.DetailedQuestionnaireActivity
import com.zalvavel.tangandiet.ui.questionnaire.detailed.DetailedQuestionnaireData
import com.zalvavel.tangandiet.ui.questionnaire.detailed.DetailedQuestionnaireViewModel
import com.zalvavel.tangandiet.ui.questionnaire.metabolism.MetabolismActivity
import com.zalvavel.tangandiet.ui.questionnaire.preference.PreferenceQuestionnaireActivity
import com.zalvavel.tangandiet.ui.questionnaire.preference.PreferenceQuestionnaireSession
import java.time.OffsetDateTime
import java.time.format.DateTimeFormatter

/**
 * The generated binding inflates the layout through BaseActivity, and every method below reads its
 * views through mBinding.
 */
class RecipePersonalizeActivity : BaseActivity<ActivityRecipePersonalizeBinding>(
    ActivityRecipePersonalizeBinding::inflate,
) {

    /**
     * Used only to load the saved diet-preference answers before the preference questionnaire is
     * opened.
     */
    private val preferenceViewModel: DetailedQuestionnaireViewModel by viewModels()

    /**
     * Loads countdown times, personal personalization, profiles, food preferences and diagnosis
     * details. Its countdownTimes is the in-memory copy that bindStatuses and countdownForTarget
     * read for a proxied member.
     */
    private val recipeViewModel: RecipeViewModel by viewModels()
    /**
     * Loads the family plans, which are used to find the table, its role and its members, and the
     * per-group personalization data.
     */
    private val familyViewModel: FamilyViewModel by viewModels()

    /** 用于丢弃过期请求的回调 */
    private var statusBindToken = 0
    /**
     * Each refreshCountdownTimes call increments this and captures the new value. A response whose
     * captured value no longer matches is ignored, so a slow answer for an earlier selection
     * cannot overwrite the statuses of the current one.
     */
    private var countdownRequestToken = 0
    /**
     * Set while the saved answers are loading, so a second tap cannot launch the questionnaire
     * twice. The callback clears it before it takes any branch.
     */
    private var isOpeningPreferenceQuestionnaire = false
    /**
     * Same guard for openLatestConstitutionReport. It is cleared as soon as the detail response
     * arrives, whether the request succeeded or failed.
     */
    private var isOpeningConstitutionReport = false

    /**
     * Fixed from the intent in initData. It decides which fetch runs in onResume, and whether
     * proxy ids can exist at all.
     */
    private var isFamilyMode = false
    /**
     * Stays null in personal mode. In family mode it comes from the intent or the stored selected
     * table, and fetchFamilyRecipePersonalization may fill it in later.
     */
    private var familyGroupId: String? = null
    private var familyTableName: String? = null
    /**
     * Passed to FamilyPersonalizeMocks.mapMembers. The self-only view forces this behavior on
     * regardless of the flag.
     */
    private var treatLoginUserAsSelf = true
    /**
     * True only when applyPersonalizeViewScope finds that the role may see the whole family. It
     * enables the "all" tab, tabs for other members and proxy user ids. When false, everything
     * acts on the login user.
     */
    private var viewFullFamilyPersonalize = false
    /**
     * Starts from the intent and is overwritten once the role is known.
     * launchPreferenceQuestionnaire reads it to decide whether a family-context submission may
     * update the recipe.
     */
    private var canUpdateFamilyRecipe = false
    /**
     * "all" stands for the whole-family view. Any other value is a member id. In the self-only
     * view it is always resolved to a concrete member.
     */
    private var selectedFamilyMemberId = "all"
    /**
     * Makes the intent's member id apply on the first scope resolution only, because onResume
     * repeats that resolution on every return to this screen.
     */
    private var explicitMemberApplied = false
    /**
     * Tab members built by bindFamilyPersonalization. It is empty until the first family
     * personalization response is bound.
     */
    private var familyMembers: List<FamilyPersonalizeMember> = emptyList()
    /**
     * The last bound family data after scoping. The whole-family bubble is built from it.
     */
    private var familyPersonalization: FamilyRecipePersonalizationData? = null

    /**
     * Reads the intent once, shows cached statuses right away and prepares the mode-specific
     * layout. The network loads happen in onResume.
     */
    override fun initData() {
        isFamilyMode = intent.getBooleanExtra(EXTRA_FAMILY_MODE, false)
        // An intent group id is trimmed and used if it is not blank. For example, " g1 " becomes
        // "g1". A blank or missing extra falls back to the stored selected table. If that is blank
        // too, the value stays null.
        familyGroupId = if (isFamilyMode) {
            intent.getStringExtra(EXTRA_GROUP_ID)?.trim()?.takeIf { it.isNotBlank() }
                ?: FamilySelectedTableStore.getSelectedGroupId().takeIf { it.isNotBlank() }
        } else {
            null
        }
        familyTableName = intent.getStringExtra(EXTRA_TABLE_NAME)?.trim()?.takeIf { it.isNotBlank() }
        treatLoginUserAsSelf = intent.getBooleanExtra(EXTRA_TREAT_LOGIN_USER_AS_SELF, true)
        // When no extra is given, personal mode may update and family mode may not, until a role
        // lookup says otherwise.
        canUpdateFamilyRecipe = intent.getBooleanExtra(EXTRA_CAN_UPDATE_FAMILY_RECIPE, !isFamilyMode)
        selectedFamilyMemberId =
            intent.getStringExtra(EXTRA_FAMILY_MEMBER_ID)?.trim()?.takeIf { it.isNotBlank() }
                ?: "all"
        // Family mode starts in the narrow scope until applyPersonalizeViewScope has resolved the
        // role.
        if (isFamilyMode) {
            viewFullFamilyPersonalize = false
        }
        mBinding.clTitle.tvBarTitle.text = getString(R.string.recipe_personalize_title)

        // The cached countdown is pushed into the view model before the first bindStatuses, so the
        // status texts are filled before any request returns.
        CountdownTimesCacheManager.load()?.let { recipeViewModel.applyCountdownTimesCache(it) }
        bindStatuses()

        // Family mode shows the table label and member tabs. Personal mode hides every family view
        // and shows the plain section title.
        if (isFamilyMode) {
            setupFamilyMode()
        } else {
            applyPersonalModeVisibility()
        }
    }

    /**
     * Runs on every return to the screen, so edits made in the questionnaire, scale or report
     * screens show up here.
     */
    override fun onResume() {
        super.onResume()
        // The disk cache describes the login user only, so it is re-applied only when no other
        // member is selected. A proxied member relies on refreshCountdownTimes.
        if (resolveSelectedMemberProxyUserId() == null) {
            CountdownTimesCacheManager.load()?.let { recipeViewModel.applyCountdownTimesCache(it) }
            bindStatuses()
        }
        // The countdown refresh runs in both modes. After it, only the fetch that matches the mode
        // runs.
        refreshCountdownTimes()
        if (isFamilyMode) {
            fetchFamilyRecipePersonalization()
        } else {
            fetchRecipePersonalization()
        }
    }

    /**
     * For a proxied member, the in-memory countdown is cleared and the statuses are rebound first,
     * so the previous member's numbers are not shown while loading. The response is applied only
     * if no newer refresh has started. For example, selecting member A takes token 3 and selecting
     * B takes token 4. When A's response arrives later, 3 does not equal 4, so it is dropped.
     */
    private fun refreshCountdownTimes() {
        val proxyUserId = resolveSelectedMemberProxyUserId()
        val requestToken = ++countdownRequestToken
        // A null proxy means the login user. Their cached values stay visible until the new data
        // arrives.
        if (proxyUserId != null) {
            recipeViewModel.clearCountdownTimesMemory()
            bindStatuses()
        }
        observeOnce(recipeViewModel.fetchCountdownTimes(proxyUserId)) {
            if (requestToken != countdownRequestToken) return@observeOnce
            bindStatuses()
        }
    }

    /**
     * Used in personal mode only. A failed or null response leaves the bubble card as it was. Tag
     * taps pass the tag's target user id through to handleBubbleTagAction.
     */
    private fun fetchRecipePersonalization() {
        observeOnce(recipeViewModel.fetchRecipePersonalization()) { response ->
            val data = response?.takeIf { it.isSuccess }?.data ?: return@observeOnce
            mBinding.cardBubbleSummary.bind(
                data = data,
                mode = PersonalizeBubbleMode.PERSONAL,
            ) { action, targetUserId ->
                handleBubbleTagAction(action, targetUserId)
            }
        }
    }

    /**
     * Works in two stages. First getFamily finds the plan that owns the group and the viewer's
     * role for it. Then the group's personalization is loaded and bound by scope. If there is no
     * group id in the field or in the store, the method returns without any request.
     */
    private fun fetchFamilyRecipePersonalization() {
        val groupId = familyGroupId?.takeIf { it.isNotBlank() }
            ?: FamilySelectedTableStore.getSelectedGroupId().takeIf { it.isNotBlank() }
            ?: return
        // The resolved id is stored so that the preference session and later resumes use the same
        // group.
        familyGroupId = groupId

        observeOnce(familyViewModel.getFamily()) familyObserver@{ familyResponse ->
            if (isFinishing) return@familyObserver
            // A failed family response leaves the plan null. The role is then taken from the
            // personalization response instead.
            val plans = familyResponse?.takeIf { it.isSuccess }?.data?.plans
            // A plan owns the group if one of its regular groups has this id, or if its kinship
            // card points to it. Ids are trimmed before they are compared.
            val plan = plans?.firstOrNull { p ->
                p.groups.orEmpty().any { it.id?.trim() == groupId } ||
                    p.kinshipCard?.groupId?.trim() == groupId
            }
            val tableGroup = plan?.groups?.firstOrNull { it.id?.trim() == groupId }
            // The table counts as kinship if the matching group's kind says so, or if the plan's
            // kinship card is this group.
            val isKinshipTable =
                FamilyKinshipAdmin.isKinshipGroup(tableGroup?.kind) ||
                    plan?.kinshipCard?.groupId?.trim() == groupId
            // A blank cached user id is treated as having no login user. The self-only scope then
            // has no id to pin the selection to.
            val loginUserId = AppSessionManager.getCachedUserId().takeIf { it.isNotBlank() }
            // When a plan was found, its role decides the edit right and the view scope before the
            // second request is sent.
            plan?.let {
                canUpdateFamilyRecipe =
                    resolveCanUpdateFamilyRecipe(
                        tableGroupRole = tableGroup?.role,
                        planOrApiRole = it.role,
                        isKinshipTable = isKinshipTable,
                    )
                applyPersonalizeViewScope(
                    familyRole = resolveTableRoleForPersonalize(
                        tableGroupRole = tableGroup?.role,
                        planOrApiRole = it.role,
                        isKinshipTable = isKinshipTable,
                    ),
                    isKinshipTable = isKinshipTable,
                    loginUserId = loginUserId,
                )
            }

            // The plan and kinship flag captured here are reused when the response arrives. A
            // failed response binds nothing.
            observeOnce(familyViewModel.getFamilyRecipePersonalization(groupId)) personalizeObserver@{ response ->
                val data = response?.takeIf { it.isSuccess }?.data ?: return@personalizeObserver
                if (isFinishing) return@personalizeObserver
                // No plan matched, so the role reported by the personalization response decides
                // the edit right and scope instead.
                if (plan == null) {
                    canUpdateFamilyRecipe = resolveCanUpdateFamilyRecipe(
                        tableGroupRole = null,
                        planOrApiRole = data.role,
                        isKinshipTable = isKinshipTable,
                    )
                    applyPersonalizeViewScope(
                        familyRole = resolveTableRoleForPersonalize(
                            tableGroupRole = null,
                            planOrApiRole = data.role,
                            isKinshipTable = isKinshipTable,
                        ),
                        isKinshipTable = isKinshipTable,
                        loginUserId = loginUserId,
                    )
                }
                // There are three paths. A full view of a kinship table first merges in the
                // group's members. A narrow view binds only the login user. A full view of an
                // ordinary table binds the data as it is.
                if (viewFullFamilyPersonalize && isKinshipTable) {
                    enrichKinshipPersonalizationMembers(data) { enriched ->
                        if (isFinishing) return@enrichKinshipPersonalizationMembers
                        bindFamilyPersonalization(enriched)
                    }
                } else if (!viewFullFamilyPersonalize) {
                    bindScopedSelfPersonalization(data, loginUserId)
                } else {
                    bindFamilyPersonalization(data)
                }
            }
        }
    }

    /**
     * Binds only the login user. If the scoped data lacks that user, their personal
     * personalization is fetched and turned into a one-member family list, so the narrow view
     * never shows an empty tab row for a known user.
     */
    private fun bindScopedSelfPersonalization(data: FamilyRecipePersonalizationData, selfId: String?) {
        val scoped = FamilyPersonalizeMocks.scopePersonalizationToSelf(data, selfId)
        val id = selfId?.trim().orEmpty()
        val hasSelfMember = scoped.members.orEmpty().any { it.userId?.trim() == id }
        // A blank id leaves no one to build a member for, and data that already holds the user
        // needs nothing added, so both are bound directly.
        if (id.isBlank() || hasSelfMember) {
            bindFamilyPersonalization(scoped)
            return
        }
        observeOnce(recipeViewModel.fetchRecipePersonalization()) personalizeObserver@{ response ->
            if (isFinishing) return@personalizeObserver
            val personal = response?.takeIf { it.isSuccess }?.data
            // A failed personal fetch still produces this member, with null score, tags and texts,
            // so the tab still appears.
            val selfMember = FamilyRecipePersonalizationMember(
                userId = id,
                relationship = "self",
                relationshipLabel = getString(R.string.record_member_self),
                score = personal?.score,
                tags = personal?.tags,
                notice = personal?.notice,
                collectedCount = personal?.collectedCount,
                collectedText = personal?.collectedText,
            )
            // Only the members list is replaced. Group-level fields such as role and group id come
            // from the original data.
            val withSelf = data.copy(members = listOf(selfMember))
            bindFamilyPersonalization(
                FamilyPersonalizeMocks.scopePersonalizationToSelf(withSelf, id),
            )
        }
    }

    /**
     * Scopes the data, turns it into tab members and checks that the current selection still
     * exists. Every path ends in applyFamilySelection, which redraws the tabs and the bubble.
     */
    private fun bindFamilyPersonalization(data: FamilyRecipePersonalizationData) {
        val scoped = if (viewFullFamilyPersonalize) {
            data
        } else {
            FamilyPersonalizeMocks.scopePersonalizationToSelf(
                data,
                AppSessionManager.getCachedUserId().takeIf { it.isNotBlank() },
            )
        }
        familyPersonalization = scoped
        val loginUserId = AppSessionManager.getCachedUserId().takeIf { it.isNotBlank() }
        // The narrow view always labels the login user as self, whatever the intent said.
        val treatAsSelf = treatLoginUserAsSelf || !viewFullFamilyPersonalize
        val selfName = getString(R.string.record_member_self)
        var members = FamilyPersonalizeMocks.mapMembers(
            scoped,
            selfName,
            getString(R.string.family_member_role_other),
            loginUserId,
            treatAsSelf,
        )
        familyMembers = members
        // The narrow view renames every remaining member to the self label. It also replaces "all"
        // or an unknown id with the first member, then the login id, then "all". For example, with
        // no members and login id "u1", the selection becomes "u1".
        if (!viewFullFamilyPersonalize) {
            if (treatAsSelf) {
                members = members.map { it.copy(name = selfName, relationship = "self") }
                familyMembers = members
            }
            val fallbackId = members.firstOrNull()?.id ?: loginUserId ?: "all"
            if (selectedFamilyMemberId == "all" ||
                familyMembers.none { it.id == selectedFamilyMemberId }
            ) {
                selectedFamilyMemberId = fallbackId
            }
        } else if (selectedFamilyMemberId != "all" &&
            familyMembers.none { it.id == selectedFamilyMemberId }
        ) {
            selectedFamilyMemberId = "all"
        }
        applyFamilySelection(selectedFamilyMemberId)
    }

    /** 亲情表：将家庭组成员的关系、昵称、性别合并进个性化列表，并补齐列表中缺失的成员 */
    private fun enrichKinshipPersonalizationMembers(
        data: FamilyRecipePersonalizationData,
        onDone: (FamilyRecipePersonalizationData) -> Unit,
    ) {
        // The id is taken from the response data first, then from the field. With neither, the
        // data is passed on unchanged.
        val groupId = data.groupId?.takeIf { it.isNotBlank() }
            ?: familyGroupId?.takeIf { it.isNotBlank() }
        if (groupId.isNullOrBlank()) {
            onDone(data)
            return
        }
        // Each early exit still calls onDone with the original data, so the caller binds something
        // even when the enrichment cannot run.
        observeOnce(familyViewModel.getFamily()) familyObserver@{ familyResponse ->
            if (isFinishing) {
                onDone(data)
                return@familyObserver
            }
            val plan = familyResponse?.takeIf { it.isSuccess }?.data?.plans?.firstOrNull { p ->
                p.groups.orEmpty().any { it.id?.trim() == groupId } ||
                    p.kinshipCard?.groupId?.trim() == groupId
            }
            // No plan owns this group, so there is no member list to merge.
            if (plan == null) {
                onDone(data)
                return@familyObserver
            }
            val kinshipGroup = plan.groups.orEmpty().firstOrNull { it.id?.trim() == groupId }
            // The merge applies only to kinship tables. For ordinary groups the data is kept as
            // is.
            if (!FamilyKinshipAdmin.isKinshipGroup(kinshipGroup?.kind) &&
                plan.kinshipCard?.groupId?.trim() != groupId
            ) {
                onDone(data)
                return@familyObserver
            }
            val expectedMembers = resolveKinshipExpectedMembers(plan, groupId)
            // Members are indexed by trimmed user id. Members with a blank id are skipped, and
            // when ids repeat, toMap keeps the last one.
            val memberMap = expectedMembers
                .mapNotNull { member ->
                    val id = member.userId?.trim()?.takeIf { it.isNotBlank() } ?: return@mapNotNull null
                    id to member
                }
                .toMap()
            // A member's own non-blank relationship is kept unless it is a self marker. Otherwise
            // the group's relationship is used, then the group's label, then the original value.
            // For example, an item saying "self" with group relationship "mother" becomes
            // "mother". Nickname and gender are filled only when blank.
            val enrichedMembers = data.members.orEmpty().map { item ->
                val uid = item.userId?.trim().orEmpty()
                val groupMember = memberMap[uid] ?: return@map item
                val groupRelationship = groupMember.relationship?.takeIf { it.isNotBlank() }
                val groupRelationshipLabel = groupMember.relationshipLabel?.takeIf { it.isNotBlank() }
                item.copy(
                    relationship = item.relationship?.takeIf {
                        it.isNotBlank() && !FamilyMemberRole.isSelf(it)
                    } ?: groupRelationship ?: groupRelationshipLabel ?: item.relationship,
                    relationshipLabel = item.relationshipLabel?.takeIf {
                        it.isNotBlank() && !FamilyMemberRole.isSelf(it)
                    } ?: groupRelationshipLabel ?: item.relationshipLabel,
                    nickname = item.nickname?.takeIf { it.isNotBlank() } ?: groupMember.nickname,
                    gender = item.gender?.takeIf { it.isNotBlank() } ?: groupMember.gender,
                )
            }
            // The ids already present after enrichment. Group members outside this set get
            // placeholders.
            val knownUserIds = enrichedMembers.mapNotNull { it.userId?.trim()?.takeIf { u -> u.isNotBlank() } }
                .toHashSet()
            // Group members with no personalization entry become placeholders with score 0, empty
            // tags and empty texts, so each still gets a tab.
            val groupOnlyMembers = expectedMembers
                .filter { member ->
                    val uid = member.userId?.trim().orEmpty()
                    uid.isNotBlank() && !knownUserIds.contains(uid)
                }
                .map { member ->
                    FamilyRecipePersonalizationMember(
                        userId = member.userId?.trim().orEmpty(),
                        relationship = member.relationship?.takeIf { it.isNotBlank() } ?: member.relationshipLabel,
                        relationshipLabel = member.relationshipLabel,
                        nickname = member.nickname,
                        gender = member.gender,
                        score = 0,
                        tags = emptyList(),
                        notice = "",
                        collectedCount = 0,
                        collectedText = "",
                    )
                }
            val allMembers = enrichedMembers + groupOnlyMembers
            // If the login user is one of the placeholders, their real personal data is fetched so
            // their tab does not show zeros. A blank self id never matches, because placeholders
            // never have blank ids.
            val selfId = AppSessionManager.getCachedUserId().trim()
            val selfGroupOnly = groupOnlyMembers.firstOrNull { it.userId?.trim() == selfId }
            if (selfGroupOnly != null) {
                // If this fetch fails, personal is null, every member is kept unchanged and onDone
                // is still called.
                observeOnce(recipeViewModel.fetchRecipePersonalization()) personalResponse@{ response ->
                    val personal = response?.takeIf { it.isSuccess }?.data
                    // Only the login user's entry is replaced. Relationship, nickname and gender
                    // from the group merge are kept through copy.
                    val withSelf = allMembers.map { item ->
                        if (item.userId?.trim() != selfId || personal == null) {
                            item
                        } else {
                            item.copy(
                                score = personal.score,
                                tags = personal.tags,
                                notice = personal.notice,
                                collectedCount = personal.collectedCount,
                                collectedText = personal.collectedText,
                            )
                        }
                    }
                    onDone(data.copy(members = withSelf))
                }
                return@familyObserver
            }
            // No placeholder is the login user, so the merged list is delivered directly.
            onDone(data.copy(members = allMembers))
        }
    }

    /**
     * Builds the expected member list in order. Kinship card members come first and win on
     * duplicate ids. Group members not yet listed follow, and the admin is added last if missing.
     * The linked map keeps this insertion order, which becomes the tab order.
     */
    private fun resolveKinshipExpectedMembers(plan: FamilyPlanView, groupId: String): List<FamilyMemberView> {
        // When no group has this id, the plan's kinship group from FamilyKinshipAdmin is used.
        val group = plan.groups.orEmpty().firstOrNull { it.id?.trim() == groupId }
            ?: FamilyKinshipAdmin.kinshipGroup(plan)
        val byId = linkedMapOf<String, FamilyMemberView>()
        plan.kinshipCard?.members.orEmpty().forEach { member ->
            val id = member.userId?.trim()?.takeIf { it.isNotBlank() } ?: return@forEach
            byId[id] = member
        }
        group?.members.orEmpty().forEach { member ->
            val id = member.userId?.trim()?.takeIf { it.isNotBlank() } ?: return@forEach
            if (!byId.containsKey(id)) {
                byId[id] = member
            }
        }
        // The admin is the group's adminUserId if that is set. Otherwise it is the first card
        // member whose role equals "admin" in any letter case, or whose badge contains the admin
        // text.
        val adminId = group?.adminUserId?.trim()?.takeIf { it.isNotBlank() }
            ?: plan.kinshipCard?.members.orEmpty().firstOrNull {
                it.role.equals("admin", ignoreCase = true) ||
                    it.badge?.contains("管理员") == true
            }?.userId?.trim()?.takeIf { it.isNotBlank() }
        // A missing admin is copied from the plan's member list with role defaulting to "admin".
        // If the plan lacks them as well, a bare view with only the id and the admin role is used.
        if (!adminId.isNullOrBlank() && !byId.containsKey(adminId)) {
            val adminMember = plan.members.orEmpty().firstOrNull { it.userId?.trim() == adminId }
                ?.let { it.copy(role = it.role ?: "admin") }
                ?: FamilyMemberView(userId = adminId, role = "admin")
            byId[adminId] = adminMember
        }
        return byId.values.toList()
    }

    /**
     * Hides the family header, table label and pending views, and detaches any tab footer and
     * panel listener from the bubble card.
     */
    private fun applyPersonalModeVisibility() {
        mBinding.layoutFamilyHeader.root.isVisible = false
        mBinding.layoutFamilyTableLabel.isVisible = false
        mBinding.layoutFamilyPending.isVisible = false
        mBinding.cardBubbleSummary.isVisible = true
        mBinding.cardBubbleSummary.setFooterExtra(null)
        mBinding.cardBubbleSummary.setOnBubblePanelExpandedChange(null)
        mBinding.cardBubbleSummary.setDegreeTitle(getString(R.string.recipe_personalize_degree_title))

        mBinding.layoutSectionTitle.isVisible = true
        mBinding.layoutPersonalizeGrid.isVisible = true
        bindPersonalSectionTitle()
        // The personal mode's ARGB accent tints every archive icon. In family member mode, the
        // member's own accent replaces it.
        applyArchiveIconAccent(0xFFC94520.toInt())
    }

    /**
     * The header root stays hidden. Only its tab scroll view is reused, as the bubble card footer,
     * in attachFamilyMemberTabs. The first applyFamilySelection runs while the member list is
     * still empty, so it only attaches an empty tab row until data arrives.
     */
    private fun setupFamilyMode() {
        mBinding.layoutFamilyHeader.root.isVisible = false
        mBinding.layoutFamilyHeader.layoutFamilyProgressCard.isVisible = false
        mBinding.layoutFamilyTableLabel.isVisible = true
        mBinding.ivFamilyTableSwitch.isVisible = false
        bindFamilyTableName()
        resolveFamilyTableNameIfNeeded()
        mBinding.cardBubbleSummary.setOnBubblePanelExpandedChange(null)
        applyFamilySelection(selectedFamilyMemberId)
    }

    /**
     * Falls back to the default table name string when neither the intent nor the family lookup
     * supplied a name.
     */
    private fun bindFamilyTableName() {
        mBinding.tvFamilyTableName.text = familyTableName?.takeIf { it.isNotBlank() }
            ?: getString(R.string.family_table_default_name)
    }

    /**
     * Runs only when the intent gave no name and a group id exists. It searches every plan's
     * regular groups first, then the kinship cards. Only a non-blank name replaces the default
     * label.
     */
    private fun resolveFamilyTableNameIfNeeded() {
        if (!familyTableName.isNullOrBlank()) return
        val groupId = familyGroupId?.takeIf { it.isNotBlank() } ?: return
        observeOnce(familyViewModel.getFamily()) familyObserver@{ response ->
            if (isFinishing) return@familyObserver
            val plans = response?.takeIf { it.isSuccess }?.data?.plans.orEmpty()
            val tableName = plans.asSequence()
                .flatMap { it.groups.orEmpty().asSequence() }
                .firstOrNull { it.id?.trim() == groupId }
                ?.name
                ?.trim()
                ?.takeIf { it.isNotBlank() }
                ?: plans.asSequence()
                    .mapNotNull { it.kinshipCard }
                    .firstOrNull { it.groupId?.trim() == groupId }
                    ?.name
                    ?.trim()
                    ?.takeIf { it.isNotBlank() }
            if (!tableName.isNullOrBlank()) {
                familyTableName = tableName
                bindFamilyTableName()
            }
        }
    }

    /**
     * Moves the tab scroll view into the bubble card's footer, then rebuilds the tabs inside it.
     */
    private fun attachFamilyMemberTabs() {
        val tabsScroll = mBinding.layoutFamilyHeader.scrollFamilyMemberTabs
        mBinding.cardBubbleSummary.setFooterExtra(tabsScroll)
        bindFamilyMemberTabs()
    }

    /**
     * Rebuilds the whole tab row on each selection, so the selected ring and text color always
     * match selectedFamilyMemberId. The gap is 28 dp converted to pixels. For example, density 3
     * gives 84 px.
     */
    private fun bindFamilyMemberTabs() {
        val container = mBinding.layoutFamilyHeader.layoutFamilyMemberTabs
        container.removeAllViews()
        val gapPx = (28f * resources.displayMetrics.density).toInt()

        // The whole-family tab exists only in the full view and selects "all".
        if (viewFullFamilyPersonalize) {
            container.addView(
                inflateFamilyTab(
                    name = getString(R.string.recipe_personalize_family_all),
                    avatarRes = R.mipmap.ic_all_family,
                    accentColor = 0xFF1E7A57.toInt(),
                    selected = selectedFamilyMemberId == "all",
                ) {
                    applyFamilySelection("all")
                },
            )
        }

        familyMembers.forEachIndexed { index, member ->
            val tab = inflateFamilyTab(
                name = member.name,
                avatarRes = member.avatarRes,
                accentColor = member.accentColor,
                selected = selectedFamilyMemberId == member.id,
            ) {
                applyFamilySelection(member.id)
            }
            // Every tab after the first in the row gets a leading gap. In the full view the "all"
            // tab is first, so every member tab gets one.
            val showGap = viewFullFamilyPersonalize || index > 0
            container.addView(
                tab,
                LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                    if (showGap) {
                        marginStart = gapPx
                    }
                },
            )
        }
    }

    private fun inflateFamilyTab(
        name: String,
        avatarRes: Int,
        accentColor: Int,
        selected: Boolean,
        onClick: () -> Unit,
    ): View {
        // Inflated without a parent. bindFamilyMemberTabs supplies the layout params when it adds
        // the tab.
        val itemBinding = ItemPersonalizeFamilyMemberTabBinding.inflate(layoutInflater)
        itemBinding.ivAvatar.setImageResource(avatarRes)
        itemBinding.tvName.text = name
        itemBinding.viewSelectedRing.isVisible = selected
        if (selected) {
            val density = resources.displayMetrics.density
            itemBinding.viewSelectedRing.background =
                GradientDrawable().apply {
                    shape = GradientDrawable.OVAL
                    setColor(android.graphics.Color.TRANSPARENT)
                    // The ring is 2 dp wide but never under 2 px. For example, density 0.75 gives
                    // 1.5, which truncates to 1 and is raised to 2.
                    setStroke((2f * density).toInt().coerceAtLeast(2), accentColor)
                }
        }
        itemBinding.tvName.setTextColor(
            ContextCompat.getColor(
                this,
                if (selected) R.color.mine_text_primary else R.color.recipe_edition_tab_unselected,
            ),
        )
        itemBinding.root.doOnClick { onClick() }
        return itemBinding.root
    }

    /**
     * Stores the selection and redraws the tabs, bubble card and archive grid for it. In the
     * narrow view, "all" or a blank id is replaced by the first member, then the login id, then
     * the value as given. The panel's expanded state is read first and restored without animation
     * after binding, so switching tabs keeps it open.
     */
    private fun applyFamilySelection(memberId: String) {
        val resolvedId = if (!viewFullFamilyPersonalize &&
            (memberId == "all" || memberId.isBlank())
        ) {
            familyMembers.firstOrNull()?.id ?: AppSessionManager.getCachedUserId().takeIf { it.isNotBlank() } ?: memberId
        } else {
            memberId
        }
        selectedFamilyMemberId = resolvedId
        val wasExpanded = mBinding.cardBubbleSummary.isBubblePanelExpanded()
        mBinding.layoutFamilyHeader.apply {
            layoutFamilyProgressCard.isVisible = false
        }
        mBinding.cardBubbleSummary.isVisible = true
        attachFamilyMemberTabs()

        // The whole-family view hides the archive grid and section title. It binds bubble data
        // built from the stored family data, or empty data if nothing has loaded yet.
        val isFamilyAllMode = viewFullFamilyPersonalize &&
            selectedFamilyMemberId == "all"
        if (isFamilyAllMode) {
            mBinding.layoutSectionTitle.isVisible = false
            mBinding.layoutPersonalizeGrid.isVisible = false
            mBinding.layoutFamilyPending.isVisible = false
            mBinding.cardBubbleSummary.setDegreeTitle(getString(R.string.recipe_personalize_degree_title))
            val data = familyPersonalization?.let { sourceData ->
                with(FamilyPersonalizeMocks) { sourceData.toFamilyBubbleData() }
            } ?: RecipePersonalizationData()
            mBinding.cardBubbleSummary.bind(
                data = data,
                mode = PersonalizeBubbleMode.FAMILY_ALL,
                memberIdByName = familyMemberIdByName(),
            ) { action, targetUserId ->
                handleBubbleTagAction(action, targetUserId)
            }
            if (wasExpanded) {
                mBinding.cardBubbleSummary.setBubblePanelExpanded(
                    expanded = true,
                    animate = false,
                )
            }
            return
        }

        // An id with no matching member returns here, for example before the first response. The
        // grid and bubble then keep their previous state.
        val member = familyMembers.firstOrNull { it.id == selectedFamilyMemberId } ?: return
        mBinding.layoutFamilyPending.isVisible = false
        mBinding.layoutSectionTitle.isVisible = true
        mBinding.layoutPersonalizeGrid.isVisible = true
        // The section title, degree title and bubble all switch to the chosen member's name,
        // avatar and accent.
        bindFamilyMemberSectionTitle(member)
        mBinding.cardBubbleSummary.setDegreeTitle(
            getString(R.string.recipe_personalize_family_progress_member, member.name),
        )
        mBinding.cardBubbleSummary.bind(
            data = with(FamilyPersonalizeMocks) { member.toBubbleData() },
            mode = PersonalizeBubbleMode.FAMILY_MEMBER,
            memberIdByName = familyMemberIdByName(),
        ) { action, targetUserId ->
            handleBubbleTagAction(action, targetUserId)
        }
        // The archive statuses depend on the selected member, so the countdown is reloaded for the
        // new proxy id.
        refreshCountdownTimes()
        if (wasExpanded) {
            mBinding.cardBubbleSummary.setBubblePanelExpanded(
                expanded = true,
                animate = false,
            )
        }
    }

    private fun bindPersonalSectionTitle() {
        mBinding.tvSectionTitlePrefix.setText(R.string.recipe_personalize_section_title)
        mBinding.layoutSectionMemberCapsule.isVisible = false
        mBinding.tvSectionTitleSuffix.isVisible = false
    }

    /**
     * Shows the member inside the section title. It uses a filled rounded capsule with a 28.8 dp
     * corner radius in the member's accent, and crops the avatar to a circle.
     */
    private fun bindFamilyMemberSectionTitle(member: FamilyPersonalizeMember) {
        val density = resources.displayMetrics.density
        mBinding.tvSectionTitlePrefix.setText(R.string.recipe_personalize_family_section_title_prefix)
        mBinding.tvSectionTitleSuffix.isVisible = true
        mBinding.tvSectionTitleSuffix.setText(R.string.recipe_personalize_family_section_title_suffix)
        mBinding.layoutSectionMemberCapsule.isVisible = true
        mBinding.layoutSectionMemberCapsule.background =
            GradientDrawable().apply {
                shape = GradientDrawable.RECTANGLE
                cornerRadius = 28.8f * density
                setColor(member.accentColor)
            }
        mBinding.ivSectionMemberAvatar.setImageResource(member.avatarRes)
        mBinding.ivSectionMemberAvatar.outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(view: View, outline: Outline) {
                // The view's width is the circle's diameter. It is raised to at least 1, so an
                // unmeasured view with width 0 still gets a valid outline.
                val size = view.width.coerceAtLeast(1)
                outline.setOval(0, 0, size, size)
            }
        }
        mBinding.ivSectionMemberAvatar.clipToOutline = true
        mBinding.tvSectionMemberName.text = member.name
        applyArchiveIconAccent(member.accentColor)
    }

    /**
     * Applies one tint to each of the seven archive icons returned by archiveIconViews.
     */
    private fun applyArchiveIconAccent(accent: Int) {
        val tint = ColorStateList.valueOf(accent)
        archiveIconViews().forEach { icon ->
            icon.imageTintList = tint
        }
    }

    private fun archiveIconViews(): List<ImageView> =
        listOf(
            mBinding.ivHoma,
            mBinding.ivPreference,
            mBinding.ivLifestyle,
            mBinding.ivHomeTaste,
            mBinding.ivLikeDislike,
            mBinding.ivAiConstitution,
            mBinding.ivScale,
        )

    /**
     * Maps a bubble tag's action key to its screen. An unknown key does nothing, because the when
     * has no else branch. The height-and-weight action opens the profile without any proxy id. The
     * other actions pass the resolved user, where null means the login user.
     */
    private fun handleBubbleTagAction(action: String, targetUserId: String? = null) {
        val openUserId = resolveProxyUserId(targetUserId)
        when (action) {
            "waist" -> startActivity(
                LabMetricRecordActivity.createIntent(
                    context = this,
                    type = LabMetricType.WAIST,
                    userId = openUserId,
                ),
            )
            "height_weight" -> startActivity<ProfileActivity>()
            "metabolic_questionnaire" -> openMetabolicQuestionnaire(openUserId)
            "diet_preference_questionnaire" -> openPreferenceQuestionnaire(openUserId)
            "lifestyle_questionnaire" -> openLifestyleQuestionnaire(openUserId)
            "hometown" -> startActivity<HomeTasteActivity> {
                if (openUserId != null) {
                    putExtra("extra_proxy_user_id", openUserId)
                }
            }
            "food_preferences" -> startActivity(
                FoodPreferencesActivity.createIntent(this, openUserId),
            )
            "constitution_diagnosis" -> openAiConstitution(openUserId)
            "body_fat_scale" -> startActivity<ScaleScanActivity> {
                if (openUserId != null) {
                    putExtra("extra_proxy_user_id", openUserId)
                }
            }
        }
    }

    /**
     * A positive number of update days means the questionnaire cannot be redone yet, so the screen
     * is opened with the view-result flag. For example, 3 sets the flag, while 0 or null does not.
     * The member name and switcher list are added only when they exist.
     */
    private fun openMetabolicQuestionnaire(explicitProxyUserId: String? = null) {
        val proxyUserId = resolveProxyUserId(explicitProxyUserId)
        val countdown = countdownForTarget(proxyUserId)
        val updateDays = countdown?.metabolicQuestionnaireUpdateDays
        val switcherMembers = metabolicSwitcherMembers()
        startActivity(
            Intent(this, MetabolismActivity::class.java).apply {
                if (updateDays != null && updateDays > 0) {
                    putExtra("extra_mine_view_result", true)
                }
                putExtra("extra_entry_source", "食谱首页-食谱个性化")
                if (proxyUserId != null) {
                    putExtra("extra_proxy_user_id", proxyUserId)
                    val memberName = familyMembers.firstOrNull { it.id == proxyUserId }?.name
                    if (memberName != null) {
                        putExtra("extra_family_member_name", memberName)
                    }
                }
                // The switcher list is sent as JSON only when there is more than one member to
                // switch between.
                if (switcherMembers.size > 1) {
                    putExtra("extra_lab_metric_members_json", Gson().toJson(switcherMembers))
                }
            },
        )
    }

    /**
     * Returns an empty list unless this is the family full view. A member counts as self if its id
     * equals the login id, or if its relationship is a self marker.
     */
    private fun metabolicSwitcherMembers(): List<LabMetricSwitcherMember> {
        if (!isFamilyMode || !viewFullFamilyPersonalize) return emptyList()
        val loginUserId = AppSessionManager.getCachedUserId().takeIf { it.isNotBlank() }
        return familyMembers.map { member ->
            LabMetricSwitcherMember(
                userId = member.id,
                label = member.name,
                avatarRes = member.avatarRes,
                accentColor = member.accentColor,
                isSelf = (loginUserId != null && member.id == loginUserId) ||
                    FamilyMemberRole.isSelf(member.relationship),
            )
        }
    }

    /**
     * Opens the lifestyle questionnaire with the same entry-source label as the other
     * questionnaire launches, and adds a proxy id only for another member.
     */
    private fun openLifestyleQuestionnaire(explicitProxyUserId: String? = null) {
        val proxyUserId = resolveProxyUserId(explicitProxyUserId)
        startActivity<DetailedQuestionnaireActivity> {
            putExtra("extra_entry_source", "食谱首页-食谱个性化")
            if (proxyUserId != null) {
                putExtra("extra_proxy_user_id", proxyUserId)
            }
        }
    }

    /**
     * Every archive button is throttled by CLICK_THROTTLE_MS. Each acts on the currently selected
     * member, not on a tag's target.
     */
    override fun initListener() {
        mBinding.clTitle.ivBack.setOnClickListener { finish() }

        mBinding.btnHoma.doOnClick(CLICK_THROTTLE_MS) {
            openMetabolicQuestionnaire(resolveSelectedMemberProxyUserId())
        }
        mBinding.btnPreference.doOnClick(CLICK_THROTTLE_MS) {
            openPreferenceQuestionnaire(resolveSelectedMemberProxyUserId())
        }
        mBinding.btnLifestyle.doOnClick(CLICK_THROTTLE_MS) {
            openLifestyleQuestionnaire(resolveSelectedMemberProxyUserId())
        }
        mBinding.btnHomeTaste.doOnClick(CLICK_THROTTLE_MS) {
            val proxyUserId = resolveSelectedMemberProxyUserId()
            startActivity<HomeTasteActivity> {
                if (proxyUserId != null) {
                    putExtra("extra_proxy_user_id", proxyUserId)
                }
            }
        }
        mBinding.btnLikeDislike.doOnClick(CLICK_THROTTLE_MS) {
            startActivity(
                FoodPreferencesActivity.createIntent(
                    this,
                    resolveSelectedMemberProxyUserId(),
                ),
            )
        }
        mBinding.btnAiConstitution.doOnClick(CLICK_THROTTLE_MS) {
            openAiConstitution(resolveSelectedMemberProxyUserId())
        }
        mBinding.btnScale.doOnClick(CLICK_THROTTLE_MS) {
            val proxyUserId = resolveSelectedMemberProxyUserId()
            startActivity<ScaleScanActivity> {
                if (proxyUserId != null) {
                    putExtra("extra_proxy_user_id", proxyUserId)
                }
            }
        }
    }

    /**
     * Draws every archive status. The countdown-based statuses are drawn at once, while home taste
     * and like/dislike are loaded. The login user's countdown prefers the disk cache and falls
     * back to memory. A proxied member uses memory only, which refreshCountdownTimes clears and
     * refills. The incremented token lets the async callbacks drop results from an earlier call.
     */
    private fun bindStatuses() {
        val requestToken = ++statusBindToken
        val selectedProxyUserId = resolveSelectedMemberProxyUserId()
        val countdown = if (selectedProxyUserId == null) {
            CountdownTimesCacheManager.load() ?: recipeViewModel.countdownTimes
        } else {
            recipeViewModel.countdownTimes
        }
        bindHomaStatus(countdown)
        bindAiConstitutionStatus(countdown)
        mBinding.tvLifestyleStatus.setText(
            if (countdown?.hasLifestyleQuestionnaireFilled == true) {
                R.string.mine_status_updatable
            } else {
                R.string.mine_status_unfilled
            },
        )
        mBinding.tvPreferenceStatus.setText(
            if (countdown?.hasDietPreferenceQuestionnaireFilled == true) {
                R.string.mine_status_updatable
            } else {
                R.string.mine_status_unfilled
            },
        )
        // The scale entry never depends on stored data, so it always shows as updatable.
        mBinding.tvScaleStatus.setText(R.string.mine_status_updatable)
        bindHomeTasteStatus(selectedProxyUserId, requestToken)
        bindLikeDislikeStatus(selectedProxyUserId, requestToken)
    }

    /**
     * For the login user, the result comes at once from the cached hometown flag. For another
     * member it shows unfilled until their profile arrives, and it stays unfilled if the profile
     * call fails or has no hometown.
     */
    private fun bindHomeTasteStatus(proxyUserId: String?, requestToken: Int) {
        if (proxyUserId == null) {
            mBinding.tvHomeTasteStatus.setText(
                if (AppSessionManager.hasCachedProfileHometown()) {
                    R.string.mine_status_updatable
                } else {
                    R.string.mine_status_unfilled
                },
            )
            return
        }
        mBinding.tvHomeTasteStatus.setText(R.string.mine_status_unfilled)
        observeOnce(recipeViewModel.getProfile(proxyUserId)) { response ->
            if (requestToken != statusBindToken) return@observeOnce
            val hometown = response?.takeIf { it.isSuccess }?.data?.hometown
            mBinding.tvHomeTasteStatus.setText(
                if (hometown.isNullOrBlank()) {
                    R.string.mine_status_unfilled
                } else {
                    R.string.mine_status_updatable
                },
            )
        }
    }

    /**
     * Always loaded, even for the login user, where the user id is null. The entry counts as
     * filled when at least one dish or ingredient is saved.
     */
    private fun bindLikeDislikeStatus(proxyUserId: String?, requestToken: Int) {
        observeOnce(
            recipeViewModel.getFoodPreferences(
                userId = proxyUserId,
            ),
        ) { response ->
            if (requestToken != statusBindToken) return@observeOnce
            val data = response?.takeIf { it.isSuccess }?.data
            val hasPreferences = data?.dishes.orEmpty().isNotEmpty() ||
                data?.ingredients.orEmpty().isNotEmpty()
            mBinding.tvLikeDislikeStatus.setText(
                if (hasPreferences) {
                    R.string.mine_status_updatable
                } else {
                    R.string.mine_status_unfilled
                },
            )
        }
    }

    /**
     * Null or negative means unfilled, and zero means updatable now. A positive value shows the
     * waiting days, so 5 gives the "update in 5 days" text.
     */
    private fun bindHomaStatus(countdown: com.zalvavel.tangandiet.models.me.CountdownTimesData?) {
        val updateDays = countdown?.metabolicQuestionnaireUpdateDays
        mBinding.tvHomaStatus.text = when {
            updateDays == null -> getString(R.string.mine_status_unfilled)
            updateDays > 0 -> getString(R.string.mine_status_update_in_days, updateDays)
            updateDays == 0 -> getString(R.string.mine_status_updatable)
            else -> getString(R.string.mine_status_unfilled)
        }
    }

    /**
     * Same mapping for reassessment days, except that zero uses the "updatable today" text.
     */
    private fun bindAiConstitutionStatus(countdown: com.zalvavel.tangandiet.models.me.CountdownTimesData?) {
        val reassessmentDays = countdown?.tongueFaceDiagnosisReassessmentDays
        mBinding.tvAiConstitutionStatus.text = when {
            reassessmentDays == null -> getString(R.string.mine_status_unfilled)
            reassessmentDays > 0 -> getString(R.string.mine_status_update_in_days, reassessmentDays)
            reassessmentDays == 0 -> getString(R.string.mine_status_updatable_today)
            else -> getString(R.string.mine_status_unfilled)
        }
    }

    /**
     * Picks the countdown source the same way bindStatuses does, so the launch decision matches
     * the status shown on screen.
     */
    private fun countdownForTarget(proxyUserId: String?) =
        if (proxyUserId == null) {
            CountdownTimesCacheManager.load() ?: recipeViewModel.countdownTimes
        } else {
            recipeViewModel.countdownTimes
        }

    /**
     * When reassessment is still days away, the latest report opens instead of a new tongue and
     * face inspection. Zero, negative or null days start the inspection.
     */
    private fun openAiConstitution(explicitProxyUserId: String? = null) {
        val proxyUserId = resolveProxyUserId(explicitProxyUserId)
        val countdown = countdownForTarget(proxyUserId)
        val reassessmentDays = countdown?.tongueFaceDiagnosisReassessmentDays
        if (reassessmentDays != null && reassessmentDays > 0) {
            openLatestConstitutionReport(proxyUserId)
            return
        }
        startActivity(
            InspectionActivity.createIntent(this, proxyUserId = proxyUserId),
        )
    }

    /**
     * Loads the most recent diagnosis for the target user. The response must succeed and carry a
     * report or raw data, otherwise a failure toast appears. The report is put in
     * DiagnosisReportStore under its id, or under "latest" when the id is blank, before the report
     * screen is started with only that id.
     */
    private fun openLatestConstitutionReport(proxyUserId: String?) {
        if (isOpeningConstitutionReport) return
        isOpeningConstitutionReport = true
        showLoading()
        observeOnce(recipeViewModel.getDiagnosisHistoryDetail(LATEST_REPORT_ID, proxyUserId)) fetchObserver@{ response ->
            isOpeningConstitutionReport = false
            hideLoading()
            val detail = response?.data
            if (response == null || !response.isSuccess || detail == null ||
                (detail.report == null && detail.raw == null)
            ) {
                Toaster.showShort(R.string.recipe_detail_fetch_failed)
                return@fetchObserver
            }
            val reportId = detail.id?.takeIf { it.isNotBlank() } ?: LATEST_REPORT_ID
            val payload = detail.toReportPayload().copy(
                diagnosisDate = formatDiagnosisCreatedAt(detail.createdAt),
            )
            DiagnosisReportStore.update(reportId, payload)
            startActivity(
                ConstitutionReportActivity.createIntent(
                    context = this,
                    reportId = reportId,
                    proxyUserId = proxyUserId,
                ),
            )
        }
    }

    /**
     * Formats an ISO offset date-time as yyyy.MM.dd. A string that cannot be parsed keeps its
     * first ten characters, with dashes changed to dots. Null or blank input gives null.
     */
    private fun formatDiagnosisCreatedAt(createdAt: String?): String? {
        if (createdAt.isNullOrBlank()) return null
        return try {
            OffsetDateTime.parse(createdAt).format(DIAGNOSIS_DATE_FORMATTER)
        } catch (e: Exception) {
            createdAt.take(10).replace('-', '.')
        }
    }

    /**
     * In personal context a current recipe is required first. The login user is blocked while the
     * cached countdown reports a cooldown. Saved answers are then loaded. Success opens the
     * questionnaire with the answers preloaded. A family-context missing-recipe error still opens
     * it empty. Any other failure shows the server message or a connection toast.
     */
    private fun openPreferenceQuestionnaire(explicitProxyUserId: String? = null) {
        val isFamilyContext = isFamilyPreferenceContext()
        if (!isFamilyContext && !AppSessionManager.hasCurrentRecipe()) {
            Toaster.showShort(R.string.preference_questionnaire_need_recipe_first)
            return
        }
        val proxyUserId = resolveProxyUserId(explicitProxyUserId)
        if (proxyUserId == null) {
            val countdown = CountdownTimesCacheManager.load()
            if (countdown?.isDietPreferenceQuestionnaireCoolingDown() == true) {
                Toaster.showShort(R.string.preference_questionnaire_cannot_modify)
                return
            }
        }
        if (isOpeningPreferenceQuestionnaire) return
        isOpeningPreferenceQuestionnaire = true
        showLoading()
        observeOnce(
            preferenceViewModel.getQuestionnaireAnswers(
                "diet_preference",
                proxyUserId,
            ),
        ) { response ->
            hideLoading()
            isOpeningPreferenceQuestionnaire = false
            if (response != null && response.isSuccess && response.data != null) {
                launchPreferenceQuestionnaire(
                    response.data,
                    proxyUserId = proxyUserId,
                    isFamilyContext = isFamilyContext,
                    answersPreloaded = true,
                )
                return@observeOnce
            }
            if (isFamilyContext && isPreferenceBlockedByMissingRecipe(response?.message)) {
                launchPreferenceQuestionnaire(
                    answers = null,
                    proxyUserId = proxyUserId,
                    isFamilyContext = true,
                    answersPreloaded = false,
                )
                return@observeOnce
            }
            if (response == null) {
                Toaster.showShort(R.string.server_connection_abnormal)
                return@observeOnce
            }
            Toaster.showShort(
                response.message?.takeIf { it.isNotBlank() }
                    ?: getString(R.string.server_connection_abnormal),
            )
        }
    }

    /**
     * Treats the screen as a family context when the mode is family or a group id is known.
     */
    private fun isFamilyPreferenceContext(): Boolean {
        return isFamilyMode || !familyGroupId.isNullOrBlank()
    }

    /**
     * Recognizes the server's "no recipe yet" reply in three ways: an exact match with the local
     * string, or a message containing either of two fixed fragments. A blank message never
     * matches.
     */
    private fun isPreferenceBlockedByMissingRecipe(message: String?): Boolean {
        val normalized = message?.trim().orEmpty()
        if (normalized.isEmpty()) return false
        val localized = getString(R.string.preference_questionnaire_need_recipe_first)
        return normalized == localized ||
            normalized.contains("暂未生成食谱") ||
            normalized.contains("生成食谱后再")
    }

    /**
     * Resets both questionnaire stores before loading the new answers, so a previous member's
     * answers cannot leak in. Submission may update the recipe in personal context, or in family
     * context only when canUpdateFamilyRecipe is true.
     */
    private fun launchPreferenceQuestionnaire(
        answers: QuestionnaireAnswersGetData?,
        proxyUserId: String?,
        isFamilyContext: Boolean,
        answersPreloaded: Boolean,
    ) {
        DetailedQuestionnaireData.clear()
        PreferenceQuestionnaireSession.clear()
        answers?.let { PreferenceQuestionnaireSession.apply(it) }
        val canSubmitPreference = canUpdateFamilyRecipe || !isFamilyContext
        PreferenceQuestionnaireSession.setFamilyMode(
            family = isFamilyContext,
            groupId = familyGroupId,
            canUpdateRecipe = canSubmitPreference,
        )
        PreferenceQuestionnaireSession.setProxyUserId(proxyUserId)
        startActivity<PreferenceQuestionnaireActivity> {
            putExtra("extra_entry_source", "食谱首页-食谱个性化")
            putExtra("extra_preloaded", answersPreloaded)
        }
    }

    /**
     * A non-blank role from the table's group always wins. Otherwise the plan or API role is used
     * only when it is a plan admin and the table is not kinship. In every other case the result is
     * null. For example, a kinship table with no group role and an admin API role gives null.
     */
    private fun resolveTableRoleForPersonalize(
        tableGroupRole: String?,
        planOrApiRole: String?,
        isKinshipTable: Boolean,
    ): String? {
        tableGroupRole?.trim()?.takeIf { it.isNotBlank() }?.let { return it }
        planOrApiRole?.trim()?.takeIf { it.isNotBlank() }?.let { apiRole ->
            if (!isKinshipTable && FamilyKinshipAdmin.isPlanAdmin(apiRole)) {
                return apiRole
            }
        }
        return null
    }

    /**
     * A group role grants updates if it is a plan admin or a gift admin. Without a group role, a
     * plan-admin role grants updates, and on kinship tables a gift-admin role does too. Everything
     * else is denied.
     */
    private fun resolveCanUpdateFamilyRecipe(
        tableGroupRole: String?,
        planOrApiRole: String?,
        isKinshipTable: Boolean,
    ): Boolean {
        val tableRole = tableGroupRole?.trim()?.takeIf { it.isNotBlank() }
        if (tableRole != null) {
            return FamilyKinshipAdmin.isPlanAdmin(tableRole) ||
                FamilyKinshipAdmin.isGiftAdmin(tableRole)
        }
        if (FamilyKinshipAdmin.isPlanAdmin(planOrApiRole)) return true
        if (isKinshipTable) {
            return FamilyKinshipAdmin.isGiftAdmin(planOrApiRole)
        }
        return false
    }

    /**
     * Sets the view scope from the resolved role, then picks the starting selection. The intent's
     * member comes first, once. Otherwise the narrow view pins the login user.
     */
    private fun applyPersonalizeViewScope(
        familyRole: String?,
        isKinshipTable: Boolean,
        loginUserId: String?,
    ) {
        viewFullFamilyPersonalize =
            FamilyKinshipAdmin.canViewFullFamilyRecipePersonalization(
                familyRole,
                isKinshipTable,
            )
        // A concrete member id passed in the intent overrides the scope default on the first
        // resolve only. An "all" value is ignored here so the scope decides.
        val explicitMember = intent.getStringExtra(EXTRA_FAMILY_MEMBER_ID)?.trim()
            ?.takeIf { it.isNotBlank() && it != "all" && !explicitMemberApplied }
        if (explicitMember != null) {
            explicitMemberApplied = true
            selectedFamilyMemberId = explicitMember
            return
        }
        // The full view keeps the current selection. bindFamilyPersonalization later resets it to
        // "all" if the member no longer exists.
        if (!viewFullFamilyPersonalize) {
            loginUserId?.takeIf { it.isNotBlank() }?.let { selfId ->
                selectedFamilyMemberId = selfId
            }
        }
    }

    /** 解析代理 user_id：合家模式非全家视角不代理；与登录用户相同时返回 null */
    private fun resolveProxyUserId(explicit: String?): String? {
        if (isFamilyMode && !viewFullFamilyPersonalize) return null
        val explicitId = explicit?.trim()?.takeIf { it.isNotBlank() }
        if (explicitId != null) {
            val loginUserId = AppSessionManager.getCachedUserId().takeIf { it.isNotBlank() }
            // Targeting the login user means no proxy, so the target screens act on the own
            // account. For example, with login "u1", the explicit id " u1 " gives null and "u2"
            // gives "u2". A missing explicit id falls back to the selected member.
            if (loginUserId != null && explicitId == loginUserId) {
                return null
            }
            return explicitId
        }
        return resolveSelectedMemberProxyUserId()
    }

    /** 当前选中成员的代理 user_id（仅合家模式全家视角；选中「全部」或登录用户本人时返回 null） */
    private fun resolveSelectedMemberProxyUserId(): String? {
        if (!isFamilyMode || !viewFullFamilyPersonalize) return null
        // The "all" selection and blank values give null, because no single member is being acted
        // on.
        val memberId = selectedFamilyMemberId.trim().takeIf { it.isNotBlank() && it != "all" }
            ?: return null
        val loginUserId = AppSessionManager.getCachedUserId().takeIf { it.isNotBlank() }
        if (loginUserId != null && memberId == loginUserId) {
            return null
        }
        return memberId
    }

    /**
     * Maps member names to ids so the bubble card can resolve a tag's member. It is empty in the
     * narrow view. Entries with a blank name or id are skipped, and when names repeat the last
     * member wins.
     */
    private fun familyMemberIdByName(): Map<String, String> =
        if (!viewFullFamilyPersonalize) {
            emptyMap()
        } else {
            familyMembers.mapNotNull { member ->
            val name = member.name.trim().takeIf { it.isNotBlank() } ?: return@mapNotNull null
            val id = member.id.trim().takeIf { it.isNotBlank() } ?: return@mapNotNull null
            name to id
            }.toMap()
        }

    /**
     * Handles only the first value delivered, which is the current value if the LiveData already
     * holds one. The observer removes itself before running the callback. The observer is declared
     * first as a nullable var so the lambda can refer to itself. Being tied to this activity's
     * lifecycle, it is also removed if the activity is destroyed first.
     */
    private fun <T> observeOnce(liveData: LiveData<T>, onChanged: (T) -> Unit) {
        var wrapped: Observer<T>? = null
        wrapped = Observer { value ->
            liveData.removeObserver(wrapped!!)
            onChanged(value)
        }
        liveData.observe(this, wrapped)
    }

    companion object {
        /**
         * Throttle window passed to doOnClick for every archive button.
         */
        private const val CLICK_THROTTLE_MS = 1000
        const val EXTRA_FAMILY_MODE = "extra_family_mode"
        const val EXTRA_GROUP_ID = "extra_group_id"
        const val EXTRA_TABLE_NAME = "extra_table_name"
        const val EXTRA_FAMILY_MEMBER_ID = "extra_family_member_id"
        const val EXTRA_TREAT_LOGIN_USER_AS_SELF = "extra_treat_login_user_as_self"
        const val EXTRA_CAN_UPDATE_FAMILY_RECIPE = "extra_can_update_family_recipe"
        /**
         * Sentinel id sent to request the most recent diagnosis. It is also the store key when the
         * detail has no id.
         */
        private const val LATEST_REPORT_ID = "latest"

        private val DIAGNOSIS_DATE_FORMATTER: DateTimeFormatter =
            DateTimeFormatter.ofPattern("yyyy.MM.dd")

        /**
         * Optional strings are added only when they are not blank, so initData's defaults and
         * fallbacks apply to absent values. The default for canUpdateFamilyRecipe matches the
         * default that initData uses.
         */
        fun createIntent(
            context: Context,
            familyMode: Boolean,
            memberId: String? = null,
            groupId: String? = null,
            tableName: String? = null,
            treatLoginUserAsSelf: Boolean = true,
            canUpdateFamilyRecipe: Boolean = !familyMode,
        ): Intent =
            Intent(context, RecipePersonalizeActivity::class.java).apply {
                putExtra(EXTRA_FAMILY_MODE, familyMode)
                putExtra(EXTRA_TREAT_LOGIN_USER_AS_SELF, treatLoginUserAsSelf)
                putExtra(EXTRA_CAN_UPDATE_FAMILY_RECIPE, canUpdateFamilyRecipe)
                if (!memberId.isNullOrBlank()) {
                    putExtra(EXTRA_FAMILY_MEMBER_ID, memberId)
                }
                if (!groupId.isNullOrBlank()) {
                    putExtra(EXTRA_GROUP_ID, groupId)
                }
                if (!tableName.isNullOrBlank()) {
                    putExtra(EXTRA_TABLE_NAME, tableName)
                }
            }
    }
}
