/*
 * Typed holder for the views of the subscribe screen layout, so callers use fields instead of
 * repeated id lookups. Control runs from either inflate overload, which inflates
 * R.layout.activity_subscribe and hands the new root to bind. bind can also be called directly on
 * a root that is already inflated. It resolves every required id beneath the root and wraps the
 * plan items, benefit items and included sections in their own binding types. Only then does it
 * call the private constructor, so an instance never exists with a missing view, and all fields
 * point into the one tree returned by getRoot.
 */
package com.zalvavel.tangandiet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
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
import com.youth.banner.Banner;
import com.youth.banner.indicator.CircleIndicator;

/**
 * Each public field mirrors one id in the layout. The field's declared type must match the class
 * of the view with that id, or the assignment in bind fails with ClassCastException.
 */
public final class ActivitySubscribeBinding implements ViewBinding {
  /**
   * Root of the inflated tree. bind casts its argument to ConstraintLayout, so the layout's top
   * element must be a ConstraintLayout, and getRoot returns this same instance.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Banner banner;

  @NonNull
  public final CircleIndicator bannerIndicator;

  /**
   * Holds a nested binding, not the raw view: bind finds the view with id benefit_oil and passes
   * it to ItemSubscribeBenefitBinding.bind. benefitScale below is built the same way from
   * benefit_scale, so two separate subtrees share one binding type.
   */
  @NonNull
  public final ItemSubscribeBenefitBinding benefitOil;

  @NonNull
  public final ItemSubscribeBenefitBinding benefitScale;

  @NonNull
  public final TextView btnExchange;

  @NonNull
  public final TextView btnUpgrade;

  @NonNull
  public final HorizontalScrollView hsvPlans;

  /**
   * Binding for the included compare section, built from the view with id include_compare_section.
   * includeEditionTabs follows the same pattern with its own binding type.
   */
  @NonNull
  public final LayoutSubscribeCompareSectionBinding includeCompareSection;

  @NonNull
  public final LayoutSubscribeEditionTabsBinding includeEditionTabs;

  @NonNull
  public final ImageView ivAgreement;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ImageView ivEditionBadge;

  @NonNull
  public final ImageView ivEditionHeaderBg;

  @NonNull
  public final ImageView ivUserAvatar;

  @NonNull
  public final LinearLayout layoutActivityDeadline;

  @NonNull
  public final LinearLayout layoutAgreement;

  @NonNull
  public final FrameLayout layoutBanner;

  @NonNull
  public final LinearLayout layoutBenefitCouponAmount;

  @NonNull
  public final LinearLayout layoutBenefitsSection;

  @NonNull
  public final LinearLayout layoutBenefitsTitle;

  @NonNull
  public final LinearLayout layoutCheckout;

  @NonNull
  public final LinearLayout layoutContent;

  /**
   * Typed as plain View, so only View methods are available without a cast. bind looks it up with
   * no narrower type, so any view class with this id is accepted.
   */
  @NonNull
  public final View layoutOffline;

  @NonNull
  public final LinearLayout layoutPayBar;

  @NonNull
  public final FrameLayout layoutPayContainer;

  @NonNull
  public final LinearLayout layoutPlans;

  @NonNull
  public final LinearLayout layoutRenewalHeader;

  @NonNull
  public final LinearLayout layoutStickyPlans;

  /**
   * Typed as TextView: bind assigns the view with id layout_upgrade_header to a TextView, so that
   * view must be a TextView or a subclass.
   */
  @NonNull
  public final TextView layoutUpgradeHeader;

  @NonNull
  public final LinearLayout layoutUserHeader;

  /**
   * The four plan fields share ItemSubscribePlanBinding, and each wraps a different subtree
   * (plan_half_year, plan_month, plan_quarter, plan_year). The same inner field names therefore
   * resolve to different views for each plan.
   */
  @NonNull
  public final ItemSubscribePlanBinding planHalfYear;

  @NonNull
  public final ItemSubscribePlanBinding planMonth;

  @NonNull
  public final ItemSubscribePlanBinding planQuarter;

  @NonNull
  public final ItemSubscribePlanBinding planYear;

  @NonNull
  public final NestedScrollView scrollContent;

  @NonNull
  public final TextView tvActivityDeadline;

  @NonNull
  public final TextView tvAgreement;

  @NonNull
  public final TextView tvAutoRenewTip;

  @NonNull
  public final TextView tvBenefitCouponAmount;

  @NonNull
  public final TextView tvCheckoutPrice;

  @NonNull
  public final TextView tvManageSubscription;

  @NonNull
  public final TextView tvMemberRoleBadge;

  @NonNull
  public final TextView tvMemberStatus;

  @NonNull
  public final TextView tvRenewalSubtitle;

  @NonNull
  public final TextView tvRenewalTitle;

  @NonNull
  public final TextView tvRestoreManageDivider;

  @NonNull
  public final TextView tvRestorePurchase;

  @NonNull
  public final TextView tvSavingsTag;

  @NonNull
  public final TextView tvSocialProof;

  @NonNull
  public final TextView tvSubscriptionExpiry;

  @NonNull
  public final TextView tvUserNickname;

  /**
   * Plain View like layoutOffline: bind requires it to exist but imposes no narrower type.
   */
  @NonNull
  public final View viewAvatarRing;

  /**
   * Private, so bind is the only way to build an instance, which guarantees every argument was
   * found non-null first. The constructor only stores references and performs no checks of its
   * own.
   */
  private ActivitySubscribeBinding(@NonNull ConstraintLayout rootView, @NonNull Banner banner,
      @NonNull CircleIndicator bannerIndicator, @NonNull ItemSubscribeBenefitBinding benefitOil,
      @NonNull ItemSubscribeBenefitBinding benefitScale, @NonNull TextView btnExchange,
      @NonNull TextView btnUpgrade, @NonNull HorizontalScrollView hsvPlans,
      @NonNull LayoutSubscribeCompareSectionBinding includeCompareSection,
      @NonNull LayoutSubscribeEditionTabsBinding includeEditionTabs, @NonNull ImageView ivAgreement,
      @NonNull ImageView ivClose, @NonNull ImageView ivEditionBadge,
      @NonNull ImageView ivEditionHeaderBg, @NonNull ImageView ivUserAvatar,
      @NonNull LinearLayout layoutActivityDeadline, @NonNull LinearLayout layoutAgreement,
      @NonNull FrameLayout layoutBanner, @NonNull LinearLayout layoutBenefitCouponAmount,
      @NonNull LinearLayout layoutBenefitsSection, @NonNull LinearLayout layoutBenefitsTitle,
      @NonNull LinearLayout layoutCheckout, @NonNull LinearLayout layoutContent,
      @NonNull View layoutOffline, @NonNull LinearLayout layoutPayBar,
      @NonNull FrameLayout layoutPayContainer, @NonNull LinearLayout layoutPlans,
      @NonNull LinearLayout layoutRenewalHeader, @NonNull LinearLayout layoutStickyPlans,
      @NonNull TextView layoutUpgradeHeader, @NonNull LinearLayout layoutUserHeader,
      @NonNull ItemSubscribePlanBinding planHalfYear, @NonNull ItemSubscribePlanBinding planMonth,
      @NonNull ItemSubscribePlanBinding planQuarter, @NonNull ItemSubscribePlanBinding planYear,
      @NonNull NestedScrollView scrollContent, @NonNull TextView tvActivityDeadline,
      @NonNull TextView tvAgreement, @NonNull TextView tvAutoRenewTip,
      @NonNull TextView tvBenefitCouponAmount, @NonNull TextView tvCheckoutPrice,
      @NonNull TextView tvManageSubscription, @NonNull TextView tvMemberRoleBadge,
      @NonNull TextView tvMemberStatus, @NonNull TextView tvRenewalSubtitle,
      @NonNull TextView tvRenewalTitle, @NonNull TextView tvRestoreManageDivider,
      @NonNull TextView tvRestorePurchase, @NonNull TextView tvSavingsTag,
      @NonNull TextView tvSocialProof, @NonNull TextView tvSubscriptionExpiry,
      @NonNull TextView tvUserNickname, @NonNull View viewAvatarRing) {
    // Plain field copies. The parameter order must line up with the positional call at the end of
    // bind, because many parameters share a type and a swapped pair would still compile.
    this.rootView = rootView;
    this.banner = banner;
    this.bannerIndicator = bannerIndicator;
    this.benefitOil = benefitOil;
    this.benefitScale = benefitScale;
    this.btnExchange = btnExchange;
    this.btnUpgrade = btnUpgrade;
    this.hsvPlans = hsvPlans;
    this.includeCompareSection = includeCompareSection;
    this.includeEditionTabs = includeEditionTabs;
    this.ivAgreement = ivAgreement;
    this.ivClose = ivClose;
    this.ivEditionBadge = ivEditionBadge;
    this.ivEditionHeaderBg = ivEditionHeaderBg;
    this.ivUserAvatar = ivUserAvatar;
    this.layoutActivityDeadline = layoutActivityDeadline;
    this.layoutAgreement = layoutAgreement;
    this.layoutBanner = layoutBanner;
    this.layoutBenefitCouponAmount = layoutBenefitCouponAmount;
    this.layoutBenefitsSection = layoutBenefitsSection;
    this.layoutBenefitsTitle = layoutBenefitsTitle;
    this.layoutCheckout = layoutCheckout;
    this.layoutContent = layoutContent;
    this.layoutOffline = layoutOffline;
    this.layoutPayBar = layoutPayBar;
    this.layoutPayContainer = layoutPayContainer;
    this.layoutPlans = layoutPlans;
    this.layoutRenewalHeader = layoutRenewalHeader;
    this.layoutStickyPlans = layoutStickyPlans;
    this.layoutUpgradeHeader = layoutUpgradeHeader;
    this.layoutUserHeader = layoutUserHeader;
    this.planHalfYear = planHalfYear;
    this.planMonth = planMonth;
    this.planQuarter = planQuarter;
    this.planYear = planYear;
    this.scrollContent = scrollContent;
    this.tvActivityDeadline = tvActivityDeadline;
    this.tvAgreement = tvAgreement;
    this.tvAutoRenewTip = tvAutoRenewTip;
    this.tvBenefitCouponAmount = tvBenefitCouponAmount;
    this.tvCheckoutPrice = tvCheckoutPrice;
    this.tvManageSubscription = tvManageSubscription;
    this.tvMemberRoleBadge = tvMemberRoleBadge;
    this.tvMemberStatus = tvMemberStatus;
    this.tvRenewalSubtitle = tvRenewalSubtitle;
    this.tvRenewalTitle = tvRenewalTitle;
    this.tvRestoreManageDivider = tvRestoreManageDivider;
    this.tvRestorePurchase = tvRestorePurchase;
    this.tvSavingsTag = tvSavingsTag;
    this.tvSocialProof = tvSocialProof;
    this.tvSubscriptionExpiry = tvSubscriptionExpiry;
    this.tvUserNickname = tvUserNickname;
    this.viewAvatarRing = viewAvatarRing;
  }

  /**
   * Satisfies ViewBinding by returning the ConstraintLayout stored by the constructor, which is
   * the same view that was passed to bind.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and without attaching, so the caller is responsible for attaching the
   * returned root. With no parent, the inflater has nothing to build the root's LayoutParams from.
   */
  @NonNull
  public static ActivitySubscribeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySubscribeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false here, even when attachToParent is true. With true,
    // LayoutInflater.inflate would return the parent rather than the new layout root, and bind
    // needs the layout root. Passing parent still lets the inflater create LayoutParams for the
    // root that suit that parent.
    View root = inflater.inflate(R.layout.activity_subscribe, parent, false);
    // Attaching is done by hand after inflation. When attachToParent is true, parent must be
    // non-null because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // Validation happens after attaching. When attachToParent is true and a required view is
    // missing, the root is already in parent by the time bind throws.
    return bind(root);
  }

  /**
   * Public so callers holding an already inflated root can skip inflate. It returns a fully
   * populated binding or throws, and never returns null.
   */
  @NonNull
  public static ActivitySubscribeBinding bind(@NonNull View rootView) {
    // Required views are looked up in order; the first missing one is reported.
    int id;
    // The labeled block turns each null check into a jump to the error path below. id always holds
    // the id of the view being looked up, so after a break it names exactly the view that was not
    // found. For example, if btn_upgrade is absent, the block exits at that check with id equal to
    // R.id.btn_upgrade, and no later lookup runs.
    missingId: {
      id = R.id.banner;
      // Searches the views beneath rootView for this id. The result is assigned to a Banner, so a
      // view with this id of another class throws ClassCastException here instead of breaking out.
      Banner banner = ViewBindings.findChildViewById(rootView, id);
      if (banner == null) {
        break missingId;
      }

      id = R.id.banner_indicator;
      CircleIndicator bannerIndicator = ViewBindings.findChildViewById(rootView, id);
      if (bannerIndicator == null) {
        break missingId;
      }

      id = R.id.benefit_oil;
      // Nested items are fetched as plain View, null-checked, and only then bound, so the nested
      // bind never receives null. Anything the nested bind throws propagates directly rather than
      // going through this block's error path.
      View benefitOil = ViewBindings.findChildViewById(rootView, id);
      if (benefitOil == null) {
        break missingId;
      }
      ItemSubscribeBenefitBinding benefitOilBinding = ItemSubscribeBenefitBinding.bind(benefitOil);

      id = R.id.benefit_scale;
      View benefitScale = ViewBindings.findChildViewById(rootView, id);
      if (benefitScale == null) {
        break missingId;
      }
      ItemSubscribeBenefitBinding benefitScaleBinding = ItemSubscribeBenefitBinding.bind(benefitScale);

      id = R.id.btn_exchange;
      TextView btnExchange = ViewBindings.findChildViewById(rootView, id);
      if (btnExchange == null) {
        break missingId;
      }

      id = R.id.btn_upgrade;
      TextView btnUpgrade = ViewBindings.findChildViewById(rootView, id);
      if (btnUpgrade == null) {
        break missingId;
      }

      id = R.id.hsv_plans;
      HorizontalScrollView hsvPlans = ViewBindings.findChildViewById(rootView, id);
      if (hsvPlans == null) {
        break missingId;
      }

      id = R.id.include_compare_section;
      View includeCompareSection = ViewBindings.findChildViewById(rootView, id);
      if (includeCompareSection == null) {
        break missingId;
      }
      // Same wrap step for an included layout. The nested binding is created before the remaining
      // outer lookups, so it is built even when a later outer view turns out to be missing.
      LayoutSubscribeCompareSectionBinding includeCompareSectionBinding = LayoutSubscribeCompareSectionBinding.bind(includeCompareSection);

      id = R.id.include_edition_tabs;
      View includeEditionTabs = ViewBindings.findChildViewById(rootView, id);
      if (includeEditionTabs == null) {
        break missingId;
      }
      LayoutSubscribeEditionTabsBinding includeEditionTabsBinding = LayoutSubscribeEditionTabsBinding.bind(includeEditionTabs);

      id = R.id.iv_agreement;
      ImageView ivAgreement = ViewBindings.findChildViewById(rootView, id);
      if (ivAgreement == null) {
        break missingId;
      }

      id = R.id.iv_close;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.iv_edition_badge;
      ImageView ivEditionBadge = ViewBindings.findChildViewById(rootView, id);
      if (ivEditionBadge == null) {
        break missingId;
      }

      id = R.id.iv_edition_header_bg;
      ImageView ivEditionHeaderBg = ViewBindings.findChildViewById(rootView, id);
      if (ivEditionHeaderBg == null) {
        break missingId;
      }

      id = R.id.iv_user_avatar;
      ImageView ivUserAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivUserAvatar == null) {
        break missingId;
      }

      id = R.id.layout_activity_deadline;
      LinearLayout layoutActivityDeadline = ViewBindings.findChildViewById(rootView, id);
      if (layoutActivityDeadline == null) {
        break missingId;
      }

      id = R.id.layout_agreement;
      LinearLayout layoutAgreement = ViewBindings.findChildViewById(rootView, id);
      if (layoutAgreement == null) {
        break missingId;
      }

      id = R.id.layout_banner;
      FrameLayout layoutBanner = ViewBindings.findChildViewById(rootView, id);
      if (layoutBanner == null) {
        break missingId;
      }

      id = R.id.layout_benefit_coupon_amount;
      LinearLayout layoutBenefitCouponAmount = ViewBindings.findChildViewById(rootView, id);
      if (layoutBenefitCouponAmount == null) {
        break missingId;
      }

      id = R.id.layout_benefits_section;
      LinearLayout layoutBenefitsSection = ViewBindings.findChildViewById(rootView, id);
      if (layoutBenefitsSection == null) {
        break missingId;
      }

      id = R.id.layout_benefits_title;
      LinearLayout layoutBenefitsTitle = ViewBindings.findChildViewById(rootView, id);
      if (layoutBenefitsTitle == null) {
        break missingId;
      }

      id = R.id.layout_checkout;
      LinearLayout layoutCheckout = ViewBindings.findChildViewById(rootView, id);
      if (layoutCheckout == null) {
        break missingId;
      }

      id = R.id.layout_content;
      LinearLayout layoutContent = ViewBindings.findChildViewById(rootView, id);
      if (layoutContent == null) {
        break missingId;
      }

      // Looked up as plain View, so no class check applies to this id.
      id = R.id.layout_offline;
      View layoutOffline = ViewBindings.findChildViewById(rootView, id);
      if (layoutOffline == null) {
        break missingId;
      }

      id = R.id.layout_pay_bar;
      LinearLayout layoutPayBar = ViewBindings.findChildViewById(rootView, id);
      if (layoutPayBar == null) {
        break missingId;
      }

      id = R.id.layout_pay_container;
      FrameLayout layoutPayContainer = ViewBindings.findChildViewById(rootView, id);
      if (layoutPayContainer == null) {
        break missingId;
      }

      id = R.id.layout_plans;
      LinearLayout layoutPlans = ViewBindings.findChildViewById(rootView, id);
      if (layoutPlans == null) {
        break missingId;
      }

      id = R.id.layout_renewal_header;
      LinearLayout layoutRenewalHeader = ViewBindings.findChildViewById(rootView, id);
      if (layoutRenewalHeader == null) {
        break missingId;
      }

      id = R.id.layout_sticky_plans;
      LinearLayout layoutStickyPlans = ViewBindings.findChildViewById(rootView, id);
      if (layoutStickyPlans == null) {
        break missingId;
      }

      id = R.id.layout_upgrade_header;
      // Assigned to a TextView, so layout_upgrade_header must resolve to a TextView or a subclass,
      // whatever kind of element the name suggests.
      TextView layoutUpgradeHeader = ViewBindings.findChildViewById(rootView, id);
      if (layoutUpgradeHeader == null) {
        break missingId;
      }

      id = R.id.layout_user_header;
      LinearLayout layoutUserHeader = ViewBindings.findChildViewById(rootView, id);
      if (layoutUserHeader == null) {
        break missingId;
      }

      // The four plan lookups follow one pattern, each producing its own ItemSubscribePlanBinding
      // from a different subtree. Their order only decides which missing plan id is reported
      // first.
      id = R.id.plan_half_year;
      View planHalfYear = ViewBindings.findChildViewById(rootView, id);
      if (planHalfYear == null) {
        break missingId;
      }
      ItemSubscribePlanBinding planHalfYearBinding = ItemSubscribePlanBinding.bind(planHalfYear);

      id = R.id.plan_month;
      View planMonth = ViewBindings.findChildViewById(rootView, id);
      if (planMonth == null) {
        break missingId;
      }
      ItemSubscribePlanBinding planMonthBinding = ItemSubscribePlanBinding.bind(planMonth);

      id = R.id.plan_quarter;
      View planQuarter = ViewBindings.findChildViewById(rootView, id);
      if (planQuarter == null) {
        break missingId;
      }
      ItemSubscribePlanBinding planQuarterBinding = ItemSubscribePlanBinding.bind(planQuarter);

      id = R.id.plan_year;
      View planYear = ViewBindings.findChildViewById(rootView, id);
      if (planYear == null) {
        break missingId;
      }
      ItemSubscribePlanBinding planYearBinding = ItemSubscribePlanBinding.bind(planYear);

      id = R.id.scroll_content;
      NestedScrollView scrollContent = ViewBindings.findChildViewById(rootView, id);
      if (scrollContent == null) {
        break missingId;
      }

      id = R.id.tv_activity_deadline;
      TextView tvActivityDeadline = ViewBindings.findChildViewById(rootView, id);
      if (tvActivityDeadline == null) {
        break missingId;
      }

      id = R.id.tv_agreement;
      TextView tvAgreement = ViewBindings.findChildViewById(rootView, id);
      if (tvAgreement == null) {
        break missingId;
      }

      id = R.id.tv_auto_renew_tip;
      TextView tvAutoRenewTip = ViewBindings.findChildViewById(rootView, id);
      if (tvAutoRenewTip == null) {
        break missingId;
      }

      id = R.id.tv_benefit_coupon_amount;
      TextView tvBenefitCouponAmount = ViewBindings.findChildViewById(rootView, id);
      if (tvBenefitCouponAmount == null) {
        break missingId;
      }

      id = R.id.tv_checkout_price;
      TextView tvCheckoutPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvCheckoutPrice == null) {
        break missingId;
      }

      id = R.id.tv_manage_subscription;
      TextView tvManageSubscription = ViewBindings.findChildViewById(rootView, id);
      if (tvManageSubscription == null) {
        break missingId;
      }

      id = R.id.tv_member_role_badge;
      TextView tvMemberRoleBadge = ViewBindings.findChildViewById(rootView, id);
      if (tvMemberRoleBadge == null) {
        break missingId;
      }

      id = R.id.tv_member_status;
      TextView tvMemberStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvMemberStatus == null) {
        break missingId;
      }

      id = R.id.tv_renewal_subtitle;
      TextView tvRenewalSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvRenewalSubtitle == null) {
        break missingId;
      }

      id = R.id.tv_renewal_title;
      TextView tvRenewalTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvRenewalTitle == null) {
        break missingId;
      }

      id = R.id.tv_restore_manage_divider;
      TextView tvRestoreManageDivider = ViewBindings.findChildViewById(rootView, id);
      if (tvRestoreManageDivider == null) {
        break missingId;
      }

      id = R.id.tv_restore_purchase;
      TextView tvRestorePurchase = ViewBindings.findChildViewById(rootView, id);
      if (tvRestorePurchase == null) {
        break missingId;
      }

      id = R.id.tv_savings_tag;
      TextView tvSavingsTag = ViewBindings.findChildViewById(rootView, id);
      if (tvSavingsTag == null) {
        break missingId;
      }

      id = R.id.tv_social_proof;
      TextView tvSocialProof = ViewBindings.findChildViewById(rootView, id);
      if (tvSocialProof == null) {
        break missingId;
      }

      id = R.id.tv_subscription_expiry;
      TextView tvSubscriptionExpiry = ViewBindings.findChildViewById(rootView, id);
      if (tvSubscriptionExpiry == null) {
        break missingId;
      }

      id = R.id.tv_user_nickname;
      TextView tvUserNickname = ViewBindings.findChildViewById(rootView, id);
      if (tvUserNickname == null) {
        break missingId;
      }

      // Last required lookup: getting past this check means every id resolved.
      id = R.id.view_avatar_ring;
      View viewAvatarRing = ViewBindings.findChildViewById(rootView, id);
      if (viewAvatarRing == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded. The cast requires the root passed to bind to be
      // a ConstraintLayout. The arguments are positional and must follow the constructor's
      // parameter order.
      return new ActivitySubscribeBinding((ConstraintLayout) rootView, banner, bannerIndicator,
          benefitOilBinding, benefitScaleBinding, btnExchange, btnUpgrade, hsvPlans,
          includeCompareSectionBinding, includeEditionTabsBinding, ivAgreement, ivClose,
          ivEditionBadge, ivEditionHeaderBg, ivUserAvatar, layoutActivityDeadline, layoutAgreement,
          layoutBanner, layoutBenefitCouponAmount, layoutBenefitsSection, layoutBenefitsTitle,
          layoutCheckout, layoutContent, layoutOffline, layoutPayBar, layoutPayContainer, layoutPlans,
          layoutRenewalHeader, layoutStickyPlans, layoutUpgradeHeader, layoutUserHeader,
          planHalfYearBinding, planMonthBinding, planQuarterBinding, planYearBinding, scrollContent,
          tvActivityDeadline, tvAgreement, tvAutoRenewTip, tvBenefitCouponAmount, tvCheckoutPrice,
          tvManageSubscription, tvMemberRoleBadge, tvMemberStatus, tvRenewalSubtitle, tvRenewalTitle,
          tvRestoreManageDivider, tvRestorePurchase, tvSavingsTag, tvSocialProof,
          tvSubscriptionExpiry, tvUserNickname, viewAvatarRing);
    }
    // Runs only after a break. getResourceName turns the failing id into its full name in the form
    // package:id/entry, so for the earlier example the message ends in id/btn_upgrade.
    String missingId = rootView.getResources().getResourceName(id);
    // Signals the missing view with NullPointerException rather than returning null, which keeps
    // bind's non-null contract. No binding object is created on this path.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
