/*
 * Binds the activity_family_affiliate_intro layout into seven fields. Three are plain views, one
 * is the included title bar, and three are includes that share the
 * ItemFamilyAffiliatePrivilegeBinding class, each wrapped separately. inflate builds the tree and
 * hands it to bind. bind checks ids in declaration order and throws on the first one missing, so a
 * returned binding has every field set.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvavel.tangandiet.R;

public final class ActivityFamilyAffiliateIntroBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView btnSelectGift;

  @NonNull
  public final TitleBarBlackBinding clTitle;

  @NonNull
  public final ImageView ivHeroBg;

  @NonNull
  public final LinearLayout layoutBottomSheet;

  /**
   * The three privilege fields are separate ItemFamilyAffiliatePrivilegeBinding instances, one for
   * each include. A caller picks a row by choosing the field, not by id.
   */
  @NonNull
  public final ItemFamilyAffiliatePrivilegeBinding layoutPrivilege1;

  @NonNull
  public final ItemFamilyAffiliatePrivilegeBinding layoutPrivilege2;

  @NonNull
  public final ItemFamilyAffiliatePrivilegeBinding layoutPrivilege3;

  private ActivityFamilyAffiliateIntroBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView btnSelectGift, @NonNull TitleBarBlackBinding clTitle,
      @NonNull ImageView ivHeroBg, @NonNull LinearLayout layoutBottomSheet,
      @NonNull ItemFamilyAffiliatePrivilegeBinding layoutPrivilege1,
      @NonNull ItemFamilyAffiliatePrivilegeBinding layoutPrivilege2,
      @NonNull ItemFamilyAffiliatePrivilegeBinding layoutPrivilege3) {
    this.rootView = rootView;
    this.btnSelectGift = btnSelectGift;
    this.clTitle = clTitle;
    this.ivHeroBg = ivHeroBg;
    this.layoutBottomSheet = layoutBottomSheet;
    this.layoutPrivilege1 = layoutPrivilege1;
    this.layoutPrivilege2 = layoutPrivilege2;
    this.layoutPrivilege3 = layoutPrivilege3;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFamilyAffiliateIntroBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is left unattached and without container LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFamilyAffiliateIntroBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent true, parent must be non-null, because addView is called on it directly
    // after inflation.
    View root = inflater.inflate(R.layout.activity_family_affiliate_intro, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFamilyAffiliateIntroBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Lookups run in field order: btn_select_gift, cl_title, iv_hero_bg, layout_bottom_sheet, then
    // the three privilege includes. The first null decides which id the exception reports.
    missingId: {
      id = R.id.btn_select_gift;
      TextView btnSelectGift = ViewBindings.findChildViewById(rootView, id);
      if (btnSelectGift == null) {
        break missingId;
      }

      id = R.id.cl_title;
      View clTitle = ViewBindings.findChildViewById(rootView, id);
      if (clTitle == null) {
        break missingId;
      }
      // The title bar is wrapped as soon as it is found. An exception from
      // TitleBarBlackBinding.bind propagates before iv_hero_bg is looked up.
      TitleBarBlackBinding binding_clTitle = TitleBarBlackBinding.bind(clTitle);

      id = R.id.iv_hero_bg;
      ImageView ivHeroBg = ViewBindings.findChildViewById(rootView, id);
      if (ivHeroBg == null) {
        break missingId;
      }

      id = R.id.layout_bottom_sheet;
      LinearLayout layoutBottomSheet = ViewBindings.findChildViewById(rootView, id);
      if (layoutBottomSheet == null) {
        break missingId;
      }

      id = R.id.layout_privilege_1;
      View layoutPrivilege1 = ViewBindings.findChildViewById(rootView, id);
      if (layoutPrivilege1 == null) {
        break missingId;
      }
      // Each include is wrapped before the next id is checked. If this bind throws, the second and
      // third privilege rows are never looked up.
      ItemFamilyAffiliatePrivilegeBinding binding_layoutPrivilege1 = ItemFamilyAffiliatePrivilegeBinding.bind(layoutPrivilege1);

      id = R.id.layout_privilege_2;
      View layoutPrivilege2 = ViewBindings.findChildViewById(rootView, id);
      if (layoutPrivilege2 == null) {
        break missingId;
      }
      ItemFamilyAffiliatePrivilegeBinding binding_layoutPrivilege2 = ItemFamilyAffiliatePrivilegeBinding.bind(layoutPrivilege2);

      id = R.id.layout_privilege_3;
      View layoutPrivilege3 = ViewBindings.findChildViewById(rootView, id);
      if (layoutPrivilege3 == null) {
        break missingId;
      }
      ItemFamilyAffiliatePrivilegeBinding binding_layoutPrivilege3 = ItemFamilyAffiliatePrivilegeBinding.bind(layoutPrivilege3);

      // The cast to ConstraintLayout happens only after all seven lookups succeed. A root of
      // another type throws ClassCastException here.
      return new ActivityFamilyAffiliateIntroBinding((ConstraintLayout) rootView, btnSelectGift,
          binding_clTitle, ivHeroBg, layoutBottomSheet, binding_layoutPrivilege1,
          binding_layoutPrivilege2, binding_layoutPrivilege3);
    }
    // For example, if layout_privilege_2 is missing, id holds R.id.layout_privilege_2. The first
    // row's binding, already built, is dropped, and the message names the second include.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
