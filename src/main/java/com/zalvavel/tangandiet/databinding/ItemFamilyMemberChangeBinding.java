/*
 * Binds a member change card: an avatar image, two TextViews, a LinearLayout container and the
 * card itself. bind looks up four children by id but takes the card reference straight from the
 * root, so layoutMemberCard and getRoot() return the same object. inflate only builds the tree
 * from the layout resource and delegates to bind.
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

public final class ItemFamilyMemberChangeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivAvatar;

  /**
   * Typed as LinearLayout, so child views can be added to it at runtime.
   */
  @NonNull
  public final LinearLayout layoutItems;

  /**
   * The same object as rootView; bind sets it from the root rather than by an id lookup.
   */
  @NonNull
  public final LinearLayout layoutMemberCard;

  @NonNull
  public final TextView tvBadge;

  @NonNull
  public final TextView tvLabel;

  private ItemFamilyMemberChangeBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivAvatar, @NonNull LinearLayout layoutItems,
      @NonNull LinearLayout layoutMemberCard, @NonNull TextView tvBadge,
      @NonNull TextView tvLabel) {
    this.rootView = rootView;
    this.ivAvatar = ivAvatar;
    this.layoutItems = layoutItems;
    this.layoutMemberCard = layoutMemberCard;
    this.tvBadge = tvBadge;
    this.tvLabel = tvLabel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFamilyMemberChangeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFamilyMemberChangeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_family_member_change, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFamilyMemberChangeBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id to report it.
    int id;
    missingId: {
      id = R.id.iv_avatar;
      ImageView ivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.layout_items;
      LinearLayout layoutItems = ViewBindings.findChildViewById(rootView, id);
      if (layoutItems == null) {
        break missingId;
      }

      // There is no lookup or null check because the root is the card, so this step can never
      // report a missing view, only throw ClassCastException for a non-LinearLayout root. id is
      // left at layout_items here, which is harmless because tv_badge resets it before any later
      // break.
      LinearLayout layoutMemberCard = (LinearLayout) rootView;

      id = R.id.tv_badge;
      TextView tvBadge = ViewBindings.findChildViewById(rootView, id);
      if (tvBadge == null) {
        break missingId;
      }

      id = R.id.tv_label;
      TextView tvLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvLabel == null) {
        break missingId;
      }

      // rootView is cast again for the root field, so both LinearLayout fields point at one view.
      return new ItemFamilyMemberChangeBinding((LinearLayout) rootView, ivAvatar, layoutItems,
          layoutMemberCard, tvBadge, tvLabel);
    }
    // Reached only through a break from one of the four id lookups.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
