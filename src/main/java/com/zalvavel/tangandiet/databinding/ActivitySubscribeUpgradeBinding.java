/*
 * Wraps the inflated activity_subscribe_upgrade layout in an object that holds typed references to
 * thirteen child views plus a nested title-bar binding. Callers reach the confirm button, the plan
 * and price labels, and the card and checkout containers without repeated lookups. Either inflate
 * overload builds the root view and hands it to bind. bind finds each child by id, wraps the title
 * view in a TitleBarBlackBinding, and passes everything to the private constructor. A missing id
 * makes bind throw a NullPointerException, so a returned binding has every field set.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvavel.tangandiet.R;

public final class ActivitySubscribeUpgradeBinding implements ViewBinding {
  /**
   * The layout's root is exposed only through getRoot; bind casts the passed view to
   * ConstraintLayout, so a root of any other type fails with ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView btnConfirm;

  /**
   * This is a nested binding, not a view: bind finds the cl_title child and passes it to
   * TitleBarBlackBinding.bind, so the title bar's own children are reached through this object.
   */
  @NonNull
  public final TitleBarBlackBinding clTitle;

  @NonNull
  public final ImageView ivCardBg;

  @NonNull
  public final LinearLayout layoutCheckout;

  @NonNull
  public final LinearLayout layoutPeriods;

  @NonNull
  public final FrameLayout layoutUpgradeCard;

  @NonNull
  public final TextView tvAgreement;

  @NonNull
  public final TextView tvCredit;

  @NonNull
  public final TextView tvFromPlan;

  @NonNull
  public final TextView tvNewExpires;

  @NonNull
  public final TextView tvNewTotal;

  @NonNull
  public final TextView tvPayEq;

  @NonNull
  public final TextView tvPayFinal;

  @NonNull
  public final TextView tvToPlan;

  /**
   * Only bind calls this, and only after every lookup has returned a view, so no argument arrives
   * null.
   */
  private ActivitySubscribeUpgradeBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView btnConfirm, @NonNull TitleBarBlackBinding clTitle,
      @NonNull ImageView ivCardBg, @NonNull LinearLayout layoutCheckout,
      @NonNull LinearLayout layoutPeriods, @NonNull FrameLayout layoutUpgradeCard,
      @NonNull TextView tvAgreement, @NonNull TextView tvCredit, @NonNull TextView tvFromPlan,
      @NonNull TextView tvNewExpires, @NonNull TextView tvNewTotal, @NonNull TextView tvPayEq,
      @NonNull TextView tvPayFinal, @NonNull TextView tvToPlan) {
    this.rootView = rootView;
    this.btnConfirm = btnConfirm;
    this.clTitle = clTitle;
    this.ivCardBg = ivCardBg;
    this.layoutCheckout = layoutCheckout;
    this.layoutPeriods = layoutPeriods;
    this.layoutUpgradeCard = layoutUpgradeCard;
    this.tvAgreement = tvAgreement;
    this.tvCredit = tvCredit;
    this.tvFromPlan = tvFromPlan;
    this.tvNewExpires = tvNewExpires;
    this.tvNewTotal = tvNewTotal;
    this.tvPayEq = tvPayEq;
    this.tvPayFinal = tvPayFinal;
    this.tvToPlan = tvToPlan;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Same as inflate(inflater, null, false): the root gets no parent, so it receives no layout
   * params from one, and the caller must attach getRoot() itself.
   */
  @NonNull
  public static ActivitySubscribeUpgradeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySubscribeUpgradeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, even when attachToParent is true, so the parent only
    // supplies layout params and the root is added to it explicitly below; attachToParent true
    // with a null parent fails at addView.
    View root = inflater.inflate(R.layout.activity_subscribe_upgrade, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * ViewBindings.findChildViewById searches only the views beneath rootView and returns null when
   * rootView is not a ViewGroup, so in that case the very first lookup fails.
   */
  @NonNull
  public static ActivitySubscribeUpgradeBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so a missing view can be reported by name.
    int id;
    missingId: {
      // btn_confirm is checked first, so a layout missing several ids reports only the earliest
      // one in this sequence.
      id = R.id.btn_confirm;
      TextView btnConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = R.id.cl_title;
      View clTitle = ViewBindings.findChildViewById(rootView, id);
      if (clTitle == null) {
        break missingId;
      }
      // The title view is wrapped right away, before the remaining lookups, so
      // TitleBarBlackBinding.bind runs even when a later id turns out to be missing.
      TitleBarBlackBinding binding_clTitle = TitleBarBlackBinding.bind(clTitle);

      id = R.id.iv_card_bg;
      ImageView ivCardBg = ViewBindings.findChildViewById(rootView, id);
      if (ivCardBg == null) {
        break missingId;
      }

      id = R.id.layout_checkout;
      LinearLayout layoutCheckout = ViewBindings.findChildViewById(rootView, id);
      if (layoutCheckout == null) {
        break missingId;
      }

      id = R.id.layout_periods;
      LinearLayout layoutPeriods = ViewBindings.findChildViewById(rootView, id);
      if (layoutPeriods == null) {
        break missingId;
      }

      id = R.id.layout_upgrade_card;
      FrameLayout layoutUpgradeCard = ViewBindings.findChildViewById(rootView, id);
      if (layoutUpgradeCard == null) {
        break missingId;
      }

      id = R.id.tv_agreement;
      TextView tvAgreement = ViewBindings.findChildViewById(rootView, id);
      if (tvAgreement == null) {
        break missingId;
      }

      id = R.id.tv_credit;
      TextView tvCredit = ViewBindings.findChildViewById(rootView, id);
      if (tvCredit == null) {
        break missingId;
      }

      id = R.id.tv_from_plan;
      TextView tvFromPlan = ViewBindings.findChildViewById(rootView, id);
      if (tvFromPlan == null) {
        break missingId;
      }

      id = R.id.tv_new_expires;
      TextView tvNewExpires = ViewBindings.findChildViewById(rootView, id);
      if (tvNewExpires == null) {
        break missingId;
      }

      id = R.id.tv_new_total;
      TextView tvNewTotal = ViewBindings.findChildViewById(rootView, id);
      if (tvNewTotal == null) {
        break missingId;
      }

      id = R.id.tv_pay_eq;
      TextView tvPayEq = ViewBindings.findChildViewById(rootView, id);
      if (tvPayEq == null) {
        break missingId;
      }

      id = R.id.tv_pay_final;
      TextView tvPayFinal = ViewBindings.findChildViewById(rootView, id);
      if (tvPayFinal == null) {
        break missingId;
      }

      id = R.id.tv_to_plan;
      TextView tvToPlan = ViewBindings.findChildViewById(rootView, id);
      if (tvToPlan == null) {
        break missingId;
      }

      // This is reached only when all fourteen lookups succeeded.
      return new ActivitySubscribeUpgradeBinding((ConstraintLayout) rootView, btnConfirm,
          binding_clTitle, ivCardBg, layoutCheckout, layoutPeriods, layoutUpgradeCard, tvAgreement,
          tvCredit, tvFromPlan, tvNewExpires, tvNewTotal, tvPayEq, tvPayFinal, tvToPlan);
    }
    // The break leaves id holding the failing lookup's id: if tv_credit were the first absent
    // view, id equals R.id.tv_credit, and getResourceName yields a name of the form
    // package:id/tv_credit for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
