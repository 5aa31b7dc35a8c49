/*
 * Shows face and tongue analysis from the tongue section of the stored diagnosis report, falling
 * back to fixed string resources only when no report exists at all. initData binds the two photo
 * panels and the numbered analysis rows, and initListener gives each photo panel a click toggle
 * between blurred and clear. Each photo's URL is kept in the ImageView tag, so later toggles can
 * reload the same image through Glide with or without blur.
 */
package com.zalvavel.tangandiet.ui.main.record.constitution

import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.request.RequestOptions
import com.zalvavel.tangandiet.R
import com.zalvavel.tangandiet.base.BaseFragment
import com.zalvavel.tangandiet.databinding.FragmentConstitutionTongueBinding
import com.zalvavel.tangandiet.databinding.ItemConstitutionNumberedAnalysisBinding
import com.zalvavel.tangandiet.databinding.ViewConstitutionPrivacyImageBinding
import com.zalvavel.tangandiet.models.diagnosis.DiagnosisReportTextItem
import com.zalvavel.tangandiet.ui.inspection.report.DiagnosisReportStore

import jp.wasabeef.glide.transformations.BlurTransformation

/**
 * 体质辨识 - 面色/舌象
 *
 * 优先读取 [DiagnosisReportStore] 的 tongue 段，有数据走动态；
 * 无报告时使用默认文案。
 * 动态列表通过 inflate item_constitution_numbered_analysis 填入 LinearLayout。
 */
class ConstitutionTongueFragment : BaseFragment<FragmentConstitutionTongueBinding>(FragmentConstitutionTongueBinding::inflate) {

    /**
     * When a report exists but its tongue section is null, neither branch runs, and the layout
     * keeps its inflated state.
     */
    override fun initData() {
        val tongue = DiagnosisReportStore.report?.tongue
        if (tongue != null) {
            bindImage(mBinding.layoutFaceImage, tongue.faceImageUrl)
            bindImage(mBinding.layoutTongueImage, tongue.tongueImageUrl)
            bindFaceItems(tongue.faceItems)
            bindTongueItems(tongue.tongueItems)
            mBinding.tvFaceAnalysisIntro.visibility =
                if (tongue.faceItems.isNotEmpty()) View.VISIBLE else View.GONE
            mBinding.tvTongueAnalysisIntro.visibility =
                if (tongue.tongueItems.isNotEmpty()) View.VISIBLE else View.GONE
        } else if (DiagnosisReportStore.report == null) {
            bindDefaults()
        }
    }

    override fun initListener() {
        setupPrivacyImage(mBinding.layoutFaceImage)
        setupPrivacyImage(mBinding.layoutTongueImage)
    }

    /**
     * Numbering is fixed here: the face row is "1" and the four tongue rows are "1" to "4".
     */
    private fun bindDefaults() {
        bindNumberedItem(
            mBinding.itemFaceAnalysis, "1",
            getString(R.string.constitution_face_item_title),
            getString(R.string.constitution_face_item_desc)
        )
        bindNumberedItem(
            mBinding.itemTonguePuffy, "1",
            getString(R.string.constitution_tongue_puffy_title),
            getString(R.string.constitution_tongue_puffy_desc)
        )
        bindNumberedItem(
            mBinding.itemTongueRed, "2",
            getString(R.string.constitution_tongue_red_title),
            getString(R.string.constitution_tongue_red_desc)
        )
        bindNumberedItem(
            mBinding.itemTongueCoating, "3",
            getString(R.string.constitution_tongue_coating_title),
            getString(R.string.constitution_tongue_coating_desc)
        )
        bindNumberedItem(
            mBinding.itemTongueTeeth, "4",
            getString(R.string.constitution_tongue_teeth_title),
            getString(R.string.constitution_tongue_teeth_desc)
        )
    }

    /**
     * Reuses the static face row for the first item and inflates the rest right after it. For
     * example, with three items the static row shows "1", and rows "2" and "3" go in at
     * facePosition + 1 and facePosition + 2.
     */
    private fun bindFaceItems(items: List<DiagnosisReportTextItem>) {
        val firstItem = items.firstOrNull()
        // With an empty list the static row is hidden, and the loop below adds nothing.
        if (firstItem == null) {
            mBinding.itemFaceAnalysis.root.visibility = View.GONE
        } else {
            bindNumberedItem(mBinding.itemFaceAnalysis, "1", firstItem.title.orEmpty(), firstItem.desc.orEmpty())
        }

        // If the row's parent is not a LinearLayout, only the first item is shown.
        val parent = mBinding.itemFaceAnalysis.root.parent as? LinearLayout ?: return
        val facePosition = parent.indexOfChild(mBinding.itemFaceAnalysis.root)
        items.drop(1).forEachIndexed { index, item ->
            val itemBinding = ItemConstitutionNumberedAnalysisBinding.inflate(
                LayoutInflater.from(requireContext()),
                parent,
                false
            )
            bindNumberedItem(itemBinding, (index + 2).toString(), item.title.orEmpty(), item.desc.orEmpty())
            parent.addView(itemBinding.root, facePosition + 1 + index)
        }
    }

    /**
     * All four static tongue rows are hidden, and every item is inflated in their place, numbered
     * from "1".
     */
    private fun bindTongueItems(items: List<DiagnosisReportTextItem>) {
        listOf(
            mBinding.itemTonguePuffy,
            mBinding.itemTongueRed,
            mBinding.itemTongueCoating,
            mBinding.itemTongueTeeth
        ).forEach { it.root.visibility = View.GONE }

        val parent = mBinding.itemTonguePuffy.root.parent as? LinearLayout ?: return
        // Each insert at tonguePosition + index lands right after the previous one, which keeps
        // the item order and pushes the hidden static rows below the new ones.
        val tonguePosition = parent.indexOfChild(mBinding.itemTonguePuffy.root)
        items.forEachIndexed { index, item ->
            val itemBinding = ItemConstitutionNumberedAnalysisBinding.inflate(
                LayoutInflater.from(requireContext()),
                parent,
                false
            )
            bindNumberedItem(itemBinding, (index + 1).toString(), item.title.orEmpty(), item.desc.orEmpty())
            parent.addView(itemBinding.root, tonguePosition + index)
        }
    }

    private fun bindImage(binding: ViewConstitutionPrivacyImageBinding, url: String?) {
        // A blank URL leaves the tag unset, so later privacy toggles never load a photo for this
        // panel.
        if (url.isNullOrBlank()) return
        binding.ivPhoto.visibility = View.VISIBLE
        binding.ivPhoto.tag = url
        // The first load is always blurred.
        loadPrivacyPhoto(binding, privacy = true)
    }

    private fun setupPrivacyImage(binding: ViewConstitutionPrivacyImageBinding) {
        binding.layoutPrivacyImage.setOnClickListener {
            // A hidden overlay means the photo is currently clear, so the click switches privacy
            // on, and the next click switches it off.
            val enablePrivacy = binding.viewBlurOverlay.visibility == View.GONE
            applyPrivacyState(binding, enablePrivacy)
        }
    }

    /**
     * 点击切换：隐私 = 毛玻璃 + 点击提示，非隐私 = 明图 + 无提示。
     */
    internal fun applyPrivacyState(
        binding: ViewConstitutionPrivacyImageBinding,
        privacy: Boolean
    ) {
        // The overlay and the click hint always share the same visibility.
        binding.viewBlurOverlay.visibility = if (privacy) View.VISIBLE else View.GONE
        binding.layoutClickHint.visibility = if (privacy) View.VISIBLE else View.GONE
        // 已绑定真实 URL 时按新状态重新 apply 一次 transform
        if (binding.ivPhoto.tag != null) {
            loadPrivacyPhoto(binding, privacy)
        }
    }

    private fun loadPrivacyPhoto(binding: ViewConstitutionPrivacyImageBinding, privacy: Boolean) {
        // Without a String tag there is nothing to reload, so only the overlay and hint change.
        val url = binding.ivPhoto.tag as? String ?: return
        val options = if (privacy) {
            // CenterCrop runs first so the blur applies to the cropped image. The
            // BlurTransformation arguments are the blur radius and the sampling factor.
            RequestOptions().transform(CenterCrop(), BlurTransformation(25, 3))
        } else {
            RequestOptions().transform(CenterCrop())
        }
        // Glide.with(this) ties the request to this fragment's lifecycle. Loading into the same
        // ImageView replaces any earlier request for it.
        Glide.with(this).load(url).apply(options).into(binding.ivPhoto)
    }

    private fun bindNumberedItem(
        binding: ItemConstitutionNumberedAnalysisBinding,
        number: String,
        title: String,
        desc: String
    ) {
        // Forces the row visible again, because the face and tongue binders may have hidden the
        // static rows.
        binding.root.visibility = View.VISIBLE
        binding.tvNumber.text = number
        binding.tvTitle.text = title
        binding.tvDesc.text = desc
    }
}
