/*
 * Binds a role option layout: a LinearLayout root with two ImageViews, a TextView and a plain
 * View. inflate turns its own layout resource into views and delegates to bind. bind resolves the
 * four children by id in order and throws on the first one missing.
 * ItemFamilyMemberRolePageBinding has the same fields and lookups but inflates a different layout,
 * so an id change in one layout affects only its own binding.
 */
package com.zalvavel.tangandiet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvavel.tangandiet.R;

public final class ItemFamilyMemberRoleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivRoleAvatar;

  @NonNull
  public final ImageView ivSelectedCheck;

  @NonNull
  public final TextView tvRoleName;

  /**
   * Typed as plain View, giving access only to base View methods without a cast.
   */
  @NonNull
  public final View viewSelectedRing;

  private ItemFamilyMemberRoleBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivRoleAvatar, @NonNull ImageView ivSelectedCheck,
      @NonNull TextView tvRoleName, @NonNull View viewSelectedRing) {
    this.rootView = rootView;
    this.ivRoleAvatar = ivRoleAvatar;
    this.ivSelectedCheck = ivSelectedCheck;
    this.tvRoleName = tvRoleName;
    this.viewSelectedRing = viewSelectedRing;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFamilyMemberRoleBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns a detached item, since no parent is supplied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFamilyMemberRoleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, the inflated root is returned even when a parent is passed.
    // Attaching happens only through the explicit addView.
    View root = inflater.inflate(R.layout.item_family_member_role, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFamilyMemberRoleBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id to report it.
    int id;
    // Order is iv_role_avatar, iv_selected_check, tv_role_name, view_selected_ring. A missing
    // iv_selected_check stops the search after the first lookup succeeds.
    missingId: {
      id = R.id.iv_role_avatar;
      ImageView ivRoleAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivRoleAvatar == null) {
        break missingId;
      }

      id = R.id.iv_selected_check;
      ImageView ivSelectedCheck = ViewBindings.findChildViewById(rootView, id);
      if (ivSelectedCheck == null) {
        break missingId;
      }

      id = R.id.tv_role_name;
      TextView tvRoleName = ViewBindings.findChildViewById(rootView, id);
      if (tvRoleName == null) {
        break missingId;
      }

      id = R.id.view_selected_ring;
      View viewSelectedRing = ViewBindings.findChildViewById(rootView, id);
      if (viewSelectedRing == null) {
        break missingId;
      }

      // Fails with ClassCastException if the layout's root is not a LinearLayout.
      return new ItemFamilyMemberRoleBinding((LinearLayout) rootView, ivRoleAvatar, ivSelectedCheck,
          tvRoleName, viewSelectedRing);
    }
    // Only reached through a break, with id set to the failed lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
