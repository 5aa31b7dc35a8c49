/*
 * Shows the closing screen of the detailed questionnaire and decides, from flags on the host
 * DetailedQuestionnaireActivity, whether the bottom bar has one button or two. initData sets up
 * the bottom bar and rewinds both animations, and onResume plays them once. The main bottom button
 * either generates a recipe (during onboarding) or goes home. In the two-button layout, the update
 * button goes to recipe regeneration for members and to the subscription screen otherwise. Every
 * path marks the detailed questionnaire as completed before leaving.
 */
package com.zalvavel.tangandiet.ui.questionnaire.detailed.fragment

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import com.dylanc.longan.topActivity
import com.zalvavel.tangandiet.R
import com.zalvavel.tangandiet.base.BaseFragment
import com.zalvavel.tangandiet.databinding.FragmentQuestionnaireFinishBinding
import com.zalvavel.tangandiet.manager.AppSessionManager
import com.zalvavel.tangandiet.manager.CountdownTimesCacheManager
import com.zalvavel.tangandiet.manager.UmengAnalyticsContext
import com.zalvavel.tangandiet.ui.inspection.RecipeGeneratingActivity
import com.zalvavel.tangandiet.ui.main.MainActivity
import com.zalvavel.tangandiet.ui.questionnaire.detailed.DetailedQuestionnaireActivity
import com.zalvavel.tangandiet.ui.subscribe.SubscribeActivity

/**
 * 问答结束
 */
class QuestionnaireFinishFragment : BaseFragment<FragmentQuestionnaireFinishBinding>(
    FragmentQuestionnaireFinishBinding::inflate
) {

    /**
     * Guards against replaying the animations; only the first onResume starts them, so coming back
     * from another screen leaves them where they stopped.
     */
    private var hasStartedAnimations = false

    /**
     * Is false when the host is not a DetailedQuestionnaireActivity, because the safe cast yields
     * null and null == true is false.
     */
    private val isNewUserOnboarding: Boolean
        get() = (activity as? DetailedQuestionnaireActivity)?.isNewUserOnboarding == true

    private val isFromMine: Boolean
        get() = (activity as? DetailedQuestionnaireActivity)?.isFromMine == true

    /**
     * Hides the update option when the questionnaire was opened from an archive or for a non-blank
     * proxy user id; without that host activity it returns false.
     */
    private val hideUpdateRecipe: Boolean
        get() {
            val activity = activity as? DetailedQuestionnaireActivity ?: return false
            return activity.isFromArchive || !activity.proxyUserId.isNullOrBlank()
        }

    /**
     * Two buttons need all three: not onboarding, update not hidden, and either opened from Mine
     * or a current recipe exists. For example, not from Mine with no current recipe gives a single
     * button.
     */
    private val showDualActions: Boolean
        get() = !isNewUserOnboarding && !hideUpdateRecipe && (isFromMine || AppSessionManager.hasCurrentRecipe())

    override fun initData() {
        mBinding.clTitle.ivBack.visibility = View.GONE
        applyBottomActions()
        // 动画从头开始，在 onResume 中播放
        mBinding.avRecord.progress = 0f
        mBinding.lottieParticle.progress = 0f
    }

    override fun initListener() {
        mBinding.btnUpdateRecipe.setOnClickListener { navigateUpdateRecipe() }
        // In the two-button layout this button is labelled as keeping the recipe, but it still
        // goes home, because onboarding never shows two buttons.
        mBinding.tvBottom.setOnClickListener {
            if (isNewUserOnboarding) {
                navigateGenerateRecipe()
            } else {
                navigateHome()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        if (!hasStartedAnimations) {
            hasStartedAnimations = true
            mBinding.avRecord.playAnimation()
            mBinding.lottieParticle.playAnimation()
        }
    }

    /** 双按钮：保持饮食方案 + 更新饮食方案；单按钮：立即生成饮食方案 / 返回首页 */
    private fun applyBottomActions() {
        // Converts dp to pixels; with density 3.0 the 10dp gap becomes 30px and the 24dp bottom
        // margin becomes 72px.
        val density = resources.displayMetrics.density
        val tvParams = mBinding.tvBottom.layoutParams as LinearLayout.LayoutParams
        val updateParams = mBinding.btnUpdateRecipe.layoutParams as LinearLayout.LayoutParams
        if (showDualActions) {
            mBinding.btnUpdateRecipe.visibility = View.VISIBLE
            mBinding.tvBottom.setText(R.string.questionnaire_finish_keep_recipe)
            mBinding.tvBottom.setBackgroundResource(R.drawable.bg_metabolism_btn_outline)
            mBinding.tvBottom.setTextColor(ContextCompat.getColor(requireContext(), R.color.mine_text_primary))
            // A width of 0 with weight 1 on both buttons makes the LinearLayout split the width
            // equally after the 10dp gap.
            tvParams.width = 0
            tvParams.weight = 1f
            tvParams.marginEnd = 0
            updateParams.width = 0
            updateParams.weight = 1f
            updateParams.marginStart = (10f * density).toInt()
            mBinding.layoutBottomActions.layoutParams =
                (mBinding.layoutBottomActions.layoutParams as ConstraintLayout.LayoutParams).apply {
                    bottomMargin = (24f * density).toInt()
                }
            mBinding.layoutBottomActions.setPadding(
                mBinding.layoutBottomActions.paddingLeft,
                (16f * density).toInt(),
                mBinding.layoutBottomActions.paddingRight,
                0
            )
        } else {
            mBinding.btnUpdateRecipe.visibility = View.GONE
            mBinding.tvBottom.setText(
                if (isNewUserOnboarding) R.string.questionnaire_sync_generate
                else R.string.questionnaire_finish_btn
            )
            mBinding.tvBottom.setBackgroundResource(R.mipmap.bg_btn)
            mBinding.tvBottom.setTextColor(ContextCompat.getColor(requireContext(), android.R.color.white))
            tvParams.width = 0
            tvParams.weight = 1f
            tvParams.marginEnd = 0
            // The update button is GONE here, so only its start margin is cleared; its weight has
            // no effect while hidden.
            updateParams.marginStart = 0
            mBinding.layoutBottomActions.layoutParams =
                (mBinding.layoutBottomActions.layoutParams as ConstraintLayout.LayoutParams).apply {
                    bottomMargin = (32f * density).toInt()
                }
            mBinding.layoutBottomActions.setPadding(
                mBinding.layoutBottomActions.paddingLeft,
                0,
                mBinding.layoutBottomActions.paddingRight,
                0
            )
        }
        // Reassigning the mutated params applies the new sizes and margins through a layout
        // request.
        mBinding.tvBottom.layoutParams = tvParams
        mBinding.btnUpdateRecipe.layoutParams = updateParams
    }

    private fun navigateHome() {
        AppSessionManager.markDetailedQuestionnaireCompleted()
        startActivity(Intent(requireContext(), MainActivity::class.java))
        activity?.finish()
    }

    private fun navigateGenerateRecipe() {
        AppSessionManager.markDetailedQuestionnaireCompleted()
        startActivity(
            RecipeGeneratingActivity.createIntent(
                requireContext(),
                false,
            )
        )
        activity?.finish()
    }

    private fun navigateUpdateRecipe() {
        AppSessionManager.markDetailedQuestionnaireCompleted()
        // Membership comes from the cached token; a null token or a non-member goes to
        // subscription instead.
        val token = CountdownTimesCacheManager.load()
        if (token?.isMember == true) {
            startActivity(
                RecipeGeneratingActivity.createIntent(
                    requireContext(),
                    true,
                    true,
                )
            )
            // Only the member path finishes this activity; the subscription path leaves it open so
            // the user returns here.
            activity?.finish()
        } else {
            navigateSubscribe()
        }
    }

    private fun navigateSubscribe() {
        // The personalize flag is checked before isFromMine, so a questionnaire with both flags
        // gets the personalize label.
        val entry = when {
            (activity as? DetailedQuestionnaireActivity)?.isFromPersonalize == true -> "食谱首页-食谱个性化"
            isFromMine -> "我的"
            else -> "食谱首页-食谱个性化"
        }
        UmengAnalyticsContext.setSubscribeEntrance(entry)
        // Starts SubscribeActivity from topActivity, not this fragment, and passes the same entry
        // label both to analytics and as the extra_entry_source extra.
        val context: Context = topActivity
        val intent = Intent(context, SubscribeActivity::class.java).putExtras(bundleOf())
        intent.putExtra("extra_entry_source", entry)
        context.startActivity(intent)
    }
}
