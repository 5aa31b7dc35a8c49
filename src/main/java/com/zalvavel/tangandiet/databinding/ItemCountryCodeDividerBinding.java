/*
 * Holds an inflated item_country_code_divider layout that has no child views to look up, so the
 * binding keeps only its root view.
 */
package com.zalvavel.tangandiet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zalvavel.tangandiet.R;

public final class ItemCountryCodeDividerBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  private ItemCountryCodeDividerBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCountryCodeDividerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCountryCodeDividerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, then adds to the parent only when asked; a true flag with a null
    // parent fails at addView.
    View root = inflater.inflate(R.layout.item_country_code_divider, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCountryCodeDividerBinding bind(@NonNull View rootView) {
    // With no children to search, this null check is the only validation, and any View type is
    // accepted as the root.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ItemCountryCodeDividerBinding(rootView);
  }
}
