package com.zalvavel.tangandiet.ui.main.recipe

import com.hjq.toast.Toaster
import com.zalvavel.tangandiet.R
import com.zalvavel.tangandiet.base.BaseActivity
import com.zalvavel.tangandiet.base.BaseFragment
import com.zalvavel.tangandiet.databinding.FragmentRecipeBinding
import com.zalvavel.tangandiet.models.ApiResponse
import com.zalvavel.tangandiet.models.recipe.LeftoverPantryData
import com.zalvavel.tangandiet.ui.main.recipe.dialog.LeftoverPantryAskDialog
import com.zalvavel.tangandiet.utils.NetworkUtils

class RecipeFragment : BaseFragment<FragmentRecipeBinding>() {

    // ===== 成员字段 =====
    private var familyPrimaryGroupId: String? = null
    private var recipeActionBusy: Boolean = false
    private var recipeInteracted: Boolean = false
    private var selectedDayIndex: Int = 0
    /**
     * There is one display per day label, and only the first starts as today-selected.
     */
    private var recipeDayDisplays: List<RecipeDayDisplay> = RecipeHeaderResolver.dayLabels.mapIndexed { i, d ->
        RecipeDayDisplay(d.tab, d.dateLabel, todaySelected = i == 0)
    }
    private var recipeEditionPersonal: Boolean = false

    // ===== 核心逻辑方法 =====

    /**
     * Recipe sheet tap — opens the dish detail when a dish id resolves, otherwise shows a toast.
     */
    private fun onFoodItemClick(food: RecipeFoodDisplay) {
        if (!NetworkUtils.isConnected()) {
            Toaster.showShort(R.string.server_connection_abnormal)
            return
        }
        // This blocks a second tap while one is handled. Every exit after this point clears the
        // flag before returning or navigating.
        if (!tryBeginRecipeAction()) return
        recipeInteracted = true
        val dishId = resolveDetailDishId(food)
        if (dishId.isNullOrBlank()) {
            endRecipeAction()
            Toaster.showShort(getString(R.string.recipe_detail_unavailable))
            return
        }
        // The flag is cleared before navigating so the sheet takes taps again on return.
        endRecipeAction()
        startActivity(RecipeDetailActivity.createIntent(requireContext(), dishId, food.imageRes))
    }

    /** Prefer the row's [RecipeFoodDisplay.dishId]; otherwise a fixed id by action. */
    private fun resolveDetailDishId(food: RecipeFoodDisplay): String? {
        // A blank dish id from the row falls through to the fixed id for its action. Other actions
        // give null, which shows the unavailable toast.
        food.dishId?.takeIf { it.isNotBlank() }?.let { return it }
        return when (food.action) {
            RecipeFoodAction.INFO -> "fixed-vinegar"
            RecipeFoodAction.BUY -> "fixed-direct-drinking-oil"
            else -> null
        }
    }

    private fun tryBeginRecipeAction(): Boolean {
        // A detached fragment never takes the busy flag, so no action starts.
        if (!isAdded) return false
        if (recipeActionBusy) return false
        recipeActionBusy = true
        return true
    }

    private fun endRecipeAction() {
        recipeActionBusy = false
    }

    /** Runs the leftover pantry prompt for the selected day, then hands the chosen chips to [onReady]. */
    private fun withLeftoverPantryGate(onReady: (List<RecipeLeftoverChip>) -> Unit) {
        if (!isAdded) return
        if (!NetworkUtils.isConnected()) {
            Toaster.showShort(R.string.server_connection_abnormal)
            return
        }
        // selectedDayIndex is the 0-based tab while the pantry API takes a 1-based day, so tab 0
        // becomes day 1. Tabs from index 2 on (day 3 and later) skip the leftover prompt and go on
        // with no chips.
        val apiDayIndex = selectedDayIndex + 1
        if (apiDayIndex >= 3) {
            onReady(emptyList())
            return
        }
        ensureRecipeDayCloseForCurrentEdition {
            // The fragment may be detached by the time the day-close request returns.
            if (!isAdded) return@ensureRecipeDayCloseForCurrentEdition
            if (shouldUseEarlyLeftoverGate(apiDayIndex)) {
                runEarlyLeftoverGate(apiDayIndex, onReady)
            } else {
                runDay1LeftoverPantryGate(apiDayIndex, onReady)
            }
        }
    }

    /**
     * Loads the day-close state before [after]. Skips the request when offline, or when a
     * non-personal edition has no scope ids.
     */
    private fun ensureRecipeDayCloseForCurrentEdition(after: () -> Unit) {
        if (!NetworkUtils.isConnected()) {
            after()
            return
        }
        val (gid, famId) = recipeDayCloseScopeIds()
        // The personal edition still sends the request with null ids. Only a non-personal edition
        // with neither id skips it, and [after] still runs so the gate goes on.
        if (!recipeEditionPersonal && gid == null && famId == null) {
            after()
            return
        }
        observeOnce(getMViewModel().getRecipeDayClose(gid, famId), viewLifecycleOwner) {
            if (!isAdded) return@observeOnce
            after()
        }
    }

    /** True when day-close is enabled and [apiDayIndex] is the early-leftover target day (default 2). */
    private fun shouldUseEarlyLeftoverGate(apiDayIndex: Int): Boolean {
        // With no day-close state loaded, the regular day-1 gate is used instead.
        val d = getMViewModel().getRecipeDayClose() ?: return false
        if (d.featureEnabled != true) return false
        // If the server omits the target day, day 2 (tab index 1) is the early-leftover day.
        val targetDay = d.earlyLeftover?.targetDayIndex ?: 2
        return apiDayIndex == targetDay
    }

    private fun runEarlyLeftoverGate(apiDayIndex: Int, onReady: (List<RecipeLeftoverChip>) -> Unit) {
        val act = activity as? BaseActivity ?: return
        act.showLoading()
        fetchLeftoverPantry(dayIndex = apiDayIndex) { resp ->
            act.hideLoading()
            if (!isAdded) return@fetchLeftoverPantry
            val data = resp?.data
            if (resp == null || !resp.isSuccess() || data == null) {
                onReady(emptyList())
                return@fetchLeftoverPantry
            }
            val todayFullyLocked = isTodayFullyLocked()
            // Only an explicit true counts as registered; null means not registered.
            val earlyRegistered = getMViewModel().getRecipeDayClose()?.earlyLeftover?.pantryRegistered == true

            when {
                todayFullyLocked -> {
                    // Today is locked: use the registered leftovers, or ask from yesterday's ingredients.
                    if (earlyRegistered) {
                        onReady(toLeftoverChips(data.leftovers))
                    } else {
                        // Entries with a null or blank name are dropped. If none remain, choosing
                        // "has leftovers" goes on with no chips rather than opening an empty
                        // picker.
                        val ingredients = data.yesterdayIngredients
                            ?.filter { !it.name.isNullOrBlank() }
                            .orEmpty()
                        showLeftoverPantryAskDialog(
                            onNone = { onReady(emptyList()) },
                            onHas = {
                                if (ingredients.isEmpty()) onReady(emptyList())
                                else showLeftoverPantryPickDialog(apiDayIndex, ingredients, onReady)
                            },
                            style = LeftoverPantryAskDialog.Style.EARLY_DAY2,
                        )
                    }
                }
                else -> {
                    // Today is still open: confirm locking it before registering pantry items.
                    showLeftoverPantryAskDialog(
                        onNone = { onReady(emptyList()) },
                        onHas = {
                            showRecipeDayLockConfirmDialog {
                                // The lock is sent only after the user confirms, and pantry items
                                // are picked only once the lock succeeds.
                                lockTodayThenRegisterPantry(apiDayIndex, onReady)
                            }
                        },
                        style = LeftoverPantryAskDialog.Style.EARLY_DAY2,
                    )
                }
            }
        }
    }

    /** Whether today's meals are locked; uses the day-close todayDayIndex (1-based, default 1) as a 0-based index. */
    private fun isTodayFullyLocked(): Boolean {
        // todayDayIndex is 1-based, so 1 becomes tab 0. A missing value counts as day 1, and a
        // server value of 0 is clamped to 0 instead of going to -1.
        val idx = ((getMViewModel().getRecipeDayClose()?.todayDayIndex ?: 1) - 1).coerceAtLeast(0)
        return getMViewModel().isTodayMealsActionLocked(idx)
    }

    /** Asks about leftovers when the pantry response requests it, otherwise passes its leftovers on. */
    private fun runDay1LeftoverPantryGate(apiDayIndex: Int, onReady: (List<RecipeLeftoverChip>) -> Unit) {
        val act = activity as? BaseActivity ?: return
        act.showLoading()
        fetchLeftoverPantry(dayIndex = apiDayIndex) { resp ->
            act.hideLoading()
            if (!isAdded) return@fetchLeftoverPantry
            val data = resp?.data
            if (resp == null || !resp.isSuccess() || data == null) {
                onReady(emptyList())
                return@fetchLeftoverPantry
            }
            // 1) Server asks for leftovers: let the user pick from yesterday's ingredients.
            if (data.askLeftover == true) {
                showLeftoverPantryAskDialog(
                    onNone = { onReady(emptyList()) },
                    onHas = {
                        val ingredients = data.yesterdayIngredients
                            .orEmpty()
                            .filter { !it.name.isNullOrBlank() }
                        if (ingredients.isEmpty()) onReady(emptyList())
                        else showLeftoverPantryPickDialog(apiDayIndex, ingredients, onReady)
                    },
                    style = LeftoverPantryAskDialog.Style.ASK_LEFTOVER,
                )
                // Returning here keeps data.leftovers from also being delivered while the dialog
                // is open.
                return@fetchLeftoverPantry
            }
            // 2) No prompt: use the leftovers already in the pantry.
            onReady(toLeftoverChips(data.leftovers))
        }
    }

    /** Locks today via day-close, updates the lock UI, then lets the user pick pantry items. */
    private fun lockTodayThenRegisterPantry(apiDayIndex: Int, onReady: (List<RecipeLeftoverChip>) -> Unit) {
        if (!isAdded) return
        if (!NetworkUtils.isConnected()) {
            Toaster.showShort(R.string.server_connection_abnormal)
            return
        }
        val act = activity as? BaseActivity ?: return
        act.showLoading()
        val (gid, famId) = recipeDayCloseScopeIds()
        val lockLive = getMViewModel().postRecipeDayClose(gid, famId)
        observeOnce(lockLive, viewLifecycleOwner) { res ->
            if (!isAdded) {
                // Loading is hidden even when detached so the activity's loader is not left
                // showing.
                act.hideLoading()
                return@observeOnce
            }
            if (res != null && res.isSuccess()) {
                lockedTodayDayIndex0BasedFromDayClose()?.let { d ->
                    getMViewModel().markDayMealsFullyLocked(d)
                    // The view model is marked whatever d is. The tab list is replaced with a copy
                    // only when d is a valid tab index.
                    if (d in recipeDayDisplays.indices) {
                        recipeDayDisplays = recipeDayDisplays.mapIndexed { i, day ->
                            if (i == d) day.copy(locked = true) else day
                        }
                    }
                }
                applyRecipeDayCloseLockUi(true)
                act.hideLoading()
                // Loading is hidden before the next fetch, which shows its own loader.
                fetchPantryThenPickAndRegister(apiDayIndex, onReady)
            } else {
                act.hideLoading()
                // A non-blank server message is preferred. On failure onReady is not called, so
                // the flow stops here.
                Toaster.showShort(
                    res?.message?.takeIf { it.isNotBlank() }
                        ?: getString(R.string.recipe_day_lock_failed)
                )
            }
        }
    }

    private fun fetchPantryThenPickAndRegister(apiDayIndex: Int, onReady: (List<RecipeLeftoverChip>) -> Unit) {
        if (!isAdded) return
        if (!NetworkUtils.isConnected()) {
            Toaster.showShort(R.string.server_connection_abnormal)
            return
        }
        val act = activity as? BaseActivity ?: return
        act.showLoading()
        fetchLeftoverPantry(dayIndex = apiDayIndex) { resp ->
            act.hideLoading()
            if (!isAdded) return@fetchLeftoverPantry
            val data = resp?.data
            if (resp == null || !resp.isSuccess() || data == null) {
                onReady(emptyList())
                return@fetchLeftoverPantry
            }
            val ingredients = data.yesterdayIngredients.orEmpty().filter { !it.name.isNullOrBlank() }
            if (ingredients.isEmpty()) {
                onReady(emptyList())
                return@fetchLeftoverPantry
            }
            showLeftoverPantryPickDialog(apiDayIndex, ingredients, onReady)
        }
    }

    /** Fetches the pantry and passes its leftovers on as chips; empty on failure. */
    private fun fetchLeftoverPantryChips(apiDayIndex: Int, onReady: (List<RecipeLeftoverChip>) -> Unit) {
        if (!isAdded) return
        if (!NetworkUtils.isConnected()) {
            Toaster.showShort(R.string.server_connection_abnormal)
            return
        }
        val act = activity as? BaseActivity ?: return
        act.showLoading()
        fetchLeftoverPantry(dayIndex = apiDayIndex) { resp ->
            act.hideLoading()
            if (!isAdded) return@fetchLeftoverPantry
            // Unlike the other gates, a success with null data still goes on, passing a null
            // leftovers list to toLeftoverChips.
            if (resp == null || !resp.isSuccess()) {
                onReady(emptyList())
                return@fetchLeftoverPantry
            }
            val data = resp.data
            onReady(toLeftoverChips(data?.leftovers))
        }
    }

    /** Fetches the leftover pantry from the family or personal view model; null result in family mode without a group id. */
    private fun fetchLeftoverPantry(
        dayIndex: Int?,
        onResult: (ApiResponse<LeftoverPantryData>?) -> Unit,
    ) {
        val gid = familyPrimaryGroupId?.takeIf { it.isNotBlank() }
        // Family mode needs a non-blank group id. Without one the result is null, which callers
        // treat as failure and answer with no chips.
        if (isFamilyRecipeActionMode() && gid == null) {
            onResult(null)
            return
        }
        val live = when {
            isFamilyRecipeActionMode() && gid != null ->
                getFamilyViewModel().getFamilyLeftoverPantry(gid, dayIndex)
            else ->
                getMViewModel().getLeftoverPantry(dayIndex = dayIndex ?: 1)
        }
        observeOnce(live, viewLifecycleOwner, onResult)
    }
}
