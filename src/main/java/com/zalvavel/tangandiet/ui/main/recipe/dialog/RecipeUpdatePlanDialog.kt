/*
 * Bottom popup that asks the user whether to update or keep their current plan. In onCreate, the
 * layout is bound, then bindContent fills the illustration, title, description and keep-button
 * text from familyStyle and metabolismDays. After that, the close and two action buttons are
 * wired. Each action button logs event_26 with its own result value, then hands the caller's
 * callback to dismissWith. Both properties are read only inside onCreate, so callers must set them
 * before the popup is created.
 */
package com.zalvavel.tangandiet.ui.main.recipe.dialog

import android.content.Context
import android.view.View
import com.zalvavel.tangandiet.R
import com.zalvavel.tangandiet.databinding.DialogRecipeUpdatePlanBinding
import com.zalvavel.tangandiet.manager.UmengEventTracker
import com.zalvavel.tangandiet.ui.dialog.AppBottomPopupView

/**
 * 21 天更新方案弹层。
 */
class RecipeUpdatePlanDialog(context: Context) : AppBottomPopupView(context) {

    /**
     * Assigned in onCreate; reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var mBinding: DialogRecipeUpdatePlanBinding
    var onUpdatePlan: (() -> Unit)? = null
    var onKeepPlan: (() -> Unit)? = null
    /** 代谢提醒文案：x天，默认21 */
    var metabolismDays: Int = DEFAULT_METABOLISM_DAYS
    /** 是否为家庭餐样式：切换插图、标题与保留按钮文案，并隐藏描述 */
    var familyStyle: Boolean = false

    override fun getImplLayoutId() = R.layout.dialog_recipe_update_plan

    override fun onCreate() {
        super.onCreate()
        mBinding = DialogRecipeUpdatePlanBinding.bind(popupImplView)
        // Runs once here, so changing familyStyle or metabolismDays after creation leaves the
        // shown content unchanged.
        bindContent()
        mBinding.ivClose.setOnClickListener { dismiss() }
        mBinding.btnUpdatePlan.setOnClickListener {
            UmengEventTracker.track(
                "event_26",
                "entrance" to "首页-21天更新方案弹层",
                "result" to "update"
            )
            // The callback goes through dismissWith rather than being called directly; with a null
            // callback the tap only dismisses.
            dismissWith { onUpdatePlan?.invoke() }
        }
        mBinding.btnKeepPlan.setOnClickListener {
            UmengEventTracker.track(
                "event_26",
                "entrance" to "首页-21天更新方案弹层",
                "result" to "continue"
            )
            dismissWith { onKeepPlan?.invoke() }
        }
    }

    private fun bindContent() {
        // The family style hides tvDesc entirely, so metabolismDays has no effect on what is shown
        // in that mode.
        if (familyStyle) {
            mBinding.ivIllustration.setImageResource(R.mipmap.ic_zhuozi)
            mBinding.tvTitle.setText(R.string.recipe_update_plan_title_family)
            mBinding.tvDesc.visibility = View.GONE
            mBinding.btnKeepPlan.setText(R.string.recipe_update_plan_keep_family)
        } else {
            mBinding.ivIllustration.setImageResource(R.mipmap.img_recipe_update_plan)
            mBinding.tvTitle.setText(R.string.recipe_update_plan_title)
            mBinding.tvDesc.visibility = View.VISIBLE
            // metabolismDays fills the format argument of the description string, e.g. the default
            // 21 puts 21 into the text.
            mBinding.tvDesc.text = context.getString(R.string.recipe_update_plan_desc, metabolismDays)
            mBinding.btnKeepPlan.setText(R.string.recipe_update_plan_keep)
        }
    }

    companion object {
        /** 默认代谢天数 */
        const val DEFAULT_METABOLISM_DAYS: Int = 21
    }
}
