/*
 * Runs the steps that follow saving a weight: a weight feedback dialog first, then, if asked for,
 * a popup inviting the user to start rescue days. Confirming the popup sends the chosen day count
 * from the caller's lifecycle scope, with a loading indicator when the context is a BaseActivity.
 * On success the cached current recipe takes the returned rescue-day status, a fresh recipe is
 * fetched quietly, and the main screen opens on the recipe tab. A 403 code opens the subscription
 * screen, and other failures re-enable the popup and show a toast.
 */
package com.zalvavel.tangandiet.ui.main.record

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.core.os.bundleOf
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope

import com.hjq.toast.Toaster
import com.lxj.xpopup.XPopup
import com.zalvavel.tangandiet.R
import com.zalvavel.tangandiet.base.BaseActivity
import com.zalvavel.tangandiet.manager.CurrentRecipeCacheManager
import com.zalvavel.tangandiet.models.me.WeightFeedback
import com.zalvavel.tangandiet.models.recipe.RescueDayStatus
import com.zalvavel.tangandiet.network.HttpErrorManager
import com.zalvavel.tangandiet.ui.main.MainActivity
import com.zalvavel.tangandiet.ui.main.recipe.RecipeRepository
import com.zalvavel.tangandiet.ui.main.recipe.dialog.RemedyDayDialog
import com.zalvavel.tangandiet.ui.subscribe.SubscribeActivity

import kotlinx.coroutines.launch

/**
 * 称重保存后的后续流程：体重反馈 → 急救日邀请
 */
object WeightSaveFollowUp {

    fun show(
        context: Context,
        feedback: WeightFeedback?,
        suggestRescueDay: Boolean,
        userId: String? = null
    ) {
        // The rescue-day popup is requested only inside the callback given to the feedback dialog,
        // so it is chained after that dialog instead of shown alongside it.
        WeightFeedbackDialog.show(context, feedback, userId) {
            if (suggestRescueDay) {
                showSuggestRescueDay(context)
            }
        }
    }

    fun showSuggestRescueDay(context: Context) {
        // Keeps the popup off an Activity that is finishing or destroyed; contexts that are not
        // Activities get no such check.
        if (context is Activity && (context.isFinishing || context.isDestroyed)) return
        val dialog = RemedyDayDialog(context, true)
        dialog.onConfirm = { days ->
            submitRescueDay(context, dialog, days)
        }
        XPopup.Builder(context)
            .dismissOnTouchOutside(true)
            .asCustom(dialog)
            .show()
    }

    private fun submitRescueDay(
        context: Context,
        dialog: RemedyDayDialog,
        days: Int
    ) {
        // Without a LifecycleOwner there is no scope to launch in, so confirming does nothing and
        // the dialog is never put into its submitting state.
        val lifecycleOwner = context as? LifecycleOwner ?: return
        dialog.setSubmitting(true)
        val loadingHost = context as? BaseActivity<*>
        loadingHost?.showLoading()
        lifecycleOwner.lifecycleScope.launch {
            try {
                val response = RecipeRepository().startRescueDay(days)
                loadingHost?.hideLoading()
                when {
                    // The cache is patched before the refresh, so the cached recipe carries the
                    // new status even if the refresh fails; the refresh is awaited before
                    // navigating.
                    response != null && response.isSuccess -> {
                        if (dialog.isShow) dialog.dismiss()
                        patchRescueDayCache(response.data)
                        softRefreshCurrentRecipe()
                        openRecipeHomeAfterRescue(context)
                    }

                    // A 403 response leads to the subscription screen, and the entry-source extra
                    // records which feature sent the user there.
                    response?.code == 403 -> {
                        if (dialog.isShow) dialog.dismiss()
                        val bundle: Bundle = bundleOf()
                        val intent = Intent(context, SubscribeActivity::class.java).putExtras(bundle)
                        intent.putExtra(
                            "extra_entry_source",
                            "食谱首页-紧急补救"
                        )
                        context.startActivity(intent)
                    }

                    else -> {
                        if (dialog.isShow) dialog.setSubmitting(false)
                        // A non-blank server message is preferred; a null response or a blank
                        // message falls back to the generic failure string.
                        val msg = response?.message?.takeIf { it.isNotBlank() }
                            ?: context.getString(R.string.remedy_day_start_failed)
                        Toaster.showShort(msg)
                    }
                }
            } catch (e: Exception) {
                loadingHost?.hideLoading()
                if (dialog.isShow) dialog.setSubmitting(false)
                // Exceptions undo the same UI state as the failure branch but hand the error to
                // the shared handler instead of showing a toast.
                HttpErrorManager.dealHttpError(e)
            }
        }
    }

    private fun openRecipeHomeAfterRescue(context: Context) {
        val intent = Intent(context, MainActivity::class.java).apply {
            // CLEAR_TOP with SINGLE_TOP reuses an existing MainActivity in the task, finishing the
            // screens above it, and delivers these extras to it instead of creating a new
            // instance.
            flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
            putExtra("extra_select_tab", "tab_recipe")
            putExtra("extra_rescue_day_opened", true)
        }
        context.startActivity(intent)
        // The calling screen is closed unless it is MainActivity itself, which must stay open to
        // receive the intent.
        if (context is Activity && context !is MainActivity) {
            context.finish()
        }
    }

    /**
     * 急救日开通成功：用接口返回的急救日状态更新本地食谱缓存。
     */
    private fun patchRescueDayCache(status: RescueDayStatus?) {
        // With no cached recipe nothing is patched; copy keeps every other field of the cached
        // recipe.
        val current = CurrentRecipeCacheManager.load() ?: return
        CurrentRecipeCacheManager.save(current.copy(rescueDay = status))
    }

    /**
     * 开通成功后静默拉取一次食谱接口并写入缓存；失败时忽略。
     */
    private suspend fun softRefreshCurrentRecipe() {
        // Any failure, or a null response or data, leaves the already patched cache as it is.
        try {
            val response = RecipeRepository().getCurrentRecipe()
            val data = response?.data ?: return
            CurrentRecipeCacheManager.save(data)
        } catch (_: Throwable) { }
    }
}
