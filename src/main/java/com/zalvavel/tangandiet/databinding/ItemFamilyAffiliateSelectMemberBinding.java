/*
 * Wraps an inflated item_family_affiliate_select_member layout, a LinearLayout root with two
 * ImageViews for an avatar and a radio mark. It also holds three TextViews named tvName, tvMeta
 * and tvAdminBadge. Both inflate overloads pass the tree to bind, which finds the five children in
 * a fixed order. It builds the holder through the private constructor only when all are present.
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

public final class ItemFamilyAffiliateSelectMemberBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivAvatar;

  @NonNull
  public final ImageView ivRadio;

  @NonNull
  public final TextView tvAdminBadge;

  @NonNull
  public final TextView tvMeta;

  @NonNull
  public final TextView tvName;

  /**
   * Two ImageViews and three TextViews share types, so the argument order here must match the
   * order bind passes them: avatar, radio, admin badge, meta, name.
   */
  private ItemFamilyAffiliateSelectMemberBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivAvatar, @NonNull ImageView ivRadio, @NonNull TextView tvAdminBadge,
      @NonNull TextView tvMeta, @NonNull TextView tvName) {
    this.rootView = rootView;
    this.ivAvatar = ivAvatar;
    this.ivRadio = ivRadio;
    this.tvAdminBadge = tvAdminBadge;
    this.tvMeta = tvMeta;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFamilyAffiliateSelectMemberBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with a null parent and no attach, so the caller adds getRoot() to a container
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFamilyAffiliateSelectMemberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; when attachToParent is true, addView below does it, and a null
    // parent fails there.
    View root = inflater.inflate(R.layout.item_family_affiliate_select_member, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFamilyAffiliateSelectMemberBinding bind(@NonNull View rootView) {
    // On a missing view, break out with id holding the ID that was not found.
    int id;
    missingId: {
      id = R.id.iv_avatar;
      ImageView ivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.iv_radio;
      ImageView ivRadio = ViewBindings.findChildViewById(rootView, id);
      if (ivRadio == null) {
        break missingId;
      }

      // id is updated before each lookup, so if iv_avatar and iv_radio are found but
      // tv_admin_badge is not, the exception names tv_admin_badge.
      id = R.id.tv_admin_badge;
      TextView tvAdminBadge = ViewBindings.findChildViewById(rootView, id);
      if (tvAdminBadge == null) {
        break missingId;
      }

      id = R.id.tv_meta;
      TextView tvMeta = ViewBindings.findChildViewById(rootView, id);
      if (tvMeta == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayout.
      return new ItemFamilyAffiliateSelectMemberBinding((LinearLayout) rootView, ivAvatar, ivRadio,
          tvAdminBadge, tvMeta, tvName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
