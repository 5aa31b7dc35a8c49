/*
 * Finds every compiled binding class in the databinding package on the test classpath and inflates
 * each one into a throwaway FrameLayout under the app theme. A layout whose bound view is absent
 * or of another type fails. Each class is tried in turn and its error is collected, and one
 * assertion then reports them all.
 */
package com.zalvavel.tangandiet

import android.app.Application
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.io.File

/** Every binding class in the build inflates its layout: each view it binds is there, with its id and type. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LayoutBindingsTest {

    @Test
    fun everyBindingInflatesItsLayout() {
        val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.Theme_TangAnDiet)
        val inflater = LayoutInflater.from(context)
        val pkg = "com.zalvavel.tangandiet.databinding"
        // The package is listed as a directory on disk, so this works only when the classes load
        // from a folder rather than a jar. If the resource is not there, the !! throws.
        val dir = File(javaClass.classLoader!!.getResource(pkg.replace('.', '/'))!!.toURI())
        val names = dir.list()!!.filter { it.endsWith("Binding.class") }.map { it.removeSuffix(".class") }.sorted()
        val failures = names.mapNotNull { name ->
            val cls = Class.forName("$pkg.$name")
            val parent = FrameLayout(context)
            try {
                // A binding that has the two-argument inflate, which ViewBinding generates for
                // merge-rooted layouts, is called with it. Every other binding gets the
                // three-argument form with false, so nothing is attached to the parent.
                val attaching = cls.methods.firstOrNull {
                    it.name == "inflate" && it.parameterTypes.contentEquals(arrayOf(LayoutInflater::class.java, ViewGroup::class.java))
                }
                if (attaching != null) {
                    attaching.invoke(null, inflater, parent)
                } else {
                    cls.getMethod("inflate", LayoutInflater::class.java, ViewGroup::class.java, Boolean::class.javaPrimitiveType)
                        .invoke(null, inflater, parent, false)
                }
                // Null marks a pass, so mapNotNull keeps only the failure messages. Only errors
                // thrown inside inflate are caught; a class or method that cannot be found fails
                // the test at once.
                null
            } catch (e: java.lang.reflect.InvocationTargetException) {
                "$name: ${e.targetException}"
            }
        }
        // The names.size > 1 check stops an empty directory listing from passing with no failures.
        assertTrue("${names.size} bindings, failing:\n" + failures.joinToString("\n"), names.size > 1 && failures.isEmpty())
    }
}
