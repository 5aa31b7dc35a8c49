/*
 * Binds the dialog_subscribe_large_to_small_delete_confirm layout and exposes cancel and confirm
 * buttons and a LinearLayout member container as final fields. inflate creates the view tree and
 * passes its root to bind. bind requires all three IDs below a ConstraintLayout root and throws an
 * exception naming the first missing one. The binding holds no other state, so filling
 * layoutMembers with children is up to the caller.
 */
package com.zalvavel.tangandiet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvavel.tangandiet.R;

public final class DialogSubscribeLargeToSmallDeleteConfirmBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView btnCancel;

  @NonNull
  public final TextView btnConfirm;

  /**
   * A LinearLayout container; the view with ID layout_members must be a LinearLayout or a
   * subclass.
   */
  @NonNull
  public final LinearLayout layoutMembers;

  private DialogSubscribeLargeToSmallDeleteConfirmBinding(@NonNull ConstraintLayout rootView, @NonNull TextView btnCancel, @NonNull TextView btnConfirm, @NonNull LinearLayout layoutMembers) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnConfirm = btnConfirm;
    this.layoutMembers = layoutMembers;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSubscribeLargeToSmallDeleteConfirmBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSubscribeLargeToSmallDeleteConfirmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Fixed false so the return value is this layout's root; parent, if any, only yields layout
    // params.
    View root = inflater.inflate(R.layout.dialog_subscribe_large_to_small_delete_confirm, parent, false);
    // Needs a non-null parent when true, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSubscribeLargeToSmallDeleteConfirmBinding bind(@NonNull View rootView) {
    int id;
    // The order is btn_cancel, btn_confirm, layout_members; a break leaves id on the first miss,
    // so with only layout_members absent both button checks pass and the message names
    // layout_members.
    missingId: {
      id = R.id.btn_cancel;
      TextView btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btn_confirm;
      TextView btnConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = R.id.layout_members;
      LinearLayout layoutMembers = ViewBindings.findChildViewById(rootView, id);
      if (layoutMembers == null) {
        break missingId;
      }

      // The constructor is private, so this is the only way a binding is created, and it happens
      // only after every check has passed.
      return new DialogSubscribeLargeToSmallDeleteConfirmBinding((ConstraintLayout) rootView, btnCancel, btnConfirm, layoutMembers);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
