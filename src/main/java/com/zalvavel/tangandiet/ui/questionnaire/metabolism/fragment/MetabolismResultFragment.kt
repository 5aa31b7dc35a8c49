/*
 * Shows the stored metabolic assessment result in one of three exclusive layouts (initial result,
 * comparison with the previous result, or unassessed) and routes the bottom buttons. Depending on
 * flags read from the hosting MetabolismActivity, those buttons lead to reassessment, recipe
 * generation, onboarding, or back into the family and archive flows. A chip row parsed from an
 * intent extra lets the user switch members. A switch sets the activity's runtime proxy user id,
 * fetches that member's assessment through the activity-scoped MetabolismViewModel, and writes the
 * outcome to MetabolismResultStore, whose LiveData otherwise drives bindResult. The
 * switchingMember flag stops store-driven rebinding while a fetch is pending, and
 * showingUnassessed keeps the empty state chosen once a null result has been seen. Risk strings
 * and ranks from the server are normalized to normal, elevated or high keys, which pick drawables,
 * colors and fallback texts through RiskUi.
 */
package com.zalvavel.tangandiet.ui.questionnaire.metabolism.fragment

import android.app.Activity
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.PopupWindow

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.core.widget.ImageViewCompat
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels

import com.dylanc.longan.doOnClick
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.hjq.toast.Toaster
import com.zalvavel.tangandiet.R
import com.zalvavel.tangandiet.base.BaseActivity
import com.zalvavel.tangandiet.base.BaseFragment
import com.zalvavel.tangandiet.databinding.FragmentMetabolismResultBinding
import com.zalvavel.tangandiet.databinding.ItemMetabolismRiskRowBinding
import com.zalvavel.tangandiet.databinding.ItemRecordMemberChipBinding
import com.zalvavel.tangandiet.manager.AppSessionManager
import com.zalvavel.tangandiet.manager.CountdownTimesCacheManager
import com.zalvavel.tangandiet.manager.UmengEventTracker
import com.zalvavel.tangandiet.models.ApiResponse
import com.zalvavel.tangandiet.models.family.FamilyInviteRequest
import com.zalvavel.tangandiet.models.metabolism.MetabolicAssessmentResponse
import com.zalvavel.tangandiet.models.metabolism.RiskComparisonChange
import com.zalvavel.tangandiet.models.metabolism.RiskComparisonResponse
import com.zalvavel.tangandiet.models.metabolism.RiskLevelSection
import com.zalvavel.tangandiet.ui.inspection.RecipeGeneratingActivity
import com.zalvavel.tangandiet.ui.main.MainActivity
import com.zalvavel.tangandiet.ui.main.recipe.family.FamilyAffiliateSelectActivity
import com.zalvavel.tangandiet.ui.main.recipe.family.FamilyAffiliateSelectMembersActivity
import com.zalvavel.tangandiet.ui.main.recipe.family.FamilyKinshipActivateSession
import com.zalvavel.tangandiet.ui.main.recipe.family.FamilyManageTableActivity
import com.zalvavel.tangandiet.ui.main.recipe.family.FamilyMemberAddSession
import com.zalvavel.tangandiet.ui.main.recipe.family.FamilyTableEditActivity
import com.zalvavel.tangandiet.ui.main.recipe.family.FamilyViewModel
import com.zalvavel.tangandiet.ui.main.record.ArchiveMemberManageActivity
import com.zalvavel.tangandiet.ui.main.record.lab.LabMetricSwitcherMember
import com.zalvavel.tangandiet.ui.questionnaire.basic.BasicQuestionnaireNavigator
import com.zalvavel.tangandiet.ui.questionnaire.benefit.NewUserBenefitActivity
import com.zalvavel.tangandiet.ui.questionnaire.metabolism.MetabolicHistoryActivity
import com.zalvavel.tangandiet.ui.questionnaire.metabolism.MetabolismActivity
import com.zalvavel.tangandiet.ui.questionnaire.metabolism.MetabolismResultStore
import com.zalvavel.tangandiet.ui.questionnaire.metabolism.MetabolismViewModel
import com.zalvavel.tangandiet.ui.questionnaire.preference.OnboardingPreferenceActivity
import com.zalvavel.tangandiet.ui.welcome.WelcomeBubbleTipPopup
import com.zalvavel.tangandiet.utils.NetworkUtils

import kotlin.math.roundToInt

/**
 * Every entry flag below is read from the host cast to MetabolismActivity, so under any other host
 * each flag evaluates to false and the fragment behaves as a plain result screen.
 */
class MetabolismResultFragment : BaseFragment<FragmentMetabolismResultBinding> (FragmentMetabolismResultBinding::inflate) {

    /**
     * Activity-scoped, so the fetches made here share the view model instance with the host and
     * its other fragments; familyViewModel below is scoped to this fragment only.
     */
    private val mViewModel: MetabolismViewModel by activityViewModels()
    private val familyViewModel: FamilyViewModel by viewModels()
    /**
     * The bubble currently shown, if any. It is dismissed before navigating, switching member,
     * showing the empty state and destroying the view, so it never outlives its anchor.
     */
    private var tipPopup: PopupWindow? = null
    /**
     * Set by showUnassessedLayout and cleared by bindResult once a result exists. It makes
     * bindResult keep the empty state when the store later holds null, even outside direct-view
     * mode.
     */
    private var showingUnassessed = false
    /**
     * True from the start of a member fetch until its response arrives. While set, the store
     * observer ignores emissions and further chip taps are rejected.
     */
    private var switchingMember = false
    /**
     * Parsed once in setupMemberSwitcher. Its order is the chip child order, which
     * scrollSelectedMemberIntoView relies on when it maps an index to a view.
     */
    private var switcherMembers: List<LabMetricSwitcherMember> = emptyList()

    /**
     * Runs the switcher first so the proxy member is highlighted and the history entry is decided
     * before the result binds. Observing the store last means the current value is delivered right
     * away if a result is already stored.
     */
    override fun initData() {
        mBinding.clTitle.tvBarTitle.text = getString(R.string.homa_ir_title)
        setupMemberSwitcher()
        bindHistoryEntry()
        // Any non-null value of this countdown, zero included, marks the inspection as completed
        // in the session.
        if (CountdownTimesCacheManager.load()?.tongueFaceDiagnosisReassessmentDays != null) {
            AppSessionManager.markInspectionCompleted()
        }
        // Bound to viewLifecycleOwner, so emissions stop after onDestroyView and resume with the
        // latest value if the view is recreated.
        MetabolismResultStore.assessmentResultLiveData.observe(viewLifecycleOwner) {
            // While a switch is pending, switchToMember updates the store and then binds the
            // outcome itself, so reacting here as well would bind a half-updated state.
            if (switchingMember) return@observe
            bindResult()
        }
    }

    /**
     * These getters re-read the host on every access and cache nothing. Any flag the host changes
     * at runtime therefore takes effect on the next bind or click.
     */
    private val isMineEditEntry: Boolean
        get() = (activity as? MetabolismActivity)?.isMineEditEntry() == true

    private val isFromBasicOnboarding: Boolean
        get() = (activity as? MetabolismActivity)?.isFromBasicOnboarding() == true

    private val isFromRecipe: Boolean
        get() = (activity as? MetabolismActivity)?.isFromRecipe() == true

    private val navigateRecipeHome: Boolean
        get() = (activity as? MetabolismActivity)?.navigateRecipeHome == true

    /**
     * True in the family-add flow or whenever a non-blank proxy id is set. Because a chip switch
     * sets a runtime proxy id, this flag can flip from false to true after the user taps another
     * member.
     */
    private val isProxyFill: Boolean
        get() = (activity as? MetabolismActivity)?.let {
            it.isFromFamilyAdd() || !it.proxyUserId.isNullOrBlank()
        } ?: false

    /**
     * Compares the entry-source extra against two literal values; a match on either one counts as
     * entry from the archive detail.
     */
    private val isFromArchiveDetail: Boolean
        get() = (activity as? MetabolismActivity)?.intent?.getStringExtra(
            "extra_entry_source"
        ) == "档案页" ||
                (activity as? MetabolismActivity)?.intent?.getStringExtra(
                    "extra_entry_source"
                ) == "档案页-基础信息"

    /**
     * If any of these holds, the result buttons only close the flow through finishResultFlow
     * instead of generating a recipe or continuing onboarding.
     */
    private val finishOnlyOnResult: Boolean
        get() = isMineEditEntry || navigateRecipeHome ||
                (activity as? MetabolismActivity)?.isFromPersonalize() == true ||
                isProxyFill ||
                isFromArchiveDetail

    private val isFromFamilyAdd: Boolean
        get() = (activity as? MetabolismActivity)?.isFromFamilyAdd() == true

    private val isHistoryViewResult: Boolean
        get() = (activity as? MetabolismActivity)?.isHistoryViewResult() == true

    /**
     * Viewing an existing result (own or from history) outside family-add. In this mode the bottom
     * buttons appear only when canReassessNow allows a new assessment.
     */
    private val isDirectViewResult: Boolean
        get() = (activity as? MetabolismActivity)?.let {
            !it.isFromFamilyAdd() &&
                (it.isMineViewResult() || it.isHistoryViewResult())
        } ?: false

    /**
     * Hides the chip row for zero or one member. With two or more, it builds the chips and scrolls
     * the selected one into view.
     */
    private fun setupMemberSwitcher() {
        switcherMembers = membersFromIntent()
        val show = switcherMembers.size > 1
        mBinding.hsvMemberChips.visibility = if (show) View.VISIBLE else View.GONE
        if (!show) return
        renderMemberChips()
        scrollSelectedMemberIntoView()
    }

    /**
     * A missing or blank extra gives an empty list. Malformed JSON is caught by runCatching and
     * also gives an empty list, and a JSON null literal is turned into an empty list by orEmpty.
     */
    private fun membersFromIntent(): List<LabMetricSwitcherMember> {
        val raw = activity?.intent?.getStringExtra("extra_lab_metric_members_json")
            .orEmpty()
        if (raw.isBlank()) return emptyList()
        return runCatching {
            val type = object : TypeToken<List<LabMetricSwitcherMember>>() {}.type
            Gson().fromJson<List<LabMetricSwitcherMember>>(raw, type).orEmpty()
        }.getOrDefault(emptyList())
    }

    /**
     * Null stands for the user's own record; chip selection treats null as the member whose isSelf
     * is true.
     */
    private fun currentProxyUserId(): String? =
        (activity as? MetabolismActivity)?.proxyUserId

    /**
     * Rebuilds every chip from scratch on each call. That is why it is re-run after any selection
     * change: it restyles selected and unselected chips together.
     */
    private fun renderMemberChips() {
        val container = mBinding.layoutMemberChips
        container.removeAllViews()
        val inflater = LayoutInflater.from(requireContext())
        // 5dp converted to pixels and truncated, for example density 2.75 gives 13.75, which
        // becomes 13px.
        val chipGap = (resources.displayMetrics.density * 5f).toInt()
        switcherMembers.forEachIndexed { index, member ->
            val chipBinding = ItemRecordMemberChipBinding.inflate(inflater, container, false)
            bindMemberChip(chipBinding, member)
            val params = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
            )
            // The gap goes only before chips after the first, so the row has no leading margin.
            if (index > 0) {
                params.marginStart = chipGap
            }
            container.addView(chipBinding.root, params)
        }
    }

    private fun bindMemberChip(binding: ItemRecordMemberChipBinding, member: LabMetricSwitcherMember) {
        val selectedProxy = currentProxyUserId()
        // With no proxy, the self member is selected; otherwise the member whose userId equals the
        // proxy id is. If no member matches, no chip is highlighted.
        val selected = if (selectedProxy == null) member.isSelf else member.userId == selectedProxy
        if (selected) {
            val density = resources.displayMetrics.density
            // The selected chip gets a fresh rounded drawable filled with the member's accent
            // color, with a 16dp corner radius scaled to pixels; unselected chips use the shared
            // normal background resource.
            binding.layoutChip.background = GradientDrawable().apply {
                cornerRadius = 16f * density
                setColor(member.accentColor)
            }
            ImageViewCompat.setImageTintList(binding.ivIndicator, ColorStateList.valueOf(member.accentColor))
        } else {
            binding.layoutChip.setBackgroundResource(R.drawable.bg_record_member_chip_normal)
            ImageViewCompat.setImageTintList(binding.ivIndicator, null)
        }
        binding.tvLabel.text = member.label
        binding.tvLabel.setTextColor(
            ContextCompat.getColor(
                requireContext(),
                if (selected) R.color.white else R.color.mine_text_primary,
            ),
        )
        binding.ivIndicator.visibility = if (selected) View.VISIBLE else View.INVISIBLE
        binding.ivAvatar.background =
            ContextCompat.getDrawable(requireContext(), R.drawable.bg_family_home_avatar_ring)
        binding.ivAvatar.clipToOutline = true
        binding.ivAvatar.setImageResource(member.avatarRes)
        binding.root.doOnClick(500) {
            // Self maps to a null proxy id so that it compares equal to currentProxyUserId for the
            // own record. Tapping the member already shown does nothing.
            val userId = if (member.isSelf) null else member.userId
            if (currentProxyUserId() == userId) return@doOnClick
            switchToMember(userId)
        }
    }

    /**
     * Switches optimistically: the chips show the new member before the fetch and are rolled back
     * if the fetch fails. A missing MetabolismActivity host, a pending switch or no network ends
     * the call early.
     */
    private fun switchToMember(proxyUserId: String?) {
        val activity = activity as? MetabolismActivity ?: return
        if (switchingMember) return
        if (!NetworkUtils.isConnected()) {
            Toaster.showShort(R.string.server_connection_abnormal)
            return
        }
        // Saved so that a failed fetch can restore the previous member as the proxy.
        val previousProxyUserId = activity.proxyUserId
        // Set before the fetch so renderMemberChips and the history button already use the new
        // member, and so any later reassessment targets that member.
        activity.setRuntimeProxyUserId(proxyUserId)
        renderMemberChips()
        scrollSelectedMemberIntoView()
        // The reference bubble belongs to the previous member's result, so it is closed.
        tipPopup?.dismiss()

        switchingMember = true
        (activity as? BaseActivity<*>)?.showLoading()
        val responseLiveData = mViewModel.fetchMetabolicAssessment(proxyUserId)
        // The observer removes itself on the first emission, so a later re-emission from the same
        // LiveData cannot rebind or roll back a second time.
        responseLiveData.observe(viewLifecycleOwner) { response ->
            responseLiveData.removeObservers(viewLifecycleOwner)
            // If the view is gone, only the flag is cleared; touching mBinding after onDestroyView
            // would fail.
            if (!isAdded || view == null) {
                switchingMember = false
                return@observe
            }
            (activity as? BaseActivity<*>)?.hideLoading()
            // Counts as assessed only when the call succeeded, returned data, and that data
            // reports an assessed result.
            val assessed = response?.takeIf { it.isSuccess }?.data?.takeIf {
                it.hasAssessedResult()
            }
            if (assessed != null) {
                MetabolismResultStore.setAssessmentResult(assessed)
                switchingMember = false
                bindHistoryEntry()
                bindResult()
            } else if (isUnassessedAssessment(response)) {
                // Writes null only when a result is stored, which avoids an extra store emission
                // when the store is already empty.
                MetabolismResultStore.getAssessmentResult()?.let {
                    MetabolismResultStore.setAssessmentResult(null)
                }
                switchingMember = false
                showUnassessedLayout()
            } else {
                switchingMember = false
                activity.setRuntimeProxyUserId(previousProxyUserId)
                renderMemberChips()
                scrollSelectedMemberIntoView()
                val message =
                    response?.message?.takeIf { it.isNotBlank() }
                        ?: getString(R.string.metabolism_questionnaire_submit_failed)
                Toaster.showShort(message)
            }
        }
    }

    /**
     * A null response counts as a failure, not as unassessed. On success: null data, exists ==
     * false, or no assessed result means unassessed. On failure: only the not-found and
     * bad-request codes mean unassessed, and every other code is treated as a failure.
     */
    private fun isUnassessedAssessment(response: ApiResponse<MetabolicAssessmentResponse>?): Boolean {
        if (response == null) return false
        if (response.isSuccess) {
            val data = response.data ?: return true
            return data.exists == false || !data.hasAssessedResult()
        }
        return response.code == ApiResponse.CODE_NOT_FOUND || response.code == ApiResponse.CODE_BAD_REQUEST
    }

    /**
     * Finds the selected member's index and scrolls to the chip at the same child index. It relies
     * on renderMemberChips having added one chip per member in list order.
     */
    private fun scrollSelectedMemberIntoView() {
        val selectedProxy = currentProxyUserId()
        val selectedIndex = switcherMembers.indexOfFirst { member ->
            if (selectedProxy == null) member.isSelf else member.userId == selectedProxy
        }
        if (selectedIndex < 0) return
        val selectedView = mBinding.layoutMemberChips.getChildAt(selectedIndex) ?: return
        val scrollView = mBinding.hsvMemberChips
        // Posted so that left and width are read after the chip row has been measured and laid
        // out.
        scrollView.post {
            // Centers the chip: left 600, width 120 and viewport 360 give 600 - 120 = 480. A chip
            // near the start (left 20) gives -100, which is clamped to 0.
            val scrollLeft = (selectedView.left - (scrollView.width - selectedView.width) / 2)
                .coerceAtLeast(0)
            scrollView.smoothScrollTo(scrollLeft, 0)
        }
    }

    override fun initListener() {
        // A host that implements BasicQuestionnaireNavigator steps back within the questionnaire;
        // any other host is simply finished.
        mBinding.clTitle.ivBack.setOnClickListener {
            tipPopup?.dismiss()
            val navigator = activity as? BasicQuestionnaireNavigator
            if (navigator != null) {
                navigator.goPreviousPage()
            } else {
                activity?.finish()
            }
        }
        // Uses the proxy id at click time, so after a member switch the history shown belongs to
        // that member.
        mBinding.clTitle.tvRight.setOnClickListener {
            tipPopup?.dismiss()
            startActivity(
                MetabolicHistoryActivity.createIntent(
                    requireContext(),
                    (activity as? MetabolismActivity)?.proxyUserId,
                ),
            )
        }

        // Precedence: reassessment in direct view when allowed, then closing the flow, then the
        // initial-result flow of onInitialBottomClick.
        mBinding.tvBottom.setOnClickListener {
            when {
                isDirectViewResult && canReassessNow() -> openReassessQuestionnaire()
                finishOnlyOnResult -> finishResultFlow()
                else -> onInitialBottomClick()
            }
        }
        mBinding.btnUnassessedAssess.setOnClickListener {
            openReassessQuestionnaire()
        }
        // Does nothing in finish-only mode, where bindComparisonButtons also hides this button.
        mBinding.btnUpdateRecipe.setOnClickListener {
            if (!finishOnlyOnResult) {
                UmengEventTracker.track(
                    "event_26",
                    "entrance" to "首页-21天更新方案弹层",
                    "result" to "update",
                )
                generateRecipeAndShowResult()
            }
        }
        // This button carries three roles, matching the label bindComparisonButtons gives it:
        // reassess, done or confirm, or keep the current plan.
        mBinding.btnKeepRecipe.setOnClickListener {
            if (isDirectViewResult && canReassessNow()) {
                openReassessQuestionnaire()
            } else if (finishOnlyOnResult) {
                finishResultFlow()
            } else {
                UmengEventTracker.track(
                    "event_26",
                    "entrance" to "首页-21天更新方案弹层",
                    "result" to "continue",
                )
                keepCurrentRecipeAndFinish()
            }
        }
        // Only one bubble exists at a time: the old one is dismissed before a new one is anchored
        // to the hotspot, with an 8dp vertical offset rounded to pixels.
        mBinding.viewRiskInfoHotspot.setOnClickListener {
            val tip = referencesTipText()
            if (tip.isNotBlank()) {
                tipPopup?.dismiss()
                val offsetPx = (8f * resources.displayMetrics.density).roundToInt()
                tipPopup = WelcomeBubbleTipPopup.show(
                    anchor = mBinding.viewRiskInfoHotspot,
                    tipText = tip,
                    verticalOffsetPx = offsetPx,
                )
            }
        }
    }

    override fun onDestroyView() {
        // Dismissed before super.onDestroyView so the popup's window is not left attached to a
        // view that is being torn down.
        tipPopup?.dismiss()
        tipPopup = null
        super.onDestroyView()
    }

    /**
     * Called at start and after each successful member switch. It first resets the title's right
     * text to hidden with fixed text, style and zero padding, then decides whether to show it.
     */
    private fun bindHistoryEntry() {
        mBinding.clTitle.tvRight.apply {
            text = getString(R.string.metabolism_history_entry)
            setTextAppearance(R.style.n_14_B32D3130)
            setPadding(0, 0, 0, 0)
            visibility = View.GONE
        }
        // History-view mode never shows the history entry.
        if (isHistoryViewResult) return
        val activity = activity as? MetabolismActivity
        // 家人添加流程：仅当成员有手机号时，按历史条数决定是否显示入口
        if (activity?.isFromFamilyAdd() == true) {
            if (!activity.familyMemberHasPhone) return
            val targetUserId = activity.proxyUserId?.takeIf { it.isNotBlank() } ?: return
            resolveFamilyHistoryEntryVisibility(targetUserId)
            return
        }
        // Outside family-add, the entry shows when filling for another user, or when the user's
        // own countdown cache has an update-day value, zero included.
        val shouldShow = (activity?.proxyUserId?.takeIf { it.isNotBlank() } != null) ||
                CountdownTimesCacheManager.load()?.metabolicQuestionnaireUpdateDays != null
        mBinding.clTitle.tvRight.visibility = if (shouldShow) View.VISIBLE else View.GONE
    }

    /**
     * Decides visibility asynchronously from the member's history. The entry stays hidden until
     * the response arrives, and is ignored if the view is gone by then.
     */
    private fun resolveFamilyHistoryEntryVisibility(targetUserId: String) {
        val responseLiveData = mViewModel.getMetabolicQuestionnaireHistory(1, 2, targetUserId)
        responseLiveData.observe(viewLifecycleOwner) { response ->
            if (!isAdded || view == null) return@observe
            val data = response?.takeIf { it.isSuccess }?.data
            // Prefers a positive pagination total, then the item count, then 0. For example, total
            // 0 with 2 items gives 2, which is shown, while total 1 is hidden; at least two
            // records are needed.
            val total = data?.pagination?.total?.takeIf { it > 0 } ?: data?.items?.size ?: 0
            mBinding.clTitle.tvRight.visibility =
                if (total > 1) View.VISIBLE else View.GONE
        }
    }

    /**
     * Records that the keep-plan choice was made and clears the countdown cache before leaving, so
     * the cached countdown is gone once the flow closes.
     */
    private fun keepCurrentRecipeAndFinish() {
        AppSessionManager.markRiskReassessKeepPlanDismissed()
        CountdownTimesCacheManager.clear()
        finishResultFlow()
    }

    /**
     * Exit precedence: recipe home, archive home, archive member management, family-add return,
     * and finally a plain finish of the host. Each target is started before the host finishes.
     */
    private fun finishResultFlow() {
        val host = activity ?: return
        val activity = host as? MetabolismActivity
        if (navigateRecipeHome) {
            host.startActivity(MainActivity.createRecipeHomeIntent(host))
            host.finish()
            return
        }
        if (activity?.returnToArchivePage == true) {
            host.startActivity(MainActivity.createRecordHomeIntent(host))
            host.finish()
            return
        }
        if (activity?.returnToArchiveManage == true) {
            host.startActivity(
                Intent(host, ArchiveMemberManageActivity::class.java).apply {
                    // CLEAR_TOP with SINGLE_TOP brings back an existing instance in the task and
                    // drops the activities above it instead of stacking a new copy.
                    addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
                },
            )
            host.finish()
            return
        }
        // A pending kinship return takes priority. Otherwise the member invite runs first, and
        // navigation happens whether or not the invite succeeded, because the callback's argument
        // is ignored.
        if (isFromFamilyAdd) {
            if (FamilyKinshipActivateSession.hasPendingReturn()) {
                navigateAfterKinshipAssess(host)
            } else {
                invitePendingFamilyMemberThen {
                    navigateAfterFamilyAdd(host)
                }
            }
            return
        }
        host.finish()
    }

    /**
     * All kinship session values are read before anything is cleared. The kinship session is
     * cleared only after the target activity is started, since the MEMBER branch reads its admin
     * fields while building the intent.
     */
    private fun navigateAfterKinshipAssess(host: Activity) {
        val pendingUserId = FamilyKinshipActivateSession.peekPendingSelectUserId().orEmpty()
        val planId = FamilyKinshipActivateSession.planId.orEmpty()
        val returnStep = FamilyKinshipActivateSession.returnStep
        FamilyMemberAddSession.clear()
        when (returnStep) {
            FamilyKinshipActivateSession.ReturnStep.ADMIN -> {
                host.startActivity(
                    FamilyAffiliateSelectActivity.createIntent(host, planId).apply {
                        addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
                        putExtra(
                            "extra_pending_select_user_id",
                            pendingUserId,
                        )
                    },
                )
            }
            FamilyKinshipActivateSession.ReturnStep.MEMBER -> {
                host.startActivity(
                    FamilyAffiliateSelectMembersActivity.createIntent(
                        host,
                        planId,
                        FamilyKinshipActivateSession.adminUserId.orEmpty(),
                        FamilyKinshipActivateSession.adminName.orEmpty(),
                        FamilyKinshipActivateSession.adminRelationship.orEmpty(),
                        FamilyKinshipActivateSession.adminAvatarRes,
                        FamilyKinshipActivateSession.adminMeta.orEmpty(),
                    ).apply {
                        addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
                        putExtra(
                            "extra_pending_select_user_id",
                            pendingUserId,
                        )
                    },
                )
            }
            // With no return step, no activity is started; the sessions are still cleared and the
            // host still finishes.
            null -> Unit
        }
        FamilyKinshipActivateSession.clear()
        host.finish()
    }

    /**
     * Always calls onDone exactly once, either right away with false or after the invite response.
     * The target id falls back to the host's proxy id when the session has none.
     */
    private fun invitePendingFamilyMemberThen(onDone: (inviteSucceeded: Boolean) -> Unit) {
        val groupId = FamilyMemberAddSession.peekGroupId()
        val targetUserId = FamilyMemberAddSession.targetUserId
            ?: (activity as? MetabolismActivity)?.proxyUserId
        // When no invite is needed and there is no return to table edit, it stops here. When no
        // invite is needed but table edit is the return target and both ids are present, the
        // invite below is still sent.
        if (!FamilyMemberAddSession.needsGroupInvite) {
            if (!FamilyMemberAddSession.returnToTableEdit) {
                onDone(false)
                return
            }
            if (groupId.isNullOrBlank() || targetUserId.isNullOrBlank()) {
                onDone(false)
                return
            }
        }
        // An invite is sent only when both the group id and the target user id are non-blank.
        if (groupId.isNullOrBlank() || targetUserId.isNullOrBlank()) {
            onDone(false)
            return
        }
        (activity as? BaseActivity<*>)?.showLoading()
        familyViewModel.inviteFamilyMember(
            groupId,
            FamilyInviteRequest(targetUserId),
        ).observe(viewLifecycleOwner) { response ->
            (activity as? BaseActivity<*>)?.hideLoading()
            val success = response?.isSuccess == true
            if (success) {
                // Clearing the flag means a later pass through this path with no table-edit return
                // stops at the first check.
                FamilyMemberAddSession.clearNeedsGroupInvite()
            } else {
                Toaster.showShort(
                    response?.message?.takeIf { it.isNotBlank() }
                        ?: getString(R.string.family_member_add_failed),
                )
            }
            onDone(success)
        }
    }

    /**
     * Table edit is chosen only when it is the flagged return target and a group id exists; it
     * receives the session's announce flag. Otherwise the management table opens, and its
     * member-added extra is always true.
     */
    private fun navigateAfterFamilyAdd(host: Activity) {
        val groupId = FamilyMemberAddSession.peekGroupId().orEmpty()
        val memberAdded = FamilyMemberAddSession.announceMemberAdded
        if (FamilyMemberAddSession.returnToTableEdit && groupId.isNotBlank()) {
            host.startActivity(
                Intent(host, FamilyTableEditActivity::class.java).apply {
                    addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
                    putExtra("extra_group_id", groupId)
                    putExtra("extra_member_added", memberAdded)
                    putExtra("extra_refresh", true)
                },
            )
        } else {
            host.startActivity(
                Intent(host, FamilyManageTableActivity::class.java).apply {
                    addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
                    putExtra("extra_member_added", true)
                },
            )
        }
        host.finish()
    }

    /**
     * Initial-result flow: recipe home exits, the recipe entry generates a recipe, and anyone else
     * continues onboarding. New users go to the benefit page and existing users to preferences.
     */
    private fun onInitialBottomClick() {
        if (navigateRecipeHome) {
            finishResultFlow()
        } else if (isFromRecipe) {
            generateRecipeAndShowResult()
        } else {
            // Reads the new-user flag from the stored result at click time; a missing result
            // counts as not new.
            if (MetabolismResultStore.getAssessmentResult()?.isNewUser == true) {
                openNewUserBenefit()
            } else {
                openOnboardingPreferences()
            }
        }
    }

    /**
     * Each of these three openers marks the assessment completed on the host before starting the
     * next screen and finishing the host.
     */
    private fun openNewUserBenefit() {
        (activity as? MetabolismActivity)?.markAssessmentCompleted()
        // Passes the normalized risk key, so the benefit page receives normal, elevated or high.
        startActivity(NewUserBenefitActivity.createIntent(requireContext(), currentRiskKey()))
        activity?.finish()
    }

    private fun openOnboardingPreferences() {
        (activity as? MetabolismActivity)?.markAssessmentCompleted()
        startActivity(OnboardingPreferenceActivity.createIntent(requireContext()))
        activity?.finish()
    }

    private fun generateRecipeAndShowResult() {
        (activity as? MetabolismActivity)?.markAssessmentCompleted()
        startActivity(RecipeGeneratingActivity.createIntent(requireContext(), false))
        activity?.finish()
    }

    private fun bindResult() {
        // With no stored result, the empty state is shown only in direct-view mode or when it is
        // already showing. Otherwise the screen is left unchanged, for example while a first
        // result has not yet arrived.
        if (MetabolismResultStore.getAssessmentResult() == null &&
            (isDirectViewResult || showingUnassessed)
        ) {
            showUnassessedLayout()
            return
        }
        // Reached only when a result exists. From here the empty state is cleared and comparison
        // and initial layouts are chosen.
        val assessmentResult = MetabolismResultStore.getAssessmentResult() ?: return
        showingUnassessed = false
        mBinding.layoutUnassessed.visibility = View.GONE

        val comparison = assessmentResult.comparison
        // The comparison layout needs the server to set hasComparison to true; a missing
        // comparison or a null flag falls back to the initial layout.
        if (comparison?.hasComparison == true) {
            showComparisonLayout(comparison)
        } else {
            showInitialLayout()
        }
    }

    private fun showUnassessedLayout() {
        // Skips repeated calls once the empty state is visible, so the store is not cleared again
        // and the views are not reset again.
        if (showingUnassessed && mBinding.layoutUnassessed.visibility == View.VISIBLE) return
        showingUnassessed = true
        // Clearing the store means later store emissions reach bindResult with null, which keeps
        // this state through showingUnassessed.
        MetabolismResultStore.getAssessmentResult()?.let {
            MetabolismResultStore.setAssessmentResult(null)
        }
        mBinding.layoutInitial.visibility = View.GONE
        mBinding.layoutComparison.visibility = View.GONE
        mBinding.layoutUnassessed.visibility = View.VISIBLE
        mBinding.viewTopWash.visibility = View.GONE
        mBinding.clTitle.tvRight.visibility = View.GONE
        tipPopup?.dismiss()
    }

    private fun showInitialLayout() {
        mBinding.layoutInitial.visibility = View.VISIBLE
        mBinding.layoutComparison.visibility = View.GONE
        mBinding.layoutUnassessed.visibility = View.GONE
        mBinding.viewTopWash.visibility = View.VISIBLE

        // currentRiskKey already returns a normalized key, and normalizing it again in
        // resolveRiskUi returns the same key, because every key maps to itself.
        val riskUi = resolveRiskUi(currentRiskKey())
        mBinding.ivRisk.setImageResource(riskUi.gaugeRes)
        mBinding.viewTopWash.setBackgroundResource(riskUi.topWashRes)

        bindRiskItems(riskUi)
        layoutRiskInfoHotspot()
        if (isDirectViewResult) {
            bindDirectViewBottomActions()
        } else {
            mBinding.layoutBottomActions.visibility = View.VISIBLE
            // Label precedence: family done for proxy or archive entries, confirm for other
            // finish-only entries, next for basic onboarding, and generate recipe otherwise.
            mBinding.tvBottom.setText(
                when {
                    isProxyFill || isFromArchiveDetail -> R.string.metabolism_result_family_done
                    finishOnlyOnResult -> R.string.profile_confirm
                    isFromBasicOnboarding -> R.string.questionnaire_next
                    else -> R.string.inspection_generate_recipe
                },
            )
        }
    }

    /**
     * In direct view, the whole bottom area is hidden unless reassessment is allowed, in which
     * case the hint and the reassess label are shown.
     */
    private fun bindDirectViewBottomActions() {
        val canReassessNow = canReassessNow()
        mBinding.layoutBottomActions.visibility =
            if (canReassessNow) View.VISIBLE else View.GONE
        if (!canReassessNow) return
        mBinding.tvSuggest.visibility = View.VISIBLE
        mBinding.tvBottom.setText(R.string.metabolism_result_reassess)
    }

    private fun canReassessNow(): Boolean {
        // A canAssess value from the server, when present, decides on its own.
        MetabolismResultStore.getAssessmentResult()?.canAssess?.let { return it }
        // 代填时不读取本人的倒计时缓存
        if (currentProxyUserId() != null) return false
        // Otherwise the own countdown decides: 0 or fewer days gives true, 3 days gives false, and
        // a missing cache or missing field gives false.
        return CountdownTimesCacheManager.load()
            ?.metabolicQuestionnaireUpdateDays
            ?.let { it <= 0 } == true
    }

    /**
     * Starts a fresh MetabolismActivity for the same member instead of reusing this one, then
     * finishes the current host.
     */
    private fun openReassessQuestionnaire() {
        val activity = activity as? MetabolismActivity ?: return
        val proxyUserId = activity.proxyUserId
        tipPopup?.dismiss()
        val intent = Intent(requireContext(), MetabolismActivity::class.java).apply {
            proxyUserId?.let { putExtra("extra_proxy_user_id", it) }
            // The member list is passed on only when there is more than one member, which is the
            // same condition under which setupMemberSwitcher shows the chip row.
            if (switcherMembers.size > 1) {
                putExtra(
                    "extra_lab_metric_members_json",
                    Gson().toJson(switcherMembers),
                )
            }
            putExtra(
                "extra_entry_source",
                "重新评估",
            )
        }
        startActivity(intent)
        activity.finish()
    }

    /** 以 `ivRisk` 为定位基准，摆放仪表盘上信息图标的点击热区 */
    private fun layoutRiskInfoHotspot() {
        // Positions the hotspot at once when the gauge has a finished layout with no pending
        // request. Otherwise it waits for the next layout change, and the listener removes itself
        // so it runs once.
        val anchor = mBinding.ivRisk
        if (anchor.isLaidOut && !anchor.isLayoutRequested) {
            positionRiskInfoHotspot(anchor)
            return
        }
        anchor.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
            override fun onLayoutChange(
                v: View,
                left: Int,
                top: Int,
                right: Int,
                bottom: Int,
                oldLeft: Int,
                oldTop: Int,
                oldRight: Int,
                oldBottom: Int,
            ) {
                v.removeOnLayoutChangeListener(this)
                positionRiskInfoHotspot(v)
            }
        })
    }

    /**
     * Scales the icon center from design units to the gauge's pixel size and centers a square
     * hotspot on it, clamped inside the gauge. For a 1029x384px gauge at density 3: size 108px;
     * centerX 1029*242.635/343 = 727.905 gives left 674; centerY 384*114.705/127.94 ≈ 344.27 gives
     * 290, clamped to 384-108 = 276.
     */
    private fun positionRiskInfoHotspot(anchor: View) {
        // A zero-size gauge would give a zero center and place the hotspot in the corner, so the
        // hotspot stays untouched until a real size exists.
        if (!isAdded || anchor.width <= 0 || anchor.height <= 0) return
        val hotspot = mBinding.viewRiskInfoHotspot
        val sizePx = (GAUGE_INFO_HOTSPOT_SIZE_DP * resources.displayMetrics.density).roundToInt()
        val centerX = anchor.width * GAUGE_INFO_ICON_CENTER_X_PX / GAUGE_FIGMA_WIDTH
        val centerY = anchor.height * GAUGE_INFO_ICON_CENTER_Y_PX / GAUGE_FIGMA_HEIGHT
        // Reuses existing FrameLayout params when present, otherwise creates new ones; all fields
        // are overwritten either way.
        val lp = (hotspot.layoutParams as? FrameLayout.LayoutParams) ?: FrameLayout.LayoutParams(
            sizePx,
            sizePx,
        )
        lp.width = sizePx
        lp.height = sizePx
        lp.gravity = Gravity.TOP or Gravity.START
        val half = sizePx / 2f
        // The upper bound is floored at 0, so a gauge smaller than the hotspot pins it to the
        // start edge instead of making coerceIn fail with an empty range.
        lp.leftMargin = (centerX - half).roundToInt().coerceIn(0, (anchor.width - sizePx).coerceAtLeast(0))
        lp.topMargin = (centerY - half).roundToInt().coerceIn(0, (anchor.height - sizePx).coerceAtLeast(0))
        hotspot.layoutParams = lp
        hotspot.visibility = View.VISIBLE
    }

    /**
     * The server's sections fill the three rows by position. Rows beyond the list's length use the
     * level's default title and description, and all rows share the level's icon.
     */
    private fun bindRiskItems(riskUi: RiskUi) {
        val sections = MetabolismResultStore.getAssessmentResult()?.riskLevelCopy?.sections.orEmpty()
        bindRiskItem(
            item = mBinding.itemRisk1,
            section = sections.getOrNull(0),
            titleRes = R.string.metabolism_result_risk_1_title,
            defaultDescRes = riskUi.desc1Res,
            iconRes = riskUi.itemIconRes,
        )
        bindRiskItem(
            item = mBinding.itemRisk2,
            section = sections.getOrNull(1),
            titleRes = R.string.metabolism_result_risk_2_title,
            defaultDescRes = riskUi.desc2Res,
            iconRes = riskUi.itemIconRes,
        )
        bindRiskItem(
            item = mBinding.itemRisk3,
            section = sections.getOrNull(2),
            titleRes = R.string.metabolism_result_risk_3_title,
            defaultDescRes = riskUi.desc3Res,
            iconRes = riskUi.itemIconRes,
        )
    }

    private fun bindRiskItem(
        item: ItemMetabolismRiskRowBinding,
        section: RiskLevelSection?,
        @StringRes titleRes: Int,
        @StringRes defaultDescRes: Int,
        @DrawableRes iconRes: Int,
    ) {
        // Server title and body are used only when non-blank, with each field falling back to its
        // default on its own.
        item.tvRiskItemTitle.text = section?.title?.takeIf { it.isNotBlank() } ?: getString(titleRes)
        item.tvRiskItemDesc.text = section?.body?.takeIf { it.isNotBlank() } ?: getString(defaultDescRes)
        item.ivRiskItemIcon.setImageResource(iconRes)
    }

    /**
     * The server's references note, trimmed, is preferred; a missing or blank note falls back to
     * the default tip string.
     */
    private fun referencesTipText(): String {
        val note = MetabolismResultStore.getAssessmentResult()?.riskLevelCopy?.referencesNote
            ?.trim()
            ?.takeIf { it.isNotBlank() }
        if (note != null) return note
        return getString(R.string.metabolism_result_reference_tip)
    }

    private fun showComparisonLayout(comparison: RiskComparisonResponse) {
        mBinding.layoutInitial.visibility = View.GONE
        mBinding.layoutComparison.visibility = View.VISIBLE
        mBinding.layoutUnassessed.visibility = View.GONE
        mBinding.viewTopWash.visibility = View.GONE

        // Content is bound before the buttons; the buttons depend only on the change object and
        // the entry flags.
        bindComparisonContent(comparison)
        bindComparisonButtons(comparison.change)
    }

    private fun bindComparisonContent(comparison: RiskComparisonResponse) {
        val previous = comparison.previous
        val current = comparison.current
        val change = comparison.change

        // The server's level text is shown as is when present; otherwise a label is derived from
        // the risk key, and a missing risk reads as normal.
        mBinding.tvLastRisk.text = previous?.level ?: riskLevelLabel(previous?.risk)
        mBinding.tvCurrentRisk.text = current?.level ?: riskLevelLabel(current?.risk)

        // When risk is null, the level string is tried as a risk key, which matches only if it is
        // exactly one of the recognized words. Anything else falls to the normal set.
        val riskUi = resolveRiskUi(current?.risk ?: current?.level)
        mBinding.layoutCurrentRisk.setBackgroundResource(riskUi.compareCurrentBgRes)
        val accentColor = ContextCompat.getColor(requireContext(), riskUi.accentColorRes)
        // Keeps the accent's RGB and forces alpha to 0x80, so an opaque 0xFFE5484D becomes the
        // half-transparent 0x80E5484D.
        mBinding.tvCurrentLabel.setTextColor((accentColor and 0x00FFFFFF) or 0x80000000.toInt())
        mBinding.tvCurrentRisk.setTextColor(accentColor)

        // A missing change, or one neither improved nor worsened, shows the same-level status.
        when {
            change == null -> mBinding.tvCompareStatus.setText(R.string.metabolism_result_compare_emoji_same)
            change.isImproved -> mBinding.tvCompareStatus.setText(R.string.metabolism_result_compare_emoji_improved)
            change.isWorsened -> mBinding.tvCompareStatus.setText(R.string.metabolism_result_compare_emoji_worsened)
            else -> mBinding.tvCompareStatus.setText(R.string.metabolism_result_compare_emoji_same)
        }

        // The medical tip appears only when the risk worsened and the current level normalizes to
        // high, using risk, then level text, then rank.
        val showMedicalTip =
            change?.isWorsened == true &&
                normalizeRiskKey(current?.risk, current?.level, current?.riskRank) == RISK_HIGH
        mBinding.tvCompareMedicalTip.visibility =
            if (showMedicalTip) View.VISIBLE else View.GONE

        // The server message is preferred, then a local title chosen the same way as the status
        // above; the description below follows the same order.
        val title = change?.message?.takeIf { it.isNotBlank() }
            ?: when {
                change == null -> getString(R.string.metabolism_result_change_same_title)
                change.isImproved -> getString(R.string.metabolism_result_change_down_title)
                change.isWorsened -> getString(R.string.metabolism_result_change_up_title)
                else -> getString(R.string.metabolism_result_change_same_title)
            }
        mBinding.tvCompareTitle.text = title

        val desc = change?.detailMessage?.takeIf { it.isNotBlank() }
            ?: when {
                change == null -> getString(R.string.metabolism_result_change_same_desc)
                change.isImproved -> getString(R.string.metabolism_result_change_down_desc)
                change.isWorsened -> getString(R.string.metabolism_result_change_up_desc)
                else -> getString(R.string.metabolism_result_change_same_desc)
            }
        mBinding.tvCompareDesc.text = desc
    }

    /**
     * In direct view only a single reassess button shows, and only when allowed. Otherwise the
     * choice is done/confirm for finish-only entries, update plus keep when the risk changed, or
     * keep alone.
     */
    private fun bindComparisonButtons(change: RiskComparisonChange?) {
        if (isDirectViewResult) {
            val canReassessNow = canReassessNow()
            mBinding.layoutComparisonButtons.visibility =
                if (canReassessNow) View.VISIBLE else View.GONE
            if (!canReassessNow) return
            mBinding.btnUpdateRecipe.visibility = View.GONE
            mBinding.btnKeepRecipe.visibility = View.VISIBLE
            mBinding.btnKeepRecipe.setText(R.string.metabolism_result_reassess)
            mBinding.btnKeepRecipe.setBackgroundResource(R.mipmap.bg_btn)
            mBinding.btnKeepRecipe.setTextAppearance(requireContext(), R.style.b_14_FFFFFFFF)
            return
        }

        mBinding.layoutComparisonButtons.visibility = View.VISIBLE
        when {
            finishOnlyOnResult -> {
                mBinding.btnUpdateRecipe.visibility = View.GONE
                mBinding.btnKeepRecipe.visibility = View.VISIBLE
                mBinding.btnKeepRecipe.text = getString(
                    if (isProxyFill || isFromArchiveDetail) {
                        R.string.metabolism_result_family_done
                    } else {
                        R.string.profile_confirm
                    },
                )
                mBinding.btnKeepRecipe.setBackgroundResource(R.mipmap.bg_btn)
                mBinding.btnKeepRecipe.setTextAppearance(requireContext(), R.style.b_14_FFFFFFFF)
            }
            // Only here do both buttons show, with keep restyled as an outline so update stands
            // out as the primary action.
            change?.hasRiskChange() == true -> {
                mBinding.btnUpdateRecipe.visibility = View.VISIBLE
                mBinding.btnKeepRecipe.visibility = View.VISIBLE
                mBinding.btnKeepRecipe.text = getString(R.string.metabolism_result_keep_recipe)
                mBinding.btnKeepRecipe.setBackgroundResource(R.drawable.bg_metabolism_btn_outline)
                mBinding.btnKeepRecipe.setTextAppearance(requireContext(), R.style.b_14_2D3130)
            }
            else -> {
                mBinding.btnUpdateRecipe.visibility = View.GONE
                mBinding.btnKeepRecipe.visibility = View.VISIBLE
                mBinding.btnKeepRecipe.text = getString(R.string.metabolism_result_keep_recipe)
                mBinding.btnKeepRecipe.setBackgroundResource(R.mipmap.bg_btn)
                mBinding.btnKeepRecipe.setTextAppearance(requireContext(), R.style.b_14_FFFFFFFF)
            }
        }
    }

    /**
     * Unknown or null keys get the normal set, so every risk value maps to some gauge, colors and
     * default texts.
     */
    private fun resolveRiskUi(riskKey: String?): RiskUi {
        return when (normalizeRiskKey(riskKey)) {
            RISK_HIGH -> RiskUi(
                gaugeRes = R.mipmap.icon_risk_33,
                itemIconRes = R.mipmap.icon_risk_item_high,
                topWashRes = R.drawable.bg_metabolism_result_top_wash_high,
                accentColorRes = R.color.metabolism_risk_high,
                compareCurrentBgRes = R.drawable.bg_metabolism_compare_current_high,
                desc1Res = R.string.metabolism_result_risk_1_desc_high,
                desc2Res = R.string.metabolism_result_risk_2_desc_high,
                desc3Res = R.string.metabolism_result_risk_3_desc_high,
            )
            RISK_ELEVATED -> RiskUi(
                gaugeRes = R.mipmap.icon_risk_22,
                itemIconRes = R.mipmap.icon_risk_item_mid,
                topWashRes = R.drawable.bg_metabolism_result_top_wash_elevated,
                accentColorRes = R.color.metabolism_risk_elevated,
                compareCurrentBgRes = R.drawable.bg_metabolism_compare_current_elevated,
                desc1Res = R.string.metabolism_result_risk_1_desc_elevated,
                desc2Res = R.string.metabolism_result_risk_2_desc_elevated,
                desc3Res = R.string.metabolism_result_risk_3_desc_elevated,
            )
            else -> RiskUi(
                gaugeRes = R.mipmap.icon_risk_11,
                itemIconRes = R.mipmap.icon_risk_item_low,
                topWashRes = R.drawable.bg_metabolism_result_top_wash_normal,
                accentColorRes = R.color.metabolism_risk_normal,
                compareCurrentBgRes = R.drawable.bg_metabolism_compare_current,
                desc1Res = R.string.metabolism_result_risk_1_desc_normal,
                desc2Res = R.string.metabolism_result_risk_2_desc_normal,
                desc3Res = R.string.metabolism_result_risk_3_desc_normal,
            )
        }
    }

    /**
     * Top-level risk and level fields are preferred, with the comparison's current entry as
     * fallback; only that entry supplies a rank.
     */
    private fun currentRiskKey(): String {
        val assessmentResult = MetabolismResultStore.getAssessmentResult()
        val current = assessmentResult?.comparison?.current
        return normalizeRiskKey(
            assessmentResult?.risk ?: current?.risk,
            assessmentResult?.level ?: current?.level,
            current?.riskRank,
        )
    }

    /**
     * Checks in order: an exact risk word (trimmed, case-insensitive), then a word found in the
     * level text, then rank 3 or 2. For example, risk "HIGH " gives high; a null risk with an
     * elevated word in the level gives elevated; rank 1 or null gives normal.
     */
    private fun normalizeRiskKey(
        risk: String?,
        level: String? = null,
        riskRank: Int? = null,
    ): String {
        return when (risk?.trim()?.lowercase()) {
            "normal", "low", "轻度", "light" -> RISK_NORMAL
            "elevated", "medium", "moderate", "mid", "中度" -> RISK_ELEVATED
            "high", "severe", "重度" -> RISK_HIGH
            else -> {
                val hint = level.orEmpty()
                when {
                    hint.contains("重度") -> RISK_HIGH
                    hint.contains("中度") -> RISK_ELEVATED
                    hint.contains("轻度") -> RISK_NORMAL
                    else -> when (riskRank) {
                        3 -> RISK_HIGH
                        2 -> RISK_ELEVATED
                        else -> RISK_NORMAL
                    }
                }
            }
        }
    }

    /**
     * Maps a raw risk value to a local label; null or unrecognized values read as normal.
     */
    private fun riskLevelLabel(risk: String?): String {
        return when (normalizeRiskKey(risk)) {
            RISK_HIGH -> getString(R.string.metabolism_result_level_high)
            RISK_ELEVATED -> getString(R.string.metabolism_result_level_elevated)
            else -> getString(R.string.metabolism_result_level_normal)
        }
    }

    /**
     * One bundle of resources per normalized risk level, built by resolveRiskUi and used by the
     * initial and comparison layouts.
     */
    private data class RiskUi(
        @DrawableRes val gaugeRes: Int,
        @DrawableRes val itemIconRes: Int,
        @DrawableRes val topWashRes: Int,
        @ColorRes val accentColorRes: Int,
        @DrawableRes val compareCurrentBgRes: Int,
        @StringRes val desc1Res: Int,
        @StringRes val desc2Res: Int,
        @StringRes val desc3Res: Int,
    )

    companion object {
        /**
         * These keys are what normalizeRiskKey returns, and each is also accepted as input, so
         * normalizing twice gives the same key.
         */
        private const val RISK_NORMAL = "normal"
        private const val RISK_ELEVATED = "elevated"
        private const val RISK_HIGH = "high"

        /** 仪表盘设计稿尺寸及信息图标位置 */
        private const val GAUGE_FIGMA_WIDTH = 343f
        /**
         * Design units, not pixels: positionRiskInfoHotspot divides the gauge's real size by these
         * to get the scale.
         */
        private const val GAUGE_FIGMA_HEIGHT = 127.94f
        private const val GAUGE_INFO_ICON_LEFT = 233.81f
        private const val GAUGE_INFO_ICON_TOP = 105.88f
        private const val GAUGE_INFO_ICON_SIZE = 17.65f
        /**
         * Hotspot size in dp, about twice the icon's design size, converted to pixels at layout
         * time.
         */
        private const val GAUGE_INFO_HOTSPOT_SIZE_DP = 36f
        /**
         * Icon center in design units, left or top plus half the size: 233.81 + 8.825 = 242.635
         * horizontally, and 105.88 + 8.825 = 114.705 vertically.
         */
        private const val GAUGE_INFO_ICON_CENTER_X_PX =
            GAUGE_INFO_ICON_LEFT + GAUGE_INFO_ICON_SIZE / 2f
        private const val GAUGE_INFO_ICON_CENTER_Y_PX =
            GAUGE_INFO_ICON_TOP + GAUGE_INFO_ICON_SIZE / 2f
    }
}
