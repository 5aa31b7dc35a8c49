/*
 * Gives typed access to the eleven views inside item_weight_metric_compare: a ConstraintLayout
 * root holding one ImageView, four LinearLayouts and six TextViews. Callers get an instance
 * through inflate or bind. inflate only creates the view tree and optionally adds it to a parent
 * before handing it to bind. bind is the single place that checks the tree, looking up each id
 * under the root and refusing to build the object unless all eleven are found. The fields are
 * final and public, so a caller may set text and images on them directly but cannot change which
 * views they point at.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvavel.tangandiet.R;

public final class ItemWeightMetricCompareBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivChangeIcon;

  @NonNull
  public final LinearLayout layoutCenter;

  @NonNull
  public final LinearLayout layoutCurrent;

  @NonNull
  public final LinearLayout layoutPrevious;

  @NonNull
  public final LinearLayout llMid;

  @NonNull
  public final TextView tvChangeValue;

  @NonNull
  public final TextView tvCurrentStatus;

  @NonNull
  public final TextView tvCurrentValue;

  @NonNull
  public final TextView tvMetricName;

  @NonNull
  public final TextView tvPreviousStatus;

  @NonNull
  public final TextView tvPreviousValue;

  /**
   * Takes the root plus all eleven views in the same order bind finds them; changing the order
   * here means changing the call in bind to match.
   */
  private ItemWeightMetricCompareBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivChangeIcon, @NonNull LinearLayout layoutCenter,
      @NonNull LinearLayout layoutCurrent, @NonNull LinearLayout layoutPrevious,
      @NonNull LinearLayout llMid, @NonNull TextView tvChangeValue,
      @NonNull TextView tvCurrentStatus, @NonNull TextView tvCurrentValue,
      @NonNull TextView tvMetricName, @NonNull TextView tvPreviousStatus,
      @NonNull TextView tvPreviousValue) {
    this.rootView = rootView;
    this.ivChangeIcon = ivChangeIcon;
    this.layoutCenter = layoutCenter;
    this.layoutCurrent = layoutCurrent;
    this.layoutPrevious = layoutPrevious;
    this.llMid = llMid;
    this.tvChangeValue = tvChangeValue;
    this.tvCurrentStatus = tvCurrentStatus;
    this.tvCurrentValue = tvCurrentValue;
    this.tvMetricName = tvMetricName;
    this.tvPreviousStatus = tvPreviousStatus;
    this.tvPreviousValue = tvPreviousValue;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemWeightMetricCompareBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root's own layout attributes are not turned into params;
    // this suits callers that attach the view later with their own params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemWeightMetricCompareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here; a true attachToParent is honoured by the explicit
    // addView, which requires a non-null parent.
    View root = inflater.inflate(R.layout.item_weight_metric_compare, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemWeightMetricCompareBinding bind(@NonNull View rootView) {
    // On the first missing child, break out with its id so it can be reported.
    int id;
    // With eleven sequential checks, only the first missing view in this order is reported; for
    // example a layout lacking both ll_mid and tv_metric_name fails naming ll_mid, and restoring
    // that one then reveals the second.
    missingId: {
      id = R.id.iv_change_icon;
      ImageView ivChangeIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivChangeIcon == null) {
        break missingId;
      }

      id = R.id.layout_center;
      LinearLayout layoutCenter = ViewBindings.findChildViewById(rootView, id);
      if (layoutCenter == null) {
        break missingId;
      }

      id = R.id.layout_current;
      LinearLayout layoutCurrent = ViewBindings.findChildViewById(rootView, id);
      if (layoutCurrent == null) {
        break missingId;
      }

      id = R.id.layout_previous;
      LinearLayout layoutPrevious = ViewBindings.findChildViewById(rootView, id);
      if (layoutPrevious == null) {
        break missingId;
      }

      id = R.id.ll_mid;
      LinearLayout llMid = ViewBindings.findChildViewById(rootView, id);
      if (llMid == null) {
        break missingId;
      }

      id = R.id.tv_change_value;
      TextView tvChangeValue = ViewBindings.findChildViewById(rootView, id);
      if (tvChangeValue == null) {
        break missingId;
      }

      id = R.id.tv_current_status;
      TextView tvCurrentStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvCurrentStatus == null) {
        break missingId;
      }

      id = R.id.tv_current_value;
      TextView tvCurrentValue = ViewBindings.findChildViewById(rootView, id);
      if (tvCurrentValue == null) {
        break missingId;
      }

      id = R.id.tv_metric_name;
      TextView tvMetricName = ViewBindings.findChildViewById(rootView, id);
      if (tvMetricName == null) {
        break missingId;
      }

      id = R.id.tv_previous_status;
      TextView tvPreviousStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvPreviousStatus == null) {
        break missingId;
      }

      id = R.id.tv_previous_value;
      TextView tvPreviousValue = ViewBindings.findChildViewById(rootView, id);
      if (tvPreviousValue == null) {
        break missingId;
      }

      // Reached only when all eleven lookups returned non-null; the cast also requires the root to
      // be a ConstraintLayout.
      return new ItemWeightMetricCompareBinding((ConstraintLayout) rootView, ivChangeIcon,
          layoutCenter, layoutCurrent, layoutPrevious, llMid, tvChangeValue, tvCurrentStatus,
          tvCurrentValue, tvMetricName, tvPreviousStatus, tvPreviousValue);
    }
    // Runs only after a break, so id holds the resource that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
