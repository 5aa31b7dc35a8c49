/*
 * Wraps one inflated item_recipe_plan_food layout and exposes its root ConstraintLayout and four
 * child views (an image, a tag LinearLayout and two TextViews) as typed final fields. Both inflate
 * overloads lead into bind. bind looks up each child by resource ID and calls the private
 * constructor only once all four are found, so a returned binding never holds a null view. Callers
 * either inflate a fresh layout or bind an existing root, then read or fill the fields.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvavel.tangandiet.R;

public final class ItemRecipePlanFoodBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivFood;

  @NonNull
  public final LinearLayout layoutTags;

  @NonNull
  public final TextView tvFoodName;

  @NonNull
  public final TextView tvFoodPortion;

  private ItemRecipePlanFoodBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivFood, @NonNull LinearLayout layoutTags,
      @NonNull TextView tvFoodName, @NonNull TextView tvFoodPortion) {
    this.rootView = rootView;
    this.ivFood = ivFood;
    this.layoutTags = layoutTags;
    this.tvFoodName = tvFoodName;
    this.tvFoodPortion = tvFoodPortion;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRecipePlanFoodBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRecipePlanFoodBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach false, so parent only supplies layout parameters. Attaching is done by
    // addView below, and a true flag with a null parent throws there.
    View root = inflater.inflate(R.layout.item_recipe_plan_food, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRecipePlanFoodBinding bind(@NonNull View rootView) {
    int id;
    // Labeled block: each failed lookup breaks out while id still holds the missing ID. For
    // example, if layout_tags is absent, id is R.id.layout_tags and the thrown message names it.
    missingId: {
      id = R.id.iv_food;
      ImageView ivFood = ViewBindings.findChildViewById(rootView, id);
      if (ivFood == null) {
        break missingId;
      }

      id = R.id.layout_tags;
      LinearLayout layoutTags = ViewBindings.findChildViewById(rootView, id);
      if (layoutTags == null) {
        break missingId;
      }

      id = R.id.tv_food_name;
      TextView tvFoodName = ViewBindings.findChildViewById(rootView, id);
      if (tvFoodName == null) {
        break missingId;
      }

      id = R.id.tv_food_portion;
      TextView tvFoodPortion = ViewBindings.findChildViewById(rootView, id);
      if (tvFoodPortion == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a ConstraintLayout; any other root type throws
      // ClassCastException.
      return new ItemRecipePlanFoodBinding((ConstraintLayout) rootView, ivFood, layoutTags,
          tvFoodName, tvFoodPortion);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
