/*
 * Binds a member tile layout with a FrameLayout root to typed references for two ImageViews, two
 * TextViews and a plain View. inflate turns the layout resource into a view tree and passes its
 * root to bind. bind resolves each child by id in a fixed order and builds the instance only when
 * all five exist. Callers then work through the public final fields without further lookups.
 */
package com.zalvavel.tangandiet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvavel.tangandiet.R;

public final class ItemFamilyManageMemberBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView ivAddIcon;

  @NonNull
  public final ImageView ivAvatar;

  @NonNull
  public final TextView tvAdminBadge;

  @NonNull
  public final TextView tvName;

  /**
   * Typed as plain View, so only base View operations are available on it without a cast.
   */
  @NonNull
  public final View viewAvatarRing;

  private ItemFamilyManageMemberBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView ivAddIcon, @NonNull ImageView ivAvatar, @NonNull TextView tvAdminBadge,
      @NonNull TextView tvName, @NonNull View viewAvatarRing) {
    this.rootView = rootView;
    this.ivAddIcon = ivAddIcon;
    this.ivAvatar = ivAvatar;
    this.tvAdminBadge = tvAdminBadge;
    this.tvName = tvName;
    this.viewAvatarRing = viewAvatarRing;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFamilyManageMemberBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with a null parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFamilyManageMemberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Because attachToRoot is false, the returned view is this layout's root and not the parent.
    // When attachToParent is true, addView appends it as the parent's last child.
    View root = inflater.inflate(R.layout.item_family_manage_member, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFamilyManageMemberBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id to report it.
    int id;
    // Each step sets id before its null check, so a break leaves id naming the exact view that was
    // missing. If iv_add_icon is absent, the message names that id and none of the later four
    // lookups run.
    missingId: {
      id = R.id.iv_add_icon;
      ImageView ivAddIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivAddIcon == null) {
        break missingId;
      }

      id = R.id.iv_avatar;
      ImageView ivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.tv_admin_badge;
      TextView tvAdminBadge = ViewBindings.findChildViewById(rootView, id);
      if (tvAdminBadge == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.view_avatar_ring;
      View viewAvatarRing = ViewBindings.findChildViewById(rootView, id);
      if (viewAvatarRing == null) {
        break missingId;
      }

      // The cast holds only if the layout's root is a FrameLayout.
      return new ItemFamilyManageMemberBinding((FrameLayout) rootView, ivAddIcon, ivAvatar,
          tvAdminBadge, tvName, viewAvatarRing);
    }
    // getResourceName returns the full name in the form package:id/entry, which makes the failed
    // id readable in the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
