/*
 * Shows a screen with two entry buttons, one for intermittent fasting and one for a rescue
 * (remedy) day, and each button runs checks before it opens a dialog or another screen. Launch
 * options travel as Intent extras: createIntent writes them and the getters below read them back,
 * and a blank family group id counts as absent. The fasting path fetches status through
 * RecipeViewModel and then goes to the home tab, a cooldown dialog, an intro dialog or the
 * start-time screen. The remedy path needs a VIP subscription status, and fetches that status
 * first when the view model has none. Network results come through observeOnce, which detaches
 * after the first value, so a request drives one callback.
 */
package com.zalvavel.tangandiet.ui.main.recipe

import android.content.Context
import android.content.Intent
import android.view.View
import androidx.activity.viewModels
import androidx.core.os.bundleOf
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import com.dylanc.longan.doOnClick
import com.hjq.toast.Toaster
import com.lxj.xpopup.XPopup
import com.zalvavel.tangandiet.R
import com.zalvavel.tangandiet.base.BaseActivity
import com.zalvavel.tangandiet.databinding.ActivityDietPlanBinding
import com.zalvavel.tangandiet.manager.CurrentRecipeCacheManager
import com.zalvavel.tangandiet.manager.UmengAnalyticsContext
import com.zalvavel.tangandiet.models.recipe.IntermittentFastingStatus
import com.zalvavel.tangandiet.ui.main.MainActivity
import com.zalvavel.tangandiet.ui.main.recipe.dialog.RemedyDayDialog
import com.zalvavel.tangandiet.ui.main.recipe.fasting.FastingCooldownDialog
import com.zalvavel.tangandiet.ui.main.recipe.fasting.FastingIntroDialog
import com.zalvavel.tangandiet.ui.main.recipe.fasting.FastingIntroPrefs
import com.zalvavel.tangandiet.ui.main.recipe.fasting.FastingPendingStartStore
import com.zalvavel.tangandiet.ui.main.recipe.fasting.FastingRescueDayHelper
import com.zalvavel.tangandiet.ui.main.recipe.fasting.FastingStartTimeActivity
import com.zalvavel.tangandiet.ui.main.recipe.fasting.IntermittentFastingStore
import com.zalvavel.tangandiet.ui.subscribe.SubscribeActivity
import com.zalvavel.tangandiet.utils.NetworkUtils

/**
 * 饮食计划：间歇性断食 + 补救日
 */
class DietPlanActivity : BaseActivity<ActivityDietPlanBinding>(ActivityDietPlanBinding::inflate) {

    /**
     * Keys shared between createIntent and the getters that read the launch Intent.
     */
    companion object {
        const val EXTRA_FAMILY_GROUP_ID = "extra_family_group_id"
        const val EXTRA_HAS_FAMILY_RECIPE = "extra_has_family_recipe"
        const val EXTRA_HIDE_REMEDY_ENTRY = "extra_hide_remedy_entry"

        /** 快速连点防抖（毫秒），仅本页入口 */
        private const val CLICK_THROTTLE_MS = 1000

        /**
         * A null or blank familyGroupId is never written, so the familyGroupId getter returns null
         * for it (for example "  " leaves no extra). Both booleans are always written.
         */
        fun createIntent(
            context: Context,
            hideRemedyEntry: Boolean = false,
            familyGroupId: String? = null,
            hasFamilyRecipe: Boolean = false,
        ): Intent {
            return Intent(context, DietPlanActivity::class.java).apply {
                putExtra(EXTRA_HIDE_REMEDY_ENTRY, hideRemedyEntry)
                familyGroupId?.takeIf { it.isNotBlank() }?.let {
                    putExtra(EXTRA_FAMILY_GROUP_ID, it)
                }
                putExtra(EXTRA_HAS_FAMILY_RECIPE, hasFamilyRecipe)
            }
        }
    }

    /**
     * Supplies cachedRecommendations and subscriptionStatus, which the entry checks below read
     * synchronously.
     */
    private val mViewModel: RecipeViewModel by viewModels()

    /**
     * Getters read the Intent on each access and cache nothing.
     */
    private val hideRemedyEntry: Boolean
        get() = intent.getBooleanExtra(EXTRA_HIDE_REMEDY_ENTRY, false)

    /**
     * A blank id becomes null, and null selects the personal-recipe branch in ensureHasRecipe and
     * openFastingIntroOrStartTime.
     */
    private val familyGroupId: String?
        get() = intent.getStringExtra(EXTRA_FAMILY_GROUP_ID)?.takeIf { it.isNotBlank() }

    private val hasFamilyRecipe: Boolean
        get() = intent.getBooleanExtra(EXTRA_HAS_FAMILY_RECIPE, false)

    override fun initData() {
        mBinding.clTitle.tvBarTitle.text = getString(R.string.diet_plan_title)
        // Subtitle day count is the stored cooldown raised to at least 1, so 0 shows as 1. When no
        // status is stored it shows 3.
        val cd = IntermittentFastingStore.status?.coolDownDays?.coerceAtLeast(1) ?: 3
        mBinding.tvFastingSubtitle.text = getString(R.string.diet_plan_fasting_subtitle, cd)
        applyRemedyEntryVisibility()
        // Prefetches only when the status is unknown and the device is online. The callback
        // ignores the response, and openRemedyEntry later skips its own fetch once
        // mViewModel.subscriptionStatus is set.
        if (mViewModel.subscriptionStatus == null && NetworkUtils.isConnected()) {
            observeOnce(mViewModel.fetchSubscriptionStatus()) { }
        }
    }

    /**
     * INVISIBLE hides the button but keeps its layout space.
     */
    private fun applyRemedyEntryVisibility() {
        if (!hideRemedyEntry) return
        mBinding.btnRemedy.visibility = View.INVISIBLE
        mBinding.btnRemedy.isClickable = false
    }

    override fun initListener() {
        mBinding.clTitle.ivBack.setOnClickListener { finish() }
        // Taps repeated within 1000 ms are ignored, so a double tap cannot start two requests.
        mBinding.btnFasting.doOnClick(CLICK_THROTTLE_MS) { openFastingEntry() }
        mBinding.btnRemedy.doOnClick(CLICK_THROTTLE_MS) { openRemedyEntry() }
    }

    /**
     * In family mode the answer is the flag passed by the caller. In personal mode either
     * in-memory recommendations or the saved cache count. A false result has already shown a
     * toast, so callers only need to return.
     */
    private fun ensureHasRecipe(): Boolean {
        val has = if (familyGroupId != null) {
            hasFamilyRecipe
        } else {
            mViewModel.cachedRecommendations != null ||
                CurrentRecipeCacheManager.load() != null
        }
        if (!has) {
            Toaster.showShort(R.string.recipe_entry_need_generate_first)
            return false
        }
        return true
    }

    /**
     * An unknown (null) status counts as not VIP.
     */
    private fun isSubscriptionVip(): Boolean {
        return mViewModel.subscriptionStatus?.isVIP == true
    }

    private fun openSubscribeForRemedy() {
        UmengAnalyticsContext.setSubscribeEntrance("食谱首页-饮食计划")
        val subscribeIntent = Intent(this, SubscribeActivity::class.java).putExtras(bundleOf())
        subscribeIntent.putExtra("extra_entry_source", "食谱首页-饮食计划")
        startActivity(subscribeIntent)
    }

    /**
     * VIP is checked before the recipe, so a non-VIP user sees the subscription page rather than
     * the recipe toast.
     */
    private fun ensureVipThenRecipe(): Boolean {
        if (!isSubscriptionVip()) {
            openSubscribeForRemedy()
            return false
        }
        return ensureHasRecipe()
    }

    private fun openFastingEntry() {
        // The recipe check runs before the network check, so an offline user without a recipe gets
        // the recipe toast.
        if (!ensureHasRecipe()) return
        if (!NetworkUtils.isConnected()) {
            Toaster.showShort(R.string.server_connection_abnormal)
            return
        }
        showLoading()
        observeOnce(mViewModel.getIntermittentFasting(familyGroupId)) { resp ->
            hideLoading()
            val data = resp?.data
            // Failure covers a null response, a non-success flag or missing data. The server
            // message is used when it is not blank, otherwise a generic one.
            if (resp == null || !resp.isSuccess || data == null) {
                Toaster.showShort(resp?.message?.takeIf { it.isNotBlank() } ?: getString(R.string.fasting_action_failed))
                return@observeOnce
            }
            routeFastingEntry(data)
        }
    }

    /**
     * The order decides the outcome. First, an explicit buttonVisible false blocks everything.
     * Next, a running session or a pending start sends the user home, even during cooldown. Next,
     * a cooldown or canStart false shows the dialog. Only after all that does the intro or start
     * screen open. Null flags never block.
     */
    private fun routeFastingEntry(status: IntermittentFastingStatus) {
        if (status.buttonVisible == false) {
            Toaster.showShort(R.string.fasting_unavailable)
            return
        }
        val hasActive = status.session != null || FastingPendingStartStore.peek() != null
        if (hasActive) {
            goHomeWithFastingCard()
            return
        }
        val coolDown = status.coolDown
        if (coolDown?.active == true || status.canStart == false) {
            // Missing cooldown fields fall back to 0 days left, an empty date and a 3-day period.
            XPopup.Builder(this)
                .dismissOnTouchOutside(true)
                .asCustom(
                    FastingCooldownDialog(
                        this,
                        coolDown?.daysLeft ?: 0,
                        coolDown?.nextAvailableDate.orEmpty(),
                        status.coolDownDays ?: 3,
                    ),
                )
                .show()
            return
        }
        openFastingIntroOrStartTime()
    }

    private fun openFastingIntroOrStartTime() {
        // Family mode passes no rescue day. Personal mode derives today's rescue day from memory
        // first, then from the saved cache. Both the dialog and the start screen receive the same
        // rescue day and group id.
        val fastingRescueDay = if (familyGroupId != null) {
            null
        } else {
            FastingRescueDayHelper.todayRescueDay(
                mViewModel.cachedRecommendations ?: CurrentRecipeCacheManager.load(),
            )
        }
        if (FastingIntroPrefs.shouldSkip()) {
            val startIntent = Intent(this, FastingStartTimeActivity::class.java).putExtras(bundleOf())
            FastingStartTimeActivity.applyRescueDayExtras(startIntent, fastingRescueDay)
            FastingStartTimeActivity.applyFamilyGroupId(startIntent, familyGroupId)
            startActivity(startIntent)
        } else {
            FastingIntroDialog.show(
                this,
                FastingIntroDialog.extrasFromRescue(fastingRescueDay, familyGroupId),
            )
        }
    }

    private fun goHomeWithFastingCard() {
        // Marked before navigating so MainActivity finds the flag when it shows the fasting card.
        IntermittentFastingStore.markScrollDayTabsToSticky()
        startActivity(
            Intent(this, MainActivity::class.java).apply {
                // CLEAR_TOP with SINGLE_TOP reuses an existing MainActivity and drops the screens
                // above it. The extra selects the recipe tab, and finish removes this screen.
                flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
                putExtra("extra_select_tab", "tab_recipe")
            },
        )
        finish()
    }

    private fun openRemedyEntry() {
        // With a known status the checks run at once. Without one, the fetched result goes through
        // the same VIP-then-recipe order.
        if (mViewModel.subscriptionStatus != null) {
            if (!ensureVipThenRecipe()) return
            showRemedyDayDialog()
            return
        }
        if (!NetworkUtils.isConnected()) {
            Toaster.showShort(R.string.server_connection_abnormal)
            return
        }
        showLoading()
        observeOnce(mViewModel.fetchSubscriptionStatus()) { resp ->
            hideLoading()
            if (resp == null || !resp.isSuccess || resp.data == null) {
                // A failed status fetch is reported as a connection problem unless the server sent
                // a message.
                Toaster.showShort(resp?.message?.takeIf { it.isNotBlank() } ?: getString(R.string.server_connection_abnormal))
                return@observeOnce
            }
            if (!isSubscriptionVip()) {
                openSubscribeForRemedy()
                return@observeOnce
            }
            if (!ensureHasRecipe()) return@observeOnce
            showRemedyDayDialog()
        }
    }

    private fun showRemedyDayDialog() {
        // In-memory recommendations take priority over the saved cache. Only buttonVisible true
        // together with an explicit canSet false blocks, so a null canSet still opens the dialog.
        val rescueDay = mViewModel.cachedRecommendations?.rescueDay
            ?: CurrentRecipeCacheManager.load()?.rescueDay
        if (rescueDay?.buttonVisible == true && rescueDay.canSet == false) {
            Toaster.showShort(R.string.remedy_day_already_set_today)
            return
        }

        val dialog = RemedyDayDialog(this)
        // The dialog passes back the chosen start day as an Int.
        dialog.onConfirm = { startDay ->
            submitRescueDay(dialog, startDay)
        }
        XPopup.Builder(this)
            .dismissOnTouchOutside(true)
            .asCustom(dialog)
            .show()
    }

    private fun submitRescueDay(dialog: RemedyDayDialog, startDay: Int) {
        // The dialog is put into a submitting state before the request. The isShow checks below
        // matter because the dialog can be dismissed by an outside touch while waiting.
        dialog.setSubmitting(true)
        showLoading()
        observeOnce(mViewModel.startRescueDay(startDay)) { resp ->
            hideLoading()
            when {
                resp?.isSuccess == true -> {
                    if (dialog.isShow) dialog.dismiss()
                    openRecipeHomeAfterRescue()
                }

                // A 403 is treated as a subscription requirement and opens SubscribeActivity with
                // its own entry source.
                resp?.code == 403 -> {
                    if (dialog.isShow) dialog.dismiss()
                    UmengAnalyticsContext.setSubscribeEntrance("食谱首页-紧急补救")
                    val subscribeIntent = Intent(this, SubscribeActivity::class.java).putExtras(bundleOf())
                    subscribeIntent.putExtra("extra_entry_source", "食谱首页-紧急补救")
                    startActivity(subscribeIntent)
                }

                else -> {
                    // On other failures the dialog is re-enabled so the user can retry.
                    if (dialog.isShow) dialog.setSubmitting(false)
                    Toaster.showShort(resp?.message?.takeIf { it.isNotBlank() } ?: getString(R.string.remedy_day_start_failed))
                }
            }
        }
    }

    private fun openRecipeHomeAfterRescue() {
        startActivity(
            Intent(this, MainActivity::class.java).apply {
                flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
                putExtra("extra_select_tab", "tab_recipe")
                // This extra is what separates this return from the fasting route, which sends the
                // same tab without it.
                putExtra("extra_rescue_day_opened", true)
            },
        )
        finish()
    }

    /**
     * Observing with this activity as owner stops delivery once it is destroyed. A value that
     * arrives while the activity is stopped waits until it is started again.
     */
    private fun <T> observeOnce(liveData: LiveData<T>, onChanged: (T) -> Unit) {
        liveData.observe(this, object : Observer<T> {
            override fun onChanged(value: T) {
                // The observer is removed before the callback runs, so a later emission cannot run
                // the callback again.
                liveData.removeObserver(this)
                onChanged(value)
            }
        })
    }
}
