/*
 * Wraps item_weight_metric_scale_segment, a ConstraintLayout root with one TextView and one plain
 * View. inflate builds the tree and optionally adds it to a parent, then bind resolves the two ids
 * and throws if either is missing, so a binding always holds both.
 */
package com.zalvavel.tangandiet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvavel.tangandiet.R;

public final class ItemWeightMetricScaleSegmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView tvLabel;

  /**
   * Declared as plain View, so bind accepts whatever view type carries view_bar.
   */
  @NonNull
  public final View viewBar;

  private ItemWeightMetricScaleSegmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView tvLabel, @NonNull View viewBar) {
    this.rootView = rootView;
    this.tvLabel = tvLabel;
    this.viewBar = viewBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemWeightMetricScaleSegmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemWeightMetricScaleSegmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_weight_metric_scale_segment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemWeightMetricScaleSegmentBinding bind(@NonNull View rootView) {
    // On the first missing child, break out with its id so it can be reported.
    int id;
    // tv_label is checked before view_bar; when both are missing, the message names only tv_label.
    missingId: {
      id = R.id.tv_label;
      TextView tvLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvLabel == null) {
        break missingId;
      }

      id = R.id.view_bar;
      View viewBar = ViewBindings.findChildViewById(rootView, id);
      if (viewBar == null) {
        break missingId;
      }

      // Cast to ConstraintLayout; a different root type throws ClassCastException even when both
      // children exist.
      return new ItemWeightMetricScaleSegmentBinding((ConstraintLayout) rootView, tvLabel, viewBar);
    }
    // Converts the failing id into its package:id/name string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
