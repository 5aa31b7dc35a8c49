package com.zalvavel.tangandiet.ui.inspection

import android.Manifest
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Looper
import android.view.View
import androidx.camera.core.ImageCapture
import com.zalvavel.tangandiet.R
import com.zalvavel.tangandiet.manager.DataStoreManager
import com.zalvavel.tangandiet.testing.AppTestBase
import com.zalvavel.tangandiet.ui.inspection.fragment.InspectionCaptureFragment
import com.zalvavel.tangandiet.ui.inspection.questionnaire.DiagnosisQuestionnaireActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.time.Duration

/** Tongue/face inspection: photographs through the stand-in camera, checked by the server. */
@RunWith(RobolectricTestRunner::class)
class InspectionJobsTest : AppTestBase() {

    @After
    fun clearCamera() = ImageCapture.setCaptureSource(null)

    private fun signIn(phone: String = "13800138011"): String {
        val token = signInDirectly(phone)
        DataStoreManager.putData("authorization", "Bearer $token")
        return token
    }

    /** A real JPEG picture of one colour that the stand-in camera will "see". */
    private fun photo(color: Int): File {
        val file = File.createTempFile("photo", ".jpg")
        val bmp = Bitmap.createBitmap(120, 160, Bitmap.Config.ARGB_8888).apply { eraseColor(color) }
        file.outputStream().use { bmp.compress(Bitmap.CompressFormat.JPEG, 90, it) }
        return file
    }

    private fun openInspection(proxyUserId: String? = null): InspectionActivity {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        val activity: InspectionActivity =
            launch(InspectionActivity.createIntent(app, showIntro = false, proxyUserId = proxyUserId))
        // The capture page first shows the disclaimer once; confirming it opens the camera.
        idleUntil("the disclaimer") { viewInAnyWindow<View>(R.id.btn_confirm) != null }
        viewInAnyWindow<View>(R.id.btn_confirm)!!.performClick()
        idleFor(300)
        return activity
    }

    private fun captureFragment(activity: InspectionActivity): InspectionCaptureFragment =
        activity.supportFragmentManager.fragments.filterIsInstance<InspectionCaptureFragment>()
            .first { it.isResumed }

    /** Takes [picture] on the current capture page and answers the result dialog with its button. */
    private fun shoot(activity: InspectionActivity, picture: File) {
        ImageCapture.setCaptureSource(picture)
        idleFor(300)
        captureFragment(activity).mBinding.ivShutter.performClick()
        // The analyzing page shows the result 1400 ms after the server's answer: let the clock run.
        idleUntil("the photo result dialog") {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            viewInAnyWindow<View>(R.id.btn_action)?.isShown == true
        }
        viewInAnyWindow<View>(R.id.btn_action)!!.performClick()
        idleFor(300)
    }

    @Test
    fun faceThenTonguePhotoAreUploadedValidatedAndSubmitted() {
        signIn()
        val activity = openInspection()
        shoot(activity, photo(Color.rgb(230, 180, 150)))
        assertNotNull(activity.facePhotoUrl)
        assertNotNull(activity.diagnosisSessionId)
        shoot(activity, photo(Color.rgb(200, 90, 100)))
        assertNotNull(activity.tonguePhotoUrl)
        val next = awaitStarted("the questionnaire")
        assertEquals(DiagnosisQuestionnaireActivity::class.java.name, next.component!!.className)
        assertEquals(activity.diagnosisSessionId, next.getStringExtra("session_id"))
        assertTrue(activity.isFinishing)
    }

    @Test
    fun aPictureThatIsNoImageIsRejectedAndTheCapturePageStays() {
        signIn()
        val activity = openInspection()
        val broken = File.createTempFile("photo", ".jpg").apply { writeText("not a picture") }
        ImageCapture.setCaptureSource(broken)
        idleFor(300)
        captureFragment(activity).mBinding.ivShutter.performClick()
        idleUntil("the failure toast") { ShadowToast.getTextOfLatestToast() != null }
        assertEquals(app.getString(R.string.inspection_photo_process_failed), ShadowToast.getTextOfLatestToast())
        idleFor(300)
        assertEquals(0, activity.mBinding.vpInspection.currentItem)
        assertNull(activity.facePhotoUrl)
        // The retake works: the same page takes a good picture next.
        shoot(activity, photo(Color.rgb(230, 180, 150)))
        assertNotNull(activity.facePhotoUrl)
    }
}
