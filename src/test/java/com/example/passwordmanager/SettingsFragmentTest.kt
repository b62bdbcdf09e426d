/*
 * Robolectric tests of the settings screen, opened from home with APIN 1470 for each test. They
 * check the account details shown, sign-out, a server answer arriving after the screen is gone,
 * and the APIN change. Invalid entries must only toast and open no dialog. A wrong old APIN is
 * refused by the server. A valid change must return to the keypad, where only the new APIN
 * unlocks.
 */
package com.example.passwordmanager

import android.widget.ImageView
import com.example.passwordmanager.TestApp.click
import com.example.passwordmanager.TestApp.screen
import com.example.passwordmanager.TestApp.text
import com.example.passwordmanager.TestApp.type
import com.example.passwordmanager.TestApp.unlockWith
import com.google.firebase.auth.FirebaseAuth
import org.json.JSONObject
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class SettingsFragmentTest {
    private val activity = TestApp.home("1470").also { it.click(R.id.settings_btn) }
    /**
     * The home helper has signed a user in, so the uid is present.
     */
    private val uid = FirebaseAuth.getInstance().uid!!

    private fun change(old: String, new: String, again: String) {
        activity.type(R.id.apin_old, old)
        activity.type(R.id.apin_new, new)
        activity.type(R.id.apin_again, again)
        activity.click(R.id.change_apin_btn)
    }

    @Test
    fun showsTheAccountAndSignsOut() {
        assertTrue(activity.screen() is SettingsFragment)
        // The expected name and email are built from the uid as the test account is set up.
        assertEquals("Name $uid", activity.text(R.id.account_displayname))
        assertEquals("$uid@example.com", activity.text(R.id.account_email))
        val photo = activity.findViewById<ImageView>(R.id.account_profile_image)
        // Glide keeps its pending request in the view's tag; its text must hold the photo URL on
        // port 9.
        assertTrue(photo.getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag).toString()
            .contains("http://127.0.0.1:9/$uid.png"))

        activity.click(R.id.signout_btn)
        assertTrue(activity.screen() is LoginFragment)
        assertNull(FirebaseAuth.getInstance().currentUser)
        // Sign-out must leave no preferences, so a fresh launch opens at login.
        assertTrue(TestApp.prefs().all.isEmpty())
        assertTrue(TestApp.open().screen() is LoginFragment)
    }

    @Test
    fun aChangeAnsweredAfterTheScreenIsGoneIsDropped() {
        val settings = activity.screen() as SettingsFragment
        // Destroys the activity, then feeds a successful answer to the callback; the test passes
        // if this throws nothing.
        TestApp.controller.pause().stop().destroy()
        settings.afterPostRequest(true, JSONObject().put("verified", true).put("message", "APIN changed").toString())
    }

    @Test
    fun changeApinChecksThenTheNewApinUnlocks() {
        val shown = ShadowDialog.getShownDialogs().size
        for ((entry, toast) in listOf(
            listOf("1470", "", "1234") to "Fill the required fields!",
            listOf("1470", "123", "123") to "4 digits required!",
            listOf("1470", "12345", "12345") to "4 digits required!",
            listOf("1470", "1234", "4321") to "APIN didnot match"
        )) {
            change(entry[0], entry[1], entry[2])
            assertEquals(toast, ShadowToast.getTextOfLatestToast())
        }
        // The dialog count is unchanged, so none of these checks sent a request.
        assertEquals(shown, ShadowDialog.getShownDialogs().size)

        change("0000", "1234", "1234")
        TestApp.waitFor("the server's refusal") { ShadowToast.getTextOfLatestToast() == "Wrong APIN" }
        assertTrue(activity.screen() is SettingsFragment)

        change("1470", "1234", "1234")
        TestApp.waitFor("the keypad") { activity.screen() is ApinFramgent }
        assertEquals("APIN changed", ShadowToast.getTextOfLatestToast())
        activity.unlockWith("1470")
        // The old APIN must now be refused and the new one must open home.
        TestApp.waitFor("the old APIN refused") { ShadowToast.getTextOfLatestToast() == "Wrong APIN" }
        activity.unlockWith("1234")
        TestApp.waitFor("the home screen") { activity.screen() is HomeFragment }
    }
}
