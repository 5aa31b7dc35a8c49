/*
 * Binds item_weight_metric_detail_tab, a layout whose root is a single TextView with no children
 * to resolve; inflate produces that TextView and bind simply wraps it.
 */
package com.zalvavel.tangandiet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zalvavel.tangandiet.R;

public final class ItemWeightMetricDetailTabBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  private ItemWeightMetricDetailTabBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemWeightMetricDetailTabBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemWeightMetricDetailTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_weight_metric_detail_tab, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemWeightMetricDetailTabBinding bind(@NonNull View rootView) {
    // Null is rejected with a message naming the argument before the cast below is attempted.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast requires the root to be a TextView; any other view type throws ClassCastException.
    return new ItemWeightMetricDetailTabBinding((TextView) rootView);
  }
}
