/*
 * Binds the recipe-generating screen's layout to typed references for its views. The inflate
 * methods expand the layout and hand the root to bind, which looks up each required child by ID
 * and builds the holder. Callers then read the public final fields and getRoot. If any required
 * child is absent, bind throws instead of returning a partly filled binding.
 */
package com.zalvavel.tangandiet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvavel.tangandiet.R;

/**
 * Holds one reference per required view, fixed at construction.
 */
public final class ActivityRecipeGeneratingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView btnRegenerate;

  @NonNull
  public final Group groupGenerating;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ConstraintLayout layoutFailed;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView tvFailedDesc;

  @NonNull
  public final TextView tvFailedTitle;

  @NonNull
  public final TextView tvHint;

  /**
   * Private, so bind is the only way to create an instance, and it passes every reference only
   * after checking it is non-null.
   */
  private ActivityRecipeGeneratingBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView btnRegenerate, @NonNull Group groupGenerating, @NonNull ImageView ivBack,
      @NonNull ConstraintLayout layoutFailed, @NonNull ProgressBar progressBar,
      @NonNull TextView tvFailedDesc, @NonNull TextView tvFailedTitle, @NonNull TextView tvHint) {
    this.rootView = rootView;
    this.btnRegenerate = btnRegenerate;
    this.groupGenerating = groupGenerating;
    this.ivBack = ivBack;
    this.layoutFailed = layoutFailed;
    this.progressBar = progressBar;
    this.tvFailedDesc = tvFailedDesc;
    this.tvFailedTitle = tvFailedTitle;
    this.tvHint = tvHint;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRecipeGeneratingBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing a null parent with no attaching inflates the layout as a detached tree.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRecipeGeneratingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated without attaching, and then added by hand when asked. A true
    // attachToParent therefore needs a non-null parent for addView to work.
    View root = inflater.inflate(R.layout.activity_recipe_generating, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRecipeGeneratingBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that after a break it still holds the ID whose lookup
    // failed.
    int id;
    // Each step sets id before its lookup, and the first null breaks out, skipping later lookups.
    // For example, if iv_back is missing, id ends as R.id.iv_back and layout_failed onward are
    // never searched.
    missingId: {
      id = R.id.btn_regenerate;
      TextView btnRegenerate = ViewBindings.findChildViewById(rootView, id);
      if (btnRegenerate == null) {
        break missingId;
      }

      id = R.id.group_generating;
      Group groupGenerating = ViewBindings.findChildViewById(rootView, id);
      if (groupGenerating == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.layout_failed;
      ConstraintLayout layoutFailed = ViewBindings.findChildViewById(rootView, id);
      if (layoutFailed == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.tv_failed_desc;
      TextView tvFailedDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvFailedDesc == null) {
        break missingId;
      }

      id = R.id.tv_failed_title;
      TextView tvFailedTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvFailedTitle == null) {
        break missingId;
      }

      id = R.id.tv_hint;
      TextView tvHint = ViewBindings.findChildViewById(rootView, id);
      if (tvHint == null) {
        break missingId;
      }

      // The cast assumes the layout's root view is a ConstraintLayout.
      return new ActivityRecipeGeneratingBinding((ConstraintLayout) rootView, btnRegenerate,
          groupGenerating, ivBack, layoutFailed, progressBar, tvFailedDesc, tvFailedTitle, tvHint);
    }
    // Turns the numeric ID into its resource name so the exception message names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
