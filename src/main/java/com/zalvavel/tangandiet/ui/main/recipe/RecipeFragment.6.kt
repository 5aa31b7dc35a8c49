package com.zalvavel.tangandiet.ui.main.recipe

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.core.os.bundleOf
import androidx.viewpager2.widget.ViewPager2
import com.dylanc.longan.topActivity
import com.hjq.toast.Toaster
import com.lxj.xpopup.XPopup
import com.zalvavel.tangandiet.R
import com.zalvavel.tangandiet.base.BaseActivity
import com.zalvavel.tangandiet.base.BaseFragment
import com.zalvavel.tangandiet.databinding.FragmentRecipeBinding
import com.zalvavel.tangandiet.manager.CountdownTimesCacheManager
import com.zalvavel.tangandiet.manager.UmengAnalyticsContext
import com.zalvavel.tangandiet.models.family.FamilyPlanView
import com.zalvavel.tangandiet.models.me.CountdownTimesData
import com.zalvavel.tangandiet.models.recipe.TextLinkItem
import com.zalvavel.tangandiet.ui.main.recipe.family.FamilyLeaveConfirmDialog
import com.zalvavel.tangandiet.ui.main.recipe.family.FamilySelectedTableStore
import com.zalvavel.tangandiet.ui.main.recipe.family.RecipeEditionStore
import com.zalvavel.tangandiet.ui.subscribe.SubscribeActivity
import com.zalvavel.tangandiet.utils.LinkOpener
import com.zalvavel.tangandiet.utils.NetworkUtils

class RecipeFragment : BaseFragment<FragmentRecipeBinding>() {

    private val fastingTickHandler = Handler(Looper.getMainLooper())
    private var textLinks: List<TextLinkItem> = emptyList()
    private var textLinkIndex = 0
    private var recipeEditionPersonal = false
    private var hasFamilyPlan = false
    private var hasFamilyTables = false
    private var familyEditionExpiredFromCurrent = false
    private var familyHeaderResolved = false
    private var lastKnownFamilyRole: String? = null
    private var familyPlanRole: String? = null
    private var familyPrimaryGroupId: String? = null
    private var familyActivePlan: FamilyPlanView? = null
    private var pendingFamilyRenewRefresh = false
    private var familyCreatingTable = false

    private val recipeNoticeAdapter = RecipeNoticeAdapter()
    private val recipeNoticePageCallback = object : ViewPager2.OnPageChangeCallback() {}

    private fun openCurrentTextLink() {
        val item = textLinks.getOrNull(textLinkIndex) ?: return
        val url = item.url.trim()
        // Both values are trimmed, and the title is capped at 80 characters. A failed open only
        // shows a toast.
        val title = item.text.trim().take(80)
        val opened =
            LinkOpener.open(requireContext(), url, title, item.resolvedLinkScope)
        if (!opened) {
            Toaster.showShort(R.string.recipe_text_link_open_failed)
        }
    }

    /** 多条文字链接的自动轮播。 */
    private val textLinkAutoRunnable =
        object : Runnable {
            override fun run() {
                // The runnable can fire after the view is destroyed, hidden or the link row
                // collapsed, so the state is checked again here rather than trusted from when it
                // was posted.
                if (!isAdded || view == null || isHidden || mBinding.layoutTextLink.visibility != View.VISIBLE) {
                    return
                }
                if (textLinks.size > 1) {
                    // The raw next index is passed on. Any bounding of the index is left to
                    // startTextLinkFlip.
                    startTextLinkFlip(textLinkIndex + 1)
                }
            }
        }

    /** 取消轮播，并作废正在执行的翻转动画。 */
    private fun stopTextLinkAutoScroll() {
        fastingTickHandler.removeCallbacks(textLinkAutoRunnable)
        cancelTextLinkFlip()
    }

    /**
     * 先停止轮播；文字链接可见且多于一条时，5 秒后自动翻到下一条。
     */
    private fun restartTextLinkAutoScroll() {
        // Stopping first means repeated calls never stack several pending flips on the handler.
        stopTextLinkAutoScroll()
        if (!isAdded || view == null || isHidden) return
        if (mBinding.layoutTextLink.visibility != View.VISIBLE) return
        if (textLinks.size <= 1) return
        fastingTickHandler.postDelayed(textLinkAutoRunnable, 5_000L)
    }

    private fun setupRecipeNotices() {
        mBinding.vpRecipeNotices.let { vp ->
            vp.adapter = recipeNoticeAdapter
            // One page is kept laid out on each side of the current one.
            vp.offscreenPageLimit = 1
            vp.setPageTransformer(recipeNoticePeekTransformer())
            vp.registerOnPageChangeCallback(recipeNoticePageCallback)
        }
        recipeNoticeAdapter.setOnNoticeClick { item ->
            showRecipeNoticeDetailDialog(item.title, item.body)
        }
        loadRecipeNotices()
    }

    /** 打开订阅页续订家宴：档位为 6 时预选 large_family，否则 small_family。 */
    private fun openFamilyExpiredOwnerRenew() {
        if (!isAdded) return
        // This flag is set before the subscribe page opens.
        pendingFamilyRenewRefresh = true
        UmengAnalyticsContext.setSubscribeEntrance("食谱首页")
        // The tier in the in-memory active plan wins. The view model's tier is only the fallback.
        val tier =
            familyActivePlan?.tier
                ?: mViewModel.getFamilyPlanTier()
        val preferredEdition =
            if (tier == 6) {
                "large_family"
            } else {
                "small_family"
            }
        val top: Context = topActivity
        val intent = Intent(top, SubscribeActivity::class.java).putExtras(bundleOf())
        intent.putExtra("extra_entry_source", "食谱首页")
        intent.putExtra("extra_preferred_edition", preferredEdition)
        top.startActivity(intent)
    }

    /**
     * 重置家宴过期标记，并清空倒计时数据的本地缓存与内存缓存。
     */
    private fun prepareFamilyRefreshAfterRenew() {
        familyEditionExpiredFromCurrent = false
        // 前四项保留，第五项置空，其余取默认值
        familyActivePlan = familyActivePlan?.let {
            // Positional copy arguments take the current values, not the declared defaults, for
            // the first four properties only.
            it.copy(it.component1(), it.component2(), it.component3(), it.component4(), null)
        }
        CountdownTimesCacheManager.clear()
        mViewModel.clearCountdownTimesMemory()
    }

    /**
     * 倒计时数据是否确认家宴仍有效：家宴订阅在期或是会员时为真，已过期的前会员为假，
     * 否则看订阅剩余天数是否非负。
     */
    private fun isCountdownConfirmingFamilyActive(data: CountdownTimesData?): Boolean {
        if (data == null) return false
        // Order matters. In-force and member both return true before the expired-former-member
        // check can return false.
        if (data.isFamilySubscriptionInForce) return true
        if (data.isMember) {
            return true
        }
        if (data.isExpiredFormerMember) return false
        val d = data.subscriptionExpiresDays
        // Null days means not active. Zero days still counts as active, so 0 returns true and -1
        // returns false.
        return d != null && d >= 0
    }

    private fun showFamilyLeaveConfirmDialog() {
        if (!isAdded || view == null) return
        val ownerLabel = resolveFamilyOwnerLabel()
        val dialog = FamilyLeaveConfirmDialog(requireContext(), ownerLabel)
        dialog.setOnConfirm { leaveFamilyAsMember() }
        XPopup
            .Builder(requireContext())
            .asCustom(dialog)
            .show()
    }

    /**
     * 家庭拥有者称呼：优先取 owner 对应成员的昵称，其次为其关系称呼；
     * 再用亲属卡片 poster 上的 owner 昵称；都缺失时使用「家庭」泛称。
     */
    private fun resolveFamilyOwnerLabel(): String {
        val plan = familyActivePlan
        // A blank owner id matches no member, so the label falls through to the poster nickname.
        val ownerUid = plan?.ownerUserId?.trim()?.takeIf { it.isNotBlank() }
        val member =
            plan?.members.orEmpty().firstOrNull {
                ownerUid != null && it.userId?.trim() == ownerUid
            }
        val nickFromMember =
            (member?.nickname?.trim()?.takeIf { it.isNotBlank() }
                ?: member?.relationshipLabel?.trim()?.takeIf { it.isNotBlank() })
        if (!nickFromMember.isNullOrBlank()) return nickFromMember
        val poster = plan?.kinshipCard?.poster?.ownerNickname?.trim()?.takeIf { it.isNotBlank() }
        if (!poster.isNullOrBlank()) return poster
        return "家庭"
    }

    private fun leaveFamilyAsMember() {
        if (!isAdded) return
        if (!NetworkUtils.isConnected()) {
            Toaster.showShort(R.string.server_connection_abnormal)
            return
        }
        val host = activity as? BaseActivity<*>
        host?.showLoading()
        // Loading is hidden before the isAdded check, so the loader is dismissed even if the
        // fragment was detached meanwhile.
        familyViewModel.leaveFamily().observe(viewLifecycleOwner) { response ->
            host?.hideLoading()
            if (!isAdded) return@observe
            if (response == null) {
                Toaster.showShort(getString(R.string.family_leave_failed))
                return@observe
            }
            if (!response.isSuccess) {
                Toaster.showShort(response.message?.takeIf { it.isNotBlank() } ?: getString(R.string.family_leave_failed))
                return@observe
            }
            Toaster.showShort(R.string.family_leave_success)
            // All family fields are reset before the rebinding calls below, so those calls read
            // the post-leave state.
            lastKnownFamilyRole = null
            familyActivePlan = null
            familyPlanRole = null
            familyPrimaryGroupId = null
            hasFamilyPlan = false
            hasFamilyTables = false
            familyHeaderResolved = true
            familyEditionExpiredFromCurrent = false
            FamilySelectedTableStore.clear()
            tearDownVisibleRecipePlanAcrossEdition()
            clearFamilyFastingUiForTableChange(null)
            // 本地抹掉「已过期前会员」标记
            clearExpiredFormerMemberLocally()
            recipeEditionPersonal = false
            RecipeEditionStore.setPersonalEdition(false)
            bindEditionTabChrome()
            bindFamilyPanelState()
            applyEditionContentVisibility()
            playFamilyPanelLottie()
            refreshFamilyHeaderFromApi()
            refreshMembershipBadgeFromSubscription()
            refreshCountdownDrivenCards()
        }
    }

    /**
     * 倒计时数据（内存优先，其次 [CountdownTimesCacheManager]）中 `isExpiredFormerMember` 为真时，
     * 将其置为 false 并写回内存与缓存。
     */
    private fun clearExpiredFormerMemberLocally() {
        // Memory is tried before the disk cache. If both are null, nothing changes.
        val base = mViewModel.getCountdownTimes() ?: CountdownTimesCacheManager.load() ?: return
        if (!base.isExpiredFormerMember) return
        val sanitized = base.copy(isExpiredFormerMember = false)
        mViewModel.applyCountdownTimesCache(sanitized)
        // Writing both keeps memory and the disk cache in agreement.
        CountdownTimesCacheManager.save(sanitized)
    }

    /**
     * 打开家宴编辑版：先拉取家庭信息；已有可用的桌则直接打开，有家宴但无桌则先建桌，
     * 无家宴则打开订阅页。
     */
    private fun openFamilyEditionOrCreateTable() {
        if (!isAdded) return
        // This guard stops a second tap from starting another fetch or create while one is in
        // flight. Every exit path below resets it.
        if (familyCreatingTable) return
        if (!NetworkUtils.isConnected()) {
            Toaster.showShort(R.string.server_connection_abnormal)
            return
        }
        val host = activity as? BaseActivity<*>
        familyCreatingTable = true
        host?.showLoading()
        familyViewModel.getFamily().observe(viewLifecycleOwner) { env ->
            if (!isAdded) return@observe
            if (env == null || !env.isSuccess) {
                host?.hideLoading()
                familyCreatingTable = false
                Toaster.showShort(
                    env?.message?.takeIf { it.isNotBlank() } ?: getString(R.string.server_connection_abnormal),
                )
                return@observe
            }
            val plans = env.data?.plans.orEmpty()
            val activePlan = pickFamilyActivePlan(plans)
            // With no plan, or a blank planId, this goes to the subscribe page preselecting
            // small_family. Unlike the renew path, no entry source extra is sent.
            if (activePlan == null || activePlan.planId.isNullOrBlank()) {
                host?.hideLoading()
                familyCreatingTable = false
                val top: Context = topActivity
                val intent = Intent(top, SubscribeActivity::class.java).putExtras(bundleOf())
                intent.putExtra("extra_preferred_edition", "small_family")
                top.startActivity(intent)
                return@observe
            }
            // Gift and kinship groups are not the family's own table. A null kind counts as an
            // ordinary table.
            val existingGroup =
                activePlan.groups.orEmpty().firstOrNull { g ->
                    val k = g.kind ?: ""
                    k != "gift" && k != "kinship" && !g.id.isNullOrBlank()
                }
            if (existingGroup != null && !existingGroup.id.isNullOrBlank()) {
                host?.hideLoading()
                familyCreatingTable = false
                familyPrimaryGroupId = existingGroup.id
                markFamilyTableOpened()
                return@observe
            }
            // Loading stays up and the flag stays set here. createFamilyTableThenOpenEditor clears
            // both.
            createFamilyTableThenOpenEditor(host)
        }
    }

    private fun createFamilyTableThenOpenEditor(host: BaseActivity<*>?) {
        observeOnce(familyViewModel.createFamilyTable(), viewLifecycleOwner) { c ->
            host?.hideLoading()
            familyCreatingTable = false
            // Loading and the in-flight flag are cleared before the isAdded check, so they are
            // reset even when the result arrives after detach.
            if (!isAdded) return@observeOnce
            if (c == null || !c.isSuccess) {
                Toaster.showShort(
                    c?.message?.takeIf { it.isNotBlank() } ?: getString(R.string.server_connection_abnormal),
                )
                return@observeOnce
            }
            // The code is checked only once isSuccess holds. A 200 with a blank tableId leaves
            // familyPrimaryGroupId null and opens nothing.
            when (c.code) {
                409 -> {
                    Toaster.showShort(c.message?.takeIf { it.isNotBlank() } ?: getString(R.string.server_connection_abnormal))
                }
                200 -> {
                    familyPrimaryGroupId = c.data?.tableId?.takeIf { it.isNotBlank() }
                    if (familyPrimaryGroupId != null) {
                        markFamilyTableOpened()
                    }
                }
                else -> {
                    // When message is blank, msg is shown instead.
                    Toaster.showShort(c.message?.takeIf { it.isNotBlank() } ?: c.msg)
                }
            }
        }
    }
}
