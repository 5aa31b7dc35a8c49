/*
 * Wraps the dialog_fasting_rescue_confirm layout so callers get typed, non-null references to its
 * twelve named child views instead of looking each one up. Both inflate overloads inflate the
 * layout, optionally attach it to a parent, and then pass the root to bind. bind resolves every id
 * once and builds the only instance through the private constructor. The references are fixed at
 * construction, so one binding always points at the views of one inflated tree, and inflating
 * again yields a separate binding.
 */
package com.zalvavel.tangandiet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvavel.tangandiet.R;

public final class DialogFastingRescueConfirmBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A ConstraintLayout Barrier helper, bound and null-checked like every ordinary child.
   */
  @NonNull
  public final Barrier barrierBeforeButtons;

  @NonNull
  public final TextView btnCancel;

  @NonNull
  public final TextView btnConfirm;

  @NonNull
  public final ConstraintLayout layoutEffects;

  @NonNull
  public final TextView tvAfter;

  @NonNull
  public final TextView tvIndex1;

  @NonNull
  public final TextView tvIndex2;

  @NonNull
  public final TextView tvItem1;

  @NonNull
  public final TextView tvItem2;

  @NonNull
  public final TextView tvSubtitle;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvTomorrowHint;

  /**
   * Private, so instances come only from bind, which has already checked that every argument is
   * non-null.
   */
  private DialogFastingRescueConfirmBinding(@NonNull ConstraintLayout rootView,
      @NonNull Barrier barrierBeforeButtons, @NonNull TextView btnCancel,
      @NonNull TextView btnConfirm, @NonNull ConstraintLayout layoutEffects,
      @NonNull TextView tvAfter, @NonNull TextView tvIndex1, @NonNull TextView tvIndex2,
      @NonNull TextView tvItem1, @NonNull TextView tvItem2, @NonNull TextView tvSubtitle,
      @NonNull TextView tvTitle, @NonNull TextView tvTomorrowHint) {
    this.rootView = rootView;
    this.barrierBeforeButtons = barrierBeforeButtons;
    this.btnCancel = btnCancel;
    this.btnConfirm = btnConfirm;
    this.layoutEffects = layoutEffects;
    this.tvAfter = tvAfter;
    this.tvIndex1 = tvIndex1;
    this.tvIndex2 = tvIndex2;
    this.tvItem1 = tvItem1;
    this.tvItem2 = tvItem2;
    this.tvSubtitle = tvSubtitle;
    this.tvTitle = tvTitle;
    this.tvTomorrowHint = tvTomorrowHint;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFastingRescueConfirmBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFastingRescueConfirmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is passed as false even when attachToParent is true. The parent only supplies
    // layout params here. With true, inflate would return the parent instead of the layout root,
    // and bind would search the wrong view.
    View root = inflater.inflate(R.layout.dialog_fasting_rescue_confirm, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any addView, so if a view is missing, the exception is thrown with the root
    // already added to the parent.
    return bind(root);
  }

  @NonNull
  public static DialogFastingRescueConfirmBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Ids are tried in the order below, and id always holds the last one tried. For example, if
    // btn_confirm and tv_title are both absent, the break happens at btn_confirm, and only that
    // name reaches the message.
    missingId: {
      id = R.id.barrier_before_buttons;
      // The null check only catches a missing id; an element of the wrong widget type fails with
      // ClassCastException at this assignment.
      Barrier barrierBeforeButtons = ViewBindings.findChildViewById(rootView, id);
      if (barrierBeforeButtons == null) {
        break missingId;
      }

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

      id = R.id.layout_effects;
      ConstraintLayout layoutEffects = ViewBindings.findChildViewById(rootView, id);
      if (layoutEffects == null) {
        break missingId;
      }

      id = R.id.tv_after;
      TextView tvAfter = ViewBindings.findChildViewById(rootView, id);
      if (tvAfter == null) {
        break missingId;
      }

      id = R.id.tv_index_1;
      TextView tvIndex1 = ViewBindings.findChildViewById(rootView, id);
      if (tvIndex1 == null) {
        break missingId;
      }

      id = R.id.tv_index_2;
      TextView tvIndex2 = ViewBindings.findChildViewById(rootView, id);
      if (tvIndex2 == null) {
        break missingId;
      }

      id = R.id.tv_item_1;
      TextView tvItem1 = ViewBindings.findChildViewById(rootView, id);
      if (tvItem1 == null) {
        break missingId;
      }

      id = R.id.tv_item_2;
      TextView tvItem2 = ViewBindings.findChildViewById(rootView, id);
      if (tvItem2 == null) {
        break missingId;
      }

      id = R.id.tv_subtitle;
      TextView tvSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSubtitle == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_tomorrow_hint;
      TextView tvTomorrowHint = ViewBindings.findChildViewById(rootView, id);
      if (tvTomorrowHint == null) {
        break missingId;
      }

      // Reached only when all twelve lookups succeed. The cast requires the layout's root element
      // to be a ConstraintLayout.
      return new DialogFastingRescueConfirmBinding((ConstraintLayout) rootView,
          barrierBeforeButtons, btnCancel, btnConfirm, layoutEffects, tvAfter, tvIndex1, tvIndex2,
          tvItem1, tvItem2, tvSubtitle, tvTitle, tvTomorrowHint);
    }
    // getResourceName turns the int id into its package:type/name form for a readable error.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
