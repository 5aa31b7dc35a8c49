/*
 * Binds the fragment_prediction_weight layout to typed fields, looking up the same nine ids, of
 * the same types and in the same order, as FragmentPredictionWaistSizeBinding. inflate loads the
 * layout detached, optionally adds it to a parent, and passes the root to bind. bind builds the
 * binding only after all ids are found, wrapping the title bar's view in its own
 * TitleBarBlackBinding. The first id that is missing stops the lookups and becomes the message of
 * a NullPointerException.
 */
package com.zalvavel.tangandiet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.contrarywind.view.WheelView;
import com.zalvavel.tangandiet.R;

public final class FragmentPredictionWeightBinding implements ViewBinding {
  /**
   * Root of the inflated layout, exposed only through getRoot; bind fills it with the view it was
   * given, cast to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Not a view but the binding of the title bar found under cl_title, so the title bar's child
   * views are reached through it.
   */
  @NonNull
  public final TitleBarBlackBinding clTitle;

  @NonNull
  public final FrameLayout layoutWheel;

  @NonNull
  public final TextView tvBottom;

  @NonNull
  public final TextView tvDot;

  @NonNull
  public final TextView tvSubtitle;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvUnit;

  @NonNull
  public final WheelView wheelDecimal;

  @NonNull
  public final WheelView wheelInteger;

  private FragmentPredictionWeightBinding(@NonNull ConstraintLayout rootView,
      @NonNull TitleBarBlackBinding clTitle, @NonNull FrameLayout layoutWheel,
      @NonNull TextView tvBottom, @NonNull TextView tvDot, @NonNull TextView tvSubtitle,
      @NonNull TextView tvTitle, @NonNull TextView tvUnit, @NonNull WheelView wheelDecimal,
      @NonNull WheelView wheelInteger) {
    this.rootView = rootView;
    this.clTitle = clTitle;
    this.layoutWheel = layoutWheel;
    this.tvBottom = tvBottom;
    this.tvDot = tvDot;
    this.tvSubtitle = tvSubtitle;
    this.tvTitle = tvTitle;
    this.tvUnit = tvUnit;
    this.wheelDecimal = wheelDecimal;
    this.wheelInteger = wheelInteger;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPredictionWeightBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root's layout params are not created from any parent, and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPredictionWeightBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_prediction_weight, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPredictionWeightBinding bind(@NonNull View rootView) {
    // On the first missing view, break out and report its id.
    int id;
    missingId: {
      id = R.id.cl_title;
      View clTitle = ViewBindings.findChildViewById(rootView, id);
      if (clTitle == null) {
        break missingId;
      }
      TitleBarBlackBinding binding_clTitle = TitleBarBlackBinding.bind(clTitle);

      id = R.id.layout_wheel;
      FrameLayout layoutWheel = ViewBindings.findChildViewById(rootView, id);
      if (layoutWheel == null) {
        break missingId;
      }

      id = R.id.tv_bottom;
      TextView tvBottom = ViewBindings.findChildViewById(rootView, id);
      if (tvBottom == null) {
        break missingId;
      }

      id = R.id.tv_dot;
      TextView tvDot = ViewBindings.findChildViewById(rootView, id);
      if (tvDot == null) {
        break missingId;
      }

      id = R.id.tv_subtitle;
      TextView tvSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSubtitle == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_unit;
      TextView tvUnit = ViewBindings.findChildViewById(rootView, id);
      if (tvUnit == null) {
        break missingId;
      }

      id = R.id.wheel_decimal;
      WheelView wheelDecimal = ViewBindings.findChildViewById(rootView, id);
      if (wheelDecimal == null) {
        break missingId;
      }

      id = R.id.wheel_integer;
      // wheel_integer is looked up last, so it is reported only when every other view was found.
      WheelView wheelInteger = ViewBindings.findChildViewById(rootView, id);
      if (wheelInteger == null) {
        break missingId;
      }

      // Casts the root to ConstraintLayout; a layout whose root is another view type throws
      // ClassCastException here, after all lookups have succeeded.
      return new FragmentPredictionWeightBinding((ConstraintLayout) rootView, binding_clTitle,
          layoutWheel, tvBottom, tvDot, tvSubtitle, tvTitle, tvUnit, wheelDecimal, wheelInteger);
    }
    // For example "com.zalvavel.tangandiet:id/tv_unit", naming the first view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    // id is last assigned just before the failing lookup, so if wheel_decimal is missing while all
    // earlier views exist, the message names wheel_decimal and wheel_integer is never looked up.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
