/*
 * Bottom popup shown after preferences are submitted, offering to update the recipe or keep the
 * current plan. onCreate binds the layout and calls bindContent, which reads
 * showUpdateRecipeButton and familyStyle only at that moment. Set those properties and the
 * callbacks before the popup is created. Each button closes the popup through dismissWith and only
 * then runs its callback, and a null callback just closes it.
 */
package com.zalvavel.tangandiet.ui.questionnaire.preference

import android.content.Context
import android.view.View
import com.zalvavel.tangandiet.R
import com.zalvavel.tangandiet.databinding.DialogPreferenceRecipeResultBinding
import com.zalvavel.tangandiet.ui.dialog.AppBottomPopupView

/**
 * 偏好提交后的结果 Dialog。
 *
 * 主按钮「更新食谱」由 [showUpdateRecipeButton] 控制是否显示；次按钮始终显示。
 * 点击任一按钮都会先关闭弹窗，再回调对应的监听。
 */
class PreferenceRecipeResultDialog(context: Context) : AppBottomPopupView(context) {
    enum class Mode {
        /** 已有食谱的非 VIP 用户 */
        HAS_RECIPE_NON_VIP,
        /** 已有食谱的 VIP 用户 */
        HAS_RECIPE_VIP,
    }

    /**
     * Assigned in onCreate, so touching any view before creation throws.
     */
    private lateinit var mBinding: DialogPreferenceRecipeResultBinding

    var mode: Mode = Mode.HAS_RECIPE_NON_VIP

    /** 是否使用家人模式样式 */
    var familyStyle: Boolean = false

    /** 是否显示「更新食谱」主按钮 */
    var showUpdateRecipeButton: Boolean = true

    /**
     * Runs after the popup has been dismissed by the primary button.
     */
    var onPrimary: (() -> Unit)? = null

    /** 次按钮回调 */
    var onSecondary: (() -> Unit)? = null

    /** 右上角关闭按钮回调 */
    var onClose: (() -> Unit)? = null

    /**
     * Its views are bound from popupImplView in onCreate.
     */
    override fun getImplLayoutId(): Int = R.layout.dialog_preference_recipe_result

    override fun onCreate() {
        super.onCreate()
        mBinding = DialogPreferenceRecipeResultBinding.bind(popupImplView)
        // Content is drawn once here, so changing the properties after creation does not redraw
        // the buttons, title or illustration.
        bindContent()

        mBinding.ivClose.setOnClickListener {
            // dismissWith defers the callback until the dismissal, rather than running it while
            // the popup is still showing.
            dismissWith { onClose?.invoke() }
        }
        mBinding.btnPrimary.setOnClickListener {
            dismissWith { onPrimary?.invoke() }
        }
        mBinding.btnSecondary.setOnClickListener {
            dismissWith { onSecondary?.invoke() }
        }
    }

    /**
     * 绘制 UI：按钮文案与可见性，以及按家人模式切换插图和标题。
     */
    private fun bindContent() {
        // The lock icon and the close button are hidden on every bind, whatever the other settings
        // are.
        mBinding.ivPrimaryLock.visibility = View.GONE
        mBinding.ivClose.visibility = View.GONE

        mBinding.tvPrimary.setText(R.string.preference_result_update_plan)
        mBinding.btnSecondary.setText(R.string.preference_result_keep_plan)

        // GONE rather than INVISIBLE, so a hidden primary button leaves no empty space and the
        // secondary button is the only choice.
        mBinding.btnPrimary.visibility = if (showUpdateRecipeButton) View.VISIBLE else View.GONE
        mBinding.btnSecondary.visibility = View.VISIBLE
        // Family style swaps both the illustration and the title; the button labels stay the same
        // either way.
        if (familyStyle) {
            mBinding.ivIllustration.setImageResource(R.mipmap.ic_zhuozi)
            mBinding.tvTitle.setText(R.string.recipe_update_plan_title_family)
        } else {
            mBinding.ivIllustration.setImageResource(R.mipmap.icon_cai)
            mBinding.tvTitle.setText(R.string.preference_result_update_title)
        }
    }
}
