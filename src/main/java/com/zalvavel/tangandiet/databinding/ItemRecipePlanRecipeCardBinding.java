/*
 * Binds the views of the recipe-plan card layout to typed fields. Either inflate overload builds
 * the view tree and hands it to bind, which finds the five required child ids in order and stops
 * at the first one absent. bind can also wrap a view that was inflated elsewhere.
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

/**
 * {@link ViewBinding} 实现：{@code item_recipe_plan_recipe_card.xml}。
 *
 * <p>根布局为 {@link androidx.constraintlayout.widget.ConstraintLayout}，各字段与布局中
 * {@code android:id} 一致。
 */
public final class ItemRecipePlanRecipeCardBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout layoutMeals;

  @SuppressWarnings("all")
  @NonNull
  public final LinearLayout ll;

  @NonNull
  public final TextView tvDay1;

  @NonNull
  public final TextView tvDay2;

  @NonNull
  public final TextView tvDay3;

  private ItemRecipePlanRecipeCardBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout layoutMeals, @SuppressWarnings("all") @NonNull LinearLayout ll,
      @NonNull TextView tvDay1, @NonNull TextView tvDay2, @NonNull TextView tvDay3) {
    this.rootView = rootView;
    this.layoutMeals = layoutMeals;
    this.ll = ll;
    this.tvDay1 = tvDay1;
    this.tvDay2 = tvDay2;
    this.tvDay3 = tvDay3;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRecipePlanRecipeCardBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRecipePlanRecipeCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false makes inflate return the card root rather than the parent, while
    // parent still supplies layout params; attaching is done by hand, which needs a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_recipe_plan_recipe_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRecipePlanRecipeCardBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each lookup stores its id first, so a break leaves id naming the missing view; if tv_day_2
    // is absent, layout_meals, ll and tv_day_1 succeed and the error names tv_day_2.
    missingId: {
      id = R.id.layout_meals;
      LinearLayout layoutMeals = ViewBindings.findChildViewById(rootView, id);
      if (layoutMeals == null) {
        break missingId;
      }

      id = R.id.ll;
      LinearLayout ll = ViewBindings.findChildViewById(rootView, id);
      if (ll == null) {
        break missingId;
      }

      id = R.id.tv_day_1;
      TextView tvDay1 = ViewBindings.findChildViewById(rootView, id);
      if (tvDay1 == null) {
        break missingId;
      }

      id = R.id.tv_day_2;
      TextView tvDay2 = ViewBindings.findChildViewById(rootView, id);
      if (tvDay2 == null) {
        break missingId;
      }

      id = R.id.tv_day_3;
      TextView tvDay3 = ViewBindings.findChildViewById(rootView, id);
      if (tvDay3 == null) {
        break missingId;
      }

      // A rootView that is not a ConstraintLayout fails here with ClassCastException.
      return new ItemRecipePlanRecipeCardBinding((ConstraintLayout) rootView, layoutMeals, ll,
          tvDay1, tvDay2, tvDay3);
    }
    // getResourceName turns the numeric id into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
