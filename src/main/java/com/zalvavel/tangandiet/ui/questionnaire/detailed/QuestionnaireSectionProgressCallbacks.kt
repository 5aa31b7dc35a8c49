/*
 * Each time a fragment's view is created, derives a section progress from the fragment's class
 * simple name and pushes it into the progress control inside that view. It acts only once
 * registered on a FragmentManager.
 */
package com.zalvavel.tangandiet.ui.questionnaire.detailed

import android.os.Bundle
import android.view.View

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

import com.zalvavel.tangandiet.R
import com.zalvavel.tangandiet.ui.questionnaire.detailed.view.QuestionnaireSectionProgressView

/**
 * 回调：监听问卷各 Fragment 的视图创建，解析 Fragment 类名并更新进度控件。
 */
class QuestionnaireSectionProgressCallbacks : FragmentManager.FragmentLifecycleCallbacks() {
    override fun onFragmentViewCreated(
        fm: FragmentManager,
        fragment: Fragment,
        view: View,
        savedInstanceState: Bundle?
    ) {
        val name = fragment.javaClass.simpleName
        // A null result from parseFragmentName leaves the fragment untouched.
        QuestionnaireSectionProgressView.parseFragmentName(name)?.let {
            // Layouts without R.id.section_progress yield null, so no progress is set; the pair's
            // first and second go to setProgress in order.
            view.findViewById<QuestionnaireSectionProgressView?>(R.id.section_progress)
                ?.setProgress(it.first, it.second)
        }
    }
}
