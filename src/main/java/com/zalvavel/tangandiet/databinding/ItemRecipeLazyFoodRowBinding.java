/*
 * Binds the item_recipe_lazy_food_row layout, a row showing a food's name, category and portion
 * texts along with a divider view. bind resolves all five children under the root before
 * constructing the binding, and the inflate overloads are thin wrappers that end in bind.
 */
package com.zalvavel.tangandiet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvavel.tangandiet.R;

public final class ItemRecipeLazyFoodRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as plain View, so any view class carrying the divider id passes the lookup without a
   * cast failure.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final LinearLayout layoutRowContent;

  @NonNull
  public final TextView tvCategory;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvPortion;

  private ItemRecipeLazyFoodRowBinding(@NonNull LinearLayout rootView, @NonNull View divider,
      @NonNull LinearLayout layoutRowContent, @NonNull TextView tvCategory,
      @NonNull TextView tvName, @NonNull TextView tvPortion) {
    this.rootView = rootView;
    this.divider = divider;
    this.layoutRowContent = layoutRowContent;
    this.tvCategory = tvCategory;
    this.tvName = tvName;
    this.tvPortion = tvPortion;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRecipeLazyFoodRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRecipeLazyFoodRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_recipe_lazy_food_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRecipeLazyFoodRowBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; a missing one breaks out to the error below.
    int id;
    missingId: {
      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      // Unlike the family food row, where layoutRowContent is the root itself, here it is a
      // separate child found by id, so this layout must contain a nested layout_row_content view
      // beneath its root.
      id = R.id.layout_row_content;
      LinearLayout layoutRowContent = ViewBindings.findChildViewById(rootView, id);
      if (layoutRowContent == null) {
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

      id = R.id.tv_portion;
      TextView tvPortion = ViewBindings.findChildViewById(rootView, id);
      if (tvPortion == null) {
        break missingId;
      }

      // The root is cast only when the binding is built, so a root that is not a LinearLayout
      // passes every lookup and then fails with ClassCastException.
      return new ItemRecipeLazyFoodRowBinding((LinearLayout) rootView, divider, layoutRowContent,
          tvCategory, tvName, tvPortion);
    }
    // For example, a layout lacking only tv_portion clears the first four lookups and arrives here
    // with id set to R.id.tv_portion, the name the message reports.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
