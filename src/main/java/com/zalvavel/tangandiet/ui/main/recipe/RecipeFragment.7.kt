package com.zalvavel.tangandiet.ui.main.recipe

import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.core.os.bundleOf
import androidx.viewpager2.widget.ViewPager2
import com.dylanc.longan.topActivity
import com.hjq.toast.Toaster
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.interfaces.SimpleCallback
import com.zalvavel.tangandiet.R
import com.zalvavel.tangandiet.base.BaseActivity
import com.zalvavel.tangandiet.base.BaseFragment
import com.zalvavel.tangandiet.databinding.FragmentRecipeBinding
import com.zalvavel.tangandiet.manager.AppSessionManager
import com.zalvavel.tangandiet.models.ApiResponse
import com.zalvavel.tangandiet.models.banner.BannerItem
import com.zalvavel.tangandiet.models.family.FamilyTableData
import com.zalvavel.tangandiet.models.me.MePermissions
import com.zalvavel.tangandiet.ui.banner.BannerNavigator
import com.zalvavel.tangandiet.ui.main.recipe.dialog.FamilyAddMethodDialog
import com.zalvavel.tangandiet.ui.main.recipe.dialog.FamilyTableSwitchDialog
import com.zalvavel.tangandiet.ui.main.recipe.dialog.RecipeNoticeDetailDialog
import com.zalvavel.tangandiet.ui.main.recipe.family.FamilyAddPhoneActivity
import com.zalvavel.tangandiet.ui.main.recipe.family.FamilyCreateTableActivity
import com.zalvavel.tangandiet.ui.main.recipe.family.FamilyKinshipAdmin
import com.zalvavel.tangandiet.ui.main.recipe.family.FamilyMemberProfileActivity
import com.zalvavel.tangandiet.ui.main.recipe.family.FamilySeatLimits
import com.zalvavel.tangandiet.ui.subscribe.SubscribeActivity

class RecipeFragment : BaseFragment<FragmentRecipeBinding>() {

    companion object {
        private const val RECIPE_NOTICE_AUTO_SCROLL_MS = 5000L
    }

    private val fastingTickHandler = Handler(Looper.getMainLooper())

    private val recipeNoticeAdapter = RecipeNoticeAdapter()
    private var recipeNoticeCount: Int = 0
    private var recipeNoticeAutoPaused: Boolean = false

    // 轮播公告自动翻到下一页，然后重新排期
    private val recipeNoticeAutoRunnable = object : Runnable {
        override fun run() {
            // The callback sits on the main-looper handler and can still fire after the view is
            // gone, so it stops here rather than touching the binding.
            if (!isAdded || view == null) return
            val pager = mBinding.vpRecipeNotices
            pager.setCurrentItem(pager.currentItem + 1, true)
            // Every tick goes through restart, which re-checks resumed, visible, count and pause
            // state, so rotation stops by itself when any of them fails.
            restartRecipeNoticeAutoScroll()
        }
    }

    private var familyRecipePermissions: MePermissions? = null

    private var familyPrimaryGroupId: String? = null
    private var familySelectedMemberCount: Int = 0
    private var familySelectedSeatLimit: Int? = null
    private var familyPlanMemberCount: Int = 0
    private var familyHeaderResolved: Boolean = false
    private var familyPlanRole: String? = null
    private var familyIsKinshipAdmin: Boolean = false
    private var familyCreatingTable: Boolean = false

    // 建表接口返回后：成功则刷新家庭数据，定位新表格并打开编辑页；失败则提示
    private fun onFamilyTableCreated(activity: BaseActivity<*>?, response: ApiResponse<FamilyTableData>?) {
        if (!isAdded) return
        if (response != null && response.isSuccess()) {
            val createdGroupId = response.data?.groupId?.takeIf { it.isNotBlank() }
            // The loading indicator and the creating flag are reset before the isAdded check, so
            // they are cleared even when the fragment has detached.
            familyViewModel.family.observeOnce(viewLifecycleOwner) { familyResponse ->
                activity?.hideLoading()
                familyCreatingTable = false
                if (!isAdded) return@observeOnce
                if (familyResponse == null || !familyResponse.isSuccess()) {
                    val message = familyResponse?.message?.takeIf { it.isNotBlank() }
                        ?: getString(R.string.server_connection_abnormal)
                    Toaster.showShort(message)
                    return@observeOnce
                }
                val plan = pickFamilyActivePlan(familyResponse.data?.plans ?: emptyList())
                // The newly created group is preferred. Otherwise the first group that is neither
                // gift nor kinship and has an id is used. If neither is found, the created id from
                // the response is used anyway.
                val group = (plan?.groups ?: emptyList()).firstOrNull { it.id == createdGroupId }
                    ?: (plan?.groups ?: emptyList()).firstOrNull {
                        val kind = it.kind ?: ""
                        kind != "gift" && kind != "kinship" && !it.id.isNullOrBlank()
                    }
                val groupId = group?.id?.takeIf { it.isNotBlank() } ?: createdGroupId
                if (groupId.isNullOrBlank()) {
                    Toaster.showShort(R.string.family_table_create_failed)
                    return@observeOnce
                }
                val previousGroupId = familyPrimaryGroupId
                familyPrimaryGroupId = groupId
                // Permissions belonged to the previous table and are dropped so they are fetched
                // again for the new one.
                familyRecipePermissions = null
                clearFamilyFastingUiForTableChange(previousGroupId)
                markFamilyTableOpened()
                startActivity(FamilyCreateTableActivity.createIntent(requireContext(), groupId, group?.name))
            }
            return
        }
        activity?.hideLoading()
        familyCreatingTable = false
        val message = response?.message?.takeIf { it.isNotBlank() }
            ?: getString(R.string.family_table_create_failed)
        Toaster.showShort(message)
    }

    private fun markFamilyTableOpened() {
        // Clearing the flag makes the header re-resolve from the refreshed API data.
        familyHeaderResolved = false
        refreshFamilyHeaderFromApi()
    }

    private fun onFamilyAddMemberClick() {
        if (!isAdded || view == null) return
        val activeTable = familySwitchTables.find { it.groupId == familyPrimaryGroupId }
        val isKinshipTable = activeTable?.isGift == true
        val canAddMember = FamilyKinshipAdmin.isPlanAdmin(familyPlanRole)
        if (familyIsKinshipAdmin && !canAddMember) return
        if (!canAddMember) return

        val tier = mViewModel.familyPlanTier
        // A full tier-3 plan leads to the large-family upsell. A full tier-6 plan has no upgrade,
        // so the tap does nothing.
        if (tier == 3 && isFamilyPlanMembersFull()) {
            openLargeFamilySubscribeFromAdd()
            return
        }
        if (tier == 6 && isFamilyPlanMembersFull()) return
        if (isCurrentTableSeatsFull()) return
        showFamilyAddMethodDialog()
    }

    private fun isCurrentTableSeatsFull(): Boolean {
        val planCap = when (mViewModel.familyPlanTier) {
            3 -> 3
            6 -> 6
            else -> return false
        }
        // The group's seat_limit is used when it is positive; otherwise the tier size applies. For
        // example, tier 3 with no limit is full at 3 members. Any other tier is never treated as
        // full here.
        val cap = familySelectedSeatLimit?.takeIf { it > 0 } ?: planCap
        return familySelectedMemberCount >= cap
    }

    /** 当前计划 plans[].members 总席位已满（与当前所选 group seat_limit 无关）。 */
    private fun isFamilyPlanMembersFull(): Boolean {
        val cap = mViewModel.familyPlanTier?.let { tier ->
            FamilySeatLimits.planMemberLimit(tier, 0)
        } ?: 0
        // An unknown tier or non-positive limit counts as not full.
        if (cap <= 0) return false
        return familyPlanMemberCount >= cap
    }

    private fun openLargeFamilySubscribeFromAdd() {
        val activity = topActivity
        val extras = bundleOf()
        activity.startActivity(
            Intent(activity, SubscribeActivity::class.java)
                .putExtras(extras)
                .putExtra("extra_entry_source", "食谱首页-升级标准版")
                .putExtra("extra_preferred_edition", "large_family")
        )
    }

    private fun showFamilyAddMethodDialog() {
        if (!isAdded || view == null) return
        val groupId = familyPrimaryGroupId
        if (groupId.isNullOrBlank()) {
            // 无表格时转入创建表格流程
            openFamilyEditionOrCreateTable()
            return
        }
        XPopup.Builder(requireContext())
            .shadowBgColor(0xB3000000.toInt())
            .enableDrag(false)
            .asCustom(
                FamilyAddMethodDialog(requireContext()).apply {
                    setOnPhoneAdd {
                        if (!isAdded) return@setOnPhoneAdd
                        startActivity(
                            Intent(requireContext(), FamilyAddPhoneActivity::class.java)
                                .putExtra("extra_group_id", groupId)
                        )
                    }
                    setOnManualAdd {
                        if (!isAdded) return@setOnManualAdd
                        startActivity(
                            Intent(requireContext(), FamilyMemberProfileActivity::class.java)
                                .putExtra("extra_group_id", groupId)
                        )
                    }
                }
            )
            .show()
    }

    private var familySwitchTables: List<FamilyTableSwitchDialog.SwitchTableItem> =
        emptyList()

    private fun recipeNoticePeekTransformer(): ViewPager2.PageTransformer {
        val dm = resources.displayMetrics
        val pageWidthPx = 266f * dm.density
        val pageMarginPx = 12f * dm.density
        return ViewPager2.PageTransformer { page, position ->
            val w = page.width.toFloat()
            // The width is 0 before the first layout, so the shift is skipped instead of being
            // applied with a bogus width.
            if (w <= 0f) return@PageTransformer
            // Each page is pulled back toward the centre so its neighbours peek in by the margin.
            // With density 3 and a page 1080 px wide, the shift is -(1080 - 798 - 36) × position =
            // -246 px at position 1, leaving the next page's left edge at 834 px.
            page.translationX = -(w - pageWidthPx - pageMarginPx) * position
        }
    }

    private fun showRecipeNoticeDetailDialog(title: String, body: String) {
        if (!isAdded || view == null) return
        // The flag makes every restart call a no-op while the detail dialog is open. It is cleared
        // only when the dialog is dismissed.
        recipeNoticeAutoPaused = true
        stopRecipeNoticeAutoScroll()
        XPopup.Builder(requireContext())
            .shadowBgColor(0xBF000000.toInt())
            .setPopupCallback(object : SimpleCallback() {
                override fun onDismiss(popupView: BasePopupView) {
                    if (!isAdded || view == null) return
                    recipeNoticeAutoPaused = false
                    restartRecipeNoticeAutoScroll()
                }
            })
            .asCustom(
                RecipeNoticeDetailDialog(
                    requireContext(),
                    title,
                    body
                )
            )
            .show()
    }

    private fun loadRecipeNotices() {
        mViewModel.fetchRecipeNotices().observe(viewLifecycleOwner) { list ->
            val safeList = list ?: emptyList()
            recipeNoticeCount = safeList.size
            recipeNoticeAdapter.submitList(safeList)
            mBinding.layoutRecipeNoticesHost.visibility = if (safeList.isNotEmpty()) View.VISIBLE else View.GONE
            if (safeList.isNotEmpty()) {
                // The pager jumps to the adapter's starting position without animation each time a
                // new list arrives.
                mBinding.vpRecipeNotices.setCurrentItem(recipeNoticeAdapter.initialPosition(), false)
            }
            restartRecipeNoticeAutoScroll()
        }
    }

    private fun restartRecipeNoticeAutoScroll() {
        // Any pending post is removed before rescheduling, so repeated calls leave at most one
        // callback queued.
        stopRecipeNoticeAutoScroll()
        if (!isAdded || view == null) return
        if (!isResumed || isHidden) return
        if (mBinding.layoutRecipeNoticesHost.visibility != View.VISIBLE) return
        // With zero or one notice there is nothing to rotate to.
        if (recipeNoticeCount <= 1) return
        if (recipeNoticeAutoPaused) return
        fastingTickHandler.postDelayed(recipeNoticeAutoRunnable, RECIPE_NOTICE_AUTO_SCROLL_MS)
    }

    private fun stopRecipeNoticeAutoScroll() {
        fastingTickHandler.removeCallbacks(recipeNoticeAutoRunnable)
    }

    private fun loadHomeBanners() {
        mViewModel.fetchHomeBanners().observe(viewLifecycleOwner) { remote ->
            if (remote.isNotEmpty()) {
                lastRemoteHomeBanners = remote
                applyHomeBanners(remote, fromRemote = true)
            } else if (lastRemoteHomeBanners == null) {
                applyHomeBanners(emptyList(), fromRemote = false)
            }
        }
    }

    private var lastRemoteHomeBanners: List<BannerItem>? = null
    private var bannerHidesQuestionnaireEntry: Boolean? = null
    private var lastAppliedBannerSignature: String? = null

    private fun refreshBannerForQuestionnaireState() {
        val detailedCompleted = AppSessionManager.isDetailedQuestionnaireCompleted
        val remote = lastRemoteHomeBanners
        if (remote != null) {
            // Banners are re-applied only when the questionnaire state or the filtered banner set
            // has changed since the last apply.
            if (bannerHidesQuestionnaireEntry != detailedCompleted ||
                lastAppliedBannerSignature != bannerSignature(filterHomeBanners(remote))
            ) {
                applyHomeBanners(remote, fromRemote = true)
            }
            return
        }
        if (bannerHidesQuestionnaireEntry != detailedCompleted) {
            applyHomeBanners(emptyList(), fromRemote = false)
        }
    }

    private fun filterHomeBanners(banners: List<BannerItem>): List<BannerItem> {
        val detailedCompleted = AppSessionManager.isDetailedQuestionnaireCompleted
        // Questionnaire banners are dropped once the detailed questionnaire is completed.
        if (!detailedCompleted) return banners
        return banners.filterNot { BannerNavigator.isQuestionnaireRoute(it) }
    }

}
