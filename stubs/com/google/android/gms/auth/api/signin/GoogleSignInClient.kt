// Stand-in for Google Sign-In, a sign-in service that can't be had here: only the members the app calls.
package com.google.android.gms.auth.api.signin

import android.content.Intent
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

class GoogleSignInClient internal constructor() {
    /** Opens the Google account chooser; whoever plays it answers with RESULT_OK and GoogleSignIn.EXTRA_ID_TOKEN. */
    val signInIntent: Intent
        get() = Intent(ACTION_SIGN_IN)

    fun signOut(): Task<Void> = Tasks.forResult(null)

    companion object {
        const val ACTION_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN"
    }
}
