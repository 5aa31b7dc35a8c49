/*
 * Maps the dialog_manual_record_weight layout onto typed references: a ConstraintLayout root,
 * btnSave, ivClose and the wheelDecimal and wheelInteger WheelViews. Inflation goes through
 * inflate, which always finishes in bind; bind alone serves a view inflated elsewhere. A failed
 * lookup throws during binding, so a returned instance holds a non-null reference in every field.
 */
package com.zalvavel.tangandiet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.contrarywind.view.WheelView;
import com.zalvavel.tangandiet.R;

public final class DialogManualRecordWeightBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView btnSave;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final WheelView wheelDecimal;

  @NonNull
  public final WheelView wheelInteger;

  private DialogManualRecordWeightBinding(@NonNull ConstraintLayout rootView, @NonNull TextView btnSave, @NonNull ImageView ivClose, @NonNull WheelView wheelDecimal, @NonNull WheelView wheelInteger) {
    this.rootView = rootView;
    this.btnSave = btnSave;
    this.ivClose = ivClose;
    this.wheelDecimal = wheelDecimal;
    this.wheelInteger = wheelInteger;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogManualRecordWeightBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching, so the layout root is returned detached and without layout
    // params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogManualRecordWeightBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_manual_record_weight, parent, false);
    // When attachToParent is true, parent must be non-null; with null, addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogManualRecordWeightBinding bind(@NonNull View rootView) {
    int id;
    // Labeled block: each null lookup breaks out to the error path below and skips the
    // constructor. Lookups run in this order and the first miss is the one reported, e.g.
    // wheel_decimal before wheel_integer.
    missingId: {
      id = R.id.btn_save;
      TextView btnSave = ViewBindings.findChildViewById(rootView, id);
      if (btnSave == null) {
        break missingId;
      }

      id = R.id.iv_close;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.wheel_decimal;
      WheelView wheelDecimal = ViewBindings.findChildViewById(rootView, id);
      if (wheelDecimal == null) {
        break missingId;
      }

      id = R.id.wheel_integer;
      WheelView wheelInteger = ViewBindings.findChildViewById(rootView, id);
      if (wheelInteger == null) {
        break missingId;
      }

      return new DialogManualRecordWeightBinding((ConstraintLayout) rootView, btnSave, ivClose, wheelDecimal, wheelInteger);
    }
    // Converts the int id to its package:type/entry resource name, so the message says which view
    // the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
