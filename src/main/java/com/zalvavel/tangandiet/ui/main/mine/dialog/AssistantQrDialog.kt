/*
 * Shows only the dialog_assistant_qr layout in a centered popup, with no listeners or state of its
 * own.
 */
package com.zalvavel.tangandiet.ui.main.mine.dialog

import android.content.Context
import com.lxj.xpopup.core.CenterPopupView
import com.zalvavel.tangandiet.R

/**
 * 「我的」→ 添加助手：居中展示助手二维码，点击弹窗外区域关闭。
 */
class AssistantQrDialog(context: Context) : CenterPopupView(context) {

    override fun getImplLayoutId(): Int = R.layout.dialog_assistant_qr
}
