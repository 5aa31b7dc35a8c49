/*
 * Plays a keyboard-tap haptic on the activity's decor view. A context that is not an Activity gets
 * no feedback.
 */
package com.zalvavel.tangandiet.utils

import android.app.Activity
import android.content.Context
import android.view.HapticFeedbackConstants

/** 问卷/引导页按钮的轻触反馈 */
object QuestionnaireHaptic {

    fun tick(context: Context) {
        (context as? Activity)?.window?.decorView
            ?.performHapticFeedback(HapticFeedbackConstants.KEYBOARD_TAP)
    }
}
