package com.zalvavel.tangandiet.ui.main.recipe

import android.view.ViewTreeObserver
import androidx.core.view.isVisible
import com.dylanc.longan.startActivity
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
import com.zalvavel.tangandiet.manager.CountdownTimesCacheManager
import com.zalvavel.tangandiet.manager.UmengAnalyticsContext
import com.zalvavel.tangandiet.models.recipe.EarlyLeftoverWindow
import com.zalvavel.tangandiet.models.recipe.LeftoverPantryItem
import com.zalvavel.tangandiet.models.recipe.LeftoverPantryRegisterRequest
import com.zalvavel.tangandiet.ui.main.recipe.dialog.LeftoverPantryAskDialog
import com.zalvavel.tangandiet.ui.main.recipe.dialog.LeftoverPantryPickDialog
import com.zalvavel.tangandiet.ui.main.recipe.dialog.RecipeDayLockConfirmDialog
import com.zalvavel.tangandiet.ui.main.recipe.dialog.RemedyDayDialog
import com.zalvavel.tangandiet.ui.subscribe.SubscribeActivity
import com.zalvavel.tangandiet.utils.NetworkUtils

class RecipeFragment : BaseFragment<FragmentRecipeBinding>() {

    private var pendingScrollRestoreY: Int? = null
    private var scrollRestoreLayoutListener: ViewTreeObserver.OnGlobalLayoutListener? = null
    private var familyPrimaryGroupId: String? = null

    private fun showRecipeActionPopup(popupView: BasePopupView) {
        // The action is still ended when the popup can't be shown, so the in-progress state is
        // always released.
        if (!isAdded) {
            endRecipeAction()
            return
        }
        XPopup.Builder(requireContext())
            .isViewMode(true)
            .setPopupCallback(object : SimpleCallback() {
                override fun onDismiss(popupView: BasePopupView) {
                    endRecipeAction()
                }
            })
            .asCustom(popupView)
            .show()
    }

    /**
     * A null list gives no chips. Names and kinds are trimmed, entries with an empty name are
     * dropped, an empty kind becomes null, and only the first chip for each trimmed name is kept.
     */
    private fun toLeftoverChips(items: List<LeftoverPantryItem>?): List<RecipeLeftoverChip> =
        (items ?: emptyList())
            .mapNotNull { item ->
                val name = item.name?.trim()?.takeIf { it.isNotEmpty() }
                    ?: return@mapNotNull null
                val kind = item.kind?.trim()?.takeIf { it.isNotEmpty() }
                RecipeLeftoverChip(name = name, kind = kind)
            }
            .distinctBy { it.name }

    private fun showLeftoverPantryAskDialog(
        onNone: () -> Unit,
        onHas: () -> Unit,
        style: LeftoverPantryAskDialog.Style = LeftoverPantryAskDialog.Style.ASK_LEFTOVER,
    ) {
        if (!isAdded) return
        val dialog = LeftoverPantryAskDialog(requireContext(), style)
        dialog.setOnNone { onNone() }
        dialog.setOnHasLeftovers { onHas() }
        // Touching outside and pressing back are disabled, so the dialog closes only through one
        // of its own choices.
        XPopup.Builder(requireContext())
            .dismissOnTouchOutside(false)
            .dismissOnBackPressed(false)
            .asCustom(dialog)
            .show()
    }

    private fun showRecipeDayLockConfirmDialog(
        titleRes: Int = R.string.recipe_day_lock_confirm_title,
        descRes: Int = R.string.recipe_day_lock_confirm_desc,
        onConfirm: () -> Unit,
    ) {
        if (!isAdded) return
        val dialog = RecipeDayLockConfirmDialog(
            requireContext(),
            titleRes = titleRes,
            descRes = descRes,
        )
        dialog.setOnConfirm(onConfirm)
        XPopup.Builder(requireContext())
            .dismissOnTouchOutside(false)
            .dismissOnBackPressed(false)
            .asCustom(dialog)
            .show()
    }

    private fun showLeftoverPantryPickDialog(
        apiDayIndex: Int,
        ingredients: List<LeftoverPantryItem>,
        onReady: (List<RecipeLeftoverChip>) -> Unit,
    ) {
        if (!isAdded) return
        val dialog = LeftoverPantryPickDialog(requireContext(), ingredients)
        dialog.setOnConfirm { selectedNames ->
            registerLeftoverPantry(
                dayIndex = apiDayIndex,
                request = LeftoverPantryRegisterRequest(true, selectedNames),
            ) {
                markEarlyPantryRegistered()
                // Matches the selected names against trimmed ingredient names, so padded names
                // still match.
                val nameSet = selectedNames.toSet()
                onReady(
                    toLeftoverChips(
                        ingredients.filter { nameSet.contains(it.name?.trim().orEmpty()) },
                    ),
                )
            }
        }
        XPopup.Builder(requireContext())
            .isViewMode(true)
            .enableDrag(false)
            .asCustom(dialog)
            .show()
    }

    private fun markEarlyPantryRegistered() {
        val rdc = getMViewModel().getRecipeDayClose() ?: return
        // With no early-leftover window on record, a default two-day window is created and marked
        // registered. The change is applied locally and nothing is refetched.
        val updatedEarly = (rdc.earlyLeftover ?: EarlyLeftoverWindow(windowDays = 2))
            .copy(pantryRegistered = true)
        getMViewModel().applyRecipeDayClose(rdc.copy(earlyLeftover = updatedEarly))
    }

    private fun registerLeftoverPantry(
        dayIndex: Int?,
        request: LeftoverPantryRegisterRequest,
        onSuccess: () -> Unit,
    ) {
        if (!isAdded) return
        if (!NetworkUtils.isConnected()) {
            Toaster.showShort(R.string.server_connection_abnormal)
            return
        }
        // A blank group id counts as missing. In family mode the request is refused with a "not
        // ready" toast instead of falling back to the personal endpoint.
        val actionFamilyGroupId = familyPrimaryGroupId?.takeIf { it.isNotBlank() }
        if (isFamilyRecipeActionMode() && actionFamilyGroupId == null) {
            Toaster.showShort(getString(R.string.recipe_plan_not_ready))
            return
        }
        // Without a BaseActivity nothing is sent, so the loading indicator is never left showing.
        val activity = activity as? BaseActivity ?: return
        activity.showLoading()
        val liveData = if (isFamilyRecipeActionMode() && actionFamilyGroupId != null) {
            getFamilyViewModel().registerFamilyLeftoverPantry(
                groupId = actionFamilyGroupId,
                dayIndex = dayIndex,
                request = request,
            )
        } else {
            getMViewModel().registerLeftoverPantry(dayIndex = dayIndex, request = request)
        }
        observeOnce(liveData, viewLifecycleOwner) { response ->
            activity.hideLoading()
            if (!isAdded) return@observeOnce
            if (response?.isSuccess() == true) {
                onSuccess()
            } else if (!NetworkUtils.isConnected()) {
                Toaster.showShort(R.string.server_connection_abnormal)
            } else {
                val msg =
                    response?.message?.takeIf { it.isNotBlank() }
                        ?: getString(R.string.recipe_leftover_pantry_register_failed)
                Toaster.showShort(msg)
            }
        }
    }

    private fun bindPersonalizeEntryBadge() {
        if (view == null) return
        val countdown = getMViewModel().getCountdownTimes() ?: CountdownTimesCacheManager.load()
        // A null or zero update-day count means the metabolic questionnaire is due. With no
        // countdown data at all, every flag reads as not done.
        val metabolismDue = countdown?.metabolicQuestionnaireUpdateDays == null ||
            countdown.metabolicQuestionnaireUpdateDays == 0
        val lifestyleDone = countdown?.hasLifestyleQuestionnaireFilled == true
        val dietDone = countdown?.hasDietPreferenceQuestionnaireFilled == true
        val hometownDone = AppSessionManager.hasCachedProfileHometown()
        val personalized = !metabolismDue && lifestyleDone && dietDone && hometownDone
        // The badge stays visible until all four conditions are met.
        mBinding.tvEntryPersonalizeBadge.isVisible = !personalized
    }

    private fun openHomeEntrySubscribe(entrance: String) {
        if (!isAdded) return
        UmengAnalyticsContext.setSubscribeEntrance(entrance)
        val targetActivity = topActivity
        targetActivity.startActivity<SubscribeActivity>(
            "extra_entry_source" to entrance,
        )
    }

    private fun openRemedySubscribe() {
        openHomeEntrySubscribe("食谱首页-紧急补救")
    }

    private fun showRemedyDayDialog() {
        if (!isAdded) return
        val dialog = RemedyDayDialog(requireContext())
        dialog.setOnConfirm { days ->
            submitRescueDay(dialog, days)
        }
        XPopup.Builder(requireContext())
            .dismissOnTouchOutside(true)
            .asCustom(dialog)
            .show()
    }

    /** 称重弹窗开启补救日后调用：刷新食谱，播放庆祝动画并滚动到「我的食谱」 */
    fun onRescueDayOpenedFromWeight() {
        if (!isAdded || view == null) return
        refreshCurrentRecipeAfterPrep(emptyMap()) {
            // The refresh finishes asynchronously, so the fragment is checked again before
            // touching views.
            if (!isAdded || view == null) return@refreshCurrentRecipeAfterPrep
            playRescueCelebrate()
            scrollToMyRecipeSection()
        }
    }

    private fun scrollToMyRecipeSection() {
        if (!isAdded || view == null) return
        val sessionLayout = mBinding.layoutRecipePlan
        if (sessionLayout.isVisible) {
            val scrollView = mBinding.scrollContent
            // Drops any listener still running from an earlier call, so two restore loops never
            // compete for the scroll position.
            clearScrollRestore()
            pendingScrollRestoreY = 0
            var passesLeft = 6
            // Re-applies the target offset on a few layout passes while the content settles
            val listener = object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    if (!isAdded || view == null) {
                        clearScrollRestore()
                        return
                    }
                    val content = scrollView.getChildAt(0) ?: return
                    val targetY = offsetTopRelativeTo(mBinding.layoutRecipePlan, content)
                    if (targetY >= 0) {
                        pendingScrollRestoreY = targetY
                        restoreScrollY(scrollView, targetY)
                    }
                    passesLeft -= 1
                    if (passesLeft <= 0) clearScrollRestore()
                }
            }
            scrollRestoreLayoutListener = listener
            scrollView.viewTreeObserver.addOnGlobalLayoutListener(listener)
            scrollView.post {
                if (!isAdded || view == null) return@post
                val content = scrollView.getChildAt(0) ?: return@post
                val targetY = offsetTopRelativeTo(mBinding.layoutRecipePlan, content)
                if (targetY >= 0) {
                    // The smooth scroll is clamped to the scrollable range. For example, with
                    // content 3000 px tall in a 1200 px viewport the maximum is 1800, so a target
                    // of 2100 becomes 1800. A shorter content height gives a maximum of 0.
                    val maxScroll = (content.height - scrollView.height).coerceAtLeast(0)
                    val clamped = targetY.coerceAtMost(maxScroll)
                    pendingScrollRestoreY = clamped
                    scrollView.smoothScrollTo(0, clamped)
                }
            }
        }
    }

    private fun submitRescueDay(dialog: RemedyDayDialog, days: Int) {
        if (!isAdded) return
        dialog.setSubmitting(true)
        val activity = activity as? BaseActivity
        activity?.showLoading()
        observeOnce(getMViewModel().startRescueDay(days), viewLifecycleOwner) { response ->
            activity?.hideLoading()
            if (!isAdded) return@observeOnce
            if (response?.isSuccess() == true) {
                // The dialog closes only on success. The action is ended on every outcome.
                dialog.dismiss()
                playRescueCelebrate()
            }
            endRecipeAction()
        }
    }

}
