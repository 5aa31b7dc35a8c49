/*
 * Shows one recipe's details in a bottom popup and builds all of its content once in onCreate from
 * the RecipeDetail passed to the constructor. It fills the title, hero image, description, cook
 * time and difficulty, then inflates ingredient and step rows into linear containers. The
 * ingredients area switches between a single full-width column and two columns depending on
 * whether the recipe has auxiliary ingredients. Thin divider views are placed between consecutive
 * ingredient rows and between consecutive step rows, never before the first one.
 */
package com.zalvavel.tangandiet.ui.main.recipe.dialog

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.lxj.xpopup.core.BottomPopupView
import com.zalvavel.tangandiet.R
import com.zalvavel.tangandiet.databinding.DialogRecipeDetailBinding
import com.zalvavel.tangandiet.databinding.ItemRecipeDetailStepBinding
import com.zalvavel.tangandiet.ui.main.recipe.RecipeDetail

class RecipeDetailDialog(context: Context, private val detail: RecipeDetail) : BottomPopupView(context) {

    /**
     * Assigned in onCreate, so no method that touches it may run before onCreate; doing so throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mBinding: DialogRecipeDetailBinding

    override fun getImplLayoutId(): Int = R.layout.dialog_recipe_detail

    /**
     * Caps the popup height with a dimension resource, so long step lists must scroll inside the
     * layout instead of growing the sheet.
     */
    override fun getMaxHeight(): Int = resources.getDimensionPixelSize(R.dimen.recipe_detail_dialog_max_height)

    override fun onCreate() {
        super.onCreate()
        // popupImplView is inflated by the base class from getImplLayoutId, so binding has to come
        // after super.onCreate.
        mBinding = DialogRecipeDetailBinding.bind(popupImplView)
        bindContent()
        mBinding.ivClose.setOnClickListener { dismiss() }
    }

    private fun bindContent() {
        mBinding.tvTitle.text = detail.name
        bindHeroImage()
        mBinding.tvDescription.text = detail.introduction
        // cookingInfo yields null when no row's label matches the localized label string, which
        // leaves the text view empty.
        mBinding.tvTime.text = cookingInfo(R.string.recipe_detail_cook_time_label)
        mBinding.tvDifficulty.text = cookingInfo(R.string.recipe_detail_difficulty_label)

        bindIngredients()
        renderSteps()
    }

    /** The value of the cooking-info row with this label, e.g. the cook time or the difficulty. */
    private fun cookingInfo(labelRes: Int) =
        detail.cookingInfoItems.firstOrNull { it.label == context.getString(labelRes) }?.value

    private fun bindIngredients() {
        // The params are mutated and then assigned back, because reassigning layoutParams is what
        // makes the view request a new layout.
        val mainLp = mBinding.layoutMainIngredients.layoutParams as LinearLayout.LayoutParams
        val mainItemsLp = mBinding.layoutMainItems.layoutParams as LinearLayout.LayoutParams
        // With no auxiliary ingredients, the main column takes the full width and its header is
        // hidden, so both the end margin and the top gap are cleared.
        if (detail.auxIngredients.isEmpty()) {
            mBinding.layoutAuxIngredients.visibility = View.GONE
            mBinding.layoutMainHeader.visibility = View.GONE
            mainLp.marginEnd = 0
            mainItemsLp.topMargin = 0
            mBinding.layoutMainIngredients.layoutParams = mainLp
            mBinding.layoutMainItems.layoutParams = mainItemsLp
            renderIngredients(mBinding.layoutMainItems, detail.mainIngredients)
        } else {
            mBinding.layoutAuxIngredients.visibility = View.VISIBLE
            mBinding.layoutMainHeader.visibility = View.VISIBLE
            mainLp.marginEnd = resources.getDimensionPixelSize(R.dimen.recipe_detail_ingredient_column_gap)
            mainItemsLp.topMargin = resources.getDimensionPixelSize(R.dimen.recipe_detail_ingredient_header_gap)
            mBinding.layoutMainIngredients.layoutParams = mainLp
            mBinding.layoutMainItems.layoutParams = mainItemsLp
            renderIngredients(mBinding.layoutMainItems, detail.mainIngredients)
            renderIngredients(mBinding.layoutAuxItems, detail.auxIngredients)
        }
    }

    private fun bindHeroImage() {
        val cornerPx = resources.getDimensionPixelSize(R.dimen.recipe_detail_hero_radius)
        val options = RequestOptions().transform(CenterCrop(), RoundedCorners(cornerPx))
        val placeholder = R.drawable.bg_recipe_food_placeholder
        val imageUrl = detail.heroImageUrl
        // A null or blank URL loads the placeholder directly, with the same crop and corner
        // transform, instead of making a request that can only fail.
        if (imageUrl.isNullOrBlank()) {
            Glide.with(this)
                .load(placeholder)
                .apply(options)
                .into(mBinding.ivHero)
        } else {
            Glide.with(this)
                .load(imageUrl)
                .apply(options)
                .placeholder(placeholder)
                .error(placeholder)
                .into(mBinding.ivHero)
        }
    }

    private fun renderIngredients(container: LinearLayout, items: List<String>) {
        // Clearing first keeps a repeated call from duplicating rows.
        container.removeAllViews()
        val inflater = LayoutInflater.from(context)
        items.forEachIndexed { index, item ->
            if (index > 0) {
                container.addView(createDivider())
            }
            // attachToRoot is false so the container supplies layout params but the row isn't
            // added yet; the next lines set its text and add it.
            val label = inflater.inflate(
                R.layout.item_recipe_detail_ingredient,
                container,
                false
            ) as TextView
            label.text = item
            container.addView(label)
        }
    }

    private fun renderSteps() {
        // Blank steps are dropped before numbering, so ["a", " ", "b"] gets badges 1 and 2, not 1
        // and 3.
        val steps = detail.steps.filter { it.isNotBlank() }
        if (steps.isEmpty()) {
            mBinding.layoutStepsSection.visibility = View.GONE
            return
        }
        mBinding.layoutStepsSection.visibility = View.VISIBLE
        mBinding.layoutSteps.removeAllViews()
        val inflater = LayoutInflater.from(context)
        steps.forEachIndexed { index, step ->
            if (index > 0) {
                mBinding.layoutSteps.addView(createDivider())
            }
            // attachToRoot is true here, so the step row is already added to layoutSteps after its
            // divider.
            val itemBinding = ItemRecipeDetailStepBinding.inflate(
                inflater,
                mBinding.layoutSteps,
                true
            )
            itemBinding.tvStepBadge.text = (index + 1).toString()
            itemBinding.tvStepText.text = step
        }
    }

    private fun createDivider(): View {
        return View(context).apply {
            // A full-width divider one pixel tall, with equal vertical margins taken from a
            // dimension resource.
            layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                1
            ).apply {
                val margin = resources.getDimensionPixelSize(R.dimen.recipe_detail_divider_margin_v)
                topMargin = margin
                bottomMargin = margin
            }
            setBackgroundColor(0x1A2D3130)
        }
    }
}
