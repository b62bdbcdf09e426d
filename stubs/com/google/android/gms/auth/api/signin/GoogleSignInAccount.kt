// Stand-in for Google Sign-In, a sign-in service that can't be had here: only the members the app calls.
package com.google.android.gms.auth.api.signin

/** idToken carries who the account is, as JSON: uid, email, displayName, photoUrl. */
class GoogleSignInAccount(val idToken: String?)
