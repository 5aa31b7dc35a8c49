/*
 * Hosts three tab fragments in one container and switches between them by showing and hiding, so
 * each keeps its state, while the bottom navigation bar's selection and icons are kept in step. On
 * creation it either adds the three fragments or, if the fragment manager restored them, reselects
 * whichever one is visible; otherwise the tab comes from the select-tab extra and defaults to the
 * recipe tab. Intent extras, from launch or onNewIntent, are removed once read and forwarded in a
 * posted call to the recipe or record fragment. On a cold start it fetches a launch campaign that
 * may show a popup, and every path that ends without a popup, or the popup's dismissal, releases
 * the session's home popup gate.
 */
package com.zalvavel.tangandiet.ui.main

import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.activity.viewModels
import androidx.core.graphics.Insets
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.dylanc.longan.pressBackTwiceToExitApp
import com.hjq.toast.Toaster
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.interfaces.SimpleCallback
import com.zalvavel.tangandiet.R
import com.zalvavel.tangandiet.base.BaseActivity
import com.zalvavel.tangandiet.databinding.ActivityMainBinding
import com.zalvavel.tangandiet.manager.UmengAnalyticsContext
import com.zalvavel.tangandiet.manager.UmengEventTracker
import com.zalvavel.tangandiet.models.campaign.LaunchPushCard
import com.zalvavel.tangandiet.ui.campaign.LaunchCampaignPopupDialog
import com.zalvavel.tangandiet.ui.campaign.LaunchCampaignSession
import com.zalvavel.tangandiet.ui.main.mine.MineFragment
import com.zalvavel.tangandiet.ui.main.recipe.RecipeFragment
import com.zalvavel.tangandiet.ui.main.record.RecordFragment
import com.zalvavel.tangandiet.utils.LinkOpener

class MainActivity : BaseActivity<ActivityMainBinding>(ActivityMainBinding::inflate) {

    private val mViewModel: MainViewModel by viewModels()

    /**
     * Blocks a second claim request while one is pending and is cleared when the claim result
     * arrives.
     */
    private var isClaimingLaunchCampaign: Boolean = false

    /**
     * Once set, it stays true for this activity, so later emissions of the campaign LiveData are
     * ignored.
     */
    private var launchCampaignPopupShown: Boolean = false

    /**
     * This order defines the tab index: 0 recipe, 1 record, 2 mine. tabMenuIds and both icon
     * arrays are read with the same index, so they must keep this order and size.
     */
    private val tabTags = listOf(TAB_RECIPE, TAB_RECORD, TAB_MINE)

    private val tabMenuIds = intArrayOf(
        R.id.tab_recipe,
        R.id.tab_record,
        R.id.tab_mine,
    )

    private val tabIconSelected = intArrayOf(
        R.mipmap.icon_1_sel,
        R.mipmap.icon_2_sel,
        R.mipmap.icon_3_sel,
    )

    private val tabIconUnselected = intArrayOf(
        R.mipmap.icon_1_unsel,
        R.mipmap.icon_2_unsel,
        R.mipmap.icon_3_unsel,
    )

    /**
     * True only while selectTab sets selectedItemId itself, so the item-selected listener skips
     * the analytics event for changes the user did not make.
     */
    private var selectingTabProgrammatically: Boolean = false

    override fun initData() {
        // Read before anything else so that, at the end, its result decides whether to fetch the
        // campaign or to release the gate at once.
        val openedFromColdStart = LaunchCampaignSession.consumeColdStartHomeFetch()
        // A fragment already in the container means the fragment manager restored it after
        // recreation, and adding the three again would create duplicates.
        val fragmentsRestored = supportFragmentManager.findFragmentById(R.id.fragment_container) != null
        if (!fragmentsRestored) {
            val homeFragment = RecipeFragment()
            val recordFragment = RecordFragment()
            val mineFragment = MineFragment()
            // commitNow makes the fragments findable by tag right away, before selectTab and
            // showTab look them up.
            supportFragmentManager.beginTransaction()
                .add(R.id.fragment_container, homeFragment, TAB_RECIPE)
                .add(R.id.fragment_container, recordFragment, TAB_RECORD)
                .hide(recordFragment)
                .add(R.id.fragment_container, mineFragment, TAB_MINE)
                .hide(mineFragment)
                .commitNow()
        }
        // Without a tint the mipmaps keep their own colours; the selected state is shown by
        // swapping icons in updateTabIcons.
        mBinding.bottomNav.itemIconTintList = null
        setupBottomNavInsets()
        disableBottomNavPressEffect()
        applyBottomNavIconTextSpacing()
        val restoredTabIndex = if (fragmentsRestored) {
            // The first tab whose fragment exists and is not hidden, or -1 if there is none.
            tabTags.indexOfFirst { supportFragmentManager.findFragmentByTag(it)?.isHidden == false }
        } else {
            -1
        }
        // For example, a restore with the record tab visible gives 1 and ignores the select-tab
        // extra, while a fresh start with no extra gives 0.
        selectTab(restoredTabIndex.takeIf { it >= 0 } ?: resolveInitialTabIndex(intent))
        maybeHandleRescueDayOpened(intent)
        maybeHandleSelectFamilyEdition(intent)
        maybeHandleSelectRecordMember(intent)
        // Only a cold start fetches the campaign; otherwise the gate is released immediately
        // because no popup will follow.
        if (openedFromColdStart) {
            fetchLaunchCampaign()
        } else {
            LaunchCampaignSession.releaseHomeLaunchPopupGate()
        }
        pressBackTwiceToExitApp {
            Toaster.showLong("再按一次退出棠安健康")
        }
    }

    private fun fetchLaunchCampaign() {
        mViewModel.fetchCurrentLaunchCampaign().observe(this) { result ->
            if (launchCampaignPopupShown) return@observe
            // A null or failed result, or a card without an image, means no popup, so the gate is
            // released here.
            if (result == null || !result.isSuccess) {
                LaunchCampaignSession.releaseHomeLaunchPopupGate()
                return@observe
            }
            val card = result.data?.card
            if (card == null || card.resolvedImageUrl.isBlank()) {
                LaunchCampaignSession.releaseHomeLaunchPopupGate()
                return@observe
            }
            showLaunchCampaignPopupIfNeeded(card)
        }
    }

    private fun showLaunchCampaignPopupIfNeeded(card: LaunchPushCard) {
        if (card.resolvedImageUrl.isBlank()) {
            LaunchCampaignSession.releaseHomeLaunchPopupGate()
            return
        }
        if (launchCampaignPopupShown || isFinishing || isDestroyed) {
            LaunchCampaignSession.releaseHomeLaunchPopupGate()
            return
        }
        // Set before posting, so a second emission arriving before the posted block runs cannot
        // queue another popup.
        launchCampaignPopupShown = true
        mBinding.root.post {
            // The activity may have finished between the post and this run, so the check is
            // repeated.
            if (isFinishing || isDestroyed) {
                LaunchCampaignSession.releaseHomeLaunchPopupGate()
                return@post
            }
            val popup = LaunchCampaignPopupDialog(
                context = this,
                card = card,
            ).apply {
                onImageClick = {
                    onLaunchCampaignImageClick(card)
                }
            }
            // A touch outside does not close the popup, but back does; whichever way it closes,
            // onDismiss releases the gate.
            XPopup.Builder(this)
                .dismissOnTouchOutside(false)
                .dismissOnBackPressed(true)
                .setPopupCallback(object : SimpleCallback() {
                    override fun onDismiss(popupView: BasePopupView) {
                        LaunchCampaignSession.releaseHomeLaunchPopupGate()
                    }
                })
                .asCustom(popup)
                .show()
        }
    }

    private fun onLaunchCampaignImageClick(card: LaunchPushCard) {
        // A missing type becomes an empty string and falls into else, so the tap does nothing;
        // "url" opens the click value with the card's title and scope.
        when (card.click?.resolvedType.orEmpty()) {
            "url" -> card.click?.let {
                LinkOpener.open(
                    context = this,
                    url = it.resolvedValue,
                    title = card.resolvedTitle,
                    linkScope = it.resolvedScope,
                )
            }
            "claim_membership" -> claimLaunchCampaignMembership(card)
            else -> Unit
        }
    }

    private fun claimLaunchCampaignMembership(card: LaunchPushCard) {
        val launchId = card.resolvedId
        // A blank id or a claim already in flight is ignored, with no loading shown.
        if (launchId.isBlank() || isClaimingLaunchCampaign) return
        isClaimingLaunchCampaign = true
        showLoading()
        val claimData = mViewModel.claimLaunchCampaign(launchId)
        claimData.observe(this) { result ->
            claimData.removeObservers(this)
            hideLoading()
            isClaimingLaunchCampaign = false
            // Success needs a non-null result, isSuccess and data.ok == true; otherwise the server
            // message is shown if it is not blank, else a generic connection string.
            if (result != null && result.isSuccess && result.data?.ok == true) {
                Toaster.showShort(getString(R.string.launch_campaign_claim_success))
            } else {
                val message = result?.message?.takeIf { it.isNotBlank() }
                    ?: getString(R.string.server_connection_abnormal)
                Toaster.showShort(message)
            }
        }
    }

    private fun setupBottomNavInsets() {
        // 底部使用固定内边距，并消费导航栏 insets
        val bottomInset =
            resources.getDimensionPixelSize(R.dimen.main_bottom_nav_padding_bottom)
        ViewCompat.setOnApplyWindowInsetsListener(mBinding.bottomNav) { view, insets ->
            view.setPadding(
                view.paddingLeft,
                view.paddingTop,
                view.paddingRight,
                bottomInset,
            )
            WindowInsetsCompat.Builder(insets)
                .setInsets(WindowInsetsCompat.Type.navigationBars(), Insets.NONE)
                .build()
        }
        // Asks for a new inset pass so the listener runs even if insets were dispatched before it
        // was set.
        ViewCompat.requestApplyInsets(mBinding.bottomNav)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // setIntent keeps getIntent pointing at the newest intent, which the handlers below
        // modify.
        setIntent(intent)
        // Unlike initData there is no default here: the tab changes only when the extra names a
        // known tab.
        resolveTabIndex(intent)?.let(::selectTab)
        maybeHandleRescueDayOpened(intent)
        maybeHandleSelectFamilyEdition(intent)
        maybeHandleSelectRecordMember(intent)
    }

    private fun maybeHandleRescueDayOpened(intent: Intent?) {
        // The extra is removed after reading so the action is not repeated if the same intent is
        // handled again.
        if (intent?.getBooleanExtra(EXTRA_RESCUE_DAY_OPENED, false) != true) return
        intent.removeExtra(EXTRA_RESCUE_DAY_OPENED)
        // Runs later on the main thread; if no RecipeFragment is found under the tag, nothing
        // happens.
        mBinding.root.post {
            (supportFragmentManager.findFragmentByTag(TAB_RECIPE) as? RecipeFragment)
                ?.onRescueDayOpenedFromWeight()
        }
    }

    private fun maybeHandleSelectRecordMember(intent: Intent?) {
        // A missing or blank user id stops here without touching the intent.
        val userId = intent?.getStringExtra(EXTRA_RECORD_USER_ID)?.takeIf { it.isNotBlank() } ?: return
        intent.removeExtra(EXTRA_RECORD_USER_ID)
        mBinding.root.post {
            (supportFragmentManager.findFragmentByTag(TAB_RECORD) as? RecordFragment)
                ?.selectMemberByUserId(userId)
        }
    }

    private fun maybeHandleSelectFamilyEdition(intent: Intent?) {
        if (intent?.getBooleanExtra(EXTRA_SELECT_FAMILY_EDITION, false) != true) return
        intent.removeExtra(EXTRA_SELECT_FAMILY_EDITION)
        // A blank group id is passed on as null.
        val groupId = intent.getStringExtra(EXTRA_FAMILY_GROUP_ID)?.takeIf { it.isNotBlank() }
        intent.removeExtra(EXTRA_FAMILY_GROUP_ID)
        val scrollToFamilyRecipe =
            intent.getBooleanExtra(EXTRA_SCROLL_TO_FAMILY_RECIPE, false)
        intent.removeExtra(EXTRA_SCROLL_TO_FAMILY_RECIPE)
        mBinding.root.post {
            (supportFragmentManager.findFragmentByTag(TAB_RECIPE) as? RecipeFragment)
                ?.selectFamilyEditionFromExternal(groupId, scrollToFamilyRecipe)
        }
    }

    private fun disableBottomNavPressEffect() {
        mBinding.bottomNav.apply {
            itemRippleColor = ColorStateList.valueOf(Color.TRANSPARENT)
            isItemActiveIndicatorEnabled = false
            itemBackground = null
            stateListAnimator = null
        }
        // The per-item views are cleared in a post, after the bar has built its children.
        mBinding.bottomNav.post {
            clearBottomNavItemPressEffect()
        }
    }

    private fun clearBottomNavItemPressEffect() {
        // Relies on the bar's first child being the menu view; if it is not a ViewGroup, nothing
        // is changed.
        val bottomNavMenuView = mBinding.bottomNav.getChildAt(0) as? ViewGroup ?: return
        for (index in 0 until bottomNavMenuView.childCount) {
            val item = bottomNavMenuView.getChildAt(index) ?: continue
            item.background = null
            item.foreground = null
            item.stateListAnimator = null
            item.isHapticFeedbackEnabled = false
            item.isSoundEffectsEnabled = false
        }
    }

    private fun applyBottomNavIconTextSpacing() {
        mBinding.bottomNav.post {
            val spacing = resources.getDimensionPixelSize(R.dimen.main_bottom_nav_icon_text_spacing)
            // Each item under the menu view is visited, and findViewById reaches the labels
            // inside it.
            val bottomNavMenuView = mBinding.bottomNav.getChildAt(0) as? ViewGroup ?: return@post
            for (index in 0 until bottomNavMenuView.childCount) {
                val item = bottomNavMenuView.getChildAt(index) ?: continue
                updateLabelTopMargin(
                    item = item,
                    labelId = com.google.android.material.R.id.navigation_bar_item_small_label_view,
                    marginTop = spacing,
                )
                updateLabelTopMargin(
                    item = item,
                    labelId = com.google.android.material.R.id.navigation_bar_item_large_label_view,
                    marginTop = spacing,
                )
            }
        }
    }

    private fun updateLabelTopMargin(item: View, labelId: Int, marginTop: Int) {
        val label = item.findViewById<TextView>(labelId) ?: return
        val params = label.layoutParams as? ViewGroup.MarginLayoutParams ?: return
        // Returning early when the margin already matches avoids reassigning layoutParams, which
        // would ask for a new layout.
        if (params.topMargin == marginTop) return
        params.topMargin = marginTop
        label.layoutParams = params
    }

    override fun initListener() {
        mBinding.bottomNav.setOnItemSelectedListener { item ->
            val nextIndex = indexOfTab(item.itemId)
            // selectedItemId still holds the old item here, because the bar updates its selection
            // only after this listener returns true. Unknown ids map to index 0.
            val previousIndex = indexOfTab(mBinding.bottomNav.selectedItemId)
            // Analytics run only for a real change made by the user; a switch to the recipe tab
            // first records the previous tab as the pending home source.
            if (!selectingTabProgrammatically && nextIndex != previousIndex) {
                if (nextIndex == 0) {
                    UmengAnalyticsContext.setPendingHomeSource(
                        UmengAnalyticsContext.tabSwitchEntrance(previousIndex),
                    )
                }
                UmengEventTracker.track(
                    "event_16",
                    "entrance" to "底部导航",
                    "to" to nextIndex,
                    "to_name" to UmengAnalyticsContext.tabName(nextIndex),
                )
            }
            showTab(nextIndex)
            updateTabIcons(nextIndex)
            // Returning true lets the bar mark the item as selected.
            true
        }
        // Reselecting the recipe tab scrolls its content to the top; reselecting the other tabs
        // does nothing.
        mBinding.bottomNav.setOnItemReselectedListener { item ->
            if (item.itemId == R.id.tab_recipe) {
                (supportFragmentManager.findFragmentByTag(TAB_RECIPE) as? RecipeFragment)
                    ?.scrollContentToTop()
            }
        }
    }

    private fun updateTabIcons(selectedIndex: Int) {
        tabMenuIds.forEachIndexed { index, menuId ->
            mBinding.bottomNav.menu.findItem(menuId)?.setIcon(
                if (index == selectedIndex) tabIconSelected[index] else tabIconUnselected[index],
            )
        }
    }

    private fun selectTab(index: Int) {
        // Clamps out-of-range input, so -1 becomes 0 and 5 becomes 2.
        val safeIndex = index.coerceIn(0, tabTags.lastIndex)
        val menuId = tabMenuIds[safeIndex]
        showTab(safeIndex)
        updateTabIcons(safeIndex)
        // Setting selectedItemId fires the item-selected listener, which runs showTab and
        // updateTabIcons again; the flag around it suppresses the analytics event.
        if (mBinding.bottomNav.selectedItemId != menuId) {
            selectingTabProgrammatically = true
            mBinding.bottomNav.selectedItemId = menuId
            selectingTabProgrammatically = false
        }
    }

    /**
     * Tags without a fragment are skipped; commit is scheduled rather than run immediately, so the
     * visibility change lands later on the main thread.
     */
    private fun showTab(index: Int) {
        val transaction = supportFragmentManager.beginTransaction()
        tabTags.forEachIndexed { tabIndex, tag ->
            val fragment = supportFragmentManager.findFragmentByTag(tag) ?: return@forEachIndexed
            if (tabIndex == index) transaction.show(fragment) else transaction.hide(fragment)
        }
        transaction.commit()
    }

    private fun indexOfTab(menuItemId: Int): Int = when (menuItemId) {
        R.id.tab_recipe -> TAB_RECIPE_INDEX
        R.id.tab_record -> TAB_RECORD_INDEX
        R.id.tab_mine -> TAB_MINE_INDEX
        else -> TAB_RECIPE_INDEX
    }

    private fun resolveInitialTabIndex(intent: Intent?): Int =
        resolveTabIndex(intent) ?: TAB_RECIPE_INDEX

    private fun resolveTabIndex(intent: Intent?): Int? {
        // A missing, blank or unknown tag gives null.
        val tabTag = intent?.getStringExtra(EXTRA_SELECT_TAB)?.takeIf { it.isNotBlank() } ?: return null
        return when (tabTag) {
            TAB_RECIPE -> TAB_RECIPE_INDEX
            TAB_RECORD -> TAB_RECORD_INDEX
            TAB_MINE -> TAB_MINE_INDEX
            else -> null
        }
    }

    override fun onDestroy() {
        // Released only when the activity is really finishing, not when it is recreated for a
        // configuration change.
        if (isFinishing) {
            LaunchCampaignSession.releaseHomeLaunchPopupGate()
        }
        super.onDestroy()
    }

    companion object {
        const val EXTRA_SELECT_TAB = "extra_select_tab"
        const val TAB_RECIPE = "tab_recipe"
        const val TAB_RECORD = "tab_record"
        const val TAB_MINE = "tab_mine"

        private const val TAB_RECIPE_INDEX = 0
        private const val TAB_RECORD_INDEX = 1

        private const val TAB_MINE_INDEX = 2

        const val EXTRA_RESCUE_DAY_OPENED = "extra_rescue_day_opened"
        const val EXTRA_RECORD_USER_ID = "extra_record_user_id"

        const val EXTRA_SELECT_FAMILY_EDITION = "extra_select_family_edition"
        const val EXTRA_FAMILY_GROUP_ID = "extra_family_group_id"

        const val EXTRA_SCROLL_TO_FAMILY_RECIPE = "extra_scroll_to_family_recipe"

        fun createRecipeHomeIntent(context: Context): Intent =
            Intent(context, MainActivity::class.java).apply {
                // CLEAR_TOP with SINGLE_TOP returns to an existing instance in the task through
                // onNewIntent, clearing the activities above it, instead of creating a new one.
                flags =
                    Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
                putExtra(EXTRA_SELECT_TAB, TAB_RECIPE)
            }

        fun createRecordHomeIntent(context: Context, selectUserId: String? = null): Intent =
            Intent(context, MainActivity::class.java).apply {
                flags =
                    Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
                putExtra(EXTRA_SELECT_TAB, TAB_RECORD)
                // A blank user id is not attached, so only the tab changes.
                selectUserId?.takeIf { it.isNotBlank() }?.let {
                    putExtra(EXTRA_RECORD_USER_ID, it)
                }
            }
    }

}
