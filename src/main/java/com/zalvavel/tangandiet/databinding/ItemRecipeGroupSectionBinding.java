/*
 * Binds the item_recipe_group_section layout, a ConstraintLayout section holding a group label and
 * a LinearLayout container for the group's foods. bind finds both children under the root and
 * builds the binding; both inflate overloads route through bind, so a binding never exists with
 * either field unset.
 */
package com.zalvavel.tangandiet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvavel.tangandiet.R;
import com.zalvavel.tangandiet.ui.main.recipe.RecipeGroupLabelView;

public final class ItemRecipeGroupSectionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout layoutGroupFoods;

  /**
   * The label is the app's RecipeGroupLabelView, so the tv_group_label view in this layout's XML
   * must be of that type for the cast at lookup to succeed.
   */
  @NonNull
  public final RecipeGroupLabelView tvGroupLabel;

  private ItemRecipeGroupSectionBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout layoutGroupFoods, @NonNull RecipeGroupLabelView tvGroupLabel) {
    this.rootView = rootView;
    this.layoutGroupFoods = layoutGroupFoods;
    this.tvGroupLabel = tvGroupLabel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRecipeGroupSectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRecipeGroupSectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_recipe_group_section, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRecipeGroupSectionBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; a missing one breaks out to the error below.
    int id;
    missingId: {
      id = R.id.layout_group_foods;
      LinearLayout layoutGroupFoods = ViewBindings.findChildViewById(rootView, id);
      if (layoutGroupFoods == null) {
        break missingId;
      }

      id = R.id.tv_group_label;
      RecipeGroupLabelView tvGroupLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvGroupLabel == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only here, after both lookups have passed, so a root
      // of another type fails with ClassCastException rather than the missing-view message.
      return new ItemRecipeGroupSectionBinding((ConstraintLayout) rootView, layoutGroupFoods,
          tvGroupLabel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
