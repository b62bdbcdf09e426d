/*
 * Runs Google sign-in and passes the result to Firebase, then asks the server whether this account
 * has finished setup and opens the matching screen. A tap on the button shows the loading dialog
 * and starts the Google sign-in activity through launcher. Its result goes to handleResults, which
 * signs in to Firebase and posts the user's details. afterPostRequest reads the reply, stores it
 * and switches fragments. The loading dialog stays up across these steps, and each failure path
 * dismisses it.
 */
package com.example.passwordmanager

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.os.Bundle
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.common.SignInButton
import com.google.android.gms.tasks.Task
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.GoogleAuthProvider
import org.json.JSONObject

class LoginFragment(private val gsc: GoogleSignInClient, private val auth: FirebaseAuth) : Fragment() {
    private lateinit var gf: GlobalFunctions
    private lateinit var loadingDialog: Dialog
    private val apinCheckUrl =
        "https://api.example/pm/verifyapin"

    /**
     * Registered as a field initializer, so it exists before the fragment is created, as the
     * Activity Result API requires.
     */
    private val launcher: ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) {result->
        if(result.resultCode != Activity.RESULT_OK) {
            // A cancelled or failed sign-in only hides the dialog that signInWithGoogle showed,
            // and the user stays on this screen.
            loadingDialog.dismiss()
            return@registerForActivityResult
        }

        val task = GoogleSignIn.getSignedInAccountFromIntent(result.data)
        handleResults(task)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        gf = GlobalFunctions(requireContext(), requireActivity())
        loadingDialog = gf.loadingDialog()
        val rootView = inflater.inflate(R.layout.fragment_login, container, false)

        val googleLoginBtn = rootView.findViewById<SignInButton>(R.id.google_login_btn)
        googleLoginBtn.setOnClickListener {
            signInWithGoogle()
        }

        return rootView
    }

    /**
     * Each failure before the POST ends the flow quietly by dismissing the dialog. On success the
     * dialog stays open for afterPostRequest to close.
     */
    private fun handleResults(task: Task<GoogleSignInAccount>) {
        if(!task.isSuccessful) {
            loadingDialog.dismiss()
            return
        }

        val account: GoogleSignInAccount? = task.result
        if(account == null) {
            loadingDialog.dismiss()
            return
        }

        // The Google ID token becomes a Firebase credential, so the Firebase user matches the
        // chosen Google account.
        val credential = GoogleAuthProvider.getCredential(account.idToken, null)
        auth.signInWithCredential(credential).addOnCompleteListener{
            if(!it.isSuccessful) {
                loadingDialog.dismiss()
                return@addOnCompleteListener
            }

            // Built only after Firebase sign-in succeeds, so auth.uid and currentUser refer to the
            // new session.
            val loginForm = JSONObject()
            loginForm.put("uid", auth.uid)
            loginForm.put("email", auth.currentUser?.email)
            loginForm.put("displayName", auth.currentUser?.displayName)
            loginForm.put("photoUrl", auth.currentUser?.photoUrl)
            loginForm.put("apin", "")

            gf.makePostRequest(
                apinCheckUrl,
                loginForm.toString(),
                this::afterPostRequest
            )
        }
    }

    private fun afterPostRequest(success: Boolean, message: String) {
        // Dialog, toast and fragment work run on the UI thread whatever thread calls back. If the
        // fragment has no activity, the block is skipped.
        activity?.runOnUiThread {
            loadingDialog.dismiss()
            if(!success) {
                Toast.makeText(requireContext(), message, Toast.LENGTH_SHORT).show()
                return@runOnUiThread
            }

            // On success the message is parsed as JSON and must hold a boolean "setup". The flag
            // is saved under "setupcomplete", which MainActivity reads on the next start. For
            // example, {"setup":true} opens ApinFramgent and {"setup":false} opens
            // NewApinFragment.
            val setupComplete = JSONObject(message).getBoolean("setup")
            val sharedPreferences = requireContext().getSharedPreferences(
                "passwordmanager",
                Context.MODE_PRIVATE
            )
            sharedPreferences.edit().putBoolean("setupcomplete", setupComplete).apply()

            if(setupComplete) {
                switchFragment(ApinFramgent(gsc, auth))
                return@runOnUiThread
            }
            switchFragment(NewApinFragment(gsc, auth))
        }
    }

    /**
     * Replaces whatever is in fragmentContainer, so only one screen is shown at a time.
     */
    private fun  switchFragment(fragment: Fragment) {
        parentFragmentManager.beginTransaction().setCustomAnimations(
            R.anim.enter_from_right, R.anim.exit_to_left,
            R.anim.enter_from_left, R.anim.exit_to_right
        ).replace(R.id.fragmentContainer, fragment).commit()
    }

    private fun signInWithGoogle() {
        loadingDialog.show()
        val signInIntent = gsc.signInIntent
        launcher.launch(signInIntent)
    }
}
