/*
 * Lays out the shopping items selected in ShoppingListSessionStore as a receipt, and lets the user
 * copy it as text or save it as an image. The lazy fields each read the store once; labels and
 * datesMd are built from days in the same order, so index i of one matches index i of the other.
 * initData shows a toast and finishes at once when there is no payload or no group. Saving draws
 * the receipt view into a bitmap. With a family group id, that bitmap is uploaded as Base64 PNG;
 * without one, it is written to the shared Pictures album.
 */
package com.zalvavel.tangandiet.ui.main.recipe.shopping

import android.content.ClipData
import android.content.ClipboardManager
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.os.Environment
import android.provider.MediaStore
import android.util.Base64
import android.view.View
import android.widget.TextView
import androidx.activity.viewModels
import com.hjq.toast.Toaster
import com.zalvavel.tangandiet.R
import com.zalvavel.tangandiet.base.BaseActivity
import com.zalvavel.tangandiet.databinding.ActivityShoppingListExportBinding
import com.zalvavel.tangandiet.ui.main.recipe.family.FamilyViewModel
import java.io.ByteArrayOutputStream
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * 采购清单导出：把 [ShoppingListSessionStore] 中勾选的食材排成回执。
 * 「复制」复制纯文本；「保存」在家庭版把回执图保存到家庭（随后打开 [ShoppingListSavedActivity]），
 * 个人版保存到相册。
 */
class ShoppingListExportActivity : BaseActivity<ActivityShoppingListExportBinding>(
    ActivityShoppingListExportBinding::inflate,
) {

    companion object {
        fun createIntent(context: Context): Intent = Intent(context, ShoppingListExportActivity::class.java)
    }

    private val familyViewModel: FamilyViewModel by viewModels()

    private val groups by lazy { ShoppingListSessionStore.selectedItemsByGroup() }
    /**
     * Days listed in selectedDayIndexes win. Only when that list is empty, or the payload has
     * none, do days flagged selected == true count. For example, selected [1, 3] keeps days 1 and
     * 3 whatever their flag.
     */
    private val days by lazy {
        val payload = ShoppingListSessionStore.payload
        val selected = payload?.selectedDayIndexes.orEmpty()
        payload?.days.orEmpty().filter { it.dayIndex in selected || (selected.isEmpty() && it.selected == true) }
    }
    private val labels by lazy {
        days.map { ShoppingListUiHelper.dayChipTitle(it.dayIndex ?: 0, it.date, it.label) }
    }
    private val datesMd by lazy { days.map { ShoppingListUiHelper.formatMdDate(it.date) } }

    override fun initData() {
        if (ShoppingListSessionStore.payload == null || groups.isEmpty()) {
            Toaster.showShort(R.string.shopping_list_empty)
            finish()
            return
        }
        mBinding.clTitle.tvBarTitle.setText(R.string.shopping_list_title)
        // The third argument is the item count across all groups, so groups of 3 and 2 items pass
        // 5.
        val (range, dates) = ShoppingListUiHelper.exportDayRangeText(
            labels, datesMd, groups.sumOf { it.second.size }
        )
        mBinding.btnSave.text = "保存"
        mBinding.tvRange.text = range
        mBinding.tvDates.text = dates
        mBinding.tvMessage.text = ShoppingListSessionStore.payload?.motto.orEmpty()
        mBinding.tvGeneratedAt.text = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(Date())
        mBinding.layoutGroups.removeAllViews()
        groups.forEach { (title, items) ->
            addLine("【$title】")
            items.forEachIndexed { i, item ->
                val leftover = if (item.hasLeftover == true) "  剩菜" else ""
                // Numbering restarts at 1 in each group. A null dayCount shows as x1, and items
                // with leftovers get a suffix.
                addLine("${i + 1}. ${item.name.orEmpty()} x${item.dayCount ?: 1}$leftover")
            }
        }
    }

    private fun addLine(text: String) {
        mBinding.layoutGroups.addView(TextView(this).apply {
            this.text = text
            setTextColor(Color.parseColor("#2D3130"))
        })
    }

    override fun initListener() {
        mBinding.clTitle.ivBack.setOnClickListener { finish() }
        mBinding.btnCopy.setOnClickListener {
            val text = ShoppingListUiHelper.buildCopyText(
                labels, datesMd, groups, motto = ShoppingListSessionStore.payload?.motto
            )
            val cm = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            cm.setPrimaryClip(ClipData.newPlainText(getString(R.string.shopping_list_title), text))
            Toaster.showShort("已复制")
        }
        mBinding.btnSave.setOnClickListener { save() }
    }

    private fun renderReceipt(): Bitmap {
        val receipt: View = mBinding.layoutReceipt
        // A receipt that has not been laid out yet has zero size. It is measured at the screen
        // width with unbounded height, then laid out at the origin, before it is drawn.
        if (receipt.width <= 0 || receipt.height <= 0) {
            val w = View.MeasureSpec.makeMeasureSpec(resources.displayMetrics.widthPixels, View.MeasureSpec.EXACTLY)
            receipt.measure(w, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
            receipt.layout(0, 0, receipt.measuredWidth, receipt.measuredHeight)
        }
        // Each side is at least 1 because createBitmap throws on a zero width or height.
        val bmp = Bitmap.createBitmap(receipt.width.coerceAtLeast(1), receipt.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        // White is painted first, so transparent parts of the view come out white in the PNG.
        Canvas(bmp).apply { drawColor(Color.WHITE) }.also { receipt.draw(it) }
        return bmp
    }

    private fun save() {
        val bmp = renderReceipt()
        val groupId = ShoppingListSessionStore.familyGroupId
        // No family group id means the personal flow: save straight to the album and stop.
        if (groupId == null) {
            Toaster.showShort(if (saveToAlbum(bmp)) R.string.shopping_list_save_success else R.string.shopping_list_save_failed)
            return
        }
        val png = ByteArrayOutputStream().also { bmp.compress(Bitmap.CompressFormat.PNG, 100, it) }.toByteArray()
        showLoading()
        familyViewModel.saveFamilyShoppingList(groupId, Base64.encodeToString(png, Base64.NO_WRAP)).observe(this) { res ->
            hideLoading()
            // A null or failed result shows the server message when it is not blank, and the
            // generic failure text otherwise.
            if (res?.isSuccess != true) {
                Toaster.showShort(res?.message?.takeIf { it.isNotBlank() } ?: getString(R.string.shopping_list_save_failed))
                return@observe
            }
            // On success the session is cleared before the saved screen opens with the returned
            // image URL, and this screen finishes.
            ShoppingListSessionStore.clear()
            startActivity(ShoppingListSavedActivity.createIntent(this, groupId, res.data?.imageUrl, true))
            finish()
        }
    }

    private fun saveToAlbum(bmp: Bitmap): Boolean = runCatching {
        val values = ContentValues().apply {
            put(MediaStore.Images.Media.DISPLAY_NAME, "tangan_shopping_${System.currentTimeMillis()}.png")
            put(MediaStore.Images.Media.MIME_TYPE, "image/png")
            put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + "/TangAnDiet")
        }
        // A null insert URI returns false from saveToAlbum, and any exception also gives false.
        // RELATIVE_PATH puts the file under Pictures/TangAnDiet.
        val uri = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values) ?: return false
        // True only when an output stream opened and compress reported success.
        contentResolver.openOutputStream(uri)?.use { bmp.compress(Bitmap.CompressFormat.PNG, 100, it) } == true
    }.getOrDefault(false)
}
