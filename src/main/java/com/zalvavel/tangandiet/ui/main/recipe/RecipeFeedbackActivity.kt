/*
 * Collects a recipe correction report for the dish id passed in the launching intent: a problem
 * type picked from a two-column grid, plus a free-text description. On start it shows built-in
 * fallback questions and options, then asks the view model for server content under
 * "recipe_issue_feedback". That content replaces the fallback only when it has at least one
 * question. The submit button is enabled only when an option is selected, the trimmed description
 * is non-empty and no submission is in flight. The adapter callback, the text watcher, content
 * binding and submission all re-run that check.
 */
package com.zalvavel.tangandiet.ui.main.recipe

import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.TextView

import androidx.activity.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.hjq.toast.Toaster
import com.zalvavel.tangandiet.R
import com.zalvavel.tangandiet.base.BaseActivity
import com.zalvavel.tangandiet.databinding.ActivityRecipeFeedbackBinding
import com.zalvavel.tangandiet.models.feedback.FeedbackAnswersRequest
import com.zalvavel.tangandiet.models.feedback.FeedbackContentData
import com.zalvavel.tangandiet.models.feedback.FeedbackOption
import com.zalvavel.tangandiet.models.feedback.FeedbackQuestion
import com.zalvavel.tangandiet.utils.doOnClickNoPress
import com.zalvavel.tangandiet.utils.NetworkUtils

class RecipeFeedbackActivity :
    BaseActivity<ActivityRecipeFeedbackBinding>(ActivityRecipeFeedbackBinding::inflate) {

    companion object {
        private const val EXTRA_DISH_ID = "extra_dish_id"
        private const val EXTRA_DISH_NAME = "extra_dish_name"

        /**
         * Null values are stored as-is. submitFeedback later rejects a missing or blank dish id,
         * so a non-blank dishId is needed for any submission to be sent.
         */
        fun createIntent(context: Context, dishId: String?, dishName: String?): Intent {
            return Intent(context, RecipeFeedbackActivity::class.java).apply {
                putExtra(EXTRA_DISH_ID, dishId)
                putExtra(EXTRA_DISH_NAME, dishName)
            }
        }
    }

    private val mViewModel: RecipeFeedbackViewModel by viewModels()
    /**
     * The adapter calls back into updateSubmitState, so the button state follows the option
     * selection.
     */
    private val typeAdapter = RecipeFeedbackTypeAdapter { updateSubmitState() }

    private var content: FeedbackContentData? = null
    /**
     * Both questions start as the fallback questions and are overwritten by bindContent. Their
     * answer keys become the map keys of the submitted request.
     */
    private var choiceQuestion: FeedbackQuestion? = null
    private var textQuestion: FeedbackQuestion? = null

    /**
     * True from sending a request until its response arrives. It blocks a second submission and
     * keeps the button disabled meanwhile.
     */
    private var submitting = false

    /**
     * Order matters here. The fallback list is in the adapter before the first button check, and
     * loading runs last so server content can overwrite the fallback.
     */
    override fun initData() {
        mBinding.clTitle.tvBarTitle.text = getString(R.string.recipe_correct_title)

        setupTypeList()
        applyFallbackContent()
        updateSubmitState()
        loadFeedbackContent()
    }

    override fun initListener() {
        mBinding.clTitle.ivBack.setOnClickListener { finish() }

        mBinding.etDescription.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                updateDescCounter()
                updateSubmitState()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
        })

        mBinding.etDescription.setOnFocusChangeListener { view, hasFocus ->
            if (hasFocus) {
                // Waits 200 ms after focus, giving layout time to adjust for the keyboard, then
                // asks for the whole field to be scrolled into view immediately.
                view.postDelayed({
                    val rect = Rect(0, 0, view.width, view.height)
                    view.requestRectangleOnScreen(rect, true)
                }, 200)
            }
        }

        mBinding.btnSubmit.doOnClickNoPress(1000L) { submitFeedback() }

        updateDescCounter()
    }

    override fun isKeyboardAdjustEnabled(): Boolean = true

    override fun keepKeyboardTouchViews(): List<TextView> {
        return listOf(mBinding.btnSubmit)
    }

    override fun hideKeyboardOnTouchOutside(): Boolean = true

    private fun setupTypeList() {
        // 2-column grid of feedback types
        mBinding.rvTypeOptions.layoutManager = GridLayoutManager(this, 2)
        mBinding.rvTypeOptions.adapter = typeAdapter
        mBinding.rvTypeOptions.isNestedScrollingEnabled = false

        // Keeps a single decoration if this runs again; a second one would double every gap.
        if (mBinding.rvTypeOptions.itemDecorationCount == 0) {
            mBinding.rvTypeOptions.addItemDecoration(TypeGridDecoration())
        }
    }

    private fun updateDescCounter() {
        val len = mBinding.etDescription.text?.length ?: 0
        // Counts the raw text, including whitespace, while submission uses the trimmed text.
        mBinding.tvCounter.text = getString(R.string.feedback_text_counter, len)
    }

    private fun loadFeedbackContent() {
        // When offline no request is made and the fallback content stays.
        if (!NetworkUtils.isConnected()) {
            Toaster.showShort(R.string.server_connection_abnormal)
            return
        }
        showLoading()
        // Each emitted response hides the loading indicator. A null response, or a success with no
        // questions, keeps the fallback silently. Only an explicit failure shows a toast, with the
        // server message or a default text.
        mViewModel.loadContent("recipe_issue_feedback").observe(this) { response ->
            hideLoading()
            val data = response?.takeIf { it.isSuccess }?.data
            if (data != null && data.questionList.isNotEmpty()) {
                bindContent(data)
                return@observe
            }

            // Otherwise the local fallback content stays in place.
            if (response != null && !response.isSuccess) {
                val msg = response.message?.takeIf { it.isNotBlank() }
                    ?: getString(R.string.recipe_correct_load_failed)
                Toaster.showShort(msg)
            }
        }
    }

    private fun bindContent(data: FeedbackContentData) {
        content = data
        data.title?.trim()?.takeIf { it.isNotEmpty() }?.let {
            mBinding.clTitle.tvBarTitle.text = it
        }

        // Questions without a displayOrder sort last. sortedBy is stable, so ties keep the server
        // order.
        val questions = data.questionList.sortedBy { it.displayOrder ?: Int.MAX_VALUE }
        // Prefers the "problemType" key, else the first choice question. If neither exists this
        // becomes null while the adapter keeps the fallback options, and submission then uses the
        // default key.
        choiceQuestion =
            (questions.firstOrNull { it.resolvedAnswerKey == "problemType" } ?: questions.firstOrNull { it.isChoice })
        textQuestion =
            (questions.firstOrNull { it.resolvedAnswerKey == "description" } ?: questions.firstOrNull { it.isText })

        choiceQuestion?.let { q ->
            q.resolvedTitle.takeIf { it.isNotEmpty() }?.let { mBinding.tvTypeTitle.text = it }
            // Options are ordered by resolvedIndex, the same value that is later sent as the
            // answer.
            typeAdapter.submit(q.optionList.sortedBy { it.resolvedIndex })
        }

        textQuestion?.let { q ->
            q.resolvedTitle.takeIf { it.isNotEmpty() }?.let { mBinding.tvDescTitle.text = it }
            q.resolvedHint.takeIf { it.isNotEmpty() }?.let { mBinding.etDescription.hint = it }
        }

        updateSubmitState()
    }

    private fun applyFallbackContent() {
        typeAdapter.submit(
            listOf(
                FeedbackOption(index = 1, text = getString(R.string.recipe_correct_type_image)),
                FeedbackOption(index = 2, text = getString(R.string.recipe_correct_type_steps)),
                FeedbackOption(index = 3, text = getString(R.string.recipe_correct_type_ingredient)),
                FeedbackOption(index = 4, text = getString(R.string.recipe_correct_type_other)),
            )
        )
        // These keys match the defaults used in submitFeedback, so fallback and defaulted
        // submissions produce the same request shape.
        choiceQuestion = FeedbackQuestion(
            displayOrder = 1,
            answerKey = "problemType",
            inputType = "choice",
            title = getString(R.string.recipe_correct_type_title),
        )
        textQuestion = FeedbackQuestion(
            displayOrder = 2,
            answerKey = "description",
            inputType = "text",
            title = getString(R.string.recipe_correct_desc_title),
            hint = getString(R.string.recipe_correct_desc_hint),
        )
    }

    private fun updateSubmitState() {
        val hasType = typeAdapter.selectedOption() != null
        // Trimming keeps a whitespace-only description from enabling the button.
        val hasDesc = mBinding.etDescription.text?.trim()?.isNotEmpty() == true
        val enabled = hasType && hasDesc && !submitting
        mBinding.btnSubmit.isEnabled = enabled
        mBinding.btnSubmit.alpha = if (enabled) 1f else 0.3f
    }

    private fun submitFeedback() {
        // Each check below shows a toast and returns without sending or changing state.
        if (submitting) return

        val selected = typeAdapter.selectedOption()
        val desc = mBinding.etDescription.text?.trim()?.toString().orEmpty()
        if (selected == null) {
            Toaster.showShort(R.string.recipe_correct_select_type)
            return
        }
        if (desc.isEmpty()) {
            Toaster.showShort(R.string.recipe_correct_desc_required)
            return
        }

        if (!NetworkUtils.isConnected()) {
            Toaster.showShort(R.string.server_connection_abnormal)
            return
        }

        // A blank or missing key falls back to the default, so the request always has both keys.
        val typeKey = (choiceQuestion?.resolvedAnswerKey?.takeIf { it.isNotBlank() } ?: "problemType")
        val descKey = (textQuestion?.resolvedAnswerKey?.takeIf { it.isNotBlank() } ?: "description")

        // A blank id is rejected locally with the failure toast, and no request is made.
        val dishId = intent.getStringExtra(EXTRA_DISH_ID)?.trim().orEmpty()
        if (dishId.isEmpty()) {
            Toaster.showShort(R.string.recipe_correct_submit_failed)
            return
        }

        // Example: with the fallback keys and the third option selected, answers is
        // {"problemType": [3]}, and textAnswers maps "description" to the trimmed text.
        val request = FeedbackAnswersRequest(
            answers = mapOf(typeKey to listOf(selected.resolvedIndex)),
            textAnswers = mapOf(descKey to desc),
            dishId = dishId,
        )
        // Set before the request so the button disables at once. Every response, success or not,
        // clears it again.
        submitting = true
        updateSubmitState()
        showLoading()

        mViewModel.submitAnswers("recipe_issue_feedback", request)
            .observe(this) { response ->
                hideLoading()
                submitting = false
                updateSubmitState()
                // A null response is handled as a failure and shows the default failure text.
                if (response?.isSuccess == true) {
                    Toaster.showShort(R.string.recipe_correct_submit_success)
                    finish()
                } else {
                    val msg = response?.message?.takeIf { it.isNotBlank() }
                        ?: getString(R.string.recipe_correct_submit_failed)
                    Toaster.showShort(msg)
                }
            }
    }

    private inner class TypeGridDecoration : RecyclerView.ItemDecoration() {
        /**
         * Read once, on the first offset request.
         */
        private val gap by lazy { resources.getDimensionPixelSize(R.dimen.recipe_feedback_tag_gap) }
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            val position = parent.getChildAdapterPosition(view)
            if (position == RecyclerView.NO_POSITION) return
            // Column 0 gets left 0 and right gap/2; column 1 gets left gap/2 and right gap minus
            // gap. With gap 5, integer division gives 0/3 and 2/0, so the space between columns
            // still totals 5.
            val column = position % 2
            // Split the gap between the two columns; the outer edges get none.
            outRect.left = gap * column / 2
            outRect.right = gap - (column + 1) * gap / 2
            // Space between rows
            if (position >= 2) {
                outRect.top = gap
            }
        }
    }
}
