/*
 * Bottom popup with take-photo, pick-from-album and cancel rows; the owner sets onTakePhoto and
 * onPickAlbum before showing it.
 */
package com.zalvavel.tangandiet.ui.main.mine

import android.content.Context
import com.zalvavel.tangandiet.R
import com.zalvavel.tangandiet.databinding.DialogProfileAvatarPickerBinding
import com.zalvavel.tangandiet.ui.dialog.AppBottomPopupView

class ProfileAvatarPickerDialog(context: Context) : AppBottomPopupView(context) {

    private lateinit var mBinding: DialogProfileAvatarPickerBinding
    var onTakePhoto: (() -> Unit)? = null
    var onPickAlbum: (() -> Unit)? = null

    override fun getImplLayoutId(): Int = R.layout.dialog_profile_avatar_picker

    override fun onCreate() {
        super.onCreate()
        mBinding = DialogProfileAvatarPickerBinding.bind(popupImplView)
        // The callbacks run through dismissWith after the dismiss is requested; if a callback is
        // null, the tap only closes the popup.
        mBinding.itemTakePhoto.setOnClickListener { dismissWith { onTakePhoto?.invoke() } }
        mBinding.itemPickAlbum.setOnClickListener { dismissWith { onPickAlbum?.invoke() } }
        // Cancel only dismisses and calls neither callback.
        mBinding.btnCancel.setOnClickListener { dismiss() }
    }
}
