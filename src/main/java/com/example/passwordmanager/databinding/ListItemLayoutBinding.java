/*
 * Binds one list row from the list_item_layout layout: a LinearLayout root holding three TextViews
 * for the app name, the user name and a delete control. inflate builds the row and passes its root
 * to bind. bind finds the three children in order and returns a complete binding or throws for the
 * first missing one.
 */
package com.example.passwordmanager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.passwordmanager.R;

public final class ListItemLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView listAppName;

  /**
   * The delete control is typed as a TextView rather than a Button, so callers attach click
   * handling to this TextView.
   */
  @NonNull
  public final TextView listDeleteBtn;

  @NonNull
  public final TextView listUserName;

  private ListItemLayoutBinding(@NonNull LinearLayout rootView, @NonNull TextView listAppName,
      @NonNull TextView listDeleteBtn, @NonNull TextView listUserName) {
    this.rootView = rootView;
    this.listAppName = listAppName;
    this.listDeleteBtn = listDeleteBtn;
    this.listUserName = listUserName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the row has no parent-derived layout params until it is added to
    // a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false here so root is always the row itself, whether or not attachToParent then
    // adds it to parent.
    View root = inflater.inflate(R.layout.list_item_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemLayoutBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id, reported below.
    int id;
    missingId: {
      // The three lookups run in field order; the first null leaves its id in id and skips the
      // rest.
      id = R.id.list_app_name;
      TextView listAppName = ViewBindings.findChildViewById(rootView, id);
      if (listAppName == null) {
        break missingId;
      }

      id = R.id.list_delete_btn;
      TextView listDeleteBtn = ViewBindings.findChildViewById(rootView, id);
      if (listDeleteBtn == null) {
        break missingId;
      }

      id = R.id.list_user_name;
      TextView listUserName = ViewBindings.findChildViewById(rootView, id);
      if (listUserName == null) {
        break missingId;
      }

      // The cast assumes the row's root is a LinearLayout; any other type throws
      // ClassCastException.
      return new ListItemLayoutBinding((LinearLayout) rootView, listAppName, listDeleteBtn,
          listUserName);
    }
    // Converts the id of the first missing view into its full resource name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
