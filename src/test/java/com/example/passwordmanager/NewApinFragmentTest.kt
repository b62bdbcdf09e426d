/*
 * Robolectric tests of the create-APIN screen. Before each test Firebase is signed out, the app is
 * opened and a new uid is chosen, which lands here. Matching four-digit entries must set the APIN
 * and open the keypad. Each invalid pair must only toast and send no request, which the unchanged
 * dialog count shows. Sign out must return to login.
 */
package com.example.passwordmanager

import com.example.passwordmanager.TestApp.chooseAccount
import com.example.passwordmanager.TestApp.click
import com.example.passwordmanager.TestApp.screen
import com.example.passwordmanager.TestApp.type
import com.google.firebase.auth.FirebaseAuth
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class NewApinFragmentTest {
    /**
     * Set in signIn before every test.
     */
    private lateinit var activity: MainActivity

    @Before
    fun signIn() {
        FirebaseAuth.getInstance().signOut()
        activity = TestApp.open()
        activity.chooseAccount(TestApp.newUid())
    }

    private fun propose(apin: String, again: String) {
        activity.type(R.id.apin_new, apin)
        activity.type(R.id.apin_again, again)
        activity.click(R.id.proceed_btn)
    }

    @Test
    fun matchingFourDigitsSetTheApinAndOpenTheKeypad() {
        propose("2468", "2468")
        // The server's answer comes off the main thread, so the test waits for the keypad.
        TestApp.waitFor("keypad") { activity.screen() is ApinFramgent }
        assertTrue(TestApp.prefs().getBoolean("setupcomplete", false))
    }

    @Test
    fun eachCheckToastsAndSendsNothing() {
        val shown = ShadowDialog.getShownDialogs().size
        // Both empty, a blank second entry, three digits, five digits and a mismatch, each with
        // the toast expected for it.
        for ((entry, toast) in listOf(
            listOf("", "") to "Empty APIN!",
            listOf("1234", " ") to "Empty APIN!",
            listOf("123", "123") to "4 digit APIN required!",
            listOf("12345", "12345") to "4 digit APIN required!",
            listOf("1234", "1243") to "APIN didnot matched!"
        )) {
            propose(entry[0], entry[1])
            assertEquals(toast, ShadowToast.getTextOfLatestToast())
        }
        // No loading dialog was opened, so none of the bad entries reached the server.
        assertEquals(shown, ShadowDialog.getShownDialogs().size)
        assertTrue(activity.screen() is NewApinFragment)
    }

    @Test
    fun signOutGoesBackToLogin() {
        activity.click(R.id.signout_btn)
        assertTrue(activity.screen() is LoginFragment)
        assertNull(FirebaseAuth.getInstance().currentUser)
    }
}
