/*
 * Binds the dialog_recipe_meal_checkin layout and exposes eleven of its views as final typed
 * fields, so callers get a checked set of views from one object. inflate builds the view tree and
 * passes its root to bind. bind looks up each ID in turn, constructs the binding only when all of
 * them are present, and otherwise throws an exception naming the first absent ID. getRoot hands
 * back the ConstraintLayout root that the caller shows or attaches.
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

public final class DialogRecipeMealCheckinBinding implements ViewBinding {
  /**
   * Root of the inflated tree; it is private, so callers reach it only through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView btnConfirm;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ImageView ivExtraCheck;

  @NonNull
  public final LinearLayout layoutDishList;

  @NonNull
  public final LinearLayout layoutExtraHeader;

  @NonNull
  public final LinearLayout layoutExtraInput;

  @NonNull
  public final ConstraintLayout layoutSheet;

  @NonNull
  public final NestedScrollView scrollContent;

  @NonNull
  public final TextView tvExtraCount;

  @NonNull
  public final TextView tvExtraFood;

  @NonNull
  public final TextView tvTitle;

  private DialogRecipeMealCheckinBinding(@NonNull ConstraintLayout rootView, @NonNull TextView btnConfirm, @NonNull ImageView ivClose, @NonNull ImageView ivExtraCheck, @NonNull LinearLayout layoutDishList, @NonNull LinearLayout layoutExtraHeader, @NonNull LinearLayout layoutExtraInput, @NonNull ConstraintLayout layoutSheet, @NonNull NestedScrollView scrollContent, @NonNull TextView tvExtraCount, @NonNull TextView tvExtraFood, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnConfirm = btnConfirm;
    this.ivClose = ivClose;
    this.ivExtraCheck = ivExtraCheck;
    this.layoutDishList = layoutDishList;
    this.layoutExtraHeader = layoutExtraHeader;
    this.layoutExtraInput = layoutExtraInput;
    this.layoutSheet = layoutSheet;
    this.scrollContent = scrollContent;
    this.tvExtraCount = tvExtraCount;
    this.tvExtraFood = tvExtraFood;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogRecipeMealCheckinBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for the three-argument overload with no parent and no attaching, so the root's
    // layout params stay unset until someone adds it to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogRecipeMealCheckinBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is fixed at false so the returned view is the layout root that bind expects; if
    // the parent were returned instead, the cast in bind would operate on the wrong view.
    View root = inflater.inflate(R.layout.dialog_recipe_meal_checkin, parent, false);
    // Attaching is optional and happens after inflation; a true flag with a null parent fails here
    // before bind runs.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogRecipeMealCheckinBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order btn_confirm, iv_close, iv_extra_check, layout_dish_list,
    // layout_extra_header, layout_extra_input, layout_sheet, scroll_content, tv_extra_count,
    // tv_extra_food, tv_title. Only the first gap is reported: if tv_extra_food and tv_title are
    // both missing, nine checks pass, id stops at R.id.tv_extra_food, and tv_title is never
    // searched.
    missingId: {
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

      id = R.id.iv_extra_check;
      ImageView ivExtraCheck = ViewBindings.findChildViewById(rootView, id);
      if (ivExtraCheck == null) {
        break missingId;
      }

      id = R.id.layout_dish_list;
      LinearLayout layoutDishList = ViewBindings.findChildViewById(rootView, id);
      if (layoutDishList == null) {
        break missingId;
      }

      id = R.id.layout_extra_header;
      LinearLayout layoutExtraHeader = ViewBindings.findChildViewById(rootView, id);
      if (layoutExtraHeader == null) {
        break missingId;
      }

      id = R.id.layout_extra_input;
      LinearLayout layoutExtraInput = ViewBindings.findChildViewById(rootView, id);
      if (layoutExtraInput == null) {
        break missingId;
      }

      id = R.id.layout_sheet;
      ConstraintLayout layoutSheet = ViewBindings.findChildViewById(rootView, id);
      if (layoutSheet == null) {
        break missingId;
      }

      id = R.id.scroll_content;
      NestedScrollView scrollContent = ViewBindings.findChildViewById(rootView, id);
      if (scrollContent == null) {
        break missingId;
      }

      id = R.id.tv_extra_count;
      TextView tvExtraCount = ViewBindings.findChildViewById(rootView, id);
      if (tvExtraCount == null) {
        break missingId;
      }

      id = R.id.tv_extra_food;
      TextView tvExtraFood = ViewBindings.findChildViewById(rootView, id);
      if (tvExtraFood == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Every local here is non-null, which satisfies the constructor's @NonNull parameters; a
      // root that is not a ConstraintLayout fails at the cast.
      return new DialogRecipeMealCheckinBinding((ConstraintLayout) rootView, btnConfirm, ivClose, ivExtraCheck, layoutDishList, layoutExtraHeader, layoutExtraInput, layoutSheet, scrollContent, tvExtraCount, tvExtraFood, tvTitle);
    }
    // The lookup of the resource name only runs on failure, so a successful bind costs nothing
    // extra here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
