/*
 * Binds the dialog_subscribe_large_to_small_lock layout and exposes a confirm button, a close
 * icon, a description text view and a RecyclerView as final fields. inflate creates the view tree
 * and passes its root to bind. bind looks up the four IDs in order under a ConstraintLayout root
 * and builds the binding only when all of them are found. The RecyclerView is returned as found,
 * so setting its adapter and layout manager is up to the caller.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvavel.tangandiet.R;

public final class DialogSubscribeLargeToSmallLockBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView btnConfirm;

  @NonNull
  public final ImageView ivClose;

  /**
   * Typed as RecyclerView, so the view with ID rv_members must be a RecyclerView or a subclass.
   */
  @NonNull
  public final RecyclerView rvMembers;

  @NonNull
  public final TextView tvDesc;

  private DialogSubscribeLargeToSmallLockBinding(@NonNull ConstraintLayout rootView, @NonNull TextView btnConfirm, @NonNull ImageView ivClose, @NonNull RecyclerView rvMembers, @NonNull TextView tvDesc) {
    this.rootView = rootView;
    this.btnConfirm = btnConfirm;
    this.ivClose = ivClose;
    this.rvMembers = rvMembers;
    this.tvDesc = tvDesc;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSubscribeLargeToSmallLockBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSubscribeLargeToSmallLockBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflater returns the layout root and not the parent; attaching
    // happens only through the explicit addView below.
    View root = inflater.inflate(R.layout.dialog_subscribe_large_to_small_lock, parent, false);
    // When true, parent must be non-null, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSubscribeLargeToSmallLockBinding bind(@NonNull View rootView) {
    int id;
    // Checks btn_confirm, iv_close, rv_members and tv_desc in that order; for example, a missing
    // rv_members leaves id at R.id.rv_members after two successful lookups, and tv_desc is not
    // searched.
    missingId: {
      id = R.id.btn_confirm;
      TextView btnConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = R.id.iv_close;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.rv_members;
      RecyclerView rvMembers = ViewBindings.findChildViewById(rootView, id);
      if (rvMembers == null) {
        break missingId;
      }

      id = R.id.tv_desc;
      TextView tvDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvDesc == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a ConstraintLayout, even when all
      // four views were found.
      return new DialogSubscribeLargeToSmallLockBinding((ConstraintLayout) rootView, btnConfirm, ivClose, rvMembers, tvDesc);
    }
    // Resolves id, which holds the view that was not found, into its resource name for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
