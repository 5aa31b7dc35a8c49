/*
 * Provides typed access to the views of the activity_diet_plan layout, which are looked up by id
 * and stored once. Both inflate overloads end in bind, which checks nine ids one after another and
 * creates the binding only if every view is present. The first missing view ends the search and is
 * reported by name in a NullPointerException, so a partly filled binding never exists. getRoot
 * returns the root that bind received, and the public fields stay fixed from then on.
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

public final class ActivityDietPlanBinding implements ViewBinding {
  /**
   * Hidden behind getRoot; it holds the very view passed to bind, cast to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed ConstraintLayout rather than a button class, matching the view type that bind casts the
   * btn_fasting lookup to; btnRemedy is typed the same way.
   */
  @NonNull
  public final ConstraintLayout btnFasting;

  @NonNull
  public final ConstraintLayout btnRemedy;

  /**
   * Holds the nested binding built from the cl_title view, so title bar views are reached through
   * it.
   */
  @NonNull
  public final TitleBarBlackBinding clTitle;

  @NonNull
  public final ImageView ivFasting;

  @NonNull
  public final ImageView ivRemedy;

  @NonNull
  public final TextView tvFastingSubtitle;

  @NonNull
  public final TextView tvFastingTitle;

  @NonNull
  public final TextView tvRemedySubtitle;

  @NonNull
  public final TextView tvRemedyTitle;

  /**
   * Private, so the only way to get an instance is bind, which null-checks each argument first.
   */
  private ActivityDietPlanBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout btnFasting, @NonNull ConstraintLayout btnRemedy,
      @NonNull TitleBarBlackBinding clTitle, @NonNull ImageView ivFasting,
      @NonNull ImageView ivRemedy, @NonNull TextView tvFastingSubtitle,
      @NonNull TextView tvFastingTitle, @NonNull TextView tvRemedySubtitle,
      @NonNull TextView tvRemedyTitle) {
    this.rootView = rootView;
    this.btnFasting = btnFasting;
    this.btnRemedy = btnRemedy;
    this.clTitle = clTitle;
    this.ivFasting = ivFasting;
    this.ivRemedy = ivRemedy;
    this.tvFastingSubtitle = tvFastingSubtitle;
    this.tvFastingTitle = tvFastingTitle;
    this.tvRemedySubtitle = tvRemedySubtitle;
    this.tvRemedyTitle = tvRemedyTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDietPlanBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflating with a null parent and no attaching, so the caller must place
    // getRoot() in a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDietPlanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false because LayoutInflater returns the parent, not the inflated view, when
    // attaching. Passing the parent still lets it supply layout params for the root.
    View root = inflater.inflate(R.layout.activity_diet_plan, parent, false);
    // attachToParent true needs a non-null parent; otherwise addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDietPlanBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    missingId: {
      id = R.id.btn_fasting;
      // Null means no child has this id, and the break jumps straight to the throw. A child of a
      // different class causes ClassCastException through the generic cast instead.
      ConstraintLayout btnFasting = ViewBindings.findChildViewById(rootView, id);
      if (btnFasting == null) {
        break missingId;
      }

      id = R.id.btn_remedy;
      ConstraintLayout btnRemedy = ViewBindings.findChildViewById(rootView, id);
      if (btnRemedy == null) {
        break missingId;
      }

      id = R.id.cl_title;
      // Looked up as a plain View, since it is passed to TitleBarBlackBinding.bind and only that
      // result is kept.
      View clTitle = ViewBindings.findChildViewById(rootView, id);
      if (clTitle == null) {
        break missingId;
      }
      TitleBarBlackBinding binding_clTitle = TitleBarBlackBinding.bind(clTitle);

      id = R.id.iv_fasting;
      ImageView ivFasting = ViewBindings.findChildViewById(rootView, id);
      if (ivFasting == null) {
        break missingId;
      }

      id = R.id.iv_remedy;
      ImageView ivRemedy = ViewBindings.findChildViewById(rootView, id);
      if (ivRemedy == null) {
        break missingId;
      }

      id = R.id.tv_fasting_subtitle;
      TextView tvFastingSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvFastingSubtitle == null) {
        break missingId;
      }

      id = R.id.tv_fasting_title;
      TextView tvFastingTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvFastingTitle == null) {
        break missingId;
      }

      id = R.id.tv_remedy_subtitle;
      TextView tvRemedySubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvRemedySubtitle == null) {
        break missingId;
      }

      id = R.id.tv_remedy_title;
      TextView tvRemedyTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvRemedyTitle == null) {
        break missingId;
      }

      // Reached only when all nine lookups succeeded. The root cast throws ClassCastException if
      // the view given to bind is not a ConstraintLayout.
      return new ActivityDietPlanBinding((ConstraintLayout) rootView, btnFasting, btnRemedy,
          binding_clTitle, ivFasting, ivRemedy, tvFastingSubtitle, tvFastingTitle,
          tvRemedySubtitle, tvRemedyTitle);
    }
    // Because id is reassigned before each lookup, it holds the one that broke out; a missing
    // iv_remedy, for example, gives a name ending in id/iv_remedy.
    String missingId = rootView.getResources().getResourceName(id);
    // bind never returns null or a partial binding: it ends either in the return above or in this
    // throw.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
