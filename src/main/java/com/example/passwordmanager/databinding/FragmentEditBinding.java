package com.example.passwordmanager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.gridlayout.widget.GridLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.passwordmanager.R;

/**
 * Class responsible for binding the layout components of the
 * fragment_edit.xml file to this object.
 */
public final class FragmentEditBinding implements ViewBinding {
    private final ConstraintLayout rootView;

    // Title text of the add/edit screen.
    public final TextView addEditTitle;

    // Represents the website field where the user enters the website name.
    public final EditText appWebsiteName;

    // Button grid layout for all password generator buttons.
    public final GridLayout buttonGridLayout;

    // SeekBar to adjust the number of characters for password generation.
    public final SeekBar charactersLength;

    // Display number of characters
    public final TextView charactersLengthCount;

    // Button for copying the generated password.
    public final Button copyPasswordBtn;

    // Field to enter email/username/phone for login credentials.
    public final EditText emailUsernamePhone;

    // Button to generate a new password based on selected criteria.
    public final Button generatePasswordBtn;

    // Checkbox to include lowercase letters in the generated password.
    public final CheckBox lowercaseCheck;

    // Checkbox to include numbers in the generated password.
    public final CheckBox numbersCheck;

    // Field where the generated password is displayed.
    public final EditText passwordField;

    // Button to reset the settings for password generation.
    public final Button resetButton;

    // Button to save a password to the password list.
    public final Button savePasswordBtn;

    // ToggleButton to show or hide the password field.
    public final ToggleButton showHidePasswordBtn;

    // Checkbox to include symbols in the generated password.
    public final CheckBox symbolsCheck;

    // Checkbox to include uppercase letters in the generated password.
    public final CheckBox uppercaseCheck;

    /**
     * Constructor for the class
     */
    private FragmentEditBinding(
            ConstraintLayout rootView,
            TextView addEditTitle,
            EditText appWebsiteName,
            GridLayout buttonGridLayout,
            SeekBar charactersLength,
            TextView charactersLengthCount,
            Button copyPasswordBtn,
            EditText emailUsernamePhone,
            Button generatePasswordBtn,
            CheckBox lowercaseCheck,
            CheckBox numbersCheck,
            EditText passwordField,
            Button resetButton,
            Button savePasswordBtn,
            ToggleButton showHidePasswordBtn,
            CheckBox symbolsCheck,
            CheckBox uppercaseCheck) {

        this.rootView = rootView;
        this.addEditTitle = addEditTitle;
        this.appWebsiteName = appWebsiteName;
        this.buttonGridLayout = buttonGridLayout;
        this.charactersLength = charactersLength;
        this.charactersLengthCount = charactersLengthCount;
        this.copyPasswordBtn = copyPasswordBtn;
        this.emailUsernamePhone = emailUsernamePhone;
        this.generatePasswordBtn = generatePasswordBtn;
        this.lowercaseCheck = lowercaseCheck;
        this.numbersCheck = numbersCheck;
        this.passwordField = passwordField;
        this.resetButton = resetButton;
        this.savePasswordBtn = savePasswordBtn;
        this.showHidePasswordBtn = showHidePasswordBtn;
        this.symbolsCheck = symbolsCheck;
        this.uppercaseCheck = uppercaseCheck;
    }

    /**
     * Returns the root view of the layout.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    } // End of ConstraintLayout return.

    /**
     * Inflates this class when no ViewGroup is passed.
     * Delegates to the overload below.
     */
    @NonNull
    public static FragmentEditBinding inflate(
            @NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates this class when the ViewGroup is passed.
     */
    @NonNull
    public static FragmentEditBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The view is inflated against parent so the root's layout attributes are resolved, but it
        // is never attached here. With attach true, inflate would hand back the parent instead of
        // this layout's root.
        View root = inflater.inflate(
                R.layout.fragment_edit,
                parent,
                false);

        // Calling with attachToParent true and a null parent throws a NullPointerException on this
        // line.
        if (attachToParent) {
            parent.addView(root);
        }

        return FragmentEditBinding.bind(root);
    } // End of layout inflation.

    /**
     * Binds the View object to this class.
     */
    @NonNull
    public static FragmentEditBinding bind(
            @NonNull View rootView) {

        // This is assigned before each lookup so that, after a break, it still names the view that
        // was not found. Only the first missing view is reported.
        int id;

        // Every lookup must succeed to reach the return inside this block. Any null breaks out to
        // the exception below. The return casts rootView, so the layout root must be a
        // ConstraintLayout.
        missing:
        {
            /* Finding the views by their id's to build a
             * ConstraintLayout view for the application.
             */
            // Edit title.
            id = R.id.add_edit_title;
            // Only the children of rootView are searched, not rootView itself. A root that is not
            // a ViewGroup finds nothing.
            TextView addEditTitle = ViewBindings.findChildViewById(rootView, id);
            if (addEditTitle == null) {
                break missing;
            }

            id = R.id.app_website_name;
            EditText appWebsiteName = ViewBindings.findChildViewById(rootView, id);
            if (appWebsiteName == null) {
                break missing;
            }

            // This id is also used by fragment_apin. That is fine because each lookup is limited
            // to this layout's own tree.
            id = R.id.button_grid_layout;
            GridLayout buttonGridLayout = ViewBindings.findChildViewById(rootView, id);
            if (buttonGridLayout == null) {
                break missing;
            }

            // The result is cast to the declared type on assignment. If the view with this id has
            // another type, a ClassCastException is thrown here rather than the missing-view
            // error.
            id = R.id.characters_length;
            SeekBar charactersLength = ViewBindings.findChildViewById(rootView, id);
            if (charactersLength == null) {
                break missing;
            }

            id = R.id.characters_length_count;
            TextView charactersLengthCount = ViewBindings.findChildViewById(rootView, id);
            if (charactersLengthCount == null) {
                break missing;
            }

            id = R.id.copy_password_btn;
            Button copyPasswordBtn = ViewBindings.findChildViewById(rootView, id);
            if (copyPasswordBtn == null) {
                break missing;
            }

            id = R.id.email_username_phone;
            EditText emailUsernamePhone = ViewBindings.findChildViewById(rootView, id);
            if (emailUsernamePhone == null) {
                break missing;
            }

            id = R.id.generate_password_btn;
            Button generatePasswordBtn = ViewBindings.findChildViewById(rootView, id);
            if (generatePasswordBtn == null) {
                break missing;
            }

            id = R.id.lowercase_check;
            CheckBox lowercaseCheck = ViewBindings.findChildViewById(rootView, id);
            if (lowercaseCheck == null) {
                break missing;
            }

            id = R.id.numbers_check;
            CheckBox numbersCheck = ViewBindings.findChildViewById(rootView, id);
            if (numbersCheck == null) {
                break missing;
            }

            // This is the only input for the password. Its show or hide state is driven by the
            // toggle bound further down.
            id = R.id.password_field;
            EditText passwordField = ViewBindings.findChildViewById(rootView, id);
            if (passwordField == null) {
                break missing;
            }

            id = R.id.reset_button;
            Button resetButton = ViewBindings.findChildViewById(rootView, id);
            if (resetButton == null) {
                break missing;
            }

            id = R.id.save_password_btn;
            Button savePasswordBtn = ViewBindings.findChildViewById(rootView, id);
            if (savePasswordBtn == null) {
                break missing;
            }

            // ToggleButton extends Button, so changing the layout to a plain Button makes this
            // assignment fail with a ClassCastException.
            id = R.id.show_hide_password_btn;
            ToggleButton showHidePasswordBtn = ViewBindings.findChildViewById(rootView, id);
            if (showHidePasswordBtn == null) {
                break missing;
            }

            id = R.id.symbols_check;
            CheckBox symbolsCheck = ViewBindings.findChildViewById(rootView, id);
            if (symbolsCheck == null) {
                break missing;
            }

            id = R.id.uppercase_check;
            CheckBox uppercaseCheck = ViewBindings.findChildViewById(rootView, id);
            if (uppercaseCheck == null) {
                break missing;
            }
            // End of finding views by id's.

            return new FragmentEditBinding(
                    (ConstraintLayout) rootView,
                    addEditTitle,
                    appWebsiteName,
                    buttonGridLayout,
                    charactersLength,
                    charactersLengthCount,
                    copyPasswordBtn,
                    emailUsernamePhone,
                    generatePasswordBtn,
                    lowercaseCheck,
                    numbersCheck,
                    passwordField,
                    resetButton,
                    savePasswordBtn,
                    showHidePasswordBtn,
                    symbolsCheck,
                    uppercaseCheck);
        }

        // The name is package-qualified, for example
        // com.example.passwordmanager:id/uppercase_check. The message then reads "Missing required
        // view with ID: com.example.passwordmanager:id/uppercase_check".
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view "
                + "with ID: ".concat(missingId));
    } // End of view binding.
}
