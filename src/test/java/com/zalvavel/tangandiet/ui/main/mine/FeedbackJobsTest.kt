package com.zalvavel.tangandiet.ui.main.mine

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import com.zalvavel.tangandiet.R
import com.zalvavel.tangandiet.databinding.ItemProductExperienceQuestionBinding
import com.zalvavel.tangandiet.testing.AppTestBase
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.time.Duration

/** Issue feedback with a photo and product experience feedback, sent through the upload and the answers endpoints. */
@RunWith(RobolectricTestRunner::class)
class FeedbackJobsTest : AppTestBase() {

    @Test
    fun issueFeedbackWithAPhotoIsSentAndAcknowledged() {
        val token = signedIn("+8613800138000")
        // A real picture: the app decodes and re-encodes it before the upload.
        val photo = File(app.cacheDir, "photo.jpg").apply {
            val bmp = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }
            outputStream().use { bmp.compress(Bitmap.CompressFormat.JPEG, 90, it) }
        }

        val screen = launch<MineFeedbackActivity>()
        idleUntil("the feedback form") { screen.mBinding.rvTypeOptions.adapter!!.itemCount > 0 }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)) // a frame: the form lays out
        tap(screen.mBinding.rvTypeOptions.findViewHolderForAdapterPosition(0)!!.itemView)
        typeInto(screen.mBinding.etDescription, "页面加载很慢")
        tap(screen.mBinding.layoutImages.getChildAt(screen.mBinding.layoutImages.childCount - 1))
        val picker = shadowOf(screen).nextStartedActivityForResult
        shadowOf(screen).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(photo)))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        assertEquals("the photo and the add button", 2, screen.mBinding.layoutImages.childCount)

        // The submit button acts on a touch that ends inside it, not on a click, and ignores one
        // within its first second of uptime.
        touchUp(screen.mBinding.btnSubmit)
        idleUntil("the feedback to be sent") { screen.isFinishing }
        val items = call("GET", "api/me/messages?category=ticket&page=1", token = token)
            .getAsJsonObject("data").getAsJsonArray("items")
        assertEquals(1, items.size())
        assertTrue(items[0].asJsonObject.get("title").asString.isNotBlank())
    }

    /** A tap as a touch that ends inside [view], after the first second of uptime. */
    private fun touchUp(view: View) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, view.width / 2f, view.height / 2f, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, view.width / 2f, view.height / 2f, 0))
    }

    @Test
    fun productExperienceFeedbackIsSentAndAcknowledged() {
        val token = signedIn("+8613800138000")
        val screen = launch<ProductExperienceFeedbackActivity>()
        // Two score questions (answered with the default score) and one suggestion.
        idleUntil("the questions") { screen.mBinding.layoutQuestions.childCount == 3 }
        typeInto(ItemProductExperienceQuestionBinding.bind(screen.mBinding.layoutQuestions.getChildAt(2)).etAnswer, " 希望多些素菜 ")
        touchUp(screen.mBinding.btnSubmit)
        idleUntil("the feedback to be sent") { screen.isFinishing }
        assertEquals(app.getString(R.string.mine_feedback_submit_success), ShadowToast.getTextOfLatestToast())
        val id = call("GET", "api/me/messages?category=ticket&page=1", token = token)
            .getAsJsonObject("data").getAsJsonArray("items")[0].asJsonObject.get("id").asString
        val ticket = call("GET", "api/me/messages/$id", token = token).getAsJsonObject("data").getAsJsonObject("detail")
        assertEquals("希望多些素菜", ticket.get("question").asString)
    }
}
