/*
 * Binds the dialog_scale_weight_record layout to typed fields: a ConstraintLayout root holding
 * five TextViews and one FrameLayout. Either inflate overload loads the layout and passes its root
 * to bind, and a caller with an already inflated view can call bind directly. bind finds every
 * child by id before the private constructor runs, so a binding either has all six views or is
 * never created.
 */
package com.zalvavel.tangandiet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvavel.tangandiet.R;

public final class DialogScaleWeightRecordBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView btnCancel;

  @NonNull
  public final TextView btnConfirm;

  @NonNull
  public final FrameLayout layoutWeightValue;

  @NonNull
  public final TextView tvMeasuringHint;

  @NonNull
  public final TextView tvMeasuringTitle;

  @NonNull
  public final TextView tvWeightValue;

  private DialogScaleWeightRecordBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView btnCancel, @NonNull TextView btnConfirm,
      @NonNull FrameLayout layoutWeightValue, @NonNull TextView tvMeasuringHint,
      @NonNull TextView tvMeasuringTitle, @NonNull TextView tvWeightValue) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnConfirm = btnConfirm;
    this.layoutWeightValue = layoutWeightValue;
    this.tvMeasuringHint = tvMeasuringHint;
    this.tvMeasuringTitle = tvMeasuringTitle;
    this.tvWeightValue = tvWeightValue;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogScaleWeightRecordBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root gets no layout params from a container and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogScaleWeightRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached even when attaching, because inflating with attachToRoot true returns the
    // parent instead of the layout root that bind needs; the parent still supplies layout params.
    // A true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_scale_weight_record, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogScaleWeightRecordBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its id before searching, so a break leaves id holding the first id not
    // found, in field order; if btn_cancel exists but btn_confirm does not, the message names
    // btn_confirm.
    missingId: {
      id = R.id.btn_cancel;
      TextView btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btn_confirm;
      TextView btnConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = R.id.layout_weight_value;
      FrameLayout layoutWeightValue = ViewBindings.findChildViewById(rootView, id);
      if (layoutWeightValue == null) {
        break missingId;
      }

      id = R.id.tv_measuring_hint;
      TextView tvMeasuringHint = ViewBindings.findChildViewById(rootView, id);
      if (tvMeasuringHint == null) {
        break missingId;
      }

      id = R.id.tv_measuring_title;
      TextView tvMeasuringTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvMeasuringTitle == null) {
        break missingId;
      }

      id = R.id.tv_weight_value;
      TextView tvWeightValue = ViewBindings.findChildViewById(rootView, id);
      if (tvWeightValue == null) {
        break missingId;
      }

      // The cast needs the layout root to be a ConstraintLayout and runs only after all six
      // children were found.
      return new DialogScaleWeightRecordBinding((ConstraintLayout) rootView, btnCancel, btnConfirm,
          layoutWeightValue, tvMeasuringHint, tvMeasuringTitle, tvWeightValue);
    }
    // Turns the numeric id into its resource name so the exception message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
