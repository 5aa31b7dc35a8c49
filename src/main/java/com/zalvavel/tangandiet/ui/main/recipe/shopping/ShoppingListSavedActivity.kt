/*
 * Shows a saved shopping-list receipt image for a family group and lets the user save it to the
 * photo gallery. Users allowed to modify can also regenerate the list. The intent supplies the
 * group id, the image URL and the modify flag. initData checks the group id and then calls
 * loadSavedImage, which decodes the response body off the main thread into receiptBitmap. When no
 * image can be shown, modifiers go through openModifyFlow; it fetches the list data, shows the
 * days dialog, and then either reuses that data or calls regenerate. Both paths put the result in
 * ShoppingListSessionStore before opening ShoppingListConfirmActivity.
 */
package com.zalvavel.tangandiet.ui.main.recipe.shopping

import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.MediaScannerConnection
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.view.View
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import com.dylanc.longan.doOnClick
import com.hjq.toast.Toaster
import com.lxj.xpopup.XPopup
import com.zalvavel.tangandiet.R
import com.zalvavel.tangandiet.base.BaseActivity
import com.zalvavel.tangandiet.databinding.ActivityShoppingListSavedBinding
import com.zalvavel.tangandiet.models.ApiResponse
import com.zalvavel.tangandiet.models.recipe.ShoppingListData
import com.zalvavel.tangandiet.models.recipe.ShoppingListDayOption
import com.zalvavel.tangandiet.ui.main.recipe.dialog.ShoppingListDaysDialog
import com.zalvavel.tangandiet.ui.main.recipe.family.FamilyViewModel
import com.zalvavel.tangandiet.utils.NetworkUtils
import java.io.File
import java.io.FileOutputStream
import java.io.OutputStream
import java.net.URI
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 已保存的购物清单回执图。
 *
 * - 所有成员：加载 saved-image → 设置 receiptBitmap，可保存到相册；
 * - 经理/拥有者：顶部右侧「重新生成」入口；点击弹出 [ShoppingListDaysDialog] 选择天数，
 *   重新发起生成请求，结果交给 [ShoppingListConfirmActivity] 展示；
 * - 普通成员：获取不到图时，提示「想跟经理要生成权限」并关闭。
 */
class ShoppingListSavedActivity : BaseActivity<ActivityShoppingListSavedBinding>(
    ActivityShoppingListSavedBinding::inflate
) {

    private val familyViewModel: FamilyViewModel by viewModels()

    /**
     * These three values are read lazily from the intent, so a missing extra becomes an empty
     * string or false instead of null.
     */
    private val groupId: String by lazy { intent.getStringExtra(EXTRA_GROUP_ID).orEmpty() }
    private val imageUrl: String by lazy { intent.getStringExtra(EXTRA_IMAGE_URL).orEmpty() }
    private val canModify: Boolean by lazy { intent.getBooleanExtra(EXTRA_CAN_MODIFY, false) }

    /**
     * Stays null until a decode succeeds; saveToAlbum does nothing while it is null, and a failed
     * openModifyFlow finishes the page only in that case.
     */
    private var receiptBitmap: Bitmap? = null
    /**
     * Blocks a second save while one is running, and tells onDestroy not to recycle a bitmap that
     * is still being written.
     */
    private var isSaving: Boolean = false

    override fun initData() {
        mBinding.clTitle.tvBarTitle.setText(R.string.shopping_list_title)
        // Runs before the group id check, so the title bar is set up even when the page finishes
        // at once.
        bindRegenerateAction()
        if (groupId.isBlank()) {
            Toaster.showShort(R.string.shopping_list_empty)
            finish()
            return
        }
        loadSavedImage()
    }

    private fun bindRegenerateAction() {
        val tvRight = mBinding.clTitle.tvRight
        if (canModify) {
            tvRight.visibility = View.VISIBLE
            // Converts dp to pixels; at density 3.0 the minimum height is 84 px, the horizontal
            // padding 30 px and the vertical padding 12 px.
            val density: Float = resources.displayMetrics.density
            tvRight.setText(R.string.shopping_list_family_regenerate)
            tvRight.setTextAppearance(R.style.b_11_1E7A57)
            tvRight.setBackgroundResource(R.drawable.bg_shopping_regenerate_btn)
            tvRight.minHeight = (28f * density).toInt()
            val hPad = (10f * density).toInt()
            val vPad = (4f * density).toInt()
            tvRight.setPadding(hPad, vPad, hPad, vPad)
        } else {
            tvRight.visibility = View.GONE
        }
    }

    override fun initListener() {
        mBinding.clTitle.ivBack.setOnClickListener { finish() }
        mBinding.btnSave.setOnClickListener { saveToAlbum() }
        // 经理/拥有者右上角「重新生成」入口；doOnClick(1000) 防连点触发多次拉取
        mBinding.clTitle.tvRight.doOnClick(1000) {
            if (canModify) openModifyFlow()
        }
    }

    private fun loadSavedImage() {
        if (!NetworkUtils.isConnected()) {
            Toaster.showShort(R.string.server_connection_abnormal)
            finish()
            return
        }
        showLoading()
        // The version comes from the launch URL's query and is null when there is none, so the
        // request is made without a version.
        val version = parseVersion(imageUrl)
        familyViewModel.getFamilyShoppingListSavedImage(groupId, version).observe(this) { body ->
            hideLoading()
            // A null body means no saved image; modifiers then regenerate, and other members are
            // told to ask the manager.
            if (body == null) {
                fallbackWhenNoSavedImage()
                return@observe
            }
            lifecycleScope.launch {
                val bmp = withContext(Dispatchers.IO) {
                    // Decoding runs on the IO dispatcher, and any exception is turned into null,
                    // so a bad body takes the same fallback as an undecodable one.
                    runCatching { body.byteStream().use { stream -> BitmapFactory.decodeStream(stream) } }.getOrNull()
                }
                // The body is closed after decoding whatever the result, and any error from close
                // is ignored.
                runCatching { body.close() }
                if (bmp == null) {
                    fallbackWhenNoSavedImage()
                    return@launch
                }
                // The earlier bitmap, if any, is recycled before being replaced, so only one
                // decoded receipt is held at a time.
                receiptBitmap?.recycle()
                receiptBitmap = bmp
                mBinding.ivReceipt.setImageBitmap(bmp)
            }
        }
    }

    private fun fallbackWhenNoSavedImage() {
        if (canModify) {
            // 拿不到已保存的图时，经理直接走一遍弹框 + 生成
            openModifyFlow()
        } else {
            Toaster.showShort(R.string.shopping_list_family_ask_manager)
            finish()
        }
    }

    /**
     * Takes the value of the first "v" pair in the URL query; for a query of a=1&v=3 it returns
     * "3". A pair without "=" is skipped, "v=a=b" gives "a=b" because of limit 2, and a blank URL,
     * no query or an unparsable URI gives null.
     */
    private fun parseVersion(url: String): String? {
        if (url.isBlank()) return null
        return runCatching {
            val uri = URI(url)
            uri.query?.split("&")?.firstNotNullOfOrNull { part ->
                val kv = part.split("=", limit = 2)
                if (kv.size == 2 && kv[0] == "v") kv[1] else null
            }
        }.getOrNull()
    }

    private fun saveToAlbum() {
        // Nothing to save until an image has been decoded, and repeated taps are ignored while a
        // write is running.
        val bitmap = receiptBitmap ?: return
        if (isSaving) return
        isSaving = true
        showLoading()
        lifecycleScope.launch {
            val ok = withContext(Dispatchers.IO) {
                // Any exception during the write is reported as a failed save rather than crashing
                // the coroutine.
                runCatching { writeBitmap(bitmap) }.getOrDefault(false)
            }
            hideLoading()
            // Reset only after the IO work returns, so onDestroy never recycles the bitmap while
            // compress is using it.
            isSaving = false
            Toaster.showShort(if (ok) R.string.shopping_list_save_success else R.string.shopping_list_save_failed)
        }
    }

    /** 把回执图以 PNG 写入相册的 Pictures/TangAnDiet 目录；压缩失败或拿不到输出流时返回 false */
    private fun writeBitmap(bitmap: Bitmap): Boolean {
        val name = "tangan_shopping_${System.currentTimeMillis()}.png"
        // On Android Q and above, the image is written through MediaStore. IS_PENDING set to 1
        // keeps the entry hidden from other apps until the PNG has been written and the flag is
        // cleared.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val values = ContentValues().apply {
                put(MediaStore.Images.Media.DISPLAY_NAME, name)
                put(MediaStore.Images.Media.MIME_TYPE, "image/png")
                put(
                    MediaStore.Images.Media.RELATIVE_PATH,
                    Environment.DIRECTORY_PICTURES + "/TangAnDiet"
                )
                put(MediaStore.Images.Media.IS_PENDING, 1)
            }
            val uri = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
                ?: return false
            val out: OutputStream = contentResolver.openOutputStream(uri)
                ?: return false
            out.use {
                if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, it)) return false
            }
            // The values are cleared so that the update changes only IS_PENDING and not the name
            // or path again.
            values.clear()
            values.put(MediaStore.Images.Media.IS_PENDING, 0)
            contentResolver.update(uri, values, null, null)
            return true
        }
        @Suppress("DEPRECATION")
        val dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
        val targetDir = File(dir, "TangAnDiet")
        // The TangAnDiet folder under Pictures is created on the first save on older Android
        // versions.
        if (!targetDir.exists()) targetDir.mkdirs()
        val target = File(targetDir, name)
        FileOutputStream(target).use { fos ->
            if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos)) return false
        }
        // Scans the new file so that it shows up in the gallery, because writing it directly does
        // not register it with MediaStore.
        MediaScannerConnection.scanFile(this, arrayOf(target.absolutePath), arrayOf("image/png"), null)
        return true
    }

    /**
     * 经理/拥有者入口的「重新生成」行为：
     *
     * 1. 拉取家庭购物清单数据（days/motto/selectedDayIndexes）；
     * 2. 弹 [ShoppingListDaysDialog] 让用户多选天数；
     * 3. 选中天数与已生成的一致时直接带着当前数据进入 [ShoppingListConfirmActivity]，
     *    否则按所选天数重新发起生成。
     */
    private fun openModifyFlow() {
        if (!NetworkUtils.isConnected()) {
            Toaster.showShort(R.string.server_connection_abnormal)
            return
        }
        showLoading()
        // 本页只有图片，先拉一份清单数据用于弹框选择天数
        familyViewModel.getFamilyShoppingList(groupId, "1", true).observe(this) { resp ->
            hideLoading()
            // A null response, a non-success code or missing data all take the error path.
            val data = resp?.data
            if (resp == null || !resp.isSuccess || data == null) {
                val msg = when {
                    // For a not-found code the server message is preferred; if it is blank, the
                    // no-recipe text is shown instead of the generic load failure.
                    resp != null && resp.code == ApiResponse.CODE_NOT_FOUND -> resp.message?.takeIf { it.isNotBlank() } ?: getString(R.string.shopping_list_no_recipe)
                    else -> resp?.message?.takeIf { it.isNotBlank() } ?: getString(R.string.shopping_list_load_failed)
                }
                Toaster.showShort(msg)
                // Finishes only when no receipt is on screen, so a user who can already see an
                // image stays on the page after the error.
                if (receiptBitmap == null) finish()
                return@observe
            }
            showDaysDialog(data)
        }
    }

    private fun showDaysDialog(data: ShoppingListData) {
        val days = data.days.orEmpty()
        // Days without a dayIndex are dropped, and the chip title uses the weekday or, if there is
        // none, the label.
        val options = days.mapNotNull { d ->
            val idx = d.dayIndex ?: return@mapNotNull null
            val wd = d.weekday ?: d.label
            ShoppingListDayOption(
                idx,
                d.date,
                ShoppingListUiHelper.dayChipTitle(idx, d.date, wd),
                ShoppingListUiHelper.formatMdDate(d.date),
                true,
                false,
            )
        }
        // With no usable day there is nothing to choose, so no dialog is shown.
        if (options.isEmpty()) {
            Toaster.showShort(R.string.shopping_list_no_recipe)
            return
        }
        // 默认选中今天，没有今天则选中第一天
        val selected = options.firstOrNull { ShoppingListUiHelper.isToday(it.date) } ?: options.firstOrNull()
        // Exactly one option is preselected: today if it is in the list, otherwise the first
        // option.
        selected?.selected = true
        val dialog = ShoppingListDaysDialog(this, options, data.motto)
        // Both lists are sorted before comparing, so a selection of [3, 1] matches stored indexes
        // [1, 3] and reuses the current data without a new request.
        dialog.onGenerate = { selectedDays ->
            val sortedDays = selectedDays.sorted()
            if (sortedDays == data.selectedDayIndexes.orEmpty().sorted()) {
                // 与已生成的天数一致，无需重新生成
                ShoppingListSessionStore.set(data, groupId)
                startActivity(ShoppingListConfirmActivity.createIntent(this))
            } else {
                regenerate(sortedDays)
            }
        }
        XPopup.Builder(this)
            .dismissOnBackPressed(true)
            .dismissOnTouchOutside(true)
            .asCustom(dialog)
            .show()
    }

    /** 用用户在 dialog 里选中的 dayIndexes 重新请求生成；命中后写 [ShoppingListSessionStore]，跳 [ShoppingListConfirmActivity] */
    private fun regenerate(selectedDayIndexes: List<Int>) {
        // An empty selection sends no request and shows a prompt to pick a day.
        if (selectedDayIndexes.isEmpty()) {
            Toaster.showShort(R.string.shopping_list_select_day_toast)
            return
        }
        showLoading()
        // The indexes are sorted and joined with commas, so [3, 1, 2] is sent as "1,2,3".
        familyViewModel.getFamilyShoppingList(
            groupId,
            selectedDayIndexes.sorted().joinToString(","),
            true,
        ).observe(this) { resp ->
            hideLoading()
            val data = resp?.data
            if (resp == null || !resp.isSuccess || data == null) {
                // On failure the page stays open, because this runs from the dialog while the
                // current receipt may still be shown.
                Toaster.showShort(resp?.message?.takeIf { it.isNotBlank() } ?: getString(R.string.shopping_list_load_failed))
                return@observe
            }
            // 命中后把新结果交给 Confirm 页面展示
            ShoppingListSessionStore.set(data, groupId)
            startActivity(ShoppingListConfirmActivity.createIntent(this))
        }
    }

    /**
     * The bitmap is recycled here unless a save is still writing it, and the field is cleared so
     * it is not referenced afterwards.
     */
    override fun onDestroy() {
        if (!isSaving) receiptBitmap?.recycle()
        receiptBitmap = null
        super.onDestroy()
    }

    companion object {
        const val EXTRA_GROUP_ID = "extra_group_id"
        const val EXTRA_IMAGE_URL = "extra_image_url"
        const val EXTRA_CAN_MODIFY = "extra_can_modify"

        /**
         * A null image URL is stored as an empty string, which parseVersion turns into a null
         * version.
         */
        fun createIntent(context: Context, groupId: String, imageUrl: String?, canModify: Boolean): Intent =
            Intent(context, ShoppingListSavedActivity::class.java)
                .putExtra(EXTRA_GROUP_ID, groupId)
                .putExtra(EXTRA_IMAGE_URL, imageUrl.orEmpty())
                .putExtra(EXTRA_CAN_MODIFY, canModify)
    }
}
