/*
 * Binds the activity_family_affiliate_select_members layout into six fields: four plain views plus
 * the title bar and steps includes, each wrapped in its binding class. The fields match the first
 * six of ActivityFamilyAffiliateSelectBinding by name and id, but this class inflates a different
 * layout, so the two bindings are not interchangeable. bind checks each id in order and throws a
 * NullPointerException on the first one missing.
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

public final class ActivityFamilyAffiliateSelectMembersBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView btnConfirm;

  @NonNull
  public final TitleBarBlackBinding clTitle;

  @NonNull
  public final LinearLayout layoutSectionHeader;

  /**
   * A nested binding for the steps include. It is built from the found view before rv_members is
   * looked up.
   */
  @NonNull
  public final IncludeFamilyAffiliateStepsBinding layoutSteps;

  @NonNull
  public final RecyclerView rvMembers;

  @NonNull
  public final TextView tvEmpty;

  private ActivityFamilyAffiliateSelectMembersBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView btnConfirm, @NonNull TitleBarBlackBinding clTitle,
      @NonNull LinearLayout layoutSectionHeader,
      @NonNull IncludeFamilyAffiliateStepsBinding layoutSteps, @NonNull RecyclerView rvMembers,
      @NonNull TextView tvEmpty) {
    this.rootView = rootView;
    this.btnConfirm = btnConfirm;
    this.clTitle = clTitle;
    this.layoutSectionHeader = layoutSectionHeader;
    this.layoutSteps = layoutSteps;
    this.rvMembers = rvMembers;
    this.tvEmpty = tvEmpty;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFamilyAffiliateSelectMembersBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with a null parent, so the caller must attach getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFamilyAffiliateSelectMembersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true requires a non-null parent, because addView is called on it directly.
    // The returned binding wraps the inflated root, not parent.
    View root = inflater.inflate(R.layout.activity_family_affiliate_select_members, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFamilyAffiliateSelectMembersBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Six checks run in field order. The first null breaks out with id still set to that view's
    // id.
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
      // If TitleBarBlackBinding.bind throws, the exception leaves bind here, before
      // layout_section_header is checked.
      TitleBarBlackBinding binding_clTitle = TitleBarBlackBinding.bind(clTitle);

      id = R.id.layout_section_header;
      LinearLayout layoutSectionHeader = ViewBindings.findChildViewById(rootView, id);
      if (layoutSectionHeader == null) {
        break missingId;
      }

      id = R.id.layout_steps;
      View layoutSteps = ViewBindings.findChildViewById(rootView, id);
      if (layoutSteps == null) {
        break missingId;
      }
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

      // The cast runs only after every lookup succeeds. A root that is not a ConstraintLayout
      // throws ClassCastException here.
      return new ActivityFamilyAffiliateSelectMembersBinding((ConstraintLayout) rootView, btnConfirm,
          binding_clTitle, layoutSectionHeader, binding_layoutSteps, rvMembers, tvEmpty);
    }
    // For example, a layout without tv_empty passes the first five checks and breaks at the last,
    // so the message names tv_empty's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
