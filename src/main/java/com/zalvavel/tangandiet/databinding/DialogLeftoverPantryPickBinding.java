/*
 * Binds the dialog_leftover_pantry_pick layout to a confirm text button, a close icon and a
 * LinearLayout that holds the ingredient entries. inflate inflates the layout and passes the root
 * to bind, which finds each child once and throws if one is absent. The binding adds no ingredient
 * views itself; the caller fills layoutIngredients and reads back whatever the user picked.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvavel.tangandiet.R;

public final class DialogLeftoverPantryPickBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView btnConfirm;

  @NonNull
  public final ImageView ivClose;

  /**
   * Holds only the children the layout declares; ingredient rows must be added by the caller, and
   * leaving it empty still produces a valid binding.
   */
  @NonNull
  public final LinearLayout layoutIngredients;

  private DialogLeftoverPantryPickBinding(@NonNull ConstraintLayout rootView, @NonNull TextView btnConfirm, @NonNull ImageView ivClose, @NonNull LinearLayout layoutIngredients) {
    this.rootView = rootView;
    this.btnConfirm = btnConfirm;
    this.ivClose = ivClose;
    this.layoutIngredients = layoutIngredients;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogLeftoverPantryPickBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is neither attached nor given container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogLeftoverPantryPickBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach; the addView below attaches only when attachToParent is
    // true, which requires a non-null parent.
    View root = inflater.inflate(R.layout.dialog_leftover_pantry_pick, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogLeftoverPantryPickBinding bind(@NonNull View rootView) {
    int id;
    // Three lookups in field order; the first null exits with id holding that view's ID, skipping
    // the remaining lookups.
    missingId: {
      id = R.id.btn_confirm;
      TextView btnConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = R.id.iv_close;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.layout_ingredients;
      // The generic return is inferred as LinearLayout, so a layout_ingredients of a different
      // view class fails here with ClassCastException.
      LinearLayout layoutIngredients = ViewBindings.findChildViewById(rootView, id);
      if (layoutIngredients == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout for this cast to succeed.
      return new DialogLeftoverPantryPickBinding((ConstraintLayout) rootView, btnConfirm, ivClose, layoutIngredients);
    }
    // For example, a layout missing iv_close fails after btn_confirm is found and reports a name
    // of the form package:id/iv_close.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
