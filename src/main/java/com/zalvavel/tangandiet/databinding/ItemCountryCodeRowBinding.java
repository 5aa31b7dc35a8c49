/*
 * Wraps an inflated item_country_code_row layout, a LinearLayout root with text views for the dial
 * code and the name. Both inflate overloads end in bind, which looks up the two children in turn
 * and stores them in final fields. Callers then read them without further lookups.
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

public final class ItemCountryCodeRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvDialCode;

  @NonNull
  public final TextView tvName;

  private ItemCountryCodeRowBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvDialCode, @NonNull TextView tvName) {
    this.rootView = rootView;
    this.tvDialCode = tvDialCode;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCountryCodeRowBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the root gets no parent-derived layout params and must be
    // added to a container by the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCountryCodeRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_country_code_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCountryCodeRowBinding bind(@NonNull View rootView) {
    // On a missing view, break out with id holding the ID that was not found.
    int id;
    missingId: {
      // id is set before each lookup so that, if tv_dial_code is found but tv_name is not, the
      // exception names tv_name.
      id = R.id.tv_dial_code;
      TextView tvDialCode = ViewBindings.findChildViewById(rootView, id);
      if (tvDialCode == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      // Casting fails with ClassCastException if the layout's root is not a LinearLayout.
      return new ItemCountryCodeRowBinding((LinearLayout) rootView, tvDialCode, tvName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
