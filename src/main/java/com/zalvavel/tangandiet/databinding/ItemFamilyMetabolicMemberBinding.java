/*
 * Binds a member row layout with a LinearLayout root and seven required children: one ImageView, a
 * LinearLayout and five TextViews. inflate builds the row from its layout resource and passes the
 * root to bind. bind checks each id in declaration order and constructs the binding only when all
 * seven are found. Otherwise it throws a NullPointerException naming the first absent view, so a
 * layout edit that drops or renames one of these ids fails at bind time rather than later on first
 * use.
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

public final class ItemFamilyMetabolicMemberBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnComplete;

  @NonNull
  public final ImageView ivAvatar;

  /**
   * Typed as LinearLayout, unlike the TextView fields, so it can hold and arrange child views.
   */
  @NonNull
  public final LinearLayout layoutValue;

  @NonNull
  public final TextView tvLabel;

  @NonNull
  public final TextView tvStatus;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView tvValue;

  private ItemFamilyMetabolicMemberBinding(@NonNull LinearLayout rootView,
      @NonNull TextView btnComplete, @NonNull ImageView ivAvatar,
      @NonNull LinearLayout layoutValue, @NonNull TextView tvLabel, @NonNull TextView tvStatus,
      @NonNull TextView tvTime, @NonNull TextView tvValue) {
    this.rootView = rootView;
    this.btnComplete = btnComplete;
    this.ivAvatar = ivAvatar;
    this.layoutValue = layoutValue;
    this.tvLabel = tvLabel;
    this.tvStatus = tvStatus;
    this.tvTime = tvTime;
    this.tvValue = tvValue;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFamilyMetabolicMemberBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and attachToParent false, so the row is returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFamilyMetabolicMemberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so the returned view is the row root. When attachToParent is
    // true, addView appends it to the end of the parent.
    View root = inflater.inflate(R.layout.item_family_metabolic_member, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFamilyMetabolicMemberBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id to report it.
    int id;
    // Seven lookups run in this order. If tv_status is missing, the four before it succeed,
    // tv_time and tv_value are never searched, and the message names tv_status.
    missingId: {
      id = R.id.btn_complete;
      TextView btnComplete = ViewBindings.findChildViewById(rootView, id);
      if (btnComplete == null) {
        break missingId;
      }

      id = R.id.iv_avatar;
      ImageView ivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.layout_value;
      LinearLayout layoutValue = ViewBindings.findChildViewById(rootView, id);
      if (layoutValue == null) {
        break missingId;
      }

      id = R.id.tv_label;
      TextView tvLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvLabel == null) {
        break missingId;
      }

      id = R.id.tv_status;
      TextView tvStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvStatus == null) {
        break missingId;
      }

      id = R.id.tv_time;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      id = R.id.tv_value;
      TextView tvValue = ViewBindings.findChildViewById(rootView, id);
      if (tvValue == null) {
        break missingId;
      }

      // The row root must be a LinearLayout; otherwise this cast throws ClassCastException.
      return new ItemFamilyMetabolicMemberBinding((LinearLayout) rootView, btnComplete, ivAvatar,
          layoutValue, tvLabel, tvStatus, tvTime, tvValue);
    }
    // Reached only after a break; id names the view whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
