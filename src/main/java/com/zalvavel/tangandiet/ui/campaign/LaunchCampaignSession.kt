/*
 * Process-wide state for the cold-start campaign: a one-shot fetch flag, the current card, and a
 * gate that queues actions. consumeColdStartHomeFetch opens the gate, and
 * releaseHomeLaunchPopupGate closes it and runs queued actions in insertion order. clear resets
 * everything, so the next consume returns true again, and it drops queued actions without running
 * them.
 */
package com.zalvavel.tangandiet.ui.campaign

import com.zalvavel.tangandiet.models.campaign.LaunchPushCard

/**
 * 冷启动推广会话状态（单例）。
 *
 * [currentCard] 存在且其 resolvedTitle 非空时才显示 CTA，见 [canShowRecipePlanStartCta]。
 */
object LaunchCampaignSession {

    /** 当前进程是否已发起或写入过一次 current 拉取 */
    @Volatile
    private var fetchedThisProcess: Boolean = false

    @Volatile
    var currentCard: LaunchPushCard? = null
        private set

    /** 首页启动推广弹窗是否处于「可能即将弹出」的门控中，门控释放或清空后为 false */
    @Volatile
    private var homePopupPending: Boolean = false

    private val pendingAfterHomeLaunchPopup = mutableListOf<() -> Unit>()

    /**
     * 是否应请求首页 `current`：每个进程仅首次返回 true，并同时开启首页弹窗门控。
     */
    fun consumeColdStartHomeFetch(): Boolean {
        if (fetchedThisProcess) return false
        fetchedThisProcess = true
        homePopupPending = true
        return true
    }

    /** 首页冷启动 current 处理完毕，允许等待中的任务继续 */
    fun releaseHomeLaunchPopupGate() {
        homePopupPending = false
        // The queue is copied and emptied before the actions run, so it is already empty while
        // they execute.
        val pending = pendingAfterHomeLaunchPopup.toList()
        pendingAfterHomeLaunchPopup.clear()
        pending.forEach { it.invoke() }
    }

    /** 在启动推广弹窗展示完毕后再执行非关键对话框；若未在等待则立即执行 */
    fun runAfterHomeLaunchPopupSettled(action: () -> Unit) {
        if (!homePopupPending) {
            action()
            return
        }
        pendingAfterHomeLaunchPopup.add(action)
    }

    fun apply(card: LaunchPushCard?) {
        currentCard = card
        // Also marks the fetch as done, so a later consumeColdStartHomeFetch returns false without
        // opening the gate.
        fetchedThisProcess = true
    }

    /**
     * False when there is no card or its title is blank.
     */
    fun canShowRecipePlanStartCta(): Boolean =
        currentCard?.let { it.resolvedTitle.isNotBlank() } ?: false

    fun clear() {
        currentCard = null
        fetchedThisProcess = false
        homePopupPending = false
        pendingAfterHomeLaunchPopup.clear()
    }
}
