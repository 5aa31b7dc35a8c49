/*
 * Final warning popup that lists the members to be removed in the large-to-small change. onCreate
 * binds the layout, builds one row per member and wires the two buttons. The caller passes the
 * members at construction and sets onConfirm. Cancel only dismisses, while confirm runs onConfirm
 * after the dismissal completes.
 */
package com.zalvavel.tangandiet.ui.subscribe.dialog

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.lxj.xpopup.core.CenterPopupView
import com.zalvavel.tangandiet.R
import com.zalvavel.tangandiet.databinding.DialogSubscribeLargeToSmallDeleteConfirmBinding
import com.zalvavel.tangandiet.databinding.ItemSubscribeLargeToSmallDeleteRowBinding

/**
 * 大转小「删除成员」前最终强提示
 */
class SubscribeLargeToSmallDeleteConfirmDialog(
    context: Context,
    private val members: List<LargeToSmallMemberUi>,
) : CenterPopupView(context) {

    private lateinit var mBinding: DialogSubscribeLargeToSmallDeleteConfirmBinding

    var onConfirm: (() -> Unit)? = null

    override fun getImplLayoutId(): Int = R.layout.dialog_subscribe_large_to_small_delete_confirm

    override fun getMaxWidth(): Int {
        val h = resources.getDimensionPixelSize(R.dimen.login_agreement_dialog_margin_h)
        return resources.displayMetrics.widthPixels - (h shl 1)
    }

    override fun onCreate() {
        super.onCreate()
        mBinding = DialogSubscribeLargeToSmallDeleteConfirmBinding.bind(popupImplView)
        renderMembers()
        mBinding.btnCancel.setOnClickListener { dismiss() }
        mBinding.btnConfirm.setOnClickListener { dismissWith { onConfirm?.invoke() } }
    }

    private fun renderMembers() {
        // Clears existing rows first, so a second call rebuilds the list instead of appending to
        // it.
        mBinding.layoutMembers.removeAllViews()
        val inflater = LayoutInflater.from(context)
        // Converts 12dp to pixels, truncating the result. For example, a density of 2.75 gives
        // 33px.
        val gap = (12f * resources.displayMetrics.density).toInt()
        members.forEachIndexed { index, member ->
            val row = ItemSubscribeLargeToSmallDeleteRowBinding.inflate(
                inflater, mBinding.layoutMembers, true,
            )
            // Inflating with attachToRoot true gives the row layout params from layoutMembers, so
            // this cast holds only while that container is a LinearLayout. Only rows after the
            // first get the top gap, which leaves no space above the first row.
            val lp = row.root.layoutParams as LinearLayout.LayoutParams
            if (index > 0) lp.topMargin = gap
            row.root.layoutParams = lp
            row.ivAvatar.setImageResource(member.avatarRes)
            row.tvName.text = member.name
            row.tvSubtitle.text = member.deleteSubtitle
            // Only members added locally show the warning that deletion cannot be undone. For all
            // other members the warning is GONE, so it takes up no space in the row.
            row.tvIrreversible.visibility = if (member.isLocal) View.VISIBLE else View.GONE
        }
    }
}
