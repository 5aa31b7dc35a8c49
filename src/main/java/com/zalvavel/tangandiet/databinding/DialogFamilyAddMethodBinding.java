/*
 * Provides typed access to the dialog_family_add_method layout: a close image, two option
 * LinearLayouts and an inner layout_sheet ConstraintLayout inside a ConstraintLayout root. Control
 * passes from inflate to bind. bind finds each id in order and returns a new instance only when
 * all four are present. layoutSheet is a separate view from the root, so code sizing or animating
 * the sheet must use that field rather than getRoot.
 */
package com.zalvavel.tangandiet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvavel.tangandiet.R;

public final class DialogFamilyAddMethodBinding implements ViewBinding {
  /**
   * The outer container returned by getRoot; distinct from layoutSheet below.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final LinearLayout layoutOptionManual;

  @NonNull
  public final LinearLayout layoutOptionPhone;

  /**
   * A nested ConstraintLayout found by id, not the root itself.
   */
  @NonNull
  public final ConstraintLayout layoutSheet;

  private DialogFamilyAddMethodBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivClose, @NonNull LinearLayout layoutOptionManual, @NonNull LinearLayout layoutOptionPhone, @NonNull ConstraintLayout layoutSheet) {
    this.rootView = rootView;
    this.ivClose = ivClose;
    this.layoutOptionManual = layoutOptionManual;
    this.layoutOptionPhone = layoutOptionPhone;
    this.layoutSheet = layoutSheet;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFamilyAddMethodBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent or attachment, so the caller decides where the root is placed.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFamilyAddMethodBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the call returns the layout root that bind expects.
    View root = inflater.inflate(R.layout.dialog_family_add_method, parent, false);
    // With attachToParent true and a null parent, addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFamilyAddMethodBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order iv_close, layout_option_manual, layout_option_phone, layout_sheet.
    // The first null breaks out with id still set to that view's id.
    missingId: {
      id = R.id.iv_close;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.layout_option_manual;
      LinearLayout layoutOptionManual = ViewBindings.findChildViewById(rootView, id);
      if (layoutOptionManual == null) {
        break missingId;
      }

      id = R.id.layout_option_phone;
      LinearLayout layoutOptionPhone = ViewBindings.findChildViewById(rootView, id);
      if (layoutOptionPhone == null) {
        break missingId;
      }

      id = R.id.layout_sheet;
      ConstraintLayout layoutSheet = ViewBindings.findChildViewById(rootView, id);
      if (layoutSheet == null) {
        break missingId;
      }

      // Both the cast root and the found layout_sheet are ConstraintLayouts, but they are
      // different views.
      return new DialogFamilyAddMethodBinding((ConstraintLayout) rootView, ivClose, layoutOptionManual, layoutOptionPhone, layoutSheet);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Example: if layout_option_phone is missing, the message ends with its resource name, and
    // layout_sheet is never searched.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
