/*
 * Shows a popup at the top of the screen that explains a permission while the system permission
 * request is running. askWhetherRequestPermission continues at once, with no prompt of its own.
 * onRequestPermissionStart schedules the popup after 350 ms. onRequestPermissionEnd cancels that
 * pending show and closes any open popup. So a request that finishes inside the delay never shows
 * the popup. The companion factories pair the title and rationale strings for the two camera
 * prompts.
 */
package com.zalvavel.tangandiet.permission

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import com.hjq.permissions.OnPermissionDescription
import com.hjq.permissions.permission.base.IPermission
import com.hjq.permissions.tools.PermissionTaskHandler
import com.zalvavel.tangandiet.R

/**
 * 权限请求开始时延时显示顶栏 Popup，请求结束时关闭。
 */
class TopPermissionDescription(
    private val titleRes: Int,
    private val messageRes: Int,
) : OnPermissionDescription {

    /**
     * Holds the popup that is showing, or null; only showPopupWindow and dismissPopupWindow change
     * it.
     */
    private var popupWindow: PopupWindow? = null

    /**
     * A private object per instance, so cancelTask targets only this description's scheduled show.
     */
    private val handlerToken = Any()

    override fun askWhetherRequestPermission(
        activity: Activity,
        requestList: MutableList<out IPermission>,
        continueRequestRunnable: Runnable,
        breakRequestRunnable: Runnable
    ) {
        continueRequestRunnable.run()
    }

    override fun onRequestPermissionStart(activity: Activity, requestList: MutableList<out IPermission>) {
        PermissionTaskHandler.sendTask(
            { showPopupWindow(activity) },
            handlerToken,
            SHOW_DELAY_MS
        )
    }

    override fun onRequestPermissionEnd(activity: Activity, requestList: MutableList<out IPermission>) {
        PermissionTaskHandler.cancelTask(handlerToken)
        dismissPopupWindow()
    }

    private fun showPopupWindow(activity: Activity) {
        // Any earlier popup is closed first so that a repeated start does not leave an older
        // window open.
        dismissPopupWindow()
        // The delayed task may run after the activity has started finishing, so showing is skipped
        // then.
        if (activity.isFinishing || activity.isDestroyed) {
            return
        }
        // The decor view is both the parent for inflating the layout and the anchor for
        // showAtLocation; if it is not a ViewGroup, nothing is shown.
        val root = activity.window.decorView as? ViewGroup ?: return
        val popupView = LayoutInflater.from(activity).inflate(R.layout.popup_permission_description, root, false)
        popupView.findViewById<TextView>(R.id.tv_permission_description_title).setText(titleRes)
        popupView.findViewById<TextView>(R.id.tv_permission_description_message).setText(messageRes)
        val popup = PopupWindow(activity)
        popup.contentView = popupView
        popup.width = ViewGroup.LayoutParams.MATCH_PARENT
        popup.height = ViewGroup.LayoutParams.WRAP_CONTENT
        popup.animationStyle = android.R.style.Animation_Dialog
        popup.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        popup.isTouchable = true
        // With a transparent background set and outside touch enabled, a tap outside the popup
        // dismisses it.
        popup.isOutsideTouchable = true
        popup.showAtLocation(root, Gravity.TOP, 0, 0)
        popupWindow = popup
    }

    private fun dismissPopupWindow() {
        if (popupWindow?.isShowing == true) {
            popupWindow?.dismiss()
        }
        // The reference is cleared even when the popup is no longer showing, so a stale window is
        // never reused.
        popupWindow = null
    }

    companion object {
        private const val SHOW_DELAY_MS = 350L

        fun forProfileAvatarCamera() = TopPermissionDescription(
            R.string.profile_avatar_camera_permission_title,
            R.string.profile_avatar_camera_permission_rationale,
        )

        fun forInspectionCamera() = TopPermissionDescription(
            R.string.inspection_camera_permission_title,
            R.string.inspection_camera_permission_rationale,
        )
    }
}
