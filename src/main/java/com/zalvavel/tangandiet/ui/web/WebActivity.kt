/*
 * Shows a web page in a WebView with a title bar and a network-error panel that has a reload
 * button, and lets the user save a long-pressed page image to the gallery. The title and URL come
 * from intent extras: this class's own keys are tried first, then the alternate "name"/"url" keys.
 * Every load goes through a connectivity check first. The showingNetworkError flag is shared by
 * the error panel, the back handler and the WebViewClient callbacks, so page events never reveal
 * the WebView while the panel is up. Saving an image first checks permission, then fetches or
 * decodes the bitmap on the IO dispatcher and writes it through MediaStore on Android 10+ or to a
 * public Pictures file below that.
 */
package com.zalvavel.tangandiet.ui.web

import android.annotation.SuppressLint
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.MediaScannerConnection
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.util.Base64
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.activity.OnBackPressedCallback
import androidx.lifecycle.lifecycleScope

import com.bumptech.glide.Glide
import com.dylanc.longan.doOnClick
import com.hjq.permissions.XXPermissions
import com.hjq.permissions.permission.PermissionLists
import com.hjq.toast.Toaster
import com.lxj.xpopup.XPopup
import com.zalvavel.tangandiet.R
import com.zalvavel.tangandiet.base.BaseActivity
import com.zalvavel.tangandiet.databinding.ActivityWebBinding
import com.zalvavel.tangandiet.utils.NetworkUtils

import java.io.File
import java.io.FileOutputStream

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class WebActivity : BaseActivity<ActivityWebBinding>(ActivityWebBinding::inflate) {

    companion object {
        const val EXTRA_TITLE = "extra_title"
        const val EXTRA_URL = "extra_url"
        /**
         * Alternate extra keys, read only when EXTRA_TITLE or EXTRA_URL is absent; pageTitle
         * strips 《 》 from the "name" value.
         */
        private const val SDK_EXTRA_NAME = "name"
        private const val SDK_EXTRA_URL = "url"


        const val USER_AGREEMENT_URL = "https://api.webapp.example/user-agreement"
        const val PRIVACY_POLICY_URL = "https://api.webapp.example/privacy-policy"
        const val HEALTH_DISCLAIMER_URL = "https://api.webapp.example/health-disclaimer"
        const val MEMBERSHIP_AGREEMENT_URL = "https://api.webapp.example/membership-agreement"
        const val ACCOUNT_DELETION_AGREEMENT_URL = "https://api.webapp.example/account-deletion-agreement"
        const val DIET_FAQ_URL = "https://api.webapp.example/diet-faq"
        const val SCALE_HELP_URL = "https://api.webapp.example/scale-help"
        const val CHANGELOG_URL = "https://api.webapp.example/changelog"
        const val USER_THIRD_URL = "https://api.webapp.example/third-party-sdk-android"


        /**
         * newTask adds FLAG_ACTIVITY_NEW_TASK, which Android requires when the context passed in
         * is not an Activity.
         */
        fun start(context: Context, title: String, url: String, newTask: Boolean = false) {
            val intent = Intent(context, WebActivity::class.java)
                .putExtra(EXTRA_TITLE, title)
                .putExtra(EXTRA_URL, url)
            if (newTask) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }

    /**
     * Lazy, so the intent is first read in initData. Only the fallback value is cleaned:
     * "《Privacy》" becomes "Privacy", while an EXTRA_TITLE value is used as is; with neither extra
     * present the title is empty.
     */
    private val pageTitle: String by lazy {
        intent.getStringExtra(EXTRA_TITLE)
            ?: intent.getStringExtra(SDK_EXTRA_NAME)
                ?.removePrefix("《")
                ?.removeSuffix("》")
                ?.trim()
            ?: ""
    }
    /**
     * Empty when neither extra is present, and loadPage then does nothing, so the page stays
     * blank.
     */
    private val pageUrl: String by lazy {
        intent.getStringExtra(EXTRA_URL)
            ?: intent.getStringExtra(SDK_EXTRA_URL)
            ?: ""
    }
    /**
     * True from showNetworkError until hideNetworkError. While true, back finishes instead of
     * navigating history, and page callbacks neither show the loading indicator nor make the
     * WebView visible.
     */
    private var showingNetworkError = false

    override fun initData() {
        mBinding.clTitle.tvBarTitle.text = pageTitle
        setupWebView()
        // Back walks the WebView history while there is history and no error panel; otherwise it
        // closes the screen. The callback is tied to this activity's lifecycle.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                if (!showingNetworkError && mBinding.webView.canGoBack()) {
                    mBinding.webView.goBack()
                } else {
                    finish()
                }
            }
        })
        // Runs after setupWebView so the client callbacks are already installed for the first
        // load.
        loadPage()
    }

    override fun initListener() {
        // Goes through the dispatcher so the title-bar button behaves exactly like system back.
        mBinding.clTitle.ivBack.setOnClickListener {
            onBackPressedDispatcher.onBackPressed()
        }
        // Reload retries loadPage, which hides the error panel only if the device is connected
        // again.
        mBinding.btnReload.doOnClick(1000) {
            loadPage()
        }
    }

    private fun loadPage() {
        // A blank URL returns before any view changes, and an offline device gets the error panel
        // without a load attempt.
        if (pageUrl.isBlank()) return
        if (!NetworkUtils.isConnected()) {
            showNetworkError()
            return
        }
        hideNetworkError()
        mBinding.webView.loadUrl(pageUrl)
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun setupWebView() {
        // Mixed-content compatibility lets HTTPS pages load some HTTP subresources, and wide
        // viewport plus overview mode fit the page to the screen width.
        mBinding.webView.settings.apply {
            javaScriptEnabled = true
            domStorageEnabled = true
            mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
            cacheMode = WebSettings.LOAD_DEFAULT
            useWideViewPort = true
            loadWithOverviewMode = true
        }
        mBinding.webView.isLongClickable = true
        // Consumes the long press only for an image hit with a non-blank URL. Returning false in
        // all other cases leaves the WebView's default long-press handling in place. The URL may
        // be http(s) or a data: URI, and loadBitmap handles both.
        mBinding.webView.setOnLongClickListener {
            val result = (it as WebView).hitTestResult
            when (result.type) {
                WebView.HitTestResult.IMAGE_TYPE,
                WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE -> {
                    val imageUrl = result.extra
                    if (!imageUrl.isNullOrBlank()) {
                        showSaveImageSheet(imageUrl)
                        true
                    } else {
                        false
                    }
                }
                else -> false
            }
        }
        mBinding.webView.webViewClient = object : WebViewClient() {
            // Always returns true, so the WebView never navigates on its own. Every non-blank link
            // is re-checked for connectivity and then loaded into this same view, and blank URLs
            // are swallowed.
            override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                val url = request?.url?.toString() ?: ""
                if (url.isNotBlank()) {
                    if (!NetworkUtils.isConnected()) {
                        showNetworkError()
                        return true
                    }
                    view?.loadUrl(url)
                }
                return true
            }

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                if (!showingNetworkError) showLoading()
            }

            // The loading indicator is hidden even on error. Visibility is restored only when no
            // error is shown, so the INVISIBLE state set by showNetworkError survives.
            override fun onPageFinished(view: WebView?, url: String?) {
                hideLoading()
                if (!showingNetworkError) {
                    mBinding.webView.visibility = android.view.View.VISIBLE
                }
            }

            override fun onReceivedError(
                view: WebView?,
                request: WebResourceRequest?,
                error: WebResourceError?
            ) {
                // Only main-frame failures show the panel; a failing image or script leaves the
                // page as it is.
                if (request?.isForMainFrame == true) {
                    showNetworkError()
                }
            }

            // This older overload carries no frame information, so every error it reports shows
            // the panel.
            @Deprecated("Deprecated in Java")
            override fun onReceivedError(
                view: WebView?,
                errorCode: Int,
                description: String?,
                failingUrl: String?
            ) {
                showNetworkError()
            }
        }
        mBinding.webView.webChromeClient = WebChromeClient()
    }

    private fun showSaveImageSheet(imageUrl: String) {
        // A single-item bottom list; picking the item checks permission and then starts the
        // download.
        XPopup.Builder(this)
            .asBottomList(
                null,
                arrayOf(getString(R.string.web_save_image))
            ) { _, _ ->
                ensureStoragePermissionThen {
                    downloadAndSaveImage(imageUrl)
                }
            }
            .show()
    }

    /**
     * From Android 10 the save goes through MediaStore, so no permission is asked for. Below that,
     * write permission is checked and, if needed, requested. An empty denied list runs the action.
     * A permanent denial opens the settings page with a toast. After returning from settings the
     * action is not re-run, so the user must pick the item again.
     */
    private fun ensureStoragePermissionThen(onGranted: () -> Unit) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            onGranted()
            return
        }
        val permission = PermissionLists.getWriteExternalStoragePermission()
        if (XXPermissions.isGrantedPermission(this, permission)) {
            onGranted()
            return
        }
        XXPermissions.with(this)
            .permission(permission)
            .request { _, allDeniedPermissionList ->
                when {
                    allDeniedPermissionList.isEmpty() -> onGranted()
                    XXPermissions.isDoNotAskAgainPermissions(this, allDeniedPermissionList) -> {
                        Toaster.showShort(getString(R.string.weight_share_save_permission_settings))
                        XXPermissions.startPermissionActivity(this, allDeniedPermissionList)
                    }
                    else -> Toaster.showShort(getString(R.string.weight_share_save_permission_denied))
                }
            }
    }

    /**
     * Stops overlapping saves; it is set and cleared on the main thread because lifecycleScope
     * launches on Main.
     */
    private var isSavingImage = false

    private fun downloadAndSaveImage(imageUrl: String) {
        if (isSavingImage) return
        isSavingImage = true
        showLoading()
        lifecycleScope.launch {
            // Glide's submit().get() blocks, and so do the file writes, so both run off the main
            // thread.
            val saved = withContext(Dispatchers.IO) { saveImageToGallery(imageUrl) }
            // Runs back on the main thread after the IO block returns, so the flag reset and the
            // toasts touch the UI safely.
            isSavingImage = false
            hideLoading()
            if (saved) {
                Toaster.showShort(R.string.weight_share_save_success)
            } else {
                Toaster.showShort(R.string.weight_share_save_failed)
            }
        }
    }

    private fun saveImageToGallery(imageUrl: String): Boolean {
        // A missing bitmap or any exception from the writers becomes false, which the caller turns
        // into the failure toast.
        val bitmap = loadBitmap(imageUrl) ?: return false
        return try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                writeBitmapViaMediaStore(bitmap)
            } else {
                writeBitmapViaLegacyFile(bitmap)
            }
        } catch (_: Exception) {
            false
        }
    }

    private fun loadBitmap(imageUrl: String): Bitmap? {
        return try {
            // data: URIs are decoded in memory; anything else is fetched by Glide with the
            // application context. Any exception, such as a network error or bad base64, yields
            // null.
            if (imageUrl.startsWith("data:image", ignoreCase = true)) {
                decodeDataUri(imageUrl)
            } else {
                Glide.with(applicationContext)
                    .asBitmap()
                    .load(imageUrl)
                    .submit()
                    .get()
            }
        } catch (_: Exception) {
            null
        }
    }

    private fun decodeDataUri(dataUri: String): Bitmap? {
        // The payload is everything after the first comma. For "data:image/png;base64,XYZ" the
        // comma is at index 21, so "XYZ" is decoded. A missing comma or a trailing comma (empty
        // payload) returns null. The payload is always treated as base64, and undecodable image
        // bytes make decodeByteArray return null.
        val commaIndex = dataUri.indexOf(',')
        if (commaIndex < 0 || commaIndex >= dataUri.lastIndex) return null
        val base64 = dataUri.substring(commaIndex + 1)
        val bytes = Base64.decode(base64, Base64.DEFAULT)
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
    }

    private fun writeBitmapViaMediaStore(bitmap: Bitmap): Boolean {
        val displayName = "exampleapp_web_${System.currentTimeMillis()}.png"
        val collection = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY)
        } else {
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        }
        val values = ContentValues().apply {
            put(MediaStore.Images.Media.DISPLAY_NAME, displayName)
            put(MediaStore.Images.Media.MIME_TYPE, "image/png")
            put(MediaStore.Images.Media.DATE_ADDED, System.currentTimeMillis() / 1000)
            put(MediaStore.Images.Media.DATE_MODIFIED, System.currentTimeMillis() / 1000)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                put(
                    MediaStore.Images.Media.RELATIVE_PATH,
                    "${Environment.DIRECTORY_PICTURES}/ExampleApp"
                )
                // IS_PENDING = 1 keeps the new entry hidden from other apps until the bytes are
                // written and the flag is cleared below.
                put(MediaStore.Images.Media.IS_PENDING, 1)
            }
        }
        val contentResolver = applicationContext.contentResolver
        val itemUri = contentResolver.insert(collection, values) ?: return false
        try {
            // compressed is null when no stream could be opened and false when compression fails.
            // use closes the stream before the entry is published.
            val compressed = contentResolver.openOutputStream(itemUri)?.use { output ->
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, output)
            }
            if (compressed == true) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    // Clearing first makes the update change only IS_PENDING.
                    values.clear()
                    values.put(MediaStore.Images.Media.IS_PENDING, 0)
                    contentResolver.update(itemUri, values, null, null)
                }
                return true
            }
            // No stream or failed compression: drop the pending entry
            contentResolver.delete(itemUri, null, null)
            return false
        } catch (_: Exception) {
            // Wrapped so a failing cleanup cannot throw past the false result.
            runCatching { contentResolver.delete(itemUri, null, null) }
            return false
        }
    }

    private fun writeBitmapViaLegacyFile(bitmap: Bitmap): Boolean {
        // Pre-Android 10 path, which relies on the write permission requested earlier. A directory
        // that cannot be created fails the save.
        val picturesDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
        val targetDir = File(picturesDir, "ExampleApp")
        if (!targetDir.exists() && !targetDir.mkdirs()) return false
        val displayName = "exampleapp_web_${System.currentTimeMillis()}.png"
        val targetFile = File(targetDir, displayName)
        FileOutputStream(targetFile).use { output ->
            if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, output)) return false
            output.flush()
        }
        // The MediaStore insert and the media scan only make the file visible in galleries; an
        // insert failure is ignored, and success is judged by the file existing with a non-zero
        // length.
        runCatching {
            val values = ContentValues().apply {
                put(MediaStore.Images.Media.DISPLAY_NAME, displayName)
                put(MediaStore.Images.Media.MIME_TYPE, "image/png")
                put(MediaStore.Images.Media.DATA, targetFile.absolutePath)
                put(MediaStore.Images.Media.DATE_ADDED, System.currentTimeMillis() / 1000)
                put(MediaStore.Images.Media.DATE_MODIFIED, System.currentTimeMillis() / 1000)
            }
            applicationContext.contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
        }
        MediaScannerConnection.scanFile(applicationContext, arrayOf(targetFile.absolutePath), arrayOf("image/png"), null)
        return targetFile.exists() && targetFile.length() > 0
    }

    private fun showNetworkError() {
        // The flag is set before stopLoading so any page callback arriving afterwards sees it.
        // INVISIBLE keeps the WebView's layout space.
        showingNetworkError = true
        hideLoading()
        mBinding.webView.stopLoading()
        mBinding.webView.visibility = android.view.View.INVISIBLE
        mBinding.layoutNetworkError.visibility = android.view.View.VISIBLE
    }

    private fun hideNetworkError() {
        // Cleared before loadPage calls loadUrl, so that load's callbacks can show loading and the
        // page.
        showingNetworkError = false
        mBinding.layoutNetworkError.visibility = android.view.View.GONE
        mBinding.webView.visibility = android.view.View.VISIBLE
    }

    override fun onDestroy() {
        // The WebView is detached from its parent before destroy(), and all of this runs before
        // super.onDestroy().
        mBinding.webView.apply {
            stopLoading()
            (parent as? ViewGroup)?.removeView(this)
            destroy()
        }
        super.onDestroy()
    }
}
