/*
 * Shows an intro screen in the inspection flow with an info bubble and a start button that records
 * an analytics event and then asks for the camera permission. On start, the entrance label is
 * resolved, stored in UmengAnalyticsContext and sent with the event before the permission request.
 * If the camera is granted, the host activity is told capture began from the intro and is sent to
 * face capture; if it is denied, a toast appears and the app's system settings page opens. The
 * bubble is held in one field and dismissed before a new one is shown, on start, and in onPause.
 */
package com.zalvavel.tangandiet.ui.inspection.fragment

import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.widget.PopupWindow
import androidx.core.view.WindowCompat
import com.dylanc.longan.doOnClick
import com.hjq.permissions.XXPermissions
import com.hjq.permissions.permission.PermissionLists
import com.hjq.toast.Toaster
import com.zalvavel.tangandiet.R
import com.zalvavel.tangandiet.base.BaseFragment
import com.zalvavel.tangandiet.databinding.ActivityInspectionIntroBinding
import com.zalvavel.tangandiet.manager.UmengAnalyticsContext
import com.zalvavel.tangandiet.manager.UmengEventTracker
import com.zalvavel.tangandiet.permission.TopPermissionDescription
import com.zalvavel.tangandiet.ui.inspection.InspectionActivity
import com.zalvavel.tangandiet.ui.inspection.InspectionNavigator
import com.zalvavel.tangandiet.ui.welcome.WelcomeBubbleTipPopup

class InspectionIntroFragment : BaseFragment<ActivityInspectionIntroBinding>(ActivityInspectionIntroBinding::inflate) {

    /**
     * Kept so a second info tap, the start button or leaving the screen can close the open bubble;
     * null after onPause.
     */
    private var tipPopup: PopupWindow? = null

    private val inspectionActivity: InspectionActivity?
        get() = activity as? InspectionActivity

    override fun onResume() {
        super.onResume()
        // Reapplied on each resume so the status and navigation bars use dark icons whenever this
        // screen comes back to the front.
        activity?.window?.let { window ->
            val c = WindowCompat.getInsetsController(window, window.decorView)
            c.isAppearanceLightStatusBars = true
            c.isAppearanceLightNavigationBars = true
        }
    }

    override fun initData() {
        mBinding.clTitle.tvBarTitle.text = null
    }

    override fun initListener() {
        mBinding.clTitle.ivBack.setOnClickListener { activity?.finish() }

        mBinding.ivIntroInfo.setOnClickListener {
            tipPopup?.dismiss()
            val anchor = mBinding.ivIntroInfo
            tipPopup = WelcomeBubbleTipPopup.show(
                anchor,
                getString(R.string.inspection_intro_desc_tip)
            )
        }

        mBinding.btnStart.doOnClick(1000) {
            tipPopup?.dismiss()
            // Writing the label back makes later taps reuse it, because a non-null stored value
            // wins in the getter.
            UmengAnalyticsContext.aiExamEntrance = aiExamEntrance
            UmengEventTracker.track("event_24", "entrance" to aiExamEntrance)
            requestCameraAndStartInspection()
        }
    }

    override fun onPause() {
        tipPopup?.dismiss()
        tipPopup = null
        super.onPause()
    }

    private fun requestCameraAndStartInspection() {
        XXPermissions.with(this)
            .permission(PermissionLists.getCameraPermission())
            .description(TopPermissionDescription.forInspectionCamera())
            .request { _, deniedList ->
                if (deniedList.isEmpty()) {
                    // If the host is not an InspectionNavigator, a grant leads nowhere and the
                    // callback simply returns.
                    val navigator = activity as? InspectionNavigator ?: return@request
                    inspectionActivity?.markCaptureStartedFromIntro()
                    navigator.goToFaceCapture()
                } else {
                    Toaster.showShort(getString(R.string.inspection_camera_permission_settings))
                    openAppPermissionSettings()
                }
            }
    }

    /**
     * A stored label wins; otherwise "recipe" mode gives the first fixed label, and any other
     * mode, or a host that is not an InspectionActivity, gives the second.
     */
    private val aiExamEntrance: String
        get() = UmengAnalyticsContext.aiExamEntrance ?: if (inspectionActivity?.inspectionMode == "recipe") {
            "食谱定制流程"
        } else {
            "食谱首页"
        }

    private fun openAppPermissionSettings() {
        val ctx = activity ?: return
        // runCatching catches any exception from startActivity, such as no app handling the
        // settings intent, so the tap does nothing instead of crashing.
        runCatching {
            startActivity(
                Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
                    data = Uri.fromParts("package", ctx.packageName, null)
                }
            )
        }
    }
}
