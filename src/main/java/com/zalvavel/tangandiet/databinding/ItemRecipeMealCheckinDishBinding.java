/*
 * Binds the item_recipe_meal_checkin_dish layout, a card for one dish showing a check image, the
 * food image, the food name, a group label and a scrolling tag row. bind looks up six children
 * under the root and reuses the root itself as the card container, then passes all of them to the
 * private constructor; both inflate overloads end in bind.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvavel.tangandiet.R;
import com.zalvavel.tangandiet.ui.main.recipe.RecipeFoodTagsScrollView;

public final class ItemRecipeMealCheckinDishBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivCheck;

  @NonNull
  public final ImageView ivFood;

  /**
   * layoutCard and the private rootView refer to the same LinearLayout object once bind has run.
   */
  @NonNull
  public final LinearLayout layoutCard;

  @NonNull
  public final LinearLayout layoutTags;

  @NonNull
  public final RecipeFoodTagsScrollView scrollTags;

  @NonNull
  public final TextView tvFoodName;

  /**
   * Here the group label is a plain TextView, whereas the group section binding types its
   * tv_group_label as RecipeGroupLabelView; the two ids share a name but sit in different layouts.
   */
  @NonNull
  public final TextView tvGroupLabel;

  private ItemRecipeMealCheckinDishBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivCheck, @NonNull ImageView ivFood, @NonNull LinearLayout layoutCard,
      @NonNull LinearLayout layoutTags, @NonNull RecipeFoodTagsScrollView scrollTags,
      @NonNull TextView tvFoodName, @NonNull TextView tvGroupLabel) {
    this.rootView = rootView;
    this.ivCheck = ivCheck;
    this.ivFood = ivFood;
    this.layoutCard = layoutCard;
    this.layoutTags = layoutTags;
    this.scrollTags = scrollTags;
    this.tvFoodName = tvFoodName;
    this.tvGroupLabel = tvGroupLabel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRecipeMealCheckinDishBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRecipeMealCheckinDishBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_recipe_meal_checkin_dish, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRecipeMealCheckinDishBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; a missing one breaks out to the error below.
    int id;
    missingId: {
      id = R.id.iv_check;
      ImageView ivCheck = ViewBindings.findChildViewById(rootView, id);
      if (ivCheck == null) {
        break missingId;
      }

      id = R.id.iv_food;
      ImageView ivFood = ViewBindings.findChildViewById(rootView, id);
      if (ivFood == null) {
        break missingId;
      }

      // Taken from the root without a null check; a root that is not a LinearLayout throws
      // ClassCastException here, after the check and food images were already found.
      LinearLayout layoutCard = (LinearLayout) rootView;

      id = R.id.layout_tags;
      LinearLayout layoutTags = ViewBindings.findChildViewById(rootView, id);
      if (layoutTags == null) {
        break missingId;
      }

      id = R.id.scroll_tags;
      RecipeFoodTagsScrollView scrollTags = ViewBindings.findChildViewById(rootView, id);
      if (scrollTags == null) {
        break missingId;
      }

      id = R.id.tv_food_name;
      TextView tvFoodName = ViewBindings.findChildViewById(rootView, id);
      if (tvFoodName == null) {
        break missingId;
      }

      id = R.id.tv_group_label;
      TextView tvGroupLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvGroupLabel == null) {
        break missingId;
      }

      return new ItemRecipeMealCheckinDishBinding((LinearLayout) rootView, ivCheck, ivFood,
          layoutCard, layoutTags, scrollTags, tvFoodName, tvGroupLabel);
    }
    // With scroll_tags missing, the first three lookups pass and id equals R.id.scroll_tags when
    // the break reaches here, so the exception message names scroll_tags.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
