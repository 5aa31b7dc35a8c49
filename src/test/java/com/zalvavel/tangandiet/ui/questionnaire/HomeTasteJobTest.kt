/*
 * Picks 四川省 on the hometown map, taps the first city in the strip that then appears, and confirms.
 * It then checks that the server profile and the session's cached hometown both hold the chosen
 * province and city.
 */
package com.zalvavel.tangandiet.ui.questionnaire

import android.view.View
import com.zalvavel.tangandiet.testing.AppTestBase
import com.zalvavel.tangandiet.ui.hometaste.HomeTasteActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Picking the hometown taste region on the China map updates the profile. */
@RunWith(RobolectricTestRunner::class)
class HomeTasteJobTest : AppTestBase() {

    @Test
    fun aProvinceAndCityPickedOnTheMapBecomeTheProfilesHometown() {
        val token = signedIn("13800138016")
        val screen = launch<HomeTasteActivity>()
        tapProvince(screen.mBinding.chinaMap, "四川省")
        var chengdu: View? = null
        // The city strip fills only after the province tap is handled, so its first row is polled
        // until it is laid out.
        idleUntil("the city strip") {
            chengdu = screen.mBinding.rvHomeTasteCities.findViewHolderForAdapterPosition(0)?.itemView; chengdu != null
        }
        tap(chengdu!!)
        tap(screen.mBinding.btnNext)
        idleUntil("the screen to close") { screen.isFinishing }

        val hometown = call("GET", "api/me/profile", token = token).getAsJsonObject("data")["hometown"].asString
        assertTrue(hometown, hometown.contains("四川") && hometown.contains("成都"))
        // The cached value must equal the server's string exactly, not just contain the two names.
        assertEquals(hometown, com.zalvavel.tangandiet.manager.AppSessionManager.getCachedProfileHometown())
    }
}
