/*
 * Collects typed, non-null references to the children of the activity_family_manage_table layout.
 * Two of those children are wrapped in their own nested bindings: cl_title as TitleBarBlackBinding
 * and layout_affiliate as ItemFamilyAffiliateCardBinding. The inflate overloads create the view
 * tree from that layout and pass its root to bind, which can also be used on an existing tree.
 * bind resolves eleven child IDs in sequence and builds each nested binding as soon as its child
 * is found. It constructs the instance only when all lookups succeed, and otherwise throws a
 * NullPointerException that names the first missing ID.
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

public final class ActivityFamilyManageTableBinding implements ViewBinding {
  /**
   * This is the root view, returned by getRoot. bind casts it to ConstraintLayout, so the layout
   * must have that class at its root.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as LinearLayout, so the view under btn_add_table must be a LinearLayout, not a Button.
   */
  @NonNull
  public final LinearLayout btnAddTable;

  @NonNull
  public final TitleBarBlackBinding clTitle;

  @NonNull
  public final ImageView ivAddTableBadge;

  @NonNull
  public final ImageView ivPlanBadge;

  /**
   * Holds an ItemFamilyAffiliateCardBinding built over the layout_affiliate child instead of the
   * view, and the card's inner views are reached through it.
   */
  @NonNull
  public final ItemFamilyAffiliateCardBinding layoutAffiliate;

  @NonNull
  public final LinearLayout layoutAffiliateSection;

  @NonNull
  public final LinearLayout layoutMyTablesHeader;

  @NonNull
  public final LinearLayout layoutTableList;

  @NonNull
  public final TextView tvAffiliateSection;

  @NonNull
  public final TextView tvAffiliateSectionHint;

  @NonNull
  public final TextView tvMyTablesHint;

  /**
   * The constructor is private, so an instance exists only after bind has resolved every argument,
   * both nested bindings included.
   */
  private ActivityFamilyManageTableBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout btnAddTable, @NonNull TitleBarBlackBinding clTitle,
      @NonNull ImageView ivAddTableBadge, @NonNull ImageView ivPlanBadge,
      @NonNull ItemFamilyAffiliateCardBinding layoutAffiliate,
      @NonNull LinearLayout layoutAffiliateSection, @NonNull LinearLayout layoutMyTablesHeader,
      @NonNull LinearLayout layoutTableList, @NonNull TextView tvAffiliateSection,
      @NonNull TextView tvAffiliateSectionHint, @NonNull TextView tvMyTablesHint) {
    this.rootView = rootView;
    this.btnAddTable = btnAddTable;
    this.clTitle = clTitle;
    this.ivAddTableBadge = ivAddTableBadge;
    this.ivPlanBadge = ivPlanBadge;
    this.layoutAffiliate = layoutAffiliate;
    this.layoutAffiliateSection = layoutAffiliateSection;
    this.layoutMyTablesHeader = layoutMyTablesHeader;
    this.layoutTableList = layoutTableList;
    this.tvAffiliateSection = tvAffiliateSection;
    this.tvAffiliateSectionHint = tvAffiliateSectionHint;
    this.tvMyTablesHint = tvMyTablesHint;
  }

  /**
   * Returns the root passed to bind, typed as ConstraintLayout.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Passes no parent and no attachment, so the caller must add the returned root to a view
   * hierarchy itself.
   */
  @NonNull
  public static ActivityFamilyManageTableBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater never attaches, and the parent only provides layout parameters. When
   * attachToParent is true, the root is added here with addView, which requires a non-null parent.
   */
  @NonNull
  public static ActivityFamilyManageTableBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_family_manage_table, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run in alphabetical ID order, so with several children missing the earliest in that
   * order is reported. For example, if iv_plan_badge and tv_my_tables_hint are both absent, only
   * iv_plan_badge is named.
   */
  @NonNull
  public static ActivityFamilyManageTableBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one breaks out to report its ID.
    int id;
    missingId: {
      id = R.id.btn_add_table;
      LinearLayout btnAddTable = ViewBindings.findChildViewById(rootView, id);
      if (btnAddTable == null) {
        break missingId;
      }

      id = R.id.cl_title;
      View clTitle = ViewBindings.findChildViewById(rootView, id);
      if (clTitle == null) {
        break missingId;
      }
      // This nested binding is created before any later child is checked, so an exception from
      // TitleBarBlackBinding.bind ends binding early.
      TitleBarBlackBinding binding_clTitle = TitleBarBlackBinding.bind(clTitle);

      id = R.id.iv_add_table_badge;
      ImageView ivAddTableBadge = ViewBindings.findChildViewById(rootView, id);
      if (ivAddTableBadge == null) {
        break missingId;
      }

      id = R.id.iv_plan_badge;
      ImageView ivPlanBadge = ViewBindings.findChildViewById(rootView, id);
      if (ivPlanBadge == null) {
        break missingId;
      }

      id = R.id.layout_affiliate;
      View layoutAffiliate = ViewBindings.findChildViewById(rootView, id);
      if (layoutAffiliate == null) {
        break missingId;
      }
      // As with cl_title, the found view is handed straight to
      // ItemFamilyAffiliateCardBinding.bind. A failure inside that call stops this bind before
      // layout_affiliate_section is looked up.
      ItemFamilyAffiliateCardBinding binding_layoutAffiliate = ItemFamilyAffiliateCardBinding.bind(layoutAffiliate);

      id = R.id.layout_affiliate_section;
      LinearLayout layoutAffiliateSection = ViewBindings.findChildViewById(rootView, id);
      if (layoutAffiliateSection == null) {
        break missingId;
      }

      id = R.id.layout_my_tables_header;
      LinearLayout layoutMyTablesHeader = ViewBindings.findChildViewById(rootView, id);
      if (layoutMyTablesHeader == null) {
        break missingId;
      }

      id = R.id.layout_table_list;
      LinearLayout layoutTableList = ViewBindings.findChildViewById(rootView, id);
      if (layoutTableList == null) {
        break missingId;
      }

      id = R.id.tv_affiliate_section;
      TextView tvAffiliateSection = ViewBindings.findChildViewById(rootView, id);
      if (tvAffiliateSection == null) {
        break missingId;
      }

      id = R.id.tv_affiliate_section_hint;
      TextView tvAffiliateSectionHint = ViewBindings.findChildViewById(rootView, id);
      if (tvAffiliateSectionHint == null) {
        break missingId;
      }

      id = R.id.tv_my_tables_hint;
      TextView tvMyTablesHint = ViewBindings.findChildViewById(rootView, id);
      if (tvMyTablesHint == null) {
        break missingId;
      }

      // This point is reached only when all eleven children resolved. A root that is not a
      // ConstraintLayout still fails here with a ClassCastException.
      return new ActivityFamilyManageTableBinding((ConstraintLayout) rootView, btnAddTable,
          binding_clTitle, ivAddTableBadge, ivPlanBadge, binding_layoutAffiliate,
          layoutAffiliateSection, layoutMyTablesHeader, layoutTableList, tvAffiliateSection,
          tvAffiliateSectionHint, tvMyTablesHint);
    }
    // id holds the view that was not found. The message shows its full name, e.g.
    // "com.zalvavel.tangandiet:id/iv_plan_badge".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
