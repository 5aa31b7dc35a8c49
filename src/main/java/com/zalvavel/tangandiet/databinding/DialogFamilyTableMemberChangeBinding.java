/*
 * Gives typed access to the dialog_family_table_member_change layout: two text buttons, one for
 * updating now and one for later, plus a close icon. Both inflate overloads delegate to bind after
 * inflating, and bind can also wrap a root inflated elsewhere. bind checks every child in a fixed
 * order and throws on the first gap, so a returned instance never has a null view field.
 */
package com.zalvavel.tangandiet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvavel.tangandiet.R;

public final class DialogFamilyTableMemberChangeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView btnUpdateLater;

  @NonNull
  public final TextView btnUpdateNow;

  @NonNull
  public final ImageView ivClose;

  private DialogFamilyTableMemberChangeBinding(@NonNull ConstraintLayout rootView, @NonNull TextView btnUpdateLater, @NonNull TextView btnUpdateNow, @NonNull ImageView ivClose) {
    this.rootView = rootView;
    this.btnUpdateLater = btnUpdateLater;
    this.btnUpdateNow = btnUpdateNow;
    this.ivClose = ivClose;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFamilyTableMemberChangeBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, leaving the root unattached and without container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFamilyTableMemberChangeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed to the inflater regardless of attachToParent; the optional addView below
    // does the attaching, so parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_family_table_member_change, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFamilyTableMemberChangeBinding bind(@NonNull View rootView) {
    int id;
    // The label gives bind one shared failure path: whichever lookup returns null breaks out here
    // with id still pointing at that view.
    missingId: {
      id = R.id.btn_update_later;
      TextView btnUpdateLater = ViewBindings.findChildViewById(rootView, id);
      if (btnUpdateLater == null) {
        break missingId;
      }

      // Reached only if btn_update_later was found; if btn_update_now is then missing, the
      // exception names btn_update_now and iv_close is never looked up.
      id = R.id.btn_update_now;
      TextView btnUpdateNow = ViewBindings.findChildViewById(rootView, id);
      if (btnUpdateNow == null) {
        break missingId;
      }

      id = R.id.iv_close;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      // The root itself is cast rather than searched, so the layout's top element must be a
      // ConstraintLayout.
      return new DialogFamilyTableMemberChangeBinding((ConstraintLayout) rootView, btnUpdateLater, btnUpdateNow, ivClose);
    }
    // The resource name gives a readable package:id/entry string in place of the bare integer ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
