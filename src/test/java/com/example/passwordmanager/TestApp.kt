package com.example.passwordmanager

import android.content.Context
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import org.robolectric.RuntimeEnvironment
import com.example.passwordmanager.server.PasswordServer
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.GoogleAuthProvider
import org.json.JSONObject
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

// Runs the app the way a person does: MainActivity under Robolectric, its server the replacement in stubs/.
object TestApp {
    val server: PasswordServer by lazy { PasswordServer().also { System.setProperty("pm.server", it.url) } }
    private var uids = 0

    fun newUid() = "user${++uids}-${System.nanoTime()}"

    /** What the Google account chooser answers with: the id token of the account. */
    fun idToken(uid: String): String = JSONObject().put("uid", uid).put("email", "$uid@example.com")
        .put("displayName", "Name $uid").put("photoUrl", "http://127.0.0.1:9/$uid.png").toString()

    fun signIn(uid: String) {
        FirebaseAuth.getInstance().signInWithCredential(GoogleAuthProvider.getCredential(idToken(uid), null))
    }

    fun prefs() = RuntimeEnvironment.getApplication()
        .getSharedPreferences("passwordmanager", Context.MODE_PRIVATE)

    fun open(): MainActivity {
        server
        return Robolectric.buildActivity(MainActivity::class.java).setup().get().also { idle() }
    }

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Lets the app's background requests answer, until the condition holds. */
    fun waitFor(what: String, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < end) {
            Thread.sleep(10)
            idle()
        }
        assertTrue(what, condition())
    }

    fun MainActivity.screen(): Fragment = supportFragmentManager.findFragmentById(R.id.fragmentContainer)!!

    fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
