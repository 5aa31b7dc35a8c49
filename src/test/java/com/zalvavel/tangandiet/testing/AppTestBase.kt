package com.zalvavel.tangandiet.testing

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.zalvavel.tangandiet.TangAnDietApplication
import com.zalvavel.tangandiet.manager.ActivityManager
import com.zalvavel.tangandiet.manager.ApiEnvironmentManager
import com.zalvavel.tangandiet.manager.AuthSessionManager
import com.zalvavel.tangandiet.manager.DataStoreManager
import com.zalvavel.tangandiet.ui.main.recipe.family.FamilyRepository
import kotlinx.coroutines.sync.Mutex
import org.junit.After
import org.junit.Before
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import stubserver.BackendServer
import java.net.HttpURLConnection
import java.time.LocalTime
import java.time.ZoneOffset
import java.util.TimeZone
import java.net.URL

/**
 * Robolectric test support: the backend replacement on a loopback port, the app's DataStore reset
 * to a fresh file per test with `api_base_url` pointing at that server, and helpers that drive the
 * main looper while the app's requests run.
 */
abstract class AppTestBase {

    lateinit var server: BackendServer
    val app: Application get() = RuntimeEnvironment.getApplication()

    @Before
    fun startBackend() {
        // The app and the backend read the hour of the day (meal windows, a fasting start before
        // 05:00, the day's close); every run sees the same evening hour, whatever hour it runs at.
        val offset = System.getProperty("tests.utcOffset")?.toInt()
            ?: (22 - LocalTime.now(ZoneOffset.UTC).hour).let { if (it > 14) it - 24 else it }
                .also { System.setProperty("tests.utcOffset", it.toString()) }
        TimeZone.setDefault(TimeZone.getTimeZone(ZoneOffset.ofHours(offset)))
        resetProcessState()
        server = BackendServer.start(0)
        ApiEnvironmentManager.setBaseUrl(server.baseUrl())
        // The device is online (the settings screen checks before signing out).
        val cm = app.getSystemService(ConnectivityManager::class.java)
        val caps = ShadowNetworkCapabilities.newInstance()
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, caps)
    }

    /**
     * Replies to requests still in flight are handled within this test first: a reply posted after it ends lands
     * on the next test's main looper and runs before that test's Application exists (a toast there crashes the
     * main thread). Then the server stops and the DataStore is dropped, in that order.
     */
    @After
    fun stopBackend() {
        idleFor(300)
        server.stop()
        dropDataStore()
    }

    /** One activity stack per test, and no session-expiry guard or family request left over from another test. */
    private fun resetProcessState() {
        DataStoreManager.clearData()
        AuthSessionManager::class.java.getDeclaredField("isHandlingUnauthorized")
            .apply { isAccessible = true }.setBoolean(null, false)
        (ActivityManager::class.java.getDeclaredField("activities").apply { isAccessible = true }
            .get(ActivityManager.getInstance()) as MutableList<*>).clear()
        // A getFamily request shared by all repositories that the last test ended mid-way resumes on a
        // main looper that was reset, so it never completes and every later getFamily would wait on it;
        // a lock handed to a waiter dropped the same way would stay held.
        FamilyRepository::class.java.getDeclaredField("getFamilyInFlight").apply { isAccessible = true }.set(null, null)
        (FamilyRepository::class.java.getDeclaredField("getFamilyMutex").apply { isAccessible = true }.get(null) as Mutex)
            .let { if (it.isLocked) it.unlock() }
    }

    /**
     * Every test gets a new Application and data folder, but the DataStore singletons live on in
     * the sandbox: drop them so that the next test's Application opens its own file.
     */
    private fun dropDataStore() {
        val cls = DataStoreManager::class.java
        val delegate = cls.getDeclaredField("dataStore\$delegate").apply { isAccessible = true }.get(null)
        delegate.javaClass.getDeclaredField("INSTANCE").apply { isAccessible = true }.set(delegate, null)
        val open = cls.getDeclaredMethod("getDataStore", android.content.Context::class.java).apply { isAccessible = true }
        val lazy = cls.getDeclaredField("dataStore\$delegate\$1").apply { isAccessible = true }.get(null)
        val initializer: () -> Any? = { open.invoke(DataStoreManager, TangAnDietApplication.context) }
        lazy.javaClass.getDeclaredField("initializer").apply { isAccessible = true }.set(lazy, initializer)
        lazy.javaClass.getDeclaredField("_value").apply { isAccessible = true }
            .set(lazy, Class.forName("kotlin.UNINITIALIZED_VALUE").getField("INSTANCE").get(null))
    }

    /** Runs the main looper until [done] holds; network replies arrive on other threads meanwhile. */
    fun idleUntil(what: String, timeoutMs: Long = 15_000, done: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
            Thread.sleep(10)
        }
    }

    /** Lets pending requests finish for [ms] of real time. */
    fun idleFor(ms: Long) {
        val end = System.currentTimeMillis() + ms
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    /** The next activity the app started, waiting for it. */
    fun awaitStarted(what: String = "an activity to start"): Intent {
        var intent: Intent? = null
        idleUntil(what) { intent = shadowOf(app).nextStartedActivity; intent != null }
        return intent!!
    }

    /** The next started activity of [cls]; activities the app started before it are passed over. */
    fun awaitScreen(cls: Class<*>): Intent {
        var next = awaitStarted(cls.simpleName)
        while (next.component?.className != cls.name) next = awaitStarted(cls.simpleName)
        return next
    }

    fun nextStartedOrNull(): Intent? = shadowOf(app).nextStartedActivity

    @Suppress("UNCHECKED_CAST")
    fun <T : Activity> launch(intent: Intent): T {
        val cls = Class.forName(intent.component!!.className) as Class<T>
        return Robolectric.buildActivity(cls, intent).setup().get()
    }

    inline fun <reified T : Activity> launch(): T = launch(Intent(app, T::class.java))

    /** A view with [id] in any window (activity, dialog or popup), shown or not. */
    fun <V : View> viewInAnyWindow(id: Int): V? {
        val global = Class.forName("android.view.WindowManagerGlobal")
        val instance = global.getMethod("getInstance").invoke(null)
        val views = global.getDeclaredField("mViews").apply { isAccessible = true }.get(instance) as List<*>
        return views.reversed().firstNotNullOfOrNull { (it as View).findViewById<V>(id) }
    }

    /**
     * Taps [view] as a finger would: it must be shown, 40 dp or more in one direction (never 0) and show something
     * (a text, an image, a background or a shown child); else the test fails as a user would be stuck.
     */
    fun tap(view: View) {
        shadowOf(Looper.getMainLooper()).idle()
        val name = runCatching { view.resources.getResourceEntryName(view.id) }.getOrDefault(view.javaClass.simpleName)
        check(view.isShown) { "$name is not shown" }
        val minPx = 40 * view.resources.displayMetrics.density
        check(view.width > 0 && view.height > 0 && (view.width >= minPx || view.height >= minPx)) {
            "$name is ${view.width}x${view.height} px: a finger can't hit it"
        }
        val shows = (view as? TextView)?.text?.isNotBlank() == true || (view as? ImageView)?.drawable != null ||
            view.background != null || (view is ViewGroup && (0 until view.childCount).any { view.getChildAt(it).isShown })
        check(shows) { "$name shows nothing" }
        view.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    fun typeInto(view: TextView, text: String) {
        view.text = text
        shadowOf(Looper.getMainLooper()).idle()
    }

    // ---- the backend's API called directly, as another device of the same user would ----

    fun call(method: String, path: String, body: Any? = null, token: String? = null): JsonObject {
        val conn = URL(server.baseUrl() + path).openConnection() as HttpURLConnection
        conn.requestMethod = method
        token?.let { conn.setRequestProperty("Authorization", "Bearer $it") }
        if (body != null) {
            conn.doOutput = true
            conn.setRequestProperty("Content-Type", "application/json")
            conn.outputStream.use { it.write(Gson().toJson(body).toByteArray()) }
        }
        val stream = if (conn.responseCode < 400) conn.inputStream else conn.errorStream
        return Gson().fromJson(stream.reader().readText(), JsonObject::class.java)
    }

    /** Signs [phone] in with its SMS code and returns the token. */
    fun signInDirectly(phone: String): String {
        call("POST", "api/auth/send-code", mapOf("phone" to phone, "purpose" to "login"))
        val login = call("POST", "api/auth/phone", mapOf("phone" to phone, "code" to server.lastCode(phone)))
        return login.getAsJsonObject("data").get("token").asString
    }

    /** Signs [phone] in on the server and stores the session as the login screen does; returns the token. */
    fun signedIn(phone: String): String {
        val token = signInDirectly(phone)
        DataStoreManager.putData("authorization", "Bearer $token")
        DataStoreManager.putData("is_login", true)
        return token
    }
}
