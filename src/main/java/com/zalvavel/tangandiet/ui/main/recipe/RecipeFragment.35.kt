package com.zalvavel.tangandiet.ui.main.recipe

import android.content.Intent
import android.view.View
import androidx.core.os.bundleOf
import com.dylanc.longan.topActivity
import com.zalvavel.tangandiet.base.BaseFragment
import com.zalvavel.tangandiet.databinding.FragmentRecipeBinding
import com.zalvavel.tangandiet.ui.ble.WeightRecordActivity

class RecipeFragment : BaseFragment<FragmentRecipeBinding>() {

    companion object

    /**
     * Two tags with the same type and category compare equal; category may be null.
     */
    private data class GroupSectionTag(
        val type: RecipeMealGroupType,
        val category: String?
    )

    private data class FamilyFoodRowsResult(
        val firstRow: View?,
        val coreGroupView: View?
    )

    private data class MealCardExpandState(
        val mainCollapsed: Boolean,
        val optionalSeparated: Boolean = false
    )

    // Starts the weight record page from the current top activity.
    private fun openWeightRecordPage() {
        /**
         * The bundle is empty, so the weight record page is opened without extras.
         */
        val intent = Intent(topActivity, WeightRecordActivity::class.java).putExtras(
            bundleOf()
        )
        /**
         * topActivity is an Activity, so no FLAG_ACTIVITY_NEW_TASK is needed.
         */
        topActivity.startActivity(intent)
    }
}
