/*
 * Binds the item_recipe_family_member_chip layout, giving direct references to a family member
 * chip's avatar image and label text. Both inflate paths end in bind, which looks up the avatar
 * and label under the root and builds the binding; the chip container field and the root are the
 * same LinearLayout.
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

public final class ItemRecipeFamilyMemberChipBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivAvatar;

  @NonNull
  public final LinearLayout layoutChip;

  @NonNull
  public final TextView tvLabel;

  private ItemRecipeFamilyMemberChipBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivAvatar, @NonNull LinearLayout layoutChip, @NonNull TextView tvLabel) {
    this.rootView = rootView;
    this.ivAvatar = ivAvatar;
    this.layoutChip = layoutChip;
    this.tvLabel = tvLabel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRecipeFamilyMemberChipBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRecipeFamilyMemberChipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_recipe_family_member_chip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRecipeFamilyMemberChipBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; a missing one breaks out to the error below.
    int id;
    missingId: {
      id = R.id.iv_avatar;
      ImageView ivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      // The chip container is the root itself, not a child, so it needs no null check; a root that
      // is not a LinearLayout fails here with ClassCastException.
      LinearLayout layoutChip = (LinearLayout) rootView;

      id = R.id.tv_label;
      TextView tvLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvLabel == null) {
        break missingId;
      }

      return new ItemRecipeFamilyMemberChipBinding((LinearLayout) rootView, ivAvatar, layoutChip,
          tvLabel);
    }
    // Only the two lookups can lead here, so the reported name is either iv_avatar or tv_label,
    // whichever was tried last.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
