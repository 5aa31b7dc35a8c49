/*
 * Gives typed access to the dialog_lunch_leftover layout, which has a header with a title,
 * subtitle and close icon, a scrollable list container, a state area, an irreversibility note and
 * a confirm text button. The inflate overloads inflate the layout and pass the root to bind, which
 * checks nine children in a fixed order and throws on the first one absent. The binding holds
 * references only: the caller fills layoutLeftoverList, switches between the list and
 * layoutListState, and wires the close and confirm views.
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
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvavel.tangandiet.R;

public final class DialogLunchLeftoverBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView btnListConfirm;

  @NonNull
  public final ImageView ivListClose;

  /**
   * The container for leftover rows; the binding adds none, so it holds only what the layout
   * declares until the caller adds rows.
   */
  @NonNull
  public final LinearLayout layoutLeftoverList;

  @NonNull
  public final LinearLayout layoutListHeader;

  /**
   * A separate LinearLayout from the list container, so the caller can show or hide it
   * independently of the list.
   */
  @NonNull
  public final LinearLayout layoutListState;

  /**
   * A NestedScrollView, which holds at most one direct child.
   */
  @NonNull
  public final NestedScrollView scrollLeftoverList;

  /**
   * A distinct text view from the title and subtitle, so the caller can set or hide this note on
   * its own.
   */
  @NonNull
  public final TextView tvListIrreversible;

  @NonNull
  public final TextView tvListSubtitle;

  @NonNull
  public final TextView tvListTitle;

  /**
   * Parameter order matches the argument order in bind; a change to either must keep the two in
   * step, since several parameters share the same type and a swap would still compile.
   */
  private DialogLunchLeftoverBinding(@NonNull ConstraintLayout rootView, @NonNull TextView btnListConfirm, @NonNull ImageView ivListClose, @NonNull LinearLayout layoutLeftoverList, @NonNull LinearLayout layoutListHeader, @NonNull LinearLayout layoutListState, @NonNull NestedScrollView scrollLeftoverList, @NonNull TextView tvListIrreversible, @NonNull TextView tvListSubtitle, @NonNull TextView tvListTitle) {
    this.rootView = rootView;
    this.btnListConfirm = btnListConfirm;
    this.ivListClose = ivListClose;
    this.layoutLeftoverList = layoutLeftoverList;
    this.layoutListHeader = layoutListHeader;
    this.layoutListState = layoutListState;
    this.scrollLeftoverList = scrollLeftoverList;
    this.tvListIrreversible = tvListIrreversible;
    this.tvListSubtitle = tvListSubtitle;
    this.tvListTitle = tvListTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogLunchLeftoverBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root stays detached and has no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogLunchLeftoverBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is always passed to the inflater; the addView below attaches when attachToParent is
    // true, which requires a non-null parent.
    View root = inflater.inflate(R.layout.dialog_lunch_leftover, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogLunchLeftoverBinding bind(@NonNull View rootView) {
    int id;
    // Nine lookups run in this order; the first null exits the block with id set to that view and
    // skips the rest. For example, if only tv_list_title is missing, the eight earlier lookups all
    // succeed before the exception names tv_list_title.
    missingId: {
      id = R.id.btn_list_confirm;
      TextView btnListConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnListConfirm == null) {
        break missingId;
      }

      id = R.id.iv_list_close;
      ImageView ivListClose = ViewBindings.findChildViewById(rootView, id);
      if (ivListClose == null) {
        break missingId;
      }

      id = R.id.layout_leftover_list;
      // The LinearLayout type comes from the target variable; an element of another class with
      // this ID throws ClassCastException instead of the missing-view error.
      LinearLayout layoutLeftoverList = ViewBindings.findChildViewById(rootView, id);
      if (layoutLeftoverList == null) {
        break missingId;
      }

      id = R.id.layout_list_header;
      LinearLayout layoutListHeader = ViewBindings.findChildViewById(rootView, id);
      if (layoutListHeader == null) {
        break missingId;
      }

      id = R.id.layout_list_state;
      LinearLayout layoutListState = ViewBindings.findChildViewById(rootView, id);
      if (layoutListState == null) {
        break missingId;
      }

      id = R.id.scroll_leftover_list;
      // findChildViewById searches the descendants of rootView, not only its direct children, so
      // these views can sit at any depth in the layout.
      NestedScrollView scrollLeftoverList = ViewBindings.findChildViewById(rootView, id);
      if (scrollLeftoverList == null) {
        break missingId;
      }

      id = R.id.tv_list_irreversible;
      TextView tvListIrreversible = ViewBindings.findChildViewById(rootView, id);
      if (tvListIrreversible == null) {
        break missingId;
      }

      id = R.id.tv_list_subtitle;
      TextView tvListSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvListSubtitle == null) {
        break missingId;
      }

      id = R.id.tv_list_title;
      TextView tvListTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvListTitle == null) {
        break missingId;
      }

      // Only the root is cast, so the top element of dialog_lunch_leftover must be a
      // ConstraintLayout.
      return new DialogLunchLeftoverBinding((ConstraintLayout) rootView, btnListConfirm, ivListClose, layoutLeftoverList, layoutListHeader, layoutListState, scrollLeftoverList, tvListIrreversible, tvListSubtitle, tvListTitle);
    }
    // Converts the failed int ID into a name of the form package:id/entry, so the message shows
    // which of the nine views the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
