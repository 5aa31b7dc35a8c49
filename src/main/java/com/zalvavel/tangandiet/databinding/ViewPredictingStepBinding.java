/*
 * Holds references to the views of view_predicting_step: its ConstraintLayout root, a Barrier and
 * six other children. inflate builds the layout and passes it to bind. bind finds all seven by id
 * in a fixed order, starting with the barrier, and throws naming the first one absent.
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
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvavel.tangandiet.R;

/**
 * View binding for {@link R.layout#view_predicting_step}.
 */
public final class ViewPredictingStepBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Barrier is a ConstraintLayout helper view, so it is found by id like any child and must be
   * present for bind to succeed.
   */
  @NonNull
  public final Barrier barrierHeader;

  @NonNull
  public final ImageView ivCheck;

  @NonNull
  public final FrameLayout layoutProgress;

  @NonNull
  public final TextView tvLabel;

  @NonNull
  public final TextView tvPercent;

  /**
   * viewFill and viewTrack are plain Views, so bind accepts any view class under their ids.
   */
  @NonNull
  public final View viewFill;

  @NonNull
  public final View viewTrack;

  private ViewPredictingStepBinding(@NonNull ConstraintLayout rootView,
      @NonNull Barrier barrierHeader, @NonNull ImageView ivCheck,
      @NonNull FrameLayout layoutProgress, @NonNull TextView tvLabel, @NonNull TextView tvPercent,
      @NonNull View viewFill, @NonNull View viewTrack) {
    this.rootView = rootView;
    this.barrierHeader = barrierHeader;
    this.ivCheck = ivCheck;
    this.layoutProgress = layoutProgress;
    this.tvLabel = tvLabel;
    this.tvPercent = tvPercent;
    this.viewFill = viewFill;
    this.viewTrack = viewTrack;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewPredictingStepBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is detached and has no container layout params until a
    // caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewPredictingStepBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent lends layout params only; attaching is done by addView below, so passing
    // attachToParent true with a null parent fails on that call.
    View root = inflater.inflate(R.layout.view_predicting_step, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewPredictingStepBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.barrier_header;
      // Checked first, so a layout missing the barrier is reported as barrier_header even when
      // other views are missing too.
      Barrier barrierHeader = ViewBindings.findChildViewById(rootView, id);
      if (barrierHeader == null) {
        break missingId;
      }

      id = R.id.iv_check;
      ImageView ivCheck = ViewBindings.findChildViewById(rootView, id);
      if (ivCheck == null) {
        break missingId;
      }

      id = R.id.layout_progress;
      FrameLayout layoutProgress = ViewBindings.findChildViewById(rootView, id);
      if (layoutProgress == null) {
        break missingId;
      }

      id = R.id.tv_label;
      TextView tvLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvLabel == null) {
        break missingId;
      }

      id = R.id.tv_percent;
      TextView tvPercent = ViewBindings.findChildViewById(rootView, id);
      if (tvPercent == null) {
        break missingId;
      }

      id = R.id.view_fill;
      View viewFill = ViewBindings.findChildViewById(rootView, id);
      if (viewFill == null) {
        break missingId;
      }

      id = R.id.view_track;
      View viewTrack = ViewBindings.findChildViewById(rootView, id);
      if (viewTrack == null) {
        break missingId;
      }

      // All seven lookups passed; the root cast throws ClassCastException if bind was given
      // anything but a ConstraintLayout.
      return new ViewPredictingStepBinding((ConstraintLayout) rootView, barrierHeader, ivCheck,
          layoutProgress, tvLabel, tvPercent, viewFill, viewTrack);
    }
    // e.g. if iv_check and view_fill are both absent, id is iv_check when the block exits, since
    // the lookups stop at the first null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
