/*
 * Presents the country dial-code list as a bottom sheet with a fixed height and an alphabet index
 * bar on the side. Touching or dragging on the bar scrolls the list to that letter's header and
 * shows the letter in a hint bubble, which is hidden when the finger lifts. show builds the XPopup
 * with the same height that getPopupHeight and getMaxHeight return. onCreate then binds the views,
 * locks the container heights, fills the adapter and letters, and builds the index bar. Picking a
 * country dismisses the sheet, and onCountrySelected runs only after the dismissal.
 */
package com.zalvavel.tangandiet.ui.login

import android.content.Context
import android.util.TypedValue
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import com.lxj.xpopup.XPopup
import com.zalvavel.tangandiet.R
import com.zalvavel.tangandiet.databinding.DialogCountryCodePickerBinding
import com.zalvavel.tangandiet.ui.dialog.AppBottomPopupView

class CountryCodePickerDialog(
    context: Context,
    selectedRegion: String,
) : AppBottomPopupView(context) {

    /**
     * Set before the sheet is shown. It is invoked from the dismiss completion, not directly on
     * the tap.
     */
    var onCountrySelected: ((CountryDialCodeCatalog.Entry) -> Unit)? = null

    private lateinit var mBinding: DialogCountryCodePickerBinding
    private lateinit var adapter: CountryCodePickerAdapter
    private var letters: List<Char> = emptyList()
    /**
     * The letter currently in the hint, or null while the hint is hidden. Repeated MOVE events
     * inside the same letter then skip the update.
     */
    private var lastHintLetter: Char? = null

    override fun getImplLayoutId(): Int = R.layout.dialog_country_code_picker

    /**
     * Popup height and max height return the same value, so the sheet neither grows nor shrinks
     * with its content.
     */
    override fun getPopupHeight(): Int = fixedSheetHeightPx()

    override fun getMaxHeight(): Int = fixedSheetHeightPx()

    override fun onCreate() {
        super.onCreate()
        // 面板高度固定，禁止拖拽
        popupInfo?.enableDrag = false
        // Drag is turned off on the container as well as in popupInfo.
        bottomPopupContainer.enableDrag(false)
        mBinding = DialogCountryCodePickerBinding.bind(popupImplView)
        // Sets the same height on three nested views, so no parent layout can size one of them
        // differently.
        applyFixedHeight()
        // dismissWith runs the callback after the dismiss finishes, so the caller acts once the
        // sheet is gone.
        adapter = CountryCodePickerAdapter { entry ->
            dismissWith { onCountrySelected?.invoke(entry) }
        }
        mBinding.rvCountries.layoutManager = LinearLayoutManager(context)
        mBinding.rvCountries.adapter = adapter
        adapter.submit(CountryDialCodeCatalog.listItems(context))
        // letters must be set before bindIndexBar, which builds its labels from it and maps
        // touches through it.
        letters = CountryDialCodeCatalog.sectionLetters(context)
        bindIndexBar()
        mBinding.ivClose.setOnClickListener { dismiss() }
        refreshNavigationBarPadding()
    }

    /**
     * Example: 558 dp at density 2.75 gives 1534 px, truncated by toInt. On a screen 1400 px tall,
     * the result is capped at 1400.
     */
    private fun fixedSheetHeightPx(): Int =
        minOf(
            TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                FIGMA_SHEET_HEIGHT_DP,
                resources.displayMetrics,
            ).toInt(),
            resources.displayMetrics.heightPixels,
        )

    private fun applyFixedHeight() {
        val height = fixedSheetHeightPx()
        applyFixedHeightLock(height, popupContentView)
        applyFixedHeightLock(height, popupImplView)
        applyFixedHeightLock(height, bottomPopupContainer)
    }

    private fun bindIndexBar() {
        val indexBar = mBinding.layoutIndex
        indexBar.removeAllViews()
        val density = resources.displayMetrics.density
        // Each label is 12 dp tall, which is 36 px at density 3.
        val itemHeightPx = (12f * density).toInt()
        val textColor = ContextCompat.getColor(
            context,
            R.color.questionnaire_picker_normal_out,
        )
        letters.forEach { letter ->
            val textView = TextView(context).apply {
                layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    itemHeightPx,
                )
                gravity = Gravity.CENTER
                text = letter.toString()
                setTextColor(textColor)
                setTextSize(TypedValue.COMPLEX_UNIT_SP, 9f)
                includeFontPadding = false
            }
            indexBar.addView(textView)
        }
        // Every action returns true, so the bar keeps the gesture and goes on receiving MOVE and
        // UP events after DOWN.
        indexBar.setOnTouchListener { _, event ->
            when (event.actionMasked) {
                // DOWN and MOVE do the same work, so both a tap and a drag along the bar jump the
                // list.
                MotionEvent.ACTION_DOWN,
                MotionEvent.ACTION_MOVE,
                -> {
                    letterAt(event.y)?.let { letter ->
                        scrollToLetter(letter)
                        showIndexHint(letter)
                    }
                    true
                }
                // CANCEL also hides the hint, so the bubble does not stay on screen when the
                // gesture is taken away.
                MotionEvent.ACTION_UP,
                MotionEvent.ACTION_CANCEL,
                -> {
                    hideIndexHint()
                    true
                }
                else -> true
            }
        }
    }

    private fun letterAt(y: Float): Char? {
        if (letters.isEmpty()) return null
        val indexBar = mBinding.layoutIndex
        val height = indexBar.height
        if (height <= 0) return null
        // Maps y in proportion to the whole bar height. Example: 26 letters, height 312 px, y 100
        // gives 100/312*26 = 8.33, which is index 8. A y above or below the bar is clamped to the
        // first or last letter. Before layout the height is 0, and the earlier check returns null.
        val index = (y / height * letters.size).toInt().coerceIn(0, letters.lastIndex)
        return letters[index]
    }

    private fun scrollToLetter(letter: Char) {
        // Returns -1 when no header has this letter, and then the list stays where it is.
        val position = adapter.indexOfHeader(letter)
        if (position >= 0) {
            (mBinding.rvCountries.layoutManager as? LinearLayoutManager)
                ?.scrollToPositionWithOffset(position, 0)
        }
    }

    private fun showIndexHint(letter: Char) {
        // Skips the update while the same letter is already on show.
        if (lastHintLetter == letter && mBinding.tvIndexHint.isVisible) return
        lastHintLetter = letter
        mBinding.tvIndexHint.text = letter.toString()
        mBinding.tvIndexHint.visibility = View.VISIBLE
    }

    private fun hideIndexHint() {
        lastHintLetter = null
        mBinding.tvIndexHint.visibility = View.GONE
    }

    companion object {
        /** 面板固定高度（dp） */
        private const val FIGMA_SHEET_HEIGHT_DP = 558f

        /** 强制面板高度 */
        private fun applyFixedHeightLock(height: Int, view: View?) {
            // If the view has no layout params, new MATCH_PARENT params are created. Existing
            // params are changed and then assigned back, so the view picks up the new height.
            if (view == null) return
            val params = view.layoutParams ?: ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                height,
            )
            params.height = height
            view.layoutParams = params
        }

        fun show(
            context: Context,
            selectedRegion: String,
            onSelected: (CountryDialCodeCatalog.Entry) -> Unit,
        ) {
            // Repeats the computation in fixedSheetHeightPx, because the builder needs the value
            // before the dialog exists. The two must stay equal.
            val fixedHeight = minOf(
                TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    FIGMA_SHEET_HEIGHT_DP,
                    context.resources.displayMetrics,
                ).toInt(),
                context.resources.displayMetrics.heightPixels,
            )
            val dialog = CountryCodePickerDialog(context, selectedRegion).apply {
                onCountrySelected = onSelected
            }
            // Drag is disabled and the height is fixed on the builder as well, matching the
            // popupInfo and container settings made in onCreate.
            XPopup.Builder(context)
                .enableDrag(false)
                .popupHeight(fixedHeight)
                .maxHeight(fixedHeight)
                .asCustom(dialog)
                .show()
        }
    }
}
