/*
 * Gives typed access to the dialog_lab_metric_value layout: a title, a close icon, a confirm text
 * button and two WheelView pickers separated by a dot text. The inflate overloads inflate the
 * layout and pass the root to bind, which resolves all six children or throws on the first one
 * absent. The binding does not fill the wheels with items or read their selection; the code using
 * it must supply adapters and combine the two wheels into one value.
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

public final class DialogLabMetricValueBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView btnConfirm;

  @NonNull
  public final ImageView ivClose;

  /**
   * A separate TextView between the two wheels, so the decimal point is drawn by the layout and
   * not by either wheel.
   */
  @NonNull
  public final TextView tvDot;

  @NonNull
  public final TextView tvTitle;

  /**
   * Holds the part after the dot; it is a separate WheelView from wheelInteger and keeps its own
   * selection.
   */
  @NonNull
  public final WheelView wheelDecimal;

  @NonNull
  public final WheelView wheelInteger;

  private DialogLabMetricValueBinding(@NonNull ConstraintLayout rootView, @NonNull TextView btnConfirm, @NonNull ImageView ivClose, @NonNull TextView tvDot, @NonNull TextView tvTitle, @NonNull WheelView wheelDecimal, @NonNull WheelView wheelInteger) {
    this.rootView = rootView;
    this.btnConfirm = btnConfirm;
    this.ivClose = ivClose;
    this.tvDot = tvDot;
    this.tvTitle = tvTitle;
    this.wheelDecimal = wheelDecimal;
    this.wheelInteger = wheelInteger;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogLabMetricValueBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is used, so the root has no container layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogLabMetricValueBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; the addView below does so only when attachToParent is true,
    // which then needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_lab_metric_value, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogLabMetricValueBinding bind(@NonNull View rootView) {
    int id;
    // All six lookups must succeed before the constructor runs; any null breaks out with id set to
    // the view just tried.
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

      id = R.id.tv_dot;
      TextView tvDot = ViewBindings.findChildViewById(rootView, id);
      if (tvDot == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // wheel_decimal is looked up before wheel_integer, so if both are absent the message names
      // wheel_decimal and wheel_integer is never searched.
      id = R.id.wheel_decimal;
      // The target type makes findChildViewById return a WheelView; a view of another class with
      // this ID would throw ClassCastException here.
      WheelView wheelDecimal = ViewBindings.findChildViewById(rootView, id);
      if (wheelDecimal == null) {
        break missingId;
      }

      id = R.id.wheel_integer;
      WheelView wheelInteger = ViewBindings.findChildViewById(rootView, id);
      if (wheelInteger == null) {
        break missingId;
      }

      // Requires the root element to be a ConstraintLayout; other root types fail at this cast.
      return new DialogLabMetricValueBinding((ConstraintLayout) rootView, btnConfirm, ivClose, tvDot, tvTitle, wheelDecimal, wheelInteger);
    }
    // Converts the failed int ID into a name of the form package:id/entry for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
