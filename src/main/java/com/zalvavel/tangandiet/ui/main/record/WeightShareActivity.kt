/*
 * Shows a horizontally paged set of share poster images from RecordViewModel and saves the card
 * the user has settled on to the device gallery. Intent extras choose which of three fetch calls
 * loads the posters. The result observer binds the list, rebuilds the dot indicator and resets the
 * selected page. Scroll callbacks then keep selectedPage in step with the snapped card. The save
 * button reads that index to pick a URL, checks the write permission on Android below 10, then
 * downloads the bitmap off the main thread and writes it through MediaStore or a plain file.
 */
package com.zalvavel.tangandiet.ui.main.record

import android.content.ContentValues
import android.graphics.Bitmap
import android.media.MediaScannerConnection
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.view.View
import android.widget.LinearLayout
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.hjq.permissions.XXPermissions
import com.hjq.permissions.permission.PermissionLists
import com.hjq.toast.Toaster
import com.zalvavel.tangandiet.R
import com.zalvavel.tangandiet.base.BaseActivity
import com.zalvavel.tangandiet.databinding.ActivityWeightShareBinding
import com.zalvavel.tangandiet.manager.UmengEventTracker
import java.io.File
import java.io.FileOutputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class WeightShareActivity : BaseActivity<ActivityWeightShareBinding>(ActivityWeightShareBinding::inflate) {

    private val mViewModel: RecordViewModel by viewModels()
    private val cardAdapter = WeightShareCardAdapter()
    private val snapHelper = PagerSnapHelper()
    /**
     * Index of the card the snap helper last settled on. It is reset to 0 whenever a new list is
     * bound, and saveCurrentPoster reads it to choose the image.
     */
    private var selectedPage = 0
    /**
     * Set on the main thread before the background save starts and cleared after it ends, so extra
     * taps on save do nothing while a save is running.
     */
    private var isSaving = false

    /**
     * Read fresh from the intent on each access. A blank string becomes null, so it takes the same
     * branch as a missing extra.
     */
    private val compareType: String?
        get() = intent.getStringExtra(EXTRA_COMPARE_TYPE)?.takeIf { it.isNotBlank() }

    private val bodyIndicatorMetric: String?
        get() = intent.getStringExtra(EXTRA_BODY_INDICATOR_METRIC)?.takeIf { it.isNotBlank() }

    private val weightGoalMode: Boolean
        get() = intent.getBooleanExtra(EXTRA_WEIGHT_GOAL, false)

    /**
     * Trimmed before the blank check, so an id made only of spaces is treated as absent.
     */
    private val proxyUserId: String?
        get() = intent.getStringExtra(EXTRA_PROXY_USER_ID)?.trim()?.takeIf { it.isNotBlank() }

    override fun initData() {
        // Assigned before loadSharePosters runs, so the value is already in place when any fetch
        // method is called.
        mViewModel.proxyUserId = proxyUserId
        mBinding.clTitle.tvTitle.text = getString(R.string.weight_share)
        mBinding.rvCards.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        mBinding.rvCards.adapter = cardAdapter
        // The snap helper makes each fling settle on a single card. Its findSnapView is what
        // updateSelectedPage relies on.
        snapHelper.attachToRecyclerView(mBinding.rvCards)
        loadSharePosters()
    }

    override fun initListener() {
        mBinding.clTitle.ivBack.setOnClickListener { finish() }
        mBinding.layoutSave.setOnClickListener {
            UmengEventTracker.track("event_33",
                "entrance" to "体重分享海报页")

            saveCurrentPoster()
        }
        mBinding.rvCards.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // onScrolled fires on every scroll frame, so the dots follow the card while it is
                // still moving.
                updateSelectedPage()
            }

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                // The idle callback catches the card the fling finally settled on.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    updateSelectedPage()
                }
            }
        })
    }

    private fun loadSharePosters() {
        showLoading()
        // Copied into a local because a property with a custom getter cannot be smart-cast to
        // non-null inside the when.
        val bodyIndicatorMetric = bodyIndicatorMetric
        // Branch order sets priority: goal mode wins over a metric, and a metric wins over the
        // plain request. For example, weightGoalMode true with a metric set still calls
        // fetchWeightGoalSharePosters, and compareType is not passed on that branch.
        val request = when {
            weightGoalMode -> mViewModel.fetchWeightGoalSharePosters()
            bodyIndicatorMetric != null -> mViewModel.fetchBodyIndicatorSharePosters(bodyIndicatorMetric, compareType)
            else -> mViewModel.fetchSharePosters(compareType)
        }
        request.observe(this) { apiResponse ->
            hideLoading()
            // A null response counts as a failure too. The server message is shown only when it is
            // non-blank, otherwise the fallback string. The list is cleared so the save button
            // hides.
            if (apiResponse?.isSuccess != true) {
                Toaster.showShort(apiResponse?.message?.takeIf { it.isNotBlank() }
                    ?: getString(R.string.weight_share_load_failed))
                bindPosters(emptyList())
                return@observe
            }
            // The poster URLs are read from the ViewModel, not from the response object.
            val posters = mViewModel.getSharePosters()
            if (posters.isEmpty()) {
                Toaster.showShort(R.string.weight_share_empty)
            }
            bindPosters(posters)
        }
    }

    /**
     * Worked cases: three posters give three dots with the first active and the indicator shown.
     * One poster gives no dots, a hidden indicator and a visible save button. Zero posters also
     * hide the save button.
     */
    private fun bindPosters(posters: List<String>) {
        cardAdapter.submitList(posters)
        selectedPage = 0
        setupIndicator(posters.size)
        updateIndicator(0)
        mBinding.layoutIndicator.visibility = if (posters.size > 1) View.VISIBLE else View.GONE
        mBinding.layoutSave.visibility = if (posters.isEmpty()) View.GONE else View.VISIBLE
    }

    private fun saveCurrentPoster() {
        if (isSaving) return
        // A missing or blank URL at selectedPage stops here with a toast instead of starting a
        // download.
        val image = cardAdapter.getItem(selectedPage)?.takeIf { it.isNotBlank() }
        if (image == null) {
            Toaster.showShort(getString(R.string.weight_share_save_empty))
            return
        }
        ensureStoragePermissionThen { downloadAndSave(image) }
    }

    // Scoped storage (Android 10+) needs no write permission for MediaStore inserts.
    private fun ensureStoragePermissionThen(onGranted: () -> Unit) {
        // On Android 10 and later the callback runs at once with no permission check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            onGranted()
            return
        }
        val legacyPermission = PermissionLists.getWriteExternalStoragePermission()
        if (XXPermissions.isGrantedPermission(this, legacyPermission)) {
            onGranted()
            return
        }
        // An empty denied list means the permission was granted. If the user blocked further
        // prompts, the settings page opens instead, and the save is not retried when they come
        // back.
        XXPermissions.with(this)
            .permission(legacyPermission)
            .request { _, deniedPermissions ->
                if (deniedPermissions.isEmpty()) {
                    onGranted()
                    return@request
                }
                if (XXPermissions.isDoNotAskAgainPermissions(this, deniedPermissions)) {
                    Toaster.showShort(getString(R.string.weight_share_save_permission_settings))
                    XXPermissions.startPermissionActivity(this, deniedPermissions)
                } else {
                    Toaster.showShort(getString(R.string.weight_share_save_permission_denied))
                }
            }
    }

    private fun downloadAndSave(imageUrl: String) {
        // Both flags are set before the coroutine starts, so a second tap is already ignored while
        // the download is running.
        isSaving = true
        showLoading()
        lifecycleScope.launch {
            // Glide's blocking get must not run on the main thread, so the whole download and
            // write runs on the IO dispatcher. The remaining lines resume on the main thread.
            val saved = withContext(Dispatchers.IO) {
                saveImageToGallery(imageUrl)
            }
            isSaving = false
            hideLoading()
            Toaster.showShort(getString(if (saved) R.string.weight_share_save_success else R.string.weight_share_save_failed))
        }
    }

    /**
     * submit returns a future, and get blocks until the bitmap is decoded. Any exception from
     * loading or writing turns into false.
     */
    private fun saveImageToGallery(imageUrl: String): Boolean {
        return try {
            val target = Glide.with(applicationContext)
                .asBitmap()
                .load(imageUrl)
                .submit()
            try {
                val bitmap = target.get()
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    saveBitmapViaMediaStore(bitmap)
                } else {
                    saveBitmapViaLegacyFile(bitmap)
                }
            } finally {
                // Runs whether or not the write succeeded, releasing the Glide request and its
                // bitmap.
                Glide.with(applicationContext).clear(target)
            }
        } catch (e: Exception) {
            false
        }
    }

    private fun saveBitmapViaMediaStore(bitmap: android.graphics.Bitmap): Boolean {
        // The millisecond timestamp gives repeated saves distinct names.
        val fileName = "zalvavel_share_${System.currentTimeMillis()}.png"
        val collection = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY)
        } else {
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        }
        val values = ContentValues().apply {
            put(MediaStore.Images.Media.DISPLAY_NAME, fileName)
            put(MediaStore.Images.Media.MIME_TYPE, "image/png")
            // The date columns are in seconds. For example, 1,700,000,000,123 ms becomes
            // 1,700,000,000.
            put(MediaStore.MediaColumns.DATE_ADDED, System.currentTimeMillis() / 1000)
            put(MediaStore.MediaColumns.DATE_MODIFIED, System.currentTimeMillis() / 1000)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                put(MediaStore.Images.Media.RELATIVE_PATH, "${Environment.DIRECTORY_PICTURES}/TangAnDiet")
                // Keep the entry hidden until the image is fully written.
                put(MediaStore.MediaColumns.IS_PENDING, 1)
            }
        }
        val resolver = applicationContext.contentResolver
        // If the insert returns no row, nothing has been written, so the method returns false.
        val uri = resolver.insert(collection, values) ?: return false
        return try {
            // use closes the stream, and a null stream counts as a failed compress. On failure the
            // inserted row is deleted so no empty gallery entry remains.
            val compressed = resolver.openOutputStream(uri).use { outputStream ->
                outputStream != null && bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream)
            }
            if (!compressed) {
                resolver.delete(uri, null, null)
                return false
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // The values are cleared so the update changes only IS_PENDING, which makes the
                // finished image visible.
                values.clear()
                values.put(MediaStore.MediaColumns.IS_PENDING, 0)
                resolver.update(uri, values, null, null)
            }
            true
        } catch (e: Exception) {
            // Wrapped so that a failing delete cannot replace the false result with a new
            // exception.
            runCatching { resolver.delete(uri, null, null) }
            false
        }
    }

    @Suppress("DEPRECATION")
    private fun saveBitmapViaLegacyFile(bitmap: android.graphics.Bitmap): Boolean {
        // Writes straight into the public Pictures/TangAnDiet folder, the same relative folder the
        // MediaStore path uses.
        val directory = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "TangAnDiet")
        if (!directory.exists() && !directory.mkdirs()) {
            return false
        }
        val fileName = "zalvavel_share_${System.currentTimeMillis()}.png"
        val file = File(directory, fileName)
        FileOutputStream(file).use { fos ->
            if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos)) return false
            fos.flush()
        }
        val values = ContentValues().apply {
            put(MediaStore.Images.Media.DISPLAY_NAME, fileName)
            put(MediaStore.Images.Media.MIME_TYPE, "image/png")
            put(MediaStore.Images.Media.DATA, file.absolutePath)
            put(MediaStore.MediaColumns.DATE_ADDED, System.currentTimeMillis() / 1000)
            put(MediaStore.MediaColumns.DATE_MODIFIED, System.currentTimeMillis() / 1000)
        }
        // The insert and the media scan both register the file, and a failed insert is ignored.
        // Success is judged only by a non-empty file on disk.
        runCatching {
            applicationContext.contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
        }
        MediaScannerConnection.scanFile(applicationContext, arrayOf(file.absolutePath), arrayOf("image/png"), null)
        return file.exists() && file.length() > 0
    }

    private fun setupIndicator(count: Int) {
        mBinding.layoutIndicator.removeAllViews()
        if (count <= 1) return
        // Sizes are in dp converted to pixels. At density 3.0, dots are 18 px with a 24 px gap.
        val size = (6f * resources.displayMetrics.density).toInt()
        val margin = (8f * resources.displayMetrics.density).toInt()
        repeat(count) { index ->
            val dot = View(this)
            val params = LinearLayout.LayoutParams(size, size)
            // The margin is added only before the second and later dots, so the row has no leading
            // gap.
            if (index > 0) {
                params.marginStart = margin
            }
            dot.layoutParams = params
            dot.setBackgroundResource(
                if (index == 0) R.drawable.bg_weight_share_dot_active else R.drawable.bg_weight_share_dot_inactive
            )
            mBinding.layoutIndicator.addView(dot)
        }
    }

    private fun updateSelectedPage() {
        val layoutManager = mBinding.rvCards.layoutManager as? LinearLayoutManager ?: return
        val snapped = snapHelper.findSnapView(layoutManager) ?: return
        val position = layoutManager.getPosition(snapped)
        // Returns early when nothing is snapped or the page is unchanged, so the dots are not
        // redrawn on every scroll frame.
        if (position == RecyclerView.NO_POSITION || position == selectedPage) {
            return
        }
        selectedPage = position
        updateIndicator(position)
    }

    private fun updateIndicator(selected: Int) {
        // Bounded by the actual child count, so with zero or one poster, where no dots exist, this
        // does nothing.
        for (index in 0 until mBinding.layoutIndicator.childCount) {
            val dot = mBinding.layoutIndicator.getChildAt(index)
            dot.setBackgroundResource(
                if (index == selected) R.drawable.bg_weight_share_dot_active else R.drawable.bg_weight_share_dot_inactive
            )
        }
    }

    override fun isDark(): Boolean = false

    /**
     * Keys callers put into the launching intent. The private getters above read them.
     */
    companion object {
        const val EXTRA_COMPARE_TYPE = "extra_compare_type"
        const val EXTRA_BODY_INDICATOR_METRIC = "extra_body_indicator_metric"
        const val EXTRA_WEIGHT_GOAL = "extra_weight_goal"
        const val EXTRA_PROXY_USER_ID = "extra_proxy_user_id"
    }
}
