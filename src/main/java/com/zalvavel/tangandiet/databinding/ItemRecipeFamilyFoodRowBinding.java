/*
 * Holds typed references to the views of the item_recipe_family_food_row layout, so callers can
 * reach a food row's image, info and refresh icons and its name, members and serving texts without
 * repeated id lookups. A caller either inflates the layout through one of the two inflate methods,
 * which both end in bind, or passes an already inflated row to bind directly. bind resolves every
 * child by id once and hands them to the private constructor, so every public field is set and
 * non-null for the life of the object. The row content field is the root view itself rather than a
 * child.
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

public final class ItemRecipeFamilyFoodRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView btnRefresh;

  @NonNull
  public final ImageView ivFood;

  @NonNull
  public final ImageView ivFoodInfo;

  @NonNull
  public final FrameLayout layoutFoodImage;

  @NonNull
  public final LinearLayout layoutFoodText;

  @NonNull
  public final LinearLayout layoutRowContent;

  @NonNull
  public final TextView tvFoodMembers;

  @NonNull
  public final TextView tvFoodName;

  @NonNull
  public final TextView tvServing;

  private ItemRecipeFamilyFoodRowBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView btnRefresh, @NonNull ImageView ivFood, @NonNull ImageView ivFoodInfo,
      @NonNull FrameLayout layoutFoodImage, @NonNull LinearLayout layoutFoodText,
      @NonNull LinearLayout layoutRowContent, @NonNull TextView tvFoodMembers,
      @NonNull TextView tvFoodName, @NonNull TextView tvServing) {
    this.rootView = rootView;
    this.btnRefresh = btnRefresh;
    this.ivFood = ivFood;
    this.ivFoodInfo = ivFoodInfo;
    this.layoutFoodImage = layoutFoodImage;
    this.layoutFoodText = layoutFoodText;
    this.layoutRowContent = layoutRowContent;
    this.tvFoodMembers = tvFoodMembers;
    this.tvFoodName = tvFoodName;
    this.tvServing = tvServing;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRecipeFamilyFoodRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRecipeFamilyFoodRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent lets the inflater build layout params for the root from the parent's
    // type, while false keeps the root unattached so attaching happens as one explicit step below.
    View root = inflater.inflate(R.layout.item_recipe_family_food_row, parent, false);
    if (attachToParent) {
      // Reached only when attaching is asked for, so parent must be non-null here; the
      // one-argument inflate always passes false and never gets here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRecipeFamilyFoodRowBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; a missing one breaks out to the error below.
    int id;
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

      id = R.id.layout_food_text;
      LinearLayout layoutFoodText = ViewBindings.findChildViewById(rootView, id);
      if (layoutFoodText == null) {
        break missingId;
      }

      // There is no lookup for this field because the row content container is the root view
      // itself, so the cast needs a LinearLayout root; any other root type throws
      // ClassCastException rather than the missing-view error.
      LinearLayout layoutRowContent = (LinearLayout) rootView;

      id = R.id.tv_food_members;
      TextView tvFoodMembers = ViewBindings.findChildViewById(rootView, id);
      if (tvFoodMembers == null) {
        break missingId;
      }

      id = R.id.tv_food_name;
      TextView tvFoodName = ViewBindings.findChildViewById(rootView, id);
      if (tvFoodName == null) {
        break missingId;
      }

      id = R.id.tv_serving;
      TextView tvServing = ViewBindings.findChildViewById(rootView, id);
      if (tvServing == null) {
        break missingId;
      }

      return new ItemRecipeFamilyFoodRowBinding((LinearLayout) rootView, btnRefresh, ivFood,
          ivFoodInfo, layoutFoodImage, layoutFoodText, layoutRowContent, tvFoodMembers, tvFoodName,
          tvServing);
    }
    // id still holds the last id tried, which is the one that was not found; for example, a layout
    // without tv_serving passes the first seven lookups and arrives here with id equal to
    // R.id.tv_serving, so the message names it in the package:id/tv_serving form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
