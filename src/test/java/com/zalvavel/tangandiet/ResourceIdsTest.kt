/*
 * Checks that the ids compiled into R agree with the ids the resource table resolves at runtime.
 * It inflates the splash binding, looks names up in both directions, and compares an attr id with
 * the Material library's.
 */
package com.zalvavel.tangandiet

import android.app.Application
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import com.zalvavel.tangandiet.databinding.ActivitySplashBinding
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The linked resource table gives every resource the id that the hand-kept R.java names. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ResourceIdsTest {

    private val app = RuntimeEnvironment.getApplication()
    private val res = app.resources

    @Test
    fun layoutInflatesWithTheIdsOfRJava() {
        val binding = ActivitySplashBinding.inflate(LayoutInflater.from(ContextThemeWrapper(app, R.style.Theme_TangAnDiet)))

        // assertSame shows that the binding's field and a lookup by the R id reach the very same
        // view.
        assertSame(binding.avRecord, binding.root.findViewById(R.id.av_record))
        assertEquals(0x7f0a0076, R.id.av_record)
        // getIdentifier resolves by name through the runtime table, so a mismatch here means R and
        // the table disagree even if inflation worked.
        assertEquals(R.layout.activity_splash, res.getIdentifier("activity_splash", "layout", app.packageName))
        assertEquals(R.id.av_record, res.getIdentifier("av_record", "id", app.packageName))
    }

    @Test
    fun stylesAndAttrsKeepTheirIds() {
        // Entry names come back with the dots that the R field names replace with underscores.
        assertEquals("Theme.TangAnDiet", res.getResourceEntryName(R.style.Theme_TangAnDiet))
        assertEquals("Theme.TangAnDiet.Launcher", res.getResourceEntryName(R.style.Theme_TangAnDiet_Launcher))
        // attrs are pinned at 0x7f04 although aapt v1 links them at 0x7f01; one attr shared with Material
        assertEquals(R.attr.cornerRadius, res.getIdentifier("cornerRadius", "attr", app.packageName))
        // This passes only when the app's id and Material's id are the same number, the one
        // Material's own views read.
        assertEquals(R.attr.cornerRadius, com.google.android.material.R.attr.cornerRadius)
    }
}
