/*
 * Wraps an inflated layout_recipe_family_header tree, whose root is a LinearLayout, in one object
 * holding typed references to thirteen required descendant views. Both inflate overloads end in
 * bind, which resolves every id in a fixed order and either returns a complete instance or throws
 * at the first absent view. All fields are final and set once in the private constructor, so a
 * binding always points at the same views it was created with.
 */
package com.zalvavel.tangandiet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvavel.tangandiet.R;

/**
 * 家庭饮食列表头（layout_recipe_family_header）
 */
public final class LayoutRecipeFamilyHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout btnFamilyAddMember;

  @NonNull
  public final LinearLayout btnFamilyHealthArchive;

  @NonNull
  public final LinearLayout btnFamilyManageTable;

  @NonNull
  public final LinearLayout btnFamilyTableSwitch;

  @NonNull
  public final TextView btnFamilyUpdateTipCta;

  /**
   * Typed as plain View, so any view class carrying this id satisfies the lookup; the same holds
   * for dividerFamilyActions below.
   */
  @NonNull
  public final View dividerFamilyActionMid;

  @NonNull
  public final View dividerFamilyActions;

  @NonNull
  public final ImageView ivFamilyTableSwitch;

  @NonNull
  public final LinearLayout layoutFamilyActions;

  @NonNull
  public final LinearLayout layoutFamilyMemberAvatars;

  @NonNull
  public final LinearLayout layoutFamilyUpdateTip;

  @NonNull
  public final TextView tvFamilyTableName;

  @NonNull
  public final TextView tvFamilyUpdateTipAuto;

  private LayoutRecipeFamilyHeaderBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout btnFamilyAddMember,
      @NonNull LinearLayout btnFamilyHealthArchive,
      @NonNull LinearLayout btnFamilyManageTable,
      @NonNull LinearLayout btnFamilyTableSwitch,
      @NonNull TextView btnFamilyUpdateTipCta,
      @NonNull View dividerFamilyActionMid,
      @NonNull View dividerFamilyActions,
      @NonNull ImageView ivFamilyTableSwitch,
      @NonNull LinearLayout layoutFamilyActions,
      @NonNull LinearLayout layoutFamilyMemberAvatars,
      @NonNull LinearLayout layoutFamilyUpdateTip,
      @NonNull TextView tvFamilyTableName,
      @NonNull TextView tvFamilyUpdateTipAuto) {
    this.rootView = rootView;
    this.btnFamilyAddMember = btnFamilyAddMember;
    this.btnFamilyHealthArchive = btnFamilyHealthArchive;
    this.btnFamilyManageTable = btnFamilyManageTable;
    this.btnFamilyTableSwitch = btnFamilyTableSwitch;
    this.btnFamilyUpdateTipCta = btnFamilyUpdateTipCta;
    this.dividerFamilyActionMid = dividerFamilyActionMid;
    this.dividerFamilyActions = dividerFamilyActions;
    this.ivFamilyTableSwitch = ivFamilyTableSwitch;
    this.layoutFamilyActions = layoutFamilyActions;
    this.layoutFamilyMemberAvatars = layoutFamilyMemberAvatars;
    this.layoutFamilyUpdateTip = layoutFamilyUpdateTip;
    this.tvFamilyTableName = tvFamilyTableName;
    this.tvFamilyUpdateTipAuto = tvFamilyUpdateTipAuto;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutRecipeFamilyHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent and false: the root is inflated with no parent to supply its layout params and
    // comes back detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutRecipeFamilyHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false makes the call return the header's own root instead of the
    // parent, which bind needs; a given parent still supplies the root's layout params.
    View root = inflater.inflate(R.layout.layout_recipe_family_header, parent, false);
    if (attachToParent) {
      // attachToParent true needs a non-null parent, since addView is called on it directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutRecipeFamilyHeaderBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up; when a lookup returns null the break leaves the labeled block
    // with id still naming that view.
    int id;
    missingId: {
      id = R.id.btn_family_add_member;
      // Order decides which view is reported: if both btn_family_manage_table and
      // tv_family_table_name were absent, the third lookup would break first and only
      // btn_family_manage_table would be named, since later lookups never run.
      FrameLayout btnFamilyAddMember = ViewBindings.findChildViewById(rootView, id);
      if (btnFamilyAddMember == null) {
        break missingId;
      }

      id = R.id.btn_family_health_archive;
      LinearLayout btnFamilyHealthArchive = ViewBindings.findChildViewById(rootView, id);
      if (btnFamilyHealthArchive == null) {
        break missingId;
      }

      id = R.id.btn_family_manage_table;
      LinearLayout btnFamilyManageTable = ViewBindings.findChildViewById(rootView, id);
      if (btnFamilyManageTable == null) {
        break missingId;
      }

      id = R.id.btn_family_table_switch;
      LinearLayout btnFamilyTableSwitch = ViewBindings.findChildViewById(rootView, id);
      if (btnFamilyTableSwitch == null) {
        break missingId;
      }

      id = R.id.btn_family_update_tip_cta;
      TextView btnFamilyUpdateTipCta = ViewBindings.findChildViewById(rootView, id);
      if (btnFamilyUpdateTipCta == null) {
        break missingId;
      }

      id = R.id.divider_family_action_mid;
      View dividerFamilyActionMid = ViewBindings.findChildViewById(rootView, id);
      if (dividerFamilyActionMid == null) {
        break missingId;
      }

      id = R.id.divider_family_actions;
      View dividerFamilyActions = ViewBindings.findChildViewById(rootView, id);
      if (dividerFamilyActions == null) {
        break missingId;
      }

      id = R.id.iv_family_table_switch;
      ImageView ivFamilyTableSwitch = ViewBindings.findChildViewById(rootView, id);
      if (ivFamilyTableSwitch == null) {
        break missingId;
      }

      id = R.id.layout_family_actions;
      LinearLayout layoutFamilyActions = ViewBindings.findChildViewById(rootView, id);
      if (layoutFamilyActions == null) {
        break missingId;
      }

      id = R.id.layout_family_member_avatars;
      LinearLayout layoutFamilyMemberAvatars = ViewBindings.findChildViewById(rootView, id);
      if (layoutFamilyMemberAvatars == null) {
        break missingId;
      }

      id = R.id.layout_family_update_tip;
      LinearLayout layoutFamilyUpdateTip = ViewBindings.findChildViewById(rootView, id);
      if (layoutFamilyUpdateTip == null) {
        break missingId;
      }

      id = R.id.tv_family_table_name;
      TextView tvFamilyTableName = ViewBindings.findChildViewById(rootView, id);
      if (tvFamilyTableName == null) {
        break missingId;
      }

      id = R.id.tv_family_update_tip_auto;
      TextView tvFamilyUpdateTipAuto = ViewBindings.findChildViewById(rootView, id);
      if (tvFamilyUpdateTipAuto == null) {
        break missingId;
      }

      // Only reached when every lookup found its view, so the constructor receives thirteen
      // non-null children plus the root.
      return new LayoutRecipeFamilyHeaderBinding((LinearLayout) rootView, btnFamilyAddMember,
          btnFamilyHealthArchive, btnFamilyManageTable, btnFamilyTableSwitch, btnFamilyUpdateTipCta,
          dividerFamilyActionMid, dividerFamilyActions, ivFamilyTableSwitch, layoutFamilyActions,
          layoutFamilyMemberAvatars, layoutFamilyUpdateTip, tvFamilyTableName, tvFamilyUpdateTipAuto);
    }
    // The resource name takes the form package:type/entry, e.g.
    // "com.zalvavel.tangandiet:id/tv_family_table_name" when that text view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view always surfaces as this NullPointerException rather than as a null field,
    // keeping the @NonNull annotations on the fields true for any instance bind returns.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
