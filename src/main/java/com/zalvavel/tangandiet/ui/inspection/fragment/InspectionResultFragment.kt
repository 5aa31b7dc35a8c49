/*
 * Shows the outcome of an inspection inside its host activity, switching between a failure layout
 * and a success layout based on what the host reports through InspectionNavigator.
 * refreshResultState runs from both initData and onResume, so the layout on screen follows the
 * host's current state. The success path fills fixed numbered analysis rows from string resources
 * and loads the face and tongue photos from the InspectionActivity's URIs through Glide. Each
 * photo view keeps its URI in the ImageView tag, which lets the privacy toggle reload that image
 * with or without blur later. The bottom button either asks the host to retry or opens recipe
 * generation and closes the host.
 */
package com.zalvavel.tangandiet.ui.inspection.fragment

import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.core.os.bundleOf
import androidx.core.view.WindowCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.request.RequestOptions
import com.dylanc.longan.topActivity
import com.zalvavel.tangandiet.R
import com.zalvavel.tangandiet.base.BaseFragment
import com.zalvavel.tangandiet.databinding.FragmentInspectionResultBinding
import com.zalvavel.tangandiet.databinding.ItemConstitutionNumberedAnalysisBinding
import com.zalvavel.tangandiet.databinding.ViewConstitutionPrivacyImageBinding
import com.zalvavel.tangandiet.ui.inspection.InspectionActivity
import com.zalvavel.tangandiet.ui.inspection.InspectionNavigator
import com.zalvavel.tangandiet.ui.inspection.RecipeGeneratingActivity
import jp.wasabeef.glide.transformations.BlurTransformation

class InspectionResultFragment :
    BaseFragment<FragmentInspectionResultBinding>(FragmentInspectionResultBinding::inflate) {

    override fun initData() {
        refreshResultState()
    }

    override fun onResume() {
        super.onResume()
        // Light status and navigation bar icons are applied again on every resume; with no
        // activity or window attached this step is skipped.
        activity?.window?.let { window ->
            WindowCompat.getInsetsController(window, window.decorView).apply {
                isAppearanceLightStatusBars = true
                isAppearanceLightNavigationBars = true
            }
        }
        refreshResultState()
    }

    override fun initListener() {
        mBinding.clTitle.ivBack.setOnClickListener { activity?.finish() }
        setupPrivacyImage(mBinding.layoutFaceImage)
        setupPrivacyImage(mBinding.layoutTongueImage)
        mBinding.tvBottom.setOnClickListener {
            // The check runs at click time rather than relying on the button label, so the action
            // always matches the host's current state.
            if (shouldShowFailure()) {
                // The failure layout offers a retest, so the inspection starts over in this host.
                (activity as? InspectionNavigator)?.retryInspection()
                return@setOnClickListener
            }
            // Success path: starts RecipeGeneratingActivity with an empty extras bundle, then
            // finishes the host so Back does not return to this result.
            topActivity.startActivity(
                Intent(topActivity, RecipeGeneratingActivity::class.java).putExtras(bundleOf())
            )
            activity?.finish()
        }
    }

    /**
     * The comparison with true turns a missing InspectionNavigator host into false, so such a host
     * always gets the success layout.
     */
    private fun shouldShowFailure(): Boolean =
        (activity as? InspectionNavigator)?.shouldShowFailureResult() == true

    private fun refreshResultState() {
        mBinding.clTitle.tvBarTitle.text = getString(R.string.inspection_result_title)
        if (shouldShowFailure()) {
            showFailureLayout()
            return
        }
        showSuccessLayout()
        bindSuccessContent()
    }

    private fun showFailureLayout() {
        mBinding.scrollSuccess.visibility = View.GONE
        mBinding.scrollFailure.visibility = View.VISIBLE
        mBinding.tvBottom.text = "重新检测"
    }

    private fun showSuccessLayout() {
        mBinding.scrollSuccess.visibility = View.VISIBLE
        mBinding.scrollFailure.visibility = View.GONE
        mBinding.tvBottom.text = "生成我的食谱方案"
    }

    private fun bindSuccessContent() {
        // Face and tongue rows are numbered separately: the face row is "1" and the tongue rows
        // restart at "1" and run to "4".
        bindNumberedItem(
            mBinding.itemFaceAnalysis,
            "1",
            R.string.constitution_face_item_title,
            R.string.constitution_face_item_desc
        )
        bindNumberedItem(
            mBinding.itemTonguePuffy,
            "1",
            R.string.constitution_tongue_puffy_title,
            R.string.constitution_tongue_puffy_desc
        )
        bindNumberedItem(
            mBinding.itemTongueRed,
            "2",
            R.string.constitution_tongue_red_title,
            R.string.constitution_tongue_red_desc
        )
        bindNumberedItem(
            mBinding.itemTongueCoating,
            "3",
            R.string.constitution_tongue_coating_title,
            R.string.constitution_tongue_coating_desc
        )
        bindNumberedItem(
            mBinding.itemTongueTeeth,
            "4",
            R.string.constitution_tongue_teeth_title,
            R.string.constitution_tongue_teeth_desc
        )
        loadCapturedPhotos()
    }

    private fun setupPrivacyImage(binding: ViewConstitutionPrivacyImageBinding) {
        binding.layoutPrivacyImage.setOnClickListener {
            // Toggles the blur overlay; the photo is blurred while the overlay is shown
            val isOpened = binding.viewBlurOverlay.visibility == View.GONE
            binding.viewBlurOverlay.visibility = if (isOpened) View.VISIBLE else View.GONE
            binding.layoutClickHint.visibility = if (isOpened) View.VISIBLE else View.GONE
            // Only bindPhoto sets the tag, so tapping before any photo is bound toggles the
            // overlay without loading an image.
            if (binding.ivPhoto.tag != null) {
                // Passing isOpened as privacy keeps the blur in step with the overlay: overlay
                // shown gives a blurred photo, and overlay hidden gives a sharp one.
                loadPrivacyPhoto(binding, isOpened)
            }
        }
    }

    private fun loadCapturedPhotos() {
        // Photos come only from an InspectionActivity host; with any other host, or with a null
        // URI, that photo view is left unbound.
        val inspectionActivity = activity as? InspectionActivity ?: return
        inspectionActivity.facePhotoUri?.let { bindPhoto(mBinding.layoutFaceImage, it) }
        inspectionActivity.tonguePhotoUri?.let { bindPhoto(mBinding.layoutTongueImage, it) }
    }

    private fun bindPhoto(binding: ViewConstitutionPrivacyImageBinding, uri: Uri) {
        binding.ivPhoto.visibility = View.VISIBLE
        binding.ivPhoto.tag = uri
        // The first load is always blurred, whatever the overlay's visibility is at that moment.
        loadPrivacyPhoto(binding, privacy = true)
    }

    private fun loadPrivacyPhoto(binding: ViewConstitutionPrivacyImageBinding, privacy: Boolean) {
        // Returns without loading when the tag holds no Uri.
        val uri = binding.ivPhoto.tag as? Uri ?: return
        Glide.with(this)
            .load(uri)
            .apply(
                if (privacy) RequestOptions().transform(CenterCrop(), BlurTransformation(25, 3))
                else RequestOptions().transform(CenterCrop())
            )
            .into(binding.ivPhoto)
    }

    private fun bindNumberedItem(
        binding: ItemConstitutionNumberedAnalysisBinding,
        number: String,
        titleRes: Int,
        descRes: Int
    ) {
        binding.tvNumber.text = number
        binding.tvTitle.setText(titleRes)
        binding.tvDesc.setText(descRes)
    }
}
