package com.zalvavel.tangandiet.ui.questionnaire

import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.wxy.chinamapview.view.ChinaMapView
import com.zalvavel.tangandiet.R
import com.zalvavel.tangandiet.testing.AppTestBase
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The page a FragmentStateAdapter pager shows now (its fragments are tagged "f" + position). */
fun AppTestBase.currentPage(activity: FragmentActivity, pager: ViewPager2): Fragment {
    var found: Fragment? = null
    advanceUntil("page ${pager.currentItem}") {
        found = activity.supportFragmentManager.findFragmentByTag("f${pager.currentItem}"); found?.view != null
    }
    return found!!
}

inline fun <reified T : Fragment> AppTestBase.page(activity: FragmentActivity, pager: ViewPager2): T {
    var found: T? = null
    advanceUntil("page ${T::class.java.simpleName}") { found = currentPage(activity, pager) as? T; found != null }
    return found!!
}

/** Row [position] of the page's option list, once it is laid out. */
fun AppTestBase.option(page: View, position: Int = 0): View {
    val list = page.findViewById<RecyclerView>(R.id.rv_option)
    var row: View? = null
    advanceUntil("option $position") { row = list.findViewHolderForAdapterPosition(position)?.itemView; row != null }
    return row!!
}

/** Like idleUntil, but moves the main looper's clock on too, so delays, animations and page scrolls run. */
fun AppTestBase.advanceUntil(what: String, timeoutMs: Long = 30_000, done: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMs
    while (true) {
        shadowOf(Looper.getMainLooper()).idle()
        if (done()) return
        check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        Thread.sleep(5)
    }
}

/** The next activity the app starts, letting the app's delays and animations run meanwhile. */
fun AppTestBase.awaitStartedAdvancing(what: String): Intent {
    var intent: Intent? = null
    advanceUntil(what) { intent = nextStartedOrNull(); intent != null }
    return intent!!
}

/** Flicks [wheel] hard downward, which lands it on its first value. */
fun flickToFirst(wheel: View) {
    wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1f, 0f, 0))
    wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1f, 50000f, 0))
}

/** Taps [province] on the map stand-in, whose provinces lie in a grid in its own order. */
fun AppTestBase.tapProvince(map: ChinaMapView, province: String) {
    idleUntil("the map's layout") { map.width > 0 && map.height > 0 }
    val names = map.chinaMapModel.provincesList.map { it.name }
    val i = names.indexOf(province)
    val columns = 6
    val rows = (names.size + columns - 1) / columns
    val x = (i % columns + 0.5f) * map.width / columns
    val y = (i / columns + 0.5f) * map.height / rows
    val t = SystemClock.uptimeMillis()
    map.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0))
    map.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0))
    idleFor(100)
}
