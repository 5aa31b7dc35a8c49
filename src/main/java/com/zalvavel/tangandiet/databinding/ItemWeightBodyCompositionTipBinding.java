/*
 * Holds typed references to the two TextViews of item_weight_body_composition_tip under a
 * LinearLayout root. Both inflate overloads funnel into bind, which resolves the two ids in turn
 * and throws on the first one not found, so a returned binding never carries a null view.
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

public final class ItemWeightBodyCompositionTipBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvTipHeadline;

  @NonNull
  public final TextView tvTipSubtitle;

  private ItemWeightBodyCompositionTipBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvTipHeadline, @NonNull TextView tvTipSubtitle) {
    this.rootView = rootView;
    this.tvTipHeadline = tvTipHeadline;
    this.tvTipSubtitle = tvTipSubtitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemWeightBodyCompositionTipBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemWeightBodyCompositionTipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_weight_body_composition_tip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * If tv_tip_headline is missing, the lookup of tv_tip_subtitle never runs, so only the first
   * absent id appears in the message; the cast at the end throws ClassCastException if the root is
   * not a LinearLayout.
   */
  @NonNull
  public static ItemWeightBodyCompositionTipBinding bind(@NonNull View rootView) {
    // On the first missing child, break out with its id so it can be reported.
    int id;
    missingId: {
      id = R.id.tv_tip_headline;
      TextView tvTipHeadline = ViewBindings.findChildViewById(rootView, id);
      if (tvTipHeadline == null) {
        break missingId;
      }

      id = R.id.tv_tip_subtitle;
      TextView tvTipSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTipSubtitle == null) {
        break missingId;
      }

      return new ItemWeightBodyCompositionTipBinding((LinearLayout) rootView, tvTipHeadline,
          tvTipSubtitle);
    }
    // getResourceName turns the int id back into its package:id/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
