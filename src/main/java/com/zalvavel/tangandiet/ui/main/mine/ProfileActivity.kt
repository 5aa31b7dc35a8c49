/*
 * Shows and edits the user's profile. On start it fills the screen from the cached identity in
 * ProfileData, then fetches the server profile through the view model and rebinds if the fetch
 * succeeds. Each editable row opens a picker screen for a result. Its callback checks the returned
 * extra, writes the value into ProfileData (and for height, birth year and weight also into
 * BasicQuestionnaireData and AppSessionManager), then updates that row's text. The avatar flow
 * runs a connectivity check, a chooser dialog, then the camera or photo picker. The chosen Uri is
 * uploaded, and on success the new URL and a bumped revision are stored and the image is reloaded.
 */
package com.zalvavel.tangandiet.ui.main.mine

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import com.bumptech.glide.Glide
import com.bumptech.glide.signature.ObjectKey
import com.dylanc.longan.doOnClick
import com.hjq.permissions.XXPermissions
import com.hjq.permissions.permission.PermissionLists
import com.hjq.toast.Toaster
import com.lxj.xpopup.XPopup
import com.zalvavel.tangandiet.R
import com.zalvavel.tangandiet.base.BaseActivity
import com.zalvavel.tangandiet.databinding.ActivityProfileBinding
import com.zalvavel.tangandiet.manager.AppSessionManager
import com.zalvavel.tangandiet.models.ApiResponse
import com.zalvavel.tangandiet.models.profile.UserProfile
import com.zalvavel.tangandiet.permission.TopPermissionDescription
import com.zalvavel.tangandiet.ui.questionnaire.basic.BasicQuestionnaireData
import com.zalvavel.tangandiet.utils.NetworkUtils

class ProfileActivity : BaseActivity<ActivityProfileBinding>(ActivityProfileBinding::inflate) {
    private val mViewModel: ProfileViewModel by viewModels()

    private val nicknameEditLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode != Activity.RESULT_OK) return@registerForActivityResult
        val nickname = result.data?.getStringExtra("extra_nickname") ?: return@registerForActivityResult
        ProfileData.nickname = nickname
        // Persisting right after the change means the next hydrateBasicIdentityFromCache call
        // shows the new nickname before the network profile arrives.
        ProfileData.persistBasicIdentityCache()
        mBinding.tvNickname.text = nickname
    }

    private val genderSelectionLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode != Activity.RESULT_OK) return@registerForActivityResult
        // The result's extras are not read here. The whole screen is simply rebound from
        // ProfileData.
        bindProfileToUi()
    }

    private val heightSelectionLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode != Activity.RESULT_OK) return@registerForActivityResult
        // The -1 default marks a missing extra. It, like any value of 0 or less, fails the takeIf
        // and leaves everything unchanged.
        val height = result.data?.getIntExtra("extra_height", -1)
            ?.takeIf { it > 0 }
            ?: return@registerForActivityResult
        // Height is kept in three places: as a string for display, as an Int for the
        // questionnaire, and in the session store.
        ProfileData.heightCm = height.toString()
        BasicQuestionnaireData.heightCm = height
        AppSessionManager.saveProfileHeightCm(height)
        mBinding.tvHeightValue.text = height.toString()
    }

    private val birthYearSelectionLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode != Activity.RESULT_OK) return@registerForActivityResult
        // Any year below 1900, including the -1 default for a missing extra, is ignored.
        val year = result.data?.getIntExtra("extra_year", -1)
            ?.takeIf { it >= 1900 }
            ?: return@registerForActivityResult
        ProfileData.birthYear = year.toString()
        // Birthday is set to the same year string, so 1985 yields "1985" in both fields.
        ProfileData.birthday = year.toString()
        BasicQuestionnaireData.birthYear = year
        AppSessionManager.saveProfileBirthYear(year)
        mBinding.tvBirthYear.text = year.toString()
    }

    private val weightSelectionLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode != Activity.RESULT_OK) return@registerForActivityResult
        // NaN is the missing-extra default, so both a missing value and any weight of 0 or less
        // are rejected.
        val weight = result.data?.getFloatExtra("extra_weight", Float.NaN)
            ?.takeIf { !it.isNaN() && it > 0f }
            ?: return@registerForActivityResult
        // Whole weights drop the decimal part: 65.0 becomes "65", while 65.5 stays "65.5".
        ProfileData.weightKg = if (weight % 1f == 0f) weight.toInt().toString() else weight.toString()
        BasicQuestionnaireData.saveWeightKg(weight)
        AppSessionManager.saveProfileWeightKg(weight)
        mBinding.tvWeightValue.text = ProfileData.weightKg
    }

    private val takePictureLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode != Activity.RESULT_OK) return@registerForActivityResult
        // The camera screen must return the picture's Uri as the result Intent's data. Without it,
        // nothing is uploaded.
        val uri = result.data?.data ?: return@registerForActivityResult
        uploadAvatar(uri)
    }

    /**
     * The photo picker hands back null when the user backs out without choosing.
     */
    private val pickImageLauncher = registerForActivityResult(
        ActivityResultContracts.PickVisualMedia()
    ) { uri: Uri? ->
        if (uri != null) uploadAvatar(uri)
    }

    override fun initData() {
        mBinding.clTitle.tvBarTitle.text = getString(R.string.profile_title)
        mBinding.ivAvatar.clipToOutline = true
        // Hydrating before binding lets cached values appear at once, before loadProfile's
        // response replaces them.
        ProfileData.hydrateBasicIdentityFromCache()
        bindProfileToUi()
        loadProfile()
    }

    override fun initListener() {
        mBinding.clTitle.ivBack.setOnClickListener { finish() }
        // doOnClick(1000) ignores repeat taps within 1000 ms, so a double tap cannot launch two
        // screens.
        mBinding.layoutAvatar.doOnClick(1000) {
            showAvatarPicker()
        }
        mBinding.itemNickname.doOnClick(1000) {
            nicknameEditLauncher.launch(
                Intent(this, ProfileNicknameActivity::class.java)
                    .putExtra("extra_nickname", ProfileData.nickname)
            )
        }
        // A blank or non-numeric birth year opens the picker at 1990.
        mBinding.itemBirthYear.doOnClick(1000) {
            birthYearSelectionLauncher.launch(
                Intent(this, ProfileBirthYearActivity::class.java).putExtra(
                    "extra_initial_year",
                    ProfileData.birthYear.toIntOrNull() ?: 1990
                )
            )
        }
        mBinding.itemWeight.doOnClick(1000) {
            // If the displayed weight does not parse, the questionnaire's weight is used as the
            // starting value.
            weightSelectionLauncher.launch(
                Intent(this, ProfileWeightActivity::class.java).putExtra(
                    "extra_initial_weight",
                    ProfileData.weightKg.toFloatOrNull() ?: BasicQuestionnaireData.weightKg
                )
            )
        }
        mBinding.itemGender.doOnClick(1000) {
            genderSelectionLauncher.launch(
                Intent(this, ProfileGenderActivity::class.java).putExtra(
                    "extra_initial_gender",
                    ProfileData.gender
                )
            )
        }
        mBinding.itemHeight.doOnClick(1000) {
            // A blank or non-numeric height opens the picker at 160.
            heightSelectionLauncher.launch(
                Intent(this, ProfileHeightActivity::class.java).putExtra(
                    "extra_initial_height",
                    ProfileData.heightCm.toIntOrNull() ?: 160
                )
            )
        }
    }

    private fun showAvatarPicker() {
        // Checking connectivity here keeps the chooser from opening when the upload could not be
        // sent anyway.
        if (!NetworkUtils.isConnected()) {
            Toaster.showShort(R.string.server_connection_abnormal)
            return
        }
        val dialog = ProfileAvatarPickerDialog(this).apply {
            onTakePhoto = { openCamera() }
            onPickAlbum = { openAlbum() }
        }
        XPopup.Builder(this).asCustom(dialog).show()
    }

    private fun openCamera() {
        XXPermissions.with(this)
            .permission(PermissionLists.getCameraPermission())
            .description(TopPermissionDescription.forProfileAvatarCamera())
            .request { _, denied ->
                if (denied.isNotEmpty()) {
                    Toaster.showShort(getString(R.string.profile_avatar_camera_permission_denied))
                    return@request
                }
                // The camera screen opens only when no requested permission was denied. Otherwise
                // a toast explains why nothing happened.
                takePictureLauncher.launch(ProfileAvatarCameraActivity.createIntent(this))
            }
    }

    private fun openAlbum() {
        pickImageLauncher.launch(
            PickVisualMediaRequest(
                ActivityResultContracts.PickVisualMedia.ImageOnly
            )
        )
    }

    private fun uploadAvatar(uri: Uri) {
        if (!NetworkUtils.isConnected()) {
            Toaster.showShort(R.string.server_connection_abnormal)
            return
        }
        showLoading()
        // Each emission hides the loader first, so every outcome, including a null result, ends
        // the loading state.
        mViewModel.uploadAvatar(this, uri).observe(this) { result ->
            hideLoading()
            when (result) {
                is AvatarChangeResult.Success -> {
                    ProfileData.avatarUrl = result.avatarUrl
                    // Bumping the revision changes the Glide signature in bindAvatar, so an image
                    // cached under the same URL is not reused.
                    ProfileData.bumpAvatarRevision()
                    ProfileData.persistBasicIdentityCache()
                    bindAvatar()
                }
                is AvatarChangeResult.Failure -> {
                    // A null or blank server message falls back to the generic upload-failure
                    // text.
                    val message = result.message?.takeIf { it.isNotBlank() }
                        ?: getString(R.string.profile_avatar_upload_failed)
                    Toaster.showShort(message)
                }
                null -> Toaster.showShort(getString(R.string.profile_avatar_upload_failed))
            }
        }
    }

    private fun loadProfile() {
        showLoading()
        mViewModel.getProfile().observe(this) { response ->
            hideLoading()
            handleProfileResult(response)
        }
    }

    private fun handleProfileResult(response: ApiResponse<UserProfile>?) {
        when {
            // A null response is dropped silently, and the loader is already hidden by the caller.
            response == null -> return
            response.isSuccess -> {
                // A success with no data keeps whatever the screen is already showing.
                val profile = response.data ?: return
                ProfileMapper.applyToProfileData(this, profile)
                bindProfileToUi()
            }
            // A failed fetch shows no toast while cached identity exists (a non-blank nickname or
            // userId). An error is shown only when there is nothing to display.
            ProfileData.nickname.isNotBlank() || ProfileData.userId.isNotBlank() -> Unit
            else -> Toaster.showShort(response.message?.takeIf { it.isNotBlank() } ?: getString(R.string.profile_load_failed))
        }
    }

    private fun bindProfileToUi() {
        if (ProfileData.gender.isNotBlank()) {
            // Only a non-blank gender is handed to cacheDisplayGender, so an empty value never
            // overwrites the cached display gender.
            ProfileMapper.cacheDisplayGender(ProfileData.gender)
        }
        mBinding.tvNickname.text = ProfileData.nickname
        mBinding.tvBirthYear.text = ProfileData.birthYear
        mBinding.tvGender.text = ProfileData.gender
        mBinding.tvHeightValue.text = ProfileData.heightCm
        mBinding.tvWeightValue.text = ProfileData.weightKg
        bindAvatar()
    }

    private fun bindAvatar() {
        val request = Glide.with(this)
            .load(ProfileData.avatarLoadModel())
            .signature(ObjectKey(ProfileData.avatarRevision))
            .dontAnimate()
            .error(R.drawable.bg_profile_avatar_placeholder)
            .circleCrop()
        // The placeholder is set only while the view is empty, so reloading after an upload keeps
        // the old picture visible until the new one arrives.
        if (mBinding.ivAvatar.drawable == null) {
            request.placeholder(R.drawable.bg_profile_avatar_placeholder)
        }
        request.into(mBinding.ivAvatar)
    }
}
