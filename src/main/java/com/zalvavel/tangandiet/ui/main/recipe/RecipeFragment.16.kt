package com.zalvavel.tangandiet.ui.main.recipe

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import com.bumptech.glide.Glide
import com.dylanc.longan.topActivity
import com.hjq.toast.Toaster
import com.lxj.xpopup.XPopup
import com.zalvavel.tangandiet.R
import com.zalvavel.tangandiet.base.BaseActivity
import com.zalvavel.tangandiet.base.BaseFragment
import com.zalvavel.tangandiet.databinding.FragmentRecipeBinding
import com.zalvavel.tangandiet.manager.AppSessionManager
import com.zalvavel.tangandiet.manager.UmengAnalyticsContext
import com.zalvavel.tangandiet.models.family.FamilyMemberView
import com.zalvavel.tangandiet.models.family.FamilyPlanView
import com.zalvavel.tangandiet.models.me.MePermissions
import com.zalvavel.tangandiet.ui.campaign.LaunchCampaignSession
import com.zalvavel.tangandiet.ui.inspection.RecipeGeneratingActivity
import com.zalvavel.tangandiet.ui.main.message.MessageUnreadStore
import com.zalvavel.tangandiet.ui.main.recipe.dialog.FamilyTableSwitchDialog
import com.zalvavel.tangandiet.ui.main.recipe.family.FamilyKinshipAdmin
import com.zalvavel.tangandiet.ui.main.recipe.family.FamilyMemberRole
import com.zalvavel.tangandiet.ui.main.recipe.family.FamilySelectedTableStore
import com.zalvavel.tangandiet.ui.subscribe.SubscribeActivity
import com.zalvavel.tangandiet.utils.NetworkUtils

class RecipeFragment : BaseFragment<FragmentRecipeBinding>()  {

    companion object {
        /** 本进程内是否已检查过亲情海报，只检查一次 */
        private var kinshipPosterCheckedThisProcess: Boolean = false
    }

    /** 当前选中的家庭餐桌 groupId */
    private var familyPrimaryGroupId: String? = null
    private var familySwitchTables: List<FamilyTableSwitchDialog.SwitchTableItem> = emptyList()
    /** 家庭主表数量，达到 2 张后不可再创建 */
    private var familyPrimaryTableCount: Int = 0

    private var familyPlanRole: String? = null
    private var familyIsKinshipAdmin: Boolean = false
    private var familyRecipePermissions: MePermissions? = null
    /** 当前选中表中本人的角色 */
    private var familySelectedGroupRole: String? = null
    private var familyCreatingTable = false

    private var recipeEditionPersonal: Boolean = true

    /** 在「添加成员」按钮前重建家人头像列表 */
    private fun bindFamilyHeaderMemberAvatars(members: List<FamilyMemberView>) {
        if (view == null) return
        val hdr = mBinding.layoutFamilyHeader
        val row = hdr.layoutFamilyMemberAvatars
        val addWrap = hdr.btnFamilyAddMember
        // Everything before the add-member button is an avatar. If the button is missing, the
        // whole row counts as avatars. Example: [a, b, add] gives index 2, so children 1 and 0 are
        // removed.
        val firstAvatarIndex = row.indexOfChild(addWrap).takeIf { it >= 0 } ?: row.childCount
        // Removing from the highest index down keeps the lower indices valid while views are
        // removed.
        for (i in firstAvatarIndex - 1 downTo 0) {
            row.removeViewAt(i)
        }
        val dp = resources.displayMetrics.density
        val sizePx = (32f * dp).toInt()
        // A negative start margin makes each avatar overlap the previous one by 6dp. At density 3
        // this is a 96px size with a -18px gap.
        val gapPx = (-6f * dp).toInt()
        val currentUid = AppSessionManager.getCachedUserId().takeIf { it.isNotBlank() }
        members.forEachIndexed { index, m ->
            val relationStr = m.relationship?.trim().orEmpty()
            val isFamilySelf = FamilyMemberRole.isSelf(relationStr) ||
                    FamilyMemberRole.isSelf(m.relationshipLabel) ||
                    (!m.userId.isNullOrBlank() && m.userId == currentUid)
            // 本人统一按 self 取默认头像
            val roleRaw = if (isFamilySelf) "self" else m.relationship
            val placeholderRes = FamilyMemberRole.avatarRes(
                relationship = roleRaw,
                relationshipLabel = m.relationshipLabel,
                gender = m.gender,
            )
            // A blank or missing URL falls back to the role drawable. The model is typed Any
            // because it holds either a String or a resource id.
            val avatarModel: Any = m.avatarUrl?.trim()?.takeIf { it.isNotBlank() }
                ?: placeholderRes
            val iv = ImageView(requireContext()).apply {
                layoutParams = LinearLayout.LayoutParams(sizePx, sizePx).apply {
                    // The first avatar gets no margin, so the row does not shift left.
                    if (index > 0) marginStart = gapPx
                }
                background = ContextCompat.getDrawable(requireContext(), R.drawable.bg_family_home_avatar_ring)
                val pad = (1.5f * dp).toInt()
                setPadding(pad, pad, pad, pad)
                scaleType = ImageView.ScaleType.CENTER_CROP
                contentDescription = null
                clipToOutline = true
            }
            Glide.with(iv)
                .load(avatarModel)
                .placeholder(placeholderRes)
                .error(placeholderRes)
                .circleCrop()
                .into(iv)
            // Inserting at index places the avatars in member order, ahead of the add button.
            row.addView(iv, index)
        }
        (addWrap.layoutParams as? ViewGroup.MarginLayoutParams)?.let { mlp ->
            mlp.marginStart = if (members.isEmpty()) 0 else gapPx
            addWrap.layoutParams = mlp
        }
    }

    private fun showFamilyTableSwitchDialog() {
        if (!isAdded || view == null) return
        // 仅家庭计划（档位 6）可切换餐桌
        if (getMViewModel().familyPlanTier != 6) return
        val canCreateTable = FamilyKinshipAdmin.isPlanAdmin(familyPlanRole) && familyPrimaryTableCount < 2
        // With no tables to list and nothing to create, the header is reloaded instead of opening
        // an empty dialog.
        if (familySwitchTables.isEmpty() && !canCreateTable) {
            refreshFamilyHeaderFromApi()
            return
        }
        val dialog = FamilyTableSwitchDialog(
            requireContext(),
            familySwitchTables,
            familyPrimaryGroupId.orEmpty(),
            canCreateTable,
        ).apply {
            setOnSelect { item ->
                val gid = item.groupId
                // Pending tables and the gift placeholder are listed but cannot be selected.
                if (item.pendingActivation || gid == "__pending_gift__") {
                    return@setOnSelect
                }
                // Selecting the current table again does nothing.
                if (gid != familyPrimaryGroupId) {
                    val previousGroupId = familyPrimaryGroupId
                    familyPrimaryGroupId = gid
                    // Role and permissions from the previous table are cleared before the refresh,
                    // so they are not applied to the new table.
                    familySelectedGroupRole = null
                    familyRecipePermissions = null
                    clearFamilyFastingUiForTableChange(previousGroupId)
                    FamilySelectedTableStore.setSelectedGroupId(gid)
                    mBinding.layoutFamilyHeader.tvFamilyTableName.text = item.name
                    refreshFamilyHeaderFromApi()
                }
            }
            setOnAddTable {
                createAdditionalFamilyTable()
            }
        }
        XPopup.Builder(requireContext())
            .shadowBgColor(0xB3000000.toInt())
            .enableDrag(false)
            .asCustom(dialog)
            .show()
    }

    private fun createAdditionalFamilyTable() {
        // While familyCreatingTable is set, repeated taps are ignored.
        if (!isAdded || familyCreatingTable) return
        if (!FamilyKinshipAdmin.isPlanAdmin(familyPlanRole)) return
        if (getMViewModel().familyPlanTier != 6) return
        // The two-table limit is checked here as well, and a toast explains it.
        if (familyPrimaryTableCount >= 2) {
            Toaster.showShort(R.string.family_table_switch_primary_limit)
            return
        }
        if (!NetworkUtils.isConnected()) {
            Toaster.showShort(R.string.server_connection_abnormal)
            return
        }
        // The loading indicator is shown only when the host is a BaseActivity.
        val host = activity as? BaseActivity<*>
        familyCreatingTable = true
        host?.showLoading()
        createFamilyTableThenOpenEditor(host)
    }

    /** 按本地未读缓存显示消息入口红点 */
    private fun applyMessageEntryDot() {
        if (view == null) return
        mBinding.viewMessageDot.visibility =
            if (MessageUnreadStore.hasUnread()) View.VISIBLE else View.GONE
    }

    /**
     * 进入食谱首页时：先按缓存显示红点，需要时再请求消息摘要并刷新。
     */
    private fun refreshMessageEntryDot() {
        applyMessageEntryDot()
        // When no fetch is started, the dot stays on the cached value.
        if (!MessageUnreadStore.beginFetchIfNeeded()) return
        // Observing with viewLifecycleOwner ties this observer to the fragment's view.
        getMessageViewModel().messagesSummary.observe(viewLifecycleOwner) { response ->
            if (view == null) return@observe
            if (response?.isSuccess == true) {
                MessageUnreadStore.update(response.data?.unread)
            }
            // The dot is refreshed even after a failed response, which leaves the cached state in
            // place.
            applyMessageEntryDot()
        }
    }

    /**
     * 健康档案状态变更后在食谱首页展示更新提示条，引导用户主动点「更新食谱」。
     * 代谢病变更且风险重评 Banner 可见时不展示提示条。
     * 已在变更后更新过食谱时不展示。
     * 无饮食模版（layout_recipe_plan 不可见）时不展示。
     */
    private fun updateHealthChangeBar() {
        if (!recipeEditionPersonal) {
            mBinding.layoutUpdateBar.visibility = View.GONE
            invalidateDayTabsStickyBase()
            return
        }
        val countdown = getMViewModel().countdownTimes
        // A missing countdown counts as status 0, so no bar is shown.
        val status = countdown?.healthStatusChanged ?: 0
        // 1 生活方式 2 代谢病 3 体检报告，其余变更按生活方式提示
        val config = when (status) {
            0 -> null
            1 ->
                R.string.recipe_update_hint_lifestyle
            2 ->
                R.string.recipe_update_hint_metabolism
            3 ->
                R.string.recipe_update_hint_checkup
            else ->
                R.string.recipe_update_hint_lifestyle
        }
        val needShow = config != null && (countdown == null || !countdown.recipeUpdatedAfterHealthChange)
        // For metabolic changes, a visible risk reassessment banner takes priority over the update
        // bar.
        val shouldHideForMetabolic = status == 2 && mBinding.ivRiskReassessBanner.visibility == View.VISIBLE
        if (needShow) {
            if (mBinding.layoutRecipePlan.visibility == View.VISIBLE && !shouldHideForMetabolic) {
                // Non-null here, because needShow requires config.
                mBinding.tvUpdateHint.setText(config!!)
                updateUpdateRecipeButtonIcon()
                mBinding.layoutUpdateBar.visibility = View.VISIBLE
            } else {
                mBinding.layoutUpdateBar.visibility = View.GONE
            }
        } else {
            mBinding.layoutUpdateBar.visibility = View.GONE
        }
        invalidateDayTabsStickyBase()
    }

    /** 更新食谱按钮：未解锁个人功能时显示锁 icon，已解锁不显示 */
    private fun updateUpdateRecipeButtonIcon() {
        if (hasPersonalFeaturesUnlocked()) {
            mBinding.btnUpdateRecipe.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null)
        } else {
            mBinding.btnUpdateRecipe.setCompoundDrawablesRelativeWithIntrinsicBounds(R.mipmap.icon_new_lock, 0, 0, 0)
        }
    }

    /** 家庭模式重新生成家庭食谱；个人模式已解锁时进入食谱生成页，否则跳转订阅页 */
    private fun onUpdateRecipeClick() {
        if (!recipeEditionPersonal) {
            startFamilyRecipeGenerate(forUpdate = true)
            return
        }
        if (hasPersonalFeaturesUnlocked()) {
            startActivity(RecipeGeneratingActivity.createIntent(requireContext(), true))
        } else {
            UmengAnalyticsContext.setSubscribeEntrance("食谱首页-解锁提示")
            // The entry source is set both in the analytics context and as an intent extra.
            val intent = Intent(topActivity, SubscribeActivity::class.java).putExtras(bundleOf())
            intent.putExtra("extra_entry_source", "食谱首页-解锁提示")
            topActivity.startActivity(intent)
        }
    }

    /** 食谱页是否可展示个人功能 */
    private fun hasPersonalFeaturesUnlocked(): Boolean {
        return getMViewModel().hasPersonalFeaturesUnlocked()
    }

    /** 首页「更新食谱」埋点入口：1 生活方式 2 代谢病 3 体检报告 */
    private fun homeUpdateRecipeEntrance(healthStatusChanged: Int): String = when (healthStatusChanged) {
        1 -> "首页-生活方式更新弹层"
        2 -> "首页-代谢更新弹层"
        3 -> "AI中医体检弹层更新"
        else -> "首页-生活方式更新弹层"
    }

    /**
     * 个人模式下会员需重新评估风险时展示 Banner，并按需弹出重评引导。
     */
    private fun updateRiskReassessBanner(allowMetabolicDialog: Boolean = true) {
        val countdown = getMViewModel().countdownTimes
        val riskDays = countdown?.riskAssessmentQuestionnaireUpdateDays
        val showBanner = recipeEditionPersonal &&
            countdown != null && countdown.isMember && riskDays == 0
        mBinding.ivRiskReassessBanner.visibility = if (showBanner) View.VISIBLE else View.GONE

        // This must run after the risk banner visibility is set, because the health bar hides
        // itself when that banner is visible.
        updateHealthChangeBar()
        // 当前无需重评时清除「保持计划」的关闭标记
        if (allowMetabolicDialog && riskDays != 0) {
            AppSessionManager.clearRiskReassessKeepPlanDismissed()
        }
        if (allowMetabolicDialog) {
            maybeShowRiskReassessDialog(showBanner)
        }
    }

    private fun updateHometownPromptBanner() {
        val showPrompt = recipeEditionPersonal && AppSessionManager.shouldShowHometownPrompt()
        mBinding.ivHometownPromptBanner.visibility = if (showPrompt) View.VISIBLE else View.GONE
    }

    /**
     * 亲情海报：家庭模式下亲情管理员在首页可见时检查，每个进程最多一次；
     * 等首页启动弹窗结束后再展示。
     */
    private fun maybeShowKinshipPoster(plan: FamilyPlanView?) {
        // The flag is set only after every check passes. A call made while hidden or paused can
        // therefore try again later.
        if (kinshipPosterCheckedThisProcess) return
        if (recipeEditionPersonal) return
        if (!familyIsKinshipAdmin) return
        val poster = plan?.kinshipCard?.poster ?: return
        // Only an explicit false hides the poster; a null show still displays it.
        if (poster.show == false) return
        if (!isAdded || isHidden || view == null || !isResumed) return
        // The flag is set before the deferred popup runs, so repeated calls cannot queue a second
        // poster.
        kinshipPosterCheckedThisProcess = true
        LaunchCampaignSession.runAfterHomeLaunchPopupSettled {
            showKinshipPosterPopup()
        }
    }

}
