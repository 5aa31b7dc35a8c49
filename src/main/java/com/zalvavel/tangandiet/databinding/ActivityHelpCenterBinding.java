/*
 * Gives typed references to the views of R.layout.activity_help_center: the title bar as a nested
 * TitleBarBlackBinding, two TextViews and a LinearLayout. inflate creates the layout and passes
 * its root to bind. bind finds each id in order and throws on the first missing one, so a returned
 * binding has every field set.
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

public final class ActivityHelpCenterBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TitleBarBlackBinding clTitle;

  @NonNull
  public final TextView itemDeleteAccount;

  @NonNull
  public final TextView ivCopyEmail;

  @NonNull
  public final LinearLayout llDelete;

  /**
   * Private: instances exist only through bind.
   */
  private ActivityHelpCenterBinding(@NonNull ConstraintLayout rootView,
      @NonNull TitleBarBlackBinding clTitle, @NonNull TextView itemDeleteAccount,
      @NonNull TextView ivCopyEmail, @NonNull LinearLayout llDelete) {
    this.rootView = rootView;
    this.clTitle = clTitle;
    this.itemDeleteAccount = itemDeleteAccount;
    this.ivCopyEmail = ivCopyEmail;
    this.llDelete = llDelete;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHelpCenterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHelpCenterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the layout's own root as the result; when attachToParent is true, parent must be
    // non-null because addView is called on it.
    View root = inflater.inflate(R.layout.activity_help_center, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHelpCenterBinding bind(@NonNull View rootView) {
    // The first missing view leaves the block with its id kept for the error message.
    int id;
    // A break skips the return and lands on the throw, with id naming the view that was not found.
    missingId: {
      id = R.id.cl_title;
      View clTitle = ViewBindings.findChildViewById(rootView, id);
      if (clTitle == null) {
        break missingId;
      }
      // Bound before the next lookups run, so a failure inside TitleBarBlackBinding.bind stops
      // them.
      TitleBarBlackBinding binding_clTitle = TitleBarBlackBinding.bind(clTitle);

      // Example: if itemDeleteAccount is missing, the message ends in a name of the form
      // package:id/itemDeleteAccount.
      id = R.id.itemDeleteAccount;
      TextView itemDeleteAccount = ViewBindings.findChildViewById(rootView, id);
      if (itemDeleteAccount == null) {
        break missingId;
      }

      id = R.id.iv_copy_email;
      // Stored as a TextView, so a view of another class under iv_copy_email throws
      // ClassCastException at this assignment.
      TextView ivCopyEmail = ViewBindings.findChildViewById(rootView, id);
      if (ivCopyEmail == null) {
        break missingId;
      }

      id = R.id.ll_delete;
      LinearLayout llDelete = ViewBindings.findChildViewById(rootView, id);
      if (llDelete == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout or this cast throws ClassCastException.
      return new ActivityHelpCenterBinding((ConstraintLayout) rootView, binding_clTitle,
          itemDeleteAccount, ivCopyEmail, llDelete);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
