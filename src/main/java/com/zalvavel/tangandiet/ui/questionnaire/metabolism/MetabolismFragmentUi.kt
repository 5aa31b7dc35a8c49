/*
 * Fills the header of a metabolism questionnaire page. The toolbar title, question title and hint
 * subtitle come from QuestionnaireContentBinder under the "metabolic" section, with fallback
 * strings. When the questionnaire is answered for someone else, the question title is rewritten
 * from second person to "TA".
 */
package com.zalvavel.tangandiet.ui.questionnaire.metabolism

import androidx.fragment.app.Fragment

import com.zalvavel.tangandiet.databinding.FragmentMetabolismBinding
import com.zalvavel.tangandiet.ui.questionnaire.QuestionnaireContentBinder

/** 问卷分页 Fragment 共用的标题区展示逻辑 */
object MetabolismFragmentUi {

    /**
     * True only when the host is MetabolismActivity and it was opened from family add or has a
     * non-blank proxy user id. Any other host gives false.
     */
    fun usesTaSubject(fragment: Fragment): Boolean {
        val activity = fragment.activity as? MetabolismActivity ?: return false
        return activity.isFromFamilyAdd() || !activity.proxyUserId.isNullOrBlank()
    }

    /** 为他人配置时，问卷标题里「你」替换为「TA」 */
    fun subjectTitle(fragment: Fragment, title: String): String {
        if (!usesTaSubject(fragment)) return title
        return title.replace("你", "TA")
    }

    fun bindHeader(
        fragment: Fragment,
        binding: FragmentMetabolismBinding,
        answerKey: String,
        titleFallback: String,
        hintFallback: String = ""
    ) {
        binding.clTitle.tvBarTitle.text = QuestionnaireContentBinder.toolbarTitle(
            "metabolic",
            "代谢风险问卷"
        )
        binding.tvTitle.text = subjectTitle(
            fragment,
            QuestionnaireContentBinder.title("metabolic", answerKey, titleFallback)
        )
        QuestionnaireContentBinder.bindHintSubtitle(
            binding.tvSubtitle,
            "metabolic",
            answerKey,
            hintFallback
        )
    }
}
