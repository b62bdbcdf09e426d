// Stand-in for Firebase Auth, a sign-in service that can't be had here: only the members the app calls.
package com.google.firebase.auth

import android.net.Uri
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import org.json.JSONException
import org.json.JSONObject

class FirebaseAuth private constructor() {
    var currentUser: FirebaseUser? = null
        private set

    val uid: String?
        get() = currentUser?.uid

    /** The Google id token names the user (uid, email, displayName, photoUrl), who becomes the current user. */
    fun signInWithCredential(credential: AuthCredential): Task<AuthResult> {
        val user = try {
            val token = JSONObject(credential.idToken ?: "")
            FirebaseUser(
                token.getString("uid"),
                token.optString("email", null),
                token.optString("displayName", null),
                token.optString("photoUrl", null)?.let { Uri.parse(it) }
            )
        } catch (e: JSONException) {
            return Tasks.forException(e)
        }
        currentUser = user
        return Tasks.forResult(AuthResult())
    }

    fun signOut() {
        currentUser = null
    }

    companion object {
        private val instance = FirebaseAuth()

        @JvmStatic
        fun getInstance() = instance
    }
}
