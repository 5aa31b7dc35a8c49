/*
 * Binds a row layout whose LinearLayout root holds three TextViews: tvField, tvNew and tvOld.
 * inflate builds the row from its layout resource and passes the root to bind. bind finds the
 * three views by id and throws an exception naming the first one absent.
 */
package com.zalvavel.tangandiet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvavel.tangandiet.R;

public final class ItemFamilyMemberChangeRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvField;

  @NonNull
  public final TextView tvNew;

  @NonNull
  public final TextView tvOld;

  private ItemFamilyMemberChangeRowBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvField, @NonNull TextView tvNew, @NonNull TextView tvOld) {
    this.rootView = rootView;
    this.tvField = tvField;
    this.tvNew = tvNew;
    this.tvOld = tvOld;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFamilyMemberChangeRowBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFamilyMemberChangeRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so the result is always the row root. The parent, if given,
    // only informs layout params until addView runs.
    View root = inflater.inflate(R.layout.item_family_member_change_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFamilyMemberChangeRowBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id to report it.
    int id;
    // Lookups run as tv_field, tv_new, tv_old. If only tv_old is missing, the first two are found
    // and the message names tv_old.
    missingId: {
      id = R.id.tv_field;
      TextView tvField = ViewBindings.findChildViewById(rootView, id);
      if (tvField == null) {
        break missingId;
      }

      id = R.id.tv_new;
      TextView tvNew = ViewBindings.findChildViewById(rootView, id);
      if (tvNew == null) {
        break missingId;
      }

      id = R.id.tv_old;
      TextView tvOld = ViewBindings.findChildViewById(rootView, id);
      if (tvOld == null) {
        break missingId;
      }

      // Requires the row's root to be a LinearLayout.
      return new ItemFamilyMemberChangeRowBinding((LinearLayout) rootView, tvField, tvNew, tvOld);
    }
    // Converts the failed id into its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
