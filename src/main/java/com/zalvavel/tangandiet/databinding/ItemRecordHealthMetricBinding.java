/*
 * Binds the three text views of the health-metric item layout to typed fields. inflate creates the
 * row and defers to bind, which looks up tv_metric_status, tv_metric_title and tv_metric_value in
 * that order. bind throws on the first view it cannot find, so a returned binding always has every
 * field set.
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

/**
 * {@link ViewBinding} 实现：{@code item_record_health_metric.xml}（单个测量项行：指标名 / 数值 / 状态）。
 */
public final class ItemRecordHealthMetricBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView tvMetricStatus;

  @NonNull
  public final TextView tvMetricTitle;

  @NonNull
  public final TextView tvMetricValue;

  private ItemRecordHealthMetricBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView tvMetricStatus, @NonNull TextView tvMetricTitle,
      @NonNull TextView tvMetricValue) {
    this.rootView = rootView;
    this.tvMetricStatus = tvMetricStatus;
    this.tvMetricTitle = tvMetricTitle;
    this.tvMetricValue = tvMetricValue;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRecordHealthMetricBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRecordHealthMetricBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching, then adding the root by hand, keeps the returned view the row
    // itself; attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.item_record_health_metric, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRecordHealthMetricBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Lookups run in declaration order, so if both tv_metric_title and tv_metric_value are
    // missing, the error names only tv_metric_title, the first failure after tv_metric_status.
    missingId: {
      id = R.id.tv_metric_status;
      TextView tvMetricStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvMetricStatus == null) {
        break missingId;
      }

      id = R.id.tv_metric_title;
      TextView tvMetricTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvMetricTitle == null) {
        break missingId;
      }

      id = R.id.tv_metric_value;
      TextView tvMetricValue = ViewBindings.findChildViewById(rootView, id);
      if (tvMetricValue == null) {
        break missingId;
      }

      return new ItemRecordHealthMetricBinding((ConstraintLayout) rootView, tvMetricStatus,
          tvMetricTitle, tvMetricValue);
    }
    // Reached only by a break, with id holding the first id that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    // No binding is built; the caller gets a NullPointerException that names the missing id.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
