// Stand-in for the Longan library (com.dylanc.longan), not served here: starts tracking activities
// when the app starts, through androidx.startup (the manifest's InitializationProvider names it).
package com.dylanc.longan

import android.app.Application
import android.content.Context
import androidx.startup.Initializer

class LonganInitializer : Initializer<Unit> {
    override fun create(context: Context) {
        ActivityTracker.register(context.applicationContext as Application)
    }

    override fun dependencies(): List<Class<out Initializer<*>>> = emptyList()
}
