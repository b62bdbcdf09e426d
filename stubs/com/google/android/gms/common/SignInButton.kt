// Stand-in for Google Sign-In's button, a sign-in service that can't be had here: a plain labelled button.
package com.google.android.gms.common

import android.content.Context
import android.util.AttributeSet
import android.widget.Button

class SignInButton(context: Context, attrs: AttributeSet?) : Button(context, attrs) {
    init {
        text = "Sign in with Google"
    }
}
