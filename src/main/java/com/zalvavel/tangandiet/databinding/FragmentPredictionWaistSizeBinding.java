/*
 * Ties the fragment_prediction_waist_size layout to typed references to its views. Either inflate
 * overload loads the layout, optionally adds it to a parent, and hands the root to bind. bind
 * looks up nine child ids in a fixed order and wraps the title bar's view in TitleBarBlackBinding.
 * Only when every lookup succeeds does bind call the private constructor, so each public field of
 * a returned binding is non-null. The first id not found ends the lookups and is reported in a
 * NullPointerException.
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

public final class FragmentPredictionWaistSizeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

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

  private FragmentPredictionWaistSizeBinding(@NonNull ConstraintLayout rootView,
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
  public static FragmentPredictionWaistSizeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPredictionWaistSizeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false even when attaching, because with true LayoutInflater returns the
    // parent instead of the layout's root and bind would search the wrong view. The parent is
    // still passed so the root's layout params are built for it. When attachToParent is true,
    // parent must not be null.
    View root = inflater.inflate(R.layout.fragment_prediction_waist_size, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPredictionWaistSizeBinding bind(@NonNull View rootView) {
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
      // findChildViewById is generic, so this assignment casts its result; a view with this id but
      // of another class throws ClassCastException here instead of the missing-view exception.
      WheelView wheelDecimal = ViewBindings.findChildViewById(rootView, id);
      if (wheelDecimal == null) {
        break missingId;
      }

      id = R.id.wheel_integer;
      WheelView wheelInteger = ViewBindings.findChildViewById(rootView, id);
      if (wheelInteger == null) {
        break missingId;
      }

      return new FragmentPredictionWaistSizeBinding((ConstraintLayout) rootView, binding_clTitle,
          layoutWheel, tvBottom, tvDot, tvSubtitle, tvTitle, tvUnit, wheelDecimal, wheelInteger);
    }
    // Gives the full name, for example "com.zalvavel.tangandiet:id/wheel_integer", so the message
    // names the view that stopped the lookup.
    String missingId = rootView.getResources().getResourceName(id);
    // Reached only through a break, so id still holds the failed lookup: if tv_dot is absent,
    // cl_title, layout_wheel and tv_bottom are found, id is set to R.id.tv_dot, the lookup returns
    // null, and the message names tv_dot.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
