/*
 * Wraps the dialog_recipe_meal_checkin_extra_input layout, whose root is a ConstraintLayout, and
 * exposes an EditText plus three other views as final fields. Callers create it through inflate,
 * which produces the tree and passes it to bind, or call bind directly on a view they already
 * hold. bind fills the four fields only when each ID is found below the root; otherwise it throws
 * an exception naming the first absent ID in its check order.
 */
package com.zalvavel.tangandiet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvavel.tangandiet.R;

public final class DialogRecipeMealCheckinExtraInputBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView btnConfirm;

  /**
   * The text-entry field; it is typed as EditText, so the view with this ID must be an EditText or
   * a subclass.
   */
  @NonNull
  public final EditText etExtraFood;

  @NonNull
  public final ConstraintLayout layoutSheet;

  @NonNull
  public final TextView tvExtraCount;

  private DialogRecipeMealCheckinExtraInputBinding(@NonNull ConstraintLayout rootView, @NonNull TextView btnConfirm, @NonNull EditText etExtraFood, @NonNull ConstraintLayout layoutSheet, @NonNull TextView tvExtraCount) {
    this.rootView = rootView;
    this.btnConfirm = btnConfirm;
    this.etExtraFood = etExtraFood;
    this.layoutSheet = layoutSheet;
    this.tvExtraCount = tvExtraCount;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogRecipeMealCheckinExtraInputBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogRecipeMealCheckinExtraInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false, so the result is always the layout's own root; parent,
    // when given, only shapes its layout params.
    View root = inflater.inflate(R.layout.dialog_recipe_meal_checkin_extra_input, parent, false);
    // Requires a non-null parent when true, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogRecipeMealCheckinExtraInputBinding bind(@NonNull View rootView) {
    int id;
    // The order is btn_confirm, et_extra_food, layout_sheet, tv_extra_count; id is updated before
    // each search, so after a break it names the view that was not found. For example, with
    // et_extra_food missing, id equals R.id.et_extra_food.
    missingId: {
      id = R.id.btn_confirm;
      TextView btnConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = R.id.et_extra_food;
      EditText etExtraFood = ViewBindings.findChildViewById(rootView, id);
      if (etExtraFood == null) {
        break missingId;
      }

      id = R.id.layout_sheet;
      ConstraintLayout layoutSheet = ViewBindings.findChildViewById(rootView, id);
      if (layoutSheet == null) {
        break missingId;
      }

      id = R.id.tv_extra_count;
      TextView tvExtraCount = ViewBindings.findChildViewById(rootView, id);
      if (tvExtraCount == null) {
        break missingId;
      }

      // The root is cast, not looked up, so it must itself be a ConstraintLayout.
      return new DialogRecipeMealCheckinExtraInputBinding((ConstraintLayout) rootView, btnConfirm, etExtraFood, layoutSheet, tvExtraCount);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
