/*
 * Loads a feedback questionnaire from the view model, sorts its questions, shows an optional
 * banner image and adds one card per score or text question. Answers are tracked in three maps
 * keyed by each question's answer key: the selected score, the text editor, and the chip row used
 * for touch handling. bindContent clears all three before rebuilding, so they always match the
 * cards on screen. Submit collects every score plus the non-blank trimmed texts into one request,
 * and the submitting flag keeps the button disabled while that request is pending.
 */
package com.zalvavel.tangandiet.ui.main.mine

import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.graphics.Typeface
import android.text.Editable
import android.text.TextWatcher
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.Space
import android.widget.TextView
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.hjq.toast.Toaster
import com.zalvavel.tangandiet.R
import com.zalvavel.tangandiet.base.BaseActivity
import com.zalvavel.tangandiet.databinding.ActivityProductExperienceFeedbackBinding
import com.zalvavel.tangandiet.databinding.ItemProductExperienceQuestionBinding
import com.zalvavel.tangandiet.models.feedback.FeedbackAnswersRequest
import com.zalvavel.tangandiet.models.feedback.FeedbackContentData
import com.zalvavel.tangandiet.models.feedback.FeedbackQuestion
import com.zalvavel.tangandiet.utils.doOnClickNoPress
import com.zalvavel.tangandiet.utils.NetworkUtils
import kotlin.math.abs

/**
 * 体验反馈页：评分必填，其余选填。
 */
class ProductExperienceFeedbackActivity :
    BaseActivity<ActivityProductExperienceFeedbackBinding>(ActivityProductExperienceFeedbackBinding::inflate) {

    companion object {
        fun createIntent(context: Context): Intent =
            Intent(context, ProductExperienceFeedbackActivity::class.java)

        /**
         * Preselected for every score question after clamping into its range. For example, a range
         * of 1..5 gives 5. Because of this, scoreAnswers is non-empty as soon as one score
         * question is shown.
         */
        private const val DEFAULT_SCORE = 8
    }

    private val mViewModel: ProductExperienceFeedbackViewModel by viewModels()

    private var content: FeedbackContentData? = null
    /**
     * Numbers only the cards actually added. Banners, questions with a blank key and questions
     * that are neither score nor text use no number.
     */
    private var questionOrdinal = 0

    /** answerKey -> score */
    private val scoreAnswers = linkedMapOf<String, Int>()

    /** answerKey -> EditText */
    private val textEditors = linkedMapOf<String, EditText>()

    /** answerKey -> 整排（含间距宽度）总布局，用于触摸换算 */
    private val scoreChipRows = linkedMapOf<String, LinearLayout>()

    /**
     * True from sending the request until its response arrives. updateSubmitState reads it to
     * disable the button, and submit() returns early while it is set.
     */
    private var submitting = false

    override fun keepKeyboardTouchViews(): List<TextView> = listOf(mBinding.btnSubmit)

    override fun isKeyboardAdjustEnabled(): Boolean = true

    override fun initData() {
        mBinding.clTitle.tvBarTitle.text = ""
        loadContent()
    }

    override fun initListener() {
        mBinding.clTitle.ivBack.setOnClickListener { finish() }
        // submit() has its own submitting and empty-score guards in addition to this click
        // handler.
        mBinding.btnSubmit.doOnClickNoPress(1000L) { submit() }
    }

    private fun loadContent() {
        // With no connection the page stays empty. There is no retry path here apart from
        // reopening the page.
        if (!NetworkUtils.isConnected()) {
            Toaster.showShort(R.string.server_connection_abnormal)
            return
        }
        showLoading()
        mViewModel.loadContent().observe(this) { response ->
            hideLoading()
            // A failed response and a successful one with no questions are treated alike. The
            // server message is shown if it is not blank, otherwise a local fallback string.
            val data = if (response?.isSuccess == true) response.data else null
            if (data == null || data.questionList.isEmpty()) {
                val msg = response?.message?.takeIf { it.isNotBlank() }
                    ?: getString(R.string.product_experience_load_failed)
                Toaster.showShort(msg)
                return@observe
            }
            bindContent(data)
        }
    }

    private fun bindContent(data: FeedbackContentData) {
        content = data
        // A null displayOrder sorts last. sortedBy is stable, so questions with equal order keep
        // the server's order.
        val sorted = data.questionList.sortedBy { it.displayOrder ?: Int.MAX_VALUE }

        // Only the first banner question supplies the image. Every banner question is excluded
        // from the cards below.
        val banner = sorted.firstOrNull { it.isBanner }
        val bannerUrl = banner?.bannerImageUrl().orEmpty()
        if (bannerUrl.isNotEmpty()) {
            mBinding.ivHero.visibility = View.VISIBLE
            Glide.with(this).load(bannerUrl).into(mBinding.ivHero)
        } else {
            mBinding.ivHero.visibility = View.GONE
        }

        // Reset before rebuilding so a repeated bind does not keep answers or editors from cards
        // that were removed.
        mBinding.layoutQuestions.removeAllViews()
        scoreAnswers.clear()
        textEditors.clear()
        scoreChipRows.clear()
        questionOrdinal = 0

        sorted.filter { !it.isBanner }.forEach { question ->
            when {
                // isScore is checked first, so a question flagged as both gets a score card.
                // Questions matching neither are skipped.
                question.isScore -> addScoreQuestion(question)
                question.isText -> addTextQuestion(question)
            }
        }
        updateSubmitState()
    }

    private fun addScoreQuestion(question: FeedbackQuestion) {
        // A blank answer key drops the question entirely: no card, no number and no answer.
        val key = question.resolvedAnswerKey.takeIf { it.isNotBlank() } ?: return
        val item = inflateQuestionCard()
        questionOrdinal += 1
        // Produces titles such as "3.Title", with no space after the dot.
        item.tvQuestionTitle.text = "$questionOrdinal.${question.resolvedTitle}"
        item.layoutScoreBlock.visibility = View.VISIBLE
        item.etAnswer.hint = question.resolvedHint.takeIf { it.isNotBlank() }
            ?: getString(R.string.product_experience_text_hint)
        bindScoreRow(key, question, item.layoutScoreRow)

        // The optional reason box reuses the score's key. The score and the text therefore travel
        // under the same key in separate request maps.
        if (question.withReason()) {
            bindTextAnswer(key, item)
        } else {
            item.layoutAnswer.visibility = View.GONE
        }
        mBinding.layoutQuestions.addView(item.root)
    }

    private fun addTextQuestion(question: FeedbackQuestion) {
        val key = question.resolvedAnswerKey.takeIf { it.isNotBlank() } ?: return
        val item = inflateQuestionCard()
        questionOrdinal += 1
        item.tvQuestionTitle.text = "$questionOrdinal.${question.resolvedTitle}"
        item.layoutScoreBlock.visibility = View.GONE
        item.etAnswer.hint = question.resolvedHint.takeIf { it.isNotBlank() }
            ?: getString(R.string.product_experience_text_hint)
        bindTextAnswer(key, item)
        mBinding.layoutQuestions.addView(item.root)
    }

    private fun bindTextAnswer(key: String, item: ItemProductExperienceQuestionBinding) {
        item.layoutAnswer.visibility = View.VISIBLE
        // A duplicate key replaces the earlier editor, so only the last card's text is submitted.
        textEditors[key] = item.etAnswer
        updateTextCounter(item)
        item.etAnswer.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
            override fun afterTextChanged(s: Editable?) {
                updateTextCounter(item)
                updateSubmitState()
            }
        })
        // The 200 ms delay lets the layout settle after focus. The editor then asks for its whole
        // bounds to be scrolled on screen immediately.
        item.etAnswer.setOnFocusChangeListener { v, hasFocus ->
            if (hasFocus) v.postDelayed({ v.requestRectangleOnScreen(Rect(0, 0, v.width, v.height), true) }, 200)
        }
    }

    private fun updateTextCounter(item: ItemProductExperienceQuestionBinding) {
        // Counts raw characters, including whitespace that submit() later trims away.
        val len = item.etAnswer.text?.length ?: 0
        item.tvCounter.text = getString(R.string.feedback_text_counter, len)
    }

    private fun inflateQuestionCard(): ItemProductExperienceQuestionBinding =
        ItemProductExperienceQuestionBinding.inflate(
            LayoutInflater.from(this),
            mBinding.layoutQuestions,
            false,
        )

    private fun bindScoreRow(key: String, question: FeedbackQuestion, row: LinearLayout) {
        row.removeAllViews()
        scoreChipRows[key] = row

        val min = question.scoreMin(1)
        // Coercing max up to min keeps the range non-empty. For example, min 5 and max 3 yields a
        // single chip labelled 5.
        val max = question.scoreMax(10).coerceAtLeast(min)
        val chipSize = dp(28)
        val unselectedColor = ContextCompat.getColor(this, R.color.pe_score_unselected_text)

        // Fixed-size chips are separated by weighted Spaces so they spread across the row. A range
        // of 1..10 gives 10 chips and 9 spaces, 19 children in all. Only the TextView children
        // count as chips.
        for (value in min..max) {
            if (value > min) {
                row.addView(
                    Space(this).apply {
                        layoutParams = LinearLayout.LayoutParams(0, 1, 1f)
                    }
                )
            }
            row.addView(
                TextView(this).apply {
                    layoutParams = LinearLayout.LayoutParams(chipSize, chipSize)
                    gravity = Gravity.CENTER
                    text = value.toString()
                    setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f)
                    typeface = Typeface.create("sans-serif-medium", Typeface.NORMAL)
                    setBackgroundResource(R.drawable.bg_pe_score_normal)
                    setTextColor(unselectedColor)
                }
            )
        }

        val initial = DEFAULT_SCORE.coerceIn(min, max)
        scoreAnswers[key] = initial
        refreshScoreChips(key)

        // All four actions are consumed, so dragging across the row changes the selection as it
        // moves. Disallowing intercept on DOWN and MOVE stops a scrolling parent from taking the
        // drag; UP and CANCEL release it again. event.x is relative to the row, which is the same
        // coordinate space as the children's left and right edges.
        row.setOnTouchListener { view, event ->
            when (event.actionMasked) {
                MotionEvent.ACTION_DOWN,
                MotionEvent.ACTION_MOVE,
                MotionEvent.ACTION_UP,
                MotionEvent.ACTION_CANCEL,
                -> {
                    view.parent?.requestDisallowInterceptTouchEvent(
                        event.actionMasked == MotionEvent.ACTION_DOWN ||
                            event.actionMasked == MotionEvent.ACTION_MOVE,
                    )
                    selectScoreAt(key, row, event.x)
                    true
                }
                else -> false
            }
        }
    }

    /**
     * Picks the chip whose centre is nearest to the touch. Touches on a gap or past either end
     * snap to the closest chip, and on an exact tie the strict < keeps the lower chip.
     */
    private fun selectScoreAt(key: String, row: LinearLayout, touchX: Float) {
        var bestChip: TextView? = null
        var bestDistance = Float.MAX_VALUE
        for (i in 0 until row.childCount) {
            val child = row.getChildAt(i) as? TextView ?: continue
            val center = (child.left + child.right) / 2f
            val distance = abs(touchX - center)
            if (distance < bestDistance) {
                bestDistance = distance
                bestChip = child
            }
        }
        // The score is read back from the chip label. If the row has no chips, nothing changes.
        val score = bestChip?.text?.toString()?.toIntOrNull() ?: return
        // Redraws only on an actual change, so a steady MOVE stream over one chip does no work.
        if (scoreAnswers[key] != score) {
            scoreAnswers[key] = score
            refreshScoreChips(key)
            updateSubmitState()
        }
    }

    private fun refreshScoreChips(key: String) {
        val row = scoreChipRows[key] ?: return
        val selected = scoreAnswers[key]
        val selectedText = ContextCompat.getColor(this, android.R.color.white)
        val unselectedText = ContextCompat.getColor(this, R.color.pe_score_unselected_text)
        for (i in 0 until row.childCount) {
            val chip = row.getChildAt(i) as? TextView ?: continue
            val value = chip.text.toString().toIntOrNull() ?: continue
            // Every chip up to and including the selected value is highlighted, like a bar.
            // Selecting 7 in 1..10 highlights chips 1 through 7.
            val isSelected = selected != null && value <= selected
            chip.setBackgroundResource(
                if (isSelected) R.drawable.bg_pe_score_selected else R.drawable.bg_pe_score_normal,
            )
            chip.setTextColor(if (isSelected) selectedText else unselectedText)
        }
    }

    private fun updateSubmitState() {
        // Only the score presence and the pending flag matter, because text answers are optional.
        val ready = scoreAnswers.isNotEmpty() && !submitting
        mBinding.btnSubmit.isEnabled = ready
        mBinding.btnSubmit.alpha = if (ready) 1f else 0.3f
    }

    private fun submit() {
        if (submitting) return
        // This happens only when no score question produced a card.
        if (scoreAnswers.isEmpty()) {
            Toaster.showShort(R.string.product_experience_score_required)
            return
        }
        if (!NetworkUtils.isConnected()) {
            Toaster.showShort(R.string.server_connection_abnormal)
            return
        }

        val textAnswers = linkedMapOf<String, String>()
        textEditors.forEach { (k, v) ->
            val text = v.text?.trim()?.toString().orEmpty()
            if (text.isNotEmpty()) textAnswers[k] = text
        }

        val request = FeedbackAnswersRequest(
            scoreAnswers = scoreAnswers.toMap(),
            textAnswers = textAnswers.ifEmpty { null },
        )

        submitting = true
        updateSubmitState()
        showLoading()
        mViewModel.submit(request).observe(this) { response ->
            hideLoading()
            // The flag is reset before checking the result, so after a failure the button
            // re-enables for a retry. On success the page closes.
            submitting = false
            updateSubmitState()
            if (response?.isSuccess == true) {
                Toaster.showShort(R.string.mine_feedback_submit_success)
                finish()
            } else {
                val msg = response?.message?.takeIf { it.isNotBlank() }
                    ?: getString(R.string.mine_feedback_submit_failed)
                Toaster.showShort(msg)
            }
        }
    }

    /**
     * The result is truncated to an integer. For example, 28 dp at a density of 2.75 gives 77 px.
     */
    private fun dp(value: Int): Int =
        TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            value.toFloat(),
            resources.displayMetrics,
        ).toInt()

    override fun hideKeyboardOnTouchOutside(): Boolean = true
}
