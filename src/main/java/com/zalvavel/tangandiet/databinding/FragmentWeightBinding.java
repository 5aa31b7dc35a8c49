/*
 * Keeps typed references to the views of the fragment_weight layout, including two WheelView
 * children and a title bar reached through a nested TitleBarBlackBinding. Both inflate overloads
 * create the view tree and defer to bind, which checks each required id in a fixed order and
 * builds the instance only when all of them are present. The first absent id ends the search and
 * is reported by resource name in a NullPointerException, so no partly filled binding is ever
 * returned.
 */
package com.zalvavel.tangandiet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.contrarywind.view.WheelView;
import com.zalvavel.tangandiet.R;

public final class FragmentWeightBinding implements ViewBinding {
  /**
   * Private root, returned by getRoot as a ConstraintLayout because bind casts it to that type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Nested binding for the cl_title child, built inside bind from the found view; the title bar's
   * own children are reached through it.
   */
  @NonNull
  public final TitleBarBlackBinding clTitle;

  @NonNull
  public final ImageView ivBmiInfo;

  @NonNull
  public final FrameLayout layoutWheel;

  @NonNull
  public final LinearLayout llBmi;

  @NonNull
  public final TextView tvBmiDesc;

  @NonNull
  public final TextView tvBmiDisclaimer;

  @NonNull
  public final TextView tvBmiSummary;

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

  /**
   * Only bind calls this, after every lookup has succeeded, so each argument is a found view or a
   * nested binding.
   */
  private FragmentWeightBinding(@NonNull ConstraintLayout rootView,
      @NonNull TitleBarBlackBinding clTitle, @NonNull ImageView ivBmiInfo,
      @NonNull FrameLayout layoutWheel, @NonNull LinearLayout llBmi,
      @NonNull TextView tvBmiDesc, @NonNull TextView tvBmiDisclaimer,
      @NonNull TextView tvBmiSummary, @NonNull TextView tvBottom, @NonNull TextView tvDot,
      @NonNull TextView tvSubtitle, @NonNull TextView tvTitle, @NonNull TextView tvUnit,
      @NonNull WheelView wheelDecimal, @NonNull WheelView wheelInteger) {
    this.rootView = rootView;
    this.clTitle = clTitle;
    this.ivBmiInfo = ivBmiInfo;
    this.layoutWheel = layoutWheel;
    this.llBmi = llBmi;
    this.tvBmiDesc = tvBmiDesc;
    this.tvBmiDisclaimer = tvBmiDisclaimer;
    this.tvBmiSummary = tvBmiSummary;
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

  /**
   * Shortcut with no parent and no attaching; callers that need layout params derived from a
   * parent should use the three-argument overload.
   */
  @NonNull
  public static FragmentWeightBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWeightBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params; attaching is done by hand below, so the inflater
    // always returns this layout's root rather than the parent.
    View root = inflater.inflate(R.layout.fragment_weight, parent, false);
    // A null parent combined with attachToParent set to true throws a NullPointerException at
    // addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWeightBinding bind(@NonNull View rootView) {
    // Holds the id being searched for; after a break it names the view that was not found.
    int id;
    missingId: {
      // Lookups run in this fixed order, so when several views are absent only the first in the
      // sequence is reported.
      id = R.id.cl_title;
      View clTitle = ViewBindings.findChildViewById(rootView, id);
      if (clTitle == null) {
        break missingId;
      }
      // The title bar is bound right after it is found, so anything the nested bind raises
      // propagates before iv_bmi_info is looked up.
      TitleBarBlackBinding binding_clTitle = TitleBarBlackBinding.bind(clTitle);

      id = R.id.iv_bmi_info;
      ImageView ivBmiInfo = ViewBindings.findChildViewById(rootView, id);
      if (ivBmiInfo == null) {
        break missingId;
      }

      id = R.id.layout_wheel;
      FrameLayout layoutWheel = ViewBindings.findChildViewById(rootView, id);
      if (layoutWheel == null) {
        break missingId;
      }

      id = R.id.ll_bmi;
      LinearLayout llBmi = ViewBindings.findChildViewById(rootView, id);
      if (llBmi == null) {
        break missingId;
      }

      id = R.id.tv_bmi_desc;
      TextView tvBmiDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvBmiDesc == null) {
        break missingId;
      }

      id = R.id.tv_bmi_disclaimer;
      TextView tvBmiDisclaimer = ViewBindings.findChildViewById(rootView, id);
      if (tvBmiDisclaimer == null) {
        break missingId;
      }

      id = R.id.tv_bmi_summary;
      TextView tvBmiSummary = ViewBindings.findChildViewById(rootView, id);
      if (tvBmiSummary == null) {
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
      WheelView wheelInteger = ViewBindings.findChildViewById(rootView, id);
      if (wheelInteger == null) {
        break missingId;
      }

      // The cast requires fragment_weight's root element to be a ConstraintLayout; otherwise a
      // ClassCastException is raised after all lookups have succeeded.
      return new FragmentWeightBinding((ConstraintLayout) rootView, binding_clTitle, ivBmiInfo,
          layoutWheel, llBmi, tvBmiDesc, tvBmiDisclaimer, tvBmiSummary, tvBottom, tvDot, tvSubtitle,
          tvTitle, tvUnit, wheelDecimal, wheelInteger);
    }
    // Example: a layout lacking wheel_decimal passes the twelve earlier checks, breaks with id
    // still equal to R.id.wheel_decimal, skips wheel_integer, and throws with a message ending in
    // that id's package-qualified resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
