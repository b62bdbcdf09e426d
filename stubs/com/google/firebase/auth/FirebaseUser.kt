// Stand-in for Firebase Auth, a sign-in service that can't be had here: only the members the app calls.
package com.google.firebase.auth

import android.net.Uri

class FirebaseUser internal constructor(
    val uid: String,
    val email: String?,
    val displayName: String?,
    val photoUrl: Uri?
)
