/*
 * Holds typed references to the views of the subscription panel layout, so callers can reach them
 * without repeated id lookups. Callers get an instance from inflate, which builds the view tree
 * and hands it to bind, or call bind directly on a view that already holds this layout. bind looks
 * up each required child by id in a fixed order, then either builds the binding or throws with the
 * name of the first id it could not find. The four plan entries and the two benefit entries are
 * nested bindings, each wrapping an included sub-layout, so their inner views are reached through
 * those objects.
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

public final class LayoutRecipePlanResultSubscribePanelBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Wraps the included benefit row found under benefit_oil; that row's own views are reached
   * through this nested binding rather than through fields here.
   */
  @NonNull
  public final ItemSubscribeBenefitBinding benefitOil;

  @NonNull
  public final ItemSubscribeBenefitBinding benefitScale;

  @NonNull
  public final TextView btnUpgrade;

  @NonNull
  public final LinearLayout layoutActivityDeadline;

  @NonNull
  public final LinearLayout layoutBenefitCouponAmount;

  @NonNull
  public final LinearLayout layoutBenefitsSection;

  @NonNull
  public final LinearLayout layoutBenefitsTitle;

  @NonNull
  public final LinearLayout layoutCheckout;

  @NonNull
  public final LinearLayout layoutPayBar;

  @NonNull
  public final FrameLayout layoutPayContainer;

  @NonNull
  public final LinearLayout layoutPlans;

  @NonNull
  public final LinearLayout layoutRenewalHeader;

  @NonNull
  public final TextView layoutUpgradeHeader;

  /**
   * One of four nested plan bindings, each built from the included view with the matching plan id;
   * all four must be present for bind to succeed.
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
  public final TextView tvActivityDeadline;

  @NonNull
  public final TextView tvAgreement;

  @NonNull
  public final TextView tvBenefitCouponAmount;

  @NonNull
  public final TextView tvCheckoutPrice;

  @NonNull
  public final TextView tvRenewalSubtitle;

  @NonNull
  public final TextView tvRenewalTitle;

  @NonNull
  public final TextView tvSavingsTag;

  @NonNull
  public final TextView tvSubscriptionExpiry;

  /**
   * Only bind calls this, and only after every argument has been found, which is what makes the
   * NonNull annotations on the fields hold.
   */
  private LayoutRecipePlanResultSubscribePanelBinding(@NonNull LinearLayout rootView,
      @NonNull ItemSubscribeBenefitBinding benefitOil,
      @NonNull ItemSubscribeBenefitBinding benefitScale, @NonNull TextView btnUpgrade,
      @NonNull LinearLayout layoutActivityDeadline,
      @NonNull LinearLayout layoutBenefitCouponAmount,
      @NonNull LinearLayout layoutBenefitsSection, @NonNull LinearLayout layoutBenefitsTitle,
      @NonNull LinearLayout layoutCheckout, @NonNull LinearLayout layoutPayBar,
      @NonNull FrameLayout layoutPayContainer, @NonNull LinearLayout layoutPlans,
      @NonNull LinearLayout layoutRenewalHeader, @NonNull TextView layoutUpgradeHeader,
      @NonNull ItemSubscribePlanBinding planHalfYear, @NonNull ItemSubscribePlanBinding planMonth,
      @NonNull ItemSubscribePlanBinding planQuarter, @NonNull ItemSubscribePlanBinding planYear,
      @NonNull TextView tvActivityDeadline, @NonNull TextView tvAgreement,
      @NonNull TextView tvBenefitCouponAmount, @NonNull TextView tvCheckoutPrice,
      @NonNull TextView tvRenewalSubtitle, @NonNull TextView tvRenewalTitle,
      @NonNull TextView tvSavingsTag, @NonNull TextView tvSubscriptionExpiry) {
    this.rootView = rootView;
    this.benefitOil = benefitOil;
    this.benefitScale = benefitScale;
    this.btnUpgrade = btnUpgrade;
    this.layoutActivityDeadline = layoutActivityDeadline;
    this.layoutBenefitCouponAmount = layoutBenefitCouponAmount;
    this.layoutBenefitsSection = layoutBenefitsSection;
    this.layoutBenefitsTitle = layoutBenefitsTitle;
    this.layoutCheckout = layoutCheckout;
    this.layoutPayBar = layoutPayBar;
    this.layoutPayContainer = layoutPayContainer;
    this.layoutPlans = layoutPlans;
    this.layoutRenewalHeader = layoutRenewalHeader;
    this.layoutUpgradeHeader = layoutUpgradeHeader;
    this.planHalfYear = planHalfYear;
    this.planMonth = planMonth;
    this.planQuarter = planQuarter;
    this.planYear = planYear;
    this.tvActivityDeadline = tvActivityDeadline;
    this.tvAgreement = tvAgreement;
    this.tvBenefitCouponAmount = tvBenefitCouponAmount;
    this.tvCheckoutPrice = tvCheckoutPrice;
    this.tvRenewalSubtitle = tvRenewalSubtitle;
    this.tvRenewalTitle = tvRenewalTitle;
    this.tvSavingsTag = tvSavingsTag;
    this.tvSubscriptionExpiry = tvSubscriptionExpiry;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the same LinearLayout that was passed to bind, so attaching or removing it moves the
    // whole panel together with every view the fields reference.
    return rootView;
  }

  @NonNull
  public static LayoutRecipePlanResultSubscribePanelBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, so the caller must add getRoot() to a
    // container itself, and the root's layout_ attributes from the XML are not turned into layout
    // parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutRecipePlanResultSubscribePanelBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so that LayoutInflater can build layout parameters for the root.
    // Attaching always uses false here and is handled by the next step instead, so the returned
    // root is the panel itself rather than the parent.
    View root = inflater.inflate(R.layout.layout_recipe_plan_result_subscribe_panel, parent, false);
    // When attachToParent is true the parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so when attachToParent is true a missing view throws only after
    // the root has already been added to the parent.
    return bind(root);
  }

  @NonNull
  public static LayoutRecipePlanResultSubscribePanelBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Each step stores the id before the lookup, so when a lookup returns null the break leaves
    // the block with id still naming that view. The successful path returns from inside the block
    // and never reaches the throw.
    missingId: {
      id = R.id.benefit_oil;
      // Included sub-layouts are looked up as plain View, and the nested binding's own bind then
      // resolves the views inside them.
      View benefitOil = ViewBindings.findChildViewById(rootView, id);
      if (benefitOil == null) {
        break missingId;
      }
      ItemSubscribeBenefitBinding binding_benefitOil = ItemSubscribeBenefitBinding.bind(benefitOil);

      id = R.id.benefit_scale;
      View benefitScale = ViewBindings.findChildViewById(rootView, id);
      if (benefitScale == null) {
        break missingId;
      }
      ItemSubscribeBenefitBinding binding_benefitScale = ItemSubscribeBenefitBinding.bind(benefitScale);

      // A typed lookup like this one casts the found view to the declared type, so a view with the
      // right id but a different class fails with ClassCastException rather than the missing-view
      // error.
      id = R.id.btn_upgrade;
      TextView btnUpgrade = ViewBindings.findChildViewById(rootView, id);
      if (btnUpgrade == null) {
        break missingId;
      }

      id = R.id.layout_activity_deadline;
      LinearLayout layoutActivityDeadline = ViewBindings.findChildViewById(rootView, id);
      if (layoutActivityDeadline == null) {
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

      id = R.id.layout_upgrade_header;
      TextView layoutUpgradeHeader = ViewBindings.findChildViewById(rootView, id);
      if (layoutUpgradeHeader == null) {
        break missingId;
      }

      // Example: if plan_half_year is absent, id stays R.id.plan_half_year and the break skips
      // every remaining lookup, including plan_month. The message names plan_half_year even if
      // later views are missing too.
      id = R.id.plan_half_year;
      View planHalfYear = ViewBindings.findChildViewById(rootView, id);
      if (planHalfYear == null) {
        break missingId;
      }
      ItemSubscribePlanBinding binding_planHalfYear = ItemSubscribePlanBinding.bind(planHalfYear);

      id = R.id.plan_month;
      View planMonth = ViewBindings.findChildViewById(rootView, id);
      if (planMonth == null) {
        break missingId;
      }
      ItemSubscribePlanBinding binding_planMonth = ItemSubscribePlanBinding.bind(planMonth);

      id = R.id.plan_quarter;
      View planQuarter = ViewBindings.findChildViewById(rootView, id);
      if (planQuarter == null) {
        break missingId;
      }
      ItemSubscribePlanBinding binding_planQuarter = ItemSubscribePlanBinding.bind(planQuarter);

      id = R.id.plan_year;
      View planYear = ViewBindings.findChildViewById(rootView, id);
      if (planYear == null) {
        break missingId;
      }
      ItemSubscribePlanBinding binding_planYear = ItemSubscribePlanBinding.bind(planYear);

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

      id = R.id.tv_savings_tag;
      TextView tvSavingsTag = ViewBindings.findChildViewById(rootView, id);
      if (tvSavingsTag == null) {
        break missingId;
      }

      id = R.id.tv_subscription_expiry;
      TextView tvSubscriptionExpiry = ViewBindings.findChildViewById(rootView, id);
      if (tvSubscriptionExpiry == null) {
        break missingId;
      }

      // Reached only when all 25 lookups succeed. The arguments must follow the constructor's
      // parameter order, because several neighbouring arguments share a type and a swap would
      // still compile.
      return new LayoutRecipePlanResultSubscribePanelBinding((LinearLayout) rootView, binding_benefitOil,
          binding_benefitScale, btnUpgrade, layoutActivityDeadline, layoutBenefitCouponAmount,
          layoutBenefitsSection, layoutBenefitsTitle, layoutCheckout, layoutPayBar, layoutPayContainer,
          layoutPlans, layoutRenewalHeader, layoutUpgradeHeader, binding_planHalfYear, binding_planMonth,
          binding_planQuarter, binding_planYear, tvActivityDeadline, tvAgreement, tvBenefitCouponAmount,
          tvCheckoutPrice, tvRenewalSubtitle, tvRenewalTitle, tvSavingsTag, tvSubscriptionExpiry);
    }
    // getResourceName turns the numeric id into its package:type/name form for the message. It
    // throws Resources.NotFoundException if the id is not in the app's resource tables.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure is reported as a NullPointerException that carries the view's name, so a caller
    // can tell which required view the layout lacks.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
