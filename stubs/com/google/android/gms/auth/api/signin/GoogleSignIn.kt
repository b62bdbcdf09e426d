// Stand-in for Google Sign-In, a sign-in service that can't be had here: only the members the app calls.
package com.google.android.gms.auth.api.signin

import android.app.Activity
import android.content.Intent
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

object GoogleSignIn {
    /** The account chooser answers the sign-in intent with the chosen account's id token under this extra. */
    const val EXTRA_ID_TOKEN = "idToken"

    @JvmStatic
    fun getClient(activity: Activity, options: GoogleSignInOptions) = GoogleSignInClient()

    @JvmStatic
    fun getSignedInAccountFromIntent(data: Intent?): Task<GoogleSignInAccount> {
        val idToken = data?.getStringExtra(EXTRA_ID_TOKEN)
            ?: return Tasks.forException(IllegalStateException("No account was chosen"))
        return Tasks.forResult(GoogleSignInAccount(idToken))
    }
}
