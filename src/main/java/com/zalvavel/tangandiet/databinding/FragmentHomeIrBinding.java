/*
 * Wraps the fragment_home_ir layout and gives typed, non-null access to each of its required child
 * views, so fragment code can skip repeated lookups. An instance comes from inflate, which
 * inflates the layout and passes its root to bind, or from bind on a view that already exists. The
 * constructor is private, so those are the only entry points. bind looks up every id in a fixed
 * order and throws a NullPointerException naming the first id it cannot find. The title bar is
 * held as its own TitleBarBlackBinding rather than as a plain view.
 */
package com.zalvavel.tangandiet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvavel.tangandiet.R;

public final class FragmentHomeIrBinding implements ViewBinding {
  /**
   * Exposed only through getRoot. bind casts the root to ConstraintLayout, so a layout whose root
   * is another view class fails there with ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView btnNext;

  /**
   * Nested binding over the title-bar child, so the title bar's inner views are reached as
   * clTitle's fields.
   */
  @NonNull
  public final TitleBarBlackBinding clTitle;

  @NonNull
  public final EditText etGlucose;

  @NonNull
  public final EditText etInsulin;

  @NonNull
  public final ImageView ivRadioMgdl;

  @NonNull
  public final ImageView ivRadioMmol;

  @NonNull
  public final LinearLayout layoutBottom;

  @NonNull
  public final LinearLayout layoutUnitMgdl;

  @NonNull
  public final LinearLayout layoutUnitMmol;

  @NonNull
  public final TextView tvSkip;

  @NonNull
  public final ImageView ivRadioPmol;

  @NonNull
  public final ImageView ivRadioUiu;

  @NonNull
  public final LinearLayout layoutPickGlucose;

  @NonNull
  public final LinearLayout layoutUnitPmol;

  @NonNull
  public final LinearLayout layoutUnitUiu;

  @NonNull
  public final TextView tvGlucoseHint;

  @NonNull
  public final TextView tvGlucoseValue;

  /**
   * Assignment order here does not matter, but parameter order must match the call at the end of
   * bind. Every argument has already been null-checked there.
   */
  private FragmentHomeIrBinding(@NonNull ConstraintLayout rootView, @NonNull TextView btnNext,
      @NonNull TitleBarBlackBinding clTitle, @NonNull EditText etGlucose,
      @NonNull EditText etInsulin, @NonNull ImageView ivRadioMgdl, @NonNull ImageView ivRadioMmol,
      @NonNull LinearLayout layoutBottom, @NonNull LinearLayout layoutUnitMgdl,
      @NonNull LinearLayout layoutUnitMmol, @NonNull TextView tvSkip,
      @NonNull ImageView ivRadioPmol,
      @NonNull ImageView ivRadioUiu,
      @NonNull LinearLayout layoutPickGlucose,
      @NonNull LinearLayout layoutUnitPmol,
      @NonNull LinearLayout layoutUnitUiu,
      @NonNull TextView tvGlucoseHint,
      @NonNull TextView tvGlucoseValue) {
    this.rootView = rootView;
    this.tvGlucoseValue = tvGlucoseValue;
    this.tvGlucoseHint = tvGlucoseHint;
    this.layoutUnitUiu = layoutUnitUiu;
    this.layoutUnitPmol = layoutUnitPmol;
    this.layoutPickGlucose = layoutPickGlucose;
    this.ivRadioUiu = ivRadioUiu;
    this.ivRadioPmol = ivRadioPmol;
    this.btnNext = btnNext;
    this.clTitle = clTitle;
    this.etGlucose = etGlucose;
    this.etInsulin = etInsulin;
    this.ivRadioMgdl = ivRadioMgdl;
    this.ivRadioMmol = ivRadioMmol;
    this.layoutBottom = layoutBottom;
    this.layoutUnitMgdl = layoutUnitMgdl;
    this.layoutUnitMmol = layoutUnitMmol;
    this.tvSkip = tvSkip;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and attaches nothing, so the caller must place getRoot() in the
   * hierarchy itself, for example by returning it from onCreateView.
   */
  @NonNull
  public static FragmentHomeIrBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomeIrBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false so LayoutInflater returns the layout's own root rather than the parent.
    // The parent, when given, is still used to build layout params.
    View root = inflater.inflate(R.layout.fragment_home_ir, parent, false);
    // Requires a non-null parent when attachToParent is true, otherwise addView is called on null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHomeIrBinding bind(@NonNull View rootView) {
    // Holds the id currently being looked up, so after a break it identifies exactly which view
    // was missing.
    int id;
    // Any break leaves this block before the return and falls through to the exception below.
    missingId: {
      id = R.id.btn_next;
      // findChildViewById searches the root's descendants and returns null when nothing has that
      // id. The result is cast to the declared variable type, so a view of a different class with
      // this id fails with ClassCastException instead.
      TextView btnNext = ViewBindings.findChildViewById(rootView, id);
      if (btnNext == null) {
        break missingId;
      }

      id = R.id.cl_title;
      View clTitle = ViewBindings.findChildViewById(rootView, id);
      if (clTitle == null) {
        break missingId;
      }
      // The title bar's own bind runs at once, so a child missing inside the title bar throws from
      // there before the remaining ids below are checked.
      TitleBarBlackBinding binding_clTitle = TitleBarBlackBinding.bind(clTitle);

      id = R.id.et_glucose;
      EditText etGlucose = ViewBindings.findChildViewById(rootView, id);
      if (etGlucose == null) {
        break missingId;
      }

      id = R.id.et_insulin;
      EditText etInsulin = ViewBindings.findChildViewById(rootView, id);
      if (etInsulin == null) {
        break missingId;
      }

      id = R.id.iv_radio_mgdl;
      ImageView ivRadioMgdl = ViewBindings.findChildViewById(rootView, id);
      if (ivRadioMgdl == null) {
        break missingId;
      }

      id = R.id.iv_radio_mmol;
      ImageView ivRadioMmol = ViewBindings.findChildViewById(rootView, id);
      if (ivRadioMmol == null) {
        break missingId;
      }

      id = R.id.layout_bottom;
      LinearLayout layoutBottom = ViewBindings.findChildViewById(rootView, id);
      if (layoutBottom == null) {
        break missingId;
      }

      id = R.id.layout_unit_mgdl;
      LinearLayout layoutUnitMgdl = ViewBindings.findChildViewById(rootView, id);
      if (layoutUnitMgdl == null) {
        break missingId;
      }

      id = R.id.layout_unit_mmol;
      LinearLayout layoutUnitMmol = ViewBindings.findChildViewById(rootView, id);
      if (layoutUnitMmol == null) {
        break missingId;
      }

      id = R.id.tv_skip;
      TextView tvSkip = ViewBindings.findChildViewById(rootView, id);
      if (tvSkip == null) {
        break missingId;
      }

      id = R.id.iv_radio_pmol;
      ImageView ivRadioPmol = ViewBindings.findChildViewById(rootView, id);
      if (ivRadioPmol == null) {
        break missingId;
      }

      id = R.id.iv_radio_uiu;
      ImageView ivRadioUiu = ViewBindings.findChildViewById(rootView, id);
      if (ivRadioUiu == null) {
        break missingId;
      }

      id = R.id.layout_pick_glucose;
      LinearLayout layoutPickGlucose = ViewBindings.findChildViewById(rootView, id);
      if (layoutPickGlucose == null) {
        break missingId;
      }

      id = R.id.layout_unit_pmol;
      LinearLayout layoutUnitPmol = ViewBindings.findChildViewById(rootView, id);
      if (layoutUnitPmol == null) {
        break missingId;
      }

      id = R.id.layout_unit_uiu;
      LinearLayout layoutUnitUiu = ViewBindings.findChildViewById(rootView, id);
      if (layoutUnitUiu == null) {
        break missingId;
      }

      id = R.id.tv_glucose_hint;
      TextView tvGlucoseHint = ViewBindings.findChildViewById(rootView, id);
      if (tvGlucoseHint == null) {
        break missingId;
      }

      id = R.id.tv_glucose_value;
      TextView tvGlucoseValue = ViewBindings.findChildViewById(rootView, id);
      if (tvGlucoseValue == null) {
        break missingId;
      }

      return new FragmentHomeIrBinding((ConstraintLayout) rootView, btnNext, binding_clTitle,
          etGlucose, etInsulin, ivRadioMgdl, ivRadioMmol, layoutBottom, layoutUnitMgdl,
          layoutUnitMmol, tvSkip, ivRadioPmol, ivRadioUiu, layoutPickGlucose, layoutUnitPmol, layoutUnitUiu, tvGlucoseHint, tvGlucoseValue);
    }
    // getResourceName yields the package:type/entry form. For example, a missing btn_next produces
    // "Missing required view with ID: com.zalvavel.tangandiet:id/btn_next".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
