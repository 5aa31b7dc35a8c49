/*
 * Hosts a paged questionnaire whose pages change only through code; pages call goNextPage and
 * goPreviousPage through BasicQuestionnaireNavigator, and the system back button is routed to
 * goPreviousPage. In initData, an optional proxy user id from the launching intent is passed to
 * the view model before the adapter is built.
 */
package com.zalvavel.tangandiet.ui.questionnaire.prediction

import androidx.activity.OnBackPressedCallback
import androidx.activity.viewModels
import com.zalvavel.tangandiet.base.BaseActivity
import com.zalvavel.tangandiet.databinding.ActivityPredictionBinding
import com.zalvavel.tangandiet.ui.questionnaire.basic.BasicQuestionnaireData
import com.zalvavel.tangandiet.ui.questionnaire.basic.BasicQuestionnaireNavigator
import com.zalvavel.tangandiet.ui.questionnaire.prediction.adapter.PredictionPagerAdapter

class PredictionActivity : BaseActivity<ActivityPredictionBinding>(
    ActivityPredictionBinding::inflate
), BasicQuestionnaireNavigator {

    private val predictionViewModel: PredictionViewModel by viewModels()
    private lateinit var pagerAdapter: PredictionPagerAdapter

    /**
     * Trimmed, and whitespace-only extras become null, so "  " yields null rather than an empty
     * id.
     */
    val proxyUserId: String?
        get() = intent.getStringExtra(EXTRA_PROXY_USER_ID)?.trim()?.takeIf { it.isNotBlank() }

    val isForOtherMember: Boolean
        get() = !proxyUserId.isNullOrBlank()

    override fun initData() {
        predictionViewModel.proxyUserId = proxyUserId
        BasicQuestionnaireData.preparePredictionPickerDefaults()

        pagerAdapter = PredictionPagerAdapter(this)

        mBinding.vpQuestionnaire.adapter = pagerAdapter
        mBinding.vpQuestionnaire.offscreenPageLimit = 1
        // With swiping turned off, only goNextPage and goPreviousPage can move between pages.
        mBinding.vpQuestionnaire.isUserInputEnabled = false
    }

    override fun initListener() {
        onBackPressedDispatcher.addCallback(
            this,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    goPreviousPage()
                }
            }
        )
    }

    override fun goNextPage() {
        val currentItem = mBinding.vpQuestionnaire.currentItem
        // Does nothing on the last page; for example, with 5 items it stops at index 4.
        if (currentItem < pagerAdapter.itemCount - 1) {
            mBinding.vpQuestionnaire.setCurrentItem(currentItem + 1, true)
        }
    }

    override fun goPreviousPage() {
        val currentItem = mBinding.vpQuestionnaire.currentItem
        // From index 3 onward back is ignored entirely, with no page change and no finish.
        if (currentItem >= PAGE_PREDICTING) return
        if (currentItem > 0) {
            mBinding.vpQuestionnaire.setCurrentItem(currentItem - 1, true)
        } else {
            // On the first page, back closes the activity instead of paging.
            finish()
        }
    }

    companion object {
        const val EXTRA_PROXY_USER_ID = "extra_proxy_user_id"

        private const val PAGE_PREDICTING = 3
    }
}
