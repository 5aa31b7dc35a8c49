/*
 * Binds the dialog_weight_feedback layout to typed fields so callers can reach its views without
 * looking each one up. The static inflate methods build the view tree from the layout and pass its
 * root to bind. bind looks up 33 child ids in a fixed order and stops at the first one that is
 * missing. If every id is found, bind builds the immutable holder; otherwise it throws with the
 * name of the first missing id. Nothing is mutable after construction, and the root view is
 * reached only through getRoot.
 */
package com.zalvavel.tangandiet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.zalvavel.tangandiet.R;

/**
 * Implements ViewBinding so that generic code can get the root through getRoot. Instances can only
 * be built by bind, and bind refuses to build one while any required view is absent.
 */
public final class DialogWeightFeedbackBinding implements ViewBinding {
  /**
   * Private and typed as ConstraintLayout, so getRoot can return the narrower type instead of a
   * plain View.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * This field and every public field below are set once in the constructor. Because bind stops on
   * any null lookup, none of them is null in a built instance, and callers read them directly.
   */
  @NonNull
  public final Barrier barrierActions;

  @NonNull
  public final TextView btnDualPrimary;

  @NonNull
  public final TextView btnPrimary;

  @NonNull
  public final TextView btnSecondary;

  /**
   * Declared as a plain View, so any view type carrying this id is accepted by bind without a cast
   * failure.
   */
  @NonNull
  public final View dividerCurrent;

  @NonNull
  public final View dividerRemaining;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ImageView ivCurveCap;

  @NonNull
  public final ImageView ivHero;

  @NonNull
  public final ImageView ivQuoteLeft;

  @NonNull
  public final ImageView ivQuoteRight;

  @NonNull
  public final ConstraintLayout layoutAway;

  @NonNull
  public final ConstraintLayout layoutContent;

  @NonNull
  public final ConstraintLayout layoutDualActions;

  @NonNull
  public final ConstraintLayout layoutMetricRemaining;

  @NonNull
  public final ConstraintLayout layoutMetrics;

  @NonNull
  public final FrameLayout layoutNote;

  @NonNull
  public final LinearLayout layoutReasons;

  @NonNull
  public final ConstraintLayout layoutSheet;

  /**
   * The lookup assigns straight to LottieAnimationView, so the view with this id must be that
   * class or a subclass of it.
   */
  @NonNull
  public final LottieAnimationView lottieHero;

  @NonNull
  public final ScrollView scrollBody;

  @NonNull
  public final TextView tvHeadline;

  @NonNull
  public final TextView tvMetricChange;

  @NonNull
  public final TextView tvMetricChangeLabel;

  @NonNull
  public final TextView tvMetricCurrent;

  @NonNull
  public final TextView tvMetricCurrentLabel;

  @NonNull
  public final TextView tvMetricRemaining;

  @NonNull
  public final TextView tvMetricRemainingLabel;

  @NonNull
  public final TextView tvNote;

  @NonNull
  public final TextView tvNoteCount;

  @NonNull
  public final TextView tvReasonTitle;

  @NonNull
  public final TextView tvSubtext;

  /**
   * A plain View, like the two dividers, so the layout may use any view class for it.
   */
  @NonNull
  public final View viewHeaderBand;

  /**
   * Private, so every instance comes from bind. The argument order must match the new-expression
   * at the end of bind. With fourteen TextView and six ConstraintLayout parameters, swapping two
   * of the same type would still compile and would wire the wrong views.
   */
  private DialogWeightFeedbackBinding(@NonNull ConstraintLayout rootView,
      @NonNull Barrier barrierActions, @NonNull TextView btnDualPrimary,
      @NonNull TextView btnPrimary, @NonNull TextView btnSecondary, @NonNull View dividerCurrent,
      @NonNull View dividerRemaining, @NonNull ImageView ivClose, @NonNull ImageView ivCurveCap,
      @NonNull ImageView ivHero, @NonNull ImageView ivQuoteLeft, @NonNull ImageView ivQuoteRight,
      @NonNull ConstraintLayout layoutAway, @NonNull ConstraintLayout layoutContent,
      @NonNull ConstraintLayout layoutDualActions, @NonNull ConstraintLayout layoutMetricRemaining,
      @NonNull ConstraintLayout layoutMetrics, @NonNull FrameLayout layoutNote,
      @NonNull LinearLayout layoutReasons, @NonNull ConstraintLayout layoutSheet,
      @NonNull LottieAnimationView lottieHero, @NonNull ScrollView scrollBody,
      @NonNull TextView tvHeadline, @NonNull TextView tvMetricChange,
      @NonNull TextView tvMetricChangeLabel, @NonNull TextView tvMetricCurrent,
      @NonNull TextView tvMetricCurrentLabel, @NonNull TextView tvMetricRemaining,
      @NonNull TextView tvMetricRemainingLabel, @NonNull TextView tvNote,
      @NonNull TextView tvNoteCount, @NonNull TextView tvReasonTitle, @NonNull TextView tvSubtext,
      @NonNull View viewHeaderBand) {
    this.rootView = rootView;
    this.barrierActions = barrierActions;
    this.btnDualPrimary = btnDualPrimary;
    this.btnPrimary = btnPrimary;
    this.btnSecondary = btnSecondary;
    this.dividerCurrent = dividerCurrent;
    this.dividerRemaining = dividerRemaining;
    this.ivClose = ivClose;
    this.ivCurveCap = ivCurveCap;
    this.ivHero = ivHero;
    this.ivQuoteLeft = ivQuoteLeft;
    this.ivQuoteRight = ivQuoteRight;
    this.layoutAway = layoutAway;
    this.layoutContent = layoutContent;
    this.layoutDualActions = layoutDualActions;
    this.layoutMetricRemaining = layoutMetricRemaining;
    this.layoutMetrics = layoutMetrics;
    this.layoutNote = layoutNote;
    this.layoutReasons = layoutReasons;
    this.layoutSheet = layoutSheet;
    this.lottieHero = lottieHero;
    this.scrollBody = scrollBody;
    this.tvHeadline = tvHeadline;
    this.tvMetricChange = tvMetricChange;
    this.tvMetricChangeLabel = tvMetricChangeLabel;
    this.tvMetricCurrent = tvMetricCurrent;
    this.tvMetricCurrentLabel = tvMetricCurrentLabel;
    this.tvMetricRemaining = tvMetricRemaining;
    this.tvMetricRemainingLabel = tvMetricRemainingLabel;
    this.tvNote = tvNote;
    this.tvNoteCount = tvNoteCount;
    this.tvReasonTitle = tvReasonTitle;
    this.tvSubtext = tvSubtext;
    this.viewHeaderBand = viewHeaderBand;
  }

  /**
   * Returns the same root that bind was given, cast to ConstraintLayout.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's layout_ attributes have no parent to build LayoutParams
   * from, and the result is detached.
   */
  @NonNull
  public static DialogWeightFeedbackBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Precondition: parent must be non-null whenever attachToParent is true, because parent.addView
   * is then called on it.
   */
  @NonNull
  public static DialogWeightFeedbackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here. The parent is used only to create the root's
    // LayoutParams, so inflate returns the layout's own root rather than the parent, and bind
    // receives the right view.
    View root = inflater.inflate(R.layout.dialog_weight_feedback, parent, false);
    // Attaching is done by hand after inflation. With a null parent and attachToParent true, this
    // call throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // Reuses the same lookup and validation path that callers use on a view they inflated
    // themselves.
    return bind(root);
  }

  /**
   * Accepts a view inflated from this layout by any means. The view itself is never checked
   * against the layout, only its children are looked up by id.
   */
  @NonNull
  public static DialogWeightFeedbackBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    // A labeled block lets each failed lookup jump past the final return straight to the error
    // path, with no flag variable and no nesting.
    missingId: {
      // Lookups run in field order, so only the first absent id is reported. For example, if both
      // btn_primary and tv_note are missing, the message names btn_primary, because btn_primary is
      // checked earlier.
      id = R.id.barrier_actions;
      // findChildViewById is generic in its return type, so the type of the target variable
      // decides the cast. A view with this id but of another class throws ClassCastException
      // instead of being reported as missing.
      Barrier barrierActions = ViewBindings.findChildViewById(rootView, id);
      if (barrierActions == null) {
        break missingId;
      }

      id = R.id.btn_dual_primary;
      TextView btnDualPrimary = ViewBindings.findChildViewById(rootView, id);
      if (btnDualPrimary == null) {
        break missingId;
      }

      id = R.id.btn_primary;
      TextView btnPrimary = ViewBindings.findChildViewById(rootView, id);
      if (btnPrimary == null) {
        break missingId;
      }

      id = R.id.btn_secondary;
      TextView btnSecondary = ViewBindings.findChildViewById(rootView, id);
      if (btnSecondary == null) {
        break missingId;
      }

      id = R.id.divider_current;
      View dividerCurrent = ViewBindings.findChildViewById(rootView, id);
      if (dividerCurrent == null) {
        break missingId;
      }

      id = R.id.divider_remaining;
      View dividerRemaining = ViewBindings.findChildViewById(rootView, id);
      if (dividerRemaining == null) {
        break missingId;
      }

      id = R.id.iv_close;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.iv_curve_cap;
      ImageView ivCurveCap = ViewBindings.findChildViewById(rootView, id);
      if (ivCurveCap == null) {
        break missingId;
      }

      id = R.id.iv_hero;
      ImageView ivHero = ViewBindings.findChildViewById(rootView, id);
      if (ivHero == null) {
        break missingId;
      }

      id = R.id.iv_quote_left;
      ImageView ivQuoteLeft = ViewBindings.findChildViewById(rootView, id);
      if (ivQuoteLeft == null) {
        break missingId;
      }

      id = R.id.iv_quote_right;
      ImageView ivQuoteRight = ViewBindings.findChildViewById(rootView, id);
      if (ivQuoteRight == null) {
        break missingId;
      }

      id = R.id.layout_away;
      ConstraintLayout layoutAway = ViewBindings.findChildViewById(rootView, id);
      if (layoutAway == null) {
        break missingId;
      }

      id = R.id.layout_content;
      ConstraintLayout layoutContent = ViewBindings.findChildViewById(rootView, id);
      if (layoutContent == null) {
        break missingId;
      }

      id = R.id.layout_dual_actions;
      ConstraintLayout layoutDualActions = ViewBindings.findChildViewById(rootView, id);
      if (layoutDualActions == null) {
        break missingId;
      }

      id = R.id.layout_metric_remaining;
      ConstraintLayout layoutMetricRemaining = ViewBindings.findChildViewById(rootView, id);
      if (layoutMetricRemaining == null) {
        break missingId;
      }

      id = R.id.layout_metrics;
      ConstraintLayout layoutMetrics = ViewBindings.findChildViewById(rootView, id);
      if (layoutMetrics == null) {
        break missingId;
      }

      id = R.id.layout_note;
      FrameLayout layoutNote = ViewBindings.findChildViewById(rootView, id);
      if (layoutNote == null) {
        break missingId;
      }

      id = R.id.layout_reasons;
      LinearLayout layoutReasons = ViewBindings.findChildViewById(rootView, id);
      if (layoutReasons == null) {
        break missingId;
      }

      id = R.id.layout_sheet;
      ConstraintLayout layoutSheet = ViewBindings.findChildViewById(rootView, id);
      if (layoutSheet == null) {
        break missingId;
      }

      id = R.id.lottie_hero;
      LottieAnimationView lottieHero = ViewBindings.findChildViewById(rootView, id);
      if (lottieHero == null) {
        break missingId;
      }

      id = R.id.scroll_body;
      ScrollView scrollBody = ViewBindings.findChildViewById(rootView, id);
      if (scrollBody == null) {
        break missingId;
      }

      id = R.id.tv_headline;
      TextView tvHeadline = ViewBindings.findChildViewById(rootView, id);
      if (tvHeadline == null) {
        break missingId;
      }

      id = R.id.tv_metric_change;
      TextView tvMetricChange = ViewBindings.findChildViewById(rootView, id);
      if (tvMetricChange == null) {
        break missingId;
      }

      id = R.id.tv_metric_change_label;
      TextView tvMetricChangeLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvMetricChangeLabel == null) {
        break missingId;
      }

      id = R.id.tv_metric_current;
      TextView tvMetricCurrent = ViewBindings.findChildViewById(rootView, id);
      if (tvMetricCurrent == null) {
        break missingId;
      }

      id = R.id.tv_metric_current_label;
      TextView tvMetricCurrentLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvMetricCurrentLabel == null) {
        break missingId;
      }

      id = R.id.tv_metric_remaining;
      TextView tvMetricRemaining = ViewBindings.findChildViewById(rootView, id);
      if (tvMetricRemaining == null) {
        break missingId;
      }

      id = R.id.tv_metric_remaining_label;
      TextView tvMetricRemainingLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvMetricRemainingLabel == null) {
        break missingId;
      }

      id = R.id.tv_note;
      TextView tvNote = ViewBindings.findChildViewById(rootView, id);
      if (tvNote == null) {
        break missingId;
      }

      id = R.id.tv_note_count;
      TextView tvNoteCount = ViewBindings.findChildViewById(rootView, id);
      if (tvNoteCount == null) {
        break missingId;
      }

      id = R.id.tv_reason_title;
      TextView tvReasonTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvReasonTitle == null) {
        break missingId;
      }

      id = R.id.tv_subtext;
      TextView tvSubtext = ViewBindings.findChildViewById(rootView, id);
      if (tvSubtext == null) {
        break missingId;
      }

      id = R.id.view_header_band;
      View viewHeaderBand = ViewBindings.findChildViewById(rootView, id);
      if (viewHeaderBand == null) {
        break missingId;
      }

      // Reached only after all 33 lookups succeed. The root itself is cast only here, so a root
      // that is not a ConstraintLayout fails with ClassCastException even when every child is
      // present.
      return new DialogWeightFeedbackBinding((ConstraintLayout) rootView, barrierActions,
          btnDualPrimary, btnPrimary, btnSecondary, dividerCurrent, dividerRemaining, ivClose,
          ivCurveCap, ivHero, ivQuoteLeft, ivQuoteRight, layoutAway, layoutContent,
          layoutDualActions, layoutMetricRemaining, layoutMetrics, layoutNote, layoutReasons,
          layoutSheet, lottieHero, scrollBody, tvHeadline, tvMetricChange, tvMetricChangeLabel,
          tvMetricCurrent, tvMetricCurrentLabel, tvMetricRemaining, tvMetricRemainingLabel, tvNote,
          tvNoteCount, tvReasonTitle, tvSubtext, viewHeaderBand);
    }
    // id still holds the value from the failed step. getResourceName turns that integer into its
    // readable package:type/entry name, so the message shows a name rather than a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is reported as NullPointerException, matching the null lookup result that
    // triggered it.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
