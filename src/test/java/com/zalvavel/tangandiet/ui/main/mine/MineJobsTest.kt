/*
 * Exercises the mine area's screens against the backend with a signed-in user: each test acts on a
 * screen and then compares the result with the backend profile, orders, reports or local stores.
 * Helpers prepare backend state directly, so screens open with data already present: payYear pays
 * a year order, and diagnose uploads two generated PNGs and runs the diagnosis calls. trapExit
 * lets the account deletion test see the app end its process, and server.setClock moves the
 * backend's time for the lapsed membership case.
 */
package com.zalvavel.tangandiet.ui.main.mine

import android.Manifest
import android.app.Activity
import android.content.ClipboardManager
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import androidx.camera.core.ImageCapture
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.zalvavel.tangandiet.R
import com.zalvavel.tangandiet.databinding.FragmentMineBinding
import com.zalvavel.tangandiet.manager.AppSessionManager
import com.zalvavel.tangandiet.manager.DataStoreManager
import com.zalvavel.tangandiet.testing.AppTestBase
import com.zalvavel.tangandiet.ui.main.MainActivity
import com.zalvavel.tangandiet.ui.questionnaire.basic.fragment.GenderFragment
import com.zalvavel.tangandiet.ui.questionnaire.basic.fragment.WeightFragment
import com.zalvavel.tangandiet.ui.splash.SplashActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.awt.image.BufferedImage
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import java.security.Permission
import java.time.Clock
import java.time.Duration
import javax.imageio.ImageIO

/** The mine area's screens against the backend: profile edits, support and account pages. */
@RunWith(RobolectricTestRunner::class)
class MineJobsTest : AppTestBase() {

    /**
     * Every test here signs in with the same number; the returned bearer token is used for direct
     * backend calls.
     */
    private fun signedIn(): String = signedIn("+8613800138000")

    private fun profileOnServer(token: String) = call("GET", "api/me/profile", token = token).getAsJsonObject("data")

    @Test
    fun nicknameEditRefusesAnEmptyNameAndSavesANewOne() {
        val token = signedIn()
        // The local profile holds the old name too, so the later check shows that the screen
        // replaced it.
        ProfileData.nickname = "旧名"
        val screen = launch<ProfileNicknameActivity>(
            Intent(app, ProfileNicknameActivity::class.java).putExtra("extra_nickname", "旧名")
        )

        // A name of spaces counts as empty, so confirm stays disabled.
        typeInto(screen.mBinding.etNickname, "  ")
        assertFalse("an empty nickname cannot be sent", screen.mBinding.btnConfirm.isEnabled)

        typeInto(screen.mBinding.etNickname, "小棠")
        tap(screen.mBinding.btnConfirm)
        idleUntil("the nickname to be saved") { screen.isFinishing }

        // The new name is checked in four places: the result code, the result extra, the local
        // ProfileData and the backend profile.
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
        assertEquals("小棠", shadowOf(screen).resultIntent.getStringExtra("extra_nickname"))
        assertEquals("小棠", ProfileData.nickname)
        assertEquals("小棠", profileOnServer(token).get("nickname").asString)
    }

    @Test
    fun deletingTheAccountClearsEverythingAndRestartsAtTheLauncher() {
        val token = signedIn()
        ProfileData.nickname = "小棠"
        val help = launch<HelpCenterActivity>()

        tap(help.mBinding.llDelete)
        var confirm: View? = null
        idleUntil("the delete confirmation") { confirm = viewInAnyWindow(R.id.btn_confirm); confirm != null }
        // The confirm button is disabled until the agreement icon is tapped.
        assertFalse("the agreement must be accepted first", confirm!!.isEnabled)
        tap(viewInAnyWindow<View>(R.id.iv_agreement)!!)
        // After this tap, the wait below never succeeds by its own check: the condition returns
        // false each time, so the looper moves 100 ms per check until the exit call raises
        // ExitTrapped and trapExit returns true.
        tap(confirm!!)

        // The app ends its process after starting the launcher; the test keeps its JVM.
        assertTrue("the app ends its process", trapExit {
            // The restart is posted 500 ms after the reply, so the looper's clock moves on meanwhile.
            idleUntil("the app to restart") { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); false }
        })
        // The launcher start is queued before the exit, so it can still be read after trapExit
        // returns.
        assertEquals(SplashActivity::class.java.name, nextStartedOrNull()!!.component!!.className)
        // Both sides are cleared: the backend no longer maps the token to a user, and the login
        // flag, authorization and nickname are empty locally.
        assertNull("the server dropped the account", server.userIdForToken(token))
        assertFalse(AppSessionManager.isLoggedIn())
        assertEquals("", DataStoreManager.getData("authorization", ""))
        assertEquals("", ProfileData.nickname)
    }

    @Test
    fun aboutPageShowsTheAppVersion() {
        val about = launch<AboutUsActivity>()
        assertTrue(about.mBinding.tvAppVersion.text.contains("0.1.2"))
    }

    @Test
    fun couponsAndOrderHistoryListWhatAPaidOrderGranted() {
        val token = signedIn()
        // A year order with one selected benefit is paid; the coupon list and the single order
        // below come from it.
        val order = call(
            "POST", "api/me/orders/wechat",
            mapOf("planId" to "com.tangan.vip.year", "selectedBenefits" to listOf("dish_pack")), token
        ).getAsJsonObject("data").get("outTradeNo").asString
        assertTrue(server.markOrderPaid(order))

        val coupons = launch<CouponCenterActivity>()
        // The adapter may be null until the list loads, so it counts as zero items.
        idleUntil("the coupon list") { (coupons.mBinding.rvCoupons.adapter?.itemCount ?: 0) > 0 }
        assertEquals(View.GONE, coupons.mBinding.layoutEmpty.visibility)

        val orders = launch<SubscriptionRecordActivity>()
        idleUntil("the order history") { orders.mBinding.rvOrders.adapter!!.itemCount == 1 }
        assertEquals(View.VISIBLE, orders.mBinding.rvOrders.visibility)
    }

    @Test
    fun mineTabShowsProfileMembershipAndLatestReportAndCopiesTheUserId() {
        val token = signedIn()
        // Name, membership and a report are created on the backend before the tab opens.
        call("PUT", "api/me/profile", mapOf("nickname" to "小棠"), token)
        payYear(token)
        diagnose(token)

        val b = openMineTab()
        idleUntil("the profile") { b.tvUserName.text == "小棠" }
        idleUntil("the membership") { b.layoutVipBanner.visibility == View.VISIBLE && b.layoutUpgradeBanner.visibility == View.GONE }
        // The report made by diagnose(token) is expected to show 平和质.
        idleUntil("the latest report") { b.tvReportStatus.text.contains("平和质") }
        assertEquals(View.VISIBLE, b.btnAllRecords.visibility)

        // Tapping the user id copies it; the clipboard text must equal the backend's userId.
        tap(b.tvUserId)
        val clip = app.getSystemService(ClipboardManager::class.java).primaryClip!!.getItemAt(0).text.toString()
        assertEquals(profileOnServer(token).get("userId").asString, clip)
    }

    @Test
    fun aLapsedMembershipShowsTheExpiredBannerWithItsDays() {
        val token = signedIn()
        payYear(token)
        // 400 days on, a 365-day year is 35 days past its end, the number the title must show.
        server.setClock(Clock.offset(Clock.systemUTC(), Duration.ofDays(400))) // the year ran out 35 days ago

        val b = openMineTab()
        idleUntil("the expired banner") { b.tvVipExpires.text == app.getString(R.string.mine_vip_expired_subtitle) }
        assertEquals(View.VISIBLE, b.layoutVipBanner.visibility)
        assertTrue(b.tvVipTitle.text.toString(), b.tvVipTitle.text.contains("已过期 35 天"))
    }

    /**
     * Fails the test unless the backend accepts the payment.
     */
    private fun payYear(token: String) = assertTrue(server.markOrderPaid(
        call("POST", "api/me/orders/wechat", mapOf("planId" to "com.tangan.vip.year"), token)
            .getAsJsonObject("data").get("outTradeNo").asString
    ))

    /** The app's home with its mine tab tapped. */
    private fun openMineTab(): FragmentMineBinding {
        val main = launch<MainActivity>()
        tap(main.findViewById<View>(R.id.tab_mine))
        var mine: MineFragment? = null
        // The fragment is searched on each check, as it may be added only once the tab is tapped;
        // isHidden false means it is the tab shown.
        idleUntil("the mine tab") { mine = main.supportFragmentManager.fragments.filterIsInstance<MineFragment>().firstOrNull(); mine?.isHidden == false }
        return mine!!.mBinding
    }

    @Test
    fun genderAndWeightEditsAreSavedAndShown() {
        val token = signedIn()
        val profile = launch<ProfileActivity>()
        // A non-blank userId in ProfileData shows that the profile has finished loading.
        idleUntil("the profile") { ProfileData.userId.isNotBlank() }

        tap(profile.mBinding.itemGender)
        val genderIntent = awaitStarted("the gender page")
        val gender = launch<ProfileGenderActivity>(genderIntent)
        tap(gender.supportFragmentManager.fragments.filterIsInstance<GenderFragment>().single().mBinding.cardMale)
        idleUntil("the gender to be saved") { gender.isFinishing }
        // The gender screen's result is delivered with receiveResult, so the profile's result
        // handling runs as it would after a real return.
        shadowOf(profile).receiveResult(genderIntent, shadowOf(gender).resultCode, shadowOf(gender).resultIntent)
        assertEquals("男", profile.mBinding.tvGender.text.toString())
        assertEquals("male", profileOnServer(token).get("gender").asString)

        tap(profile.mBinding.itemWeight)
        val weightIntent = awaitStarted("the weight page")
        val weight = launch<ProfileWeightActivity>(weightIntent)
        val page = weight.supportFragmentManager.fragments.filterIsInstance<WeightFragment>().single()
        val wheel = page.mBinding.wheelInteger
        val before = wheel.currentItem
        // Both events carry time 0 and x 10; only y differs between them.
        fun touch(action: Int, y: Float) = wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 10f, y, 0))
        touch(MotionEvent.ACTION_DOWN, 400f)
        // From y 400 down to y 100 is a 300-pixel swipe up.
        touch(MotionEvent.ACTION_UP, 100f) // a swipe up: a heavier weight
        assertTrue(wheel.currentItem > before)
        tap(page.mBinding.tvBottom)
        idleUntil("the weight to be saved") { weight.isFinishing }
        shadowOf(profile).receiveResult(weightIntent, shadowOf(weight).resultCode, shadowOf(weight).resultIntent)
        val kg = profileOnServer(token).get("currentWeightKg").asDouble
        // The saved weight must exceed the initial weight the profile passed in the intent; 0f is
        // used when that extra is absent.
        assertTrue(kg > weightIntent.getFloatExtra(ProfileWeightActivity.EXTRA_INITIAL_WEIGHT, 0f))
        // The shown value must match the backend within 0.01 kg.
        assertEquals(kg, profile.mBinding.tvWeightValue.text.toString().toDouble(), 0.01)
    }

    @Test
    fun avatarFromTheCameraAndFromAPickedImageIsUploadedAndShown() {
        val token = signedIn()
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        val profile = launch<ProfileActivity>()
        idleUntil("the profile") { ProfileData.userId.isNotBlank() }

        // The finally block clears the capture source even when the camera part fails.
        ImageCapture.setCaptureSource(picture("camera.png"))
        try {
            tap(profile.mBinding.layoutAvatar)
            idleUntil("the picker") { viewInAnyWindow<View>(R.id.item_take_photo)?.isShown == true }
            tap(viewInAnyWindow<View>(R.id.item_take_photo)!!)
            val cameraIntent = awaitStarted("the camera")
            val camera = launch<ProfileAvatarCameraActivity>(cameraIntent)
            // The shutter is tapped on every check until the camera activity finishes, since the
            // first tap may come before it is ready.
            idleUntil("the photo") { tap(camera.mBinding.ivShutter); camera.isFinishing }
            shadowOf(profile).receiveResult(cameraIntent, shadowOf(camera).resultCode, shadowOf(camera).resultIntent)
        } finally {
            ImageCapture.setCaptureSource(null)
        }
        idleUntil("the camera avatar") { ProfileData.avatarUrl.isNotBlank() }
        val fromCamera = ProfileData.avatarUrl
        assertEquals(fromCamera, profileOnServer(token).get("avatarUrl").asString)

        SystemClock.setCurrentTimeMillis(SystemClock.uptimeMillis() + 2000) // past the tap throttle
        tap(profile.mBinding.layoutAvatar)
        idleUntil("the picker") { viewInAnyWindow<View>(R.id.item_pick_album)?.isShown == true }
        tap(viewInAnyWindow<View>(R.id.item_pick_album)!!)
        val pickIntent = awaitStarted("the photo picker")
        // The picked image comes back as a file URI in a RESULT_OK intent, the same form a picker
        // would return.
        shadowOf(profile).receiveResult(pickIntent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picture("album.png"))))
        // The avatar counts as changed once ProfileData's URL differs from the camera one.
        idleUntil("the picked avatar") { ProfileData.avatarUrl != fromCamera }
        assertEquals(ProfileData.avatarUrl, profileOnServer(token).get("avatarUrl").asString)
        idleUntil("the new avatar shown") { profile.mBinding.ivAvatar.drawable != null }
    }

    @Test
    fun clearingTheCacheEmptiesItAndShowsZero() {
        // 4096 zero bytes in a subfolder of the cache, so the size shown must be above zero before
        // clearing.
        val junk = File(app.cacheDir, "glide/junk.bin").apply { parentFile!!.mkdirs(); writeBytes(ByteArray(4096)) }
        val settings = launch<MineSettingsActivity>()
        idleUntil("the cache size") { settings.mBinding.tvCacheSize.text.endsWith("KB") && settings.mBinding.tvCacheSize.text != "0KB" }

        tap(settings.mBinding.itemClearCache)
        idleUntil("the cache cleared") { settings.mBinding.tvCacheSize.text == "0KB" }
        // Clearing deletes the file itself, not just the size shown.
        assertFalse(junk.exists())
    }

    /** A small PNG of a distinct colour per [name], written to a temp file. */
    private fun picture(name: String): File {
        val image = BufferedImage(32, 32, BufferedImage.TYPE_INT_RGB)
        // The low 24 bits of name.hashCode() are the RGB fill, so names whose hashes differ in
        // those bits give different colours.
        val g = image.createGraphics(); g.color = java.awt.Color(name.hashCode() and 0xffffff); g.fillRect(0, 0, 32, 32); g.dispose()
        // The temp file is deleted when the JVM exits.
        return File.createTempFile("avatar", name).apply { deleteOnExit(); ImageIO.write(image, "png", this) }
    }

    /** A constitution report for the user: face and tongue photos validated, submitted and reported. */
    private fun diagnose(token: String) {
        // Builds a multipart body by hand with boundary b0: a photoType field, then the PNG as the
        // file part; the returned data.url is the uploaded picture's address.
        fun upload(type: String): String {
            val conn = URL(server.baseUrl() + "api/v2/diagnosis/images").openConnection() as HttpURLConnection
            conn.requestMethod = "POST"
            conn.doOutput = true
            conn.setRequestProperty("Authorization", "Bearer $token")
            conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=b0")
            conn.outputStream.use {
                it.write(("--b0\r\nContent-Disposition: form-data; name=\"photoType\"\r\n\r\n$type\r\n--b0\r\n" +
                    "Content-Disposition: form-data; name=\"file\"; filename=\"p.png\"\r\nContent-Type: image/png\r\n\r\n").toByteArray())
                it.write(picture("$type.png").readBytes())
                it.write("\r\n--b0--\r\n".toByteArray())
            }
            return Gson().fromJson(conn.inputStream.reader().readText(), JsonObject::class.java)
                .getAsJsonObject("data").get("url").asString
        }
        val face = upload("face")
        val tongue = upload("tongue")
        // The session id from face validation is passed to the later three calls, and the report
        // is requested last.
        val session = call("POST", "api/v2/diagnosis/validate-face", mapOf("url" to face), token)
            .getAsJsonObject("data").get("sessionId").asString
        call("POST", "api/v2/diagnosis/validate-tongue", mapOf("url" to tongue, "sessionId" to session), token)
        call("POST", "api/v2/diagnosis/submit-photos", mapOf("sessionId" to session, "faceUrl" to face, "tongueUrl" to tongue), token)
        call("POST", "api/v2/diagnosis/report", mapOf("sessionId" to session), token)
    }

    /** Runs [block] with System.exit trapped; true when the app tried to exit. */
    private fun trapExit(block: () -> Unit): Boolean {
        // A local class, so only the exception thrown by this trap is taken as an exit.
        class ExitTrapped : SecurityException("exit")
        val previous = System.getSecurityManager()
        @Suppress("DEPRECATION")
        System.setSecurityManager(object : SecurityManager() {
            /**
             * Every other permission check passes, so the manager changes nothing but exit.
             */
            override fun checkPermission(perm: Permission) = Unit
            override fun checkPermission(perm: Permission, context: Any?) = Unit
            /**
             * Exit is turned into an exception that unwinds out of block instead of ending the
             * JVM.
             */
            override fun checkExit(status: Int) = throw ExitTrapped()
        })
        return try {
            block()
            false
        } catch (e: Throwable) {
            // The cause chain is searched because the trapped exception may arrive wrapped in
            // another; anything without it is rethrown.
            if (generateSequence(e) { it.cause }.none { it is ExitTrapped }) throw e
            true
        } finally {
            // The previous manager is restored even when block throws.
            @Suppress("DEPRECATION")
            System.setSecurityManager(previous)
        }
    }
}
