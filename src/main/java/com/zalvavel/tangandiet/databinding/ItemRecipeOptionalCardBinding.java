/*
 * Wraps the views of the item_recipe_optional_card layout, among them the food image, name, tag
 * row and a custom group label view, so each is reached through a typed final field. The inflate
 * overloads build the tree and pass it to bind. bind looks up each ID beneath the root and
 * constructs the binding only after all of them are found; otherwise it throws, naming the first
 * ID it could not find.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvavel.tangandiet.R;
import com.zalvavel.tangandiet.ui.main.recipe.RecipeGroupLabelView;

public final class ItemRecipeOptionalCardBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView btnRefresh;

  @NonNull
  public final ImageView ivFood;

  @NonNull
  public final FrameLayout layoutFoodImage;

  @NonNull
  public final LinearLayout layoutTags;

  @NonNull
  public final TextView tvAdjustmentBadge;

  @NonNull
  public final TextView tvFoodName;

  /**
   * Typed as the app's RecipeGroupLabelView, so the element with this ID must be that class or a
   * subclass, or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final RecipeGroupLabelView tvGroupLabel;

  /**
   * Private, so instances come only from bind, which calls this only once all seven lookups
   * returned non-null.
   */
  private ItemRecipeOptionalCardBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView btnRefresh, @NonNull ImageView ivFood,
      @NonNull FrameLayout layoutFoodImage, @NonNull LinearLayout layoutTags,
      @NonNull TextView tvAdjustmentBadge, @NonNull TextView tvFoodName,
      @NonNull RecipeGroupLabelView tvGroupLabel) {
    this.rootView = rootView;
    this.btnRefresh = btnRefresh;
    this.ivFood = ivFood;
    this.layoutFoodImage = layoutFoodImage;
    this.layoutTags = layoutTags;
    this.tvAdjustmentBadge = tvAdjustmentBadge;
    this.tvFoodName = tvFoodName;
    this.tvGroupLabel = tvGroupLabel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRecipeOptionalCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRecipeOptionalCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent lets the inflater build layout params, but attaching is left to addView
    // below, which needs parent non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.item_recipe_optional_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRecipeOptionalCardBinding bind(@NonNull View rootView) {
    // id holds the view currently looked up, so a missing one can be named in the error.
    int id;
    // Lookups run in a fixed order from btn_refresh to tv_group_label; if both btn_refresh and
    // tv_food_name were missing, only btn_refresh would be named because it is checked first.
    missingId: {
      id = R.id.btn_refresh;
      ImageView btnRefresh = ViewBindings.findChildViewById(rootView, id);
      if (btnRefresh == null) {
        break missingId;
      }

      id = R.id.iv_food;
      ImageView ivFood = ViewBindings.findChildViewById(rootView, id);
      if (ivFood == null) {
        break missingId;
      }

      id = R.id.layout_food_image;
      FrameLayout layoutFoodImage = ViewBindings.findChildViewById(rootView, id);
      if (layoutFoodImage == null) {
        break missingId;
      }

      id = R.id.layout_tags;
      LinearLayout layoutTags = ViewBindings.findChildViewById(rootView, id);
      if (layoutTags == null) {
        break missingId;
      }

      id = R.id.tv_adjustment_badge;
      TextView tvAdjustmentBadge = ViewBindings.findChildViewById(rootView, id);
      if (tvAdjustmentBadge == null) {
        break missingId;
      }

      id = R.id.tv_food_name;
      TextView tvFoodName = ViewBindings.findChildViewById(rootView, id);
      if (tvFoodName == null) {
        break missingId;
      }

      id = R.id.tv_group_label;
      RecipeGroupLabelView tvGroupLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvGroupLabel == null) {
        break missingId;
      }

      // The root must itself be a ConstraintLayout; any other root type makes this cast throw even
      // though every child lookup succeeded.
      return new ItemRecipeOptionalCardBinding((ConstraintLayout) rootView, btnRefresh, ivFood,
          layoutFoodImage, layoutTags, tvAdjustmentBadge, tvFoodName, tvGroupLabel);
    }
    // Reached only through break; the numeric id is turned into its full resource name so the
    // message identifies the missing element.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
