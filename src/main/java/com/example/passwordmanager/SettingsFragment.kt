/*
 * Builds the settings screen: it shows the signed-in account's photo, name and email, offers
 * sign-out, and offers a form to change the four-character APIN. onCreateView wires every view and
 * listener. The change button runs changeAPIN, which validates the three fields, then posts them
 * as JSON through gf.makePostRequest with afterPostRequest as the callback. That callback parses
 * the reply and may navigate. Both sign-out and a verified APIN change leave through
 * replaceFragment, which empties the back stack before swapping fragments.
 */
package com.example.passwordmanager

import android.app.Dialog
import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import android.text.method.PasswordTransformationMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import android.widget.ToggleButton

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.firebase.auth.FirebaseAuth

import org.json.JSONObject

/**
 * The sign-in client and auth instance are kept so they can be handed on to LoginFragment or
 * ApinFramgent when this screen is replaced.
 */
class SettingsFragment(private val gsc: GoogleSignInClient, private val auth: FirebaseAuth): Fragment() {
    private lateinit var gf: GlobalFunctions
    private lateinit var loadingDialog: Dialog
    private lateinit var accountProfileImage: ImageView
    private val changeApinUrl = "https://pm-service.example/pm/changeapin"
    /**
     * Filled in onCreateView in the order old, new, again.
     */
    private val apinEntryList = mutableListOf<EditText>()
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // gf and loadingDialog are lateinit, so they must be set here before any click can reach
        // changeAPIN or afterPostRequest.
        gf = GlobalFunctions(requireContext(), requireActivity())
        loadingDialog = gf.loadingDialog()
        val view = inflater.inflate(R.layout.fragment_settings, container, false)
        accountProfileImage = view.findViewById(R.id.account_profile_image)
        // With no user or no photo, the nullable toString yields the text "null", which is what
        // Glide is then asked to load.
        val accountProfileImageUrl = auth.currentUser?.photoUrl.toString()
        Glide.with(this).load(accountProfileImageUrl).apply(
            RequestOptions().override(110, 110)
        ).into(this.accountProfileImage)
        val accountDisplayName: TextView = view.findViewById(R.id.account_displayname)
        accountDisplayName.text = auth.currentUser?.displayName?:"Display Name"
        val accountEmail: TextView = view.findViewById(R.id.account_email)
        accountEmail.text = auth.currentUser?.email?:"Email"
        val signOutBtn: Button = view.findViewById(R.id.signout_btn)
        val sharedPreferences: SharedPreferences = requireContext().getSharedPreferences("passwordmanager", Context.MODE_PRIVATE)
        signOutBtn.setOnClickListener {
            auth.signOut()
            gsc.signOut()
            // Clears every entry in the "passwordmanager" preferences file, not just selected
            // keys.
            sharedPreferences.edit().clear().apply()
            replaceFragment(LoginFragment(gsc, auth))
        }
        // change apin logic
        val apinOld: EditText = view.findViewById(R.id.apin_old)
        val apinOldSh: ToggleButton = view.findViewById(R.id.sh_oldapin)
        // Checked shows plain text by removing the transformation, and unchecked masks it again.
        // The setSelection call keeps the cursor at the end after the swap.
        apinOldSh.setOnCheckedChangeListener { _, isChecked ->
            apinOld.transformationMethod = if (isChecked) {
                null
            } else {
                PasswordTransformationMethod()
            }
            apinOld.setSelection(apinOld.text.length)
        }
        val apinNew: EditText = view.findViewById(R.id.apin_new)
        val apinNewSh: ToggleButton = view.findViewById(R.id.sh_newapin)
        apinNewSh.setOnCheckedChangeListener { buttonView, isChecked ->
            apinNew.transformationMethod = if (isChecked) {
                null
            } else {
                PasswordTransformationMethod()
            }
            apinNew.setSelection(apinNew.text.length)
        }
        val apinAgain: EditText = view.findViewById(R.id.apin_again)
        val apinAgainSh: ToggleButton = view.findViewById(R.id.sh_again)
        apinAgainSh.setOnCheckedChangeListener { buttonView, isChecked ->
            apinAgain.transformationMethod = if (isChecked) {
                null
            } else {
                PasswordTransformationMethod()
            }
            apinAgain.setSelection(apinAgain.text.length)
        }
        apinEntryList.addAll(listOf(apinOld, apinNew, apinAgain))
        val changeApinBtn: Button = view.findViewById(R.id.change_apin_btn)
        changeApinBtn.setOnClickListener {
            changeAPIN(apinOld.text, apinNew.text, apinAgain.text)
        }
        return view
    }
    private fun changeAPIN(old: CharSequence, new: CharSequence, again: CharSequence){
        // Whitespace-only input counts as blank, so "   " stops here.
        if (old.isBlank() || new.isBlank() || again.isBlank()){
            Toast.makeText(requireContext(), "Fill the required fields!", Toast.LENGTH_SHORT).show()
            return
        }
        // Only the length is checked, so "12a4" passes this step while "12345" is rejected.
        if (old.length != 4 || new.length != 4 || again.length != 4){
            Toast.makeText(requireContext(), "4 digits required!", Toast.LENGTH_SHORT).show()
            return
        }else if (new.toString() != again.toString()){
            Toast.makeText(requireContext(), "APIN didnot match", Toast.LENGTH_SHORT).show()
            return
        }
        val apinChangeForm = JSONObject()
        apinChangeForm.put("uid", this.auth.uid)
        apinChangeForm.put("old", old)
        apinChangeForm.put("new", new)
        apinChangeForm.put("again", again)
        // The dialog shown here is dismissed in afterPostRequest on both the success and failure
        // paths.
        loadingDialog.show()
        gf.makePostRequest(changeApinUrl, apinChangeForm.toString(), ::afterPostRequest)
    }
    internal fun afterPostRequest(success: Boolean, message: String) {
        // All UI work is posted to the main thread, whichever thread invokes this callback; if the
        // fragment is detached, activity is null and nothing runs.
        activity?.runOnUiThread {
            loadingDialog.dismiss()
            // On failure, message is shown as-is; on success, it must be JSON with a boolean
            // "verified" and a string "message", or getBoolean/getString throw JSONException.
            if (!success) {
                Toast.makeText(requireContext(), message, Toast.LENGTH_SHORT).show()
            } else {
                val jsonObject = JSONObject(message)
                val verified = jsonObject.getBoolean("verified")
                val apimessage = jsonObject.getString("message")
                Toast.makeText(requireContext(), apimessage, Toast.LENGTH_SHORT).show()
                // An unverified reply only shows the server's message and leaves the form in place
                // for another attempt.
                if (verified) {
                    replaceFragment(ApinFramgent(gsc, auth))
                }
            }
        }
    }
    private fun replaceFragment(fragment: Fragment){
        val fm = requireActivity().supportFragmentManager
        // Popping the whole back stack inclusively means Back cannot return to this screen after
        // sign-out or a verified change.
        fm.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE) // to remove backstack
        // The replace is not added to the back stack; the four animations cover enter, exit,
        // pop-enter and pop-exit.
        parentFragmentManager.beginTransaction().setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right).replace(R.id.fragmentContainer, fragment).commit()
    }
}
