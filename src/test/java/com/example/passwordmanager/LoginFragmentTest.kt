/*
 * Robolectric tests of the sign-in screen, with Firebase signed out before each test. A new
 * account is expected to go to APIN creation with setupcomplete false. After accountsetup stores
 * an APIN on the server, signing in again is expected to open the keypad with setupcomplete true.
 * A chooser cancelled with null stays on login with no user and no dialog left showing.
 */
package com.example.passwordmanager

import com.example.passwordmanager.TestApp.chooseAccount
import com.example.passwordmanager.TestApp.screen
import com.google.firebase.auth.FirebaseAuth
import org.json.JSONObject
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class LoginFragmentTest {
    @Before
    fun signOut() = FirebaseAuth.getInstance().signOut()

    @Test
    fun signInOpensCreateApinForANewAccountAndTheKeypadForOneWithAnApin() {
        val uid = TestApp.newUid()
        val first = TestApp.open()
        first.chooseAccount(uid)
        assertTrue(first.screen() is NewApinFragment)
        assertEquals(uid, FirebaseAuth.getInstance().uid)
        // The default true makes a false result prove the flag was written.
        assertFalse(TestApp.prefs().getBoolean("setupcomplete", true))

        TestApp.post("accountsetup", JSONObject().put("uid", uid).put("apin1", "4321").put("apin2", "4321"))
        FirebaseAuth.getInstance().signOut()
        val again = TestApp.open()
        again.chooseAccount(uid)
        assertTrue(again.screen() is ApinFramgent)
        // The default false makes a true result prove the flag was written.
        assertTrue(TestApp.prefs().getBoolean("setupcomplete", false))
    }

    @Test
    fun aCancelledChooserLeavesTheLoginScreen() {
        val activity = TestApp.open()
        activity.chooseAccount(null)
        TestApp.idle()
        assertTrue(activity.screen() is LoginFragment)
        // The loading dialog from the attempt must be closed again.
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
        assertNull(FirebaseAuth.getInstance().currentUser)
    }
}
