/*
 * Collects a four-digit PIN from on-screen keypad buttons and submits it, with the signed-in
 * user's Firebase details, to a verification endpoint. Every Button in the grid passes its label
 * to handleButtonClick. Digit labels are appended to finalApin, and the matching slot is masked
 * with an asterisk at the index textViewCount. OK posts a JSON body through
 * GlobalFunctions.makePostRequest and shows the loading dialog until afterPostRequest runs on the
 * UI thread. A verified reply replaces this fragment with HomeFragment carrying the returned data;
 * otherwise a message is toasted. clearApin resets finalApin, textViewCount and the four slots
 * together.
 */
package com.example.passwordmanager

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.gridlayout.widget.GridLayout
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.firebase.auth.FirebaseAuth
import org.json.JSONObject

class ApinFramgent(private val gsc: GoogleSignInClient, private val auth: FirebaseAuth) : Fragment() {

    /**
     * Set in onCreateView because they need the attached context and activity, so no handler may
     * run before the view exists.
     */
    private lateinit var gf: GlobalFunctions
    private lateinit var loadingDialog: Dialog
    /**
     * Index of the next slot to mask; handleButtonClick and clearApin keep it in step with
     * finalApin's length.
     */
    private var textViewCount = 0
    private val apinCheckUrl = "https://webservices.example/pm/verifyapin"
    private var finalApin = ""
    private var apinTextviewList: MutableList<TextView> = mutableListOf()
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        gf = GlobalFunctions(requireContext(), requireActivity())
        loadingDialog = gf.loadingDialog()

        val view = inflater.inflate(R.layout.fragment_apin, container, false)

        val apinFirstNumber = view.findViewById<TextView>(R.id.apin_first_number)
        val apinSecondNumber = view.findViewById<TextView>(R.id.apin_second_number)
        val apinThirdNumber = view.findViewById<TextView>(R.id.apin_third_number)
        val apinFourthNumber = view.findViewById<TextView>(R.id.apin_fourth_number)

        // Order matches digit position, so textViewCount 0 to 3 addresses the first to fourth
        // slot.
        apinTextviewList.addAll(listOf(apinFirstNumber, apinSecondNumber, apinThirdNumber, apinFourthNumber))

        val gridLayout = view.findViewById<GridLayout>(R.id.button_grid_layout)

        // Only Button children get listeners, and the button's label alone selects the action in
        // handleButtonClick.
        for (i in 0 until gridLayout.childCount) {
            val view = gridLayout.getChildAt(i)

            if (view is Button) {
                view.setOnClickListener {
                    val buttonText = view.text.toString()

                    handleButtonClick(buttonText)
                }
            }
        }



        return view
    }

    private fun clearApin(){
        finalApin = ""
        for(i in  0 until apinTextviewList.size) {
            apinTextviewList[i].text = "-"
        }
        textViewCount = 0
    }

    private fun handleButtonClick(buttonText: String) {
        if (buttonText == "Clear") {
            clearApin()
        } else if (buttonText == "OK") {
            // When no user is signed in these values are null, and JSONObject.put with a null
            // value leaves that key out of the body.
            val apinVerifyData = JSONObject()
            apinVerifyData.put("uid", auth.uid)
            apinVerifyData.put("email", auth.currentUser?.email)
            apinVerifyData.put("displayName", auth.currentUser?.displayName)
            apinVerifyData.put("photoUrl", auth.currentUser?.photoUrl)
            apinVerifyData.put("apin", finalApin)

            // Stays visible until afterPostRequest dismisses it, on both success and failure.
            loadingDialog.show()

            gf.makePostRequest(apinCheckUrl, apinVerifyData.toString()) { postRequestSuccess, errorMessage ->
                afterPostRequest(postRequestSuccess, errorMessage)
            }

        } else {
            // Any other button is a digit; accept at most four
            if(finalApin.length < 4) {
                // Pressing 7 then 3 gives "73" and stars in the first two slots; once four digits
                // are held, further digits are ignored.
                finalApin += buttonText
                apinTextviewList[textViewCount].text = "*"
                textViewCount++
            }
        }
    }

    private fun afterPostRequest(postRequestSuccess: Boolean, errorMessage: String){
        // The request callback may arrive off the main thread, so UI work is posted here; if the
        // fragment is detached, activity is null and nothing runs.
        activity?.runOnUiThread {
            loadingDialog.dismiss()
            if(!postRequestSuccess) {
                Toast.makeText(requireContext(), errorMessage, Toast.LENGTH_SHORT).show()
            } else {
                // On success the second callback argument holds the response body, which must
                // contain verified, message and data, or these getters throw JSONException.
                val jsonResponse = JSONObject(errorMessage)
                val isVerified = jsonResponse.getBoolean("verified")
                val apimessage = jsonResponse.getString("message")
                val userdata = jsonResponse.getJSONObject("data")

                // Cleared on both outcomes so the next attempt starts from empty slots.
                clearApin()

                if(isVerified) {
                    // The four animations cover enter, exit, pop-enter and pop-exit for the swap
                    // to HomeFragment.
                    parentFragmentManager.beginTransaction()
                        .setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right)
                        .replace(R.id.fragmentContainer, HomeFragment(gsc, auth, userdata))
                        .commit()
                } else {
                    Toast.makeText(requireContext(), apimessage, Toast.LENGTH_SHORT).show()
                }
            }
        }
    }
}
