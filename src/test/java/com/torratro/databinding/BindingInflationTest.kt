/*
 * Finds every generated binding class under target/classes for this package, loads each one by
 * reflection and calls its static inflate with a themed inflater and a throwaway parent. A layout
 * that fails to inflate throws and fails the test, and the count check pins how many binding
 * classes must be found.
 */
package com.torratro.databinding

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.view.ContextThemeWrapper
import androidx.viewbinding.ViewBinding
import com.torratro.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File

/** Every binding class inflates its layout: each view it binds is there, with the type it expects. */
@RunWith(RobolectricTestRunner::class)
class BindingInflationTest {

    @Test
    fun everyBindingInflatesItsLayout() {
        // The app theme wraps the application so that theme attributes in the layouts resolve as
        // they would in the app.
        val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.Theme_TorraTro)
        val inflater = LayoutInflater.from(context)
        // This path is relative to the working directory the tests run in, and list() gives null
        // if it is absent, so the !! below throws.
        val folder = File("target/classes/com/torratro/databinding")
        val bindings = folder.list()!!.filter { it.endsWith("Binding.class") }.map { it.removeSuffix(".class") }
        // Adding or removing a layout's binding changes this count.
        assertEquals(77, bindings.size)
        for (name in bindings) {
            val type = Class.forName("com.torratro.databinding.$name")
            // Kotlin's Boolean::class.java is the primitive boolean, so this matches
            // inflate(LayoutInflater, ViewGroup, boolean).
            val inflate = type.getMethod("inflate", LayoutInflater::class.java, ViewGroup::class.java, Boolean::class.java)
            // The receiver is null because inflate is static. The parent supplies layout params,
            // and false leaves the view unattached.
            val binding = inflate.invoke(null, inflater, FrameLayout(context), false) as ViewBinding
            // The class name is the failure message, so it shows which binding broke.
            assertNotNull(name, binding.root)
        }
    }
}
