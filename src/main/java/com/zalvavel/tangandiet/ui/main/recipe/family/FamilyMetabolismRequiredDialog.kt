/*
 * Centered popup telling the user a family member has no metabolism record; close and cancel only
 * dismiss it, while confirm dismisses and then calls the caller-set onGoAssess hook.
 */
package com.zalvavel.tangandiet.ui.main.recipe.family

import android.annotation.SuppressLint
import android.content.Context
import com.lxj.xpopup.core.CenterPopupView
import com.zalvavel.tangandiet.R
import com.zalvavel.tangandiet.databinding.DialogFamilyMetabolismRequiredBinding

/** 成员未完成代谢建档：说明文案 + 去测算入口。 */
@SuppressLint("ViewConstructor")
class FamilyMetabolismRequiredDialog(context: Context) : CenterPopupView(context) {

    private lateinit var binding: DialogFamilyMetabolismRequiredBinding

    var onGoAssess: (() -> Unit)? = null

    override fun getImplLayoutId(): Int = R.layout.dialog_family_metabolism_required

    /**
     * Caps width at 321/375 of the screen, so a 1080 px screen gives 924 px after truncation.
     */
    override fun getMaxWidth(): Int = (resources.displayMetrics.widthPixels * 321f / 375f).toInt()

    override fun onCreate() {
        super.onCreate()
        binding = DialogFamilyMetabolismRequiredBinding.bind(popupImplView)
        binding.ivClose.setOnClickListener { dismiss() }
        binding.btnCancel.setOnClickListener { dismiss() }
        binding.btnConfirm.setOnClickListener {
            // The hook runs only after dismissal finishes; when it is null, confirm acts like
            // cancel.
            dismissWith { onGoAssess?.invoke() }
        }
    }
}
