/*
 * Wraps an inflated cooldown weight layout in a holder with one public TextView field per required
 * child. The inflate overloads create the view tree and pass it to bind, which checks the five ids
 * in order and throws at the first one that is missing. Since the constructor is private and
 * reached only after every check passes, no instance ever holds a null view.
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

public final class LayoutMessageCooldownWeightBinding implements ViewBinding {
  /**
   * The root is private and reached through getRoot; it is the exact view bind received.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvCurrentWeight;

  @NonNull
  public final TextView tvHorizonDays;

  @NonNull
  public final TextView tvHorizonSuffix;

  @NonNull
  public final TextView tvPredictedWeight;

  @NonNull
  public final TextView tvStage;

  private LayoutMessageCooldownWeightBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvCurrentWeight, @NonNull TextView tvHorizonDays,
      @NonNull TextView tvHorizonSuffix, @NonNull TextView tvPredictedWeight,
      @NonNull TextView tvStage) {
    this.rootView = rootView;
    this.tvCurrentWeight = tvCurrentWeight;
    this.tvHorizonDays = tvHorizonDays;
    this.tvHorizonSuffix = tvHorizonSuffix;
    this.tvPredictedWeight = tvPredictedWeight;
    this.tvStage = tvStage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutMessageCooldownWeightBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutMessageCooldownWeightBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view as the layout root; parent, when present, only
    // supplies layout params until addView attaches it explicitly. A true flag with a null parent
    // fails at addView.
    View root = inflater.inflate(R.layout.layout_message_cooldown_weight, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutMessageCooldownWeightBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing view can be reported by name.
    int id;
    missingId: {
      // Lookups run in this order, and only the first missing view is reported even when several
      // are absent.
      id = R.id.tv_current_weight;
      TextView tvCurrentWeight = ViewBindings.findChildViewById(rootView, id);
      if (tvCurrentWeight == null) {
        break missingId;
      }

      id = R.id.tv_horizon_days;
      TextView tvHorizonDays = ViewBindings.findChildViewById(rootView, id);
      if (tvHorizonDays == null) {
        break missingId;
      }

      id = R.id.tv_horizon_suffix;
      TextView tvHorizonSuffix = ViewBindings.findChildViewById(rootView, id);
      if (tvHorizonSuffix == null) {
        break missingId;
      }

      id = R.id.tv_predicted_weight;
      TextView tvPredictedWeight = ViewBindings.findChildViewById(rootView, id);
      if (tvPredictedWeight == null) {
        break missingId;
      }

      id = R.id.tv_stage;
      TextView tvStage = ViewBindings.findChildViewById(rootView, id);
      if (tvStage == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout's top view is not a LinearLayout.
      return new LayoutMessageCooldownWeightBinding((LinearLayout) rootView, tvCurrentWeight,
          tvHorizonDays, tvHorizonSuffix, tvPredictedWeight, tvStage);
    }
    // Example: with tv_horizon_days missing, the text becomes "Missing required view with ID: "
    // followed by the package:id/tv_horizon_days name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
