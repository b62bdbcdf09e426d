// Stand-in for Firebase Auth, a sign-in service that can't be had here: only the members the app calls.
package com.google.firebase.auth

object GoogleAuthProvider {
    @JvmStatic
    fun getCredential(idToken: String?, accessToken: String?) = AuthCredential(idToken)
}
