/*
 * Runs the first-launch intro as a ViewPager2 that the user cannot swipe, so pages change only
 * through goNextPage and goPreviousPage, and the back key is routed into goPreviousPage. Moving
 * past the last page records the intro as seen, opens MainActivity and finishes. Backing out from
 * the first page finishes without recording anything. initData must run before either navigation
 * method because both read the lateinit pagerAdapter.
 */
package com.zalvavel.tangandiet.ui.welcome

import android.content.Intent
import androidx.activity.OnBackPressedCallback
import com.zalvavel.tangandiet.base.BaseActivity
import com.zalvavel.tangandiet.databinding.ActivityWelcomeBinding
import com.zalvavel.tangandiet.manager.AppSessionManager
import com.zalvavel.tangandiet.ui.main.MainActivity
import com.zalvavel.tangandiet.ui.welcome.adapter.WelcomePagerAdapter
import com.zalvavel.tangandiet.utils.QuestionnaireHaptic

/**
 * 首次启动引导页容器。
 *
 * 通过 ViewPager2 承载多张介绍页，由按钮和返回键控制页码前进、后退或结束引导。
 */
class WelcomeActivity : BaseActivity<ActivityWelcomeBinding>(ActivityWelcomeBinding::inflate), WelcomeNavigator {

    private lateinit var pagerAdapter: WelcomePagerAdapter

    override fun initData() {
        // ViewPager2 只负责承载页面，业务切换统一走 goNextPage / goPreviousPage。
        pagerAdapter = WelcomePagerAdapter(this)
        mBinding.vpWelcome.adapter = pagerAdapter
        // 离屏预加载相邻一页。
        mBinding.vpWelcome.offscreenPageLimit = 1
        // 引导页改为按钮控制翻页，关闭左右滑手势。
        mBinding.vpWelcome.isUserInputEnabled = false
    }

    override fun initListener() {
        // The callback is always enabled, so it replaces the default back behaviour: back steps
        // one page back instead of closing, for example from page 2 to page 1.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                goPreviousPage()
            }
        })
    }

    /**
     * 继续到下一页；如果当前已经是最后一页，则结束引导并进入首页。
     */
    override fun goNextPage() {
        QuestionnaireHaptic.tick(this)
        val currentItem = mBinding.vpWelcome.currentItem
        // With 3 pages, indices 0 and 1 advance, and only index 2 reaches the finishing path
        // below.
        if (currentItem < pagerAdapter.itemCount - 1) {
            mBinding.vpWelcome.currentItem = currentItem + 1
            return
        }
        AppSessionManager.markWelcomeSeen()

        startActivity(Intent(this, MainActivity::class.java))
        finish()
    }

    /**
     * 回到上一页；如果已经在第一页，则直接结束页面。
     */
    override fun goPreviousPage() {
        val currentItem = mBinding.vpWelcome.currentItem
        if (currentItem > 0) {
            mBinding.vpWelcome.currentItem = currentItem - 1
            return
        }
        finish()
    }
}
