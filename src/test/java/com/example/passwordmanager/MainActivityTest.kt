/*
 * Robolectric tests of where the app opens and of the generated view bindings. The start screen
 * follows the Firebase user and the setupcomplete preference: login with no user, APIN creation
 * before setup, the keypad after it. A settings screen recreated over home is expected to open at
 * the keypad. Each binding is inflated through reflection, and binding to an empty layout must
 * name its first missing view.
 */
package com.example.passwordmanager

import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.viewbinding.ViewBinding
import com.example.passwordmanager.TestApp.click
import com.example.passwordmanager.TestApp.screen
import com.example.passwordmanager.databinding.*
import com.google.firebase.auth.FirebaseAuth
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    @Before
    fun signOut() = FirebaseAuth.getInstance().signOut()

    @Test
    fun opensTheScreenThatFitsTheUser() {
        assertTrue(TestApp.open().screen() is LoginFragment)
        TestApp.signIn(TestApp.newUid())
        assertTrue(TestApp.open().screen() is NewApinFragment)
        // commit writes the flag synchronously, so the next open reads it.
        TestApp.prefs().edit().putBoolean("setupcomplete", true).commit()
        assertTrue(TestApp.open().screen() is ApinFramgent)
    }

    @Test
    fun recreatedOnSettingsOverHomeItOpensAgainAtTheKeypad() {
        TestApp.home().click(R.id.settings_btn)
        // recreate rebuilds the activity; the expected screen is the keypad, not the settings page
        // it had.
        val recreated = TestApp.controller.recreate().get()
        TestApp.idle()
        assertTrue(recreated.screen() is ApinFramgent)
    }

    @Test
    fun everyBindingInflatesWithAllItsViews() {
        val inflater = LayoutInflater.from(TestApp.open())
        for (binding in listOf(FragmentApinBinding::class.java, FragmentEditBinding::class.java,
                FragmentHomeBinding::class.java, FragmentNewapinBinding::class.java,
                FragmentSettingsBinding::class.java, ListItemLayoutBinding::class.java)) {
            // Calls each binding's static inflate(LayoutInflater) through reflection. Every public
            // field, one per view, must then be non-null.
            val bound = binding.getMethod("inflate", LayoutInflater::class.java).invoke(null, inflater) as ViewBinding
            assertNotNull(bound.root)
            for (field in binding.fields) assertNotNull(binding.simpleName + "." + field.name, field.get(bound))
        }
    }

    @Test
    fun bindingNamesTheFirstMissingView() {
        val error = assertThrows(NullPointerException::class.java) {
            // An empty FrameLayout lacks every view, so bind throws and names the first one it
            // looks for.
            FragmentApinBinding.bind(FrameLayout(TestApp.open()))
        }
        assertEquals("Missing required view with ID: com.example.passwordmanager:id/apin_first_number", error.message)
    }
}
