/*
 * Builds a two-page confirmation screen for the shopping list held in ShoppingListSessionStore:
 * one ViewPager2 page per tab, each made of sections of checkable ingredient rows. Every tap on a
 * row or a select-all button writes to the store's checks map and then refreshes the affected
 * icons and the bottom button's count. initData must find a payload or the screen closes. The
 * pager adapter calls renderSections for each page. Each section keeps its list of item keys in
 * its root view tag so that select-all and later refreshes can reach it. Leaving by the back arrow
 * or by system back clears the store and returns to MainActivity.
 */
package com.zalvavel.tangandiet.ui.main.recipe.shopping

import android.content.Context
import android.content.Intent
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.activity.OnBackPressedCallback
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

import com.dylanc.longan.doOnClick
import com.hjq.toast.Toaster
import com.zalvavel.tangandiet.R
import com.zalvavel.tangandiet.base.BaseActivity
import com.zalvavel.tangandiet.databinding.ActivityShoppingListConfirmBinding
import com.zalvavel.tangandiet.databinding.ItemShoppingIngredientBinding
import com.zalvavel.tangandiet.databinding.ItemShoppingSectionBinding
import com.zalvavel.tangandiet.databinding.PageShoppingListTabBinding
import com.zalvavel.tangandiet.models.recipe.ShoppingListGroup
import com.zalvavel.tangandiet.models.recipe.ShoppingListItem
import com.zalvavel.tangandiet.ui.main.MainActivity
import com.zalvavel.tangandiet.ui.widget.DashedVerticalLineView

class ShoppingListConfirmActivity : BaseActivity<ActivityShoppingListConfirmBinding>(
    ActivityShoppingListConfirmBinding::inflate,
) {

    companion object {
        /**
         * These values are compared against ShoppingListGroup.tab, so a group whose tab equals
         * neither string is never rendered on either page.
         */
        private const val TAB_CORE = "core"
        private const val TAB_OTHER = "other"

        fun createIntent(context: Context): Intent {
            return Intent(context, ShoppingListConfirmActivity::class.java)
        }
    }

    /**
     * Mirrors the pager position: position 0 maps to TAB_CORE and any other position to TAB_OTHER.
     * It is changed only in onPageSelected, and it decides both the bottom button's label and what
     * the button does.
     */
    private var activeTab = TAB_CORE

    override fun initData() {
        // With no payload there is nothing to render, so the screen closes and returns before the
        // adapter is attached.
        if (ShoppingListSessionStore.payload == null) {
            Toaster.showShort(R.string.shopping_list_empty)
            finish()
            return
        }
        mBinding.clTitle.tvBarTitle.visibility = View.GONE
        mBinding.clTitle.layoutTitleCenter.visibility = View.GONE
        mBinding.vpTabs.adapter = pagerAdapter
        // With only two pages, a limit of 1 keeps the neighbouring page built, so both pages get
        // bound and rendered.
        mBinding.vpTabs.offscreenPageLimit = 1
        // Draws the initial TAB_CORE state, because activeTab changes only later through
        // onPageSelected.
        renderTabUi()
        updateBottomButton()
    }

    override fun initListener() {
        mBinding.clTitle.ivBack.setOnClickListener { navigateToHome() }
        // System back goes through the same navigateToHome as the arrow, so every exit from this
        // screen clears the session store.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                navigateToHome()
            }
        })
        mBinding.tvTabCore.setOnClickListener {
            // These tab clicks only move the pager. The tab styling, activeTab and the button
            // label follow from the resulting onPageSelected call.
            if (mBinding.vpTabs.currentItem != 0) {
                mBinding.vpTabs.setCurrentItem(0, true)
            }
        }
        mBinding.tvTabOther.setOnClickListener {
            if (mBinding.vpTabs.currentItem != 1) {
                mBinding.vpTabs.setCurrentItem(1, true)
            }
        }
        mBinding.vpTabs.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                activeTab = if (position == 0) TAB_CORE else TAB_OTHER
                renderTabUi()
                updateBottomButton()
            }
        })
        // On the core tab the button just advances to the second page. On the other tab it opens
        // the export screen only if ShoppingListSessionStore.selectedCount() is above zero;
        // otherwise it shows a toast.
        mBinding.btnNext.doOnClick(1000) {
            if (activeTab == TAB_CORE) {
                mBinding.vpTabs.setCurrentItem(1, true)
            } else {
                if (ShoppingListSessionStore.selectedCount() <= 0) {
                    Toaster.showShort(R.string.shopping_list_need_select)
                    return@doOnClick
                }
                startActivity(ShoppingListExportActivity.createIntent(this))
            }
        }
    }

    /**
     * Swaps the bold and normal text styles between the two tabs. It moves the indicator under the
     * selected tab by constraining both its start and end to that tab's id, which centres it
     * horizontally. Reassigning layoutParams is what applies the new constraints.
     */
    private fun renderTabUi() {
        val isCore = activeTab == TAB_CORE
        mBinding.tvTabCore.setTextAppearance(if (isCore) R.style.b_16_2D3130 else R.style.n_14_802D3130)
        mBinding.tvTabOther.setTextAppearance(if (isCore) R.style.n_14_802D3130 else R.style.b_16_2D3130)
        val target = if (isCore) mBinding.tvTabCore else mBinding.tvTabOther
        val params = mBinding.viewTabIndicator.layoutParams as ConstraintLayout.LayoutParams
        params.startToStart = target.id
        params.endToEnd = target.id
        params.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
        params.bottomMargin = resources.getDimensionPixelSize(R.dimen.shopping_tab_indicator_margin_bottom)
        mBinding.viewTabIndicator.layoutParams = params
    }

    /**
     * The container is emptied first, so binding the same page again does not duplicate sections.
     * Groups are kept only when their tab matches and they have items. The core tab uses a fixed
     * layout: meat and veg are merged into one section, then aux follows, and any other core group
     * key is not shown. For example, core groups meat, veg, aux and fruit produce two sections.
     * The other tab keeps payload order.
     */
    private fun renderSections(tab: String, container: LinearLayout) {
        val inflater = LayoutInflater.from(this)
        container.removeAllViews()
        val groups = ShoppingListSessionStore.payload?.groups.orEmpty()
            .filter { it.tab == tab && !it.items.isNullOrEmpty() }
        if (tab == TAB_CORE) {
            // If several groups share a key, only the first one is used.
            val meat = groups.firstOrNull { it.key == "meat" }
            val veg = groups.firstOrNull { it.key == "veg" }
            val aux = groups.firstOrNull { it.key == "aux" }
            if (meat != null || veg != null) {
                addMainMaterialsSection(inflater, container, meat, veg)
            }
            aux?.let {
                addSingleGroupSection(inflater, container, it, getString(R.string.shopping_list_aux))
            }
        } else {
            groups.forEach { group ->
                when (group.key) {
                    "staple", "drink" -> addPartSplitSection(inflater, container, group)
                    else -> addSingleGroupSection(inflater, container, group, group.title.orEmpty())
                }
            }
        }
    }

    /**
     * The key list runs meat first, then veg. It is built with the same literal group keys that
     * the item views use, so row clicks and select-all read and write the same entries in checks.
     */
    private fun addMainMaterialsSection(
        inflater: LayoutInflater,
        container: LinearLayout,
        meat: ShoppingListGroup?,
        veg: ShoppingListGroup?,
    ) {
        val meatItems = meat?.items.orEmpty()
        val vegItems = veg?.items.orEmpty()
        if (meatItems.isEmpty() && vegItems.isEmpty()) return
        val section = ItemShoppingSectionBinding.inflate(inflater, container, false)
        section.tvSectionTitle.text = getString(R.string.shopping_list_main)
        val allKeys = mutableListOf<String>()
        meatItems.forEach { allKeys.add(ShoppingListSessionStore.itemKey("meat", it)) }
        vegItems.forEach { allKeys.add(ShoppingListSessionStore.itemKey("veg", it)) }
        bindSelectAll(section, allKeys)
        val row = LinearLayout(this).apply {
            orientation = LinearLayout.HORIZONTAL
            layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
            )
        }
        if (meatItems.isNotEmpty()) {
            val column = columnLayout()
            addColumnHeader(column, getString(R.string.shopping_list_meat))
            meatItems.forEach { column.addView(createItemView(inflater, "meat", it, section)) }
            // A zero width with weight 1 splits the row evenly between the columns. When only one
            // column exists, it takes the full width.
            row.addView(column, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
        }
        if (meatItems.isNotEmpty() && vegItems.isNotEmpty()) {
            row.addView(createColumnDivider())
        }
        if (vegItems.isNotEmpty()) {
            val column = columnLayout()
            addColumnHeader(column, getString(R.string.shopping_list_veg))
            vegItems.forEach { column.addView(createItemView(inflater, "veg", it, section)) }
            row.addView(column, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
        }
        section.layoutSectionBody.addView(row)
        container.addView(section.root)
        // Runs after the rows exist, so the select-all icon reflects checks that were already
        // stored earlier in the session.
        refreshSelectAll(section, allKeys)
    }

    private fun addSingleGroupSection(
        inflater: LayoutInflater,
        container: LinearLayout,
        group: ShoppingListGroup,
        title: String,
    ) {
        val items = group.items.orEmpty()
        if (items.isEmpty()) return
        val section = ItemShoppingSectionBinding.inflate(inflater, container, false)
        section.tvSectionTitle.text = title
        // group.key.orEmpty() is used here and for the item views alike, so a null key still
        // produces matching item keys.
        val keys = items.map { ShoppingListSessionStore.itemKey(group.key.orEmpty(), it) }
        bindSelectAll(section, keys)
        section.layoutSectionBody.addView(twoColumnGrid(inflater, group.key.orEmpty(), items, section))
        container.addView(section.root)
        refreshSelectAll(section, keys)
    }

    /**
     * Items are split by part. Anything other than "aux", including a null part, counts as main.
     * If both lists are non-empty, they appear as side-by-side columns with a divider between
     * them. Otherwise one header sits above a two-column grid. For example, three items with a
     * null part give a "main" header with two items on the left and one on the right.
     */
    private fun addPartSplitSection(
        inflater: LayoutInflater,
        container: LinearLayout,
        group: ShoppingListGroup,
    ) {
        val items = group.items.orEmpty()
        if (items.isEmpty()) return
        val section = ItemShoppingSectionBinding.inflate(inflater, container, false)
        section.tvSectionTitle.text = group.title.orEmpty()
        val groupKey = group.key.orEmpty()
        val keys = items.map { ShoppingListSessionStore.itemKey(groupKey, it) }
        bindSelectAll(section, keys)
        val main = items.filter { it.part != "aux" }
        val aux = items.filter { it.part == "aux" }
        // These headers use this gap in place of the default header margin used by the meat and
        // veg columns.
        val stapleHeaderGap = R.dimen.shopping_staple_header_margin_bottom
        if (main.isNotEmpty() && aux.isNotEmpty()) {
            val row = LinearLayout(this).apply {
                orientation = LinearLayout.HORIZONTAL
                layoutParams = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                )
            }
            val mainCol = columnLayout()
            addColumnHeader(mainCol, getString(R.string.shopping_list_main), stapleHeaderGap)
            main.forEach { mainCol.addView(createItemView(inflater, groupKey, it, section)) }
            val auxCol = columnLayout()
            addColumnHeader(auxCol, getString(R.string.shopping_list_aux), stapleHeaderGap)
            aux.forEach { auxCol.addView(createItemView(inflater, groupKey, it, section)) }
            row.addView(mainCol, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
            row.addView(createColumnDivider())
            row.addView(auxCol, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
            section.layoutSectionBody.addView(row)
        } else {
            val list = main.ifEmpty { aux }
            val headerTitle = if (main.isNotEmpty()) {
                getString(R.string.shopping_list_main)
            } else {
                getString(R.string.shopping_list_aux)
            }
            addColumnHeader(section.layoutSectionBody, headerTitle, stapleHeaderGap)
            section.layoutSectionBody.addView(twoColumnGrid(inflater, groupKey, list, section))
        }
        container.addView(section.root)
        refreshSelectAll(section, keys)
    }

    /**
     * Items alternate by index: even indexes go to the left column and odd indexes to the right.
     * So five items give left 0, 2, 4 and right 1, 3. The divider and the right column are added
     * even when there is only one item.
     */
    private fun twoColumnGrid(
        inflater: LayoutInflater,
        groupKey: String,
        items: List<ShoppingListItem>,
        section: ItemShoppingSectionBinding,
    ): LinearLayout {
        val row = LinearLayout(this).apply {
            orientation = LinearLayout.HORIZONTAL
        }
        val left = columnLayout()
        val right = columnLayout()
        items.forEachIndexed { index, item ->
            val view = createItemView(inflater, groupKey, item, section)
            if (index % 2 == 0) left.addView(view) else right.addView(view)
        }
        row.addView(left, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
        row.addView(createColumnDivider())
        row.addView(right, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
        return row
    }

    private fun columnLayout(): LinearLayout {
        return LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
        }
    }

    private fun createColumnDivider(): DashedVerticalLineView {
        // The divider is twice the side-gap dimension wide and stretches to the row's height.
        val gap = resources.getDimensionPixelSize(R.dimen.shopping_column_divider_side_gap)
        return DashedVerticalLineView(this).apply {
            layoutParams = LinearLayout.LayoutParams(gap * 2, ViewGroup.LayoutParams.MATCH_PARENT)
            applyShoppingColumnDivider()
        }
    }

    /**
     * The bottom margin comes from marginBottomRes. The same value is used as a top margin only
     * when the parent already has children, so a header placed first sits flush at the top.
     */
    private fun addColumnHeader(
        parent: LinearLayout,
        text: String,
        marginBottomRes: Int = R.dimen.shopping_col_header_margin_bottom,
    ) {
        val bottom = resources.getDimensionPixelSize(marginBottomRes)
        val header = TextView(this).apply {
            layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                resources.getDimensionPixelSize(R.dimen.shopping_col_header_height),
            ).apply {
                bottomMargin = bottom
                if (parent.childCount > 0) {
                    topMargin = bottom
                }
            }
            setBackgroundResource(R.drawable.bg_shopping_col_header)
            gravity = Gravity.CENTER
            this.text = text
            setTextAppearance(R.style.n_13_1E7A57)
        }
        parent.addView(header)
    }

    private fun createItemView(
        inflater: LayoutInflater,
        groupKey: String,
        item: ShoppingListItem,
        section: ItemShoppingSectionBinding,
    ): View {
        // Inflated without a parent, so its layout params come from whichever column or grid adds
        // it.
        val binding = ItemShoppingIngredientBinding.inflate(inflater, null, false)
        val key = ShoppingListSessionStore.itemKey(groupKey, item)
        // The item key is stored on the root so applyChecksInTree can refresh this row
        binding.root.setTag(R.id.iv_check, key)
        // The second argument is true when duplicate is false or null.
        val dishText = ShoppingListUiHelper.formatDishNames(item.dishNames, item.duplicate != true)
        binding.tvDishes.apply {
            visibility = if (dishText.isBlank()) android.view.View.GONE else android.view.View.VISIBLE
            text = dishText
        }
        ShoppingIngredientNameBinder.bind(
            binding.tvName,
            item.name.orEmpty(),
            item.duplicate == true,
            item.hasLeftover == true,
        )
        // A key that is missing from checks counts as unchecked.
        fun refreshCheck() {
            binding.ivCheck.isSelected = ShoppingListSessionStore.checks[key] == true
        }
        refreshCheck()
        binding.root.setOnClickListener {
            // Toggles the entry: a missing or false entry becomes true, and true becomes false.
            val next = ShoppingListSessionStore.checks[key] != true
            ShoppingListSessionStore.checks[key] = next
            refreshCheck()
            // Reads the section's key list back from the root tag set by bindSelectAll. If the tag
            // is not a list, the empty list leaves the select-all icon unselected.
            refreshSelectAll(section, section.root.tag as? List<String> ?: emptyList())
            updateBottomButton()
        }
        return binding.root
    }

    /**
     * Stores the keys on the section root, where later item clicks and refreshSectionChecks find
     * them. The button unchecks every key only when all of them are checked, and otherwise checks
     * all of them. For example, with 2 of 3 checked, all 3 become checked. With an empty key list,
     * nothing changes.
     */
    private fun bindSelectAll(section: ItemShoppingSectionBinding, keys: List<String>) {
        section.root.tag = keys
        section.btnSelectAll.setOnClickListener {
            val allSelected = keys.isNotEmpty() && keys.all { ShoppingListSessionStore.checks[it] == true }
            val next = !allSelected
            keys.forEach { ShoppingListSessionStore.checks[it] = next }
            refreshSectionChecks(section)
            updateBottomButton()
        }
    }

    private fun refreshSelectAll(section: ItemShoppingSectionBinding, keys: List<String>) {
        // An empty key list never shows the select-all icon as selected.
        val allSelected = keys.isNotEmpty() && keys.all { ShoppingListSessionStore.checks[it] == true }
        section.ivSelectAll.isSelected = allSelected
    }

    private fun refreshSectionChecks(section: ItemShoppingSectionBinding) {
        val keys = section.root.tag as? List<String> ?: emptyList()
        refreshSelectAll(section, keys)
        applyChecksInTree(section.layoutSectionBody)
    }

    /**
     * Walks the whole subtree. Any child carrying a String tag under R.id.iv_check is treated as
     * an item row, and its check image is synced from the store. The walk then descends into that
     * child as well.
     */
    private fun applyChecksInTree(root: ViewGroup) {
        for (index in 0 until root.childCount) {
            val child = root.getChildAt(index)
            val tag = child.getTag(R.id.iv_check) as? String
            if (tag != null) {
                child.findViewById<ImageView>(R.id.iv_check)?.isSelected =
                    ShoppingListSessionStore.checks[tag] == true
            }
            if (child is ViewGroup) {
                applyChecksInTree(child)
            }
        }
    }

    private fun updateBottomButton() {
        // The count comes from the whole store, not only the visible tab. The tab decides only
        // which label format the count is shown in.
        val count = ShoppingListSessionStore.selectedCount()
        mBinding.btnNext.text = if (activeTab == TAB_CORE) {
            getString(R.string.shopping_list_next_format, count)
        } else {
            getString(R.string.shopping_list_export_format, count)
        }
    }

    private fun navigateToHome() {
        // The session data is dropped before leaving. CLEAR_TOP with SINGLE_TOP returns to an
        // existing MainActivity in the task and removes the activities above it, and this screen
        // also finishes itself.
        ShoppingListSessionStore.clear()
        val intent = Intent(this, MainActivity::class.java).apply {
            flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
        }
        startActivity(intent)
        finish()
    }

    private class PageHolder(val binding: PageShoppingListTabBinding) : RecyclerView.ViewHolder(binding.root)

    private val pagerAdapter = object : RecyclerView.Adapter<PageHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PageHolder {
            val binding = PageShoppingListTabBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            // ViewPager2 rejects pages that do not fill it, so the root is forced to MATCH_PARENT
            // in both directions.
            binding.root.layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT,
            )
            return PageHolder(binding)
        }

        /**
         * Each bind rebuilds the page from the current payload and checks, because renderSections
         * clears the container first.
         */
        override fun onBindViewHolder(holder: PageHolder, position: Int) {
            renderSections(
                if (position == 0) TAB_CORE else TAB_OTHER,
                holder.binding.layoutSections,
            )
        }

        /**
         * Two fixed pages: position 0 is TAB_CORE and position 1 is TAB_OTHER.
         */
        override fun getItemCount(): Int = 2
    }

}
