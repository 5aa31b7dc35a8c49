/*
 * Wraps the activity_mine_settings layout, a settings screen of rows, in an object with one final
 * field per row. The two inflate overloads inflate the layout and pass the root to bind. bind then
 * checks fifteen ids in a fixed order: the title bar first, then the item_ rows, then the two tv_
 * texts. The first absent id ends the lookup with a NullPointerException that names it. Two rows
 * are LinearLayouts and the rest of the item_ rows are TextViews, and each lookup has to find a
 * view of the declared type.
 */
package com.zalvavel.tangandiet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvavel.tangandiet.R;

public final class ActivityMineSettingsBinding implements ViewBinding {
  /**
   * The ConstraintLayout root that bind was given, returned by getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Nested binding over the view with id cl_title; its own children are reached through this
   * object, not as fields here.
   */
  @NonNull
  public final TitleBarBlackBinding clTitle;

  /**
   * Declared as LinearLayout, unlike most item_ rows. A plain TextView under item_about_us would
   * fail the cast in bind.
   */
  @NonNull
  public final LinearLayout itemAboutUs;

  /**
   * Also a LinearLayout, which sets it apart from the single-TextView rows.
   */
  @NonNull
  public final LinearLayout itemClearCache;

  @NonNull
  public final TextView itemCouponCenter;

  @NonNull
  public final TextView itemFeedback;

  @NonNull
  public final TextView itemHealthDisclaimer;

  @NonNull
  public final TextView itemHelpCenter;

  @NonNull
  public final TextView itemLogout;

  @NonNull
  public final TextView itemPrivacyPolicy;

  @NonNull
  public final TextView itemProfile;

  @NonNull
  public final TextView itemSubscriptionRecord;

  @NonNull
  public final TextView itemThird;

  @NonNull
  public final TextView itemUserAgreement;

  /**
   * Separate from the itemAboutUs row, but bind finds it by searching under the root view.
   */
  @NonNull
  public final TextView tvAboutUsVersion;

  /**
   * Looked up last in bind, so its absence is reported only when all fourteen earlier ids were
   * found.
   */
  @NonNull
  public final TextView tvCacheSize;

  /**
   * Private; fifteen child references plus the root, all supplied by bind once every one has
   * passed its null check.
   */
  private ActivityMineSettingsBinding(@NonNull ConstraintLayout rootView,
      @NonNull TitleBarBlackBinding clTitle, @NonNull LinearLayout itemAboutUs,
      @NonNull LinearLayout itemClearCache, @NonNull TextView itemCouponCenter,
      @NonNull TextView itemFeedback, @NonNull TextView itemHealthDisclaimer,
      @NonNull TextView itemHelpCenter, @NonNull TextView itemLogout,
      @NonNull TextView itemPrivacyPolicy, @NonNull TextView itemProfile,
      @NonNull TextView itemSubscriptionRecord, @NonNull TextView itemThird,
      @NonNull TextView itemUserAgreement, @NonNull TextView tvAboutUsVersion,
      @NonNull TextView tvCacheSize) {
    this.rootView = rootView;
    this.clTitle = clTitle;
    this.itemAboutUs = itemAboutUs;
    this.itemClearCache = itemClearCache;
    this.itemCouponCenter = itemCouponCenter;
    this.itemFeedback = itemFeedback;
    this.itemHealthDisclaimer = itemHealthDisclaimer;
    this.itemHelpCenter = itemHelpCenter;
    this.itemLogout = itemLogout;
    this.itemPrivacyPolicy = itemPrivacyPolicy;
    this.itemProfile = itemProfile;
    this.itemSubscriptionRecord = itemSubscriptionRecord;
    this.itemThird = itemThird;
    this.itemUserAgreement = itemUserAgreement;
    this.tvAboutUsVersion = tvAboutUsVersion;
    this.tvCacheSize = tvCacheSize;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMineSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and false, so nothing is attached and no parent layout params
    // are applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMineSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching the root while parent still supplies layout params;
    // the explicit addView below attaches it when requested. attachToParent true with a null
    // parent fails at addView.
    View root = inflater.inflate(R.layout.activity_mine_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMineSettingsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // cl_title comes first, so a missing title bar is reported before any row. With item_logout
      // and item_profile both absent, the message names item_logout, because it is checked
      // earlier.
      id = R.id.cl_title;
      View clTitle = ViewBindings.findChildViewById(rootView, id);
      if (clTitle == null) {
        break missingId;
      }
      // The title bar gets its own binding before the rows are looked up.
      TitleBarBlackBinding binding_clTitle = TitleBarBlackBinding.bind(clTitle);

      id = R.id.item_about_us;
      // Assigning the generic lookup result to LinearLayout inserts a cast. A view of another type
      // under this id throws ClassCastException rather than stopping at the null check.
      LinearLayout itemAboutUs = ViewBindings.findChildViewById(rootView, id);
      if (itemAboutUs == null) {
        break missingId;
      }

      id = R.id.item_clear_cache;
      LinearLayout itemClearCache = ViewBindings.findChildViewById(rootView, id);
      if (itemClearCache == null) {
        break missingId;
      }

      id = R.id.item_coupon_center;
      TextView itemCouponCenter = ViewBindings.findChildViewById(rootView, id);
      if (itemCouponCenter == null) {
        break missingId;
      }

      id = R.id.item_feedback;
      TextView itemFeedback = ViewBindings.findChildViewById(rootView, id);
      if (itemFeedback == null) {
        break missingId;
      }

      id = R.id.item_health_disclaimer;
      TextView itemHealthDisclaimer = ViewBindings.findChildViewById(rootView, id);
      if (itemHealthDisclaimer == null) {
        break missingId;
      }

      id = R.id.item_help_center;
      TextView itemHelpCenter = ViewBindings.findChildViewById(rootView, id);
      if (itemHelpCenter == null) {
        break missingId;
      }

      id = R.id.item_logout;
      TextView itemLogout = ViewBindings.findChildViewById(rootView, id);
      if (itemLogout == null) {
        break missingId;
      }

      id = R.id.item_privacy_policy;
      TextView itemPrivacyPolicy = ViewBindings.findChildViewById(rootView, id);
      if (itemPrivacyPolicy == null) {
        break missingId;
      }

      id = R.id.item_profile;
      TextView itemProfile = ViewBindings.findChildViewById(rootView, id);
      if (itemProfile == null) {
        break missingId;
      }

      id = R.id.item_subscription_record;
      TextView itemSubscriptionRecord = ViewBindings.findChildViewById(rootView, id);
      if (itemSubscriptionRecord == null) {
        break missingId;
      }

      id = R.id.item_third;
      TextView itemThird = ViewBindings.findChildViewById(rootView, id);
      if (itemThird == null) {
        break missingId;
      }

      id = R.id.item_user_agreement;
      TextView itemUserAgreement = ViewBindings.findChildViewById(rootView, id);
      if (itemUserAgreement == null) {
        break missingId;
      }

      id = R.id.tv_about_us_version;
      TextView tvAboutUsVersion = ViewBindings.findChildViewById(rootView, id);
      if (tvAboutUsVersion == null) {
        break missingId;
      }

      id = R.id.tv_cache_size;
      TextView tvCacheSize = ViewBindings.findChildViewById(rootView, id);
      if (tvCacheSize == null) {
        break missingId;
      }

      // The ConstraintLayout cast happens only after all fifteen lookups succeed. If the root has
      // another type, ClassCastException is thrown here, not the missing-view exception.
      return new ActivityMineSettingsBinding((ConstraintLayout) rootView, binding_clTitle,
          itemAboutUs, itemClearCache, itemCouponCenter, itemFeedback, itemHealthDisclaimer,
          itemHelpCenter, itemLogout, itemPrivacyPolicy, itemProfile, itemSubscriptionRecord,
          itemThird, itemUserAgreement, tvAboutUsVersion, tvCacheSize);
    }
    // Only a break leads here, with id still set to the failed lookup. getResourceName yields its
    // package:id/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
