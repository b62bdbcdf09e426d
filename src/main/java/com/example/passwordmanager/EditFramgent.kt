/*
 * Provides a form for adding or editing one password entry: it fills the fields from passwordData
 * when that map is non-empty, can generate a random password from the checked character classes,
 * and posts the entry as JSON to passwUpdateUrl. The POST result comes back through
 * afterPostRequest, which on success publishes the entry through the activity-scoped
 * SharedViewModel and clears the form. The checkbox list and allCharactersList share one index
 * order: uppercase, lowercase, numbers, symbols.
 */
package com.example.passwordmanager

import android.app.Dialog
import android.os.Bundle
import android.text.method.PasswordTransformationMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.SeekBar
import android.widget.TextView
import android.widget.Toast
import android.widget.ToggleButton

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

import org.json.JSONObject

import java.security.SecureRandom

/**
 * title is shown as the heading; uid and apin go into each save request.
 */
class EditFramgent(private val title: String, private val uid: String?, private val apin: String, private val passwordData: Map<String, String>) : Fragment() {
    private val passwUpdateUrl = "https://webservices.example/pm/updatepassw"

    private lateinit var viewModel: SharedViewModel
    private lateinit var addEditTitle: TextView
    private lateinit var appWebsiteName: EditText
    private lateinit var emailUsernamePhone: EditText
    private lateinit var passwordField: EditText
    /**
     * Holds the three text fields so resetPasswordForm can clear them in one loop.
     */
    private val inputFieldsList = mutableListOf<EditText>()

    /**
     * Each digit appears twice, so this list has 20 entries and a generated password can contain
     * the same digit twice.
     */
    private val numbersList = listOf("0", "1", "2", "3", "4", "5", "6", "7", "8", "9",
        "0", "1", "2", "3", "4", "5", "6", "7", "8", "9")
    private val uppercaseList = listOf("A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K",
        "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z")
    private val lowercaseList = listOf("a", "b", "c", "d", "e", "f", "g", "h", "i", "j", "k",
        "l", "m", "n", "o", "p", "q", "r", "s", "t", "u", "v", "w", "x", "y", "z")
    private val symbolsList = listOf("!", "@", "#", "$", "%", "^", "&", "*", "(", ")", "-",
        "=", "+", "[", "{", "}", "]", ";", "|", "<", ">", "?")
    /**
     * Index order here matches optionsCheckList, which the prefill loop in onCreateView relies on.
     */
    private val allCharactersList = listOf(uppercaseList, lowercaseList, numbersList, symbolsList)

    private lateinit var uppercaseCheck: CheckBox
    private lateinit var numbersCheck: CheckBox
    private lateinit var lowercaseCheck: CheckBox
    private lateinit var symbolsCheck: CheckBox
    /**
     * Order is uppercase, lowercase, numbers, symbols, which is not the order the boxes are looked
     * up in; generatePassword builds its hint string from this order.
     */
    private val optionsCheckList = mutableListOf<CheckBox>()

    private lateinit var characterLength: SeekBar
    private lateinit var charactersLengthCount: TextView
    private lateinit var gf: GlobalFunctions
    private lateinit var loadingDialog: Dialog
    /**
     * Grows with each successful save while this view lives and is published whole to the view
     * model.
     */
    private var newItemsList =  mutableMapOf<HomeFragment.ListItem, String>()


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        // These lists are fields, so without clearing them a recreated view would append a second
        // set of widgets.
        newItemsList.clear()
        inputFieldsList.clear()
        optionsCheckList.clear()
        // Scoped to the activity, so other fragments of the same activity see the values posted
        // here.
        viewModel = ViewModelProvider(requireActivity()).get(SharedViewModel::class.java)
        gf = GlobalFunctions(requireContext(), requireActivity())
        loadingDialog = gf.loadingDialog()

        val rootView = inflater.inflate(R.layout.fragment_edit, container, false)
        addEditTitle = rootView.findViewById(R.id.add_edit_title)
        addEditTitle.text = title
        val reset_button = rootView.findViewById<Button>(R.id.reset_button)
        appWebsiteName = rootView.findViewById(R.id.app_website_name)
        emailUsernamePhone = rootView.findViewById(R.id.email_username_phone)
        passwordField = rootView.findViewById(R.id.password_field)
        inputFieldsList += listOf(appWebsiteName, emailUsernamePhone, passwordField)

        reset_button.setOnClickListener {
            resetPasswordForm()
        }


        val showHidePasswordBtn = rootView.findViewById<ToggleButton>(R.id.show_hide_password_btn)
        showHidePasswordBtn.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                passwordField.transformationMethod = null
            } else {
                passwordField.transformationMethod = PasswordTransformationMethod()
            }
            // Moves the cursor to the end of the text after the transformation changes.
            passwordField.setSelection(passwordField.text.length)
        }


        val generatePasswordBtn = rootView.findViewById<Button>(R.id.generate_password_btn)
        generatePasswordBtn.setOnClickListener {
            generatePassword()
        }


        val savePasswordBtn = rootView.findViewById<Button>(R.id.save_password_btn)
        savePasswordBtn.setOnClickListener {
            savePassword()
        }


        val copyPasswordBtn = rootView.findViewById<Button>(R.id.copy_password_btn)
        copyPasswordBtn.setOnClickListener {
            gf.copyToClipboard(passwordField.text)
        }


        uppercaseCheck = rootView.findViewById(R.id.uppercase_check)
        numbersCheck = rootView.findViewById(R.id.numbers_check)
        lowercaseCheck = rootView.findViewById(R.id.lowercase_check)
        symbolsCheck = rootView.findViewById(R.id.symbols_check)
        optionsCheckList += listOf(uppercaseCheck, lowercaseCheck, numbersCheck, symbolsCheck)


        charactersLengthCount = rootView.findViewById(R.id.characters_length_count)
        characterLength = rootView.findViewById(R.id.characters_length)
        characterLength.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                // Progress starts at 0, so the label and the generated length are progress + 1;
                // progress 7 means 8 characters.
                charactersLengthCount.text = "Number of characters: ${progress + 1}"
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {}

            override fun onStopTrackingTouch(seekBar: SeekBar?) {}

        })


        // To fill the form if the password data is provided
        if (passwordData.isNotEmpty()) {
            appWebsiteName.setText(passwordData["appName"])
            emailUsernamePhone.setText(passwordData["username"])

            val password = passwordData["password"].toString()
            passwordField.setText(password)
            // Inverse of the label rule: a 12-character password sets progress to 11.
            characterLength.progress = password.length - 1

            // Ticks a class's box when the existing password has at least one character from that
            // class; "Abc1" checks uppercase, lowercase and numbers but not symbols.
            optionsCheckList.forEachIndexed { index, checks ->
                checks.isChecked = checkIfListContainsChar(password, allCharactersList[index])
            }
        }

        return rootView
    }


    /**
     * Clears only the text fields and the heading; checkboxes and the length slider keep their
     * values.
     */
    private fun resetPasswordForm() {
        addEditTitle.text = getString(R.string.add_new_password)
        for (fields in inputFieldsList) {
            fields.setText("")
        }
    }

    /**
     * Returns on the first matching character; an empty text returns false.
     */
    private fun checkIfListContainsChar(text: String, list: List<String>): Boolean {
        for (i in text.indices) {
            if (list.contains(text[i].toString())) {
                return true
            }
        }
        return false
    }


    /**
     * Shuffles a copy of the pool and takes the first progress + 1 entries, so no entry is used
     * twice. The length therefore cannot be larger than the pool: uppercase alone gives 26
     * entries, so at most 26 characters.
     */
    private fun generatePasswordFromHint(optionList: List<String>) {
        val newOptionsList = optionList.toMutableList()
        // SecureRandom supplies the shuffle order in place of the default random source.
        newOptionsList.shuffle(SecureRandom())
        passwordField.setText("")
        for (i in 0..characterLength.progress) {
            passwordField.append(newOptionsList[i])
        }
    }



    /**
     * Encodes the checkbox states as a four-character string of 1s and 0s and picks the matching
     * pool.
     */
    private fun generatePassword() {
        var passwordHint = ""
        for (checks in optionsCheckList) {
            passwordHint += if (checks.isChecked) {
                "1"
            } else {
                "0"
            }
        }

        // Example: uppercase and numbers checked gives "1010", a pool of 26 letters plus 20
        // digits. "0000" is the only case that reaches the toast.
        when (passwordHint) {
            "1111" -> generatePasswordFromHint(uppercaseList + lowercaseList + numbersList + symbolsList)
            "1110" -> generatePasswordFromHint(uppercaseList + lowercaseList + numbersList)
            "1101" -> generatePasswordFromHint(uppercaseList + lowercaseList + symbolsList)
            "1100" -> generatePasswordFromHint(uppercaseList + lowercaseList)
            "1011" -> generatePasswordFromHint(uppercaseList + numbersList + symbolsList)
            "1010" -> generatePasswordFromHint(uppercaseList + numbersList)
            "1001" -> generatePasswordFromHint(uppercaseList + symbolsList)
            "1000" -> generatePasswordFromHint(uppercaseList)
            "0111" -> generatePasswordFromHint(lowercaseList + numbersList + symbolsList)
            "0110" -> generatePasswordFromHint(lowercaseList + numbersList)
            "0101" -> generatePasswordFromHint(lowercaseList + symbolsList)
            "0100" -> generatePasswordFromHint(lowercaseList)
            "0011" -> generatePasswordFromHint(numbersList + symbolsList)
            "0010" -> generatePasswordFromHint(numbersList)
            "0001" -> generatePasswordFromHint(symbolsList)
            else -> showToast("Check atleast one option to generate password!") }
    }

    /**
     * Sends a request only when all three fields have text beyond whitespace.
     */
    private fun savePassword() {
        val an = appWebsiteName.text
        val un = emailUsernamePhone.text
        val ps = passwordField.text

        if (!an.isNullOrBlank() && !un.isNullOrBlank() && !ps.isNullOrBlank()) {
            val passwordForm = JSONObject()
            // With org.json, putting a null uid removes the key, so the request leaves it out.
            passwordForm.put("uid", uid)
            passwordForm.put("apin", apin)
            passwordForm.put("appname", an)
            passwordForm.put("username", un)
            passwordForm.put("password", ps)

            // The dialog stays up until afterPostRequest dismisses it.
            loadingDialog.show()
            gf.makePostRequest(passwUpdateUrl, passwordForm.toString(), ::afterPostRequest)
        } else {
            showToast("Fill the required fields!")
        }
    }


    /**
     * Callback passed to makePostRequest; success selects between showing the raw response and
     * reading its "message" field.
     */
    fun afterPostRequest(success: Boolean, response: String) {
        // The work is moved onto the UI thread before touching views; if the fragment has no
        // activity, nothing runs, including the dialog dismissal.
        activity?.runOnUiThread {
            loadingDialog.dismiss()

            if (!success) {
                showToast(response)
                return@runOnUiThread
            }

            // Publish the saved entry through the shared view model
            val newAppname = appWebsiteName.text.toString()
            // The fields are read before resetPasswordForm clears them, so this order must stay.
            val newUsername = emailUsernamePhone.text.toString()
            val listItem = HomeFragment.ListItem(newAppname, newUsername)
            newItemsList.put(listItem, passwordField.text.toString())
            // Assigns the same map instance every time, so observers receive every entry saved
            // during this view.
            viewModel.newListItem.value = newItemsList
            resetPasswordForm()

            // Toast the message to the user
            showToast(JSONObject(response).getString("message"))
        }
    }


    /**
     * requireContext throws when the fragment is not attached to a context.
     */
    private fun showToast(message: String) {
        Toast.makeText(requireContext(), message, Toast.LENGTH_SHORT).show()
    }
}
