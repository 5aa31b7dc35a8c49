/*
 * Inflates or wraps the item_archive_family_metabolic_avatar layout and exposes its image, label
 * and status-dot views as final fields on a LinearLayout root. The inflate overloads differ only
 * in whether a parent is supplied; both pass the new view to bind. bind resolves each child by id
 * in a fixed order and stops at the first absent one.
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

public final class ItemArchiveFamilyMetabolicAvatarBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivAvatar;

  @NonNull
  public final TextView tvLabel;

  /**
   * Typed as plain View, so a view of any class carrying view_status_dot satisfies the lookup.
   */
  @NonNull
  public final View viewStatusDot;

  private ItemArchiveFamilyMetabolicAvatarBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivAvatar, @NonNull TextView tvLabel, @NonNull View viewStatusDot) {
    this.rootView = rootView;
    this.ivAvatar = ivAvatar;
    this.tvLabel = tvLabel;
    this.viewStatusDot = viewStatusDot;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemArchiveFamilyMetabolicAvatarBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has nothing to resolve layout params against, so the root's
    // layout_ attributes are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemArchiveFamilyMetabolicAvatarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Adding the view here, rather than letting the inflater attach it, keeps the inflater's
    // return value equal to the layout root, which bind needs.
    View root = inflater.inflate(R.layout.item_archive_family_metabolic_avatar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemArchiveFamilyMetabolicAvatarBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so the exception can name the missing view.
    int id;
    missingId: {
      id = R.id.iv_avatar;
      ImageView ivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.tv_label;
      TextView tvLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvLabel == null) {
        break missingId;
      }

      // Example: if iv_avatar and tv_label are found but this lookup returns null, id still holds
      // view_status_dot, and the exception message carries that name.
      id = R.id.view_status_dot;
      View viewStatusDot = ViewBindings.findChildViewById(rootView, id);
      if (viewStatusDot == null) {
        break missingId;
      }

      return new ItemArchiveFamilyMetabolicAvatarBinding((LinearLayout) rootView, ivAvatar, tvLabel,
          viewStatusDot);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
