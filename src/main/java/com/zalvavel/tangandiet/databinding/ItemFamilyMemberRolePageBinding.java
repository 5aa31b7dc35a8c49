/*
 * Binds the page variant of the role layout: a LinearLayout root with two ImageViews, a TextView
 * and a plain View, all required. inflate uses the item_family_member_role_page resource and hands
 * its root to bind. bind finds the four children by id and reports the first one that is missing.
 * The field set matches ItemFamilyMemberRoleBinding, but the two classes are not interchangeable
 * because each binds its own layout's tree.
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

public final class ItemFamilyMemberRolePageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivRoleAvatar;

  @NonNull
  public final ImageView ivSelectedCheck;

  @NonNull
  public final TextView tvRoleName;

  /**
   * A plain View, so only base View operations apply without a cast.
   */
  @NonNull
  public final View viewSelectedRing;

  private ItemFamilyMemberRolePageBinding(@NonNull LinearLayout rootView,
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
  public static ItemFamilyMemberRolePageBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form with no parent, leaving the page unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFamilyMemberRolePageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the returned view is always the page root. The parent supplies
    // layout params only, and addView attaches it when attachToParent is true.
    View root = inflater.inflate(R.layout.item_family_member_role_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFamilyMemberRolePageBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id to report it.
    int id;
    // Four lookups in fixed order. If view_selected_ring alone is missing, the first three succeed
    // and the exception names view_selected_ring.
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

      // The page root must be a LinearLayout for this cast to succeed.
      return new ItemFamilyMemberRolePageBinding((LinearLayout) rootView, ivRoleAvatar,
          ivSelectedCheck, tvRoleName, viewSelectedRing);
    }
    // Turns the failed id into a resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
