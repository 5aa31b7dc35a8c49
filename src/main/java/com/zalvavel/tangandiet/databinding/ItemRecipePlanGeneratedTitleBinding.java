/*
 * Wraps the item_recipe_plan_generated_title layout, which binds no child views, so the binding
 * holds only its root ConstraintLayout. The inflate overloads load the layout and pass the root to
 * bind, which wraps it as is.
 */
package com.zalvavel.tangandiet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.zalvavel.tangandiet.R;

public final class ItemRecipePlanGeneratedTitleBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private ItemRecipePlanGeneratedTitleBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRecipePlanGeneratedTitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRecipePlanGeneratedTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used here only for layout parameters; the view is added to it afterwards, and only
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.item_recipe_plan_generated_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRecipePlanGeneratedTitleBinding bind(@NonNull View rootView) {
    // With no child lookups to touch rootView, a null would pass the cast unnoticed and yield a
    // binding whose getRoot returns null; this check fails fast instead.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ItemRecipePlanGeneratedTitleBinding((ConstraintLayout) rootView);
  }
}
