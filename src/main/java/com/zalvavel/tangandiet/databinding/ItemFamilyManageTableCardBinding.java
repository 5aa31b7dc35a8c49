/*
 * Binds a table card layout: a LinearLayout root holding eight required children, three of them
 * LinearLayouts and five TextViews. As with the other row bindings, inflate builds the tree and
 * defers to bind. bind checks the children in declaration order and stops at the first absent id.
 * The object holds only view references and no state of its own, so calling bind again on the same
 * root yields an equivalent binding.
 */
package com.zalvavel.tangandiet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvavel.tangandiet.R;

public final class ItemFamilyManageTableCardBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * A LinearLayout, unlike the other two btn fields, which are TextViews.
   */
  @NonNull
  public final LinearLayout btnEditName;

  @NonNull
  public final TextView btnGenerate;

  @NonNull
  public final TextView btnManage;

  /**
   * Typed as LinearLayout, a ViewGroup, so callers can add or remove child views in it at runtime.
   */
  @NonNull
  public final LinearLayout layoutMembers;

  @NonNull
  public final TextView tvMemberCount;

  @NonNull
  public final TextView tvMembersPrefix;

  @NonNull
  public final TextView tvMembersSuffix;

  @NonNull
  public final TextView tvTableName;

  private ItemFamilyManageTableCardBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout btnEditName, @NonNull TextView btnGenerate,
      @NonNull TextView btnManage, @NonNull LinearLayout layoutMembers,
      @NonNull TextView tvMemberCount, @NonNull TextView tvMembersPrefix,
      @NonNull TextView tvMembersSuffix, @NonNull TextView tvTableName) {
    this.rootView = rootView;
    this.btnEditName = btnEditName;
    this.btnGenerate = btnGenerate;
    this.btnManage = btnManage;
    this.layoutMembers = layoutMembers;
    this.tvMemberCount = tvMemberCount;
    this.tvMembersPrefix = tvMembersPrefix;
    this.tvMembersSuffix = tvMembersSuffix;
    this.tvTableName = tvTableName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFamilyManageTableCardBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and attachToParent false, so the card is returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFamilyManageTableCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, the returned view is always the card root. The parent only supplies
    // layout params unless attachToParent requests addView.
    View root = inflater.inflate(R.layout.item_family_manage_table_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFamilyManageTableCardBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id to report it.
    int id;
    // Eight lookups run in this order. If tv_member_count is missing, the four earlier ones
    // succeed, the break skips the last three, and the exception names tv_member_count.
    missingId: {
      id = R.id.btn_edit_name;
      LinearLayout btnEditName = ViewBindings.findChildViewById(rootView, id);
      if (btnEditName == null) {
        break missingId;
      }

      id = R.id.btn_generate;
      TextView btnGenerate = ViewBindings.findChildViewById(rootView, id);
      if (btnGenerate == null) {
        break missingId;
      }

      id = R.id.btn_manage;
      TextView btnManage = ViewBindings.findChildViewById(rootView, id);
      if (btnManage == null) {
        break missingId;
      }

      id = R.id.layout_members;
      LinearLayout layoutMembers = ViewBindings.findChildViewById(rootView, id);
      if (layoutMembers == null) {
        break missingId;
      }

      id = R.id.tv_member_count;
      TextView tvMemberCount = ViewBindings.findChildViewById(rootView, id);
      if (tvMemberCount == null) {
        break missingId;
      }

      id = R.id.tv_members_prefix;
      TextView tvMembersPrefix = ViewBindings.findChildViewById(rootView, id);
      if (tvMembersPrefix == null) {
        break missingId;
      }

      id = R.id.tv_members_suffix;
      TextView tvMembersSuffix = ViewBindings.findChildViewById(rootView, id);
      if (tvMembersSuffix == null) {
        break missingId;
      }

      id = R.id.tv_table_name;
      TextView tvTableName = ViewBindings.findChildViewById(rootView, id);
      if (tvTableName == null) {
        break missingId;
      }

      // Requires the card's root to be a LinearLayout, or a ClassCastException is thrown instead
      // of the missing-view error.
      return new ItemFamilyManageTableCardBinding((LinearLayout) rootView, btnEditName, btnGenerate,
          btnManage, layoutMembers, tvMemberCount, tvMembersPrefix, tvMembersSuffix, tvTableName);
    }
    // Runs only after a break; id still holds the first failed lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
