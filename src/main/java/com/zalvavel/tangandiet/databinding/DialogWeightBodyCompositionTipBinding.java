/*
 * Binds the views of the dialog_weight_body_composition_tip layout to typed fields. inflate builds
 * the view tree and hands its root to bind. bind looks up the confirm TextView and the tip-items
 * LinearLayout by id. It returns a binding holding both, or throws naming the first id it could
 * not find. Callers then reach the views through the fields and getRoot.
 */
package com.zalvavel.tangandiet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvavel.tangandiet.R;

public final class DialogWeightBodyCompositionTipBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView btnConfirm;

  @NonNull
  public final LinearLayout layoutTipItems;

  private DialogWeightBodyCompositionTipBinding(@NonNull ConstraintLayout rootView, @NonNull TextView btnConfirm, @NonNull LinearLayout layoutTipItems) {
    this.rootView = rootView;
    this.btnConfirm = btnConfirm;
    this.layoutTipItems = layoutTipItems;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogWeightBodyCompositionTipBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogWeightBodyCompositionTipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build layout params from it, while attachToRoot stays false
    // so the root is added only once below. With attachToParent true, parent must be non-null or
    // addView throws.
    View root = inflater.inflate(R.layout.dialog_weight_body_composition_tip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogWeightBodyCompositionTipBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btn_confirm;
      TextView btnConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = R.id.layout_tip_items;
      LinearLayout layoutTipItems = ViewBindings.findChildViewById(rootView, id);
      if (layoutTipItems == null) {
        break missingId;
      }

      return new DialogWeightBodyCompositionTipBinding((ConstraintLayout) rootView, btnConfirm, layoutTipItems);
    }
    // After a break, id still holds the lookup that failed, so the message names that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
