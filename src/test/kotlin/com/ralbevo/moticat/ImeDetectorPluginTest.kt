/*
 * Drives the ime_detector channel through the Dart helper in the order the app needs: initialize
 * adds one EditText to the content view, startDetection focuses it and shows the soft keyboard,
 * edits made through its input connection come back as onTextChanged calls, stopDetection hides
 * the keyboard and clears focus, and dispose removes the field so that a later initialize builds a
 * new one.
 */
package com.ralbevo.moticat

import android.content.Context
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import androidx.test.platform.app.InstrumentationRegistry
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ImeDetectorPluginTest {

    @Test
    fun detectionReportsTheKeyboardsEdits() {
        // A phone that a user types on is in touch mode, where a cleared focus stays cleared.
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true)
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val dart = Dart(activity)
        val keyboard = shadowOf(activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
        val content = activity.findViewById<ViewGroup>(android.R.id.content)
        // The child count before initialize, so the new field is found at this index whatever the
        // layout already holds.
        val views = content.childCount
        fun ime(method: String) = dart.call("ime_detector", method)

        ime("initialize")
        // Calling initialize twice must still add only one field: the count rises by one, not two.
        ime("initialize")
        assertEquals(views + 1, content.childCount)
        val field = content.getChildAt(views) as EditText

        assertEquals(null, ime("startDetection"))
        assertTrue(field.isFocused)
        assertTrue(keyboard.isSoftInputVisible)
        assertEquals("onComposingStarted", dart.received.last().method)

        // Takes the field's own input connection, the one a keyboard would be given, so the edits
        // below take the same path as typing.
        val connection = field.onCreateInputConnection(EditorInfo())!!
        // Drops the calls made so far, such as onComposingStarted, so that only the edits below
        // are compared.
        dart.received.clear()
        connection.setComposingText("ni", 1)
        connection.commitText("你", 1)
        connection.finishComposingText()
        connection.deleteSurroundingText(1, 0)
        connection.deleteSurroundingText(0, 0)
        // Five edits give four calls: the composing text comes with isComposing true, the
        // committed text with false, and the last two carry empty text, so one of the last three
        // edits sends nothing.
        assertEquals(listOf(mapOf("text" to "ni", "isComposing" to true), mapOf("text" to "你", "isComposing" to false),
            mapOf("text" to "", "isComposing" to false), mapOf("text" to "", "isComposing" to false)),
            dart.received.map { assertEquals("onTextChanged", it.method); it.arguments })

        ime("stopDetection")
        assertFalse(keyboard.isSoftInputVisible)
        assertFalse(field.isFocused)
        assertEquals("onComposingEnded", dart.received.last().method)

        ime("dispose")
        assertEquals(views, content.childCount)
        ime("initialize")
        assertNotSame(field, content.getChildAt(views))
        // detect is no method of this channel, so it answers not implemented even after a fresh
        // initialize.
        assertEquals(Dart.NOT_IMPLEMENTED, ime("detect"))
    }
}
