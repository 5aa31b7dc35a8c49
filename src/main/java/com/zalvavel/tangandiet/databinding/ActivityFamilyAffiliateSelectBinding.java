/*
 * Binds the activity_family_affiliate_select layout into ten fields: eight plain views plus two
 * includes, the title bar and the steps block, each wrapped in its own binding class. inflate
 * builds the tree and passes its root to bind. bind resolves ids in declaration order, wrapping
 * each include as soon as it is found. A missing id ends bind with a NullPointerException naming
 * it, so no binding with a null field is ever returned.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvavel.tangandiet.R;

public final class ActivityFamilyAffiliateSelectBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView btnConfirm;

  @NonNull
  public final TitleBarBlackBinding clTitle;

  @NonNull
  public final LinearLayout layoutSectionHeader;

  /**
   * A nested binding for the included steps block. Its inner views are reached through this object
   * rather than through ids on the root.
   */
  @NonNull
  public final IncludeFamilyAffiliateStepsBinding layoutSteps;

  @NonNull
  public final RecyclerView rvMembers;

  /**
   * tv_empty and rv_members are both required ids. bind fails if either is absent from the layout,
   * whatever state the screen later shows.
   */
  @NonNull
  public final TextView tvEmpty;

  @NonNull
  public final TextView tvHeading;

  @NonNull
  public final TextView tvHeadingHint;

  @NonNull
  public final TextView tvStepBadge;

  @NonNull
  public final TextView tvSubtitle;

  private ActivityFamilyAffiliateSelectBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView btnConfirm, @NonNull TitleBarBlackBinding clTitle,
      @NonNull LinearLayout layoutSectionHeader,
      @NonNull IncludeFamilyAffiliateStepsBinding layoutSteps, @NonNull RecyclerView rvMembers,
      @NonNull TextView tvEmpty, @NonNull TextView tvHeading, @NonNull TextView tvHeadingHint,
      @NonNull TextView tvStepBadge, @NonNull TextView tvSubtitle) {
    this.rootView = rootView;
    this.btnConfirm = btnConfirm;
    this.clTitle = clTitle;
    this.layoutSectionHeader = layoutSectionHeader;
    this.layoutSteps = layoutSteps;
    this.rvMembers = rvMembers;
    this.tvEmpty = tvEmpty;
    this.tvHeading = tvHeading;
    this.tvHeadingHint = tvHeadingHint;
    this.tvStepBadge = tvStepBadge;
    this.tvSubtitle = tvSubtitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFamilyAffiliateSelectBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is passed, so the root is not attached and gets no LayoutParams from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFamilyAffiliateSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent true, parent must be non-null, because addView is then called on it
    // directly.
    View root = inflater.inflate(R.layout.activity_family_affiliate_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFamilyAffiliateSelectBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // id is set before each lookup, so on a break it holds the id of the view that was not found,
    // not the last one that was.
    missingId: {
      id = R.id.btn_confirm;
      TextView btnConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = R.id.cl_title;
      View clTitle = ViewBindings.findChildViewById(rootView, id);
      if (clTitle == null) {
        break missingId;
      }
      TitleBarBlackBinding binding_clTitle = TitleBarBlackBinding.bind(clTitle);

      id = R.id.layout_section_header;
      LinearLayout layoutSectionHeader = ViewBindings.findChildViewById(rootView, id);
      if (layoutSectionHeader == null) {
        break missingId;
      }

      id = R.id.layout_steps;
      // The steps include is fetched as a plain View. That lets the null check report
      // R.id.layout_steps before IncludeFamilyAffiliateStepsBinding.bind is tried.
      View layoutSteps = ViewBindings.findChildViewById(rootView, id);
      if (layoutSteps == null) {
        break missingId;
      }
      // If this nested bind throws, the exception leaves bind at once, and rv_members and the
      // later ids are not checked.
      IncludeFamilyAffiliateStepsBinding binding_layoutSteps = IncludeFamilyAffiliateStepsBinding.bind(layoutSteps);

      id = R.id.rv_members;
      RecyclerView rvMembers = ViewBindings.findChildViewById(rootView, id);
      if (rvMembers == null) {
        break missingId;
      }

      id = R.id.tv_empty;
      TextView tvEmpty = ViewBindings.findChildViewById(rootView, id);
      if (tvEmpty == null) {
        break missingId;
      }

      id = R.id.tv_heading;
      TextView tvHeading = ViewBindings.findChildViewById(rootView, id);
      if (tvHeading == null) {
        break missingId;
      }

      id = R.id.tv_heading_hint;
      TextView tvHeadingHint = ViewBindings.findChildViewById(rootView, id);
      if (tvHeadingHint == null) {
        break missingId;
      }

      id = R.id.tv_step_badge;
      TextView tvStepBadge = ViewBindings.findChildViewById(rootView, id);
      if (tvStepBadge == null) {
        break missingId;
      }

      id = R.id.tv_subtitle;
      TextView tvSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSubtitle == null) {
        break missingId;
      }

      // Reached only when all ten lookups succeed. The cast to ConstraintLayout throws
      // ClassCastException if the layout's top view has another type.
      return new ActivityFamilyAffiliateSelectBinding((ConstraintLayout) rootView, btnConfirm,
          binding_clTitle, layoutSectionHeader, binding_layoutSteps, rvMembers, tvEmpty, tvHeading,
          tvHeadingHint, tvStepBadge, tvSubtitle);
    }
    // For example, if tv_heading_hint is absent, btn_confirm through tv_heading are resolved
    // first. The lookup for tv_heading_hint then returns null, and the message carries that id's
    // full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
