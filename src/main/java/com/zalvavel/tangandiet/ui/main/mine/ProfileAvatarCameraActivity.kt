/*
 * Shows a live camera preview, lets the user switch between the front and back lenses, and
 * captures one JPEG into the app cache's avatar folder, then returns it to the caller as a content
 * URI. Startup runs initData, then a posted startCamera, which fetches the camera provider
 * asynchronously and then calls bindCamera; flipping the lens calls bindCamera again. bindCamera
 * sets cameraProvider, previewUseCase and imageCapture, and unbindOwnUseCases clears the last two,
 * so capture does nothing until a bind succeeds. The capturing flag blocks overlapping shots until
 * the save callback returns on the main thread.
 */
package com.zalvavel.tangandiet.ui.main.mine

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureException
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import com.dylanc.longan.doOnClick
import com.hjq.toast.Toaster
import com.zalvavel.tangandiet.R
import com.zalvavel.tangandiet.base.BaseActivity
import com.zalvavel.tangandiet.databinding.ActivityProfileAvatarCameraBinding
import java.io.File
import java.util.concurrent.Executors

class ProfileAvatarCameraActivity : BaseActivity<ActivityProfileAvatarCameraBinding>(
    ActivityProfileAvatarCameraBinding::inflate
) {

    /**
     * Single background thread that receives takePicture's save callbacks; onDestroy shuts it
     * down.
     */
    private val cameraExecutor = Executors.newSingleThreadExecutor()
    private var imageCapture: ImageCapture? = null
    private var previewUseCase: Preview? = null
    private var cameraProvider: ProcessCameraProvider? = null
    /**
     * Starts on the front lens; flipCamera switches between front and back.
     */
    private var lensFacing: Int = CameraSelector.LENS_FACING_FRONT
    /**
     * True from takePicture until either callback runs; it is only read and written on the main
     * thread.
     */
    private var capturing = false

    override fun initData() {
        mBinding.clTitle.tvTitle.setText(R.string.profile_avatar_take_photo)
        // Posting waits until the preview view is laid out before the camera starts.
        mBinding.previewView.post { startCamera() }
    }

    override fun initListener() {
        mBinding.clTitle.ivBack.setOnClickListener { finish() }
        mBinding.ivShutter.doOnClick(1000) { capture() }
        mBinding.ivFlip.doOnClick(1000) { flipCamera() }
    }

    override fun isDark(): Boolean = false

    override fun isScreenOn(): Boolean = true

    override fun onDestroy() {
        // Clears the flag and unbinds this screen's use cases before the executor shuts down.
        capturing = false
        unbindOwnUseCases()
        cameraExecutor.shutdown()
        super.onDestroy()
    }

    private fun startCamera() {
        val future = ProcessCameraProvider.getInstance(this)
        future.addListener(
            {
                // The provider future can complete after the activity has closed, and binding then
                // would attach use cases to a finished lifecycle owner.
                if (isFinishing || isDestroyed) return@addListener
                cameraProvider = future.get()
                bindCamera()
            },
            ContextCompat.getMainExecutor(this)
        )
    }

    private fun flipCamera() {
        lensFacing = if (lensFacing == CameraSelector.LENS_FACING_FRONT) {
            CameraSelector.LENS_FACING_BACK
        } else {
            CameraSelector.LENS_FACING_FRONT
        }
        bindCamera()
    }

    private fun bindCamera() {
        val provider = cameraProvider ?: return
        val previewView = mBinding.previewView
        // Until the view is attached to a display its rotation can't be read, so the bind is
        // retried in a posted call.
        if (previewView.display == null) {
            previewView.post { bindCamera() }
            return
        }
        // Unbinding the previous pair first lets a lens flip replace the old use cases instead of
        // adding a second set.
        unbindOwnUseCases()
        val rotation = previewView.display.rotation
        val preview = Preview.Builder()
            .setTargetRotation(rotation)
            .build()
            .also { it.setSurfaceProvider(previewView.surfaceProvider) }
        val capture = ImageCapture.Builder()
            .setCaptureMode(ImageCapture.CAPTURE_MODE_MINIMIZE_LATENCY)
            .setTargetRotation(rotation)
            .build()
        val selector = CameraSelector.Builder().requireLensFacing(lensFacing).build()

        try {
            // If binding fails, for example when no camera has the requested lens, both fields
            // stay null, so capture() returns early and a toast is shown.
            provider.bindToLifecycle(this, selector, preview, capture)
            previewUseCase = preview
            imageCapture = capture
        } catch (e: Exception) {
            previewUseCase = null
            imageCapture = null
            Toaster.showShort(getString(R.string.profile_avatar_camera_permission_denied))
        }
    }

    /**
     * Unbinds only the use cases this activity bound, not everything on the shared provider;
     * runCatching ignores unbind failures, and both fields are cleared either way.
     */
    private fun unbindOwnUseCases() {
        val provider = cameraProvider ?: return
        val preview = previewUseCase
        val capture = imageCapture
        if (preview != null) {
            if (capture != null) {
                runCatching { provider.unbind(preview, capture) }
            } else {
                runCatching { provider.unbind(preview) }
            }
        } else if (capture != null) {
            runCatching { provider.unbind(capture) }
        }
        previewUseCase = null
        imageCapture = null
    }

    private fun capture() {
        val capture = imageCapture ?: return
        if (capturing) return
        capturing = true
        // Each photo goes to cacheDir/avatar and is named camera_<current millis>.jpg.
        val dir = File(cacheDir, "avatar").apply { mkdirs() }
        val photoFile = File(dir, "camera_${System.currentTimeMillis()}.jpg")
        val options = ImageCapture.OutputFileOptions.Builder(photoFile).build()
        capture.takePicture(
            options,
            cameraExecutor,
            object : ImageCapture.OnImageSavedCallback {
                override fun onImageSaved(output: ImageCapture.OutputFileResults) {
                    // The callbacks arrive on cameraExecutor, so the code changes state and UI
                    // only after moving to the main thread.
                    runOnUiThread {
                        capturing = false
                        if (!isFinishing && !isDestroyed) {
                            finishWithPhoto(photoFile)
                        }
                    }
                }

                override fun onError(exception: ImageCaptureException) {
                    runOnUiThread {
                        capturing = false
                        if (!isFinishing && !isDestroyed) {
                            Toaster.showShort(
                                exception.message?.takeIf { it.isNotBlank() }
                                    ?: getString(R.string.profile_avatar_upload_failed)
                            )
                        }
                    }
                }
            }
        )
    }

    private fun finishWithPhoto(file: File) {
        // The authority must match the app's FileProvider declaration, and its configured paths
        // must cover this cache file, or getUriForFile throws.
        val uri = FileProvider.getUriForFile(
            this,
            "${packageName}.fileprovider",
            file
        )
        // The read-grant flag on the result Intent lets the caller open the returned content URI.
        setResult(
            Activity.RESULT_OK,
            Intent().setData(uri).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        )
        finish()
    }

    companion object {
        /**
         * Builds the launch intent; the caller reads the photo URI from the result's data.
         */
        fun createIntent(context: Context): Intent =
            Intent(context, ProfileAvatarCameraActivity::class.java)
    }
}
