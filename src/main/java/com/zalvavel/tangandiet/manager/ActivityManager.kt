/*
 * Tracks registered activities in one process-wide list, in registration order and without
 * duplicates, reached through the single instance from getInstance.
 */
package com.zalvavel.tangandiet.manager

import android.app.Activity

/**
 * 已创建页面的栈（由 BaseActivity 登记），用于取当前页面与统一关闭。
 */
class ActivityManager private constructor() {

    private val activities = mutableListOf<Activity>()

    fun addActivity(activity: Activity) {
        // Removing first moves a re-added activity to the end, so currentActivity then returns it.
        activities.remove(activity)
        activities.add(activity)
    }

    fun removeActivity(activity: Activity) {
        activities.remove(activity)
    }

    /** 最近创建且未销毁的页面 */
    fun currentActivity(): Activity? = activities.lastOrNull()

    fun finishAllActivity() {
        // Iterates a copy, so removeActivity calls made while finishing cannot change the list
        // being walked.
        activities.toList().forEach { if (!it.isFinishing) it.finish() }
    }

    companion object {
        private val instance = ActivityManager()

        fun getInstance(): ActivityManager = instance
    }
}
