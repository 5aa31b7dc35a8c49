package com.zalvavel.tangandiet.run

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import com.zalvavel.tangandiet.R
import com.zalvavel.tangandiet.manager.ApiEnvironmentManager
import com.zalvavel.tangandiet.testing.AppTestBase
import com.zalvavel.tangandiet.ui.login.VerifyCodeLoginActivity
import com.zalvavel.tangandiet.ui.splash.SplashActivity
import com.zalvavel.tangandiet.ui.welcome.WelcomeActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The app's start command under Robolectric (`mvn -B test -Dtest=AppRun`; not in the default
 * suite): the backend replacement on a free loopback port, `api_base_url` set to it, then the
 * launcher and the first-run path a user takes. After each step it prints the screen that is
 * showing and writes it as target/run/<n>-<Activity>.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class AppRun : AppTestBase() {

    private var step = 0
    private val phone = System.getProperty("run.phone", "13800138000")

    @Test
    fun run() {
        println("[run] backend at ${server.baseUrl()}")
        val splash = show(launch<SplashActivity>())
        viewInAnyWindow<View>(R.id.btn_agree)?.let { show(splash); it.performClick() }

        val welcome = show(launch<WelcomeActivity>(next()))
        welcome.goNextPage()
        show(welcome)
        welcome.goNextPage()

        show(launch<Activity>(next()))              // home; not signed in yet
        show(launch<Activity>(next()))              // 401 → login gateway
        // Ending the session clears the app's stored settings, api_base_url with them: set it again.
        ApiEnvironmentManager.setBaseUrl(server.baseUrl())
        val login = show(launch<VerifyCodeLoginActivity>(next()))
        typeInto(login.mBinding.etPhone, phone)
        login.mBinding.ivAgreement.performClick()
        login.mBinding.tvGetCode.performClick()
        var code: String? = null
        idleUntil("the SMS code") { code = server.lastCode("+86$phone"); code != null }
        println("[run] SMS code for +86$phone: $code")
        typeInto(login.mBinding.etVerifyCode, code!!)
        show(login)
        login.mBinding.btnLogin.performClick()
        show(launch<Activity>(next()))              // after sign-in
    }

    private fun next(): Intent {
        var intent: Intent? = null
        idleUntil("the next screen") {
            intent = nextStartedOrNull()?.takeIf { it.component != null } ?: intent
            intent != null
        }
        return intent!!
    }

    private fun <A : Activity> show(activity: A): A {
        idleFor(500)
        step++
        val name = activity.javaClass.simpleName
        println("[run] step $step: showing $name")
        val root = activity.window.decorView
        if (root.width > 0 && root.height > 0) {
            val bmp = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
            root.draw(Canvas(bmp))
            val file = File("target/run/$step-$name.png").apply { parentFile?.mkdirs() }
            file.outputStream().use { bmp.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("[run]   screen saved to ${file.path}")
        }
        return activity
    }
}
