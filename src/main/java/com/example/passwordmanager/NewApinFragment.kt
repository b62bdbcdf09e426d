/*
 * Lets a signed-in user choose a four-digit APIN, entered twice, and sends it to the server for
 * account setup. onCreateView wires the two entries, their show/hide toggles, a sign-out button
 * and the proceed button. submitSetupForm checks the entries and posts them. afterPostRequest
 * saves the reply's "setup" flag and moves on to ApinFramgent when it is true. The loading dialog
 * is shown only once validation passes and is dismissed when the reply arrives.
 */
package com.example.passwordmanager

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.method.PasswordTransformationMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.Toast
import android.widget.ToggleButton
import androidx.fragment.app.Fragment
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.firebase.auth.FirebaseAuth
import org.json.JSONObject

class NewApinFragment(private val gsc: GoogleSignInClient, private val auth: FirebaseAuth) : Fragment() {
    private lateinit var gf: GlobalFunctions
    private lateinit var loadingDialog: Dialog
    private lateinit var apinList: List<EditText>
    private val accountSetupUrl =
        "https://api.example/pm/accountsetup"

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val rootView = inflater.inflate(R.layout.fragment_newapin, container, false)

        gf = GlobalFunctions(requireContext(), requireActivity())
        loadingDialog = gf.loadingDialog()


        val signoutBtn = rootView.findViewById<Button>(R.id.signout_btn)
        val sharedPreferences = requireContext().getSharedPreferences(
            "passwordmanager",
            Context.MODE_PRIVATE
        )
        // Ends both the Firebase and Google sessions and clears the whole preferences file,
        // removing "setupcomplete". A later start then sees no user and opens LoginFragment.
        signoutBtn.setOnClickListener {
            auth.signOut()
            gsc.signOut()
            sharedPreferences.edit().clear().apply()
            replaceFragment(LoginFragment(gsc, auth))
        }

        val newApin = rootView.findViewById<EditText>(R.id.apin_new)
        val shNewApin = rootView.findViewById<ToggleButton>(R.id.sh_newapin)
        // A checked toggle shows the digits by removing the mask, and unchecking masks them again.
        // The cursor is put back at the end of the text.
        shNewApin.setOnCheckedChangeListener {_, b ->
            newApin.transformationMethod = if(b) null else PasswordTransformationMethod()
            newApin.setSelection(newApin.text.length)
        }

        val againApin = rootView.findViewById<EditText>(R.id.apin_again)
        val shAgainApin = rootView.findViewById<ToggleButton>(R.id.sh_againapin)
        shAgainApin.setOnCheckedChangeListener {_, b ->
            againApin.transformationMethod = if(b) null else PasswordTransformationMethod()
            againApin.setSelection(againApin.text.length)
        }

        // Order matters: index 0 is the new APIN and index 1 the repeat. They become keys "apin1"
        // and "apin2" and are compared in that order.
        apinList = listOf(newApin, againApin)
        val proceedBtn = rootView.findViewById<Button>(R.id.proceed_btn)
        proceedBtn.setOnClickListener {
            submitSetupForm()
        }

        return rootView
    }

    private fun showToast(message: String) {
        Toast.makeText(requireContext(), message, Toast.LENGTH_SHORT).show()
    }

    private fun submitSetupForm() {
        val setupFormData = JSONObject()
        setupFormData.put("uid", auth.uid)

        // Any blank entry stops the submit, including one holding only spaces. Values are put into
        // the form as they pass, but nothing is sent unless every check passes.
        for((j, apin) in apinList.withIndex()) {
            if(apin.text.isBlank()) {
                showToast("Empty APIN!")
                return
            }
            setupFormData.put("apin"+(j+1), apin.text)
        }

        // Only the first entry's length is checked: "1234" passes, while "123" and "12345" fail.
        // The second entry must then equal it exactly, so its length follows.
        if(apinList[0].text.length != 4) {
            showToast("4 digit APIN required!")
            return
        }

        if(apinList[0].text.toString() != apinList[1].text.toString()) {
            showToast("APIN didnot matched!")
            return
        }

        // The dialog stays up until afterPostRequest dismisses it, on success or failure.
        loadingDialog.show()
        gf.makePostRequest(accountSetupUrl, setupFormData.toString(), this::afterPostRequest)
    }

    private fun afterPostRequest(success: Boolean, message: String) {
        activity?.runOnUiThread {
            loadingDialog.dismiss()
            if(!success) {
                Toast.makeText(requireContext(), message, Toast.LENGTH_SHORT).show()
                return@runOnUiThread
            }

            val setupComplete = JSONObject(message).getBoolean("setup")
            val sharedPreferences = requireContext().getSharedPreferences(
                "passwordmanager",
                Context.MODE_PRIVATE
            )
            sharedPreferences.edit().putBoolean("setupcomplete", setupComplete).apply()

            // When "setup" is false, the false flag is still saved and the user stays on this
            // screen to try again.
            if(setupComplete) replaceFragment(ApinFramgent(gsc, auth))
        }
    }

    private fun  replaceFragment(fragment: Fragment) {
        parentFragmentManager.beginTransaction().setCustomAnimations(
            R.anim.enter_from_right, R.anim.exit_to_left,
            R.anim.enter_from_left, R.anim.exit_to_right
        ).replace(R.id.fragmentContainer, fragment).commit()
    }
}
