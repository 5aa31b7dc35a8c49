/*
 * Shows a five-level slider question stored under answer key "25", starting from the saved level
 * clamped to 1..5 or from 3 when none is saved. Each slider move updates selectedLevel, and
 * updateLevelDisplay then refreshes the number, the five tick images, the filled track width and
 * the title/description card. setupSeekBar pads the track and the tick row by half the thumb size,
 * so the first and last ticks sit under the thumb centre at the two ends. The next button saves
 * the level as a one-element list and asks the host activity to move on.
 */
package com.zalvavel.tangandiet.ui.questionnaire.detailed.fragment

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import android.widget.SeekBar
import androidx.core.content.ContextCompat
import com.zalvavel.tangandiet.R
import com.zalvavel.tangandiet.base.BaseFragment
import com.zalvavel.tangandiet.databinding.FragmentQuestionnaire211Binding
import com.zalvavel.tangandiet.ui.questionnaire.QuestionnaireContentBinder
import com.zalvavel.tangandiet.ui.questionnaire.basic.BasicQuestionnaireNavigator
import com.zalvavel.tangandiet.ui.questionnaire.detailed.DetailedQuestionnaireData
import kotlin.math.roundToInt

/** 2.13 执行力 —— 5 档对称自定义间距 + 自定义节点 */
class Questionnaire2_13Fragment :
    BaseFragment<FragmentQuestionnaire211Binding>(FragmentQuestionnaire211Binding::inflate) {

    /**
     * Always kept in 1..5; the SeekBar progress is this value minus MIN_LEVEL, so 0..4.
     */
    private var selectedLevel = DEFAULT_LEVEL
    /**
     * Index i is the tick for level i + 1; it is filled in initData before the SeekBar listener
     * can read it.
     */
    private val tickViews = mutableListOf<View>()

    override fun initData() {
        mBinding.tvTitle.text = QuestionnaireContentBinder.title(
            "lifestyle",
            "25",
            getString(R.string.questionnaire_2_11_title)
        )
        // Must run before setupSeekBar and updateLevelDisplay, because both read selectedLevel for
        // the initial progress and display.
        restorePreviousAnswer()
        // Clearing first means a second initData call does not append duplicate ticks.
        tickViews.clear()
        tickViews.addAll(listOf(mBinding.tick0, mBinding.tick1, mBinding.tick2, mBinding.tick3, mBinding.tick4))
        setupSeekBar()
        // Explicit refresh, so the display is correct even if assigning progress fired no change
        // callback.
        updateLevelDisplay(selectedLevel)
    }

    override fun initListener() {
        mBinding.ivNextStep.setOnClickListener {
            DetailedQuestionnaireData.putAnswer("25", listOf(selectedLevel))
            (activity as? BasicQuestionnaireNavigator)?.goNextPage()
        }
        mBinding.ivBack.setOnClickListener {
            (activity as? BasicQuestionnaireNavigator)?.goPreviousPage()
        }
    }

    private fun restorePreviousAnswer() {
        // A stored 7 becomes 5, and a missing answer keeps the default of 3.
        selectedLevel = DetailedQuestionnaireData.getAnswerAsInt("25")
            ?.coerceIn(MIN_LEVEL, MAX_LEVEL)
            ?: selectedLevel
    }

    private fun setupSeekBar() {
        val density = resources.displayMetrics.density
        val thumbSize = (THUMB_LOGICAL_SIZE_DP * density).roundToInt()
        val thumbVisualSize = (THUMB_VISUAL_SIZE_DP * density).roundToInt()
        val thumbShadowOffset = (THUMB_SHADOW_OFFSET_DP * density).roundToInt()
        // At density 2 the thumb is 64 px, so the track inset is 32 px.
        val trackInset = thumbSize / 2
        // Ticks are 8 dp wide, so the inset is reduced by half a tick: 32 - 8 = 24 px at density
        // 2, which centres the first tick 32 px in.
        val tickInset = trackInset - (TICK_SIZE_DP * density / 2f).roundToInt()

        mBinding.layoutTicks.setPadding(tickInset, mBinding.layoutTicks.paddingTop, tickInset, mBinding.layoutTicks.paddingBottom)

        mBinding.seekDiscipline.apply {
            max = MAX_PROGRESS
            progress = selectedLevel - MIN_LEVEL
            thumb = createOpticalThumb(
                logicalSize = thumbSize,
                visualSize = thumbVisualSize,
                shadowOffset = thumbShadowOffset
            )
            // Half the logical thumb width lets the thumb centre sit exactly on the padded track
            // ends.
            thumbOffset = trackInset
            setPadding(trackInset, paddingTop, trackInset, paddingBottom)
            translationY = 0f

            setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                    selectedLevel = (progress + MIN_LEVEL)
                    updateLevelDisplay(selectedLevel)
                }

                override fun onStartTrackingTouch(seekBar: SeekBar?) = Unit

                override fun onStopTrackingTouch(seekBar: SeekBar?) {
                    seekBar?.progress = selectedLevel - MIN_LEVEL
                }
            })
        }
        // Posted so the track views are likely measured; updateTrackProgress reposts itself anyway
        // while the width is still 0.
        mBinding.layoutSeekbar.post { updateTrackProgress(selectedLevel) }
    }

    /**
     * Rasterises the icon at the visual size (56 dp) but reports the logical size (32 dp) as its
     * intrinsic size. The SeekBar therefore positions the thumb for 32 dp, while draw centres the
     * larger image on those bounds and shifts it down by shadowOffset. At density 2, a 112 px
     * image is drawn over 64 px bounds and overflows by 24 px on each side.
     */
    private fun createOpticalThumb(
        logicalSize: Int,
        visualSize: Int,
        shadowOffset: Int
    ): Drawable {
        // Throws IllegalStateException with this message if the resource cannot be loaded.
        val source = checkNotNull(ContextCompat.getDrawable(requireContext(), R.mipmap.icon_seek_bar)) {
            "missing icon_seek_bar"
        }
        val bitmap = Bitmap.createBitmap(visualSize, visualSize, Bitmap.Config.ARGB_8888)
        val bitmapCanvas = Canvas(bitmap)
        source.setBounds(0, 0, visualSize, visualSize)
        source.draw(bitmapCanvas)
        val visualDrawable = BitmapDrawable(resources, bitmap)

        return object : Drawable() {
            override fun draw(canvas: Canvas) {
                val cx = bounds.exactCenterX()
                val cy = bounds.exactCenterY() + shadowOffset
                val half = visualSize / 2f
                visualDrawable.setBounds(
                    (cx - half).roundToInt(),
                    (cy - half).roundToInt(),
                    (cx + half).roundToInt(),
                    (cy + half).roundToInt()
                )
                visualDrawable.draw(canvas)
            }

            override fun setAlpha(alpha: Int) = visualDrawable.setAlpha(alpha)
            override fun setColorFilter(colorFilter: ColorFilter?) {
                visualDrawable.colorFilter = colorFilter
            }

            @Deprecated("Deprecated in Java")
            override fun getOpacity(): Int = android.graphics.PixelFormat.TRANSLUCENT
            // These report the logical size, not the bitmap size, and they drive the thumb layout.
            override fun getIntrinsicWidth(): Int = logicalSize
            override fun getIntrinsicHeight(): Int = logicalSize
        }
    }

    /**
     * Fill width is half a thumb plus (trackWidth - thumb) scaled by (level - 1) / 4. At density 2
     * with a 600 px track and level 3: 32 + 536 × 0.5 = 300 px. Level 5 gives 568 px, which is
     * half a thumb short of the right edge.
     */
    private fun updateTrackProgress(level: Int) {
        val fill = mBinding.viewTrackProgress
        val track = mBinding.viewTrackBg
        val trackWidth = track.width
        // Before layout the width is 0, so this keeps reposting until a positive width is
        // measured.
        if (trackWidth <= 0) {
            mBinding.layoutSeekbar.post { updateTrackProgress(level) }
            return
        }
        // Level 1 shows no fill at all rather than the half-thumb stub the formula would give.
        if (level <= MIN_LEVEL) {
            // Only reassigned when the width changes, because setting layoutParams requests a new
            // layout.
            if (fill.layoutParams.width != 0) {
                fill.layoutParams = fill.layoutParams.apply { width = 0 }
            }
            return
        }
        val thumbSize = THUMB_LOGICAL_SIZE_DP * resources.displayMetrics.density
        val start = thumbSize / 2f
        val end = (trackWidth - thumbSize).coerceAtLeast(0f)
        val fraction = (level - MIN_LEVEL) / MAX_PROGRESS.toFloat()
        // The result is clamped to 0..trackWidth.
        val width = (start + (end * fraction.coerceIn(0f, 1f))).roundToInt().coerceIn(0, trackWidth)
        val params = fill.layoutParams
        if (params.width != width) {
            fill.layoutParams = params.apply { this.width = width }
        }
    }

    private fun updateLevelDisplay(level: Int) {
        mBinding.tvLevelValue.text = level.toString()
        updateTicks(level)
        updateTrackProgress(level)
        updateReassureCard(level)
    }

    private fun updateReassureCard(level: Int) {
        // The else branch covers level 5 and any other value.
        val title = when (level) {
            1 -> R.string.questionnaire_2_11_level_1_title
            2 -> R.string.questionnaire_2_11_level_2_title
            3 -> R.string.questionnaire_2_11_level_3_title
            4 -> R.string.questionnaire_2_11_level_4_title
            else -> R.string.questionnaire_2_11_level_5_title
        }
        val desc = when (level) {
            1 -> R.string.questionnaire_2_11_level_1_desc
            2 -> R.string.questionnaire_2_11_level_2_desc
            3 -> R.string.questionnaire_2_11_level_3_desc
            4 -> R.string.questionnaire_2_11_level_4_desc
            else -> R.string.questionnaire_2_11_level_5_desc
        }
        mBinding.tvReassureTitle.setText(title)
        mBinding.tvReassureDesc.setText(desc)
    }

    private fun updateTicks(level: Int) {
        tickViews.forEachIndexed { index, view ->
            val tickRes = if (index < level - MIN_LEVEL) {
                R.drawable.bg_seekbar_discipline_tick_active
            } else {
                R.drawable.bg_seekbar_discipline_tick
            }
            (view as? ImageView)?.setImageResource(tickRes)
                ?: view.setBackgroundResource(tickRes)
        }
    }

    companion object {
        private const val MIN_LEVEL = 1
        private const val MAX_LEVEL = 5
        private const val DEFAULT_LEVEL = 3
        /**
         * This is 4, the highest SeekBar progress.
         */
        private const val MAX_PROGRESS = MAX_LEVEL - MIN_LEVEL
        private const val THUMB_LOGICAL_SIZE_DP = 32
        private const val THUMB_VISUAL_SIZE_DP = 56
        /**
         * The thumb image is shifted down by this many dp relative to its bounds.
         */
        private const val THUMB_SHADOW_OFFSET_DP = 3f
        private const val TICK_SIZE_DP = 8
    }
}
