/*
 * Wraps an inflated layout_recipe_fasting_card tree in one object holding twenty-three public view
 * references: twenty-two children found by id, and the LinearLayout root itself, which is exposed
 * both through getRoot and as layoutFastingStatusCard. Both inflate overloads end in bind, which
 * resolves ids in a fixed order and either returns a complete instance or throws at the first
 * absent view. Fields are final and set only in the private constructor, so a binding keeps the
 * views it was created with.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvavel.tangandiet.R;

/**
 * 轻断食卡片（layout_recipe_fasting_card）
 */
public final class LayoutRecipeFastingCardBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnFastingComplete;

  @NonNull
  public final TextView btnFastingPrimary;

  @NonNull
  public final ImageView btnFastingQuit;

  @NonNull
  public final ImageView ivFastingBadgeInfo;

  @NonNull
  public final ImageView ivFastingProgressDot;

  @NonNull
  public final LinearLayout layoutFastingActive;

  @NonNull
  public final LinearLayout layoutFastingCompleted;

  @NonNull
  public final FrameLayout layoutFastingSchedule;

  @NonNull
  public final LinearLayout layoutFastingScheduleMid;

  @NonNull
  public final LinearLayout layoutFastingStatusCard;

  @NonNull
  public final LinearLayout layoutFastingTimeRow;

  @NonNull
  public final TextView tvFastingCompleteDesc;

  @NonNull
  public final TextView tvFastingCountdown;

  @NonNull
  public final TextView tvFastingPhaseTip;

  @NonNull
  public final TextView tvFastingScheduleEnd;

  @NonNull
  public final TextView tvFastingScheduleEndLabel;

  @NonNull
  public final TextView tvFastingScheduleSecond;

  @NonNull
  public final TextView tvFastingScheduleStart;

  @NonNull
  public final TextView tvFastingScheduleStartLabel;

  @NonNull
  public final TextView tvFastingStatusDesc;

  @NonNull
  public final TextView tvFastingStatusTitle;

  @NonNull
  public final TextView tvFastingTimeHint;

  @NonNull
  public final View viewFastingProgressFill;

  private LayoutRecipeFastingCardBinding(@NonNull LinearLayout rootView,
      @NonNull TextView btnFastingComplete, @NonNull TextView btnFastingPrimary,
      @NonNull ImageView btnFastingQuit, @NonNull ImageView ivFastingBadgeInfo,
      @NonNull ImageView ivFastingProgressDot, @NonNull LinearLayout layoutFastingActive,
      @NonNull LinearLayout layoutFastingCompleted,
      @NonNull FrameLayout layoutFastingSchedule,
      @NonNull LinearLayout layoutFastingScheduleMid,
      @NonNull LinearLayout layoutFastingStatusCard,
      @NonNull LinearLayout layoutFastingTimeRow, @NonNull TextView tvFastingCompleteDesc,
      @NonNull TextView tvFastingCountdown, @NonNull TextView tvFastingPhaseTip,
      @NonNull TextView tvFastingScheduleEnd, @NonNull TextView tvFastingScheduleEndLabel,
      @NonNull TextView tvFastingScheduleSecond, @NonNull TextView tvFastingScheduleStart,
      @NonNull TextView tvFastingScheduleStartLabel, @NonNull TextView tvFastingStatusDesc,
      @NonNull TextView tvFastingStatusTitle, @NonNull TextView tvFastingTimeHint,
      @NonNull View viewFastingProgressFill) {
    this.rootView = rootView;
    this.btnFastingComplete = btnFastingComplete;
    this.btnFastingPrimary = btnFastingPrimary;
    this.btnFastingQuit = btnFastingQuit;
    this.ivFastingBadgeInfo = ivFastingBadgeInfo;
    this.ivFastingProgressDot = ivFastingProgressDot;
    this.layoutFastingActive = layoutFastingActive;
    this.layoutFastingCompleted = layoutFastingCompleted;
    this.layoutFastingSchedule = layoutFastingSchedule;
    this.layoutFastingScheduleMid = layoutFastingScheduleMid;
    this.layoutFastingStatusCard = layoutFastingStatusCard;
    this.layoutFastingTimeRow = layoutFastingTimeRow;
    this.tvFastingCompleteDesc = tvFastingCompleteDesc;
    this.tvFastingCountdown = tvFastingCountdown;
    this.tvFastingPhaseTip = tvFastingPhaseTip;
    this.tvFastingScheduleEnd = tvFastingScheduleEnd;
    this.tvFastingScheduleEndLabel = tvFastingScheduleEndLabel;
    this.tvFastingScheduleSecond = tvFastingScheduleSecond;
    this.tvFastingScheduleStart = tvFastingScheduleStart;
    this.tvFastingScheduleStartLabel = tvFastingScheduleStartLabel;
    this.tvFastingStatusDesc = tvFastingStatusDesc;
    this.tvFastingStatusTitle = tvFastingStatusTitle;
    this.tvFastingTimeHint = tvFastingTimeHint;
    this.viewFastingProgressFill = viewFastingProgressFill;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutRecipeFastingCardBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent and false: inflated without parent-supplied layout params and returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutRecipeFastingCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so inflate returns the card's own root, not the parent, for bind; a
    // non-null parent still supplies the root's layout params.
    View root = inflater.inflate(R.layout.layout_recipe_fasting_card, parent, false);
    if (attachToParent) {
      // With attachToParent true the parent must be non-null, because attaching is done here
      // through addView rather than by the inflater.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutRecipeFastingCardBinding bind(@NonNull View rootView) {
    // Holds the id of the current lookup so that a break out of the labeled block leaves it naming
    // the first view that was not found.
    int id;
    missingId: {
      id = R.id.btn_fasting_complete;
      // Lookups run top to bottom and stop at the first null: if tv_fasting_countdown is absent,
      // the eleven lookups before it succeed, id is left as R.id.tv_fasting_countdown, and the ten
      // after it never run.
      TextView btnFastingComplete = ViewBindings.findChildViewById(rootView, id);
      if (btnFastingComplete == null) {
        break missingId;
      }

      id = R.id.btn_fasting_primary;
      TextView btnFastingPrimary = ViewBindings.findChildViewById(rootView, id);
      if (btnFastingPrimary == null) {
        break missingId;
      }

      id = R.id.btn_fasting_quit;
      ImageView btnFastingQuit = ViewBindings.findChildViewById(rootView, id);
      if (btnFastingQuit == null) {
        break missingId;
      }

      id = R.id.iv_fasting_badge_info;
      ImageView ivFastingBadgeInfo = ViewBindings.findChildViewById(rootView, id);
      if (ivFastingBadgeInfo == null) {
        break missingId;
      }

      id = R.id.iv_fasting_progress_dot;
      ImageView ivFastingProgressDot = ViewBindings.findChildViewById(rootView, id);
      if (ivFastingProgressDot == null) {
        break missingId;
      }

      id = R.id.layout_fasting_active;
      LinearLayout layoutFastingActive = ViewBindings.findChildViewById(rootView, id);
      if (layoutFastingActive == null) {
        break missingId;
      }

      id = R.id.layout_fasting_completed;
      LinearLayout layoutFastingCompleted = ViewBindings.findChildViewById(rootView, id);
      if (layoutFastingCompleted == null) {
        break missingId;
      }

      id = R.id.layout_fasting_schedule;
      FrameLayout layoutFastingSchedule = ViewBindings.findChildViewById(rootView, id);
      if (layoutFastingSchedule == null) {
        break missingId;
      }

      id = R.id.layout_fasting_schedule_mid;
      LinearLayout layoutFastingScheduleMid = ViewBindings.findChildViewById(rootView, id);
      if (layoutFastingScheduleMid == null) {
        break missingId;
      }

      // The status card is the root itself, so it is taken by a direct cast instead of a lookup
      // and needs no null check; if the root is not a LinearLayout this cast throws
      // ClassCastException right here, after the first nine lookups but before the rest.
      LinearLayout layoutFastingStatusCard = (LinearLayout) rootView;

      id = R.id.layout_fasting_time_row;
      LinearLayout layoutFastingTimeRow = ViewBindings.findChildViewById(rootView, id);
      if (layoutFastingTimeRow == null) {
        break missingId;
      }

      id = R.id.tv_fasting_complete_desc;
      TextView tvFastingCompleteDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvFastingCompleteDesc == null) {
        break missingId;
      }

      id = R.id.tv_fasting_countdown;
      TextView tvFastingCountdown = ViewBindings.findChildViewById(rootView, id);
      if (tvFastingCountdown == null) {
        break missingId;
      }

      id = R.id.tv_fasting_phase_tip;
      TextView tvFastingPhaseTip = ViewBindings.findChildViewById(rootView, id);
      if (tvFastingPhaseTip == null) {
        break missingId;
      }

      id = R.id.tv_fasting_schedule_end;
      TextView tvFastingScheduleEnd = ViewBindings.findChildViewById(rootView, id);
      if (tvFastingScheduleEnd == null) {
        break missingId;
      }

      id = R.id.tv_fasting_schedule_end_label;
      TextView tvFastingScheduleEndLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvFastingScheduleEndLabel == null) {
        break missingId;
      }

      id = R.id.tv_fasting_schedule_second;
      TextView tvFastingScheduleSecond = ViewBindings.findChildViewById(rootView, id);
      if (tvFastingScheduleSecond == null) {
        break missingId;
      }

      id = R.id.tv_fasting_schedule_start;
      TextView tvFastingScheduleStart = ViewBindings.findChildViewById(rootView, id);
      if (tvFastingScheduleStart == null) {
        break missingId;
      }

      id = R.id.tv_fasting_schedule_start_label;
      TextView tvFastingScheduleStartLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvFastingScheduleStartLabel == null) {
        break missingId;
      }

      id = R.id.tv_fasting_status_desc;
      TextView tvFastingStatusDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvFastingStatusDesc == null) {
        break missingId;
      }

      id = R.id.tv_fasting_status_title;
      TextView tvFastingStatusTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvFastingStatusTitle == null) {
        break missingId;
      }

      id = R.id.tv_fasting_time_hint;
      TextView tvFastingTimeHint = ViewBindings.findChildViewById(rootView, id);
      if (tvFastingTimeHint == null) {
        break missingId;
      }

      id = R.id.view_fasting_progress_fill;
      // The progress fill is the last lookup, so a missing fill is reported only when every other
      // view is present.
      View viewFastingProgressFill = ViewBindings.findChildViewById(rootView, id);
      if (viewFastingProgressFill == null) {
        break missingId;
      }

      // rootView is passed twice, once as the root and once as layoutFastingStatusCard, so both
      // fields hold the same view; this cast cannot fail because the same cast already succeeded
      // above.
      return new LayoutRecipeFastingCardBinding((LinearLayout) rootView, btnFastingComplete,
          btnFastingPrimary, btnFastingQuit, ivFastingBadgeInfo, ivFastingProgressDot,
          layoutFastingActive, layoutFastingCompleted, layoutFastingSchedule,
          layoutFastingScheduleMid, layoutFastingStatusCard, layoutFastingTimeRow,
          tvFastingCompleteDesc, tvFastingCountdown, tvFastingPhaseTip, tvFastingScheduleEnd,
          tvFastingScheduleEndLabel, tvFastingScheduleSecond, tvFastingScheduleStart,
          tvFastingScheduleStartLabel, tvFastingStatusDesc, tvFastingStatusTitle,
          tvFastingTimeHint, viewFastingProgressFill);
    }
    // The resource name takes the form package:type/entry, e.g.
    // "com.zalvavel.tangandiet:id/tv_fasting_countdown" when the countdown text is absent.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown with only the first missing name; since no instance is ever built with a null child,
    // the @NonNull fields hold for every instance bind returns.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
