/*
 * Runs a feedback form with a two-column problem-type grid, a description box and an optional row
 * of picked photos. It first shows built-in questions so the page works offline, then replaces
 * them with the "issue_feedback" content from the view model when that request succeeds with
 * questions. The three question fields, imageUris, maxImages and submitting are shared across the
 * screen. Every change to imageUris goes through renderImages, which rebuilds the whole photo row,
 * and every input change goes through updateSubmitState, which gates the submit button. Submitting
 * sends the chosen option index, the trimmed text and a snapshot of the image URIs, each under the
 * answer key of its question.
 */
package com.zalvavel.tangandiet.ui.main.mine

import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.net.Uri
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.hjq.toast.Toaster
import com.zalvavel.tangandiet.R
import com.zalvavel.tangandiet.base.BaseActivity
import com.zalvavel.tangandiet.databinding.ActivityMineFeedbackBinding
import com.zalvavel.tangandiet.databinding.ItemMineFeedbackImageBinding
import com.zalvavel.tangandiet.models.feedback.FeedbackAnswersRequest
import com.zalvavel.tangandiet.models.feedback.FeedbackContentData
import com.zalvavel.tangandiet.models.feedback.FeedbackOption
import com.zalvavel.tangandiet.models.feedback.FeedbackQuestion
import com.zalvavel.tangandiet.ui.main.recipe.RecipeFeedbackTypeAdapter
import com.zalvavel.tangandiet.utils.NetworkUtils
import com.zalvavel.tangandiet.utils.doOnClickNoPress

class MineFeedbackActivity : BaseActivity<ActivityMineFeedbackBinding>(
    ActivityMineFeedbackBinding::inflate
) {

    private val mViewModel: MineFeedbackViewModel by viewModels()

    // ─── 状态 ────────────────────────────────────────────────────────────────────

    private var content: FeedbackContentData? = null
    /**
     * Each field holds the question that the matching part of the form answers to; bindContent
     * overwrites all three, so a kind missing from server content becomes null and submitFeedback
     * then uses its fixed default key.
     */
    private var choiceQuestion: FeedbackQuestion? = null
    private var textQuestion: FeedbackQuestion? = null
    private var imagesQuestion: FeedbackQuestion? = null

    /**
     * Upper bound on imageUris; bindContent may lower it, and the photo row, picker choice and
     * limit toasts all read it.
     */
    private var maxImages = DEFAULT_MAX_IMAGES
    /**
     * Picked images in display order; addSelectedImages never stores the same Uri twice, so
     * removing by value in fillImageRow drops exactly one slot.
     */
    private val imageUris = ArrayList<Uri>()

    /**
     * True while a submit request is in flight; it disables the button and makes repeated
     * submitFeedback calls return early.
     */
    private var submitting: Boolean = false

    /**
     * The adapter's callback reruns updateSubmitState, so a change of selected type can enable or
     * disable the submit button.
     */
    private val typeAdapter = RecipeFeedbackTypeAdapter { updateSubmitState() }

    // ─── 图片选择器 ──────────────────────────────────────────────────────────────

    private val pickSingleImageLauncher = registerForActivityResult(
        ActivityResultContracts.PickVisualMedia()
    ) { uri ->
        if (uri == null) return@registerForActivityResult
        // A single Uri goes through the same path as a multi-pick, so the duplicate check, limit
        // check and permission grant apply in the same way.
        addSelectedImages(listOf(uri))
    }

    /**
     * The contract's own cap is fixed at the default (this activity version takes no per-launch
     * limit), so addSelectedImages enforces maxImages.
     */
    private val pickMultipleImagesLauncher = registerForActivityResult(
        ActivityResultContracts.PickMultipleVisualMedia(DEFAULT_MAX_IMAGES)
    ) { uris ->
        if (uris.isEmpty()) return@registerForActivityResult
        // For example, with maxImages 2 and no photos yet, picking 4 images keeps only the first
        // 2, and addSelectedImages shows the limit toast.
        addSelectedImages(uris)
    }

    // ─── BaseActivity 钩子 ───────────────────────────────────────────────────────

    override fun isKeyboardAdjustEnabled() = true

    override fun hideKeyboardOnTouchOutside() = true

    /**
     * Passed to BaseActivity's keyboard handling, presumably so tapping submit does not first hide
     * the keyboard.
     */
    override fun keepKeyboardTouchViews(): List<TextView> = listOf(mBinding.btnSubmit)

    // ─── 初始化 ──────────────────────────────────────────────────────────────────

    override fun initData() {
        // Default title; bindContent replaces it if the server sends a non-blank title.
        mBinding.clTitle.tvBarTitle.text = getString(R.string.mine_feedback)
        setupTypeList()
        applyFallbackContent()  // 先用兜底内容，避免空白
        renderImages()
        updateSubmitState()
        loadFeedbackContent()   // 再从接口拉取最新内容
    }

    override fun initListener() {
        mBinding.clTitle.ivBack.setOnClickListener { finish() }

        // 监听问题描述输入，更新计数和提交按钮状态
        mBinding.etDescription.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
            override fun afterTextChanged(s: Editable?) {
                updateDescCounter()
                updateSubmitState()
            }
        })

        // 描述框获得焦点时，延迟滚动确保其在屏幕内可见
        mBinding.etDescription.setOnFocusChangeListener { v, hasFocus ->
            if (hasFocus) v.postDelayed({ v.requestRectangleOnScreen(Rect(0, 0, v.width, v.height), true) }, 200)
        }

        // Click goes to submitFeedback, which repeats every check updateSubmitState makes, so a
        // stale enabled state cannot send an invalid form.
        mBinding.btnSubmit.doOnClickNoPress(1000L) { submitFeedback() }
        updateDescCounter()
    }

    private fun updateDescCounter() {
        val len = mBinding.etDescription.text?.length ?: 0
        // Counts raw characters, including leading and trailing whitespace that submitFeedback
        // later trims.
        mBinding.tvCounter.text = getString(R.string.feedback_text_counter, len)
    }

    private fun setupTypeList() {
        mBinding.rvTypeOptions.layoutManager = GridLayoutManager(this, 2)
        mBinding.rvTypeOptions.adapter = typeAdapter
        mBinding.rvTypeOptions.isNestedScrollingEnabled = false
        // Checking the count keeps the spacing from being added twice if this setup runs again,
        // which would double every offset.
        if (mBinding.rvTypeOptions.itemDecorationCount == 0) {
            mBinding.rvTypeOptions.addItemDecoration(TypeGridDecoration())
        }
    }

    // ─── 加载反馈内容 ────────────────────────────────────────────────────────────

    private fun loadFeedbackContent() {
        // When offline, the fallback questions from applyFallbackContent stay on screen.
        if (!NetworkUtils.isConnected()) {
            Toaster.showShort(R.string.server_connection_abnormal)
            return
        }
        showLoading()
        mViewModel.loadContent("issue_feedback").observe(this) { res ->
            hideLoading()
            // A null result only hides the loading view and shows no toast.
            val data = res?.takeIf { it.isSuccess }?.data
            if (data != null && data.questionList.isNotEmpty()) {
                bindContent(data)
            } else if (res != null && !res.isSuccess) {
                val msg = res.message.takeIf { !it.isNullOrBlank() }
                    ?: getString(R.string.mine_feedback_load_failed)
                Toaster.showShort(msg)
            }
            // 成功但无数据时，保留 applyFallbackContent 中的兜底内容
        }
    }

    /**
     * Takes the server questions over the fallback ones and updates titles, hints, type options
     * and the image limit.
     */
    private fun bindContent(data: FeedbackContentData) {
        content = data
        data.title?.trim()?.takeIf { it.isNotEmpty() }?.let { mBinding.clTitle.tvBarTitle.text = it }

        // 按 displayOrder 排序，分别取 choice / text / images 三种问题
        val questions = data.questionList.sortedBy { it.displayOrder ?: Int.MAX_VALUE }
        // The answer key match comes first, so a question with the expected key wins even if
        // another question of the same type sorts earlier; questions without displayOrder sort
        // last.
        choiceQuestion = questions.firstOrNull { it.resolvedAnswerKey == "problemType" } ?: questions.firstOrNull { it.isChoice }
        textQuestion   = questions.firstOrNull { it.resolvedAnswerKey == "description" } ?: questions.firstOrNull { it.isText }
        imagesQuestion = questions.firstOrNull { it.resolvedAnswerKey == "photos" }      ?: questions.firstOrNull { it.isImages }

        choiceQuestion?.let { q ->
            q.resolvedTitle.takeIf { it.isNotEmpty() }?.let { mBinding.tvTypeTitle.text = it }
            // If no choice question exists, the adapter keeps the options it already has, such as
            // the fallback list.
            typeAdapter.submit(q.optionList.sortedBy { it.resolvedIndex })
        }

        textQuestion?.let { q ->
            q.resolvedTitle.takeIf { it.isNotEmpty() }?.let { mBinding.tvDescTitle.text = it }
            q.resolvedHint.takeIf { it.isNotEmpty() }?.let { mBinding.etDescription.hint = it }
        }

        imagesQuestion?.let { q ->
            mBinding.layoutImageSection.visibility = View.VISIBLE  // 有图片问题才展示
            q.resolvedTitle.takeIf { it.isNotEmpty() }?.let { mBinding.tvImageTitle.text = it }
            // After this call the photo section is visible, and maxImages comes from the question,
            // with DEFAULT_MAX_IMAGES passed as the default.
            maxImages = q.maxImageCount(DEFAULT_MAX_IMAGES)
            // Trims from the end when the new limit is lower; for example, 4 picked photos and a
            // limit of 2 keep the first 2.
            while (imageUris.size > maxImages) {
                imageUris.removeAt(imageUris.lastIndex)
            }
            renderImages()
        } ?: run {
            // With no image question, the section is hidden and picked photos are dropped, so
            // submitFeedback sends an empty image list.
            mBinding.layoutImageSection.visibility = View.GONE
            imageUris.clear()
        }

        updateSubmitState()
    }

    // 先用硬编码兜底内容，保证接口失败时页面仍可用
    private fun applyFallbackContent() {
        // Option indexes 1 to 5 are what submitFeedback sends as the answer value if server
        // content never loads.
        typeAdapter.submit(
            listOf(
                FeedbackOption(1, getString(R.string.mine_feedback_type_bug), null, null, null),
                FeedbackOption(2, getString(R.string.mine_feedback_type_ux), null, null, null),
                FeedbackOption(3, getString(R.string.mine_feedback_type_recipe), null, null, null),
                FeedbackOption(4, getString(R.string.mine_feedback_type_feature), null, null, null),
                FeedbackOption(5, getString(R.string.mine_feedback_type_other), null, null, null)
            )
        )
        choiceQuestion = FeedbackQuestion(1, "problemType", "choice", null, getString(R.string.mine_feedback_type_title), null, null, null, null)
        textQuestion   = FeedbackQuestion(2, "description", "text",   null, getString(R.string.mine_feedback_desc_title), getString(R.string.mine_feedback_desc_hint), null, null, null)
        // The fallback photo question also carries the limit in its extra map, which matches
        // maxImages below.
        imagesQuestion = FeedbackQuestion(3, "photos",      "images", null, getString(R.string.mine_feedback_image_title), null, null, null, mapOf("maxCount" to DEFAULT_MAX_IMAGES))
        maxImages = DEFAULT_MAX_IMAGES
        mBinding.layoutImageSection.visibility = View.VISIBLE
    }

    /**
     * The count text updates right away; only the rebuild of the photo row waits for a measured
     * width.
     */
    private fun renderImages() {
        mBinding.tvImageCount.text = getString(
            R.string.mine_feedback_image_count_format,
            imageUris.size,
            maxImages
        )
        val layout = mBinding.layoutImages
        if (layout.width > 0) {
            fillImages(layout)
        } else {
            // 首次布局前 width=0，用 post 等布局完成后再填充
            layout.post { fillImages(layout) }
        }
    }

    private fun fillImages(layout: LinearLayout) {
        val contentWidth = layout.width - layout.paddingLeft - layout.paddingRight
        // With no usable width, the row is not rebuilt and its existing views stay in place.
        if (contentWidth <= 0) {
            return
        }
        fillImageRow(contentWidth)
    }

    /**
     * Rebuilds every slot from imageUris, then appends an add button while below maxImages, so the
     * add button moves along as photos are added or removed.
     */
    private fun fillImageRow(availableWidth: Int) {
        val layout = mBinding.layoutImages
        layout.removeAllViews()
        val spacing = resources.getDimensionPixelSize(R.dimen.mine_feedback_image_gap)
        // Splits the width into IMAGE_COLUMNS equal squares less the gaps between them; for
        // example, 1000 px with a 20 px gap gives (1000 − 60) / 4 = 235 px per slot, and the
        // result is never below 1.
        val itemSize = ((availableWidth - spacing * (IMAGE_COLUMNS - 1)) / IMAGE_COLUMNS)
            .coerceAtLeast(1)
        val radius = resources.getDimensionPixelSize(R.dimen.mine_feedback_image_radius)
        val inflater = LayoutInflater.from(this)

        imageUris.forEachIndexed { index, uri ->
            val itemBinding = ItemMineFeedbackImageBinding.inflate(inflater, layout, false)
            itemBinding.root.layoutParams = imageSlotParams(itemSize, spacing, index)
            Glide.with(this)
                .load(uri)
                .transform(CenterCrop(), RoundedCorners(radius))
                .into(itemBinding.ivImage)
            itemBinding.ivRemove.setOnClickListener {
                imageUris.remove(uri)
                // Rebuilding after the removal brings the add button back and updates the count.
                renderImages()
            }
            layout.addView(itemBinding.root)
        }

        if (imageUris.size < maxImages) {
            // The add button uses the next slot index, so its margin follows the same column
            // pattern as the photos.
            layout.addView(createAddButton(itemSize, spacing, imageUris.size))
        }
    }

    private fun imageSlotParams(size: Int, spacing: Int, index: Int): ViewGroup.MarginLayoutParams {
        return ViewGroup.MarginLayoutParams(size, size).apply {
            // Only the last slot of each row of IMAGE_COLUMNS has no end margin; with 4 columns,
            // indexes 0, 1 and 2 get the gap and index 3 does not.
            if (index % IMAGE_COLUMNS != IMAGE_COLUMNS - 1) {
                marginEnd = spacing
            }
        }
    }

    private fun createAddButton(size: Int, spacing: Int, index: Int): View {
        return ImageView(this).apply {
            layoutParams = imageSlotParams(size, spacing, index)
            setBackgroundResource(R.drawable.bg_feedback_image_add)
            scaleType = ImageView.ScaleType.CENTER
            setImageResource(R.drawable.ic_feedback_add)
            contentDescription = getString(R.string.mine_feedback_image_add)
            setOnClickListener { openAlbum() }
        }
    }

    private fun openAlbum() {
        // Uses the single picker when only one slot is left and the multi picker otherwise;
        // addSelectedImages still trims any extra picks.
        val remaining = maxImages - imageUris.size
        if (remaining <= 0) {
            Toaster.showShort(getString(R.string.mine_feedback_image_limit_format, maxImages))
            return
        }
        if (remaining == 1) {
            pickSingleImageLauncher.launch(
                PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly)
            )
        } else {
            pickMultipleImagesLauncher.launch(
                PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly)
            )
        }
    }

    private fun addSelectedImages(uris: List<Uri>) {
        // Computed before adding, so it counts the free slots at the time the picker returns.
        val remaining = maxImages - imageUris.size
        if (remaining <= 0) {
            Toaster.showShort(getString(R.string.mine_feedback_image_limit_format, maxImages))
            return
        }

        var skippedCount = 0
        var addedCount = 0
        uris.forEach { uri ->
            if (imageUris.size >= maxImages) return@forEach
            // Duplicates, including repeats within the same pick, are counted as skipped, so they
            // do not trigger the limit toast.
            if (imageUris.contains(uri)) {
                skippedCount++
                return@forEach
            }
            takeReadPermission(uri)
            imageUris.add(uri)
            addedCount++
        }

        // Warns when more new images were picked than there were free slots; for example, 1
        // stored, max 4, 4 new picks gives 4 − 0 > 3, so the toast shows.
        val exceededSelectionLimit = uris.size - skippedCount > remaining
        val noAdded = addedCount == 0 && uris.isNotEmpty() && imageUris.size >= maxImages
        if (exceededSelectionLimit || noAdded) {
            Toaster.showShort(getString(R.string.mine_feedback_image_limit_format, maxImages))
        }
        renderImages()
    }

    private fun takeReadPermission(uri: Uri) {
        // takePersistableUriPermission throws SecurityException when the provider offers no
        // persistable grant; the failure is ignored and the image is still added.
        runCatching {
            contentResolver.takePersistableUriPermission(uri, Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }
    }

    private fun updateSubmitState() {
        // The type must be selected, the description non-blank and no request in flight; otherwise
        // the button is disabled and drawn at 30% alpha.
        val enabled = typeAdapter.selectedOption() != null &&
            !mBinding.etDescription.text.isNullOrBlank() &&
            !submitting
        mBinding.btnSubmit.isEnabled = enabled
        mBinding.btnSubmit.alpha = if (enabled) 1f else 0.3f
    }

    private fun submitFeedback() {
        if (submitting) {
            return
        }
        val selectedOption = typeAdapter.selectedOption()
        val description = mBinding.etDescription.text?.toString()?.trim().orEmpty()
        if (selectedOption == null) {
            Toaster.showShort(R.string.mine_feedback_select_type)
            return
        }
        if (description.isEmpty()) {
            Toaster.showShort(R.string.mine_feedback_desc_required)
            return
        }
        if (!NetworkUtils.isConnected()) {
            Toaster.showShort(R.string.server_connection_abnormal)
            return
        }

        // Blank or missing keys fall back to the same keys the fallback questions use.
        val typeKey = choiceQuestion?.resolvedAnswerKey?.takeIf { it.isNotBlank() } ?: "problemType"
        val descKey = textQuestion?.resolvedAnswerKey?.takeIf { it.isNotBlank() } ?: "description"
        val photoKey = imagesQuestion?.resolvedAnswerKey?.takeIf { it.isNotBlank() } ?: "photos"
        // Photos are not part of this request; they go to submitAnswers separately under photoKey.
        val request = FeedbackAnswersRequest(
            answers = mapOf(typeKey to listOf(selectedOption.resolvedIndex)),
            textAnswers = mapOf(descKey to description)
        )

        // Set before the request so the button is disabled at once; every result path resets it.
        submitting = true
        updateSubmitState()
        showLoading()
        // toList passes a copy, so removing photos while the upload runs does not change what is
        // sent.
        mViewModel.submitAnswers(this, "issue_feedback", request, imageUris.toList(), photoKey)
            .observe(this) { res ->
                hideLoading()
                submitting = false
                updateSubmitState()
                if (res == null) {
                    Toaster.showShort(getString(R.string.mine_feedback_submit_failed))
                } else if (res.isSuccess) {
                    Toaster.showShort(R.string.mine_feedback_submit_success)
                    // The screen closes only on success; on failure it stays open with the input
                    // intact so the user can retry.
                    finish()
                } else {
                    val msg = res.message.takeIf { !it.isNullOrBlank() }
                        ?: getString(R.string.mine_feedback_submit_failed)
                    Toaster.showShort(msg)
                }
            }
    }

    // ─── Grid 间距 decoration ───────────────────────────────────────────────────

    private inner class TypeGridDecoration : RecyclerView.ItemDecoration() {
        private val gap: Int by lazy { resources.getDimensionPixelSize(R.dimen.recipe_feedback_tag_gap) }

        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            // Views being removed have no adapter position and get no offset.
            val position = parent.getChildAdapterPosition(view)
            if (position == RecyclerView.NO_POSITION) return
            val column = position % 2
            // Splits one gap between two columns so both items lose the same width; for example,
            // with a gap of 12, column 0 gets left 0 and right 6, and column 1 gets left 6 and
            // right 0.
            outRect.left = gap * column / 2
            outRect.right = gap - (column + 1) * gap / 2
            // Every row except the first is pushed down by one gap.
            if (position >= 2) {
                outRect.top = gap
            }
        }
    }

    companion object {
        /**
         * Photo slots per row, used both for the width split and for the margin pattern.
         */
        private const val IMAGE_COLUMNS = 4
        private const val DEFAULT_MAX_IMAGES = 4

        /**
         * Builds an explicit Intent for starting this screen from the given context.
         */
        fun createIntent(context: Context): Intent {
            return Intent(context, MineFeedbackActivity::class.java)
        }
    }
}
