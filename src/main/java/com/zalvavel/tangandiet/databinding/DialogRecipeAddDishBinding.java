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

public final class DialogRecipeAddDishBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView btnRefreshBatch;

  @NonNull
  public final LinearLayout layoutChips;

  @NonNull
  public final LinearLayout layoutDishes;

  @NonNull
  public final TextView tvRecommendTitle;

  private DialogRecipeAddDishBinding(@NonNull ConstraintLayout rootView, @NonNull TextView btnRefreshBatch, @NonNull LinearLayout layoutChips, @NonNull LinearLayout layoutDishes, @NonNull TextView tvRecommendTitle) {
    this.rootView = rootView;
    this.btnRefreshBatch = btnRefreshBatch;
    this.layoutChips = layoutChips;
    this.layoutDishes = layoutDishes;
    this.tvRecommendTitle = tvRecommendTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogRecipeAddDishBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogRecipeAddDishBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_recipe_add_dish, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogRecipeAddDishBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btn_refresh_batch;
      TextView btnRefreshBatch = ViewBindings.findChildViewById(rootView, id);
      if (btnRefreshBatch == null) {
        break missingId;
      }

      id = R.id.layout_chips;
      LinearLayout layoutChips = ViewBindings.findChildViewById(rootView, id);
      if (layoutChips == null) {
        break missingId;
      }

      id = R.id.layout_dishes;
      LinearLayout layoutDishes = ViewBindings.findChildViewById(rootView, id);
      if (layoutDishes == null) {
        break missingId;
      }

      id = R.id.tv_recommend_title;
      TextView tvRecommendTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvRecommendTitle == null) {
        break missingId;
      }

      return new DialogRecipeAddDishBinding((ConstraintLayout) rootView, btnRefreshBatch, layoutChips, layoutDishes, tvRecommendTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
