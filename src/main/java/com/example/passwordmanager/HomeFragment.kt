/*
 * Shows the user's saved passwords as a list of app and username rows, built from a nested JSON
 * object that maps app name to username to password. onCreateView merges entries passed in through
 * the shared view model and fills the lists only the first time. It also wires the row actions: a
 * tap opens the edit screen with the stored password, a long press copies it, and the add and
 * settings buttons replace this fragment through back-stack transactions. originalItemList holds
 * the full set, while itemList holds the rows the adapter shows. Search filters titles from the
 * full set and switches one button between Search and Clear, and pull to refresh rebuilds both
 * lists and the passwords object from the server's answer.
 */
package com.example.passwordmanager

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import android.widget.Button
import android.widget.ListView
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.firebase.auth.FirebaseAuth
import java.util.Locale
import org.json.JSONObject

/**
 * ud must contain a string "apin" and an object "passwords", because the property initializers
 * read both with getString and getJSONObject, which throw JSONException when a key is missing.
 */
class HomeFragment(private val gsc: GoogleSignInClient, private val auth: FirebaseAuth, ud: JSONObject): Fragment() {
    /**
     * title is the app name and description is the username, so together they are the key path
     * into passwords; data-class equality on both fields lets the contains check in onCreateView
     * find duplicates.
     */
    public data class ListItem(
        val title: String,
        val description: String
    )

    private lateinit var gf: GlobalFunctions

    private val passwDeleteUrl = "https://api.example/pm/deletepassw"
    private var refreshListUrl = "https://api.example/pm/reloadlist"

    private lateinit var swipeRefresh: SwipeRefreshLayout

    private val apin = ud.getString("apin")

    private lateinit var listViewAdapter: CustomAdapter

    // AutoCompleteTextView for keyword search
    private lateinit var listSearchKeyword: AutoCompleteTextView
    private lateinit var listSearchBtn: Button
    private var listSearchBtnText: String = "Search"
    private var autoCompleteSuggestions = mutableListOf<String>()

    private lateinit var viewModel: SharedViewModel

    // List to hold items for ListView
    private val originalItemList = mutableListOf<ListItem>()
    private val itemList = mutableListOf<ListItem>()

    // variable to track if fragment is created first time or recreating from backstack
    private var isFragmentCreated = false

    /**
     * Shape is {appName: {username: password}}, for example {"Mail": {"a": "x", "b": "y"}}. It is
     * replaced wholesale by afterReloadRequest, so later merges and lookups use the latest server
     * copy.
     */
    private var passwords: JSONObject = ud.getJSONObject("passwords")

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        gf = GlobalFunctions(requireContext(), requireActivity())
        
        viewModel = ViewModelProvider(requireActivity()).get(SharedViewModel::class.java)
        val newItem = viewModel.newListItem.value
        if (newItem != null) {
            for ((key, value) in newItem) {
                // Creates the app's object when it is absent, and otherwise overwrites that
                // username's password. For example, ListItem("Mail","a") to "pw" sets
                // passwords["Mail"]["a"] = "pw" and keeps Mail's other usernames.
                passwords.put(key.title, (passwords.optJSONObject(key.title) ?: JSONObject()).put(key.description, value))
                // A fresh fragment lists them with the rest of passwords below. ListItem is a data
                // class, so this compares title and description. The same entry is not listed twice
                // when the view is recreated.
                if (isFragmentCreated && key !in originalItemList) {
                    originalItemList.add(key)
                    itemList.add(key)
                }
            }
        }

        val view = inflater.inflate(R.layout.fragment_home, container, false)

        val addButton: Button = view.findViewById(R.id.add_button)
        addButton.setOnClickListener {
            goToAddEditFragment("Add new password", mapOf())
        }

        val settingsBtn = view.findViewById<Button>(R.id.settings_btn)
        settingsBtn.setOnClickListener {
            val settingsFragment = SettingsFragment(gsc, auth)
            parentFragmentManager.beginTransaction()
                .setCustomAnimations(
                    R.anim.enter_from_right, // enter
                    R.anim.exit_to_left,     // exit
                    R.anim.enter_from_left,  // popEnter
                    R.anim.exit_to_right     // popExit
                )
                .replace(R.id.fragmentContainer, settingsFragment)
                .addToBackStack(null)
                .commit()
        }

        val listView: ListView = view.findViewById(R.id.password_list)

        // The fragment instance outlives its view on the back stack, so this flag keeps a
        // returning view from appending every password to the lists a second time.
        if (!isFragmentCreated) {
            addPasswordsToList(passwords)
            isFragmentCreated = true
        }

        // Initialize adapter
        val uid = auth.uid.toString()
        // A new adapter is built for each new view, but it gets the same two list instances, so
        // rows survive view recreation.
        listViewAdapter = CustomAdapter(passwDeleteUrl, gf, uid, apin, requireActivity(), requireContext(), itemList, originalItemList, viewModel)
        listView.adapter = listViewAdapter

        // Set item click listener
        listView.setOnItemClickListener { parent, view, position, id ->
            val clickedItem = itemList[position]
            // position indexes itemList, so the adapter's rows must stay in itemList's order.
            // getJSONObject and getString throw if the row's app or username is no longer in
            // passwords.
            val args = mapOf(
                "appName" to clickedItem.title,
                "username" to clickedItem.description,
                "password" to passwords.getJSONObject(clickedItem.title).getString(clickedItem.description)
            )
            goToAddEditFragment("Edit password", args)
        }

        listView.setOnItemLongClickListener { parent, view, position, id ->
            val clickedItem = itemList[position]
            val password = passwords.getJSONObject(clickedItem.title).getString(clickedItem.description)
            gf.copyToClipboard(password)
            // Returning true consumes the long press, so the tap listener does not also open the
            // edit screen.
            true
        }

        listSearchKeyword = view.findViewById(R.id.list_search_keyword)

        autoCompleteSuggestions = mutableListOf()

        // Collects each distinct title once, in list order. Rows (Mail,a), (Mail,b), (Bank,c) give
        // the suggestions ["Mail", "Bank"]. The list is built only when the view is created, so a
        // refresh does not change it.
        for (i in originalItemList) {
            if (i.title in autoCompleteSuggestions) {
                continue
            } else {
                autoCompleteSuggestions.add(i.title)
            }
        }

        // Initialize AutoCompleteTextView suggestions
        val autocompleteAdapter = ArrayAdapter(requireContext(), android.R.layout.simple_dropdown_item_1line, autoCompleteSuggestions)
        listSearchKeyword.setOnItemClickListener { adapterView, textView, i, l ->
            val currentItem = adapterView.getItemAtPosition(i).toString()
            hideKeyboard(listSearchKeyword)
            filterItemList(currentItem)
        }
        listSearchKeyword.setAdapter(autocompleteAdapter)

        // Keyboard search functionality
        listSearchKeyword.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                hideKeyboard(listSearchKeyword)
                filterItemList(listSearchKeyword.text.toString())
                true
            } else {
                false
            }
        }

        listSearchBtn = view.findViewById(R.id.list_search_btn)
        // listSearchBtnText is a field, so the label chosen by the last search or clear is kept
        // when the view is recreated.
        listSearchBtn.text = listSearchBtnText
        listSearchBtn.setOnClickListener {
            hideKeyboard(listSearchKeyword)
            filterItemList(listSearchKeyword.text.toString())
        }

        // Refresher
        swipeRefresh = view.findViewById(R.id.refresh_listview)
        swipeRefresh.setOnRefreshListener {
            reloadPasswords()
        }

        return view
    }

    /**
     * auth.uid goes in as is; with org.json, putting a null value removes the key instead of
     * storing it.
     */
    private fun reloadPasswords() {
        val data = JSONObject()
        data.put("uid", auth.uid)
        data.put("apin", apin)
        gf.makePostRequest(refreshListUrl, data.toString(), ::afterReloadRequest)
    }

    /**
     * Appends to itemList and then copies all of itemList into originalItemList, so both lists
     * must be empty, or hold the same items, before the call. Otherwise originalItemList gets
     * duplicates.
     */
    private fun addPasswordsToList(passwords: JSONObject) {
        for (appName in passwords.keys()) {
            for (username in passwords.getJSONObject(appName).keys()) {
                itemList.add(ListItem(appName, username))
            }
        }
        originalItemList.addAll(itemList)
    }

    internal fun afterReloadRequest(success: Boolean, response: String) {
        // This method is the makePostRequest callback and may run off the main thread. View
        // updates are posted to the UI thread; once the fragment is detached, the answer is dropped.
        activity?.runOnUiThread {
            // The spinner is stopped on both success and failure.
            swipeRefresh.isRefreshing = false
            if (success) {
                // Changing the master list for Search functionality
                itemList.clear()
                originalItemList.clear()
                val response = JSONObject(response)
                passwords = response.getJSONObject("passwords")
                addPasswordsToList(passwords)
                listViewAdapter.notifyDataSetChanged()
            } else {
                // On failure the raw response text is shown to the user.
                Toast.makeText(context, response, Toast.LENGTH_SHORT).show()
            }
        }
    }

    private fun hideKeyboard(view: View) {
        view.clearFocus()
        // Hiding the keyboard needs the window token of an attached view, so this must be called
        // while listSearchKeyword is on screen.
        val inputMethodManager = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputMethodManager.hideSoftInputFromWindow(view.windowToken, 0)
    }

    // Function to filter items based on search keyword
    private fun filterItemList(keyword: String) {
        // Matching ignores case and trailing spaces. For example, "MAI " becomes "mai", which
        // matches the title "Gmail" but not a username, since only titles are searched.
        val processedKeyword = keyword.lowercase(Locale.ROOT).trimEnd()
        // The blank check uses the raw keyword, so empty or whitespace-only input leaves the list
        // and the button unchanged.
        if (keyword.isBlank()) return
        // Filtering always starts from the full list, so a second search replaces the first rather
        // than narrowing it further.
        val filteredList = originalItemList.filter { it.title.lowercase(Locale.ROOT).contains(processedKeyword) }
        listViewAdapter.clear()
        listViewAdapter.addAll(filteredList)
        listViewAdapter.notifyDataSetChanged()

        listSearchBtnText = "Clear"
        listSearchBtn.text = listSearchBtnText
        // The button now clears instead of searching. clearFilterItemList swaps it back, and its
        // handler must match the one set in onCreateView.
        listSearchBtn.setOnClickListener {
            clearFilterItemList()
        }
    }

    private fun clearFilterItemList() {
        listSearchKeyword.setText("")
        listViewAdapter.clear()
        listViewAdapter.addAll(originalItemList)
        listViewAdapter.notifyDataSetChanged()

        listSearchBtnText = "Search"
        listSearchBtn.text = listSearchBtnText
        listSearchBtn.setOnClickListener {
            hideKeyboard(listSearchKeyword)
            filterItemList(listSearchKeyword.text.toString())
        }
    }

    private fun goToAddEditFragment(title: String, passwordData: Map<String, String>) {
        val uid = auth.uid
        // An empty map opens the screen for a new entry. uid is passed as is and may be null.
        val editFragment = EditFramgent(title, uid, apin, passwordData)
        parentFragmentManager.beginTransaction()
            .setCustomAnimations(
                R.anim.enter_from_right, // enter
                R.anim.exit_to_left,     // exit
                R.anim.enter_from_left,  // popEnter
                R.anim.exit_to_right     // popExit
            )
            .replace(R.id.fragmentContainer, editFragment)
            .addToBackStack(null)
            .commit()
    }
}
