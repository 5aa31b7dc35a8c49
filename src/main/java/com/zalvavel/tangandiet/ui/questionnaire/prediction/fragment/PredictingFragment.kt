/*
 * Shows a three-step "predicting" screen that plays a progress animation for each step in turn
 * while the weight prediction runs in a view model shared with the host activity. initData sets
 * the step labels, puts every step in the pending state and watches for a failed prediction.
 * onResume starts the sequence once per view, and onDestroyView cancels it along with the step
 * animators. When the sequence ends, a successful prediction opens the result screen and any other
 * outcome finishes the host. Failure from either the observer or the final check goes through
 * finishHostOnFailure.
 */
package com.zalvavel.tangandiet.ui.questionnaire.prediction.fragment

import android.app.Activity
import android.view.View
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import com.zalvavel.tangandiet.R
import com.zalvavel.tangandiet.base.BaseFragment
import com.zalvavel.tangandiet.databinding.FragmentPredictingBinding
import com.zalvavel.tangandiet.manager.CountdownTimesCacheManager
import com.zalvavel.tangandiet.models.record.WeightPrediction21d
import com.zalvavel.tangandiet.ui.questionnaire.prediction.PredictionActivity
import com.zalvavel.tangandiet.ui.questionnaire.prediction.PredictionCopy
import com.zalvavel.tangandiet.ui.questionnaire.prediction.PredictionResultActivity
import com.zalvavel.tangandiet.ui.questionnaire.prediction.PredictionViewModel
import com.zalvavel.tangandiet.ui.questionnaire.prediction.view.PredictingStepView
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

class PredictingFragment : BaseFragment<FragmentPredictingBinding>(FragmentPredictingBinding::inflate) {

    /**
     * Scoped to the host activity, so the prediction state is shared with that activity and its
     * other fragments.
     */
    internal val mViewModel: PredictionViewModel by activityViewModels()

    /**
     * Non-null while a sequence is running, which keeps onResume from starting a second one. It is
     * reset to null on failure or view destruction.
     */
    private var sequenceJob: Job? = null

    override fun initData() {
        mBinding.clTitle.tvBarTitle.visibility = View.GONE
        mBinding.clTitle.ivBack.visibility = View.GONE
        setupSteps()

        // Only an explicit false ends the flow here. A null value (no result yet) and true are
        // both left to the running sequence.
        mViewModel.predictionSucceeded.observe(viewLifecycleOwner) { success ->
            if (success == false) {
                finishHostOnFailure()
            }
        }
    }

    override fun initListener() {
    }

    override fun onResume() {
        super.onResume()
        if (sequenceJob == null) {
            startPredictingSequence()
        }
    }

    override fun onDestroyView() {
        sequenceJob?.cancel()
        sequenceJob = null
        mBinding.stepAnalyze.cancelAnimators()
        mBinding.stepCalculate.cancelAnimators()
        mBinding.stepIntegrate.cancelAnimators()
        super.onDestroyView()
    }

    private fun setupSteps() {
        val isForOther = (activity as? PredictionActivity)?.isForOtherMember == true
        val ctx = requireContext()
        mBinding.tvTitle.text =
            PredictionCopy.string(ctx, R.string.predicting_title, isForOther)
        mBinding.stepAnalyze.setLabel(
            PredictionCopy.string(ctx, R.string.predicting_step_analyze, isForOther),
        )
        mBinding.stepCalculate.setLabel(
            PredictionCopy.string(ctx, R.string.predicting_step_calculate, isForOther),
        )
        mBinding.stepIntegrate.setLabel(
            PredictionCopy.string(ctx, R.string.predicting_step_integrate, isForOther),
        )
        mBinding.stepAnalyze.showPending()
        mBinding.stepCalculate.showPending()
        mBinding.stepIntegrate.showPending()
    }

    private fun startPredictingSequence() {
        // A prediction that has already failed skips the animations entirely.
        if (mViewModel.predictionSucceeded.value == false) {
            finishHostOnFailure()
            return
        }
        sequenceJob = viewLifecycleOwner.lifecycleScope.launch {
            // 步骤动画与预测请求并行，全部完成后再判断结果
            val predictionDone = launch { mViewModel.awaitWeightPrediction() }
            runStep(mBinding.stepAnalyze)
            runStep(mBinding.stepCalculate)
            runStep(mBinding.stepIntegrate)
            predictionDone.join()

            // Null also counts as failure here.
            if (mViewModel.predictionSucceeded.value != true) {
                finishHostOnFailure()
                return@launch
            }

            delay(STEP_COMPLETE_HOLD_MS)
            openResultAndFinishFlow()
        }
    }

    private fun finishHostOnFailure() {
        sequenceJob?.cancel()
        sequenceJob = null
        activity?.finish()
    }

    /** 预测成功后打开结果页，并结束预测流程 Activity */
    private fun openResultAndFinishFlow() {
        // If the fragment is already detached, nothing happens.
        val activity = activity ?: return
        CountdownTimesCacheManager.clear()
        // RESULT_OK is set before finishing so the caller that launched this flow is told it
        // completed.
        activity.setResult(Activity.RESULT_OK)
        val prediction: WeightPrediction21d? = mViewModel.predictionResult.value
        // The extra is read from the host's launch intent and forwarded to the result screen.
        val openRecipeHome = activity.intent.getBooleanExtra(
            "extra_navigate_recipe_home",
            false,
        )
        val isForOther = (activity as? PredictionActivity)?.isForOtherMember == true
        activity.startActivity(
            PredictionResultActivity.createIntent(activity, prediction, openRecipeHome, isForOther),
        )
        activity.finish()
    }

    private suspend fun runStep(step: PredictingStepView) {
        // Suspends until the step's animation ends, then returns the step to pending. The isActive
        // check skips resuming when onEnd fires after the coroutine was already cancelled.
        suspendCancellableCoroutine { continuation ->
            step.showActive(true)
            step.animateProgress(
                duration = STEP_DURATION_MS,
                onEnd = {
                    step.showPending()
                    if (continuation.isActive) {
                        continuation.resume(Unit)
                    }
                },
            )
        }
    }

    companion object {
        /**
         * Three steps give a minimum screen time of 3 × 2000 + 200 = 6200 ms on success.
         */
        private const val STEP_DURATION_MS = 2000L
        private const val STEP_COMPLETE_HOLD_MS = 200L
    }
}
