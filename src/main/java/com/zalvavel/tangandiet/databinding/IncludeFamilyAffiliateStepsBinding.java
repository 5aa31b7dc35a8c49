/*
 * Binds the five required views of the include_family_affiliate_steps layout, whose root is a
 * FrameLayout rather than a ConstraintLayout. inflate creates the tree and calls bind, which
 * checks the ids in a fixed order and throws a NullPointerException naming the first one not
 * found, so a returned instance holds all five views.
 */
package com.zalvavel.tangandiet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvavel.tangandiet.R;

public final class IncludeFamilyAffiliateStepsBinding implements ViewBinding {
  /**
   * Typed as FrameLayout, and getRoot returns that same narrowed type.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView ivStep1Done;

  @NonNull
  public final TextView tvStep1Label;

  @NonNull
  public final TextView tvStep1Num;

  @NonNull
  public final TextView tvStep2Label;

  @NonNull
  public final TextView tvStep2Num;

  /**
   * Private, so bind is the only source of instances, and it calls this only with found views.
   */
  private IncludeFamilyAffiliateStepsBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView ivStep1Done, @NonNull TextView tvStep1Label, @NonNull TextView tvStep1Num,
      @NonNull TextView tvStep2Label, @NonNull TextView tvStep2Num) {
    this.rootView = rootView;
    this.ivStep1Done = ivStep1Done;
    this.tvStep1Label = tvStep1Label;
    this.tvStep1Num = tvStep1Num;
    this.tvStep2Label = tvStep2Label;
    this.tvStep2Num = tvStep2Num;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeFamilyAffiliateStepsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeFamilyAffiliateStepsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to the lines below, so the returned view is always this layout's root.
    View root = inflater.inflate(R.layout.include_family_affiliate_steps, parent, false);
    // Requires a non-null parent whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeFamilyAffiliateStepsBinding bind(@NonNull View rootView) {
    // Holds the current id, which is still the missing one when the block is left by a break.
    int id;
    missingId: {
      id = R.id.iv_step1_done;
      ImageView ivStep1Done = ViewBindings.findChildViewById(rootView, id);
      if (ivStep1Done == null) {
        break missingId;
      }

      id = R.id.tv_step1_label;
      TextView tvStep1Label = ViewBindings.findChildViewById(rootView, id);
      if (tvStep1Label == null) {
        break missingId;
      }

      id = R.id.tv_step1_num;
      TextView tvStep1Num = ViewBindings.findChildViewById(rootView, id);
      if (tvStep1Num == null) {
        break missingId;
      }

      id = R.id.tv_step2_label;
      TextView tvStep2Label = ViewBindings.findChildViewById(rootView, id);
      if (tvStep2Label == null) {
        break missingId;
      }

      id = R.id.tv_step2_num;
      TextView tvStep2Num = ViewBindings.findChildViewById(rootView, id);
      if (tvStep2Num == null) {
        break missingId;
      }

      // Requires a FrameLayout root; a layout whose root is another type fails here with a
      // ClassCastException.
      return new IncludeFamilyAffiliateStepsBinding((FrameLayout) rootView, ivStep1Done,
          tvStep1Label, tvStep1Num, tvStep2Label, tvStep2Num);
    }
    // Example: without tv_step2_label, the first three lookups succeed, the fourth breaks out with
    // id set to R.id.tv_step2_label, and tv_step2_num is never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
