/*
 * Binds the recipe feedback layout: it inflates R.layout.activity_recipe_feedback, then looks up
 * its eight required views, one of which is the title bar wrapped as a TitleBarBlackBinding, and
 * exposes them as final fields. Construction goes only through bind, which throws a
 * NullPointerException naming the first absent ID in lookup order.
 */
package com.zalvavel.tangandiet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvavel.tangandiet.R;

public final class ActivityRecipeFeedbackBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView btnSubmit;

  @NonNull
  public final TitleBarBlackBinding clTitle;

  @NonNull
  public final EditText etDescription;

  @NonNull
  public final LinearLayout layoutDescription;

  /**
   * Only looked up here; this class sets no adapter or layout manager, so the host must supply
   * them before the list shows items.
   */
  @NonNull
  public final RecyclerView rvTypeOptions;

  @NonNull
  public final TextView tvCounter;

  @NonNull
  public final TextView tvDescTitle;

  @NonNull
  public final TextView tvTypeTitle;

  private ActivityRecipeFeedbackBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView btnSubmit, @NonNull TitleBarBlackBinding clTitle,
      @NonNull EditText etDescription, @NonNull LinearLayout layoutDescription,
      @NonNull RecyclerView rvTypeOptions, @NonNull TextView tvCounter,
      @NonNull TextView tvDescTitle, @NonNull TextView tvTypeTitle) {
    this.rootView = rootView;
    this.btnSubmit = btnSubmit;
    this.clTitle = clTitle;
    this.etDescription = etDescription;
    this.layoutDescription = layoutDescription;
    this.rvTypeOptions = rvTypeOptions;
    this.tvCounter = tvCounter;
    this.tvDescTitle = tvDescTitle;
    this.tvTypeTitle = tvTypeTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRecipeFeedbackBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRecipeFeedbackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that inflate returns the layout root for bind; attaching happens
    // separately and needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_recipe_feedback, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRecipeFeedbackBinding bind(@NonNull View rootView) {
    int id;
    // Same labeled-block pattern as the detail screen: id is set before each lookup so the failure
    // path can name it.
    missingId: {
      id = R.id.btn_submit;
      TextView btnSubmit = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmit == null) {
        break missingId;
      }

      id = R.id.cl_title;
      View clTitle = ViewBindings.findChildViewById(rootView, id);
      if (clTitle == null) {
        break missingId;
      }
      // The title bar is wrapped in its nested binding before the remaining lookups run.
      TitleBarBlackBinding binding_clTitle = TitleBarBlackBinding.bind(clTitle);

      id = R.id.et_description;
      EditText etDescription = ViewBindings.findChildViewById(rootView, id);
      if (etDescription == null) {
        break missingId;
      }

      id = R.id.layout_description;
      LinearLayout layoutDescription = ViewBindings.findChildViewById(rootView, id);
      if (layoutDescription == null) {
        break missingId;
      }

      id = R.id.rv_type_options;
      RecyclerView rvTypeOptions = ViewBindings.findChildViewById(rootView, id);
      if (rvTypeOptions == null) {
        break missingId;
      }

      id = R.id.tv_counter;
      TextView tvCounter = ViewBindings.findChildViewById(rootView, id);
      if (tvCounter == null) {
        break missingId;
      }

      id = R.id.tv_desc_title;
      TextView tvDescTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvDescTitle == null) {
        break missingId;
      }

      id = R.id.tv_type_title;
      TextView tvTypeTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTypeTitle == null) {
        break missingId;
      }

      // The ConstraintLayout cast happens only after all eight lookups succeed.
      return new ActivityRecipeFeedbackBinding((ConstraintLayout) rootView, btnSubmit,
          binding_clTitle, etDescription, layoutDescription, rvTypeOptions, tvCounter, tvDescTitle,
          tvTypeTitle);
    }
    // Example: a layout without tv_counter passes the first five lookups, then breaks with id
    // equal to R.id.tv_counter, and the message ends in ":id/tv_counter".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
