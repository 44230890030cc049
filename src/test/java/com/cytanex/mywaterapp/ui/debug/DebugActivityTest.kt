/*
 * Opens the debug screen under Robolectric, checks that its first text field shows the endpoint
 * the preferences hold, types a new one, taps the apply button and reads the stored endpoint back.
 */
package com.cytanex.mywaterapp.ui.debug

import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import com.cytanex.mywaterapp.other.AppPreferences
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DebugActivityTest {
    /**
     * Depth-first search for the first view of the type, matched on its text too when one is
     * passed; firstNotNullOf throws when nothing matches, and runCatching turns that throw inside
     * a subtree into null so later siblings are still searched.
     */
    private fun <T : View> ViewGroup.find(type: Class<T>, text: String? = null): T =
        (0 until childCount).map { getChildAt(it) }.firstNotNullOf { child ->
            when {
                type.isInstance(child) && (text == null || (child as Button).text == text) -> type.cast(child)
                child is ViewGroup -> runCatching { child.find(type, text) }.getOrNull()
                else -> null
            }
        }

    @Test
    fun theEndpointTypedInIsTheOneTheAppUses() {
        val activity = Robolectric.buildActivity(DebugActivity::class.java).setup().get()
        val root = activity.findViewById<ViewGroup>(android.R.id.content)
        val field = root.find(EditText::class.java)
        assertEquals(AppPreferences.getApiEndpoint(), field.text.toString())

        field.setText("http://localhost:9999/")
        root.find(Button::class.java, "Apply endpoint and restart").performClick()
        assertEquals("http://localhost:9999/", AppPreferences.getApiEndpoint())
    }
}
