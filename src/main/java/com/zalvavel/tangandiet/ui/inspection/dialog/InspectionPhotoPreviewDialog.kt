/*
 * Shows a captured photo with its recognition outcome and routes the user on: success reveals tag
 * chips and a next-step button, failure an error overlay, guide text and a retake button. The host
 * registers setOnNext and setOnRetake before showing; both run after dismiss, and the close icon
 * counts as a retake whatever the result.
 */
package com.zalvavel.tangandiet.ui.inspection.dialog

import android.content.Context
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.bumptech.glide.Glide
import com.lxj.xpopup.core.CenterPopupView
import com.zalvavel.tangandiet.R
import com.zalvavel.tangandiet.databinding.DialogInspectionPhotoPreviewBinding

/**
 * 照片识别结果弹窗：识别成功时展示特征标签与「下一步」，失败时展示失败原因与「重新拍摄」。
 */
class InspectionPhotoPreviewDialog(
    context: Context,
    private val photoType: InspectionPhotoType,
    private val photoUri: Uri,
    private val result: InspectionPhotoRecognitionResult
) : CenterPopupView(context) {

    private lateinit var mBinding: DialogInspectionPhotoPreviewBinding
    private var onNext: (() -> Unit)? = null
    private var onRetake: (() -> Unit)? = null

    fun setOnNext(action: () -> Unit) {
        onNext = action
    }

    fun setOnRetake(action: () -> Unit) {
        onRetake = action
    }

    override fun getImplLayoutId(): Int = R.layout.dialog_inspection_photo_preview

    override fun onCreate() {
        super.onCreate()
        mBinding = DialogInspectionPhotoPreviewBinding.bind(popupImplView)
        mBinding.tvTitle.setText(
            when (photoType) {
                InspectionPhotoType.FACE -> R.string.inspection_face_capture_title
                InspectionPhotoType.TONGUE -> R.string.inspection_tongue_capture_title
            }
        )
        // Loads the photo Uri through Glide tied to this view, cropped to fill the frame.
        Glide.with(this).load(photoUri).centerCrop().into(mBinding.layoutPhoto.ivPhoto)
        val success = result.isSuccess
        mBinding.scrollSuccessTags.visibility = if (success) View.VISIBLE else View.GONE
        mBinding.layoutErrorGuide.visibility = if (success) View.GONE else View.VISIBLE
        mBinding.layoutPhoto.layoutErrorOverlay.visibility = if (success) View.GONE else View.VISIBLE
        // Both error texts are set even on success, where their containers are hidden, so a null
        // message just leaves them empty.
        mBinding.layoutPhoto.tvErrorMessage.text = result.errorMessage
        mBinding.tvErrorGuideHint.text = result.errorMessage
        // Cleared first so the container holds only this result's tags; null tags add none.
        mBinding.layoutSuccessTags.removeAllViews()
        result.tags.orEmpty().forEach { tag ->
            val view = LayoutInflater.from(context)
                .inflate(R.layout.item_inspection_result_tag, mBinding.layoutSuccessTags, false)
            (view as TextView).text = tag
            mBinding.layoutSuccessTags.addView(view)
        }
        mBinding.btnAction.text = if (success) {
            context.getString(R.string.inspection_next_step)
        } else {
            context.getString(R.string.inspection_retake_photo)
        }
        mBinding.btnAction.setOnClickListener {
            dismiss()
            // The dialog is dismissed before the action runs, so a callback that opens another
            // page or popup starts from a closed dialog.
            if (success) onNext?.invoke() else onRetake?.invoke()
        }
        mBinding.ivClose.setOnClickListener {
            dismiss()
            onRetake?.invoke()
        }
    }
}
