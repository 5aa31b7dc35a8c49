/*
 * Binds the weight comparison header, whose root is a ConstraintLayout, to two frame containers
 * for the previous and current entries and five text views for labels, times and duration. inflate
 * creates the tree from the layout resource and calls bind. bind searches for the seven children
 * in order and throws at the first absent one. Every reference is final, so the binding always
 * reflects the tree it was built from.
 */
package com.zalvavel.tangandiet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvavel.tangandiet.R;

public final class LayoutWeightCompareHeaderBinding implements ViewBinding {
  /**
   * getRoot returns this with ConstraintLayout as its static type, so callers need no cast to use
   * constraint-specific APIs on the root.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout layoutCompareCurrent;

  @NonNull
  public final FrameLayout layoutComparePrevious;

  @NonNull
  public final TextView tvCompareCurrentLabel;

  @NonNull
  public final TextView tvCompareCurrentTime;

  @NonNull
  public final TextView tvCompareDuration;

  @NonNull
  public final TextView tvComparePreviousLabel;

  @NonNull
  public final TextView tvComparePreviousTime;

  private LayoutWeightCompareHeaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout layoutCompareCurrent, @NonNull FrameLayout layoutComparePrevious,
      @NonNull TextView tvCompareCurrentLabel, @NonNull TextView tvCompareCurrentTime,
      @NonNull TextView tvCompareDuration, @NonNull TextView tvComparePreviousLabel,
      @NonNull TextView tvComparePreviousTime) {
    this.rootView = rootView;
    this.layoutCompareCurrent = layoutCompareCurrent;
    this.layoutComparePrevious = layoutComparePrevious;
    this.tvCompareCurrentLabel = tvCompareCurrentLabel;
    this.tvCompareCurrentTime = tvCompareCurrentTime;
    this.tvCompareDuration = tvCompareDuration;
    this.tvComparePreviousLabel = tvComparePreviousLabel;
    this.tvComparePreviousTime = tvComparePreviousTime;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutWeightCompareHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutWeightCompareHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is never left to the inflater. The flag is honoured by addView below, which needs
    // a non-null parent when the flag is true.
    View root = inflater.inflate(R.layout.layout_weight_compare_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind only looks at views below this root, so a view with a matching ID elsewhere in the
    // parent is not picked up.
    return bind(root);
  }

  @NonNull
  public static LayoutWeightCompareHeaderBinding bind(@NonNull View rootView) {
    // Every lookup breaks to the shared error path below when its view is missing.
    int id;
    // Containers are checked before text views. If layout_compare_current is missing, the method
    // breaks on the first check and reports that ID without touching the other six.
    missingId: {
      id = R.id.layout_compare_current;
      // The result is cast to FrameLayout, so a view of another class under this ID throws
      // ClassCastException instead of reaching the missing-ID path.
      FrameLayout layoutCompareCurrent = ViewBindings.findChildViewById(rootView, id);
      if (layoutCompareCurrent == null) {
        break missingId;
      }

      id = R.id.layout_compare_previous;
      FrameLayout layoutComparePrevious = ViewBindings.findChildViewById(rootView, id);
      if (layoutComparePrevious == null) {
        break missingId;
      }

      id = R.id.tv_compare_current_label;
      TextView tvCompareCurrentLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvCompareCurrentLabel == null) {
        break missingId;
      }

      id = R.id.tv_compare_current_time;
      TextView tvCompareCurrentTime = ViewBindings.findChildViewById(rootView, id);
      if (tvCompareCurrentTime == null) {
        break missingId;
      }

      id = R.id.tv_compare_duration;
      TextView tvCompareDuration = ViewBindings.findChildViewById(rootView, id);
      if (tvCompareDuration == null) {
        break missingId;
      }

      id = R.id.tv_compare_previous_label;
      TextView tvComparePreviousLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvComparePreviousLabel == null) {
        break missingId;
      }

      id = R.id.tv_compare_previous_time;
      TextView tvComparePreviousTime = ViewBindings.findChildViewById(rootView, id);
      if (tvComparePreviousTime == null) {
        break missingId;
      }

      // The root cast is checked at runtime. If the layout's root were not a ConstraintLayout,
      // this would throw after all lookups had passed.
      return new LayoutWeightCompareHeaderBinding((ConstraintLayout) rootView,
          layoutCompareCurrent, layoutComparePrevious, tvCompareCurrentLabel, tvCompareCurrentTime,
          tvCompareDuration, tvComparePreviousLabel, tvComparePreviousTime);
    }
    // Reached only through a break, at which point id holds the ID whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
