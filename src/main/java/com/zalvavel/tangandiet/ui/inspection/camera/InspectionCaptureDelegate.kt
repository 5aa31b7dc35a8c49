/*
 * Runs a fragment's inspection photo step. It wires the back, shutter, gallery and flip buttons
 * and starts the camera once camera permission is granted. A captured file or a picked gallery
 * image is turned into a processed Uri on the IO dispatcher, and the fragment then moves to the
 * face or tongue analyzing page. The camera manager is built lazily, and the flags capturing and
 * isOpeningAnalyzing block a second shutter or gallery action while one is in flight. Callers
 * start the camera on resume, call releaseBeforeLeave when leaving, and call shutdown to drop the
 * manager.
 */
package com.zalvavel.tangandiet.ui.inspection.camera

import android.net.Uri
import android.view.View
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.camera.view.PreviewView
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.hjq.permissions.XXPermissions
import com.hjq.permissions.permission.PermissionLists
import com.hjq.toast.Toaster
import com.zalvavel.tangandiet.R
import com.zalvavel.tangandiet.permission.TopPermissionDescription
import com.zalvavel.tangandiet.ui.inspection.InspectionActivity
import com.zalvavel.tangandiet.ui.inspection.InspectionDecorSafe
import com.zalvavel.tangandiet.ui.inspection.InspectionImageProcessor
import com.zalvavel.tangandiet.ui.inspection.InspectionNavigator
import com.zalvavel.tangandiet.ui.inspection.dialog.InspectionPhotoType
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class InspectionCaptureDelegate(
    private val fragment: Fragment,
    private val photoType: InspectionPhotoType,
    private val previewView: PreviewView
) {

    /**
     * Null until ensureCameraManager first builds it; shutdown and the post-navigation release set
     * it back to null.
     */
    private var cameraManager: InspectionCameraManager? = null
    /**
     * Set when a capture starts and cleared when processing fails or the manager reports an error;
     * openAnalyzing also sets it so the shutter stays locked during navigation.
     */
    private var capturing = false
    /**
     * While true, releaseBeforeLeave leaves the camera alone, because the release scheduled after
     * navigation will handle it.
     */
    var isOpeningAnalyzing = false
        private set

    /**
     * This is registered at construction, so the delegate must be created while the fragment can
     * still register for results. A cancelled picker gives null and nothing happens, and gallery
     * images are never mirrored.
     */
    private val pickImageLauncher = fragment.registerForActivityResult(
        ActivityResultContracts.PickVisualMedia()
    ) { uri ->
        if (uri != null) {
            prepareUriAndOpenAnalyzing(uri, false)
        }
    }

    fun bind(
        backView: View,
        shutterView: View,
        galleryView: View,
        flipView: View
    ) {
        backView.setOnClickListener {
            (fragment.activity as? InspectionNavigator)?.goPreviousPage()
        }
        shutterView.setOnClickListener {
            capturePhoto()
        }
        galleryView.setOnClickListener {
            pickFromGallery()
        }
        flipView.setOnClickListener {
            cameraManager?.flipCamera()
        }
    }

    fun startCamera() {
        // Only a resumed fragment opens the camera. Both flags are cleared here so that returning
        // from the analyzing page allows a new capture.
        if (!fragment.isAdded || !fragment.isResumed) return

        capturing = false
        isOpeningAnalyzing = false

        val activity = fragment.activity as? InspectionActivity ?: return
        if (!activity.isCaptureCameraAllowed(photoType)) return

        // openAnalyzing sets the preview to INVISIBLE, and this makes it visible again.
        if (previewView.visibility != View.VISIBLE) {
            previewView.visibility = View.VISIBLE
        }

        val permission = PermissionLists.getCameraPermission()
        if (XXPermissions.isGrantedPermission(fragment.requireContext(), permission)) {
            ensureCameraManager().start()
            return
        }

        // The result can arrive after the fragment has paused, so the added and resumed state and
        // the activity's camera check are tested again before starting.
        XXPermissions.with(fragment)
            .permission(permission)
            .description(TopPermissionDescription.forInspectionCamera())
            .request { _, denied ->
                if (denied.isNotEmpty()) {
                    Toaster.showShort(fragment.getString(R.string.inspection_camera_permission_denied))
                    return@request
                }
                if (fragment.isAdded && fragment.isResumed) {
                    val activity = fragment.activity as? InspectionActivity
                    if (activity?.isCaptureCameraAllowed(photoType) == true) {
                        ensureCameraManager().start()
                    }
                }
            }
    }

    /**
     * While navigation to analyzing is under way, the camera is kept open for
     * scheduleReleaseAfterNavigate to release.
     */
    fun releaseBeforeLeave() {
        if (!isOpeningAnalyzing) {
            cameraManager?.release()
        }
    }

    fun shutdown() {
        cameraManager?.shutdown()
        cameraManager = null
        capturing = false
        isOpeningAnalyzing = false
    }

    private fun capturePhoto() {
        // If either flag is set, a capture or navigation is already running, so repeated taps are
        // ignored.
        if (capturing || isOpeningAnalyzing) return
        val activity = fragment.activity as? InspectionActivity ?: return
        if (!activity.isCaptureCameraAllowed(photoType)) return

        val permission = PermissionLists.getCameraPermission()
        if (XXPermissions.isGrantedPermission(fragment.requireContext(), permission)) {
            doCapture()
            return
        }

        XXPermissions.with(fragment)
            .permission(permission)
            .description(TopPermissionDescription.forInspectionCamera())
            .request { _, denied ->
                if (denied.isNotEmpty()) {
                    Toaster.showShort(fragment.getString(R.string.inspection_camera_permission_denied))
                    return@request
                }
                doCapture()
            }
    }

    private fun doCapture() {
        // The flags are checked again because this can run from a permission callback that comes
        // later. A false result from capture means nothing started, so the flag is cleared at
        // once; otherwise the manager's callbacks end the capture.
        if (capturing || isOpeningAnalyzing || !fragment.isAdded) return
        capturing = true
        val started = ensureCameraManager().capture()
        if (!started) {
            capturing = false
        }
    }

    private fun pickFromGallery() {
        if (capturing || isOpeningAnalyzing) return
        pickImageLauncher.launch(
            PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly)
        )
    }

    /**
     * The first callback gets the saved file and a mirror flag and passes them to processing. The
     * second clears capturing and shows the message only when it is not null.
     */
    private fun ensureCameraManager(): InspectionCameraManager {
        return cameraManager ?: InspectionCameraManager(
            fragment,
            previewView,
            { file, mirrorHorizontally ->
                prepareFileAndOpenAnalyzing(file, mirrorHorizontally)
            },
            { message ->
                capturing = false
                message?.let { Toaster.showShort(it) }
            }
        ).also { cameraManager = it }
    }

    private fun prepareFileAndOpenAnalyzing(file: File, mirrorHorizontally: Boolean) {
        // No navigation can follow when the fragment is detached, so the capture lock is released
        // here.
        if (!fragment.isAdded) {
            capturing = false
            return
        }
        // The job is tied to the view lifecycle, so it is cancelled if the view is destroyed.
        // runCatching turns any processing exception into a failed Result, which is handled back
        // on the main dispatcher.
        fragment.viewLifecycleOwner.lifecycleScope.launch {
            val result = withContext(Dispatchers.IO) {
                runCatching {
                    InspectionImageProcessor.processFile(
                        fragment.requireContext().applicationContext,
                        file,
                        mirrorHorizontally
                    )
                }
            }
            handleProcessResult(result)
        }
    }

    private fun prepareUriAndOpenAnalyzing(uri: Uri, mirrorHorizontally: Boolean) {
        // The gallery path never sets capturing, so nothing needs clearing when the fragment is
        // detached.
        if (!fragment.isAdded) return
        fragment.viewLifecycleOwner.lifecycleScope.launch {
            val result = withContext(Dispatchers.IO) {
                runCatching {
                    InspectionImageProcessor.process(
                        fragment.requireContext().applicationContext,
                        uri,
                        mirrorHorizontally
                    )
                }
            }
            handleProcessResult(result)
        }
    }

    /**
     * On success, the result goes to openAnalyzing. On failure, capturing is cleared and the
     * exception's message is shown; a null or blank message such as " " falls back to the generic
     * failure string.
     */
    private fun handleProcessResult(result: Result<Uri>) {
        result.onSuccess { processedUri ->
            openAnalyzing(processedUri)
        }
        result.exceptionOrNull()?.let { error ->
            capturing = false
            Toaster.showShort(
                error.message?.takeIf { it.isNotBlank() }
                    ?: fragment.getString(R.string.inspection_photo_process_failed)
            )
        }
    }

    private fun openAnalyzing(processedUri: Uri) {
        // Both flags are set before the host checks, and either failed cast rolls them back. After
        // that, the order is: suppress the activity's camera, hide the preview, open the page,
        // then schedule the release.
        if (isOpeningAnalyzing) return
        isOpeningAnalyzing = true
        capturing = true

        val navigator = fragment.activity as? InspectionNavigator ?: run {
            isOpeningAnalyzing = false
            capturing = false
            return
        }
        val activity = fragment.activity as? InspectionActivity ?: run {
            isOpeningAnalyzing = false
            capturing = false
            return
        }

        activity.suppressCaptureCamera()
        previewView.visibility = View.INVISIBLE

        // The when covers only FACE and TONGUE and picks the matching analyzing page.
        when (photoType) {
            InspectionPhotoType.FACE -> navigator.openFaceAnalyzing(processedUri)
            InspectionPhotoType.TONGUE -> navigator.openTongueAnalyzing(processedUri)
        }

        scheduleReleaseAfterNavigate(activity)
    }

    // Releases the camera only once the host has laid out the next page.
    private fun scheduleReleaseAfterNavigate(host: InspectionActivity) {
        // Each nested post checks again that the host is not finishing or destroyed. Once the
        // manager is released and dropped, both flags are cleared, and a later startCamera builds
        // a new manager.
        InspectionDecorSafe.postAfterCameraRelease(host) {
            if (host.isFinishing || host.isDestroyed) return@postAfterCameraRelease
            InspectionDecorSafe.postAfterLayout(host) {
                if (host.isFinishing || host.isDestroyed) return@postAfterLayout
                cameraManager?.release()
                cameraManager?.shutdown()
                cameraManager = null
                capturing = false
                isOpeningAnalyzing = false
            }
        }
    }
}
