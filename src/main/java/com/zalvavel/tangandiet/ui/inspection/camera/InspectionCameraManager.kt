/*
 * Binds a CameraX preview and an image-capture use case to the fragment's view lifecycle, lets the
 * caller switch lenses, and saves each shot as a JPEG in the cache directory. start fetches the
 * camera provider once, asynchronously, and later binds reuse it; bindCamera replaces only the use
 * cases this instance bound. Results and errors reach the caller through the two constructor
 * callbacks on the UI thread. release invalidates pending binds through a generation counter and
 * can be followed by start again, while shutdown is final.
 */
package com.zalvavel.tangandiet.ui.inspection.camera

import android.content.Context
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureException
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import java.io.File
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicInteger

internal class InspectionCameraManager(
    private val fragment: Fragment,
    private val previewView: PreviewView,
    private val onPhotoCaptured: (File, Boolean) -> Unit,
    private val onError: (String?) -> Unit
) {

    private var cameraProvider: ProcessCameraProvider? = null
    private var imageCapture: ImageCapture? = null
    private var previewUseCase: Preview? = null
    /**
     * Starts on the front lens; flipCamera toggles between front and back.
     */
    private var lensFacing: Int = CameraSelector.LENS_FACING_FRONT

    /**
     * 单线程执行器：用于 takePicture 的回调。
     * 对 UI 的操作一律切回 Activity 主线程，由 [shutDown] 与 isAdded 把关。
     */
    private val cameraExecutor: ExecutorService = Executors.newSingleThreadExecutor()
    /** 与 [shutDown] 区分：只作废所有尚未执行的绑定回调，不把本实例标为关闭。 */
    private val bindGeneration = AtomicInteger(0)
    /**
     * Set only by shutdown and never cleared, so afterwards start, flipCamera, bindCamera and the
     * pending callbacks do nothing.
     */
    private var shutDown = false

    /**
     * 绑定 [previewView] 的预览与拍照用例；拍照要求 viewLifecycle 已处于 [Lifecycle.State.STARTED] 以上。
     */
    fun start() {
        if (shutDown || !fragment.isAdded) return
        if (cameraProvider != null) {
            bindCamera()
            return
        }
        // The generation is read before the async provider request: if release runs first and
        // turns 0 into 1, the listener sees 0 != 1 and skips binding.
        val mine = bindGeneration.get()
        val context = fragment.requireContext()
        val future = ProcessCameraProvider.getInstance(context)
        future.addListener({
            if (shutDown) return@addListener
            // 代际已变或 Fragment 已移除：只跳过本回调，不标记关闭
            if (mine != bindGeneration.get() || !fragment.isAdded) return@addListener
            // Cached here, so later start calls bind directly without another provider request.
            cameraProvider = future.get()
            bindCamera()
        }, ContextCompat.getMainExecutor(context))
    }

    fun flipCamera() {
        if (shutDown) return
        lensFacing = if (lensFacing == CameraSelector.LENS_FACING_BACK) {
            CameraSelector.LENS_FACING_FRONT
        } else {
            CameraSelector.LENS_FACING_BACK
        }
        // If the view lifecycle is below STARTED or no provider exists yet, this bind returns
        // early and the new lens is used at the next bind.
        bindCamera()
    }

    /**
     * Returns false when no capture use case is bound or the view lifecycle is below STARTED; true
     * only means the request was issued, and the outcome arrives through the callbacks.
     */
    fun capture(): Boolean {
        val imageCapture = imageCapture ?: return false
        if (!isLifecycleActive()) return false
        val photoFile = createPhotoFile(fragment.requireContext())
        // The mirror flag is fixed when capture is called, so flipping the lens while the file is
        // being saved does not change it.
        val shouldMirror = lensFacing == CameraSelector.LENS_FACING_FRONT
        imageCapture.takePicture(
            ImageCapture.OutputFileOptions.Builder(photoFile).build(),
            cameraExecutor,
            object : ImageCapture.OnImageSavedCallback {
                override fun onImageSaved(outputFileResults: ImageCapture.OutputFileResults) {
                    // Callbacks run on cameraExecutor, so the result is moved to the UI thread;
                    // with no activity attached it is dropped.
                    fragment.activity?.runOnUiThread {
                        if (shutDown) return@runOnUiThread
                        if (!fragment.isAdded) return@runOnUiThread
                        onPhotoCaptured(photoFile, shouldMirror)
                    }
                }

                override fun onError(exception: ImageCaptureException) {
                    fragment.activity?.runOnUiThread {
                        reportErrorIfNeeded(exception.message)
                    }
                }
            }
        )
        return true
    }

    /**
     * 作废尚未回调的 bind，并 unbind 本实例的 use case；
     * 不把实例标为关闭，之后仍可再 [start]。
     */
    fun release() {
        // Incrementing makes pending provider listeners and display-wait retries see a stale
        // generation and return.
        bindGeneration.incrementAndGet()
        unbindOwnUseCases()
        imageCapture = null
        previewUseCase = null
    }

    /**
     * 永久关闭：执行 [release] 并关闭执行器，之后 [start] 不再生效。
     */
    fun shutdown() {
        shutDown = true
        release()
        cameraExecutor.shutdown()
    }

    private fun bindCamera() {
        if (shutDown || !fragment.isAdded) return
        if (!isLifecycleActive()) return
        val provider = cameraProvider ?: return
        // Without a display there is no rotation to read, so the bind is posted to the view again
        // and repeats until a display exists, unless the generation changed meanwhile.
        if (previewView.display == null) {
            val gen = bindGeneration.get()
            previewView.post {
                if (shutDown) return@post
                if (gen != bindGeneration.get()) return@post
                bindCamera()
            }
            return
        }
        // Removes this instance's previous preview and capture, such as those for the other lens,
        // without touching use cases bound by others on the same provider.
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
        val selector = CameraSelector.Builder()
            .requireLensFacing(lensFacing)
            .build()
        try {
            // Bound to the view lifecycle owner; on failure both references are cleared so capture
            // returns false, and the error passes through the usual filter.
            provider.bindToLifecycle(fragment.viewLifecycleOwner, selector, preview, capture)
            previewUseCase = preview
            imageCapture = capture
        } catch (e: Exception) {
            previewUseCase = null
            imageCapture = null
            reportErrorIfNeeded(e.message)
        }
    }

    private fun unbindOwnUseCases() {
        val provider = cameraProvider ?: return
        val p = previewUseCase
        val c = imageCapture
        when {
            // Unbind failures are swallowed, so release and rebinding go on regardless.
            p != null && c != null -> runCatching { provider.unbind(p, c) }
            p != null -> runCatching { provider.unbind(p) }
            c != null -> runCatching { provider.unbind(c) }
        }
    }

    private fun isLifecycleActive(): Boolean {
        return fragment.viewLifecycleOwner.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)
    }

    private fun reportErrorIfNeeded(message: String?) {
        if (shutDown || !fragment.isAdded) return
        if (!isLifecycleActive()) return
        val m = message?.ifBlank { null }
        // A missing message, and closed-camera and cancellation messages, matched
        // case-insensitively, are passed on as null: the capture they end is over, but no message
        // is shown.
        onError(if (m == null || isBenignCameraCloseMessage(m)) null else m)
    }

    private fun isBenignCameraCloseMessage(message: String): Boolean {
        val n = message.lowercase()
        return n.contains("camera closed") ||
            n.contains("camera is closed") ||
            n.contains("cancelled") ||
            n.contains("canceled")
    }

    /**
     * Files go to an inspection subfolder of the cache directory, named by the current time in
     * milliseconds.
     */
    private fun createPhotoFile(context: Context): File {
        val dir = File(context.cacheDir, "inspection").apply { mkdirs() }
        return File(dir, "capture_${System.currentTimeMillis()}.jpg")
    }
}
