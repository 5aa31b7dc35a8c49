/*
 * Maps each pager position to one fragment of the metabolism questionnaire, using a layout chosen
 * by three constructor flags. getItemCount, resultPageIndex and createFragment must stay in step.
 * When skipStart is set, every position is shifted up by one before the shared index lookup, so
 * the page count and the result index are each one lower. resultOnly bypasses the lookup and gives
 * one result page. includeInviteAfterResult adds one position, which reaches the sync page at
 * index 12.
 */
package com.zalvavel.tangandiet.ui.questionnaire.metabolism.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

import com.zalvavel.tangandiet.ui.questionnaire.basic.fragment.QuestionnaireSyncFragment
import com.zalvavel.tangandiet.ui.questionnaire.metabolism.fragment.HomeIrFragment
import com.zalvavel.tangandiet.ui.questionnaire.metabolism.fragment.Metabolism1Fragment
import com.zalvavel.tangandiet.ui.questionnaire.metabolism.fragment.Metabolism2Fragment
import com.zalvavel.tangandiet.ui.questionnaire.metabolism.fragment.Metabolism3Fragment
import com.zalvavel.tangandiet.ui.questionnaire.metabolism.fragment.Metabolism4Fragment
import com.zalvavel.tangandiet.ui.questionnaire.metabolism.fragment.Metabolism5Fragment
import com.zalvavel.tangandiet.ui.questionnaire.metabolism.fragment.Metabolism6Fragment
import com.zalvavel.tangandiet.ui.questionnaire.metabolism.fragment.Metabolism7Fragment
import com.zalvavel.tangandiet.ui.questionnaire.metabolism.fragment.Metabolism8Fragment
import com.zalvavel.tangandiet.ui.questionnaire.metabolism.fragment.Metabolism9Fragment
import com.zalvavel.tangandiet.ui.questionnaire.metabolism.fragment.MetabolismResultFragment
import com.zalvavel.tangandiet.ui.questionnaire.metabolism.fragment.MetabolismStartFragment

/**
 * 代谢测评 ViewPager 适配器。
 *
 * **页面序列**（完整引导）：0 开场 → 1..9 题 → 10 HomeIR → 11 结果页 → 12 同步（仅 includeInviteAfterResult 时）。
 *
 * **构造模式**：
 *   - 完整引导（默认）：`MetabolismPagerAdapter(activity)`           → 12 页（含开场）；加 includeInviteAfterResult 为 13 页。
 *   - 复测（跳开场）  ：`MetabolismPagerAdapter(activity, skipStart = true)` → 11 页（题目起于老位置 1）；加 includeInviteAfterResult 为 12 页。
 *   - 仅结果页        ：`MetabolismPagerAdapter(activity, resultOnly = true)` → 1 页（仅 MetabolismResultFragment）。
 *
 * [resultPageIndex] 返回结果页的 pager 索引：
 *   完整 = 11；复测 = 10；仅结果 = 0。
 */
class MetabolismPagerAdapter(
    activity: FragmentActivity,
    private val skipStart: Boolean = false,
    private val resultOnly: Boolean = false,
    private val includeInviteAfterResult: Boolean = false
) : FragmentStateAdapter(activity) {

    /**
     * resultOnly is tested first, so it overrides the other flags. For example, skipStart with the
     * invite flag gives 12 positions; after the one-step shift these become indexes 1 to 12, so
     * the last position is the sync page.
     */
    override fun getItemCount(): Int = when {
        resultOnly -> 1
        skipStart && includeInviteAfterResult -> 12
        skipStart -> 11
        includeInviteAfterResult -> 13
        else -> 12
    }

    /** 结果页（MetabolismResultFragment）在 pager 中的索引。 */
    fun resultPageIndex(): Int = when {
        // Must match the shift in createFragment. With skipStart, position 10 becomes index 11,
        // which is the result page.
        resultOnly -> 0
        skipStart -> 10
        else -> 11
    }

    override fun createFragment(position: Int): Fragment {
        // The position is ignored here, because a count of 1 means only position 0 is ever
        // requested.
        if (resultOnly) return MetabolismResultFragment()
        // skipStart 复测：索引右移一位，跳过开场
        val idx = if (skipStart) position + 1 else position
        // Example: in the full flow, position 0 is the start page. With skipStart, position 0
        // becomes index 1, the first question.
        return when (idx) {
            0  -> MetabolismStartFragment()   // 开场
            1  -> Metabolism1Fragment()
            2  -> Metabolism2Fragment()
            3  -> Metabolism3Fragment()
            4  -> Metabolism4Fragment()
            5  -> Metabolism5Fragment()
            6  -> Metabolism6Fragment()
            7  -> Metabolism7Fragment()
            8  -> Metabolism8Fragment()
            9  -> Metabolism9Fragment()
            10 -> HomeIrFragment()
            11 -> MetabolismResultFragment()  // 结果页
            // Reached only when the count reaches index 12, which needs includeInviteAfterResult.
            // Without that flag, the last page is the result page.
            12 -> QuestionnaireSyncFragment() // 可选：同步问卷
            else -> MetabolismResultFragment()
        }
    }
}
