package com.zalvavel.tangandiet.ui.main.recipe

import androidx.core.content.ContextCompat
import com.dylanc.longan.doOnClick
import com.dylanc.longan.startActivity
import com.zalvavel.tangandiet.R
import com.zalvavel.tangandiet.base.BaseFragment
import com.zalvavel.tangandiet.databinding.FragmentRecipeBinding
import com.zalvavel.tangandiet.manager.AppSessionManager
import com.zalvavel.tangandiet.models.banner.BannerItem
import com.zalvavel.tangandiet.ui.banner.BannerNavigator
import com.zalvavel.tangandiet.ui.ble.ScaleProductBannerCache
import com.zalvavel.tangandiet.ui.main.message.MessageCenterActivity
import com.zalvavel.tangandiet.ui.main.recipe.family.FamilyManageTableActivity
import com.zalvavel.tangandiet.ui.main.record.ArchiveMemberManageActivity
import com.youth.banner.listener.OnBannerListener

class RecipeFragment : BaseFragment<FragmentRecipeBinding>() {

    companion object {
        /** 已完成详细问卷时使用的占位（不含问卷入口） */
        private val FALLBACK_HOME_BANNERS_WITHOUT_QUESTIONNAIRE = emptyList<BannerItem>()
    }

    private var lastAppliedBannerSignature: String? = null
    /** Banner 展示时所用的「是否完成详细问卷」 */
    private var bannerHidesQuestionnaireEntry: Boolean? = null

    /**
     * Rebuilds the home carousel from remote or fallback banners. It skips the rebuild when the
     * resulting list and source match the last one applied.
     */
    private fun applyHomeBanners(remote: List<BannerItem>, fromRemote: Boolean) {
        if (fromRemote) {
            // Only remote data refreshes the scale product cache; fallback lists never overwrite
            // it.
            ScaleProductBannerCache.cacheFromHomeBanners(remote)
        }
        val hideQuestionnaire = AppSessionManager.isDetailedQuestionnaireCompleted()
        // Records the questionnaire state this render was built with, since the fallback list
        // depends on it.
        bannerHidesQuestionnaireEntry = hideQuestionnaire
        val banners = if (fromRemote) {
            // A remote list that filters down to nothing still shows the fallback instead of an
            // empty carousel.
            filterHomeBanners(remote).ifEmpty { fallbackHomeBanners(hideQuestionnaire) }
        } else {
            fallbackHomeBanners(hideQuestionnaire)
        }
        // The source suffix makes the same list from a different source rebuild the adapter. A
        // repeat from the same source returns early, so the carousel keeps its position and loop.
        val signature = bannerSignature(banners) + (if (fromRemote) "|remote" else "|local")
        if (signature == lastAppliedBannerSignature) {
            return
        }
        lastAppliedBannerSignature = signature

        // Indicator dots are 5dp, converted to pixels; at density 3.0 that is 15px.
        val radiusPx = (5f * resources.displayMetrics.density).toInt()
        mBinding.banner
            .setAdapter(RecipeBannerAdapter(banners, fillHeight = true) { w, h ->
                applyHomeBannerHeight(w, h)
            })
            .setIndicator(mBinding.bannerIndicator, false)
            .setIndicatorSelectedColor(ContextCompat.getColor(requireContext(), R.color.questionnaire_primary))
            .setIndicatorNormalColor(ContextCompat.getColor(requireContext(), R.color.subscribe_indicator_normal))
            .setIndicatorWidth(radiusPx, radiusPx)
            .setLoopTime(5000)
            .isAutoLoop(true)
            .setOnBannerListener(OnBannerListener<Any?> { data, _ ->
                val item = data as? BannerItem ?: return@OnBannerListener
                BannerNavigator.open(
                    requireContext(),
                    item,
                    "食谱首页-广告横幅",
                    "首页广告位"
                )
            })
        // Auto-loop only starts while the fragment is visible and resumed; otherwise it stays
        // stopped.
        if (isHidden.not() && isResumed) {
            mBinding.banner.start()
        }
    }

    /**
     * 按图片宽高比调整首页轮播高度。
     */
    private fun applyHomeBannerHeight(intrinsicWidth: Int, intrinsicHeight: Int) {
        // A missing or zero image size cannot give a ratio, so the current height is kept.
        if (intrinsicWidth <= 0 || intrinsicHeight <= 0 || !isAdded) return
        val banner = mBinding.banner
        // Posted so the banner width is read after layout; before measuring it can still be 0.
        banner.post {
            if (!isAdded) return@post
            val targetW = banner.width
            if (targetW <= 0) return@post
            // The multiplication uses Long to avoid Int overflow. For example, width 1080 with a
            // 750×300 image gives 1080 * 300 / 750 = 432.
            val targetH = (targetW.toLong() * intrinsicHeight / intrinsicWidth)
                .toInt()
                .coerceAtLeast(1)
            val lp = banner.layoutParams ?: return@post
            // Layout params are reassigned only when the height changes, to avoid needless
            // relayout requests.
            if (lp.height != targetH) {
                lp.height = targetH
                banner.layoutParams = lp
            }
        }
    }

    /** 已完成详细问卷时使用不含问卷入口的占位列表 */
    private fun fallbackHomeBanners(hideQuestionnaireEntry: Boolean): List<BannerItem> =
        if (hideQuestionnaireEntry) FALLBACK_HOME_BANNERS_WITHOUT_QUESTIONNAIRE else FALLBACK_HOME_BANNERS

    /**
     * Any change in id, image, trigger, route or product id changes the signature and forces a
     * rebuild.
     */
    private fun bannerSignature(banners: List<BannerItem>): String =
        banners.joinToString("|") {
            "${it.resolvedId}:${it.resolvedImageUrl}:" +
                "${it.resolvedTriggerType}:${it.resolvedRoute}:" +
                "${it.resolvedProductId}"
        }

    override fun initListener() {
        mBinding.swipeRefresh.setColorSchemeColors(ContextCompat.getColor(requireContext(), R.color.questionnaire_primary))
        // Pull-to-refresh only triggers when the scroll content is already at its top.
        mBinding.swipeRefresh.setOnChildScrollUpCallback { _, _ ->
            mBinding.scrollContent.canScrollVertically(-1)
        }
        mBinding.swipeRefresh.setOnRefreshListener {
            pullRefreshHomePage()
        }
        mBinding.swipeRefreshFamilyEmpty.setColorSchemeColors(ContextCompat.getColor(requireContext(), R.color.questionnaire_primary))
        // The empty family state has its own refresh layout, which runs the same reload.
        mBinding.swipeRefreshFamilyEmpty.setOnRefreshListener {
            pullRefreshHomePage()
        }

        setupDayTabsStickyScroll()

        mBinding.btnMessage.doOnClick(1000) {
            startActivity<MessageCenterActivity>()
        }
        mBinding.tvTabPersonal.setOnClickListener { selectRecipeEdition(personal = true) }
        mBinding.tvTabFamily.setOnClickListener { selectRecipeEdition(personal = false) }

        mBinding.layoutFamilyHeader.btnFamilyAddMember.doOnClick(1000) {
            onFamilyAddMemberClick()
        }
        mBinding.layoutFamilyHeader.btnFamilyManageTable.doOnClick(1000) {
            if (!canOpenFamilyManageTable()) return@doOnClick
            startActivity<FamilyManageTableActivity>()
        }
        mBinding.layoutFamilyHeader.btnFamilyHealthArchive.doOnClick(1000) {
            if (!canManageFamilyMembers()) return@doOnClick
            startActivity<ArchiveMemberManageActivity>()
        }
        mBinding.layoutFamilyHeader.btnFamilyTableSwitch.doOnClick(1000) { showFamilyTableSwitchDialog() }
        mBinding.layoutFamilyHeader.btnFamilyUpdateTipCta.doOnClick(1000) { onFamilyUpdateTipCtaClick(this) }
        mBinding.layoutFamilyEmpty.btnFamilyOpen.doOnClick(1000) { onFamilyOpenClick(this) }
        mBinding.layoutFamilyEmpty.btnFamilyLeave.doOnClick(1000) { onFamilyLeaveClick(this) }
        mBinding.layoutFamilyEmpty.btnFamilyRenew.doOnClick(1000) { onFamilyRenewClick(this) }

        mBinding.btnUpgrade.doOnClick(1000) { onUpgradeClick() }
        mBinding.btnUpdateRecipe.doOnClick(1000) { onUpdateRecipeClick(this) }

        mBinding.layoutWeightCard.doOnClick(1000) { onWeightCardClick(this) }
        mBinding.layoutCheckupUpper.doOnClick(1000) { onCheckupUpperClick(this) }
        mBinding.layoutCheckupLower.doOnClick(1000) { onCheckupLowerClick(this) }
        mBinding.ivCheckupTip.doOnClick(1000) { onCheckupTipClick(this) }
        mBinding.btnCustomizePlan.doOnClick(1000) { onCustomizePlanClick(this) }
        mBinding.tvCustomizeTitle.setOnClickListener {
            showReferenceTip(mBinding.tvCustomizeTitle, R.string.recipe_customize_reference_tip)
        }
        mBinding.tvFooterTip.setOnClickListener {
            showReferenceTip(mBinding.tvFooterTip, R.string.recipe_evening_fast_reference_tip)
        }
        mBinding.btnExpiredMemberContinue.doOnClick(1000) { onExpiredMemberContinueClick() }
        mBinding.ivRiskReassessBanner.doOnClick(1000) { onRiskReassessBannerClick(this) }
        mBinding.ivHometownPromptBanner.doOnClick(1000) { onHometownPromptBannerClick() }

        mBinding.tabDay1.doOnClick(1000) { onDay1TabClick(this) }
        mBinding.tabDay2.doOnClick(1000) { onDay2TabClick(this) }
        mBinding.tabDay3.doOnClick(1000) { onDay3TabClick(this) }
        mBinding.btnEntryPersonalize.doOnClick(1000) { onPersonalizeEntryClick(this) }
        mBinding.btnEntryDietPlan.doOnClick(1000) { onDietPlanEntryClick(this) }
        mBinding.btnEntryShopping.doOnClick(1000) { onShoppingEntryClick(this) }

        setupFastingHomeCardListeners()

        setupRecipeDayPager()
    }
}
