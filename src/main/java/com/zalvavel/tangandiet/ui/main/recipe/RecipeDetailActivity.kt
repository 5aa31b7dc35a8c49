/*
 * Shows the detail screen for one dish. The data comes either from a parceled RecipeDetail in the
 * intent or from a dish fetched by id through RecipeViewModel, with one retry before the screen
 * closes. bindDetail first stores the name, id, preference and product link, then fills the hero
 * image and a set of optional content sections, each hidden when it is empty, and reorders those
 * sections. After that it sets up the buy button, the like/dislike actions, the correct button and
 * a banner. RecipeFixedDishIds checks on the current id and name decide which of these appear.
 * Scroll position drives the top chrome: a background fade-in, a bar title that slides into place,
 * and the correct button's style. Preference requests update the icons before the server answers
 * and restore them on failure. observeOnce handles every network result.
 */
package com.zalvavel.tangandiet.ui.main.recipe

import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.os.SystemClock
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.PathInterpolator
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import androidx.activity.viewModels
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.core.content.IntentCompat
import androidx.core.view.doOnLayout
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.request.RequestOptions
import com.hjq.toast.Toaster
import com.lxj.xpopup.XPopup
import com.zalvavel.tangandiet.R
import com.zalvavel.tangandiet.base.BaseActivity
import com.zalvavel.tangandiet.databinding.ActivityRecipeDetailBinding
import com.zalvavel.tangandiet.databinding.ItemRecipeDetailCookingInfoBinding
import com.zalvavel.tangandiet.databinding.ItemRecipeDetailHighlightBinding
import com.zalvavel.tangandiet.databinding.ItemRecipeDetailIntroSectionBinding
import com.zalvavel.tangandiet.databinding.ItemRecipeDetailStepBinding
import com.zalvavel.tangandiet.manager.UmengEventTracker
import com.zalvavel.tangandiet.models.banner.BannerItem
import com.zalvavel.tangandiet.models.recipe.DishPreference
import com.zalvavel.tangandiet.ui.main.recipe.dialog.RecipeDishDislikeDialog
import com.zalvavel.tangandiet.ui.welcome.WelcomeBubbleTipPopup
import com.zalvavel.tangandiet.utils.NetworkUtils
import com.zalvavel.tangandiet.utils.TaobaoUrlLauncher
import com.youth.banner.listener.OnBannerListener
import kotlin.math.roundToInt

/**
 * 菜品详情。
 */
class RecipeDetailActivity : BaseActivity<ActivityRecipeDetailBinding>(
    ActivityRecipeDetailBinding::inflate,
) {

    /**
     * Supplies the LiveData for the dish fetch, the banners and the preference and dislike
     * requests; each one is read through observeOnce.
     */
    private val mViewModel: RecipeViewModel by viewModels()

    /**
     * Set from the intent extra, or from the fetched dish when its id is not blank. Used by the
     * feedback intent, preference requests and every RecipeFixedDishIds gate.
     */
    private var currentDishId: String? = null
    /**
     * Blank links are stored as null so that resolveProductBuyUrl falls through to the per-id
     * constants.
     */
    private var currentProductUrl: String? = null
    private var tipPopup: PopupWindow? = null
    /**
     * Normalized by DishPreference; renderPreferenceIcons treats any value other than "like" or
     * "dislike" as neutral.
     */
    private var currentPreference: String = "none"
    /**
     * True while a preference or dislike-reason request is pending; it rejects new taps and
     * re-entry into submitDishDislikeReasons.
     */
    private var preferenceRequesting: Boolean = false
    /**
     * Blank until bindDetail runs, so the setupCorrectButton call made from initData sees only the
     * intent id and an empty name.
     */
    private var dishName: String = ""
    private var mainIngredients: List<String> = emptyList()
    /**
     * elapsedRealtime of the last accepted preference tap, used for the
     * PREFERENCE_CLICK_INTERVAL_MS debounce.
     */
    private var lastPreferenceClickAt: Long = 0L
    /**
     * -1 lies outside the 0..1 range that updateTopChromeByScroll produces, so the equality check
     * in applyTitleAppearProgress cannot skip the first call.
     */
    private var titleAppearProgress: Float = -1f
    /**
     * Starts at -1 for the same reason, so applyChromeBgProgress always applies its first value.
     */
    private var chromeBgProgress: Float = -1f
    /**
     * Taken as raw pixels, not converted from dp like the two ranges below.
     */
    private val titleAppearOffsetPx = TITLE_APPEAR_OFFSET_PX
    /**
     * Lazy so that resources are read only once the activity exists; coerceAtLeast(1) keeps the
     * title range non-zero. Example: 6 dp at density 3 gives 18 px.
     */
    private val titleAppearRangePx by lazy {
        TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            TITLE_APPEAR_RANGE_DP,
            resources.displayMetrics,
        ).roundToInt().coerceAtLeast(1)
    }
    /**
     * Scroll distance over which the top background fades in before the dish name reaches the bar
     * title. Example: 72 dp at density 2 gives 144 px.
     */
    private val chromeBgFadeRangePx by lazy {
        TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            CHROME_BG_FADE_RANGE_DP,
            resources.displayMetrics,
        ).roundToInt().coerceAtLeast(1)
    }
    /**
     * Last applied style. null means unknown, which forces the next applyCorrectButtonStyle call
     * to restyle whichever value it receives.
     */
    private var correctButtonScrolled: Boolean? = null
    /**
     * Set before the banner request starts, so a later bindDetail on the same activity does not
     * fetch again.
     */
    private var dishBannerLoaded: Boolean = false
    /**
     * True once an adapter has been bound; stop, destroy and setCurrentItem are only called after
     * that.
     */
    private var dishBannerBound: Boolean = false
    /**
     * One cubic curve shared by the press and release scale animations.
     */
    private val preferenceScaleInterpolator = PathInterpolator(0.25f, 0.1f, 0.25f, 1f)

    /**
     * The chrome and the correct button are set up before any data arrives, so the bar starts
     * transparent. A parceled detail takes priority over a fetch, and a missing or blank id closes
     * the screen with a toast.
     */
    override fun initData() {
        setupCorrectButton()
        setupTopChrome()
        val detail = IntentCompat.getParcelableExtra(
            intent,
            EXTRA_DETAIL,
            RecipeDetail::class.java,
        )
        if (detail != null) {
            // createIntent(context, detail) puts no id extra, so on that path currentDishId can
            // stay null and the gates then receive null as the id.
            currentDishId = intent.getStringExtra(EXTRA_DISH_ID)
            bindDetail(detail)
            return
        }

        val dishId = intent.getStringExtra(EXTRA_DISH_ID)?.takeIf { it.isNotBlank() }
        if (dishId == null) {
            Toaster.showShort(getString(R.string.recipe_detail_unavailable))
            finish()
            return
        }

        currentDishId = dishId
        // When the extra is absent, the food placeholder is used as the hero image resource.
        loadDishDetail(
            dishId = dishId,
            heroImageRes = intent.getIntExtra(EXTRA_HERO_IMAGE_RES, R.drawable.bg_recipe_food_placeholder),
        )
    }

    /**
     * A response fails when it is null, unsuccessful or has no dish. With the default
     * remainRetries = 1 there are at most two requests; the retry calls this method again with one
     * less. After the last failure the server message, or the fallback string when that is blank,
     * is shown and the screen finishes. Exceptions from mapping or binding are caught by
     * runCatching and also finish the screen.
     */
    private fun loadDishDetail(dishId: String, heroImageRes: Int, remainRetries: Int = 1) {
        observeOnce(mViewModel.getRecipeDish(dishId)) { resp ->
            val envelope = resp?.data
            val dish = envelope?.dish
            if (resp == null || !resp.isSuccess || dish == null) {
                if (remainRetries > 0) {
                    loadDishDetail(dishId, heroImageRes, remainRetries - 1)
                    return@observeOnce
                }
                val message = resp?.message.orEmpty().ifBlank {
                    getString(R.string.recipe_detail_fetch_failed)
                }
                Toaster.showShort(message)
                finish()
                return@observeOnce
            }
            // A blank server id keeps the requested id; for example, id "" with request "abc"
            // stores "abc".
            currentDishId = dish.id?.takeIf { it.isNotBlank() } ?: dishId
            runCatching {
                bindDetail(
                    RecipeDetailMapper.fromDish(
                        dish = dish,
                        heroImageRes = heroImageRes,
                        context = this,
                    ),
                )
            }.onFailure {
                Toaster.showShort(getString(R.string.recipe_detail_fetch_failed))
                finish()
            }
        }
    }

    /**
     * The feedback intent gets a null name while dishName is blank. The preference icons use touch
     * handling instead of click listeners, so their action runs on ACTION_UP together with the
     * press animation.
     */
    override fun initListener() {
        mBinding.clTitle.ivBack.setOnClickListener { finish() }
        mBinding.clTitle.tvRight.setOnClickListener {
            startActivity(
                RecipeFeedbackActivity.createIntent(
                    context = this,
                    dishId = currentDishId,
                    dishName = dishName.takeIf { it.isNotBlank() },
                ),
            )
        }
        mBinding.btnBuy.setOnClickListener { openFlagshipStore() }
        bindPreferencePress(mBinding.ivFavourite) { onPreferenceButtonClick("like") }
        bindPreferencePress(mBinding.ivUnfavourite) { onPreferenceButtonClick("dislike") }
        // Any scroll closes an open tip bubble, then recomputes the chrome from the new scrollY.
        mBinding.scrollContent.setOnScrollChangeListener(
            NestedScrollView.OnScrollChangeListener { _, _, scrollY, _, _ ->
                dismissTipPopup()
                updateTopChromeByScroll(scrollY)
            },
        )
    }

    /**
     * The background starts transparent and the title starts hidden and shifted down by the
     * offset. The update call then uses scrollY 0, or waits for layout if the views have no height
     * yet.
     */
    private fun setupTopChrome() {
        mBinding.vTopChromeBg.alpha = 0f
        val titleView = mBinding.clTitle.tvBarTitle
        titleView.text = ""
        titleView.alpha = 0f
        titleView.translationY = titleAppearOffsetPx
        updateTopChromeByScroll(0)
    }

    /**
     * Runs again from bindDetail, because the gate result can change once currentDishId and
     * dishName are known. Resetting correctButtonScrolled to null makes
     * applyCorrectButtonStyle(false) restyle even if the cached value was already false.
     */
    private fun setupCorrectButton() {
        val correctBtn = mBinding.clTitle.tvRight
        val dishId = currentDishId ?: intent.getStringExtra(EXTRA_DISH_ID)
        if (!RecipeFixedDishIds.supportsPreference(dishId, dishName)) {
            correctBtn.isVisible = false
            return
        }
        val heightPx = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            CORRECT_BTN_HEIGHT_DP,
            resources.displayMetrics,
        ).roundToInt()
        val paddingPx = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            CORRECT_BTN_PADDING_H_DP,
            resources.displayMetrics,
        ).roundToInt()

        correctBtn.isVisible = true
        correctBtn.text = getString(R.string.recipe_detail_correct)
        correctBtn.gravity = Gravity.CENTER
        correctBtn.minWidth = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            CORRECT_BTN_MIN_WIDTH_DP,
            correctBtn.resources.displayMetrics,
        ).roundToInt()
        correctBtn.setPadding(paddingPx, 0, paddingPx, 0)
        correctBtn.updateLayoutParams<ViewGroup.LayoutParams> {
            width = ViewGroup.LayoutParams.WRAP_CONTENT
            height = heightPx
        }
        correctButtonScrolled = null
        applyCorrectButtonStyle(scrolled = false)
    }

    /**
     * The fields are written first because bindPreferenceActions, setupCorrectButton,
     * loadDishBannerIfNeeded and resolveProductBuyUrl read them. The reordering runs after every
     * section is filled. The chrome update is posted so that it runs after layout has measured the
     * new content.
     */
    private fun bindDetail(detail: RecipeDetail) {
        dishName = detail.name
        mainIngredients = detail.mainIngredients
        currentPreference = DishPreference.normalize(detail.preference)
        currentProductUrl = detail.productUrl?.takeIf { it.isNotBlank() }
        mBinding.tvDishName.text = detail.name
        mBinding.clTitle.tvBarTitle.text = detail.name
        bindHeroImage(detail)
        // Only index 0 matters here; for example, an empty color list falls back to
        // questionnaire_primary.
        val listColors = resolveBadgeColor(detail.detailIntroductionColors)

        bindIntroduction(detail.introduction)
        bindCookingInfo(detail.cookingInfoItems)
        bindUsageMethod(detail.usageMethod)
        bindHighlights(detail.highlights, listColors, detail.highlightsSectionTitle)
        bindDetailIntroduction(detail.detailIntroductionSections, detail.detailIntroductionColors, listColors)
        bindCustomSection(detail.customSectionItems, listColors, detail.customSectionTitle)
        bindIngredients(detail.mainIngredients, detail.auxIngredients, listColors)
        bindSteps(detail.steps, listColors)
        applyContentSectionOrder(detail.contentSections)
        bindBuyButton()
        bindPreferenceActions()
        setupCorrectButton()
        loadDishBannerIfNeeded()
        mBinding.scrollContent.post { updateTopChromeByScroll(mBinding.scrollContent.scrollY) }
    }

    // 按给定顺序重排内容区块，区块之外的子视图保持在区块之前或之后的原有位置。
    private fun applyContentSectionOrder(sections: List<RecipeContentSectionOrder>) {
        // The parent's direct children are reordered; the section views must be direct children of
        // this layout.
        val parent = mBinding.layoutRecipeDetailBody
        // Keys are matched as plain strings against RecipeContentSectionOrder.key; keys not in
        // this map are dropped.
        val sectionByKey = linkedMapOf<String, View>(
            "introduction" to mBinding.tvIntroduction,
            "cookingInfo" to mBinding.layoutCookingInfo,
            "usageMethod" to mBinding.layoutUsageSection,
            "highlights" to mBinding.layoutHighlightsSection,
            "detailIntroduction" to mBinding.layoutDetailIntroSection,
            "customSection" to mBinding.layoutCustomSection,
            "ingredients" to mBinding.layoutIngredientsSection,
            "cookSteps" to mBinding.layoutStepsSection,
        )
        // Example: [(cookSteps,2), (introduction,1), (foo,0), (introduction,3)] sorts to foo,
        // introduction, cookSteps, introduction. The filter drops foo and distinct gives
        // [introduction, cookSteps]. An empty result uses the default keys.
        val orderedKeys = sections
            .sortedBy { it.sortOrder }
            .map { it.key }
            .filter { it in sectionByKey }
            .distinct()
            .ifEmpty { RecipeDetailMapper.DEFAULT_CONTENT_SECTION_KEYS }
        val sectionViewSet = sectionByKey.values.toSet()
        val currentChildren = List(parent.childCount) { parent.getChildAt(it) }
        // If no section view is a direct child, the layout is left as it is.
        val firstSectionIndex = currentChildren.indexOfFirst { it in sectionViewSet }
        if (firstSectionIndex < 0) return

        val before = currentChildren.take(firstSectionIndex)
        // Non-section children that sit between or after sections keep their relative order but
        // are all placed after the sections.
        val after = currentChildren.filterIndexed { index, child ->
            index >= firstSectionIndex && child !in sectionViewSet
        }
        // Default keys that are not already listed are appended in default order after the
        // requested ones.
        val sectionViews = orderedKeys.mapNotNull { sectionByKey[it] }.toMutableList()
        RecipeDetailMapper.DEFAULT_CONTENT_SECTION_KEYS
            .filterNot(orderedKeys::contains)
            .mapNotNullTo(sectionViews) { sectionByKey[it] }

        // The views are detached and re-added, not re-inflated, so their bound content stays in
        // place.
        parent.removeAllViews()
        before.forEach(parent::addView)
        sectionViews.forEach(parent::addView)
        after.forEach(parent::addView)
    }

    /**
     * When the gate fails, the banner is hidden even if an earlier bind showed it.
     */
    private fun loadDishBannerIfNeeded() {
        if (!RecipeFixedDishIds.supportsDetailBanner(currentDishId, dishName)) {
            hideDishBanner()
            return
        }
        if (dishBannerLoaded) return
        dishBannerLoaded = true
        observeOnce(mViewModel.fetchDishBanners()) { banners ->
            bindDishBanners(banners)
        }
    }

    /**
     * Only items with a non-empty resolved image URL are kept. Looping and the indicator are
     * enabled only when more than one item remains. On a rebind the banner jumps back to the first
     * page without animation.
     */
    private fun bindDishBanners(remote: List<BannerItem>) {
        val banners = remote.filter { it.resolvedImageUrl.isNotEmpty() }
        if (banners.isEmpty()) {
            hideDishBanner()
            return
        }

        // 5 dp dot diameter; for example, density 3 gives 15 px.
        val indicatorDotSize = (5f * resources.displayMetrics.density).toInt()
        mBinding.layoutDishBanner.isVisible = true
        mBinding.dishBanner.apply {
            setAdapter(RecipeBannerAdapter(banners))
            setIndicator(mBinding.dishBannerIndicator, false)
            setIndicatorSelectedColor(ContextCompat.getColor(this@RecipeDetailActivity, R.color.questionnaire_primary))
            setIndicatorNormalColor(ContextCompat.getColor(this@RecipeDetailActivity, R.color.subscribe_indicator_normal))
            setIndicatorWidth(indicatorDotSize, indicatorDotSize)
            setLoopTime(DISH_BANNER_LOOP_MS)
            isAutoLoop(banners.size > 1)
            // Clicks whose data is not a BannerItem are ignored.
            setOnBannerListener(OnBannerListener<Any?> { data, _ ->
                val item = data as? BannerItem ?: return@OnBannerListener
                openSeasoningDetailFromBanner(item)
            })
            if (dishBannerBound) {
                setCurrentItem(0, false)
            }
            start()
        }
        dishBannerBound = true
        mBinding.dishBannerIndicator.isVisible = banners.size > 1
    }

    private fun openSeasoningDetailFromBanner(banner: BannerItem) {
        // A blank product id opens a fixed id instead.
        val productId = banner.resolvedProductId.takeIf { it.isNotBlank() }
            ?: "fixed-seasoning-set"
        RecipeDialogLauncher.openRecipeDetail(this, productId)
    }

    /**
     * stop is only called once an adapter has been bound, matching the guard in onDestroy.
     */
    private fun hideDishBanner() {
        mBinding.layoutDishBanner.isVisible = false
        mBinding.dishBannerIndicator.isVisible = false
        if (dishBannerBound) {
            mBinding.dishBanner.stop()
        }
    }

    /**
     * The action row is shown only for dishes that pass the preference gate; icons are drawn only
     * in that case.
     */
    private fun bindPreferenceActions() {
        val supportPreference = RecipeFixedDishIds.supportsPreference(currentDishId, dishName)
        mBinding.layoutPreferenceActions.isVisible = supportPreference
        if (supportPreference) {
            renderPreferenceIcons()
        }
    }

    /**
     * Neutral uses ic_4 with ic_3. "like" swaps only the first icon to ic_2, and "dislike" swaps
     * only the second to ic_1.
     */
    private fun renderPreferenceIcons() {
        when (currentPreference) {
            "like" -> {
                mBinding.ivFavourite.setImageResource(R.mipmap.ic_2)
                mBinding.ivUnfavourite.setImageResource(R.mipmap.ic_3)
            }

            "dislike" -> {
                mBinding.ivFavourite.setImageResource(R.mipmap.ic_4)
                mBinding.ivUnfavourite.setImageResource(R.mipmap.ic_1)
            }

            else -> {
                mBinding.ivFavourite.setImageResource(R.mipmap.ic_4)
                mBinding.ivUnfavourite.setImageResource(R.mipmap.ic_3)
            }
        }
    }

    /**
     * The timestamp is stored only after every guard passes, so rejected taps do not extend the
     * window. Example: taps at 5000 ms and 5800 ms give 800 < 1000, so the second is ignored; a
     * tap at 6000 ms is accepted. Transitions: dislike from any other state opens the reason
     * dialog with no state change; dislike while disliked goes to "none"; like while liked goes to
     * "none"; otherwise the target is sent.
     */
    private fun onPreferenceButtonClick(target: String) {
        val now = SystemClock.elapsedRealtime()
        if (now - lastPreferenceClickAt < PREFERENCE_CLICK_INTERVAL_MS) return
        val dishId = currentDishId?.takeIf { it.isNotBlank() } ?: return
        if (!RecipeFixedDishIds.supportsPreference(dishId, dishName) || preferenceRequesting) return
        lastPreferenceClickAt = now
        if (target == "dislike" && currentPreference != "dislike") {
            showDishDislikeDialog(dishId)
            return
        }
        if (target == "dislike" && currentPreference == "dislike") {
            submitPreference(dishId, "none")
            return
        }
        val next = if (target == "like" && currentPreference == "like") {
            "none"
        } else {
            target
        }
        submitPreference(dishId, next)
    }

    private fun showDishDislikeDialog(dishId: String) {
        // The dialog stays open on failure and closes itself only after the server accepts the
        // reasons.
        val dialog = RecipeDishDislikeDialog(this, dishName, mainIngredients)
        dialog.onConfirm = { result ->
            submitDishDislikeReasons(dishId, result, dialog)
        }
        XPopup.Builder(this)
            .isViewMode(true)
            .enableDrag(false)
            .asCustom(dialog)
            .show()
    }

    /**
     * The icons are not changed before the request here, unlike submitPreference; they change only
     * after success. A missing body or a null ok counts as success, and the preference falls back
     * to "dislike" before normalization.
     */
    private fun submitDishDislikeReasons(
        dishId: String,
        result: RecipeDishDislikeDialog.Result,
        dialog: RecipeDishDislikeDialog,
    ) {
        if (preferenceRequesting) return
        preferenceRequesting = true
        showLoading()
        observeOnce(
            mViewModel.postDishDislikeReasons(
                dishId,
                result.dislikeDish,
                result.ingredients,
            ),
        ) { resp ->
            preferenceRequesting = false
            hideLoading()
            val body = resp?.data
            if (resp != null && resp.isSuccess && body?.ok != false) {
                currentPreference = DishPreference.normalize(body?.preference ?: "dislike")
                renderPreferenceIcons()
                dialog.dismiss()
                // The toast text depends on whether the whole dish or only ingredients were
                // disliked.
                Toaster.showShort(
                    if (result.dislikeDish) {
                        R.string.recipe_dish_dislike_toast_dish
                    } else {
                        R.string.recipe_dish_dislike_toast_ingredient
                    },
                )
            } else {
                Toaster.showShort(resp?.message.orEmpty().ifBlank { getString(R.string.recipe_dish_dislike_failed) })
            }
        }
    }

    /**
     * The icons change at once and previous is kept for rollback. On success the server's
     * preference, if present, wins over the requested value. A message is shown only when msg is
     * not blank. On failure the old state returns with the server message or a network-error
     * string.
     */
    private fun submitPreference(dishId: String, next: String) {
        val previous = currentPreference
        currentPreference = next
        renderPreferenceIcons()
        preferenceRequesting = true
        observeOnce(mViewModel.putDishPreference(dishId, next)) { resp ->
            preferenceRequesting = false
            val body = resp?.data
            if (resp != null && resp.isSuccess && body?.ok != false) {
                currentPreference = DishPreference.normalize(body?.preference ?: next)
                renderPreferenceIcons()
                body?.msg?.takeIf { it.isNotBlank() }?.let { Toaster.showShort(it) }
            } else {
                currentPreference = previous
                renderPreferenceIcons()
                Toaster.showShort(resp?.message.orEmpty().ifBlank { getString(R.string.web_network_error_message) })
            }
        }
    }

    /**
     * The observer removes itself before running the callback, so the callback can start another
     * observeOnce on new LiveData (as the retry in loadDishDetail does) and is run at most once.
     * It is bound to this activity's lifecycle; a value already held by the LiveData is delivered
     * once the activity is at least started.
     */
    private fun <T> observeOnce(liveData: LiveData<T>, onChanged: (T) -> Unit) {
        val observer = object : Observer<T> {
            override fun onChanged(value: T) {
                liveData.removeObserver(this)
                onChanged(value)
            }
        }
        liveData.observe(this, observer)
    }

    /**
     * The pivot is set after layout because width and height are 0 before then, which would make
     * the scale start from the corner. Returning true on ACTION_DOWN is what lets the view receive
     * the later UP and CANCEL events.
     */
    private fun bindPreferencePress(view: ImageView, onClick: () -> Unit) {
        view.isClickable = true
        view.doOnLayout {
            view.pivotX = view.width / 2f
            view.pivotY = view.height / 2f
        }
        view.setOnTouchListener { pressed, event ->
            when (event.actionMasked) {
                MotionEvent.ACTION_DOWN -> {
                    animatePreferenceScale(pressed, PREF_PRESS_SCALE)
                    true
                }

                MotionEvent.ACTION_UP -> {
                    ensurePreferencePressedThenRelease(pressed) { onClick() }
                    true
                }

                MotionEvent.ACTION_CANCEL -> {
                    ensurePreferencePressedThenRelease(pressed)
                    true
                }

                else -> false
            }
        }
    }

    /**
     * Any running animation is cancelled first so that a press and a release never animate at the
     * same time.
     */
    private fun animatePreferenceScale(view: View, scale: Float, endAction: (() -> Unit)? = null) {
        view.animate().cancel()
        view.animate()
            .scaleX(scale)
            .scaleY(scale)
            .setDuration(PREF_PRESS_DURATION_MS)
            .setInterpolator(preferenceScaleInterpolator)
            .withEndAction(endAction?.let { Runnable { it() } })
            .start()
    }

    /**
     * Makes sure the full press scale is shown before release, even for a tap shorter than the
     * press animation; the click runs just before the release animation starts. Example: scaleX
     * 0.9 gives progress 0.1/0.25 = 0.4 and 120 × 0.6 = 72 ms left. scaleX 0.78 gives 14 ms, which
     * is raised to the 48 ms minimum.
     */
    private fun ensurePreferencePressedThenRelease(view: View, onPressed: (() -> Unit)? = null) {
        view.animate().cancel()
        val releaseAndFinish = {
            onPressed?.invoke()
            animatePreferenceScale(view, 1f)
        }
        // Within 0.02 of the press scale (≤ 0.77) the view snaps to 0.75 and releases at once.
        if (view.scaleX <= PREF_PRESS_SCALE + 0.02f) {
            view.scaleX = PREF_PRESS_SCALE
            view.scaleY = PREF_PRESS_SCALE
            releaseAndFinish()
            return
        }
        val progress = ((1f - view.scaleX) / (1f - PREF_PRESS_SCALE)).coerceIn(0f, 1f)
        val remainDuration = (PREF_PRESS_DURATION_MS * (1f - progress))
            .toLong()
            .coerceIn(PREF_PRESS_MIN_REMAIN_MS, PREF_PRESS_DURATION_MS)
        view.animate()
            .scaleX(PREF_PRESS_SCALE)
            .scaleY(PREF_PRESS_SCALE)
            .setDuration(remainDuration)
            .setInterpolator(preferenceScaleInterpolator)
            .withEndAction(Runnable { releaseAndFinish() })
            .start()
    }

    /**
     * When either view has zero height, both progresses are set to 0, and a one-shot layout
     * listener retries with the current scrollY once a pending layout completes.
     */
    private fun updateTopChromeByScroll(scrollY: Int) {
        val dishNameView = mBinding.tvDishName
        val titleTextView = mBinding.clTitle.tvBarTitle
        if (dishNameView.height == 0 || mBinding.clTitle.root.height == 0) {
            if (!dishNameView.isLaidOut || dishNameView.isLayoutRequested) {
                dishNameView.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                    override fun onLayoutChange(
                        v: View,
                        left: Int,
                        top: Int,
                        right: Int,
                        bottom: Int,
                        oldLeft: Int,
                        oldTop: Int,
                        oldRight: Int,
                        oldBottom: Int,
                    ) {
                        v.removeOnLayoutChangeListener(this)
                        updateTopChromeByScroll(mBinding.scrollContent.scrollY)
                    }
                })
            } else {
                updateTopChromeByScroll(mBinding.scrollContent.scrollY)
            }
            applyChromeBgProgress(0f)
            applyTitleAppearProgress(0f)
            return
        }

        // Both positions are measured in scroll-content coordinates, so they do not depend on the
        // current scroll.
        val dishNameTopInScroll = offsetTopInScrollContent(dishNameView)
        val titleTopInScroll = mBinding.clTitle.root.top + titleTextView.top

        // bgStartDistance is the scroll at which the dish name's top reaches the bar title's top,
        // and the fade ends there. Example: name at 600 px, title at 100 px and a 144 px range
        // give a fade from 356 to 500. At scrollY 428 the raw progress is 0.5 and easeIn gives
        // 0.125.
        val bgStartDistance = (dishNameTopInScroll - titleTopInScroll).coerceAtLeast(0)
        val bgEndDistance = (bgStartDistance - chromeBgFadeRangePx).coerceAtLeast(0)
        val rawBgProgress = scrollProgress(scrollY, bgEndDistance, bgStartDistance)
        applyChromeBgProgress(easeInProgress(rawBgProgress))

        // The title starts where the fade ends. With an 18 px range it runs from 500 to 518;
        // scrollY 509 gives raw 0.5 and easeOut 0.875.
        val titleStartDistance = bgStartDistance
        val titleEndDistance = titleStartDistance + titleAppearRangePx
        val rawTitleProgress = scrollProgress(scrollY, titleStartDistance, titleEndDistance)
        applyTitleAppearProgress(easeOutProgress(rawTitleProgress))
    }

    /**
     * Linear position of scrollY between start and end, clamped to 0..1. When start equals end,
     * the two early returns cover every scrollY, so the result is a step.
     */
    private fun scrollProgress(scrollY: Int, start: Int, end: Int): Float {
        if (scrollY <= start) return 0f
        if (scrollY >= end) return 1f
        return (scrollY - start).toFloat() / (end - start).coerceAtLeast(1)
    }

    /**
     * Cubic ease-in: slow at first, for example 0.5 becomes 0.125.
     */
    private fun easeInProgress(t: Float): Float {
        val clamped = t.coerceIn(0f, 1f)
        return clamped * clamped * clamped
    }

    /**
     * Cubic ease-out: fast at first, for example 0.5 becomes 0.875.
     */
    private fun easeOutProgress(t: Float): Float {
        val clamped = t.coerceIn(0f, 1f)
        val inv = 1f - clamped
        return 1f - inv * inv * inv
    }

    /**
     * Adds up each ancestor's top until the scroll view's single child, which gives a position
     * within the scrolled content. Without that child it returns the view's own top.
     */
    private fun offsetTopInScrollContent(view: View): Int {
        val scrollRoot = mBinding.scrollContent.getChildAt(0) ?: return view.top
        var offset = 0
        var current: View? = view
        while (current != null && current != scrollRoot) {
            offset += current.top
            current = current.parent as? View
        }
        return offset
    }

    private fun applyChromeBgProgress(progress: Float) {
        // The equality check skips repeated work during a scroll, so the alpha and the button
        // style are touched only when the eased value changes.
        if (progress == chromeBgProgress) return
        chromeBgProgress = progress
        mBinding.vTopChromeBg.alpha = progress
        // The style switches at eased progress 0.45, which is a raw progress of about 0.766
        // because 0.45 is the cube of 0.766.
        applyCorrectButtonStyle(scrolled = progress >= CORRECT_BTN_SCROLL_THRESHOLD)
    }

    private fun applyCorrectButtonStyle(scrolled: Boolean) {
        val correctBtn = mBinding.clTitle.tvRight
        // A hidden button is left without updating the cache, so it is still styled once it
        // becomes visible.
        if (!correctBtn.isVisible) return
        if (correctButtonScrolled == scrolled) return
        correctButtonScrolled = scrolled
        // The scrolled look comes from a text appearance style; the overlay look sets white 13 sp
        // text directly.
        if (scrolled) {
            correctBtn.setBackgroundResource(R.drawable.bg_recipe_correct_scrolled)
            correctBtn.setTextAppearance(R.style.n_13_B32D3130)
        } else {
            correctBtn.setBackgroundResource(R.drawable.bg_recipe_correct_overlay)
            correctBtn.setTextColor(Color.WHITE)
            correctBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f)
        }
    }

    private fun applyTitleAppearProgress(progress: Float) {
        if (progress == titleAppearProgress) return
        titleAppearProgress = progress
        mBinding.clTitle.tvBarTitle.alpha = progress
        // The offset shrinks to 0 as progress reaches 1; for example, progress 0.875 leaves 4 ×
        // 0.125 = 0.5 px.
        mBinding.clTitle.tvBarTitle.translationY = titleAppearOffsetPx * (1f - progress)
    }

    private fun bindBuyButton() {
        mBinding.btnBuy.setText(R.string.recipe_seasoning_buy)
        // The button shows only when a buy URL resolves, using the same rule as the click handler.
        mBinding.btnBuy.isVisible = resolveProductBuyUrl() != null
    }

    /**
     * Seasoning dishes open in an external browser, and every other dish goes through the URL
     * launcher. One fixed id records an analytics event before launching. A false result from
     * either path shows a failure toast.
     */
    private fun openFlagshipStore() {
        val targetUrl = resolveProductBuyUrl()
        if (targetUrl == null) {
            return
        }
        if (!NetworkUtils.isConnected()) {
            Toaster.showShort(R.string.server_connection_abnormal)
            return
        }
        val opened = if (RecipeFixedDishIds.isSeasoning(currentDishId, dishName)) {
            openExternalBrowser(targetUrl)
        } else {
            if (currentDishId == "fixed-direct-drinking-oil") {
                UmengEventTracker.track(
                    "event_10",
                    "product" to "oil",
                    "entrance" to "直饮油商品弹层",
                )
            }
            TaobaoUrlLauncher.open(this, targetUrl)
        }
        if (!opened) {
            Toaster.showShort(R.string.coupon_center_open_failed)
        }
    }

    private fun openExternalBrowser(url: String): Boolean {
        // Any exception from startActivity, such as no app handling the intent, gives false.
        return runCatching {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url)).apply {
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            startActivity(intent)
            true
        }.getOrDefault(false)
    }

    /**
     * Behind the flagship-buy gate, a non-blank link from the detail wins; otherwise two fixed ids
     * map to constant links and every other id gets null.
     */
    private fun resolveProductBuyUrl(): String? {
        if (!RecipeFixedDishIds.supportsFlagshipBuy(currentDishId, dishName)) {
            return null
        }
        currentProductUrl?.takeIf { it.isNotBlank() }?.let { return it }
        return when (currentDishId) {
            "fixed-direct-drinking-oil" -> OIL_PRODUCT_URL
            "fixed-body-fat-scale" -> SCALE_PRODUCT_URL
            else -> null
        }
    }

    /**
     * Center-crop is applied on both paths. The detail's resource is the placeholder unless it is
     * ID_NULL, and the same image is shown on error. With no URL the placeholder itself is loaded
     * through Glide, so the same crop applies.
     */
    private fun bindHeroImage(detail: RecipeDetail) {
        val requestOptions = RequestOptions().transform(CenterCrop())
        val placeholder = detail.heroImageRes.takeIf { it != Resources.ID_NULL }
            ?: R.drawable.bg_recipe_food_placeholder
        val heroUrl = detail.heroImageUrl
        if (!heroUrl.isNullOrBlank()) {
            Glide.with(this)
                .load(heroUrl)
                .apply(requestOptions)
                .placeholder(placeholder)
                .error(placeholder)
                .into(mBinding.ivHero)
        } else {
            Glide.with(this)
                .load(placeholder)
                .apply(requestOptions)
                .into(mBinding.ivHero)
        }
    }

    /**
     * Blank or null text hides the view and clears it.
     */
    private fun bindIntroduction(introduction: String?) {
        val content = introduction?.takeIf { it.isNotBlank() }
        mBinding.tvIntroduction.isVisible = content != null
        mBinding.tvIntroduction.text = content.orEmpty()
    }

    /**
     * The open tip is dismissed first because its anchor view is about to be removed. Dividers go
     * only between items. Items with showInfoTip show the same reference tip string.
     */
    private fun bindCookingInfo(items: List<RecipeCookingInfoItem>) {
        dismissTipPopup()
        val container = mBinding.layoutCookingInfo
        container.removeAllViews()
        if (items.isEmpty()) {
            container.isVisible = false
            return
        }
        container.isVisible = true
        val inflater = LayoutInflater.from(this)
        items.forEachIndexed { index, item ->
            if (index > 0) {
                container.addView(createCookingInfoDivider())
            }
            val infoBinding = ItemRecipeDetailCookingInfoBinding.inflate(inflater, container, true)
            infoBinding.tvEmoji.setImageResource(item.iconRes)
            infoBinding.tvValue.text = item.value
            infoBinding.tvLabel.text = item.label
            infoBinding.ivInfo.isVisible = item.showInfoTip
            if (item.showInfoTip) {
                infoBinding.ivInfo.setOnClickListener { anchor ->
                    showTipPopup(anchor, getString(R.string.recipe_detail_oil_reference_tip))
                }
            }
        }
    }

    /**
     * The bubble and the banner are released before the base class tears down; destroy is only
     * called once an adapter has been bound.
     */
    override fun onDestroy() {
        dismissTipPopup()
        if (dishBannerBound) {
            mBinding.dishBanner.destroy()
        }
        super.onDestroy()
    }

    /**
     * Same blank-hides rule as the introduction, applied to the whole usage section.
     */
    private fun bindUsageMethod(usageMethod: String?) {
        val content = usageMethod?.takeIf { it.isNotBlank() }
        mBinding.layoutUsageSection.isVisible = content != null
        mBinding.tvUsageMethod.text = content.orEmpty()
    }

    /**
     * The title view is hidden here and the info icons are always off. Badges are numbered from 1,
     * with dividers only between items.
     */
    private fun bindCustomSection(
        items: List<RecipeHighlightItem>,
        badgeColor: Int,
        sectionTitle: String? = null,
    ) {
        val container = mBinding.layoutCustomSection
        val itemsContainer = mBinding.layoutCustomSectionItems
        itemsContainer.removeAllViews()
        if (items.isEmpty()) {
            container.isVisible = false
            return
        }
        container.isVisible = true
        mBinding.tvCustomSectionTitle.isVisible = false
        val itemInflater = LayoutInflater.from(this)
        items.forEachIndexed { index, item ->
            if (index > 0) {
                itemsContainer.addView(createContentDivider())
            }
            val itemBinding = ItemRecipeDetailHighlightBinding.inflate(
                itemInflater,
                itemsContainer,
                true,
            )
            itemBinding.tvBadge.text = (index + 1).toString()
            itemBinding.tvBadge.background = createBadgeDrawable(badgeColor)
            itemBinding.tvTitle.text = item.title
            itemBinding.tvContent.text = item.content
            itemBinding.ivInfo.isVisible = false
        }
    }

    /**
     * A blank title falls back to the default string. The info icon and tip appear only for items
     * whose tipResId is not ID_NULL.
     */
    private fun bindHighlights(
        highlights: List<RecipeHighlightItem>,
        badgeColor: Int,
        sectionTitle: String? = null,
    ) {
        val container = mBinding.layoutHighlightsSection
        val itemsContainer = mBinding.layoutHighlights
        itemsContainer.removeAllViews()
        if (highlights.isEmpty()) {
            container.isVisible = false
            return
        }
        container.isVisible = true
        mBinding.tvHighlightsTitle.text = sectionTitle?.takeIf { it.isNotBlank() }
            ?: getString(R.string.recipe_detail_highlights_title)
        val itemInflater = LayoutInflater.from(this)
        highlights.forEachIndexed { index, item ->
            if (index > 0) {
                itemsContainer.addView(createContentDivider())
            }
            val itemBinding = ItemRecipeDetailHighlightBinding.inflate(
                itemInflater,
                itemsContainer,
                true,
            )
            itemBinding.tvBadge.text = (index + 1).toString()
            itemBinding.tvBadge.background = createBadgeDrawable(badgeColor)
            itemBinding.tvTitle.text = item.title
            itemBinding.tvContent.text = item.content
            val tipRes = item.tipResId
            itemBinding.ivInfo.isVisible = tipRes != Resources.ID_NULL
            if (tipRes != Resources.ID_NULL) {
                itemBinding.ivInfo.setOnClickListener { anchor ->
                    showTipPopup(anchor, getString(tipRes))
                }
            }
        }
    }

    /**
     * At most one bubble is open at a time; any earlier one is closed first.
     */
    private fun showTipPopup(anchor: View, tipText: CharSequence) {
        dismissTipPopup()
        tipPopup = WelcomeBubbleTipPopup.show(anchor, tipText)
    }

    private fun dismissTipPopup() {
        tipPopup?.dismiss()
        tipPopup = null
    }

    /**
     * Colors are applied only when there is at least one section; badges are numbered from 1.
     */
    private fun bindDetailIntroduction(
        sections: List<RecipeIntroSectionItem>,
        colors: List<String>,
        badgeColor: Int,
    ) {
        val container = mBinding.layoutDetailIntroSection
        val itemsContainer = mBinding.layoutDetailIntroSections
        itemsContainer.removeAllViews()
        if (sections.isEmpty()) {
            container.isVisible = false
            return
        }
        container.isVisible = true
        applyDetailIntroductionColors(colors)
        val itemInflater = LayoutInflater.from(this)
        sections.forEachIndexed { index, section ->
            if (index > 0) {
                itemsContainer.addView(createContentDivider())
            }
            val itemBinding = ItemRecipeDetailIntroSectionBinding.inflate(
                itemInflater,
                itemsContainer,
                true,
            )
            itemBinding.tvBadge.text = (index + 1).toString()
            itemBinding.tvBadge.background = createBadgeDrawable(badgeColor)
            itemBinding.tvTitle.text = section.title
            itemBinding.tvContent.text = section.content
        }
    }

    /**
     * The color list is positional: 0 is the channel badge text, 1–2 are the border gradient and
     * 3–4 are the content gradient. Missing or unparsable entries use the defaults. Example at
     * density 2: the outer radius is 32 px, the inner radius is 30 px and the badge corner is 10
     * px, so the content fits inside the border.
     */
    private fun applyDetailIntroductionColors(
        colors: List<String>,
    ) {
        val primaryColor = ContextCompat.getColor(this, R.color.questionnaire_primary)
        val channelTextColor = parseColorOrDefault(colors.getOrNull(0), primaryColor)
        val borderStartColor = parseColorOrDefault(colors.getOrNull(1), Color.parseColor("#CBE5D7"))
        val borderEndColor = parseColorOrDefault(colors.getOrNull(2), Color.parseColor("#DBEEE4"))
        val contentStartColor = parseColorOrDefault(colors.getOrNull(3), Color.parseColor("#EDF7F0"))
        val contentEndColor = parseColorOrDefault(colors.getOrNull(4), Color.parseColor("#F5FAF5"))
        val radiusPx = 16f * resources.displayMetrics.density

        mBinding.layoutDetailIntroBorder.background = GradientDrawable(
            GradientDrawable.Orientation.TOP_BOTTOM,
            intArrayOf(borderStartColor, borderEndColor),
        ).apply {
            cornerRadius = radiusPx
        }
        mBinding.layoutDetailIntroContent.background = GradientDrawable(
            GradientDrawable.Orientation.TOP_BOTTOM,
            intArrayOf(contentStartColor, contentEndColor),
        ).apply {
            cornerRadius = radiusPx - resources.displayMetrics.density
        }

        mBinding.tvChannelBadge.background = GradientDrawable().apply {
            setColor(borderStartColor)
            cornerRadius = 5f * resources.displayMetrics.density
        }
        mBinding.tvChannelBadge.setTextColor(channelTextColor)
    }

    /**
     * Both lists empty hides the section. With no aux list the second column and the header are
     * hidden and their gaps removed. With both lists the columns are padded to the same row count.
     * Example: 3 main and 5 aux give 5 rows each, with 2 invisible filler rows under main.
     */
    private fun bindIngredients(
        main: List<String>,
        aux: List<String>,
        badgeColor: Int,
    ) {
        val container = mBinding.layoutIngredientsSection
        if (main.isEmpty() && aux.isEmpty()) {
            container.isVisible = false
            return
        }
        container.isVisible = true
        mBinding.tvMainBadge.background = createBadgeDrawable(badgeColor)
        mBinding.tvAuxBadge.background = createBadgeDrawable(badgeColor)

        val mainLayoutParams = mBinding.layoutMainIngredients.layoutParams as LinearLayout.LayoutParams
        val mainHeaderLayoutParams = mBinding.layoutMainItems.layoutParams as LinearLayout.LayoutParams
        if (aux.isEmpty()) {
            mBinding.layoutAuxIngredients.isVisible = false
            mBinding.layoutMainHeader.isVisible = false
            mainLayoutParams.marginEnd = 0
            mainHeaderLayoutParams.topMargin = 0
            mBinding.layoutMainIngredients.layoutParams = mainLayoutParams
            mBinding.layoutMainItems.layoutParams = mainHeaderLayoutParams
            renderIngredients(mBinding.layoutMainItems, main)
            return
        }

        mBinding.layoutAuxIngredients.isVisible = true
        mBinding.layoutMainHeader.isVisible = true
        mainLayoutParams.marginEnd = resources.getDimensionPixelSize(R.dimen.recipe_detail_ingredient_column_gap)
        mainHeaderLayoutParams.topMargin = resources.getDimensionPixelSize(R.dimen.recipe_detail_ingredient_header_gap)
        mBinding.layoutMainIngredients.layoutParams = mainLayoutParams
        mBinding.layoutMainItems.layoutParams = mainHeaderLayoutParams
        val rows = maxOf(main.size, aux.size)
        renderIngredients(mBinding.layoutMainItems, main, minRows = rows)
        renderIngredients(mBinding.layoutAuxItems, aux, minRows = rows)
    }

    /**
     * Badges are numbered from 1 in list order, with dividers only between steps.
     */
    private fun bindSteps(steps: List<String>, badgeColor: Int) {
        val container = mBinding.layoutStepsSection
        val stepsContainer = mBinding.layoutSteps
        stepsContainer.removeAllViews()
        if (steps.isEmpty()) {
            container.isVisible = false
            return
        }
        container.isVisible = true
        val stepInflater = LayoutInflater.from(this)
        steps.forEachIndexed { index, step ->
            if (index > 0) {
                stepsContainer.addView(createContentDivider())
            }
            val itemBinding = ItemRecipeDetailStepBinding.inflate(
                stepInflater,
                stepsContainer,
                true,
            )
            itemBinding.tvStepBadge.text = (index + 1).toString()
            itemBinding.tvStepBadge.background = createBadgeDrawable(badgeColor)
            itemBinding.tvStepText.text = step
        }
    }

    /**
     * Filler rows, and blank items, get a single space and zero alpha, so they keep their height
     * and line up with the other column. Each row is inflated without attaching and then added.
     */
    private fun renderIngredients(container: LinearLayout, items: List<String>, minRows: Int = items.size) {
        container.removeAllViews()
        val inflater = LayoutInflater.from(this)
        val rowCount = maxOf(minRows, items.size)
        repeat(rowCount) { index ->
            if (index > 0) {
                container.addView(createContentDivider())
            }
            val itemView = inflater.inflate(
                R.layout.item_recipe_detail_ingredient,
                container,
                false,
            ) as TextView
            val text = items.getOrNull(index)
            if (text.isNullOrBlank()) {
                itemView.text = " "
                itemView.alpha = 0f
            } else {
                itemView.text = text
                itemView.alpha = 1f
            }
            container.addView(itemView)
        }
    }

    /**
     * Fixed-size divider used between cooking-info items; it shares its color with the content
     * divider.
     */
    private fun createCookingInfoDivider(): View {
        return View(this).apply {
            layoutParams = LinearLayout.LayoutParams(
                resources.getDimensionPixelSize(R.dimen.recipe_detail_cooking_info_divider_width),
                resources.getDimensionPixelSize(R.dimen.recipe_detail_cooking_info_divider_height),
            )
            setBackgroundColor(0x1A2D3130)
        }
    }

    /**
     * A 1 px, full-width line with equal top and bottom margins.
     */
    private fun createContentDivider(): View {
        return View(this).apply {
            layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                1,
            ).apply {
                topMargin = resources.getDimensionPixelSize(R.dimen.recipe_detail_divider_margin_v)
                bottomMargin = resources.getDimensionPixelSize(R.dimen.recipe_detail_divider_margin_v)
            }
            setBackgroundColor(0x1A2D3130)
        }
    }

    /**
     * Rounded badge background with a 4 dp corner; for example, density 3 gives 12 px.
     */
    private fun createBadgeDrawable(backgroundColor: Int): GradientDrawable {
        return GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
            setColor(backgroundColor)
            cornerRadius = 4f * resources.displayMetrics.density
        }
    }

    private fun resolveBadgeColor(
        colors: List<String>,
    ): Int {
        val primaryColor = ContextCompat.getColor(this, R.color.questionnaire_primary)
        return parseColorOrDefault(colors.getOrNull(0), primaryColor)
    }

    /**
     * Trims before parsing; Color.parseColor throws on bad input, which falls back to the default.
     * For example, "red " parses and "abc" falls back.
     */
    private fun parseColorOrDefault(value: String?, defaultColor: Int): Int {
        val raw = value?.takeIf { it.isNotBlank() } ?: return defaultColor
        return runCatching { Color.parseColor(raw.trim()) }.getOrDefault(defaultColor)
    }

    /**
     * The extra keys are private, so these factories are the way to build the intent.
     */
    companion object {
        private const val EXTRA_DETAIL = "extra_detail"
        private const val EXTRA_DISH_ID = "extra_dish_id"
        private const val EXTRA_HERO_IMAGE_RES = "extra_hero_image_res"
        private const val DISH_BANNER_LOOP_MS = 5000L
        private const val PREFERENCE_CLICK_INTERVAL_MS = 1000L
        private const val PREF_PRESS_SCALE = 0.75f
        private const val PREF_PRESS_DURATION_MS = 120L
        private const val PREF_PRESS_MIN_REMAIN_MS = 48L
        private const val TITLE_APPEAR_RANGE_DP = 6f
        private const val TITLE_APPEAR_OFFSET_PX = 4f
        private const val CORRECT_BTN_MIN_WIDTH_DP = 50f
        private const val CORRECT_BTN_HEIGHT_DP = 32f
        private const val CORRECT_BTN_PADDING_H_DP = 16f
        private const val CHROME_BG_FADE_RANGE_DP = 72f
        private const val CORRECT_BTN_SCROLL_THRESHOLD = 0.45f
        private const val OIL_PRODUCT_URL = "https://h5.m.taobao.com/awp/core/detail.htm?ft=t&id=1066527682931"
        private const val SCALE_PRODUCT_URL = "https://h5.m.taobao.com/awp/core/detail.htm?ft=t&id=1069020889163"

        /**
         * The dish is fetched by id when the screen opens; the hero resource serves as the
         * placeholder meanwhile.
         */
        fun createIntent(
            context: Context,
            dishId: String,
            @DrawableRes heroImageRes: Int = R.drawable.bg_recipe_food_placeholder,
        ): Intent {
            return Intent(context, RecipeDetailActivity::class.java).apply {
                putExtra(EXTRA_DISH_ID, dishId)
                putExtra(EXTRA_HERO_IMAGE_RES, heroImageRes)
            }
        }

        /**
         * The detail is bound directly with no fetch. No id extra is added, so currentDishId stays
         * null on this path.
         */
        fun createIntent(context: Context, detail: RecipeDetail): Intent {
            return Intent(context, RecipeDetailActivity::class.java).apply {
                putExtra(EXTRA_DETAIL, detail)
            }
        }
    }
}
