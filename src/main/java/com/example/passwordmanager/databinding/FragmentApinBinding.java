package com.example.passwordmanager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.gridlayout.widget.GridLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.passwordmanager.R;

/**
 * Class responsible for binding the layout components of the
 * fragment_apin.xml file to this object.
 */
public final class FragmentApinBinding implements ViewBinding {
    private final ConstraintLayout rootView;

    /* Represents the visible digits on the screen (first digit). */
    public final TextView apinFirstNumber;

    /* Represents the visible digits on the screen (second digit). */
    public final TextView apinSecondNumber;

    /* Represents the visible digits on the screen (third digit). */
    public final TextView apinThirdNumber;

    /* Represents the visible digits on the screen (fourth digit). */
    public final TextView apinFourthNumber;

    /* Represents the actual buttons (numbers 0-9) shown on the screen. */
    public final GridLayout buttonGridLayout;

    /**
     * Constructor for the class.
     */
    private FragmentApinBinding(
            ConstraintLayout rootView,
            TextView apinFirstNumber,
            TextView apinSecondNumber,
            TextView apinThirdNumber,
            TextView apinFourthNumber,
            GridLayout buttonGridLayout) {

        this.rootView = rootView;
        this.apinFirstNumber = apinFirstNumber;
        this.apinSecondNumber = apinSecondNumber;
        this.apinThirdNumber = apinThirdNumber;
        this.apinFourthNumber =apinFourthNumber;
        this.buttonGridLayout = buttonGridLayout;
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
    public static FragmentApinBinding inflate(
            @NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates this class when the ViewGroup is passed.
     */
    @NonNull
    public static FragmentApinBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {

        // Attaching is always left to the code below, because inflate with attach true would
        // return the parent, not the layout root that bind needs.
        View root = inflater.inflate(
                R.layout.fragment_apin,
                parent,
                false);

        // parent is marked nullable, but passing attachToParent true with a null parent throws a
        // NullPointerException here.
        if (attachToParent) {
            parent.addView(root);
        }

        return FragmentApinBinding.bind(root);
    } // End of layout inflation.

    /**
     * Binds the View object to this class.
     */
    @NonNull
    public static FragmentApinBinding bind(@NonNull View rootView) {
        // After a break, this still holds the id of the failed lookup, so the error below names
        // the first missing view.
        int id;

        // Any failed lookup leaves this block; only a full set of views reaches the return, where
        // rootView must be a ConstraintLayout or the cast fails.
        missing:
        {
            /* Finding the views by their id's to build a
             * ConstraintLayout view for the application.
             */
            id = R.id.apin_first_number;
            // Only the children of rootView are searched, never rootView itself.
            TextView apinFirstNumber = ViewBindings.findChildViewById(rootView, id);
            if (apinFirstNumber == null) {
                break missing;
            }

            // Lookups run in alphabetical id order, not digit order; this only decides which id is
            // reported when several are missing.
            id = R.id.apin_fourth_number;
            TextView apinFourthNumber = ViewBindings.findChildViewById(rootView, id);
            if (apinFourthNumber == null) {
                break missing;
            }

            id = R.id.apin_second_number;
            TextView apinSecondNumber = ViewBindings.findChildViewById(rootView, id);
            if (apinSecondNumber == null) {
                break missing;
            }

            id = R.id.apin_third_number;
            TextView apinThirdNumber = ViewBindings.findChildViewById(rootView, id);
            if (apinThirdNumber == null) {
                break missing;
            }

            id = R.id.button_grid_layout;
            GridLayout buttonGridLayout = ViewBindings.findChildViewById(rootView, id);
            if (buttonGridLayout == null) {
                break missing;
            }
            // End of finding views by id's.

            return new FragmentApinBinding(
                    (ConstraintLayout) rootView,
                    apinFirstNumber,
                    apinSecondNumber,
                    apinThirdNumber,
                    apinFourthNumber,
                    buttonGridLayout);
        }

        // For example, this yields com.example.passwordmanager:id/apin_third_number.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view "
                + "with ID: ".concat(missingId));
    } // End of view binding.
}
