/*
 * Provides typed references into the dialog_country_code_picker layout: a close image, an index
 * LinearLayout, a RecyclerView and an index hint text view under a ConstraintLayout root. inflate
 * produces the tree and bind looks up each child by id in a fixed order. A complete set is wrapped
 * in a new instance; the first missing id aborts with a NullPointerException naming it. No adapter
 * or data is set here, so callers configure rvCountries after binding.
 */
package com.zalvavel.tangandiet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvavel.tangandiet.R;

public final class DialogCountryCodePickerBinding implements ViewBinding {
  /**
   * Returned by getRoot; typed by the cast in bind.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final LinearLayout layoutIndex;

  /**
   * Delivered exactly as found in the layout, with no adapter or layout manager attached.
   */
  @NonNull
  public final RecyclerView rvCountries;

  @NonNull
  public final TextView tvIndexHint;

  private DialogCountryCodePickerBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivClose, @NonNull LinearLayout layoutIndex, @NonNull RecyclerView rvCountries, @NonNull TextView tvIndexHint) {
    this.rootView = rootView;
    this.ivClose = ivClose;
    this.layoutIndex = layoutIndex;
    this.rvCountries = rvCountries;
    this.tvIndexHint = tvIndexHint;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCountryCodePickerBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attachment, leaving the root without parent-derived layout
    // parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCountryCodePickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is never delegated to the inflater, so the root stays the value passed to bind in
    // both branches.
    View root = inflater.inflate(R.layout.dialog_country_code_picker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCountryCodePickerBinding bind(@NonNull View rootView) {
    int id;
    // Example: a layout that has iv_close and layout_index but lacks rv_countries breaks out at
    // the third check. id is then R.id.rv_countries, and tv_index_hint is never searched.
    missingId: {
      id = R.id.iv_close;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.layout_index;
      LinearLayout layoutIndex = ViewBindings.findChildViewById(rootView, id);
      if (layoutIndex == null) {
        break missingId;
      }

      id = R.id.rv_countries;
      RecyclerView rvCountries = ViewBindings.findChildViewById(rootView, id);
      if (rvCountries == null) {
        break missingId;
      }

      id = R.id.tv_index_hint;
      TextView tvIndexHint = ViewBindings.findChildViewById(rootView, id);
      if (tvIndexHint == null) {
        break missingId;
      }

      // Every lookup has passed here, so the constructor receives no null views.
      return new DialogCountryCodePickerBinding((ConstraintLayout) rootView, ivClose, layoutIndex, rvCountries, tvIndexHint);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Message is the fixed prefix followed by the resolved resource name of the missing id.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
