/*
 * Binds the opened new-user benefit layout to typed public fields, covering a scroll container, a
 * card stage, a Lottie animation view, several images and texts, and two nested bindings of the
 * same item class. The inflate overloads create the tree and hand it to bind, which checks
 * thirteen ids in a fixed order. bind breaks out at the first missing one and throws with that
 * id's resource name. Nested bindings are built in the middle of the sequence, so they run before
 * later ids are checked.
 */
package com.zalvavel.tangandiet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.zalvavel.tangandiet.R;

public final class LayoutNewUserBenefitOpenBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Declared as TextView; the lookup requires only that the view under btn_unlock be a TextView or
   * a subclass of it.
   */
  @NonNull
  public final TextView btnUnlock;

  @NonNull
  public final FrameLayout cardRotate;

  @NonNull
  public final ImageView ivCardShadow;

  @NonNull
  public final ImageView ivPendingTag;

  @NonNull
  public final ImageView ivRecipeCard;

  @NonNull
  public final ImageView ivTitle;

  /**
   * Typed as the Lottie library's LottieAnimationView, so the view under lottie_risk must be that
   * class or a subclass.
   */
  @NonNull
  public final LottieAnimationView lottieRisk;

  /**
   * right01 and right02 are two separate instances of the same binding class, each built from its
   * own view found under right_01 or right_02.
   */
  @NonNull
  public final ItemNewUserBenefitRightBinding right01;

  @NonNull
  public final ItemNewUserBenefitRightBinding right02;

  @NonNull
  public final NestedScrollView scrollContent;

  @NonNull
  public final ConstraintLayout stageCard;

  @NonNull
  public final TextView tvDesc;

  @NonNull
  public final TextView tvRightsTitle;

  private LayoutNewUserBenefitOpenBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView btnUnlock, @NonNull FrameLayout cardRotate, @NonNull ImageView ivCardShadow,
      @NonNull ImageView ivPendingTag, @NonNull ImageView ivRecipeCard, @NonNull ImageView ivTitle,
      @NonNull LottieAnimationView lottieRisk, @NonNull ItemNewUserBenefitRightBinding right01,
      @NonNull ItemNewUserBenefitRightBinding right02, @NonNull NestedScrollView scrollContent,
      @NonNull ConstraintLayout stageCard, @NonNull TextView tvDesc,
      @NonNull TextView tvRightsTitle) {
    this.rootView = rootView;
    this.btnUnlock = btnUnlock;
    this.cardRotate = cardRotate;
    this.ivCardShadow = ivCardShadow;
    this.ivPendingTag = ivPendingTag;
    this.ivRecipeCard = ivRecipeCard;
    this.ivTitle = ivTitle;
    this.lottieRisk = lottieRisk;
    this.right01 = right01;
    this.right02 = right02;
    this.scrollContent = scrollContent;
    this.stageCard = stageCard;
    this.tvDesc = tvDesc;
    this.tvRightsTitle = tvRightsTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutNewUserBenefitOpenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutNewUserBenefitOpenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching returns the layout root itself, and parent only lends layout
    // params. With attachToParent true the view is added afterwards, so parent must then be
    // non-null.
    View root = inflater.inflate(R.layout.layout_new_user_benefit_open, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutNewUserBenefitOpenBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.btn_unlock;
      TextView btnUnlock = ViewBindings.findChildViewById(rootView, id);
      if (btnUnlock == null) {
        break missingId;
      }

      id = R.id.card_rotate;
      FrameLayout cardRotate = ViewBindings.findChildViewById(rootView, id);
      if (cardRotate == null) {
        break missingId;
      }

      id = R.id.iv_card_shadow;
      ImageView ivCardShadow = ViewBindings.findChildViewById(rootView, id);
      if (ivCardShadow == null) {
        break missingId;
      }

      id = R.id.iv_pending_tag;
      ImageView ivPendingTag = ViewBindings.findChildViewById(rootView, id);
      if (ivPendingTag == null) {
        break missingId;
      }

      id = R.id.iv_recipe_card;
      ImageView ivRecipeCard = ViewBindings.findChildViewById(rootView, id);
      if (ivRecipeCard == null) {
        break missingId;
      }

      // R.id.iv_title is the same app-wide constant that LayoutNewUserBenefitClosedBinding looks
      // up; only the root passed to bind decides which layout's view is found.
      id = R.id.iv_title;
      ImageView ivTitle = ViewBindings.findChildViewById(rootView, id);
      if (ivTitle == null) {
        break missingId;
      }

      id = R.id.lottie_risk;
      // Because findChildViewById is generic, a view of another class under this id throws
      // ClassCastException here instead of taking the missing-id path.
      LottieAnimationView lottieRisk = ViewBindings.findChildViewById(rootView, id);
      if (lottieRisk == null) {
        break missingId;
      }

      id = R.id.right_01;
      View right01 = ViewBindings.findChildViewById(rootView, id);
      if (right01 == null) {
        break missingId;
      }
      // Runs before right_02 and the remaining ids are checked, so an exception from this bind
      // surfaces first.
      ItemNewUserBenefitRightBinding binding_right01 = ItemNewUserBenefitRightBinding.bind(right01);

      id = R.id.right_02;
      View right02 = ViewBindings.findChildViewById(rootView, id);
      if (right02 == null) {
        break missingId;
      }
      ItemNewUserBenefitRightBinding binding_right02 = ItemNewUserBenefitRightBinding.bind(right02);

      id = R.id.scroll_content;
      NestedScrollView scrollContent = ViewBindings.findChildViewById(rootView, id);
      if (scrollContent == null) {
        break missingId;
      }

      id = R.id.stage_card;
      ConstraintLayout stageCard = ViewBindings.findChildViewById(rootView, id);
      if (stageCard == null) {
        break missingId;
      }

      id = R.id.tv_desc;
      TextView tvDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvDesc == null) {
        break missingId;
      }

      id = R.id.tv_rights_title;
      TextView tvRightsTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvRightsTitle == null) {
        break missingId;
      }

      // Several arguments share a type, so a swap would still compile; the order must match the
      // constructor's parameter list. The cast needs a ConstraintLayout root.
      return new LayoutNewUserBenefitOpenBinding((ConstraintLayout) rootView, btnUnlock, cardRotate,
          ivCardShadow, ivPendingTag, ivRecipeCard, ivTitle, lottieRisk, binding_right01,
          binding_right02, scrollContent, stageCard, tvDesc, tvRightsTitle);
    }
    // Example: if both scroll_content and tv_desc are absent, scroll_content is reported, because
    // it is checked first and the block exits there.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
