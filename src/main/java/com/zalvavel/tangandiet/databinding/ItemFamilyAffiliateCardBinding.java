/*
 * Wraps an inflated item_family_affiliate_card layout, a FrameLayout root with nine child views.
 * These are two text views named as buttons, a LinearLayout for members, and six text views for
 * the title, description, status, member count, prefix and suffix. Either inflate overload passes
 * the tree to bind, which looks up all nine children in a fixed order. It builds the holder
 * through the private constructor only when every lookup succeeds. Each reference is final, so
 * callers read the fields directly.
 */
package com.zalvavel.tangandiet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvavel.tangandiet.R;

public final class ItemFamilyAffiliateCardBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Typed as TextView, so the view with ID btn_activate in the layout must be a TextView or
   * subclass, or bind fails with ClassCastException.
   */
  @NonNull
  public final TextView btnActivate;

  @NonNull
  public final TextView btnManage;

  /**
   * A LinearLayout container; the layout must declare layout_affiliate_members with that type for
   * bind to succeed.
   */
  @NonNull
  public final LinearLayout layoutAffiliateMembers;

  @NonNull
  public final TextView tvAffiliateDesc;

  @NonNull
  public final TextView tvAffiliateMemberCount;

  @NonNull
  public final TextView tvAffiliateMembersPrefix;

  @NonNull
  public final TextView tvAffiliateMembersSuffix;

  @NonNull
  public final TextView tvAffiliateStatus;

  @NonNull
  public final TextView tvAffiliateTitle;

  /**
   * Takes all nine views in the same order bind finds them; only bind calls it, so no argument is
   * ever null.
   */
  private ItemFamilyAffiliateCardBinding(@NonNull FrameLayout rootView,
      @NonNull TextView btnActivate, @NonNull TextView btnManage,
      @NonNull LinearLayout layoutAffiliateMembers, @NonNull TextView tvAffiliateDesc,
      @NonNull TextView tvAffiliateMemberCount, @NonNull TextView tvAffiliateMembersPrefix,
      @NonNull TextView tvAffiliateMembersSuffix, @NonNull TextView tvAffiliateStatus,
      @NonNull TextView tvAffiliateTitle) {
    this.rootView = rootView;
    this.btnActivate = btnActivate;
    this.btnManage = btnManage;
    this.layoutAffiliateMembers = layoutAffiliateMembers;
    this.tvAffiliateDesc = tvAffiliateDesc;
    this.tvAffiliateMemberCount = tvAffiliateMemberCount;
    this.tvAffiliateMembersPrefix = tvAffiliateMembersPrefix;
    this.tvAffiliateMembersSuffix = tvAffiliateMembersSuffix;
    this.tvAffiliateStatus = tvAffiliateStatus;
    this.tvAffiliateTitle = tvAffiliateTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFamilyAffiliateCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFamilyAffiliateCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater does not attach; a true attachToParent is handled by addView below and needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.item_family_affiliate_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFamilyAffiliateCardBinding bind(@NonNull View rootView) {
    // On a missing view, break out with id holding the ID that was not found.
    int id;
    missingId: {
      // Lookups stop at the first missing view. For example, if btn_activate and btn_manage exist
      // but layout_affiliate_members does not, id holds R.id.layout_affiliate_members when the
      // block is left and the message names it.
      id = R.id.btn_activate;
      TextView btnActivate = ViewBindings.findChildViewById(rootView, id);
      if (btnActivate == null) {
        break missingId;
      }

      id = R.id.btn_manage;
      TextView btnManage = ViewBindings.findChildViewById(rootView, id);
      if (btnManage == null) {
        break missingId;
      }

      id = R.id.layout_affiliate_members;
      LinearLayout layoutAffiliateMembers = ViewBindings.findChildViewById(rootView, id);
      if (layoutAffiliateMembers == null) {
        break missingId;
      }

      id = R.id.tv_affiliate_desc;
      TextView tvAffiliateDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvAffiliateDesc == null) {
        break missingId;
      }

      id = R.id.tv_affiliate_member_count;
      TextView tvAffiliateMemberCount = ViewBindings.findChildViewById(rootView, id);
      if (tvAffiliateMemberCount == null) {
        break missingId;
      }

      id = R.id.tv_affiliate_members_prefix;
      TextView tvAffiliateMembersPrefix = ViewBindings.findChildViewById(rootView, id);
      if (tvAffiliateMembersPrefix == null) {
        break missingId;
      }

      id = R.id.tv_affiliate_members_suffix;
      TextView tvAffiliateMembersSuffix = ViewBindings.findChildViewById(rootView, id);
      if (tvAffiliateMembersSuffix == null) {
        break missingId;
      }

      id = R.id.tv_affiliate_status;
      TextView tvAffiliateStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvAffiliateStatus == null) {
        break missingId;
      }

      id = R.id.tv_affiliate_title;
      TextView tvAffiliateTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvAffiliateTitle == null) {
        break missingId;
      }

      // The root must be a FrameLayout, or this cast throws ClassCastException after all nine
      // lookups have already run.
      return new ItemFamilyAffiliateCardBinding((FrameLayout) rootView, btnActivate, btnManage,
          layoutAffiliateMembers, tvAffiliateDesc, tvAffiliateMemberCount, tvAffiliateMembersPrefix,
          tvAffiliateMembersSuffix, tvAffiliateStatus, tvAffiliateTitle);
    }
    // getResourceName gives the package:id/entry form of whichever ID was last assigned before the
    // break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
