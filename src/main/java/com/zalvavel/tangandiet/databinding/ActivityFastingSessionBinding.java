/*
 * Holds typed references to the views of the activity_fasting_session layout, which include a
 * custom FastingRingView, an included title bar wrapped in TitleBarBlackBinding, two LinearLayout
 * containers for the active and completed views, and a set of text views. inflate builds the
 * layout and hands the root to bind. bind resolves each required id in order, stops at the first
 * missing one with a NullPointerException that names it, and otherwise passes every result to the
 * private constructor. Instances only hold references and are never updated after construction.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvavel.tangandiet.R;
import com.zalvavel.tangandiet.ui.main.recipe.fasting.FastingRingView;

/**
 * Fields are final and filled once by bind, so holding a binding keeps the whole view tree
 * reachable for as long as the binding lives.
 */
public final class ActivityFastingSessionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView btnPrimary;

  @NonNull
  public final TextView btnQuit;

  /**
   * Wraps the included title bar. Its inner views are reached through clTitle, not through fields
   * on this class.
   */
  @NonNull
  public final TitleBarBlackBinding clTitle;

  @NonNull
  public final LinearLayout layoutActive;

  @NonNull
  public final FrameLayout layoutBottomBar;

  @NonNull
  public final LinearLayout layoutCompleted;

  @NonNull
  public final FastingRingView ringProgress;

  @NonNull
  public final TextView tvCompleteEndEating;

  @NonNull
  public final TextView tvCompleteEndFasting;

  @NonNull
  public final TextView tvCompleteNext;

  @NonNull
  public final TextView tvCompleteStartEating;

  @NonNull
  public final TextView tvElapsed;

  @NonNull
  public final TextView tvPhaseLabel;

  @NonNull
  public final TextView tvPhaseTip;

  @NonNull
  public final TextView tvSecondaryCountdown;

  @NonNull
  public final TextView tvSecondaryLabel;

  /**
   * Private and called only from bind, after every lookup has succeeded.
   */
  private ActivityFastingSessionBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView btnPrimary, @NonNull TextView btnQuit, @NonNull TitleBarBlackBinding clTitle,
      @NonNull LinearLayout layoutActive, @NonNull FrameLayout layoutBottomBar,
      @NonNull LinearLayout layoutCompleted, @NonNull FastingRingView ringProgress,
      @NonNull TextView tvCompleteEndEating, @NonNull TextView tvCompleteEndFasting,
      @NonNull TextView tvCompleteNext, @NonNull TextView tvCompleteStartEating,
      @NonNull TextView tvElapsed, @NonNull TextView tvPhaseLabel, @NonNull TextView tvPhaseTip,
      @NonNull TextView tvSecondaryCountdown, @NonNull TextView tvSecondaryLabel) {
    this.rootView = rootView;
    this.btnPrimary = btnPrimary;
    this.btnQuit = btnQuit;
    this.clTitle = clTitle;
    this.layoutActive = layoutActive;
    this.layoutBottomBar = layoutBottomBar;
    this.layoutCompleted = layoutCompleted;
    this.ringProgress = ringProgress;
    this.tvCompleteEndEating = tvCompleteEndEating;
    this.tvCompleteEndFasting = tvCompleteEndFasting;
    this.tvCompleteNext = tvCompleteNext;
    this.tvCompleteStartEating = tvCompleteStartEating;
    this.tvElapsed = tvElapsed;
    this.tvPhaseLabel = tvPhaseLabel;
    this.tvPhaseTip = tvPhaseTip;
    this.tvSecondaryCountdown = tvSecondaryCountdown;
    this.tvSecondaryLabel = tvSecondaryLabel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFastingSessionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFastingSessionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false for the same reason as in ActivityFastingBinding.inflate: layout params come
    // from parent, attaching happens below, and bind receives the inflated root rather than the
    // parent.
    View root = inflater.inflate(R.layout.activity_fasting_session, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Requires a ConstraintLayout root that holds every id listed below, and returns only a fully
   * populated binding.
   */
  @NonNull
  public static ActivityFastingSessionBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block, leaving its id for the error message.
    int id;
    missingId: {
      id = R.id.btn_primary;
      TextView btnPrimary = ViewBindings.findChildViewById(rootView, id);
      if (btnPrimary == null) {
        break missingId;
      }

      id = R.id.btn_quit;
      TextView btnQuit = ViewBindings.findChildViewById(rootView, id);
      if (btnQuit == null) {
        break missingId;
      }

      id = R.id.cl_title;
      View clTitle = ViewBindings.findChildViewById(rootView, id);
      if (clTitle == null) {
        break missingId;
      }
      // Built only once cl_title is known to exist, so TitleBarBlackBinding.bind never receives
      // null from here.
      TitleBarBlackBinding bindclTitle = TitleBarBlackBinding.bind(clTitle);

      id = R.id.layout_active;
      LinearLayout layoutActive = ViewBindings.findChildViewById(rootView, id);
      if (layoutActive == null) {
        break missingId;
      }

      // R.id.layout_bottom_bar is the same id the intro layout uses for a LinearLayout. Here it is
      // typed FrameLayout because each binding casts to the type its own layout declares, so an id
      // can repeat across layouts with different view types.
      id = R.id.layout_bottom_bar;
      FrameLayout layoutBottomBar = ViewBindings.findChildViewById(rootView, id);
      if (layoutBottomBar == null) {
        break missingId;
      }

      id = R.id.layout_completed;
      LinearLayout layoutCompleted = ViewBindings.findChildViewById(rootView, id);
      if (layoutCompleted == null) {
        break missingId;
      }

      id = R.id.ring_progress;
      // The view found for ring_progress must be the app's FastingRingView class. Any other class
      // fails this assignment with ClassCastException rather than the null check.
      FastingRingView ringProgress = ViewBindings.findChildViewById(rootView, id);
      if (ringProgress == null) {
        break missingId;
      }

      id = R.id.tv_complete_end_eating;
      TextView tvCompleteEndEating = ViewBindings.findChildViewById(rootView, id);
      if (tvCompleteEndEating == null) {
        break missingId;
      }

      id = R.id.tv_complete_end_fasting;
      TextView tvCompleteEndFasting = ViewBindings.findChildViewById(rootView, id);
      if (tvCompleteEndFasting == null) {
        break missingId;
      }

      id = R.id.tv_complete_next;
      TextView tvCompleteNext = ViewBindings.findChildViewById(rootView, id);
      if (tvCompleteNext == null) {
        break missingId;
      }

      id = R.id.tv_complete_start_eating;
      TextView tvCompleteStartEating = ViewBindings.findChildViewById(rootView, id);
      if (tvCompleteStartEating == null) {
        break missingId;
      }

      id = R.id.tv_elapsed;
      TextView tvElapsed = ViewBindings.findChildViewById(rootView, id);
      if (tvElapsed == null) {
        break missingId;
      }

      id = R.id.tv_phase_label;
      TextView tvPhaseLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvPhaseLabel == null) {
        break missingId;
      }

      id = R.id.tv_phase_tip;
      TextView tvPhaseTip = ViewBindings.findChildViewById(rootView, id);
      if (tvPhaseTip == null) {
        break missingId;
      }

      id = R.id.tv_secondary_countdown;
      TextView tvSecondaryCountdown = ViewBindings.findChildViewById(rootView, id);
      if (tvSecondaryCountdown == null) {
        break missingId;
      }

      id = R.id.tv_secondary_label;
      TextView tvSecondaryLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvSecondaryLabel == null) {
        break missingId;
      }

      // The argument order mirrors the constructor. Several TextView parameters sit next to each
      // other, so swapping two would compile but bind the wrong view.
      return new ActivityFastingSessionBinding((ConstraintLayout) rootView, btnPrimary, btnQuit,
          bindclTitle, layoutActive, layoutBottomBar, layoutCompleted, ringProgress,
          tvCompleteEndEating, tvCompleteEndFasting, tvCompleteNext, tvCompleteStartEating,
          tvElapsed, tvPhaseLabel, tvPhaseTip, tvSecondaryCountdown, tvSecondaryLabel);
    }
    // Example: a layout without tv_phase_tip passes every check up to tv_phase_label, then breaks
    // with id set to R.id.tv_phase_tip, and the message ends with id/tv_phase_tip.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
