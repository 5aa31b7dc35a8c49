/*
 * Shows a centered popup offering update-now or update-later when family table members change, and
 * reports exactly one outcome per showing. A button sets choiceMade before dismissing, and its
 * callback runs only once dismissal finishes. Any other dismissal, through the close icon or
 * otherwise, reaches onDismiss with choiceMade still false, so onDismissWithoutChoice fires
 * instead.
 */
package com.zalvavel.tangandiet.ui.main.recipe.family

import android.content.Context
import com.lxj.xpopup.core.CenterPopupView
import com.zalvavel.tangandiet.R
import com.zalvavel.tangandiet.databinding.DialogFamilyTableMemberChangeBinding

class FamilyTableMemberChangeDialog(
    context: Context
) : CenterPopupView(context) {

    var onUpdateNow: (() -> Unit)? = null
    var onUpdateLater: (() -> Unit)? = null
    var onDismissWithoutChoice: (() -> Unit)? = null

    private lateinit var binding: DialogFamilyTableMemberChangeBinding
    /**
     * Keeps onDismiss from also reporting a dismissal without a choice after a button was pressed.
     */
    private var choiceMade = false

    override fun getImplLayoutId(): Int = R.layout.dialog_family_table_member_change

    /**
     * Width is 321/375 of the screen, so a 1080 px wide display gives 924 px.
     */
    override fun getMaxWidth(): Int = (resources.displayMetrics.widthPixels * 321f / 375f).toInt()

    override fun onCreate() {
        super.onCreate()
        binding = DialogFamilyTableMemberChangeBinding.bind(popupImplView)
        binding.ivClose.setOnClickListener { dismiss() }
        binding.btnUpdateNow.setOnClickListener {
            // Must be set before dismissWith, because dismissal ends in onDismiss, which reads
            // this flag.
            choiceMade = true
            dismissWith {
                onUpdateNow?.invoke()
            }
        }
        binding.btnUpdateLater.setOnClickListener {
            choiceMade = true
            dismissWith {
                onUpdateLater?.invoke()
            }
        }
    }

    override fun onDismiss() {
        super.onDismiss()
        if (!choiceMade) {
            onDismissWithoutChoice?.invoke()
        }
    }
}
