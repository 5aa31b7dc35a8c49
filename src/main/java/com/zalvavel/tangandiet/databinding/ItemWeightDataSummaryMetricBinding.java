/*
 * Binds item_weight_data_summary_metric to a LinearLayout root plus two ImageViews and two
 * TextViews. Construction goes through bind, which is reached directly or from either inflate
 * overload. bind checks the four ids in a fixed order, and the private constructor runs only once
 * all four are found. The returned object keeps those references for the caller to fill in and
 * does no view work of its own.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvavel.tangandiet.R;

public final class ItemWeightDataSummaryMetricBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivSummaryLink;

  @NonNull
  public final ImageView ivSummaryTrend;

  @NonNull
  public final TextView tvSummaryChange;

  @NonNull
  public final TextView tvSummaryName;

  private ItemWeightDataSummaryMetricBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivSummaryLink, @NonNull ImageView ivSummaryTrend,
      @NonNull TextView tvSummaryChange, @NonNull TextView tvSummaryName) {
    this.rootView = rootView;
    this.ivSummaryLink = ivSummaryLink;
    this.ivSummaryTrend = ivSummaryTrend;
    this.tvSummaryChange = tvSummaryChange;
    this.tvSummaryName = tvSummaryName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemWeightDataSummaryMetricBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemWeightDataSummaryMetricBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used here only for layout params; attaching is done explicitly below, so the
    // binding is built the same way whether or not attachToParent is set.
    View root = inflater.inflate(R.layout.item_weight_data_summary_metric, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemWeightDataSummaryMetricBinding bind(@NonNull View rootView) {
    // On the first missing child, break out with its id so it can be reported.
    int id;
    // Lookups run link, trend, change, name; if both tv_summary_change and tv_summary_name are
    // absent, the exception names tv_summary_change because the block exits before name is tried.
    missingId: {
      id = R.id.iv_summary_link;
      ImageView ivSummaryLink = ViewBindings.findChildViewById(rootView, id);
      if (ivSummaryLink == null) {
        break missingId;
      }

      id = R.id.iv_summary_trend;
      ImageView ivSummaryTrend = ViewBindings.findChildViewById(rootView, id);
      if (ivSummaryTrend == null) {
        break missingId;
      }

      id = R.id.tv_summary_change;
      TextView tvSummaryChange = ViewBindings.findChildViewById(rootView, id);
      if (tvSummaryChange == null) {
        break missingId;
      }

      id = R.id.tv_summary_name;
      TextView tvSummaryName = ViewBindings.findChildViewById(rootView, id);
      if (tvSummaryName == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout; another root type makes this
      // throw ClassCastException instead of the missing-view error.
      return new ItemWeightDataSummaryMetricBinding((LinearLayout) rootView, ivSummaryLink,
          ivSummaryTrend, tvSummaryChange, tvSummaryName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
