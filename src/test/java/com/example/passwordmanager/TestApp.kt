package com.example.passwordmanager

import android.app.Activity
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.gridlayout.widget.GridLayout
import com.example.passwordmanager.server.PasswordServer
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.GoogleAuthProvider
import java.net.HttpURLConnection
import java.net.URL
import java.time.Duration
import org.json.JSONObject
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

// Runs the app the way a person does: MainActivity under Robolectric, its server the replacement in stubs/.
object TestApp {
    val server: PasswordServer by lazy { PasswordServer() }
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

    /** The last opened MainActivity's controller, to recreate it as a rotation does. */
    lateinit var controller: ActivityController<MainActivity>

    fun open(): MainActivity {
        // Each Robolectric sandbox has its own server; the property is the whole JVM's.
        System.setProperty("pm.server", server.url)
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        return controller.get().also { idle() }
    }

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Lets the app's background requests answer, until the condition holds. */
    fun waitFor(what: String, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < end) {
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
        }
        assertTrue(what, condition())
    }

    /** Posts to the server replacement directly, as another device of the same account would. */
    fun post(endpoint: String, body: JSONObject): String {
        val connection = URL("${server.url}/pm/$endpoint").openConnection() as HttpURLConnection
        connection.doOutput = true
        connection.outputStream.use { it.write(body.toString().toByteArray()) }
        return connection.inputStream.bufferedReader().use { it.readText() }
    }

    /** A new account, signed in through the login screen, with its APIN set and these saved logins: the keypad. */
    fun keypad(apin: String, saved: Map<String, String>): MainActivity {
        FirebaseAuth.getInstance().signOut()
        val uid = newUid()
        val activity = open()
        activity.chooseAccount(uid)
        activity.type(R.id.apin_new, apin)
        activity.type(R.id.apin_again, apin)
        activity.click(R.id.proceed_btn)
        waitFor("keypad") { activity.screen() is ApinFramgent }
        for ((login, password) in saved) {
            val (app, username) = login.split("/")
            post("updatepassw", JSONObject().put("uid", uid).put("apin", apin).put("appname", app)
                .put("username", username).put("password", password))
        }
        return activity
    }

    /** As keypad, then unlocked: the home screen. */
    fun home(apin: String = "1234", saved: Map<String, String> = emptyMap()) = keypad(apin, saved).also {
        it.unlockWith(apin)
        waitFor("home screen") { it.screen() is HomeFragment }
    }

    fun MainActivity.click(id: Int) {
        findViewById<View>(id).performClick()
        idle()
    }

    fun MainActivity.type(id: Int, text: String) = findViewById<EditText>(id).setText(text)

    fun MainActivity.text(id: Int) = findViewById<TextView>(id).text.toString()

    /** Taps the sign-in button; the account chooser answers with the account, or is cancelled (null). */
    fun MainActivity.chooseAccount(uid: String?) {
        click(R.id.google_login_btn)
        val chooser = shadowOf(this).nextStartedActivityForResult.intent
        val account = uid?.let { Intent().putExtra(GoogleSignIn.EXTRA_ID_TOKEN, idToken(it)) }
        shadowOf(this).receiveResult(chooser, if (uid == null) Activity.RESULT_CANCELED else Activity.RESULT_OK, account)
        if (uid != null) waitFor("a screen after login") { screen() !is LoginFragment }
    }

    /** The home screen's rows, as "app/username" from each row's views. */
    fun MainActivity.rows(): List<String> {
        val list = findViewById<ListView>(R.id.password_list)
        return (0 until list.adapter.count).map { list.adapter.getView(it, null, list) }
            .map { texts(it).take(2).joinToString("/") }
    }

    fun MainActivity.clipboard() = (getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager)
        .primaryClip!!.getItemAt(0).text.toString()

    fun MainActivity.key(label: String) {
        val grid = findViewById<GridLayout>(R.id.button_grid_layout)
        (0 until grid.childCount).map { grid.getChildAt(it) as Button }.first { it.text == label }.performClick()
    }

    fun MainActivity.unlockWith(apin: String) {
        apin.forEach { key(it.toString()) }
        key("OK")
    }

    fun MainActivity.screen(): Fragment = supportFragmentManager.findFragmentById(R.id.fragmentContainer)!!

    fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
