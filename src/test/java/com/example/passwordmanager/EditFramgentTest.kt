/*
 * Robolectric tests of the add/edit password form, each starting on the home screen with APIN 1470
 * and the single login mail/ann with password ab3. The form is opened through the add button or a
 * click on a list row. Rows are compared as the app/username strings that rows() returns. Saves
 * are checked straight on the server: reloadlist is posted with the Firebase uid and the APIN, and
 * the stored passwords object is read back.
 */
package com.example.passwordmanager

import android.text.method.PasswordTransformationMethod
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ListView
import android.widget.SeekBar
import com.example.passwordmanager.TestApp.click
import com.example.passwordmanager.TestApp.clipboard
import com.example.passwordmanager.TestApp.rows
import com.example.passwordmanager.TestApp.screen
import com.example.passwordmanager.TestApp.text
import com.example.passwordmanager.TestApp.type
import com.google.firebase.auth.FirebaseAuth
import org.json.JSONObject
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class EditFramgentTest {
    /**
     * JUnit makes a new instance per test, so each test gets its own activity and seeded account.
     */
    private val activity = TestApp.home("1470", mapOf("mail/ann" to "ab3"))
    /**
     * A getter, so each use looks the list up again after screens have changed.
     */
    private val list get() = activity.findViewById<ListView>(R.id.password_list)
    private val fields = listOf(R.id.app_website_name, R.id.email_username_phone, R.id.password_field)
    private val checks = listOf(R.id.uppercase_check, R.id.lowercase_check, R.id.numbers_check, R.id.symbols_check)

    private fun open(login: String) {
        // The row is clicked by its position in rows(); TestApp.idle is then called before the
        // caller inspects the opened form.
        list.performItemClick(null, activity.rows().indexOf(login), 0)
        TestApp.idle()
    }

    @Test
    fun saveStoresTheLoginAndTheHomeScreenListsIt() {
        activity.click(R.id.add_button)
        assertEquals("Add new password", activity.text(R.id.add_edit_title))
        // The count of dialogs shown so far. It must be unchanged after the refused save, so an
        // incomplete form opens no loading dialog.
        val shown = ShadowDialog.getShownDialogs().size
        activity.type(R.id.app_website_name, "mail")
        activity.type(R.id.email_username_phone, "carl")
        activity.click(R.id.save_password_btn)
        assertEquals("Fill the required fields!", ShadowToast.getTextOfLatestToast())
        assertEquals(shown, ShadowDialog.getShownDialogs().size)

        activity.type(R.id.password_field, "pw9")
        activity.click(R.id.save_password_btn)
        TestApp.waitFor("the server's message") { ShadowToast.getTextOfLatestToast() == "Password saved" }
        assertEquals(listOf("", "", ""), fields.map { activity.text(it) })
        val uid = FirebaseAuth.getInstance().uid
        // The stored shape read here is passwords → app name → username → password.
        val stored = JSONObject(TestApp.post("reloadlist", JSONObject().put("uid", uid).put("apin", "1470")))
        assertEquals("pw9", stored.getJSONObject("passwords").getJSONObject("mail").getString("carl"))

        activity.onBackPressedDispatcher.onBackPressed()
        TestApp.idle()
        assertEquals(listOf("mail/ann", "mail/carl"), activity.rows().sorted())
        // Another username under the same app keeps the first one.
        list.onItemLongClickListener!!.onItemLongClick(list, null, activity.rows().indexOf("mail/ann"), 0)
        assertEquals("ab3", activity.clipboard())
        open("mail/carl")
        assertEquals("pw9", activity.text(R.id.password_field))
    }

    @Test
    fun theFormFillsGeneratesShowsCopiesAndResets() {
        open("mail/ann")
        assertTrue(activity.screen() is EditFramgent)
        // For the stored ab3 the form is expected to tick only lowercase and numbers and show
        // length 3.
        assertEquals(listOf(false, true, true, false), checks.map { activity.findViewById<CheckBox>(it).isChecked })
        assertEquals("Number of characters: 3", activity.text(R.id.characters_length_count))

        // Progress 19 must give 20 characters, per the assertion below.
        activity.findViewById<SeekBar>(R.id.characters_length).progress = 19
        activity.click(R.id.generate_password_btn)
        val generated = activity.text(R.id.password_field)
        assertEquals(20, generated.length)
        assertTrue(generated, generated.all { it in 'a'..'z' || it in '0'..'9' })
        // With only lowercase and numbers ticked, every character comes from those sets; the check
        // accepts a password drawn from just one of them.
        assertTrue(generated, generated.any { it in 'a'..'z' } || generated.any { it in '0'..'9' })
        // Leaves only the symbols box ticked.
        checks.forEach { activity.findViewById<CheckBox>(it).isChecked = it == R.id.symbols_check }
        activity.click(R.id.generate_password_btn)
        assertTrue(activity.text(R.id.password_field).all { it in "!@#$%^&*()-=+[{}];|<>?" })
        activity.findViewById<CheckBox>(R.id.symbols_check).isChecked = false
        activity.click(R.id.generate_password_btn)
        // With every box unticked, generating only toasts.
        assertEquals("Check atleast one option to generate password!", ShadowToast.getTextOfLatestToast())

        val password = activity.findViewById<EditText>(R.id.password_field)
        activity.click(R.id.show_hide_password_btn)
        // Show clears the transformation and a second press restores the password mask.
        assertNull(password.transformationMethod)
        activity.click(R.id.show_hide_password_btn)
        assertTrue(password.transformationMethod is PasswordTransformationMethod)
        activity.click(R.id.copy_password_btn)
        assertEquals(password.text.toString(), activity.clipboard())

        activity.click(R.id.reset_button)
        assertEquals(listOf("", "", ""), fields.map { activity.text(it) })
        assertEquals("Add new password", activity.text(R.id.add_edit_title))
    }

    @Test
    fun aRecreatedFormFillsAndGeneratesAsTheFirst() {
        open("mail/ann")
        val edit = activity.screen()
        // Detaching and re-attaching rebuilds the fragment's view. The rebuilt form must show the
        // same ticks and still generate at the stored length of 3.
        activity.supportFragmentManager.beginTransaction().detach(edit).commitNow()
        activity.supportFragmentManager.beginTransaction().attach(edit).commitNow()
        assertEquals(listOf(false, true, true, false), checks.map { activity.findViewById<CheckBox>(it).isChecked })
        activity.click(R.id.generate_password_btn)
        assertEquals(3, activity.text(R.id.password_field).length)
    }
}
