/*
 * Binds a dialog layout with two text buttons, two images and two text views under a
 * ConstraintLayout root. inflate creates the view tree and hands it to bind. bind checks the six
 * children in declaration order and builds the holder only if all exist; otherwise it throws,
 * naming the first absent ID. Callers reach the views through the public final fields and the root
 * through getRoot.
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

/**
 * Each instance pairs one inflated view tree with references to its children; nothing here
 * reinflates or rebinds, so the fields stay tied to that tree.
 */
public final class DialogRecipeUpdatePlanBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView btnKeepPlan;

  @NonNull
  public final TextView btnUpdatePlan;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ImageView ivIllustration;

  @NonNull
  public final TextView tvDesc;

  @NonNull
  public final TextView tvTitle;

  private DialogRecipeUpdatePlanBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView btnKeepPlan, @NonNull TextView btnUpdatePlan, @NonNull ImageView ivClose,
      @NonNull ImageView ivIllustration, @NonNull TextView tvDesc, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnKeepPlan = btnKeepPlan;
    this.btnUpdatePlan = btnUpdatePlan;
    this.ivClose = ivClose;
    this.ivIllustration = ivIllustration;
    this.tvDesc = tvDesc;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogRecipeUpdatePlanBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogRecipeUpdatePlanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent lets the inflater build layout params from it while attachToRoot stays
    // false; attachment, if asked for, is done by the addView call below.
    View root = inflater.inflate(R.layout.dialog_recipe_update_plan, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogRecipeUpdatePlanBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one breaks out to the error below.
    int id;
    missingId: {
      id = R.id.btn_keep_plan;
      // findChildViewById searches beneath rootView and its result is assigned straight to
      // TextView, so a view with this ID but another class fails with ClassCastException rather
      // than reaching the missing-view error.
      TextView btnKeepPlan = ViewBindings.findChildViewById(rootView, id);
      if (btnKeepPlan == null) {
        break missingId;
      }

      id = R.id.btn_update_plan;
      TextView btnUpdatePlan = ViewBindings.findChildViewById(rootView, id);
      if (btnUpdatePlan == null) {
        break missingId;
      }

      id = R.id.iv_close;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.iv_illustration;
      ImageView ivIllustration = ViewBindings.findChildViewById(rootView, id);
      if (ivIllustration == null) {
        break missingId;
      }

      id = R.id.tv_desc;
      TextView tvDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvDesc == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only after all six lookups succeed; the root cast requires the inflated layout's
      // top element to be a ConstraintLayout.
      return new DialogRecipeUpdatePlanBinding((ConstraintLayout) rootView, btnKeepPlan,
          btnUpdatePlan, ivClose, ivIllustration, tvDesc, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
