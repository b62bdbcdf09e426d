/*
 * Robolectric tests of the four-digit APIN keypad, started through TestApp.keypad with a saved
 * APIN and logins. The server answers off the main thread, so each outcome is awaited as a toast
 * or a screen change. A wrong APIN clears the slots and stays on the keypad, while the right one
 * opens home with every saved login. A second test points pm.server at a closed port to check the
 * error path.
 */
package com.example.passwordmanager

import android.widget.ListView
import com.example.passwordmanager.TestApp.key
import com.example.passwordmanager.TestApp.screen
import com.example.passwordmanager.TestApp.text
import com.example.passwordmanager.TestApp.unlockWith
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class ApinFramgentTest {
    private val digits = listOf(R.id.apin_first_number, R.id.apin_second_number, R.id.apin_third_number, R.id.apin_fourth_number)

    @Test
    fun theRightApinUnlocksTheSavedLoginsAndAWrongOneIsRefused() {
        val activity = TestApp.keypad("1357", mapOf("mail/ann" to "pw1", "bank/bob" to "pw2"))
        "97531".forEach { activity.key(it.toString()) }
        assertEquals(listOf("*", "*", "*", "*"), digits.map { activity.text(it) })

        activity.key("OK")
        TestApp.waitFor("the server's answer") { ShadowToast.getTextOfLatestToast() == "Wrong APIN" }
        assertEquals(listOf("-", "-", "-", "-"), digits.map { activity.text(it) })
        assertTrue(activity.screen() is ApinFramgent)

        activity.key("1")
        activity.key("Clear")
        assertEquals("-", activity.text(R.id.apin_first_number))
        activity.unlockWith("1357")
        TestApp.waitFor("home screen") { activity.screen() is HomeFragment }
        assertEquals(2, activity.findViewById<ListView>(R.id.password_list).adapter.count)
    }

    @Test
    fun aFailedRequestShowsItsErrorAndKeepsTheDigits() {
        val activity = TestApp.keypad("2468", emptyMap())
        "2468".forEach { activity.key(it.toString()) }
        // GlobalFunctions.serverUrl reads this property on every request, so the next POST goes to
        // port 9 on loopback. The connection error's message, expected to contain "refused",
        // reaches the toast.
        System.setProperty("pm.server", "http://127.0.0.1:9")
        try {
            activity.key("OK")
            TestApp.waitFor("the error") { ShadowToast.getTextOfLatestToast()?.contains("refused") == true }
        } finally {
            // Restored in finally so later tests in the same JVM reach TestApp's server even if
            // the wait fails.
            System.setProperty("pm.server", TestApp.server.url)
        }
        assertEquals(listOf("*", "*", "*", "*"), digits.map { activity.text(it) })
        assertTrue(activity.screen() is ApinFramgent)
    }
}
