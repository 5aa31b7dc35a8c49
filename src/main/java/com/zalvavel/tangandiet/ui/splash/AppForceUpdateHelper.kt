/*
 * Decides from a version-check response whether an update is forced and, if so, shows a dialog on
 * the foreground activity that the user cannot close by gesture. showIfNeeded sends the body
 * through parseForceUpdateData, then through showForceUpdateDialog, which moves to the main thread
 * and hands off to showOnActivity. The shared dialogHost reference is what stops a second dialog
 * from stacking. It is set when a dialog is shown and cleared when it is dismissed. Parsing also
 * saves the sensitive-modules flag as a side effect, even when no update is forced.
 */
package com.zalvavel.tangandiet.ui.splash

import android.app.Activity
import android.os.Handler
import android.os.Looper
import com.google.gson.Gson
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.interfaces.SimpleCallback
import com.zalvavel.tangandiet.manager.ActivityManager
import com.zalvavel.tangandiet.manager.AppSessionManager
import com.zalvavel.tangandiet.models.app.AppVersionCheckData
import org.json.JSONObject
import java.lang.ref.WeakReference

/**
 * 强制更新：解析接口体 42601 与 [AppVersionCheckData.forceUpdate]，并展示弹窗。
 */
object AppForceUpdateHelper {

    /**
     * Dialog work is posted here, so showForceUpdateDialog may be called from any thread.
     */
    private val mainHandler = Handler(Looper.getMainLooper())
    private val gson = Gson()

    /** The activity showing the dialog; one that has finished took the dialog with it. */
    @Volatile
    private var dialogHost: WeakReference<Activity>? = null

    /**
     * True only while the recorded host is alive and neither finishing nor destroyed, so a
     * collected or closed host lets a new dialog be shown.
     */
    private val dialogShowing: Boolean
        get() = dialogHost?.get()?.let { !it.isFinishing && !it.isDestroyed } == true

    /**
     * 从响应体解析强制更新信息。
     * - 仅处理 `code == 42601`，并保存 `data.sensitiveModulesEnabled`。
     * - `data.forceUpdate == true` 时返回数据，否则返回 null。
     * 解析失败返回 null。
     */
    fun parseForceUpdateData(json: String?): AppVersionCheckData? {
        if (json.isNullOrBlank()) return null
        return try {
            val root = JSONObject(json)
            // Any other code yields null without touching session state; a missing code reads as 0
            // through optInt.
            if (root.optInt("code") != 42601) return null
            val dataObj = root.optJSONObject("data") ?: return null
            val data = gson.fromJson(dataObj.toString(), AppVersionCheckData::class.java)
                ?: return null
            // Saved before the forceUpdate check, so a 42601 body with forceUpdate false still
            // updates the flag.
            AppSessionManager.saveSensitiveModulesEnabled(data.sensitiveModulesEnabled)
            if (!data.forceUpdate) null else data
        } catch (_: Throwable) {
            // Malformed JSON and Gson mapping errors are swallowed, and the caller treats them as
            // "no forced update".
            null
        }
    }

    fun showIfNeeded(json: String?) {
        val data = parseForceUpdateData(json) ?: return
        showForceUpdateDialog(data)
    }

    fun showForceUpdateDialog(data: AppVersionCheckData) {
        if (!data.forceUpdate) return
        mainHandler.post {
            // Checked again on the main thread; an earlier queued post that already showed a
            // dialog has set dialogHost by now.
            if (dialogShowing) return@post
            // With no live activity on top, the request is dropped, not retried.
            val activity = ActivityManager.getInstance().currentActivity()
                ?.takeIf { !it.isFinishing && !it.isDestroyed }
                ?: return@post
            showOnActivity(activity, data)
        }
    }

    fun showOnActivity(activity: Activity, data: AppVersionCheckData) {
        if (!data.forceUpdate || dialogShowing || activity.isFinishing || activity.isDestroyed) return

        // Recorded before show(), so a call made while the popup is opening already sees a dialog.
        dialogHost = WeakReference(activity)
        val dialog = AppUpdateDialog(activity, data)
        XPopup.Builder(activity)
            .dismissOnBackPressed(false)
            .dismissOnTouchOutside(false)
            .enableDrag(false)
            .setPopupCallback(object : SimpleCallback() {
                override fun onDismiss(popupView: BasePopupView) {
                    // Clearing the host lets the next forced-update response show the dialog
                    // again.
                    dialogHost = null
                }
            })
            .asCustom(dialog)
            .show()
    }
}
