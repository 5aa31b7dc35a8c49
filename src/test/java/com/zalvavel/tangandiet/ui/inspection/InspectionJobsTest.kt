/*
 * Runs the tongue and face inspection end to end with generated pictures. openInspection grants
 * the camera and confirms the disclaimer. shoot sets the picture the camera will return, taps the
 * shutter and answers the result dialog. diagnose chains two shots with the questionnaire's three
 * pages and returns the report intent. The tests build on these helpers to check the upload and
 * session state kept on the activity, the constitution the answers produce, where a report can be
 * reopened from, reports stored under a family member, the re-test cool-down and the retake paths.
 * The capture source is a static setting, so clearCamera resets it after every test.
 */
package com.zalvavel.tangandiet.ui.inspection

import android.Manifest
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.camera.core.ImageCapture
import com.zalvavel.tangandiet.R
import com.zalvavel.tangandiet.manager.AppSessionManager
import com.zalvavel.tangandiet.manager.DataStoreManager
import com.zalvavel.tangandiet.testing.AppTestBase
import com.zalvavel.tangandiet.ui.inspection.fragment.InspectionCaptureFragment
import com.zalvavel.tangandiet.ui.inspection.questionnaire.DiagnosisQuestionnaireActivity
import com.zalvavel.tangandiet.ui.inspection.report.ConstitutionReportActivity
import com.zalvavel.tangandiet.ui.main.MainActivity
import com.zalvavel.tangandiet.ui.main.mine.MineFragment
import com.zalvavel.tangandiet.ui.main.record.ConstitutionReportListActivity
import com.zalvavel.tangandiet.ui.main.record.RecordBasicInfoFragment
import com.zalvavel.tangandiet.ui.main.record.RecordFragment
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
import java.time.Clock
import java.time.Duration

/** Tongue/face inspection: photographs through the stand-in camera, checked by the server. */
@RunWith(RobolectricTestRunner::class)
class InspectionJobsTest : AppTestBase() {

    /**
     * Without this reset, a picture set by one test would still be returned by the camera in the
     * next one.
     */
    @After
    fun clearCamera() = ImageCapture.setCaptureSource(null)

    private fun signIn(phone: String = "13800138011"): String {
        val token = signInDirectly(phone)
        // The app's own requests read the header from this key, so it is stored as "Bearer
        // <token>". The raw token is returned for direct backend calls.
        DataStoreManager.putData("authorization", "Bearer $token")
        return token
    }

    /** A real JPEG picture of one colour that the stand-in camera will "see". */
    private fun photo(color: Int): File {
        val file = File.createTempFile("photo", ".jpg")
        // Each file is a fresh temp file holding a 120 by 160 picture in one colour, stored as
        // JPEG at quality 90, so the app can decode it as a real image.
        val bmp = Bitmap.createBitmap(120, 160, Bitmap.Config.ARGB_8888).apply { eraseColor(color) }
        file.outputStream().use { bmp.compress(Bitmap.CompressFormat.JPEG, 90, it) }
        return file
    }

    private fun openInspection(proxyUserId: String? = null): InspectionActivity {
        // The permission is granted before the activity starts, so the capture page already holds
        // it when it opens.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        val activity: InspectionActivity =
            launch(InspectionActivity.createIntent(app, showIntro = false, proxyUserId = proxyUserId))
        // The capture page first shows the disclaimer once; confirming it opens the camera.
        idleUntil("the disclaimer") { viewInAnyWindow<View>(R.id.btn_confirm) != null }
        tap(viewInAnyWindow<View>(R.id.btn_confirm)!!)
        idleFor(300)
        return activity
    }

    /**
     * More than one capture fragment can be attached, and only the resumed one is the page on
     * screen; first throws NoSuchElementException when none is resumed.
     */
    private fun captureFragment(activity: InspectionActivity): InspectionCaptureFragment =
        activity.supportFragmentManager.fragments.filterIsInstance<InspectionCaptureFragment>()
            .first { it.isResumed }

    /** Takes [picture] on the current capture page and answers the result dialog with its button (or the back key). */
    private fun shoot(activity: InspectionActivity, picture: File, back: Boolean = false) {
        // The source is set and given 300 ms before the tap, so the shutter captures this picture
        // and not an earlier one.
        ImageCapture.setCaptureSource(picture)
        idleFor(300)
        tap(captureFragment(activity).mBinding.ivShutter)
        // The analyzing page shows the result 1400 ms after the server's answer: let the clock run.
        idleUntil("the photo result dialog") {
            // Each check moves the main looper's clock 100 ms, so the 1400 ms delay is passed
            // after about 14 checks.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            viewInAnyWindow<View>(R.id.btn_action)?.isShown == true
        }
        // With back = true the dialog is left through the activity's back dispatcher instead of
        // its button; theBackKeyOnAPhotoResultReturnsToTheCapturePage relies on this.
        if (back) activity.onBackPressedDispatcher.onBackPressed() else tap(viewInAnyWindow<View>(R.id.btn_action)!!)
        idleFor(300)
    }

    @Test
    fun faceThenTonguePhotoAreUploadedValidatedAndSubmitted() {
        signIn()
        val activity = openInspection()
        shoot(activity, photo(Color.rgb(230, 180, 150)))
        // The face shot alone sets the face URL and opens the diagnosis session on the activity.
        assertNotNull(activity.facePhotoUrl)
        assertNotNull(activity.diagnosisSessionId)
        shoot(activity, photo(Color.rgb(200, 90, 100)))
        assertNotNull(activity.tonguePhotoUrl)
        // After the tongue photo, the activity hands its session id to the questionnaire and
        // finishes itself.
        val next = awaitStarted("the questionnaire")
        assertEquals(DiagnosisQuestionnaireActivity::class.java.name, next.component!!.className)
        assertEquals(activity.diagnosisSessionId, next.getStringExtra("session_id"))
        assertTrue(activity.isFinishing)
    }

    /**
     * Face and tongue photos through the app, then the questionnaire's pages with the rows of [answers]
     * ticked (an empty page: "none of the above"); returns the report screen the app opens.
     */
    private fun diagnose(proxyUserId: String? = null, answers: List<List<Int>> = listOf(listOf(3), listOf(), listOf())): Intent {
        // The same capture path as the first test; the questionnaire is then launched from the
        // intent the inspection started.
        val activity = openInspection(proxyUserId)
        shoot(activity, photo(Color.rgb(230, 180, 150)))
        shoot(activity, photo(Color.rgb(200, 90, 100)))
        val questions: DiagnosisQuestionnaireActivity = launch(awaitStarted("the questionnaire"))
        val list = questions.mBinding.rvQuestions
        // zip pairs each page's first question with the rows to tick, and pages beyond the size of
        // answers are not walked. The defaults tick row 3 on the first page and nothing on the
        // other two.
        listOf("容易疲乏，说话没力气", "面部油腻，口苦", "饭后容易腹胀").zip(answers).forEach { (first, rows) ->
            idleUntil("the page starting with $first") {
                // Waiting for the first question makes the taps land on the new page, not on the
                // one just left.
                list.findViewHolderForAdapterPosition(0)?.itemView?.findViewById<TextView>(R.id.tv_question)?.text == first
            }
            // Rows are adapter positions tapped in order; the !! fails when a row is not laid out.
            rows.forEach { tap(list.findViewHolderForAdapterPosition(it)!!.itemView) }
            tap(questions.mBinding.btnNext)
        }
        val report = awaitStarted("the report")
        assertEquals(ConstitutionReportActivity::class.java.name, report.component!!.className)
        return report
    }

    /**
     * The clock moves 100 ms per check, and the match is by prefix, so a label with more text
     * after the type still counts.
     */
    private fun reportShows(constitution: String) = idleUntil("the report showing $constitution") {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        viewInAnyWindow<TextView>(R.id.tv_constitution_type)?.text?.startsWith(constitution) == true
    }

    /**
     * With no userId the signed-in user's own reports are listed; with one, the query becomes
     * ".../reports?userId=<id>".
     */
    private fun reports(token: String, userId: String? = null) =
        call("GET", "api/v2/diagnosis/reports" + (userId?.let { "?userId=$it" } ?: ""), token = token)
            .getAsJsonObject("data").getAsJsonArray("items")

    @Test
    fun theQuestionnaireAnswersMakeTheReportThatOpens() {
        val token = signIn()
        // 身体沉重 and 饭后容易腹胀 (痰湿质) outvote 夜间容易醒 (阴虚质)
        val report = diagnose(answers = listOf(listOf(3), listOf(), listOf(0, 2)))
        // The constitution is checked on the backend profile before the report screen is opened.
        assertEquals("痰湿质", call("GET", "api/me/profile", token = token).getAsJsonObject("data").get("constitution").asString)
        launch<ConstitutionReportActivity>(report)
        reportShows("痰湿质")
        // Three answers lower the score to 83: the risks are medium, in the app's words.
        assertEquals("中风险", viewInAnyWindow<TextView>(R.id.tv_risk_level)?.text?.toString())
    }

    @Test
    fun aPastReportOpensFromTheHistory() {
        signIn()
        // signIn stores only the authorization header, so the app-side login flag and the finished
        // basic questionnaire are set here before the home screen opens.
        DataStoreManager.putData("is_login", true)
        AppSessionManager.markBasicQuestionnaireCompleted()
        diagnose()
        // The record tab's menu lists the report history.
        val main: MainActivity = launch(MainActivity.createRecordHomeIntent(app))
        idleUntil("the record tab") { main.findViewById<View>(R.id.btn_more) != null }
        tap(main.findViewById(R.id.btn_more))
        // The view is stored from inside the check, so the one found on the last check can be
        // tapped afterwards.
        var history: View? = null
        idleUntil("the record menu") { history = viewInAnyWindow(R.id.item_history); history?.isShown == true }
        tap(history!!)
        val list: ConstitutionReportListActivity = launch(awaitScreen(ConstitutionReportListActivity::class.java))
        idleUntil("the history") {
            // The history loads after a delay, so each check moves the clock 100 ms until the
            // first row exists.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            list.mBinding.rvHistory.findViewHolderForAdapterPosition(0) != null
        }
        // Opens the full report from the first history row.
        tap(list.mBinding.rvHistory.findViewHolderForAdapterPosition(0)!!.itemView
            .findViewById<View>(R.id.btn_full_report))
        launch<ConstitutionReportActivity>(awaitStarted("the past report"))
        // The default answers of diagnose give the same constitution as the answers in
        // theQuestionnaireAnswersMakeTheReportThatOpens.
        reportShows("痰湿质")
    }

    @Test
    fun theLatestReportOpensFromTheRecordTabsCard() {
        signIn()
        DataStoreManager.putData("is_login", true)
        AppSessionManager.markBasicQuestionnaireCompleted()
        diagnose()
        // The app opens on the recipe tab, which fetches the countdowns that the record tab reads.
        val main: MainActivity = launch(Intent(app, MainActivity::class.java))
        // One second of idling lets the recipe tab's requests finish before the record tab is
        // chosen.
        idleFor(1000)
        tap(main.findViewById<View>(R.id.tab_record))
        var page: RecordBasicInfoFragment? = null
        // While the report is fresh, the card's button shows it rather than starting a new test.
        idleUntil("the card's view-report button") {
            // The record page is looked up again on every check, since the record fragment and its
            // child may not exist on the first checks.
            page = main.supportFragmentManager.fragments.filterIsInstance<RecordFragment>().firstOrNull()
                ?.childFragmentManager?.fragments?.filterIsInstance<RecordBasicInfoFragment>()?.firstOrNull()
            page?.view != null && page!!.mBinding.layoutAiConstitution.btnAiAction.text ==
                app.getString(R.string.record_ai_constitution_btn_view_detail)
        }
        // Drains every intent started so far, so the next awaitStarted returns the one the card's
        // button starts.
        while (nextStartedOrNull() != null) Unit
        tap(page!!.mBinding.layoutAiConstitution.btnAiAction)
        val report = awaitStarted("the latest report")
        assertEquals(ConstitutionReportActivity::class.java.name, report.component!!.className)
        launch<ConstitutionReportActivity>(report)
        reportShows("痰湿质")
    }

    @Test
    fun aFamilyMembersInspectionIsStoredUnderTheMember() {
        val token = signIn()
        // The member is created on the backend, and its userId is passed as the proxy user, so the
        // inspection is stored for that member.
        val member = call("POST", "api/family/members", mapOf("nickname" to "妈妈", "relationship" to "mother"), token)
            .getAsJsonObject("data").get("userId").asString
        val report = diagnose(proxyUserId = member)
        // One report is listed under the member and none under the signed-in user.
        assertEquals(1, reports(token, member).size())
        assertEquals(0, reports(token).size())
        launch<ConstitutionReportActivity>(report)
        reportShows("痰湿质")
    }

    @Test
    fun aReTestFromTheMineTabWaitsOutTheCoolDown() {
        signIn()
        DataStoreManager.putData("is_login", true)
        diagnose()
        // Each call launches a new home screen, so the mine tab reads the backend again, and
        // drains the started intents before returning.
        fun mineTab(state: String, shows: (MineFragment) -> Boolean): MineFragment {
            val main: MainActivity = launch(Intent(app, MainActivity::class.java))
            tap(main.findViewById<View>(R.id.tab_mine))
            val mine = main.supportFragmentManager.findFragmentByTag(MainActivity.TAB_MINE) as MineFragment
            idleUntil(state) { mine.mBinding.layoutTcmSuggest.isShown && shows(mine) }
            while (nextStartedOrNull() != null) Unit
            return mine
        }
        // Right after the diagnosis the tab shows 30 days left before a re-test.
        val cooling = mineTab("30 days to the re-test") { it.mBinding.tvTcmSuggestDays.text.toString() == "30" }
        tap(cooling.mBinding.layoutTcmSuggest)
        idleFor(300)
        assertNull("no re-test while the cool-down runs", nextStartedOrNull())

        // The backend's clock moves 31 days ahead, one day past the 30-day wait, so the days label
        // is hidden and the tap starts a new inspection.
        server.setClock(Clock.offset(Clock.systemUTC(), Duration.ofDays(31)))
        val due = mineTab("the re-test due") { it.mBinding.tvTcmSuggestDays.visibility == View.GONE }
        tap(due.mBinding.layoutTcmSuggest)
        assertEquals(InspectionActivity::class.java.name, awaitStarted("the re-test").component!!.className)
    }

    @Test
    fun theBackKeyOnAPhotoResultReturnsToTheCapturePage() {
        signIn()
        val activity = openInspection()
        shoot(activity, photo(Color.rgb(230, 180, 150)), back = true)
        // Backing out of the dialog leaves the pager on page 0, the face capture.
        assertEquals(0, activity.mBinding.vpInspection.currentItem)
        // The face is taken again, and the tongue page follows.
        shoot(activity, photo(Color.rgb(230, 180, 150)))
        // After the face is accepted the pager stands at index 2, where the tongue is taken.
        assertEquals(2, activity.mBinding.vpInspection.currentItem)
    }

    @Test
    fun aPictureThatIsNoImageIsRejectedAndTheCapturePageStays() {
        signIn()
        val activity = openInspection()
        // A .jpg name with text inside, so processing fails and no face URL is set.
        val broken = File.createTempFile("photo", ".jpg").apply { writeText("not a picture") }
        ImageCapture.setCaptureSource(broken)
        idleFor(300)
        tap(captureFragment(activity).mBinding.ivShutter)
        idleUntil("the failure toast") { ShadowToast.getTextOfLatestToast() != null }
        assertEquals(app.getString(R.string.inspection_photo_process_failed), ShadowToast.getTextOfLatestToast())
        idleFor(300)
        // The failure keeps the pager on the face page.
        assertEquals(0, activity.mBinding.vpInspection.currentItem)
        assertNull(activity.facePhotoUrl)
        // The retake works: the same page takes a good picture next.
        shoot(activity, photo(Color.rgb(230, 180, 150)))
        assertNotNull(activity.facePhotoUrl)
    }
}
