/*
 * Inflates or wraps the dialog_recipe_dish_dislike layout and keeps typed, non-null references to
 * nine views inside it, so callers reach them through fields instead of repeated ID lookups. Both
 * inflate overloads end in bind, the only path to the private constructor. bind checks every
 * required ID in a fixed order and throws for the first one it cannot find. The root must be a
 * ConstraintLayout, because bind casts it before building the object, and every field is final, so
 * a binding stays tied to the one view tree it was built from.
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

public final class DialogRecipeDishDislikeBinding implements ViewBinding {
  /**
   * Top view of the tree; getRoot returns it as the view to place in a window or parent container.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView btnConfirm;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ImageView ivDishCheck;

  @NonNull
  public final LinearLayout layoutDishOption;

  @NonNull
  public final LinearLayout layoutIngredientSection;

  @NonNull
  public final LinearLayout layoutIngredients;

  @NonNull
  public final ConstraintLayout layoutSheet;

  @NonNull
  public final NestedScrollView scrollContent;

  @NonNull
  public final TextView tvDishName;

  private DialogRecipeDishDislikeBinding(@NonNull ConstraintLayout rootView, @NonNull TextView btnConfirm, @NonNull ImageView ivClose, @NonNull ImageView ivDishCheck, @NonNull LinearLayout layoutDishOption, @NonNull LinearLayout layoutIngredientSection, @NonNull LinearLayout layoutIngredients, @NonNull ConstraintLayout layoutSheet, @NonNull NestedScrollView scrollContent, @NonNull TextView tvDishName) {
    this.rootView = rootView;
    this.btnConfirm = btnConfirm;
    this.ivClose = ivClose;
    this.ivDishCheck = ivDishCheck;
    this.layoutDishOption = layoutDishOption;
    this.layoutIngredientSection = layoutIngredientSection;
    this.layoutIngredients = layoutIngredients;
    this.layoutSheet = layoutSheet;
    this.scrollContent = scrollContent;
    this.tvDishName = tvDishName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogRecipeDishDislikeBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root gets no layout params from a container and is attached to
    // nothing.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogRecipeDishDislikeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false so the inflater returns the layout's own root and not the parent; parent
    // only supplies layout params here, and attaching happens explicitly below.
    View root = inflater.inflate(R.layout.dialog_recipe_dish_dislike, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogRecipeDishDislikeBinding bind(@NonNull View rootView) {
    int id;
    // Each step sets id before searching, so breaking out of this block leaves id holding the
    // first absent view. For example, if only layout_sheet is missing, the six earlier checks pass
    // and id equals R.id.layout_sheet; later views are never looked up.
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

      id = R.id.iv_dish_check;
      ImageView ivDishCheck = ViewBindings.findChildViewById(rootView, id);
      if (ivDishCheck == null) {
        break missingId;
      }

      id = R.id.layout_dish_option;
      LinearLayout layoutDishOption = ViewBindings.findChildViewById(rootView, id);
      if (layoutDishOption == null) {
        break missingId;
      }

      id = R.id.layout_ingredient_section;
      LinearLayout layoutIngredientSection = ViewBindings.findChildViewById(rootView, id);
      if (layoutIngredientSection == null) {
        break missingId;
      }

      id = R.id.layout_ingredients;
      LinearLayout layoutIngredients = ViewBindings.findChildViewById(rootView, id);
      if (layoutIngredients == null) {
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

      id = R.id.tv_dish_name;
      TextView tvDishName = ViewBindings.findChildViewById(rootView, id);
      if (tvDishName == null) {
        break missingId;
      }

      // Reached only when all nine lookups return a view; the cast throws ClassCastException if
      // the root is not a ConstraintLayout.
      return new DialogRecipeDishDislikeBinding((ConstraintLayout) rootView, btnConfirm, ivClose, ivDishCheck, layoutDishOption, layoutIngredientSection, layoutIngredients, layoutSheet, scrollContent, tvDishName);
    }
    // Turns the numeric ID into its full resource name, in package:type/entry form, so the
    // exception message says which view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
