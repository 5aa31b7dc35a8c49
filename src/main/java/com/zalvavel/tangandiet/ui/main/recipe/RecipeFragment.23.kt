package com.zalvavel.tangandiet.ui.main.recipe

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import com.dylanc.longan.doOnClick
import com.zalvavel.tangandiet.R
import com.zalvavel.tangandiet.base.BaseFragment
import com.zalvavel.tangandiet.databinding.FragmentRecipeBinding
import com.zalvavel.tangandiet.databinding.ItemRecipeFamilyMemberChipBinding
import com.zalvavel.tangandiet.databinding.ItemRecipeMealSectionBinding
import com.zalvavel.tangandiet.models.family.FamilyMemberView
import com.zalvavel.tangandiet.models.family.FamilyRecipeMemberView
import com.zalvavel.tangandiet.ui.main.recipe.family.FamilyMealMemberFilter

class RecipeFragment : BaseFragment<FragmentRecipeBinding>() {

    private lateinit var recipeDayDisplays: List<RecipeDayDisplay>
    private lateinit var familyMemberViews: List<FamilyRecipeMemberView>
    private lateinit var familyTableMembers: List<FamilyMemberView>

    private var boundFamilyMemberViewsKey: String? = null
    private val selectedFamilyMealMemberByDay: MutableMap<Int, String?> = mutableMapOf()

    private fun bindFamilyMealContent(
        sectionBinding: ItemRecipeMealSectionBinding,
        meal: RecipeMealDisplay,
        inflater: LayoutInflater,
        controller: RecipeMealCardController,
        expandByDefault: Boolean,
        dayIndex: Int,
        mealIndex: Int
    ) {
        // The section binding may still hold views from an earlier bind, so lazy foods, the lazy
        // package and optional cards are cleared and hidden first. Family meals use none of them.
        sectionBinding.layoutLazyFoods.removeAllViews()
        sectionBinding.layoutMealLazyPackage.visibility = View.GONE
        sectionBinding.layoutOptionalSection.visibility = View.GONE
        sectionBinding.layoutOptionalCards.removeAllViews()
        sectionBinding.layoutGroups.visibility = View.VISIBLE

        controller.setLazyPackageAvailable(false)
        controller.setLazySwapVisible(false)
        bindFamilyMemberChips(sectionBinding, meal, inflater, dayIndex, mealIndex, expandByDefault)
        val result = bindFamilyFoodRows(sectionBinding, meal, inflater, dayIndex)

        // The first non-null view wins: the core group view, then the first food row, then the
        // whole groups layout.
        controller.setCoreView(result.coreGroupView ?: result.firstRow ?: sectionBinding.layoutGroups)
        controller.setOnOptionalCardClick(null)
        controller.setOnContentHeightChanged {
            updateRecipeDaysPagerHeight()
        }
        // Height deltas reach the pager only from the page on screen. Deltas from other pages
        // would resize it to content that isn't shown.
        controller.setOnContentHeightDelta { delta ->
            if (dayIndex == mBinding.vpRecipeDays.currentItem) {
                adjustRecipeDaysPagerHeightBy(delta)
            }
        }
        controller.setOnExpandStateChanged {
            updateRememberedExpandAt(dayIndex, mealIndex, controller)
            // Chips follow the expand state: they show only while the main area is expanded.
            syncFamilyMealChipsVisibility(sectionBinding, !controller.isMainCollapsed)
            if (dayIndex == mBinding.vpRecipeDays.currentItem) {
                updateRecipeDaysPagerHeight()
            }
        }
        controller.setInitiallyCollapsed(!expandByDefault)
        controller.setOptionalCards(emptyList(), dayToday = false)
        controller.bindExpandToggle()
        controller.syncSwapButtonsVisibility()
        syncFamilyMealChipsVisibility(sectionBinding, expanded = expandByDefault)
        // Metrics are captured after the next layout pass, once the new rows have been measured.
        sectionBinding.layoutCollapseWindow.post {
            controller.captureMetrics()
        }
        // Runs once more after binding, so the remembered expand state matches this controller
        // even if no toggle has fired.
        updateRememberedExpandAt(dayIndex, mealIndex, controller)
    }

    private fun syncFamilyMealChipsVisibility(
        sectionBinding: ItemRecipeMealSectionBinding,
        expanded: Boolean
    ) {
        // All four conditions must hold. A chip row with no children stays hidden even in family
        // mode.
        val shouldShow = isFamilyRecipeActionMode() &&
            expanded &&
            familyMemberViews.isNotEmpty() &&
            sectionBinding.layoutMealMemberChips.childCount > 0
        sectionBinding.scrollMealMemberChips.visibility = if (shouldShow) View.VISIBLE else View.GONE
    }

    /**
     * 成员胶囊：未选中为灰底 #F2F2F2 + 灰字；选中胶囊改为成员 selectedColor + 白字。
     */
    private fun bindFamilyMemberChips(
        sectionBinding: ItemRecipeMealSectionBinding,
        meal: RecipeMealDisplay,
        inflater: LayoutInflater,
        dayIndex: Int,
        mealIndex: Int,
        chipsVisible: Boolean
    ) {
        val container = sectionBinding.layoutMealMemberChips
        container.removeAllViews()
        if (familyMemberViews.isEmpty()) {
            sectionBinding.scrollMealMemberChips.visibility = View.GONE
            return
        }

        val defaultChips = FamilyMealMemberFilter.buildChips(
            familyMemberViews = familyMemberViews,
            allLabel = getString(R.string.recipe_family_meal_chip_all),
            defaultSelfLabel = getString(R.string.record_member_self),
            loginUserShowsAsSelf = familyLoginUserShowsAsSelf()
        )

        val density = resources.displayMetrics.density
        val chipPadH = (12 * density).toInt()
        val chipHeight = (30 * density).toInt()
        val chipMinWidth = (64 * density).toInt()
        val chipCornerRadius = 18 * density
        // 未选中胶囊背景固定灰色 #F2F2F2；选中态再用各自 selectedColor 盖底色
        val chipGraybg = Color.parseColor("#F2F2F2")
        // Used with setTextColor below, which overrides the color from the text appearance. Both
        // branches set the color explicitly.
        val dimmedTextColor = 0x802D3130.toInt()

        val selectedMemberId = selectedFamilyMealMemberByDay[dayIndex]

        defaultChips.forEachIndexed { index, chip ->
            val chipBinding = ItemRecipeFamilyMemberChipBinding.inflate(
                inflater,
                container,
                false
            )
            // A day with no entry reads as null, so a chip whose userId is null counts as selected
            // by default.
            val selected = selectedMemberId == chip.userId

            // 胶囊背景
            chipBinding.layoutChip.background = GradientDrawable().apply {
                cornerRadius = chipCornerRadius
                setColor(if (selected) chip.selectedColor else chipGraybg)
            }
            chipBinding.layoutChip.minimumWidth = chipMinWidth

            // 文字
            chipBinding.tvLabel.text = chip.label

            // 选中白字粗体，未选中半透明深灰字
            chipBinding.tvLabel.setTextAppearance(
                if (selected) R.style.b_14_FFFFFFFF else R.style.n_14_802D3130
            )
            chipBinding.tvLabel.setTextColor(
                if (selected) ContextCompat.getColor(requireContext(), R.color.white) else dimmedTextColor
            )

            // 头像
            val avatarRes = chip.avatarRes
            if (avatarRes != null) {
                chipBinding.ivAvatar.visibility = View.VISIBLE
                chipBinding.ivAvatar.setImageResource(avatarRes)
                chipBinding.layoutChip.setPadding(chipPadH, 0, (14 * density).toInt(), 0)
                (chipBinding.tvLabel.layoutParams as? ViewGroup.MarginLayoutParams)?.marginStart =
                    (4 * density).toInt()
            } else {
                chipBinding.ivAvatar.visibility = View.GONE
                chipBinding.layoutChip.setPadding((14 * density).toInt(), 0, (14 * density).toInt(), 0)
                (chipBinding.tvLabel.layoutParams as? ViewGroup.MarginLayoutParams)?.marginStart = 0
            }

            val chipParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                chipHeight
            ).apply {
                // The spacing goes only between chips, never before the first one.
                if (index > 0) marginStart = chipPadH
            }
            container.addView(chipBinding.root, chipParams)

            chipBinding.root.doOnClick(300) {
                // Tapping the chip that is already selected does nothing, so no rebind happens.
                if (selectedFamilyMealMemberByDay[dayIndex] == chip.userId) return@doOnClick
                selectedFamilyMealMemberByDay[dayIndex] = chip.userId
                rebindFamilyMealsMemberFilterForDay(dayIndex)
            }
        }

        // Records which member list these chips were built from, so a later refresh can tell
        // whether they need rebuilding.
        boundFamilyMemberViewsKey = familyMemberViewsKey(familyMemberViews)
        syncFamilyMealChipsVisibility(sectionBinding, chipsVisible)
    }

    /** 成员列表与每餐数据指纹 */
    private fun familyMemberViewsKey(views: List<FamilyRecipeMemberView>): String {
        // Only ids, labels, relationship and each meal's key and row count go into the key. For
        // example, id "u1", label "Mom", empty relationship and meals {2: 3 rows, 1: null} give
        // "u1\tMom\t\t1:0;2:3".
        return views.joinToString("|") { view ->
            val mealsFingerprint = view.meals?.entries?.sortedBy { it.key }?.joinToString(";") { (t, rows) ->
                "$t:${rows?.size ?: 0}"
            } ?: ""
            listOf(
                view.userId.orEmpty(),
                view.label.orEmpty(),
                view.relationship.orEmpty(),
                mealsFingerprint
            ).joinToString("\t")
        }
    }

    /**
     * 以当前家庭表成员为权威列表合并周食谱成员：
     * - 表中有但周表 views 没有的成员也会出现在 chip 里（刚添加、尚未进本周饮食表）。
     * - 展示名 / 与本人标签以表为准；meals 饮食跟随周表。
     */
    private fun mergeMemberViewsWithTable(
        recipeViews: List<FamilyRecipeMemberView>
    ): List<FamilyRecipeMemberView> {
        // With no table members, the recipe views are returned unchanged, including any with blank
        // ids.
        if (familyTableMembers.isEmpty()) return recipeViews
        // Ids are trimmed and blank ones dropped. If ids repeat, toMap keeps the last view.
        val byUserId = recipeViews.mapNotNull { view ->
            val id = view.userId?.trim()?.takeIf { it.isNotBlank() } ?: return@mapNotNull null
            id to view
        }.toMap()
        // The result follows the table's order and membership. Recipe views for users missing from
        // the table are dropped.
        return familyTableMembers.mapNotNull { member ->
            val userId = member.userId?.trim()?.takeIf { it.isNotBlank() } ?: return@mapNotNull null
            val recipeView = byUserId[userId]
            // Label and relationship fields prefer the table. Risk prefers the weekly view, and
            // meals come only from it.
            FamilyRecipeMemberView(
                userId = userId,
                label = memberChipLabel(member) ?: recipeView?.label,
                relationship = member.relationship ?: recipeView?.relationship,
                relationshipLabel = member.relationshipLabel ?: recipeView?.relationshipLabel,
                gender = member.gender ?: recipeView?.gender,
                risk = recipeView?.risk ?: member.metabolicRisk,
                meals = recipeView?.meals
            )
        }
    }

    private fun memberChipLabel(member: FamilyMemberView): String? {
        // Nickname comes first, then relationship label. If both are blank this returns null, and
        // the caller falls back to the recipe label.
        member.nickname?.takeIf { it.isNotBlank() }?.let { return it }
        return member.relationshipLabel?.takeIf { it.isNotBlank() }
    }

    /**
     * 成员数据刷新后：若选中的成员已不存在，重置为「全部」。
     * @param resetSelection 为 true 时重置全部
     * @return 是否修改了成员选择
     */
    private fun applyFamilyMemberViews(
        newViews: List<FamilyRecipeMemberView>,
        resetSelection: Boolean = false
    ): Boolean {
        val mergedViews = mergeMemberViewsWithTable(newViews)
        familyMemberViews = mergedViews
        if (resetSelection) {
            // A null or blank entry means "All", so only real member selections count as a change.
            val hadSelection = selectedFamilyMealMemberByDay.values.any { !it.isNullOrBlank() }
            selectedFamilyMealMemberByDay.clear()
            return hadSelection
        }
        val validIds = mergedViews.mapNotNull { it.userId?.takeIf { id -> id.isNotBlank() } }.toSet()
        var pruned = false
        // The keys are copied first, because removing entries while iterating the live key set
        // would throw.
        selectedFamilyMealMemberByDay.keys.toList().forEach { dayIndex ->
            val selected = selectedFamilyMealMemberByDay[dayIndex]
            // Null entries ("All") are always kept.
            if (selected != null && selected !in validIds) {
                selectedFamilyMealMemberByDay.remove(dayIndex)
                pruned = true
            }
        }
        return pruned
    }

    /** 家庭表成员变更后，重新合并成员并刷新成员筛选界面。 */
    private fun syncFamilyMealMemberFilterWithTableMembers() {
        // mBinding is only usable while the fragment is attached and its view exists.
        if (!isAdded || view == null || !isFamilyRecipeActionMode()) return
        // Re-merges the current views against the updated table. The return value is unused
        // because a forced refresh follows.
        applyFamilyMemberViews(familyMemberViews, resetSelection = false)
        if (mBinding.layoutRecipePlan.visibility == View.VISIBLE && recipeDayDisplays.isNotEmpty()) {
            refreshFamilyMemberFilterUiIfNeeded(force = true)
        }
    }

    /** 点击第 index 行时打开对应食物：优先取行上的 tag，否则按下标取食物列表 */
    private fun bindMealGroupsFoodTap(
        rows: List<View>,
        foods: List<RecipeFoodDisplay>,
        index: Int
    ) {
        // A RecipeFoodDisplay tag on the row takes priority over the list index, in case rows and
        // foods are out of step.
        val food = rows.getOrNull(index)?.getTag(R.id.tag_recipe_food) as? RecipeFoodDisplay
            ?: foods.getOrNull(index)
        if (food != null) {
            onFoodItemClick(food)
        }
    }

    private fun bindMealGroupsHeightChanged() {
        updateRecipeDaysPagerHeight()
    }

    private fun bindMealGroupsHeightDelta(dayIndex: Int, delta: Int) {
        if (dayIndex == mBinding.vpRecipeDays.currentItem) {
            adjustRecipeDaysPagerHeightBy(delta)
        }
    }

    private fun bindMealGroupsExpandChanged(dayIndex: Int, mealIndex: Int, controller: RecipeMealCardController) {
        updateRememberedExpandAt(dayIndex, mealIndex, controller)
    }

    private fun bindMealGroupsCaptureMetrics(controller: RecipeMealCardController) {
        controller.captureMetrics()
    }
}
