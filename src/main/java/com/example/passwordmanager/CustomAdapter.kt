/*
 * Binds HomeFragment.ListItem entries to rows showing a title and description, each row with a
 * delete control. Deleting asks for confirmation first. It then removes the entry from the shown
 * items, from the unfiltered originalitems and from the pending list held in
 * SharedViewModel.newListItem, and refreshes the view. It then posts uid, apin and the entry's
 * title and description to url through GlobalFunctions.makePostRequest. The local removal happens
 * before the server replies, and afterPostRequest only reports failures.
 */
package com.example.passwordmanager

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import org.json.JSONObject

class CustomAdapter(
    private val url: String,
    private val gf: GlobalFunctions,
    private val uid: String,
    private val apin: String,
    private val activity: Activity,
    context: Context,
    private val items: MutableList<HomeFragment.ListItem>,
    private val originalitems: MutableList<HomeFragment.ListItem>,
    private val viewModel: SharedViewModel
) :
    ArrayAdapter<HomeFragment.ListItem>(context, R.layout.list_item_layout, items) {

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // A recycled row is reused when given, so every field below must be rebound on each call.
        val view: View = if (convertView == null) {
            val inflater = LayoutInflater.from(context)
            inflater.inflate(R.layout.list_item_layout, parent, false)
        } else {
            convertView
        }

        val item = getItem(position)

        val titleTextView = view.findViewById<TextView>(R.id.list_app_name)
        val descriptionTextView = view.findViewById<TextView>(R.id.list_user_name)
        val deletebuttonTextView = view.findViewById<TextView>(R.id.list_delete_btn)

        // If getItem returns null, the row keeps whatever text it last showed.
        item?.let {
            titleTextView.text = it.title
            descriptionTextView.text = it.description
        }

        // The listener is replaced on every bind, so a recycled row acts on its current position.
        deletebuttonTextView.setOnClickListener {


            // Built from the row's displayed text, so the dialog and the matching use exactly what
            // the user sees.
            val thisItem = HomeFragment.ListItem(titleTextView.text.toString(), descriptionTextView.text.toString())


            val alertDialogBuilder = AlertDialog.Builder(context)

            alertDialogBuilder.setTitle("Delete Confirmation")
            alertDialogBuilder.setMessage("Are you sure you want to remove this item? This cannot be undone!\n\n${thisItem.title}\n${thisItem.description}")

            alertDialogBuilder.setPositiveButton("OK") { dialog, which ->

                // Drop the entry from the unfiltered list and pending additions too
                val originalItemsToRemove = originalitems.filter { it.title == thisItem.title && it.description == thisItem.description }
                viewModel.newListItem.value?.remove(HomeFragment.ListItem(thisItem.title, thisItem.description))
                // Removes every unfiltered entry with the same title and description, so
                // duplicates are dropped together.
                originalitems.removeAll(originalItemsToRemove)


                // Uses the position captured when this row was bound.
                items.removeAt(position)
                notifyDataSetChanged()

                val passwDeleteForm = JSONObject()
                passwDeleteForm.put("uid", uid)
                passwDeleteForm.put("apin", apin)
                // If item was null, these values are null and the keys are omitted from the
                // request.
                passwDeleteForm.put("appname", item?.title)
                passwDeleteForm.put("username", item?.description)

                // Sent after the local lists have changed; a failed request leaves the item
                // removed locally.
                gf.makePostRequest(url, passwDeleteForm.toString()) { successPost, responseError -> afterPostRequest(
                    successPost,
                    responseError
                ) }
            }

            alertDialogBuilder.setNegativeButton("Cancel") { dialog, which ->
                dialog.dismiss()
            }

            val deletealertDialog = alertDialogBuilder.create()
            deletealertDialog.show()
        }
        return view
    }

    private fun afterPostRequest(successPost: Boolean, responseError: String){
        // The callback may come off the main thread, so the toast is posted to the UI thread;
        // success shows nothing.
        activity.runOnUiThread {
            if(!successPost) {
                Toast.makeText(context, responseError, Toast.LENGTH_SHORT).show()
            }
        }
    }
}
