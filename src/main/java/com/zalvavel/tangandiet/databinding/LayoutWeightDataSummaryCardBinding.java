/*
 * Binds the weight data summary card: a LinearLayout root with a metrics container and title and
 * range text views. inflate builds the tree and delegates to bind. bind requires all three
 * children and throws naming the first missing ID. The metrics container is exposed as a
 * LinearLayout, so callers fill or read it as one.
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

public final class LayoutWeightDataSummaryCardBinding implements ViewBinding {
  /**
   * Private and final. Callers reach it only through getRoot, typed as LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout layoutSummaryMetrics;

  @NonNull
  public final TextView tvDataSummaryRange;

  @NonNull
  public final TextView tvDataSummaryTitle;

  private LayoutWeightDataSummaryCardBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout layoutSummaryMetrics, @NonNull TextView tvDataSummaryRange,
      @NonNull TextView tvDataSummaryTitle) {
    this.rootView = rootView;
    this.layoutSummaryMetrics = layoutSummaryMetrics;
    this.tvDataSummaryRange = tvDataSummaryRange;
    this.tvDataSummaryTitle = tvDataSummaryTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutWeightDataSummaryCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutWeightDataSummaryCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with the attach flag off even when attaching is wanted. The parent only shapes the
    // layout params, and attaching with a null parent throws.
    View root = inflater.inflate(R.layout.layout_weight_data_summary_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutWeightDataSummaryCardBinding bind(@NonNull View rootView) {
    // Every lookup breaks to the shared error path below when its view is missing.
    int id;
    // The search runs metrics, then range, then title. If both text views are missing, the error
    // names tv_data_summary_range because it is searched first.
    missingId: {
      id = R.id.layout_summary_metrics;
      LinearLayout layoutSummaryMetrics = ViewBindings.findChildViewById(rootView, id);
      if (layoutSummaryMetrics == null) {
        break missingId;
      }

      id = R.id.tv_data_summary_range;
      TextView tvDataSummaryRange = ViewBindings.findChildViewById(rootView, id);
      if (tvDataSummaryRange == null) {
        break missingId;
      }

      id = R.id.tv_data_summary_title;
      TextView tvDataSummaryTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvDataSummaryTitle == null) {
        break missingId;
      }

      // All three lookups succeeded. Casting the root to LinearLayout is the last step that can
      // fail.
      return new LayoutWeightDataSummaryCardBinding((LinearLayout) rootView, layoutSummaryMetrics,
          tvDataSummaryRange, tvDataSummaryTitle);
    }
    // id still holds the failed lookup's ID, and getResourceName turns it into the
    // package:type/name text shown in the exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
