package com.zalvavel.tangandiet.ui.main.recipe

import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import com.dylanc.longan.startActivity
import com.dylanc.longan.topActivity
import com.hjq.toast.Toaster
import com.lxj.xpopup.XPopup
import com.zalvavel.tangandiet.R
import com.zalvavel.tangandiet.base.BaseActivity
import com.zalvavel.tangandiet.base.BaseFragment
import com.zalvavel.tangandiet.databinding.FragmentRecipeBinding
import com.zalvavel.tangandiet.manager.AppSessionManager
import com.zalvavel.tangandiet.models.ApiResponse
import com.zalvavel.tangandiet.models.me.WeightSummaryData
import com.zalvavel.tangandiet.models.recipe.ShoppingListData
import com.zalvavel.tangandiet.models.recipe.ShoppingListDayOption
import com.zalvavel.tangandiet.ui.ble.ScaleScanActivity
import com.zalvavel.tangandiet.ui.main.recipe.dialog.ManualRecordWeightDialog
import com.zalvavel.tangandiet.ui.main.recipe.dialog.RecipeCheckupTipDialog
import com.zalvavel.tangandiet.ui.main.recipe.dialog.RecordWeightDialog
import com.zalvavel.tangandiet.ui.main.recipe.dialog.ShoppingListDaysDialog
import com.zalvavel.tangandiet.ui.main.recipe.shopping.ShoppingListConfirmActivity
import com.zalvavel.tangandiet.ui.main.recipe.shopping.ShoppingListSessionStore
import com.zalvavel.tangandiet.ui.main.recipe.shopping.ShoppingListUiHelper
import com.zalvavel.tangandiet.ui.questionnaire.basic.BasicQuestionnaireData
import com.zalvavel.tangandiet.utils.NetworkUtils
import kotlin.math.abs

class RecipeFragment : BaseFragment<FragmentRecipeBinding>() {
    private var recipeEditionPersonal = false

    private var currentWeightKg = 0f

    companion object

    private fun canFamilyRecipeCheckin(): Boolean = canFamilyPermission { it.familyRecipeCheckin }

    private fun canFamilyRecipeGenerate(): Boolean = canFamilyPermission { it.recipeGenerate }

    private fun canFamilyRecipeUpdate(): Boolean = canFamilyPermission { it.recipeUpdate }

    private fun bootstrapFamilyShoppingListGenerate(groupId: String) {
        val activity = activity as? BaseActivity ?: return
        activity.showLoading()
        // This first fetch only fills the days dialog; the list the user keeps depends on the days
        // chosen there.
        familyViewModel.getFamilyShoppingList(groupId, selectedDays = "1", isInit = true)
            .observeOnce(viewLifecycleOwner) { result ->
                activity.hideLoading()
                // The response can arrive after the fragment is detached, and getString or
                // requireContext would then throw, so stop here once the loading indicator is
                // hidden.
                if (!isAdded) return@observeOnce
                handleShoppingListBootstrap(result, groupId)
            }
    }

    private fun handleShoppingListBootstrap(result: ApiResponse<ShoppingListData>?, familyGroupId: String?) {
        val data = result?.data
        // Success needs a non-null payload too; a successful response with no data falls through
        // to the error toast.
        if (result != null && result.isSuccess() && data != null) {
            showShoppingListDaysDialog(data, familyGroupId)
            return
        }
        // A non-blank server message wins for 404, 409 and any other failure, including a null
        // response; only the fallback string differs.
        when (result?.code) {
            404 -> Toaster.showShort(result.message?.takeIf { it.isNotBlank() } ?: getString(R.string.shopping_list_no_recipe))
            409 -> Toaster.showShort(result.message?.takeIf { it.isNotBlank() } ?: getString(R.string.shopping_list_plan_changed))
            else -> Toaster.showShort(result?.message?.takeIf { it.isNotBlank() } ?: getString(R.string.shopping_list_load_failed))
        }
    }

    private fun showShoppingListDaysDialog(data: ShoppingListData, familyGroupId: String? = null) {
        // Days without a dayIndex are dropped. If none remain, the toast is shown and the return
        // inside ifEmpty leaves showShoppingListDaysDialog without opening the dialog.
        val daysFromApi = data.days.orEmpty()
            .mapNotNull { day ->
                val dayIndex = day.dayIndex ?: return@mapNotNull null
                ShoppingListDayOption(
                    dayIndex,
                    day.date,
                    ShoppingListUiHelper.dayChipTitle(
                        dayIndex = dayIndex,
                        date = day.date,
                        weekdayOrLabel = day.weekday ?: day.label
                    ),
                    ShoppingListUiHelper.formatMdDate(day.date),
                    true,
                    false
                )
            }
            .ifEmpty {
                return Toaster.showShort(R.string.shopping_list_no_recipe)
            }

        // Preselect today's option, or the first one if today is not in the list
        (daysFromApi.firstOrNull { ShoppingListUiHelper.isToday(it.date) } ?: daysFromApi.firstOrNull())
            ?.selected = true

        val shoppingListDaysDialog = ShoppingListDaysDialog(
            context = this.requireContext(),
            initialDays = daysFromApi,
            motto = data.motto
        )
        shoppingListDaysDialog.setOnGenerate { selectedDays ->
            val sortedSelectedDays = selectedDays.sorted()
            val existingSelectedDays = data.selectedDayIndexes.orEmpty()
            if (sortedSelectedDays == existingSelectedDays.sorted()) {
                // The intent carries no data, so the list reaches the confirm screen only through
                // ShoppingListSessionStore and must be stored before starting it.
                ShoppingListSessionStore.set(data, familyGroupId)
                startActivity(ShoppingListConfirmActivity.createIntent(requireContext()))
            } else {
                generateShoppingList(sortedSelectedDays, familyGroupId)
            }
        }
        XPopup.Builder(this.requireContext())
            .dismissOnBackPressed(true)
            .dismissOnTouchOutside(true)
            .asCustom(shoppingListDaysDialog)
            .show()
    }

    private fun generateShoppingList(selectedDays: List<Int>, familyGroupId: String? = null) {
        // The network check runs before the empty-selection check, so offline users see the
        // connection toast even with nothing selected.
        if (!NetworkUtils.isConnected()) {
            Toaster.showShort(R.string.server_connection_abnormal)
            return
        }
        if (selectedDays.isEmpty()) {
            Toaster.showShort(R.string.shopping_list_select_day_toast)
            return
        }
        val activity = activity as? BaseActivity ?: return
        activity.showLoading()
        // The day list is sent as sorted CSV, for example [3, 1, 2] becomes "1,2,3".
        val selectedDaysCsv = selectedDays.sorted().joinToString(",")
        // A null or blank family group id means the personal list, which is scoped by the view
        // model's planId; otherwise the family endpoint is used.
        val shoppingListRequest = if (familyGroupId.isNullOrBlank()) {
            mViewModel.getShoppingList(
                selectedDays = selectedDaysCsv,
                isInit = true,
                planId = mViewModel.planId
            )
        } else {
            familyViewModel.getFamilyShoppingList(
                familyGroupId = familyGroupId,
                selectedDays = selectedDaysCsv,
                isInit = true
            )
        }
        shoppingListRequest.observeOnce(viewLifecycleOwner) { result ->
                activity.hideLoading()
                if (!isAdded) return@observeOnce
                if (result != null && result.isSuccess() && result.data != null) {
                    val data = result.data
                    ShoppingListSessionStore.set(data, familyGroupId)
                    startActivity(ShoppingListConfirmActivity.createIntent(requireContext()))
                } else {
                    val message = when (result?.code) {
                        404 -> result.message?.takeIf { it.isNotBlank() } ?: getString(R.string.shopping_list_no_recipe)
                        409 -> result.message?.takeIf { it.isNotBlank() } ?: getString(R.string.shopping_list_plan_changed)
                        else -> result?.message?.takeIf { it.isNotBlank() } ?: getString(R.string.shopping_list_load_failed)
                    }
                    Toaster.showShort(message)
                }
            }
    }

    // Delivers only the first emitted value, then stops observing
    private fun <T> LiveData<T>.observeOnce(owner: LifecycleOwner, onChanged: (T) -> Unit) {
        // The observer removes itself after the first value, even when that value is null, so
        // later emissions on the same LiveData are not handled here. If the owner is destroyed
        // first, LiveData removes it anyway.
        observe(owner, object : Observer<T> {
            override fun onChanged(value: T) {
                onChanged(value)
                removeObserver(this)
            }
        })
    }

    private fun createDisplayTagView(tag: RecipeTagDisplay): TextView {
        return TextView(requireContext()).apply {
            text = tag.text
            textSize = 11f
            // This converts 18dp to pixels and truncates; at density 2.75 it gives 49 px.
            minHeight = (18f * resources.displayMetrics.density).toInt()
            gravity = Gravity.CENTER_VERTICAL
            setPadding(
                resources.getDimensionPixelSize(R.dimen.recipe_tag_padding_h),
                resources.getDimensionPixelSize(R.dimen.recipe_tag_padding_v),
                resources.getDimensionPixelSize(R.dimen.recipe_tag_padding_h),
                resources.getDimensionPixelSize(R.dimen.recipe_tag_padding_v)
            )
            // These params, including marginEnd, only apply when the view is added to a
            // LinearLayout.
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            ).apply {
                marginEnd = resources.getDimensionPixelSize(R.dimen.recipe_tag_margin_end)
            }
            RecipeTagViewBinder.applyColors(this, tag)
        }
    }

    private fun showCheckupTipDialog() {
        XPopup.Builder(requireContext())
            .asCustom(RecipeCheckupTipDialog(requireContext()))
            .show()
    }

    private fun showRecordWeightDialog() {
        val dialog = RecordWeightDialog(requireContext())
        dialog.setOnScaleClick {
            topActivity.startActivity<ScaleScanActivity>()
        }
        dialog.setOnManualClick {
            showManualRecordWeightDialog()
        }

        XPopup.Builder(requireContext())
            .asCustom(dialog)
            .show()
    }

    private fun showManualRecordWeightDialog() {
        // The dialog starts from the last known weight, which is 0 until a summary or manual save
        // has set it.
        val dialog = ManualRecordWeightDialog(requireContext(), currentWeightKg)
        dialog.setOnSave { newWeightKg, _ ->
            currentWeightKg = newWeightKg
            BasicQuestionnaireData.saveWeightKg(newWeightKg)
            updateWeightDisplay(newWeightKg)
            mViewModel.fetchWeightSummary().observe(viewLifecycleOwner) {
                bindWeightSummary(mViewModel.weightSummary)
            }
        }

        XPopup.Builder(requireContext())
            .asCustom(dialog)
            .show()
    }

    private fun applySensitiveModulesUi() {
        // The row shows only when both conditions hold. Since recipeEditionPersonal starts false,
        // it stays hidden until that flag is set.
        mBinding.layoutWeightCheckupRow.isVisible =
            recipeEditionPersonal && AppSessionManager.isSensitiveModulesEnabled()
    }

    private fun bindWeightSummary(data: WeightSummaryData?) {
        if (data == null) {
            bindWeightChangeEmpty()
            return
        }
        // A null currentWeight keeps the previously shown weight.
        data.currentWeight?.let {
            currentWeightKg = it.toFloat()
            BasicQuestionnaireData.saveWeightKg(currentWeightKg)
            updateWeightDisplay(currentWeightKg)
        }
        // A blank date is treated like a missing one and shows the generic label.
        val recordDate = data.recordDate?.takeIf { it.isNotBlank() }
        mBinding.tvWeightUpdateTime.text = recordDate
            ?.let { getString(R.string.recipe_weight_update_time_format, it) }
            ?: getString(R.string.recipe_weight_update_time)
        // Only "DECREASE" and "INCREASE" show a trend; any other status, including null, shows the
        // empty state.
        when {
            data.status == "DECREASE" -> {
                bindWeightChangeTrend(
                    R.mipmap.icon_down,
                    abs(data.diffFromInit ?: 0f),
                    R.style.b_13_1E7A57
                )
            }
            data.status == "INCREASE" -> {
                bindWeightChangeTrend(
                    R.mipmap.icon_up,
                    abs(data.diffFromInit ?: 0f),
                    R.style.b_13_D13F40
                )
            }
            else -> {
                bindWeightChangeEmpty()
            }
        }
    }
}
