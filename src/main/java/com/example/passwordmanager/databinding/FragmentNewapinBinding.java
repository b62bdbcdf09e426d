/*
 * Binds the views of the fragment_newapin layout to typed final fields, so a fragment can use the
 * apinNew and apinAgain text fields, their two toggles and the proceed and sign-out buttons
 * without looking each one up again. Either inflate overload builds the layout and passes its root
 * to bind. bind finds each child by id in a fixed order and either returns a complete instance or
 * throws. Because the only constructor is private and bind calls it only after every lookup
 * succeeds, no instance ever holds a null view.
 */
package com.example.passwordmanager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.passwordmanager.R;

public final class FragmentNewapinBinding implements ViewBinding {
  /**
   * The inflated layout's root, exposed only through getRoot; the public fields below are all
   * descendants of it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EditText apinAgain;

  @NonNull
  public final EditText apinNew;

  @NonNull
  public final Button proceedBtn;

  @NonNull
  public final ToggleButton shAgainapin;

  @NonNull
  public final ToggleButton shNewapin;

  @NonNull
  public final Button signoutBtn;

  /**
   * Private, so bind is the only caller, and it calls this only when all six lookups returned
   * non-null views.
   */
  private FragmentNewapinBinding(@NonNull ConstraintLayout rootView, @NonNull EditText apinAgain,
      @NonNull EditText apinNew, @NonNull Button proceedBtn, @NonNull ToggleButton shAgainapin,
      @NonNull ToggleButton shNewapin, @NonNull Button signoutBtn) {
    this.rootView = rootView;
    this.apinAgain = apinAgain;
    this.apinNew = apinNew;
    this.proceedBtn = proceedBtn;
    this.shAgainapin = shAgainapin;
    this.shNewapin = shNewapin;
    this.signoutBtn = signoutBtn;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNewapinBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent and no attach, so the root gets no layout params from a parent; the
    // caller must add it to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNewapinBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach set to false and adds the view by hand, so root is always the layout's
    // own root and not the parent; bind needs that root to find the children under it.
    View root = inflater.inflate(R.layout.fragment_newapin, parent, false);
    // When attachToParent is true, parent must be non-null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNewapinBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id, reported below.
    int id;
    missingId: {
      // Each lookup stores its id before searching, so on a miss id still holds the id of the view
      // that failed; checks run in field order and stop at the first miss.
      id = R.id.apin_again;
      EditText apinAgain = ViewBindings.findChildViewById(rootView, id);
      if (apinAgain == null) {
        break missingId;
      }

      id = R.id.apin_new;
      EditText apinNew = ViewBindings.findChildViewById(rootView, id);
      if (apinNew == null) {
        break missingId;
      }

      id = R.id.proceed_btn;
      Button proceedBtn = ViewBindings.findChildViewById(rootView, id);
      if (proceedBtn == null) {
        break missingId;
      }

      id = R.id.sh_againapin;
      ToggleButton shAgainapin = ViewBindings.findChildViewById(rootView, id);
      if (shAgainapin == null) {
        break missingId;
      }

      id = R.id.sh_newapin;
      ToggleButton shNewapin = ViewBindings.findChildViewById(rootView, id);
      if (shNewapin == null) {
        break missingId;
      }

      id = R.id.signout_btn;
      Button signoutBtn = ViewBindings.findChildViewById(rootView, id);
      if (signoutBtn == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a ConstraintLayout; any other root type throws
      // ClassCastException here.
      return new FragmentNewapinBinding((ConstraintLayout) rootView, apinAgain, apinNew, proceedBtn,
          shAgainapin, shNewapin, signoutBtn);
    }
    // Turns the numeric id into its full name, such as com.example.passwordmanager:id/apin_new, so
    // the message says which view was absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
