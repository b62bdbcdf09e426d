/*
 * Robolectric tests of the home list, each starting from TestApp.home with APIN 2580 and three
 * saved logins. They cover listing, opening, copying, search and its suggestions, pull-to-refresh
 * and deletion. The server is changed behind the app's back through TestApp.post, then a refresh
 * or a poll checks what the list shows. Each pull gesture is driven by hand-made touch events plus
 * forced drawing of the refresh spinner.
 */
package com.example.passwordmanager

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.MotionEvent
import android.view.inputmethod.EditorInfo
import android.widget.AutoCompleteTextView
import android.widget.ListView
import androidx.appcompat.app.AlertDialog
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.example.passwordmanager.TestApp.click
import com.example.passwordmanager.TestApp.clipboard
import com.example.passwordmanager.TestApp.rows
import com.example.passwordmanager.TestApp.screen
import com.example.passwordmanager.TestApp.text
import com.example.passwordmanager.TestApp.type
import com.google.firebase.auth.FirebaseAuth
import org.json.JSONObject
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class HomeFragmentTest {
    /**
     * Two logins share the app mail and two share the user ann, so filtering by app name gives a
     * different result from filtering by user.
     */
    private val saved = mapOf("mail/ann" to "pw1", "mail/bob" to "pw2", "bank/ann" to "pw3")
    private val activity = TestApp.home("2580", saved)
    private val list get() = activity.findViewById<ListView>(R.id.password_list)
    private val keyword get() = activity.findViewById<AutoCompleteTextView>(R.id.list_search_keyword)

    /**
     * Fails with the login as the message when it is absent, instead of clicking position -1.
     */
    private fun row(login: String) = activity.rows().indexOf(login).also { assertTrue(login, it >= 0) }

    @Test
    fun listsEverySavedLoginAndOpensOrCopiesIt() {
        assertEquals(saved.keys.sorted(), activity.rows().sorted())
        list.onItemLongClickListener!!.onItemLongClick(list, null, row("mail/bob"), 0)
        // A long click copies that row's password.
        assertEquals("pw2", activity.clipboard())

        list.performItemClick(null, row("bank/ann"), 0)
        TestApp.idle()
        assertTrue(activity.screen() is EditFramgent)
        assertEquals(listOf("Edit password", "bank", "ann", "pw3"),
            listOf(R.id.add_edit_title, R.id.app_website_name, R.id.email_username_phone, R.id.password_field).map { activity.text(it) })
    }

    @Test
    fun searchFiltersByAppNameAndClearBringsAllBack() {
        // "MAIL " in capitals with a trailing space must still find both mail rows, and the button
        // turns into Clear while the filter holds.
        activity.type(R.id.list_search_keyword, "MAIL ")
        activity.click(R.id.list_search_btn)
        assertEquals(listOf("mail/ann", "mail/bob"), activity.rows().sorted())
        assertEquals("Clear", activity.text(R.id.list_search_btn))
        activity.click(R.id.list_search_btn)
        assertEquals(3, activity.rows().size)
        assertEquals("Search", activity.text(R.id.list_search_btn))

        activity.type(R.id.list_search_keyword, "ban")
        // The keyboard's search action filters as the button does.
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        assertEquals(listOf("bank/ann"), activity.rows())
        activity.click(R.id.list_search_btn)

        activity.type(R.id.list_search_keyword, "b")
        // Suggestions come from asynchronous filtering, so the test waits; "b" must give exactly
        // one suggestion.
        TestApp.waitFor("one suggestion") { keyword.adapter.count == 1 }
        // onItemClick needs a parent view, so a throwaway ListView over the suggestion adapter
        // stands in; choosing position 0 filters to bank/ann.
        keyword.onItemClickListener.onItemClick(ListView(activity).apply { adapter = keyword.adapter }, null, 0, 0)
        assertEquals(listOf("bank/ann"), activity.rows())
    }

    private val refresh get() = activity.findViewById<SwipeRefreshLayout>(R.id.refresh_listview)

    private fun pull() {
        // A drag from y 10 to 900 at x 50, well past the distance that triggers a refresh, then a
        // release.
        for ((action, y) in listOf(MotionEvent.ACTION_DOWN to 10f, MotionEvent.ACTION_MOVE to 20f, MotionEvent.ACTION_MOVE to 900f, MotionEvent.ACTION_UP to 900f)) {
            refresh.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 50f, y, 0))
        }
        // The spinner's animation runs when it is drawn; its end starts the refresh.
        for (i in 0 until refresh.childCount) refresh.getChildAt(i).animation?.startTime = -60_000
        val canvas = Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888))
        repeat(2) { refresh.draw(canvas) }
    }

    @Test
    fun pullToRefreshShowsWhatChangedOnTheServer() {
        val uid = FirebaseAuth.getInstance().uid
        // Adds shop/cy on the server only, so the fourth row can come only from the refresh.
        TestApp.post("updatepassw", JSONObject().put("uid", uid).put("apin", "2580").put("appname", "shop")
            .put("username", "cy").put("password", "pw4"))
        pull()
        TestApp.waitFor("the reloaded list") { activity.rows().size == 4 }
        assertTrue("shop/cy" in activity.rows())
        assertFalse(refresh.isRefreshing)
    }

    @Test
    fun aRefusedRefreshShowsTheServersTextAndKeepsTheRows() {
        val uid = FirebaseAuth.getInstance().uid
        // The server's APIN becomes 1111, so the refresh sent with 2580 is refused.
        TestApp.post("changeapin", JSONObject().put("uid", uid).put("old", "2580").put("new", "1111").put("again", "1111"))
        pull()
        TestApp.waitFor("the refusal") { ShadowToast.getTextOfLatestToast() == "Wrong APIN" }
        assertFalse(refresh.isRefreshing)
        assertEquals(3, activity.rows().size)
    }

    @Test
    fun aRefreshAnsweredAfterSigningOutIsDropped() {
        val home = activity.screen() as HomeFragment
        activity.click(R.id.settings_btn)
        activity.click(R.id.signout_btn)
        // Feeds the reload callback directly after signing out; the login screen must stay in
        // front.
        home.afterReloadRequest(true, JSONObject().put("passwords", JSONObject()).toString())
        assertTrue(activity.screen() is LoginFragment)
    }

    private fun delete(login: String, confirm: Boolean) {
        // Builds the row's view from the adapter and presses its delete button; the confirmation
        // is then the latest dialog.
        list.adapter.getView(row(login), null, list).findViewById<android.view.View>(R.id.list_delete_btn).performClick()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        dialog.getButton(if (confirm) AlertDialog.BUTTON_POSITIVE else AlertDialog.BUTTON_NEGATIVE).performClick()
        TestApp.idle()
    }

    @Test
    fun deleteAsksFirstThenRemovesTheRowHereAndOnTheServer() {
        delete("mail/ann", confirm = false)
        assertEquals(3, activity.rows().size)

        activity.type(R.id.list_search_keyword, "mail")
        activity.click(R.id.list_search_btn)
        // Deleting while filtered removes the row from the filtered list, and clearing the filter
        // shows it gone from the full list too.
        delete("mail/bob", confirm = true)
        assertEquals(listOf("mail/ann"), activity.rows())
        activity.click(R.id.list_search_btn)
        assertEquals(listOf("bank/ann", "mail/ann"), activity.rows().sorted())

        val uid = FirebaseAuth.getInstance().uid
        // The deletion reaches the server asynchronously, so reloadlist is polled until bob is
        // gone.
        TestApp.waitFor("the deletion on the server") {
            !TestApp.post("reloadlist", JSONObject().put("uid", uid).put("apin", "2580")).contains("bob")
        }
    }
}
