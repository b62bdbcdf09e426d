/*
 * Binds the views of the fragment_settings layout to typed final fields. These are the account
 * display name, email and profile image, the apinOld, apinNew and apinAgain text fields with their
 * three toggles, and the change and sign-out buttons. Both inflate overloads build the layout and
 * pass its root to bind. bind looks up all eleven children by id in field order and builds the
 * instance only when every one is present; otherwise it throws, naming the first missing id. The
 * root must be a ConstraintLayout, and the instance holds no state beyond these view references.
 */
package com.example.passwordmanager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.passwordmanager.R;

public final class FragmentSettingsBinding implements ViewBinding {
  /**
   * Root of the settings layout, returned by getRoot; every public field below is found beneath
   * it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView accountDisplayname;

  @NonNull
  public final TextView accountEmail;

  @NonNull
  public final ImageView accountProfileImage;

  @NonNull
  public final EditText apinAgain;

  @NonNull
  public final EditText apinNew;

  @NonNull
  public final EditText apinOld;

  @NonNull
  public final Button changeApinBtn;

  @NonNull
  public final ToggleButton shAgain;

  @NonNull
  public final ToggleButton shNewapin;

  @NonNull
  public final ToggleButton shOldapin;

  @NonNull
  public final Button signoutBtn;

  /**
   * Reached only from bind, after all eleven views have been found, which is what lets every field
   * be marked NonNull.
   */
  private FragmentSettingsBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView accountDisplayname, @NonNull TextView accountEmail,
      @NonNull ImageView accountProfileImage, @NonNull EditText apinAgain,
      @NonNull EditText apinNew, @NonNull EditText apinOld, @NonNull Button changeApinBtn,
      @NonNull ToggleButton shAgain, @NonNull ToggleButton shNewapin,
      @NonNull ToggleButton shOldapin, @NonNull Button signoutBtn) {
    this.rootView = rootView;
    this.accountDisplayname = accountDisplayname;
    this.accountEmail = accountEmail;
    this.accountProfileImage = accountProfileImage;
    this.apinAgain = apinAgain;
    this.apinNew = apinNew;
    this.apinOld = apinOld;
    this.changeApinBtn = changeApinBtn;
    this.shAgain = shAgain;
    this.shNewapin = shNewapin;
    this.shOldapin = shOldapin;
    this.signoutBtn = signoutBtn;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // Calls the full overload with no parent and no attach, so the returned root is detached and
    // the caller decides where it goes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is never attached by the inflater itself; root is therefore the settings layout's
    // own root, which is what bind searches under and what getRoot later returns.
    View root = inflater.inflate(R.layout.fragment_settings, parent, false);
    // Attaching is a separate addView step, and it needs a non-null parent when attachToParent is
    // true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSettingsBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id, reported below.
    int id;
    missingId: {
      // Lookups search only beneath rootView, so the apin_again, apin_new and sh_newapin ids
      // shared with the fragment_newapin layout resolve to this layout's views. For example, if
      // account_email is absent, the display-name lookup succeeds, the email lookup returns null,
      // id is left as R.id.account_email and the nine later views are not searched.
      id = R.id.account_displayname;
      TextView accountDisplayname = ViewBindings.findChildViewById(rootView, id);
      if (accountDisplayname == null) {
        break missingId;
      }

      id = R.id.account_email;
      TextView accountEmail = ViewBindings.findChildViewById(rootView, id);
      if (accountEmail == null) {
        break missingId;
      }

      id = R.id.account_profile_image;
      ImageView accountProfileImage = ViewBindings.findChildViewById(rootView, id);
      if (accountProfileImage == null) {
        break missingId;
      }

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

      id = R.id.apin_old;
      EditText apinOld = ViewBindings.findChildViewById(rootView, id);
      if (apinOld == null) {
        break missingId;
      }

      id = R.id.change_apin_btn;
      Button changeApinBtn = ViewBindings.findChildViewById(rootView, id);
      if (changeApinBtn == null) {
        break missingId;
      }

      // The toggle for this row is found under sh_again, not sh_againapin as in
      // FragmentNewapinBinding, so the field name shAgain follows this layout's id.
      id = R.id.sh_again;
      ToggleButton shAgain = ViewBindings.findChildViewById(rootView, id);
      if (shAgain == null) {
        break missingId;
      }

      id = R.id.sh_newapin;
      ToggleButton shNewapin = ViewBindings.findChildViewById(rootView, id);
      if (shNewapin == null) {
        break missingId;
      }

      id = R.id.sh_oldapin;
      ToggleButton shOldapin = ViewBindings.findChildViewById(rootView, id);
      if (shOldapin == null) {
        break missingId;
      }

      id = R.id.signout_btn;
      Button signoutBtn = ViewBindings.findChildViewById(rootView, id);
      if (signoutBtn == null) {
        break missingId;
      }

      // Casting the root to ConstraintLayout throws ClassCastException if the layout's root
      // element is of another type.
      return new FragmentSettingsBinding((ConstraintLayout) rootView, accountDisplayname,
          accountEmail, accountProfileImage, apinAgain, apinNew, apinOld, changeApinBtn, shAgain,
          shNewapin, shOldapin, signoutBtn);
    }
    // Reached only through a break, with id holding the first id whose lookup returned null;
    // getResourceName gives its full package:id/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
