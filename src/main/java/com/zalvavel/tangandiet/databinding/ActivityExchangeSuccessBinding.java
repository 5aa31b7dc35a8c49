/*
 * Ties the fourteen views of the activity_exchange_success layout to typed final fields, so
 * callers reach them without their own findViewById calls. Either inflate overload builds the view
 * tree and passes its root to bind. bind looks up each required id in turn and calls the private
 * constructor only after all fourteen are found. A miss aborts bind with a NullPointerException
 * naming that id, so a returned binding never holds a null field.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.zalvavel.tangandiet.R;

public final class ActivityExchangeSuccessBinding implements ViewBinding {
  /**
   * Root of the tree, exposed only through getRoot. It is the same view that was passed to bind,
   * cast to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView btnStart;

  @NonNull
  public final ImageView ivSuccess;

  @NonNull
  public final ImageView ivTopBg;

  @NonNull
  public final LinearLayout layoutContent;

  @NonNull
  public final LinearLayout layoutCouponSection;

  @NonNull
  public final LinearLayout layoutCouponSectionTitle;

  @NonNull
  public final LottieAnimationView lottieParticle;

  @NonNull
  public final RecyclerView rvCoupons;

  @NonNull
  public final TextView tvCouponExpire;

  @NonNull
  public final TextView tvCouponTotalAmount;

  @NonNull
  public final TextView tvSuccessDesc;

  @NonNull
  public final TextView tvSuccessTag;

  @NonNull
  public final TextView tvSuccessTitle;

  @NonNull
  public final View viewTopBgFade;

  /**
   * Private, so bind is the only way to build an instance. It stores references as given and
   * checks nothing, relying on bind to have found every view first.
   */
  private ActivityExchangeSuccessBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView btnStart, @NonNull ImageView ivSuccess, @NonNull ImageView ivTopBg,
      @NonNull LinearLayout layoutContent, @NonNull LinearLayout layoutCouponSection,
      @NonNull LinearLayout layoutCouponSectionTitle, @NonNull LottieAnimationView lottieParticle,
      @NonNull RecyclerView rvCoupons, @NonNull TextView tvCouponExpire,
      @NonNull TextView tvCouponTotalAmount, @NonNull TextView tvSuccessDesc,
      @NonNull TextView tvSuccessTag, @NonNull TextView tvSuccessTitle,
      @NonNull View viewTopBgFade) {
    this.rootView = rootView;
    this.btnStart = btnStart;
    this.ivSuccess = ivSuccess;
    this.ivTopBg = ivTopBg;
    this.layoutContent = layoutContent;
    this.layoutCouponSection = layoutCouponSection;
    this.layoutCouponSectionTitle = layoutCouponSectionTitle;
    this.lottieParticle = lottieParticle;
    this.rvCoupons = rvCoupons;
    this.tvCouponExpire = tvCouponExpire;
    this.tvCouponTotalAmount = tvCouponTotalAmount;
    this.tvSuccessDesc = tvSuccessDesc;
    this.tvSuccessTag = tvSuccessTag;
    this.tvSuccessTitle = tvSuccessTitle;
    this.viewTopBgFade = viewTopBgFade;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no LayoutParams from a container and is not
   * attached. The caller must place getRoot() itself, for example through setContentView.
   */
  @NonNull
  public static ActivityExchangeSuccessBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityExchangeSuccessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater build LayoutParams from the parent while leaving
    // the attach to the next step. When attachToParent is true, parent must be non-null, because
    // addView is called on it directly.
    View root = inflater.inflate(R.layout.activity_exchange_success, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Resolves each view under rootView by id in a fixed order, btn_start first and view_top_bg_fade
   * last, and returns a binding only when every lookup succeeds.
   */
  @NonNull
  public static ActivityExchangeSuccessBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Each step writes its id into id before the lookup, so a break leaves id holding the id that
    // came back null. For example, if btn_start is found but iv_success is not, the block exits at
    // the second check with id equal to R.id.iv_success, and the later ids are never looked up.
    missingId: {
      id = R.id.btn_start;
      TextView btnStart = ViewBindings.findChildViewById(rootView, id);
      if (btnStart == null) {
        break missingId;
      }

      id = R.id.iv_success;
      ImageView ivSuccess = ViewBindings.findChildViewById(rootView, id);
      if (ivSuccess == null) {
        break missingId;
      }

      id = R.id.iv_top_bg;
      ImageView ivTopBg = ViewBindings.findChildViewById(rootView, id);
      if (ivTopBg == null) {
        break missingId;
      }

      id = R.id.layout_content;
      LinearLayout layoutContent = ViewBindings.findChildViewById(rootView, id);
      if (layoutContent == null) {
        break missingId;
      }

      id = R.id.layout_coupon_section;
      LinearLayout layoutCouponSection = ViewBindings.findChildViewById(rootView, id);
      if (layoutCouponSection == null) {
        break missingId;
      }

      id = R.id.layout_coupon_section_title;
      LinearLayout layoutCouponSectionTitle = ViewBindings.findChildViewById(rootView, id);
      if (layoutCouponSectionTitle == null) {
        break missingId;
      }

      id = R.id.lottie_particle;
      // The generic lookup casts to the declared type on assignment. A view with this id that is
      // not a LottieAnimationView therefore throws ClassCastException instead of breaking out.
      LottieAnimationView lottieParticle = ViewBindings.findChildViewById(rootView, id);
      if (lottieParticle == null) {
        break missingId;
      }

      id = R.id.rv_coupons;
      RecyclerView rvCoupons = ViewBindings.findChildViewById(rootView, id);
      if (rvCoupons == null) {
        break missingId;
      }

      id = R.id.tv_coupon_expire;
      TextView tvCouponExpire = ViewBindings.findChildViewById(rootView, id);
      if (tvCouponExpire == null) {
        break missingId;
      }

      id = R.id.tv_coupon_total_amount;
      TextView tvCouponTotalAmount = ViewBindings.findChildViewById(rootView, id);
      if (tvCouponTotalAmount == null) {
        break missingId;
      }

      id = R.id.tv_success_desc;
      TextView tvSuccessDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvSuccessDesc == null) {
        break missingId;
      }

      id = R.id.tv_success_tag;
      TextView tvSuccessTag = ViewBindings.findChildViewById(rootView, id);
      if (tvSuccessTag == null) {
        break missingId;
      }

      id = R.id.tv_success_title;
      TextView tvSuccessTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSuccessTitle == null) {
        break missingId;
      }

      id = R.id.view_top_bg_fade;
      View viewTopBgFade = ViewBindings.findChildViewById(rootView, id);
      if (viewTopBgFade == null) {
        break missingId;
      }

      // Reached only after all fourteen checks pass. The cast throws ClassCastException if the
      // layout's top view is not a ConstraintLayout.
      return new ActivityExchangeSuccessBinding((ConstraintLayout) rootView, btnStart, ivSuccess,
          ivTopBg, layoutContent, layoutCouponSection, layoutCouponSectionTitle, lottieParticle,
          rvCoupons, tvCouponExpire, tvCouponTotalAmount, tvSuccessDesc, tvSuccessTag,
          tvSuccessTitle, viewTopBgFade);
    }
    // getResourceName turns the numeric id into its full resource name, so the message shows the
    // XML id rather than a number. Only the first missing id is reported, even if later ones are
    // absent too.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
