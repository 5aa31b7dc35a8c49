/*
 * Routes back/next clicks to the host Activity; clicks do nothing when the Activity is absent or
 * isn't a BasicQuestionnaireNavigator.
 */
package com.zalvavel.tangandiet.ui.questionnaire.basic

import android.view.View
import androidx.fragment.app.Fragment

/**
 * 绑定问卷返回/下一步按钮，委托给当前 Activity 的 [BasicQuestionnaireNavigator]。
 */
fun Fragment.bindQuestionnaireNavigation(backView: View, nextView: View) {
    backView.setOnClickListener {
        (activity as? BasicQuestionnaireNavigator)?.goPreviousPage()
    }
    nextView.setOnClickListener {
        (activity as? BasicQuestionnaireNavigator)?.goNextPage()
    }
}
