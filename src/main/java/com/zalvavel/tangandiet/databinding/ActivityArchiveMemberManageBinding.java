/*
 * Typed access to the member-management layout: the root ConstraintLayout, the btn_add_member
 * LinearLayout, a nested TitleBarBlackBinding for cl_title and the rv_members RecyclerView. The
 * three-argument inflate inflates without attaching, adds the root to parent only on request, then
 * calls bind. bind checks the three ids in declared order and builds the title binding as soon as
 * its view is found. It throws a NullPointerException naming the first missing id.
 */
package com.zalvavel.tangandiet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvavel.tangandiet.R;

public final class ActivityArchiveMemberManageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout btnAddMember;

  @NonNull
  public final TitleBarBlackBinding clTitle;

  /**
   * Only the view is held here; this class sets no adapter or layout manager.
   */
  @NonNull
  public final RecyclerView rvMembers;

  private ActivityArchiveMemberManageBinding(@NonNull ConstraintLayout rootView, @NonNull LinearLayout btnAddMember, @NonNull TitleBarBlackBinding clTitle, @NonNull RecyclerView rvMembers) {
    this.rootView = rootView;
    this.btnAddMember = btnAddMember;
    this.clTitle = clTitle;
    this.rvMembers = rvMembers;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityArchiveMemberManageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityArchiveMemberManageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach false keeps inflate's return value the layout root rather than parent.
    View root = inflater.inflate(R.layout.activity_archive_member_manage, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityArchiveMemberManageBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btn_add_member;
      LinearLayout btnAddMember = ViewBindings.findChildViewById(rootView, id);
      if (btnAddMember == null) {
        break missingId;
      }

      id = R.id.cl_title;
      View clTitle = ViewBindings.findChildViewById(rootView, id);
      if (clTitle == null) {
        break missingId;
      }
      TitleBarBlackBinding binding_clTitle = TitleBarBlackBinding.bind(clTitle);

      id = R.id.rv_members;
      RecyclerView rvMembers = ViewBindings.findChildViewById(rootView, id);
      if (rvMembers == null) {
        break missingId;
      }

      // All three views were found; a root of any class other than ConstraintLayout throws at this
      // cast.
      return new ActivityArchiveMemberManageBinding((ConstraintLayout) rootView, btnAddMember, binding_clTitle, rvMembers);
    }
    // id still holds the failing lookup's id, for example R.id.rv_members when only the list is
    // missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
