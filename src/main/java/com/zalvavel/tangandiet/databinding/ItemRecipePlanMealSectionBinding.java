/*
 * Wraps one item_recipe_plan_meal_section layout: a root ConstraintLayout holding a title
 * TextView, a subtitle TextView and a LinearLayout exposed as layoutFoods. inflate loads the
 * layout and hands its root to bind. bind resolves the three children by ID and builds the binding
 * only when all are found. Otherwise it throws a NullPointerException naming the first absent ID.
 */
package com.zalvavel.tangandiet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvavel.tangandiet.R;

public final class ItemRecipePlanMealSectionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout layoutFoods;

  @NonNull
  public final TextView tvMealSubtitle;

  @NonNull
  public final TextView tvMealTitle;

  private ItemRecipePlanMealSectionBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout layoutFoods, @NonNull TextView tvMealSubtitle,
      @NonNull TextView tvMealTitle) {
    this.rootView = rootView;
    this.layoutFoods = layoutFoods;
    this.tvMealSubtitle = tvMealSubtitle;
    this.tvMealTitle = tvMealTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRecipePlanMealSectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRecipePlanMealSectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only provides layout parameters here. Attaching happens through addView so that
    // the same root is then bound, and a true flag with a null parent throws at addView.
    View root = inflater.inflate(R.layout.item_recipe_plan_meal_section, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRecipePlanMealSectionBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order layout_foods, tv_meal_subtitle, tv_meal_title, and id is
    // overwritten before each one. On a break, id names the first missing view; for example, a
    // layout lacking only tv_meal_title reports that ID.
    missingId: {
      id = R.id.layout_foods;
      LinearLayout layoutFoods = ViewBindings.findChildViewById(rootView, id);
      if (layoutFoods == null) {
        break missingId;
      }

      id = R.id.tv_meal_subtitle;
      TextView tvMealSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvMealSubtitle == null) {
        break missingId;
      }

      id = R.id.tv_meal_title;
      TextView tvMealTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvMealTitle == null) {
        break missingId;
      }

      return new ItemRecipePlanMealSectionBinding((ConstraintLayout) rootView, layoutFoods,
          tvMealSubtitle, tvMealTitle);
    }
    // getResourceName turns the numeric ID back into its package:type/name form for a readable
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
