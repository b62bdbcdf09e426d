/*
 * Chooses the first screen at launch and builds the sign-in objects that each fragment receives
 * through its constructor. With no Firebase user the login screen opens. Otherwise the saved
 * "setupcomplete" flag picks between ApinFramgent and NewApinFragment.
 */
package com.example.passwordmanager

import android.content.Context
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.firebase.auth.FirebaseAuth

class MainActivity : AppCompatActivity() {

    private lateinit var auth: FirebaseAuth
    private lateinit var googleSignInClient: GoogleSignInClient

    override fun onCreate(savedInstanceState: Bundle?) {
        // The screen is picked afresh below, and the fragments take arguments that the system
        // can't recreate them with, so no saved fragment is restored.
        super.onCreate(null)
        // The theme is set before setContentView so the layout is inflated with it.
        setTheme(R.style.Theme_PasswordManager)
        setContentView(R.layout.activity_main)

        auth = FirebaseAuth.getInstance()

        // The ID token is requested because LoginFragment turns account.idToken into a Firebase
        // credential.
        val gso = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            .requestIdToken("YOUR_WEB_CLIENT_ID.apps.googleusercontent.com")
            .requestEmail()
            .build()
        googleSignInClient = GoogleSignIn.getClient(this, gso)

        val sharedPreferences = getSharedPreferences(
            "passwordmanager",
            Context.MODE_PRIVATE
        )
        if(auth.currentUser == null) {
            changeScreen(LoginFragment(googleSignInClient, auth))
        }
        else {
            // A missing flag reads as false, so a signed-in user with no saved flag, for example
            // after the preferences were cleared, is sent to NewApinFragment.
            val setupComplete = sharedPreferences.getBoolean("setupcomplete", false)
            if(setupComplete) {
                changeScreen(ApinFramgent(googleSignInClient, auth))
            }
            else {
                changeScreen(NewApinFragment(googleSignInClient, auth))
            }
        }
    }

    private fun changeScreen(fragment: Fragment) {
        supportFragmentManager.beginTransaction().setCustomAnimations(
            R.anim.enter_from_right, R.anim.exit_to_left,
            R.anim.enter_from_left, R.anim.exit_to_right
        ).replace(R.id.fragmentContainer, fragment).commit()
    }
}
