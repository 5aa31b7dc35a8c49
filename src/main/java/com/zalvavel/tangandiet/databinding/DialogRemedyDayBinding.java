/*
 * Binds a dialog layout under a ConstraintLayout root with twenty-two required children: a
 * constraint Barrier, two text buttons, three images, four nested ConstraintLayout groups and
 * twelve text views. Both inflate overloads delegate to bind, which checks the children one after
 * another and constructs the holder only after all succeed. The first absent ID aborts binding
 * with a NullPointerException naming it. The holder then stays tied to that one view tree through
 * its final fields.
 */
package com.zalvavel.tangandiet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
 * Instances exist only through bind, since the constructor is private, so every instance has
 * passed all twenty-two lookups.
 */
public final class DialogRemedyDayBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A Barrier is a ConstraintLayout helper that is itself a View, so it is located by ID like any
   * other child even though it draws nothing.
   */
  @NonNull
  public final Barrier barrierDayCards;

  @NonNull
  public final TextView btnCancel;

  @NonNull
  public final TextView btnConfirm;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ImageView ivDayOne;

  @NonNull
  public final ImageView ivDayTwo;

  @NonNull
  public final ConstraintLayout layoutDayOne;

  @NonNull
  public final ConstraintLayout layoutDayTwo;

  @NonNull
  public final ConstraintLayout layoutNotice;

  @NonNull
  public final ConstraintLayout layoutWarning;

  @NonNull
  public final TextView tvDayOneDesc;

  @NonNull
  public final TextView tvDayOneTitle;

  @NonNull
  public final TextView tvDayTwoDesc;

  @NonNull
  public final TextView tvDayTwoTag;

  @NonNull
  public final TextView tvDayTwoTitle;

  @NonNull
  public final TextView tvDaysTitle;

  @NonNull
  public final TextView tvNotice;

  @NonNull
  public final TextView tvNoticeIcon;

  @NonNull
  public final TextView tvSubtitle;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvWarning;

  @NonNull
  public final TextView tvWarningIcon;

  /**
   * Argument order must match the field assignments and the call in bind; swapping two same-typed
   * arguments, such as the many TextViews, would still compile but wire fields to the wrong views.
   */
  private DialogRemedyDayBinding(@NonNull ConstraintLayout rootView,
      @NonNull Barrier barrierDayCards, @NonNull TextView btnCancel, @NonNull TextView btnConfirm,
      @NonNull ImageView ivClose, @NonNull ImageView ivDayOne, @NonNull ImageView ivDayTwo,
      @NonNull ConstraintLayout layoutDayOne, @NonNull ConstraintLayout layoutDayTwo,
      @NonNull ConstraintLayout layoutNotice, @NonNull ConstraintLayout layoutWarning,
      @NonNull TextView tvDayOneDesc, @NonNull TextView tvDayOneTitle,
      @NonNull TextView tvDayTwoDesc, @NonNull TextView tvDayTwoTag,
      @NonNull TextView tvDayTwoTitle, @NonNull TextView tvDaysTitle, @NonNull TextView tvNotice,
      @NonNull TextView tvNoticeIcon, @NonNull TextView tvSubtitle, @NonNull TextView tvTitle,
      @NonNull TextView tvWarning, @NonNull TextView tvWarningIcon) {
    this.rootView = rootView;
    // Fields are public and final so callers read views directly, and nothing can replace them
    // after construction.
    this.barrierDayCards = barrierDayCards;
    this.btnCancel = btnCancel;
    this.btnConfirm = btnConfirm;
    this.ivClose = ivClose;
    this.ivDayOne = ivDayOne;
    this.ivDayTwo = ivDayTwo;
    this.layoutDayOne = layoutDayOne;
    this.layoutDayTwo = layoutDayTwo;
    this.layoutNotice = layoutNotice;
    this.layoutWarning = layoutWarning;
    this.tvDayOneDesc = tvDayOneDesc;
    this.tvDayOneTitle = tvDayOneTitle;
    this.tvDayTwoDesc = tvDayTwoDesc;
    this.tvDayTwoTag = tvDayTwoTag;
    this.tvDayTwoTitle = tvDayTwoTitle;
    this.tvDaysTitle = tvDaysTitle;
    this.tvNotice = tvNotice;
    this.tvNoticeIcon = tvNoticeIcon;
    this.tvSubtitle = tvSubtitle;
    this.tvTitle = tvTitle;
    this.tvWarning = tvWarning;
    this.tvWarningIcon = tvWarningIcon;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returned as ConstraintLayout, a covariant override of the interface's View return, so
    // callers get the concrete type without casting.
    return rootView;
  }

  @NonNull
  public static DialogRemedyDayBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has no container to build layout params for the root, so its
    // layout_ attributes are dropped and the view is returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogRemedyDayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is fixed at false so inflate returns this layout's root, not the parent; a true
    // attachToParent with a null parent fails with NullPointerException at addView.
    View root = inflater.inflate(R.layout.dialog_remedy_day, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogRemedyDayBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one breaks out to the error below.
    int id;
    missingId: {
      id = R.id.barrier_day_cards;
      // findChildViewById returns null when no descendant has this ID, which is the only thing
      // that triggers the break; a view with this ID but another class throws ClassCastException
      // on assignment instead.
      Barrier barrierDayCards = ViewBindings.findChildViewById(rootView, id);
      if (barrierDayCards == null) {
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

      id = R.id.iv_close;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.iv_day_one;
      ImageView ivDayOne = ViewBindings.findChildViewById(rootView, id);
      if (ivDayOne == null) {
        break missingId;
      }

      id = R.id.iv_day_two;
      ImageView ivDayTwo = ViewBindings.findChildViewById(rootView, id);
      if (ivDayTwo == null) {
        break missingId;
      }

      id = R.id.layout_day_one;
      // Because each lookup covers the whole subtree, it makes no difference whether the views
      // checked later sit inside these containers or directly under the root.
      ConstraintLayout layoutDayOne = ViewBindings.findChildViewById(rootView, id);
      if (layoutDayOne == null) {
        break missingId;
      }

      id = R.id.layout_day_two;
      ConstraintLayout layoutDayTwo = ViewBindings.findChildViewById(rootView, id);
      if (layoutDayTwo == null) {
        break missingId;
      }

      id = R.id.layout_notice;
      ConstraintLayout layoutNotice = ViewBindings.findChildViewById(rootView, id);
      if (layoutNotice == null) {
        break missingId;
      }

      id = R.id.layout_warning;
      ConstraintLayout layoutWarning = ViewBindings.findChildViewById(rootView, id);
      if (layoutWarning == null) {
        break missingId;
      }

      id = R.id.tv_day_one_desc;
      TextView tvDayOneDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvDayOneDesc == null) {
        break missingId;
      }

      id = R.id.tv_day_one_title;
      TextView tvDayOneTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvDayOneTitle == null) {
        break missingId;
      }

      id = R.id.tv_day_two_desc;
      TextView tvDayTwoDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvDayTwoDesc == null) {
        break missingId;
      }

      id = R.id.tv_day_two_tag;
      TextView tvDayTwoTag = ViewBindings.findChildViewById(rootView, id);
      if (tvDayTwoTag == null) {
        break missingId;
      }

      id = R.id.tv_day_two_title;
      TextView tvDayTwoTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvDayTwoTitle == null) {
        break missingId;
      }

      id = R.id.tv_days_title;
      TextView tvDaysTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvDaysTitle == null) {
        break missingId;
      }

      id = R.id.tv_notice;
      TextView tvNotice = ViewBindings.findChildViewById(rootView, id);
      if (tvNotice == null) {
        break missingId;
      }

      id = R.id.tv_notice_icon;
      TextView tvNoticeIcon = ViewBindings.findChildViewById(rootView, id);
      if (tvNoticeIcon == null) {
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

      id = R.id.tv_warning;
      TextView tvWarning = ViewBindings.findChildViewById(rootView, id);
      if (tvWarning == null) {
        break missingId;
      }

      id = R.id.tv_warning_icon;
      TextView tvWarningIcon = ViewBindings.findChildViewById(rootView, id);
      if (tvWarningIcon == null) {
        break missingId;
      }

      // Reached only after twenty-two successful lookups; the cast of rootView requires a
      // ConstraintLayout top element, otherwise ClassCastException is thrown even though every
      // child was found.
      return new DialogRemedyDayBinding((ConstraintLayout) rootView, barrierDayCards, btnCancel,
          btnConfirm, ivClose, ivDayOne, ivDayTwo, layoutDayOne, layoutDayTwo, layoutNotice,
          layoutWarning, tvDayOneDesc, tvDayOneTitle, tvDayTwoDesc, tvDayTwoTag, tvDayTwoTitle,
          tvDaysTitle, tvNotice, tvNoticeIcon, tvSubtitle, tvTitle, tvWarning, tvWarningIcon);
    }
    // id keeps the last assigned value, so if tv_warning and tv_warning_icon were both missing the
    // message names tv_warning, the earlier one in the sequence; getResourceName formats it as a
    // package-qualified name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
