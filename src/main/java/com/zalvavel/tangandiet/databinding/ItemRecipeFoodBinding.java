/*
 * Binds the item_recipe_food layout, a ConstraintLayout that shows a food's image with info and
 * refresh icons, its name, an adjustment badge and a scrolling row of tags. bind looks up all nine
 * children under the root, in the same order as the fields are declared, and passes them with the
 * root to the private constructor; the inflate methods only create the view and delegate to bind.
 * Unlike the LinearLayout-rooted rows, no field here is the root itself, so each field is a
 * separate child view and getRoot returns the ConstraintLayout.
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
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvavel.tangandiet.R;
import com.zalvavel.tangandiet.ui.main.recipe.RecipeFoodTagsScrollView;

public final class ItemRecipeFoodBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A Barrier is a ConstraintLayout helper that has an id but draws nothing; it is still required,
   * so a layout that drops it fails in bind.
   */
  @NonNull
  public final Barrier barrierFoodAction;

  @NonNull
  public final ImageView btnRefresh;

  @NonNull
  public final ImageView ivFood;

  @NonNull
  public final ImageView ivFoodInfo;

  @NonNull
  public final FrameLayout layoutFoodImage;

  @NonNull
  public final LinearLayout layoutTags;

  /**
   * Declared with the app's own RecipeFoodTagsScrollView type, so the view carrying scroll_tags in
   * the XML must be that class or a subclass for the lookup's cast to succeed.
   */
  @NonNull
  public final RecipeFoodTagsScrollView scrollTags;

  @NonNull
  public final TextView tvAdjustmentBadge;

  @NonNull
  public final TextView tvFoodName;

  private ItemRecipeFoodBinding(@NonNull ConstraintLayout rootView,
      @NonNull Barrier barrierFoodAction, @NonNull ImageView btnRefresh, @NonNull ImageView ivFood,
      @NonNull ImageView ivFoodInfo, @NonNull FrameLayout layoutFoodImage,
      @NonNull LinearLayout layoutTags, @NonNull RecipeFoodTagsScrollView scrollTags,
      @NonNull TextView tvAdjustmentBadge, @NonNull TextView tvFoodName) {
    this.rootView = rootView;
    this.barrierFoodAction = barrierFoodAction;
    this.btnRefresh = btnRefresh;
    this.ivFood = ivFood;
    this.ivFoodInfo = ivFoodInfo;
    this.layoutFoodImage = layoutFoodImage;
    this.layoutTags = layoutTags;
    this.scrollTags = scrollTags;
    this.tvAdjustmentBadge = tvAdjustmentBadge;
    this.tvFoodName = tvFoodName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRecipeFoodBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRecipeFoodBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With a null parent, as the one-argument overload passes, the inflater has no parent to build
    // layout params from, so the root's own layout_ attributes are not applied until it is added
    // to a container.
    View root = inflater.inflate(R.layout.item_recipe_food, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRecipeFoodBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; a missing one breaks out to the error below.
    int id;
    missingId: {
      id = R.id.barrier_food_action;
      Barrier barrierFoodAction = ViewBindings.findChildViewById(rootView, id);
      if (barrierFoodAction == null) {
        break missingId;
      }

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

      id = R.id.iv_food_info;
      ImageView ivFoodInfo = ViewBindings.findChildViewById(rootView, id);
      if (ivFoodInfo == null) {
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

      id = R.id.scroll_tags;
      RecipeFoodTagsScrollView scrollTags = ViewBindings.findChildViewById(rootView, id);
      if (scrollTags == null) {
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

      return new ItemRecipeFoodBinding((ConstraintLayout) rootView, barrierFoodAction, btnRefresh,
          ivFood, ivFoodInfo, layoutFoodImage, layoutTags, scrollTags, tvAdjustmentBadge,
          tvFoodName);
    }
    // Reached after the first failed lookup, so when several children are missing only the
    // earliest in lookup order is reported, such as barrier_food_action ahead of tv_food_name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
