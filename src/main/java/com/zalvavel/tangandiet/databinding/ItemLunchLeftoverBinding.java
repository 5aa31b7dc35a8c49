/*
 * Binds the item_lunch_leftover layout, whose root is a FrameLayout, to fourteen required child
 * views: two images, four containers and eight text views. Inflate builds the view tree and always
 * passes the root to bind. Bind looks up each child by id in a fixed order and calls the private
 * constructor only after every lookup succeeds. If any child is absent, no object is created, and
 * a NullPointerException reports the id of the first missing one. Callers then work through the
 * public final fields and getRoot.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvavel.tangandiet.R;

public final class ItemLunchLeftoverBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView ivCheck;

  @NonNull
  public final ImageView ivFood;

  @NonNull
  public final LinearLayout layoutCard;

  @NonNull
  public final FrameLayout layoutFoodImage;

  @NonNull
  public final LinearLayout layoutResult;

  @NonNull
  public final LinearLayout layoutResultReplace;

  @NonNull
  public final TextView tvAdjustmentBadge;

  @NonNull
  public final TextView tvCategory;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvOriginalTag;

  @NonNull
  public final TextView tvReplacedAddedTag;

  @NonNull
  public final TextView tvReplacedName;

  @NonNull
  public final TextView tvResultAdd;

  @NonNull
  public final TextView tvResultPrefix;

  /**
   * Private; the only caller is bind, which passes views already checked to be non-null.
   */
  private ItemLunchLeftoverBinding(@NonNull FrameLayout rootView, @NonNull ImageView ivCheck,
      @NonNull ImageView ivFood, @NonNull LinearLayout layoutCard,
      @NonNull FrameLayout layoutFoodImage, @NonNull LinearLayout layoutResult,
      @NonNull LinearLayout layoutResultReplace, @NonNull TextView tvAdjustmentBadge,
      @NonNull TextView tvCategory, @NonNull TextView tvName, @NonNull TextView tvOriginalTag,
      @NonNull TextView tvReplacedAddedTag, @NonNull TextView tvReplacedName,
      @NonNull TextView tvResultAdd, @NonNull TextView tvResultPrefix) {
    this.rootView = rootView;
    this.ivCheck = ivCheck;
    this.ivFood = ivFood;
    this.layoutCard = layoutCard;
    this.layoutFoodImage = layoutFoodImage;
    this.layoutResult = layoutResult;
    this.layoutResultReplace = layoutResultReplace;
    this.tvAdjustmentBadge = tvAdjustmentBadge;
    this.tvCategory = tvCategory;
    this.tvName = tvName;
    this.tvOriginalTag = tvOriginalTag;
    this.tvReplacedAddedTag = tvReplacedAddedTag;
    this.tvReplacedName = tvReplacedName;
    this.tvResultAdd = tvResultAdd;
    this.tvResultPrefix = tvResultPrefix;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLunchLeftoverBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and stays detached until a
    // caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLunchLeftoverBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is fixed at false so the returned view is this row's root. With true, inflate
    // would return the parent, and bind would then search the wrong tree.
    View root = inflater.inflate(R.layout.item_lunch_leftover, parent, false);
    if (attachToParent) {
      // With attachToParent true, parent must be non-null, because addView is called on it
      // directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLunchLeftoverBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Labeled block: every lookup first writes its id, then breaks out on null and skips the
    // constructor, so id identifies the missing view. Lookup order follows the statements below;
    // if both iv_check and tv_name are missing, the message names iv_check.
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

      id = R.id.layout_card;
      LinearLayout layoutCard = ViewBindings.findChildViewById(rootView, id);
      if (layoutCard == null) {
        break missingId;
      }

      id = R.id.layout_food_image;
      FrameLayout layoutFoodImage = ViewBindings.findChildViewById(rootView, id);
      if (layoutFoodImage == null) {
        break missingId;
      }

      id = R.id.layout_result;
      LinearLayout layoutResult = ViewBindings.findChildViewById(rootView, id);
      if (layoutResult == null) {
        break missingId;
      }

      id = R.id.layout_result_replace;
      LinearLayout layoutResultReplace = ViewBindings.findChildViewById(rootView, id);
      if (layoutResultReplace == null) {
        break missingId;
      }

      id = R.id.tv_adjustment_badge;
      TextView tvAdjustmentBadge = ViewBindings.findChildViewById(rootView, id);
      if (tvAdjustmentBadge == null) {
        break missingId;
      }

      id = R.id.tv_category;
      TextView tvCategory = ViewBindings.findChildViewById(rootView, id);
      if (tvCategory == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_original_tag;
      TextView tvOriginalTag = ViewBindings.findChildViewById(rootView, id);
      if (tvOriginalTag == null) {
        break missingId;
      }

      id = R.id.tv_replaced_added_tag;
      TextView tvReplacedAddedTag = ViewBindings.findChildViewById(rootView, id);
      if (tvReplacedAddedTag == null) {
        break missingId;
      }

      id = R.id.tv_replaced_name;
      TextView tvReplacedName = ViewBindings.findChildViewById(rootView, id);
      if (tvReplacedName == null) {
        break missingId;
      }

      id = R.id.tv_result_add;
      TextView tvResultAdd = ViewBindings.findChildViewById(rootView, id);
      if (tvResultAdd == null) {
        break missingId;
      }

      id = R.id.tv_result_prefix;
      TextView tvResultPrefix = ViewBindings.findChildViewById(rootView, id);
      if (tvResultPrefix == null) {
        break missingId;
      }

      // Casts rootView to FrameLayout; a root of another type throws ClassCastException here,
      // after all lookups have passed.
      return new ItemLunchLeftoverBinding((FrameLayout) rootView, ivCheck, ivFood, layoutCard,
          layoutFoodImage, layoutResult, layoutResultReplace, tvAdjustmentBadge, tvCategory, tvName,
          tvOriginalTag, tvReplacedAddedTag, tvReplacedName, tvResultAdd, tvResultPrefix);
    }
    // getResourceName gives a package:id/entry string, so the message names the view in layout
    // terms instead of as a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
