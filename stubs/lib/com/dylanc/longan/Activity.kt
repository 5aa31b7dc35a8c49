// Stand-in for the Longan library (com.dylanc.longan), not served here: the activity on top,
// starting activities with extras, and press-back-twice-to-exit. Activities are tracked with
// activity lifecycle callbacks, registered the first time a Longan member is used from an
// activity (the library's own start-up hook is not part of this build); until then topActivity
// asks the framework's record of the process's activities.
package com.dylanc.longan

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.os.Bundle
import android.os.SystemClock
import androidx.activity.ComponentActivity
import androidx.activity.addCallback
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment

private val activityStack = mutableListOf<Activity>()

/**
 * The most recently created activity that is still alive; before any activity has used Longan,
 * the resumed one among the activities the framework's ActivityThread records for this process.
 */
val topActivity: Activity
    get() {
        val alive = activitiesOfProcess()
        return activityStack.lastOrNull { alive == null || it in alive }
            ?: alive?.firstOrNull { resumedField.getBoolean(it) }
            ?: throw IllegalStateException("No activity has used Longan yet, or none is alive")
    }

private val resumedField by lazy { Activity::class.java.getDeclaredField("mResumed").apply { isAccessible = true } }

/** The live activities of the current Application, from ActivityThread's records; null if unreadable. */
private fun activitiesOfProcess(): List<Activity>? = runCatching {
    val threadClass = Class.forName("android.app.ActivityThread")
    val thread = threadClass.getMethod("currentActivityThread").invoke(null)
    val app = threadClass.getMethod("currentApplication").invoke(null)
    val records = threadClass.getDeclaredField("mActivities").apply { isAccessible = true }.get(thread) as Map<*, *>
    records.values.mapNotNull { record ->
        record!!.javaClass.getDeclaredField("activity").apply { isAccessible = true }.get(record) as Activity?
    }.filter { (app == null || it.application === app) && !it.isFinishing && !it.isDestroyed }
}.getOrNull()

/**
 * Starts tracking from [context]'s activity: registers the callbacks once, and puts the activity
 * on the stack if it was created before they were registered.
 */
@PublishedApi
internal fun trackActivityOf(context: Context) {
    var base = context
    while (base !is Activity && base is ContextWrapper) base = base.baseContext
    val activity = base as? Activity ?: return
    ActivityTracker.register(activity.application)
    if (activity !in activityStack && !activity.isFinishing && !activity.isDestroyed) activityStack.add(activity)
}

internal object ActivityTracker : Application.ActivityLifecycleCallbacks {
    private var application: Application? = null

    /** Registers once per Application instance (a new process, or a new Robolectric test). */
    fun register(app: Application) {
        if (application === app) return
        application?.unregisterActivityLifecycleCallbacks(this)
        application = app
        activityStack.clear()
        app.registerActivityLifecycleCallbacks(this)
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        activityStack.remove(activity)
        activityStack.add(activity)
    }

    override fun onActivityResumed(activity: Activity) {
        // A resumed activity is the one on top, even when it was created before others.
        activityStack.remove(activity)
        activityStack.add(activity)
    }

    override fun onActivityDestroyed(activity: Activity) {
        activityStack.remove(activity)
    }

    override fun onActivityStarted(activity: Activity) = Unit
    override fun onActivityPaused(activity: Activity) = Unit
    override fun onActivityStopped(activity: Activity) = Unit
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) = Unit
}

inline fun <reified T : Activity> Context.startActivity(
    vararg pairs: Pair<String, Any?>,
    block: Intent.() -> Unit = {}
) {
    trackActivityOf(this)
    startActivity(Intent(this, T::class.java).putExtras(bundleOf(*pairs)).apply(block))
}

inline fun <reified T : Activity> Fragment.startActivity(
    vararg pairs: Pair<String, Any?>,
    block: Intent.() -> Unit = {}
) = requireContext().startActivity<T>(*pairs, block = block)

/**
 * The first back press runs [onFirstBackPressed]; a second one within two seconds finishes this
 * activity and the ones below it in its task.
 */
fun ComponentActivity.pressBackTwiceToExitApp(onFirstBackPressed: () -> Unit) {
    trackActivityOf(this)
    var lastPressTime = 0L
    onBackPressedDispatcher.addCallback(this) {
        val now = SystemClock.elapsedRealtime()
        if (lastPressTime != 0L && now - lastPressTime < 2000) {
            finishAffinity()
        } else {
            lastPressTime = now
            onFirstBackPressed()
        }
    }
}
