package com.example.passwordmanager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.passwordmanager.R;

/**
 * Class responsible for binding the layout components of the
 * fragment_home.xml file to this object.
 */
public final class FragmentHomeBinding implements ViewBinding {
    private final ConstraintLayout rootView;

    // Represents the add new password button.
    public final Button addButton;

    // Represents the bottom layout for the user interface.
    public final LinearLayout bottomLayout;

    // Represents the search button on the listview.
    public final Button listSearchBtn;

    // Represents the keyword for search.
    public final AutoCompleteTextView listSearchKeyword;

    // Represents the middle layout for the user interface.
    public final RelativeLayout middleLayout;

    // Represents the password listview.
    public final ListView passwordList;

    // Represents the swiperefresh listview.
    public final SwipeRefreshLayout refreshListview;

    // Represents the settings button.
    public final Button settingsBtn;

    // Represents the top layout for the user interface.
    public final LinearLayout topLayout;

    /**
     * Constructor for the class
     */
    private FragmentHomeBinding(
            ConstraintLayout rootView,
            Button addButton,
            LinearLayout bottomLayout,
            Button listSearchBtn,
            AutoCompleteTextView listSearchKeyword,
            RelativeLayout middleLayout,
            ListView passwordList,
            SwipeRefreshLayout refreshListview,
            Button settingsBtn,
            LinearLayout topLayout) {

        this.rootView = rootView;
        this.addButton = addButton;
        this.bottomLayout = bottomLayout;
        this.listSearchBtn = listSearchBtn;
        this.listSearchKeyword = listSearchKeyword;
        this.middleLayout = middleLayout;
        this.passwordList = passwordList;
        this.refreshListview = refreshListview;
        this.settingsBtn = settingsBtn;
        this.topLayout = topLayout;
    }

    /**
     * Returns the root view of the layout.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates this class when no ViewGroup is passed.
     * Delegates to the overload below.
     */
    @NonNull
    public static FragmentHomeBinding inflate(
            @NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates this class when the ViewGroup is passed.
     */
    @NonNull
    public static FragmentHomeBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {

        // Inflation uses parent only for layout parameters and always passes attach false. This
        // keeps the returned view the layout root, which bind and getRoot rely on.
        View root = inflater.inflate(
                R.layout.fragment_home,
                parent,
                false);

        // parent may be null only when attachToParent is false. Otherwise addView throws a
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }

        return FragmentHomeBinding.bind(root);
    } // End of layout inflation.

    /**
     * Binds the View object to this class.
     */
    @NonNull
    public static FragmentHomeBinding bind(@NonNull View rootView) {
        // This keeps the last id looked up. After a break it identifies the first view absent from
        // the layout, in the order of the lookups below.
        int id;

        // If any required view is missing, control leaves this block and reaches the throw below.
        // The return inside needs rootView to be a ConstraintLayout for its cast.
        missing:
        {
            /* Finding the views by their id's to build a
             * ConstraintLayout view for the application.
             */
            id = R.id.add_button;
            Button addButton = ViewBindings.findChildViewById(rootView, id);
            if (addButton == null) {
                break missing;
            }

            // The ids bottomLayout, middleLayout and topLayout are camelCase in the layout, unlike
            // the other ids. Renaming them in the layout changes these R.id names.
            id = R.id.bottomLayout;
            LinearLayout bottomLayout = ViewBindings.findChildViewById(rootView, id);
            if (bottomLayout == null) {
                break missing;
            }

            id = R.id.list_search_btn;
            Button listSearchBtn = ViewBindings.findChildViewById(rootView, id);
            if (listSearchBtn == null) {
                break missing;
            }

            id = R.id.list_search_keyword;
            // The declared type is checked only by the cast on assignment. A plain EditText under
            // this id would fail with a ClassCastException.
            AutoCompleteTextView listSearchKeyword =
                    ViewBindings.findChildViewById(rootView, id);
            if (listSearchKeyword == null) {
                break missing;
            }

            id = R.id.middleLayout;
            RelativeLayout middleLayout = ViewBindings.findChildViewById(rootView, id);
            if (middleLayout == null) {
                break missing;
            }

            id = R.id.password_list;
            ListView passwordList = ViewBindings.findChildViewById(rootView, id);
            if (passwordList == null) {
                break missing;
            }

            id = R.id.refresh_listview;
            // The search covers the children of rootView at any depth, so the list can sit inside
            // this refresh layout and still be found above.
            SwipeRefreshLayout refreshListview =
                    ViewBindings.findChildViewById(rootView, id);
            if (refreshListview == null) {
                break missing;
            }

            id = R.id.settings_btn;
            Button settingsBtn = ViewBindings.findChildViewById(rootView, id);
            if (settingsBtn == null) {
                break missing;
            }

            id = R.id.topLayout;
            LinearLayout topLayout = ViewBindings.findChildViewById(rootView, id);
            if (topLayout == null) {
                break missing;
            }
            // End of finding views by id's.

            return new FragmentHomeBinding(
                    (ConstraintLayout) rootView,
                    addButton,
                    bottomLayout,
                    listSearchBtn,
                    listSearchKeyword,
                    middleLayout,
                    passwordList,
                    refreshListview,
                    settingsBtn,
                    topLayout);
        }

        // The message has the form "Missing required view with ID:
        // com.example.passwordmanager:id/topLayout".
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view "
                + "with ID: ".concat(missingId));
    } // End of view binding.
}
