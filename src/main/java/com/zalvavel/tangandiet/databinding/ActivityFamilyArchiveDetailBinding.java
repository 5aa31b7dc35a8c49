/*
 * Gives typed, non-null access to the children of the activity_family_archive_detail layout,
 * including two scrolling containers, several LinearLayout cards and rows, and a nested title-bar
 * binding. Both inflate overloads create the tree from that layout resource and end in bind, which
 * callers can also use on a tree inflated elsewhere. bind checks eighteen child IDs one after
 * another and converts the cl_title child into a TitleBarBlackBinding along the way. Only a fully
 * resolved set reaches the private constructor, so each public field refers to a real view. The
 * first absent child stops the process with a NullPointerException carrying that ID's resource
 * name.
 */
package com.zalvavel.tangandiet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvavel.tangandiet.R;

public final class ActivityFamilyArchiveDetailBinding implements ViewBinding {
  /**
   * This is the root of the inflated tree, exposed only through getRoot. Because bind casts it,
   * the layout's root element must be a ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout cardCompleteness;

  @NonNull
  public final LinearLayout cardDetail;

  @NonNull
  public final LinearLayout cardFreshness;

  /**
   * This field stores the TitleBarBlackBinding built over the cl_title child, not the child view,
   * so the title bar's own views are reached through this object.
   */
  @NonNull
  public final TitleBarBlackBinding clTitle;

  /**
   * The divider is typed as plain View, so any view class under this ID is accepted and only its
   * absence fails binding.
   */
  @NonNull
  public final View dividerDetailHeader;

  @NonNull
  public final HorizontalScrollView hsvMemberChips;

  @NonNull
  public final ImageView ivDetailAvatar;

  @NonNull
  public final LinearLayout layoutComplete;

  @NonNull
  public final LinearLayout layoutMemberChips;

  @NonNull
  public final LinearLayout layoutRows;

  /**
   * This is the androidx NestedScrollView, so the layout must use that class under scroll_content,
   * not the platform ScrollView.
   */
  @NonNull
  public final NestedScrollView scrollContent;

  @NonNull
  public final TextView tvCompletenessLabel;

  @NonNull
  public final TextView tvCompletenessUnit;

  @NonNull
  public final TextView tvCompletenessValue;

  @NonNull
  public final TextView tvDetailName;

  @NonNull
  public final TextView tvFreshnessLabel;

  @NonNull
  public final TextView tvFreshnessUnit;

  @NonNull
  public final TextView tvFreshnessValue;

  /**
   * The constructor is private so that every instance passes through bind's lookups first, and its
   * argument order matches the order of the lookups in bind.
   */
  private ActivityFamilyArchiveDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout cardCompleteness, @NonNull LinearLayout cardDetail,
      @NonNull LinearLayout cardFreshness, @NonNull TitleBarBlackBinding clTitle,
      @NonNull View dividerDetailHeader, @NonNull HorizontalScrollView hsvMemberChips,
      @NonNull ImageView ivDetailAvatar, @NonNull LinearLayout layoutComplete,
      @NonNull LinearLayout layoutMemberChips, @NonNull LinearLayout layoutRows,
      @NonNull NestedScrollView scrollContent, @NonNull TextView tvCompletenessLabel,
      @NonNull TextView tvCompletenessUnit, @NonNull TextView tvCompletenessValue,
      @NonNull TextView tvDetailName, @NonNull TextView tvFreshnessLabel,
      @NonNull TextView tvFreshnessUnit, @NonNull TextView tvFreshnessValue) {
    this.rootView = rootView;
    this.cardCompleteness = cardCompleteness;
    this.cardDetail = cardDetail;
    this.cardFreshness = cardFreshness;
    this.clTitle = clTitle;
    this.dividerDetailHeader = dividerDetailHeader;
    this.hsvMemberChips = hsvMemberChips;
    this.ivDetailAvatar = ivDetailAvatar;
    this.layoutComplete = layoutComplete;
    this.layoutMemberChips = layoutMemberChips;
    this.layoutRows = layoutRows;
    this.scrollContent = scrollContent;
    this.tvCompletenessLabel = tvCompletenessLabel;
    this.tvCompletenessUnit = tvCompletenessUnit;
    this.tvCompletenessValue = tvCompletenessValue;
    this.tvDetailName = tvDetailName;
    this.tvFreshnessLabel = tvFreshnessLabel;
    this.tvFreshnessUnit = tvFreshnessUnit;
    this.tvFreshnessValue = tvFreshnessValue;
  }

  /**
   * Hands back the exact view given to bind, already typed as ConstraintLayout, so callers need no
   * cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * This is the parentless form, which passes null and false. The root is neither attached nor
   * given layout parameters from a parent.
   */
  @NonNull
  public static ActivityFamilyArchiveDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflation never attaches by itself, and the parent, if any, only shapes the root's layout
   * parameters. Attachment happens through addView only when attachToParent is true, which needs a
   * non-null parent.
   */
  @NonNull
  public static ActivityFamilyArchiveDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_family_archive_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Runs after the optional addView, so a failed bind leaves the root attached to the parent
    // while the exception propagates.
    return bind(root);
  }

  @NonNull
  public static ActivityFamilyArchiveDetailBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one breaks out to report its ID.
    int id;
    // IDs are tried in alphabetical order, and that order decides which one a failure reports. If
    // card_detail and tv_freshness_value are both absent, only card_detail appears in the message.
    missingId: {
      id = R.id.card_completeness;
      // findChildViewById looks only among descendants of rootView, never at rootView itself. Its
      // result is cast to the declared type, so a view of another class under this ID throws a
      // ClassCastException instead of returning null.
      LinearLayout cardCompleteness = ViewBindings.findChildViewById(rootView, id);
      if (cardCompleteness == null) {
        break missingId;
      }

      id = R.id.card_detail;
      LinearLayout cardDetail = ViewBindings.findChildViewById(rootView, id);
      if (cardDetail == null) {
        break missingId;
      }

      id = R.id.card_freshness;
      LinearLayout cardFreshness = ViewBindings.findChildViewById(rootView, id);
      if (cardFreshness == null) {
        break missingId;
      }

      id = R.id.cl_title;
      View clTitle = ViewBindings.findChildViewById(rootView, id);
      if (clTitle == null) {
        break missingId;
      }
      // The nested binding is created right after cl_title is found, before the later IDs are
      // tried, so an exception from TitleBarBlackBinding.bind skips the remaining checks.
      TitleBarBlackBinding binding_clTitle = TitleBarBlackBinding.bind(clTitle);

      id = R.id.divider_detail_header;
      View dividerDetailHeader = ViewBindings.findChildViewById(rootView, id);
      if (dividerDetailHeader == null) {
        break missingId;
      }

      id = R.id.hsv_member_chips;
      // hsv_member_chips and layout_member_chips are looked up independently, and binding does not
      // check how the two are arranged in the tree.
      HorizontalScrollView hsvMemberChips = ViewBindings.findChildViewById(rootView, id);
      if (hsvMemberChips == null) {
        break missingId;
      }

      id = R.id.iv_detail_avatar;
      ImageView ivDetailAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivDetailAvatar == null) {
        break missingId;
      }

      id = R.id.layout_complete;
      LinearLayout layoutComplete = ViewBindings.findChildViewById(rootView, id);
      if (layoutComplete == null) {
        break missingId;
      }

      id = R.id.layout_member_chips;
      LinearLayout layoutMemberChips = ViewBindings.findChildViewById(rootView, id);
      if (layoutMemberChips == null) {
        break missingId;
      }

      id = R.id.layout_rows;
      LinearLayout layoutRows = ViewBindings.findChildViewById(rootView, id);
      if (layoutRows == null) {
        break missingId;
      }

      id = R.id.scroll_content;
      // If the view under scroll_content is the platform ScrollView rather than this androidx
      // class, the cast on assignment throws a ClassCastException.
      NestedScrollView scrollContent = ViewBindings.findChildViewById(rootView, id);
      if (scrollContent == null) {
        break missingId;
      }

      id = R.id.tv_completeness_label;
      TextView tvCompletenessLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvCompletenessLabel == null) {
        break missingId;
      }

      id = R.id.tv_completeness_unit;
      TextView tvCompletenessUnit = ViewBindings.findChildViewById(rootView, id);
      if (tvCompletenessUnit == null) {
        break missingId;
      }

      id = R.id.tv_completeness_value;
      TextView tvCompletenessValue = ViewBindings.findChildViewById(rootView, id);
      if (tvCompletenessValue == null) {
        break missingId;
      }

      id = R.id.tv_detail_name;
      TextView tvDetailName = ViewBindings.findChildViewById(rootView, id);
      if (tvDetailName == null) {
        break missingId;
      }

      id = R.id.tv_freshness_label;
      TextView tvFreshnessLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvFreshnessLabel == null) {
        break missingId;
      }

      id = R.id.tv_freshness_unit;
      TextView tvFreshnessUnit = ViewBindings.findChildViewById(rootView, id);
      if (tvFreshnessUnit == null) {
        break missingId;
      }

      id = R.id.tv_freshness_value;
      TextView tvFreshnessValue = ViewBindings.findChildViewById(rootView, id);
      if (tvFreshnessValue == null) {
        break missingId;
      }

      // This point is reached only after all eighteen lookups succeed. The ConstraintLayout cast
      // is the last check, and a different root type throws a ClassCastException here.
      return new ActivityFamilyArchiveDetailBinding((ConstraintLayout) rootView, cardCompleteness,
          cardDetail, cardFreshness, binding_clTitle, dividerDetailHeader, hsvMemberChips,
          ivDetailAvatar, layoutComplete, layoutMemberChips, layoutRows, scrollContent,
          tvCompletenessLabel, tvCompletenessUnit, tvCompletenessValue, tvDetailName,
          tvFreshnessLabel, tvFreshnessUnit, tvFreshnessValue);
    }
    // Only reached by a break, while id still names the missing view. The message carries the full
    // resource name, e.g. "com.zalvavel.tangandiet:id/card_detail".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
