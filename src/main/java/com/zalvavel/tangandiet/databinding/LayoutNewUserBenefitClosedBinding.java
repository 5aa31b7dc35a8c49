/*
 * Binds the closed new-user benefit layout, a ConstraintLayout root with three images, a plain
 * view and a countdown text, to typed public fields. Inflation and binding follow the same path as
 * the other bindings: inflate, optionally attach to the parent, then bind, which throws naming the
 * first missing id. The resulting object only holds references and adds no state of its own.
 */
package com.zalvavel.tangandiet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvavel.tangandiet.R;

public final class LayoutNewUserBenefitClosedBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivEnvelope;

  @NonNull
  public final ImageView ivGlow;

  @NonNull
  public final ImageView ivTitle;

  /**
   * Typed as plain View, so whatever view class carries stage_envelope passes the lookup.
   */
  @NonNull
  public final View stageEnvelope;

  @NonNull
  public final TextView tvCountdown;

  private LayoutNewUserBenefitClosedBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivEnvelope, @NonNull ImageView ivGlow, @NonNull ImageView ivTitle,
      @NonNull View stageEnvelope, @NonNull TextView tvCountdown) {
    this.rootView = rootView;
    this.ivEnvelope = ivEnvelope;
    this.ivGlow = ivGlow;
    this.ivTitle = ivTitle;
    this.stageEnvelope = stageEnvelope;
    this.tvCountdown = tvCountdown;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutNewUserBenefitClosedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutNewUserBenefitClosedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the layout root is what gets returned and bound; with
    // attachToParent true, parent must be non-null for addView.
    View root = inflater.inflate(R.layout.layout_new_user_benefit_closed, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutNewUserBenefitClosedBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.iv_envelope;
      // findChildViewById is generic, so if the view under this id is not an ImageView, the
      // assignment throws ClassCastException rather than returning null.
      ImageView ivEnvelope = ViewBindings.findChildViewById(rootView, id);
      if (ivEnvelope == null) {
        break missingId;
      }

      id = R.id.iv_glow;
      ImageView ivGlow = ViewBindings.findChildViewById(rootView, id);
      if (ivGlow == null) {
        break missingId;
      }

      id = R.id.iv_title;
      ImageView ivTitle = ViewBindings.findChildViewById(rootView, id);
      if (ivTitle == null) {
        break missingId;
      }

      id = R.id.stage_envelope;
      View stageEnvelope = ViewBindings.findChildViewById(rootView, id);
      if (stageEnvelope == null) {
        break missingId;
      }

      id = R.id.tv_countdown;
      TextView tvCountdown = ViewBindings.findChildViewById(rootView, id);
      if (tvCountdown == null) {
        break missingId;
      }

      // The cast fails with ClassCastException unless the layout's top view is a ConstraintLayout.
      return new LayoutNewUserBenefitClosedBinding((ConstraintLayout) rootView, ivEnvelope, ivGlow,
          ivTitle, stageEnvelope, tvCountdown);
    }
    // Example: if only tv_countdown is missing, all four earlier lookups succeed and the message
    // names package:id/tv_countdown.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
