/*
 * Binds the layout_archive_family_empty layout, whose root is an EdgeSwipeDispatchLayout, to one
 * object that exposes its descendant views and the bindings of four included sub-layouts as final
 * fields. Callers reach it through either inflate overload or directly through bind. Every path
 * ends in bind, which resolves each required view by ID in a fixed order. It either returns a
 * fully populated binding or throws, naming the first ID it could not find. No field changes after
 * construction, so callers can read the fields without null checks.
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
import androidx.core.widget.NestedScrollView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvavel.tangandiet.R;
import com.zalvavel.tangandiet.ui.widget.EdgeSwipeDispatchLayout;

public final class LayoutArchiveFamilyEmptyBinding implements ViewBinding {
  /**
   * Held privately and exposed only through getRoot; typed as EdgeSwipeDispatchLayout because bind
   * casts the passed root to that type.
   */
  @NonNull
  private final EdgeSwipeDispatchLayout rootView;

  @NonNull
  public final ImageView ivFamilyEmptyDashboard;

  @NonNull
  public final ImageView ivFamilyRiskUnassessedAvatar;

  @NonNull
  public final LinearLayout layoutFamilyEmptyTips;

  /**
   * Not a view but the nested binding that LayoutArchiveFamilyExpiredBinding.bind builds from the
   * included view. Its button and text views are reached through this field rather than looked up
   * here.
   */
  @NonNull
  public final LayoutArchiveFamilyExpiredBinding layoutFamilyExpired;

  /**
   * Nested binding for the included health-score sub-layout, built by that class's own bind from
   * the view found under layout_family_health_score.
   */
  @NonNull
  public final LayoutHealthScoreFamilyBinding layoutFamilyHealthScore;

  @NonNull
  public final LinearLayout layoutFamilyMetabolic;

  @NonNull
  public final LinearLayout layoutFamilyMetabolicCards;

  @NonNull
  public final LinearLayout layoutFamilyRisk;

  @NonNull
  public final LinearLayout layoutFamilyRiskBuckets;

  @NonNull
  public final LinearLayout layoutFamilyRiskHigh;

  @NonNull
  public final LinearLayout layoutFamilyRiskHighMembers;

  @NonNull
  public final LinearLayout layoutFamilyRiskLow;

  @NonNull
  public final LinearLayout layoutFamilyRiskLowMembers;

  @NonNull
  public final LinearLayout layoutFamilyRiskMid;

  @NonNull
  public final LinearLayout layoutFamilyRiskMidMembers;

  @NonNull
  public final LinearLayout layoutFamilyRiskUnassessed;

  @NonNull
  public final LinearLayout layoutFamilyRiskUnassessedAvatars;

  /**
   * Like the other nested bindings, this is built from the included view's root rather than stored
   * as the raw view.
   */
  @NonNull
  public final LayoutArchiveFamilyStarBinding layoutFamilyStar;

  @NonNull
  public final LayoutArchiveFamilyWeekReviewBinding layoutFamilyWeekReview;

  /**
   * The NestedScrollView and SwipeRefreshLayout are both found as descendants, so neither is the
   * root, which stays the EdgeSwipeDispatchLayout.
   */
  @NonNull
  public final NestedScrollView scrollFamilyEmpty;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshFamily;

  @NonNull
  public final TextView tvFamilyEmptyHint;

  @NonNull
  public final TextView tvFamilyEmptyTitle;

  @NonNull
  public final TextView tvFamilyMetabolicTitle;

  @NonNull
  public final TextView tvFamilyRiskDetail;

  @NonNull
  public final TextView tvFamilyRiskGoAssess;

  @NonNull
  public final TextView tvFamilyRiskUnassessed;

  /**
   * These three fade views are typed as plain View, so without a cast callers can only use generic
   * View methods on them.
   */
  @NonNull
  public final View viewFamilyRiskHighFade;

  @NonNull
  public final View viewFamilyRiskLowFade;

  @NonNull
  public final View viewFamilyRiskMidFade;

  /**
   * Private so that bind is the only way to construct the binding, which ensures each argument has
   * already passed its null check; it only stores references and does no lookups.
   */
  private LayoutArchiveFamilyEmptyBinding(@NonNull EdgeSwipeDispatchLayout rootView,
      @NonNull ImageView ivFamilyEmptyDashboard, @NonNull ImageView ivFamilyRiskUnassessedAvatar,
      @NonNull LinearLayout layoutFamilyEmptyTips,
      @NonNull LayoutArchiveFamilyExpiredBinding layoutFamilyExpired,
      @NonNull LayoutHealthScoreFamilyBinding layoutFamilyHealthScore,
      @NonNull LinearLayout layoutFamilyMetabolic,
      @NonNull LinearLayout layoutFamilyMetabolicCards, @NonNull LinearLayout layoutFamilyRisk,
      @NonNull LinearLayout layoutFamilyRiskBuckets, @NonNull LinearLayout layoutFamilyRiskHigh,
      @NonNull LinearLayout layoutFamilyRiskHighMembers, @NonNull LinearLayout layoutFamilyRiskLow,
      @NonNull LinearLayout layoutFamilyRiskLowMembers, @NonNull LinearLayout layoutFamilyRiskMid,
      @NonNull LinearLayout layoutFamilyRiskMidMembers,
      @NonNull LinearLayout layoutFamilyRiskUnassessed,
      @NonNull LinearLayout layoutFamilyRiskUnassessedAvatars,
      @NonNull LayoutArchiveFamilyStarBinding layoutFamilyStar,
      @NonNull LayoutArchiveFamilyWeekReviewBinding layoutFamilyWeekReview,
      @NonNull NestedScrollView scrollFamilyEmpty,
      @NonNull SwipeRefreshLayout swipeRefreshFamily, @NonNull TextView tvFamilyEmptyHint,
      @NonNull TextView tvFamilyEmptyTitle, @NonNull TextView tvFamilyMetabolicTitle,
      @NonNull TextView tvFamilyRiskDetail, @NonNull TextView tvFamilyRiskGoAssess,
      @NonNull TextView tvFamilyRiskUnassessed, @NonNull View viewFamilyRiskHighFade,
      @NonNull View viewFamilyRiskLowFade, @NonNull View viewFamilyRiskMidFade) {
    this.rootView = rootView;
    this.ivFamilyEmptyDashboard = ivFamilyEmptyDashboard;
    this.ivFamilyRiskUnassessedAvatar = ivFamilyRiskUnassessedAvatar;
    this.layoutFamilyEmptyTips = layoutFamilyEmptyTips;
    this.layoutFamilyExpired = layoutFamilyExpired;
    this.layoutFamilyHealthScore = layoutFamilyHealthScore;
    this.layoutFamilyMetabolic = layoutFamilyMetabolic;
    this.layoutFamilyMetabolicCards = layoutFamilyMetabolicCards;
    this.layoutFamilyRisk = layoutFamilyRisk;
    this.layoutFamilyRiskBuckets = layoutFamilyRiskBuckets;
    this.layoutFamilyRiskHigh = layoutFamilyRiskHigh;
    this.layoutFamilyRiskHighMembers = layoutFamilyRiskHighMembers;
    this.layoutFamilyRiskLow = layoutFamilyRiskLow;
    this.layoutFamilyRiskLowMembers = layoutFamilyRiskLowMembers;
    this.layoutFamilyRiskMid = layoutFamilyRiskMid;
    this.layoutFamilyRiskMidMembers = layoutFamilyRiskMidMembers;
    this.layoutFamilyRiskUnassessed = layoutFamilyRiskUnassessed;
    this.layoutFamilyRiskUnassessedAvatars = layoutFamilyRiskUnassessedAvatars;
    this.layoutFamilyStar = layoutFamilyStar;
    this.layoutFamilyWeekReview = layoutFamilyWeekReview;
    this.scrollFamilyEmpty = scrollFamilyEmpty;
    this.swipeRefreshFamily = swipeRefreshFamily;
    this.tvFamilyEmptyHint = tvFamilyEmptyHint;
    this.tvFamilyEmptyTitle = tvFamilyEmptyTitle;
    this.tvFamilyMetabolicTitle = tvFamilyMetabolicTitle;
    this.tvFamilyRiskDetail = tvFamilyRiskDetail;
    this.tvFamilyRiskGoAssess = tvFamilyRiskGoAssess;
    this.tvFamilyRiskUnassessed = tvFamilyRiskUnassessed;
    this.viewFamilyRiskHighFade = viewFamilyRiskHighFade;
    this.viewFamilyRiskLowFade = viewFamilyRiskLowFade;
    this.viewFamilyRiskMidFade = viewFamilyRiskMidFade;
  }

  /**
   * Returns the same root instance bind received, narrowed to EdgeSwipeDispatchLayout by the
   * covariant return type.
   */
  @Override
  @NonNull
  public EdgeSwipeDispatchLayout getRoot() {
    return rootView;
  }

  /**
   * Creates a detached hierarchy: with no parent, the inflated root gets no layout params from a
   * container and is not attached anywhere.
   */
  @NonNull
  public static LayoutArchiveFamilyEmptyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutArchiveFamilyEmptyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is always passed as false here, so the parent only supplies layout params.
    // Attaching is done by hand below so that bind still receives the inflated root; with true,
    // inflate would return the parent instead.
    View root = inflater.inflate(R.layout.layout_archive_family_empty, parent, false);
    // With true and a null parent this calls addView on null, so a true flag needs a non-null
    // parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any view whose subtree contains all the required IDs, such as a root inflated
   * elsewhere. The root itself must still be an EdgeSwipeDispatchLayout for the final cast to
   * succeed.
   */
  @NonNull
  public static LayoutArchiveFamilyEmptyBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that after a break it still holds the ID whose lookup
    // just failed.
    int id;
    // Each failed lookup breaks out of this block and falls through to the throw, skipping the
    // constructor. On success the method returns from inside, so the code after the block runs
    // only on failure.
    missingId: {
      // Lookups run in a fixed order, so if several views are missing, only the first one in this
      // order is reported.
      id = R.id.iv_family_empty_dashboard;
      ImageView ivFamilyEmptyDashboard = ViewBindings.findChildViewById(rootView, id);
      if (ivFamilyEmptyDashboard == null) {
        break missingId;
      }

      id = R.id.iv_family_risk_unassessed_avatar;
      ImageView ivFamilyRiskUnassessedAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivFamilyRiskUnassessedAvatar == null) {
        break missingId;
      }

      id = R.id.layout_family_empty_tips;
      LinearLayout layoutFamilyEmptyTips = ViewBindings.findChildViewById(rootView, id);
      if (layoutFamilyEmptyTips == null) {
        break missingId;
      }

      id = R.id.layout_family_expired;
      // Fetched as a plain View because it is the root of an included layout; it is handed to that
      // layout's binding class rather than stored.
      View layoutFamilyExpired = ViewBindings.findChildViewById(rootView, id);
      if (layoutFamilyExpired == null) {
        break missingId;
      }
      // This nested bind casts the view to LinearLayout and looks up the renew, description and
      // title views beneath it. If any of those is missing, it throws its own exception naming
      // that inner ID, and the remaining lookups here never run.
      LayoutArchiveFamilyExpiredBinding binding_layoutFamilyExpired = LayoutArchiveFamilyExpiredBinding.bind(layoutFamilyExpired);

      id = R.id.layout_family_health_score;
      View layoutFamilyHealthScore = ViewBindings.findChildViewById(rootView, id);
      if (layoutFamilyHealthScore == null) {
        break missingId;
      }
      // Only the presence of the included root was checked here; its inner views are left to
      // LayoutHealthScoreFamilyBinding.bind.
      LayoutHealthScoreFamilyBinding binding_layoutFamilyHealthScore = LayoutHealthScoreFamilyBinding.bind(layoutFamilyHealthScore);

      id = R.id.layout_family_metabolic;
      LinearLayout layoutFamilyMetabolic = ViewBindings.findChildViewById(rootView, id);
      if (layoutFamilyMetabolic == null) {
        break missingId;
      }

      id = R.id.layout_family_metabolic_cards;
      LinearLayout layoutFamilyMetabolicCards = ViewBindings.findChildViewById(rootView, id);
      if (layoutFamilyMetabolicCards == null) {
        break missingId;
      }

      id = R.id.layout_family_risk;
      LinearLayout layoutFamilyRisk = ViewBindings.findChildViewById(rootView, id);
      if (layoutFamilyRisk == null) {
        break missingId;
      }

      id = R.id.layout_family_risk_buckets;
      LinearLayout layoutFamilyRiskBuckets = ViewBindings.findChildViewById(rootView, id);
      if (layoutFamilyRiskBuckets == null) {
        break missingId;
      }

      id = R.id.layout_family_risk_high;
      LinearLayout layoutFamilyRiskHigh = ViewBindings.findChildViewById(rootView, id);
      if (layoutFamilyRiskHigh == null) {
        break missingId;
      }

      id = R.id.layout_family_risk_high_members;
      LinearLayout layoutFamilyRiskHighMembers = ViewBindings.findChildViewById(rootView, id);
      if (layoutFamilyRiskHighMembers == null) {
        break missingId;
      }

      id = R.id.layout_family_risk_low;
      LinearLayout layoutFamilyRiskLow = ViewBindings.findChildViewById(rootView, id);
      if (layoutFamilyRiskLow == null) {
        break missingId;
      }

      id = R.id.layout_family_risk_low_members;
      LinearLayout layoutFamilyRiskLowMembers = ViewBindings.findChildViewById(rootView, id);
      if (layoutFamilyRiskLowMembers == null) {
        break missingId;
      }

      id = R.id.layout_family_risk_mid;
      LinearLayout layoutFamilyRiskMid = ViewBindings.findChildViewById(rootView, id);
      if (layoutFamilyRiskMid == null) {
        break missingId;
      }

      id = R.id.layout_family_risk_mid_members;
      LinearLayout layoutFamilyRiskMidMembers = ViewBindings.findChildViewById(rootView, id);
      if (layoutFamilyRiskMidMembers == null) {
        break missingId;
      }

      id = R.id.layout_family_risk_unassessed;
      LinearLayout layoutFamilyRiskUnassessed = ViewBindings.findChildViewById(rootView, id);
      if (layoutFamilyRiskUnassessed == null) {
        break missingId;
      }

      id = R.id.layout_family_risk_unassessed_avatars;
      LinearLayout layoutFamilyRiskUnassessedAvatars = ViewBindings.findChildViewById(rootView, id);
      if (layoutFamilyRiskUnassessedAvatars == null) {
        break missingId;
      }

      id = R.id.layout_family_star;
      View layoutFamilyStar = ViewBindings.findChildViewById(rootView, id);
      if (layoutFamilyStar == null) {
        break missingId;
      }
      // Same pattern for the star sub-layout: the check above covers only the included root, and
      // LayoutArchiveFamilyStarBinding.bind handles what lies inside it.
      LayoutArchiveFamilyStarBinding binding_layoutFamilyStar = LayoutArchiveFamilyStarBinding.bind(layoutFamilyStar);

      id = R.id.layout_family_week_review;
      View layoutFamilyWeekReview = ViewBindings.findChildViewById(rootView, id);
      if (layoutFamilyWeekReview == null) {
        break missingId;
      }
      // The week-review sub-layout is the last nested binding built; after this, every remaining
      // lookup is a plain view.
      LayoutArchiveFamilyWeekReviewBinding binding_layoutFamilyWeekReview = LayoutArchiveFamilyWeekReviewBinding.bind(layoutFamilyWeekReview);

      // findChildViewById searches the whole subtree under rootView, so these containers may sit
      // at any depth, not only among its direct children.
      id = R.id.scroll_family_empty;
      NestedScrollView scrollFamilyEmpty = ViewBindings.findChildViewById(rootView, id);
      if (scrollFamilyEmpty == null) {
        break missingId;
      }

      id = R.id.swipe_refresh_family;
      SwipeRefreshLayout swipeRefreshFamily = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshFamily == null) {
        break missingId;
      }

      id = R.id.tv_family_empty_hint;
      TextView tvFamilyEmptyHint = ViewBindings.findChildViewById(rootView, id);
      if (tvFamilyEmptyHint == null) {
        break missingId;
      }

      id = R.id.tv_family_empty_title;
      TextView tvFamilyEmptyTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvFamilyEmptyTitle == null) {
        break missingId;
      }

      id = R.id.tv_family_metabolic_title;
      TextView tvFamilyMetabolicTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvFamilyMetabolicTitle == null) {
        break missingId;
      }

      id = R.id.tv_family_risk_detail;
      TextView tvFamilyRiskDetail = ViewBindings.findChildViewById(rootView, id);
      if (tvFamilyRiskDetail == null) {
        break missingId;
      }

      id = R.id.tv_family_risk_go_assess;
      TextView tvFamilyRiskGoAssess = ViewBindings.findChildViewById(rootView, id);
      if (tvFamilyRiskGoAssess == null) {
        break missingId;
      }

      id = R.id.tv_family_risk_unassessed;
      TextView tvFamilyRiskUnassessed = ViewBindings.findChildViewById(rootView, id);
      if (tvFamilyRiskUnassessed == null) {
        break missingId;
      }

      // The three fade views are checked last, and a missing one still aborts the whole bind even
      // when every other view was found.
      id = R.id.view_family_risk_high_fade;
      View viewFamilyRiskHighFade = ViewBindings.findChildViewById(rootView, id);
      if (viewFamilyRiskHighFade == null) {
        break missingId;
      }

      id = R.id.view_family_risk_low_fade;
      View viewFamilyRiskLowFade = ViewBindings.findChildViewById(rootView, id);
      if (viewFamilyRiskLowFade == null) {
        break missingId;
      }

      id = R.id.view_family_risk_mid_fade;
      View viewFamilyRiskMidFade = ViewBindings.findChildViewById(rootView, id);
      if (viewFamilyRiskMidFade == null) {
        break missingId;
      }

      // The cast to EdgeSwipeDispatchLayout runs only after all lookups succeed. A root of another
      // type therefore fails with ClassCastException instead of the missing-view message.
      return new LayoutArchiveFamilyEmptyBinding((EdgeSwipeDispatchLayout) rootView,
          ivFamilyEmptyDashboard, ivFamilyRiskUnassessedAvatar, layoutFamilyEmptyTips,
          binding_layoutFamilyExpired, binding_layoutFamilyHealthScore, layoutFamilyMetabolic,
          layoutFamilyMetabolicCards, layoutFamilyRisk, layoutFamilyRiskBuckets,
          layoutFamilyRiskHigh, layoutFamilyRiskHighMembers, layoutFamilyRiskLow,
          layoutFamilyRiskLowMembers, layoutFamilyRiskMid, layoutFamilyRiskMidMembers,
          layoutFamilyRiskUnassessed, layoutFamilyRiskUnassessedAvatars, binding_layoutFamilyStar,
          binding_layoutFamilyWeekReview, scrollFamilyEmpty, swipeRefreshFamily, tvFamilyEmptyHint,
          tvFamilyEmptyTitle, tvFamilyMetabolicTitle, tvFamilyRiskDetail, tvFamilyRiskGoAssess,
          tvFamilyRiskUnassessed, viewFamilyRiskHighFade, viewFamilyRiskLowFade,
          viewFamilyRiskMidFade);
    }
    // Turns the numeric ID left in id into its full resource name in package:id/entry form. For
    // example, a missing R.id.tv_family_risk_detail yields a message ending in
    // :id/tv_family_risk_detail.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null keeps the @NonNull contract on bind's result.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
