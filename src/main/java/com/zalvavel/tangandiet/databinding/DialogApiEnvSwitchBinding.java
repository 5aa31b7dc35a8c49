/*
 * Binds the dialog_api_env_switch layout. It exposes two sets of option views, one with the suffix
 * Prod and one with the suffix Qa, each made of a LinearLayout, an ImageView and a TextView, plus
 * title and cancel texts. Control runs from inflate to bind to the private constructor. bind looks
 * up all eight ids in a fixed order and throws at the first one that is missing. The class keeps
 * no selection state, so marking an option is left to callers working through these views.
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

public final class DialogApiEnvSwitchBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The two check images and the two option rows are separate fields; nothing here keeps only one
   * of them shown.
   */
  @NonNull
  public final ImageView ivCheckProd;

  @NonNull
  public final ImageView ivCheckQa;

  @NonNull
  public final LinearLayout layoutOptionProd;

  @NonNull
  public final LinearLayout layoutOptionQa;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvOptionProd;

  @NonNull
  public final TextView tvOptionQa;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private and called only from bind once all eight views were found, so every field is non-null.
   */
  private DialogApiEnvSwitchBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivCheckProd, @NonNull ImageView ivCheckQa,
      @NonNull LinearLayout layoutOptionProd, @NonNull LinearLayout layoutOptionQa,
      @NonNull TextView tvCancel, @NonNull TextView tvOptionProd, @NonNull TextView tvOptionQa,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.ivCheckProd = ivCheckProd;
    this.ivCheckQa = ivCheckQa;
    this.layoutOptionProd = layoutOptionProd;
    this.layoutOptionQa = layoutOptionQa;
    this.tvCancel = tvCancel;
    this.tvOptionProd = tvOptionProd;
    this.tvOptionQa = tvOptionQa;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogApiEnvSwitchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogApiEnvSwitchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps inflate returning the layout root; parent must be non-null when attachToParent
    // is true, because addView is called on it.
    View root = inflater.inflate(R.layout.dialog_api_env_switch, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogApiEnvSwitchBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.iv_check_prod;
      ImageView ivCheckProd = ViewBindings.findChildViewById(rootView, id);
      if (ivCheckProd == null) {
        break missingId;
      }

      id = R.id.iv_check_qa;
      ImageView ivCheckQa = ViewBindings.findChildViewById(rootView, id);
      if (ivCheckQa == null) {
        break missingId;
      }

      id = R.id.layout_option_prod;
      LinearLayout layoutOptionProd = ViewBindings.findChildViewById(rootView, id);
      if (layoutOptionProd == null) {
        break missingId;
      }

      id = R.id.layout_option_qa;
      LinearLayout layoutOptionQa = ViewBindings.findChildViewById(rootView, id);
      if (layoutOptionQa == null) {
        break missingId;
      }

      // tv_cancel and tv_title use the same id names as the confirm dialog's binding, but each
      // lookup searches only under this rootView.
      id = R.id.tv_cancel;
      TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tv_option_prod;
      TextView tvOptionProd = ViewBindings.findChildViewById(rootView, id);
      if (tvOptionProd == null) {
        break missingId;
      }

      id = R.id.tv_option_qa;
      TextView tvOptionQa = ViewBindings.findChildViewById(rootView, id);
      if (tvOptionQa == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Argument order must match the constructor's parameter order, which mixes ImageViews,
      // LinearLayouts and TextViews; swapping two views of the same type would still compile.
      return new DialogApiEnvSwitchBinding((ConstraintLayout) rootView, ivCheckProd, ivCheckQa,
          layoutOptionProd, layoutOptionQa, tvCancel, tvOptionProd, tvOptionQa, tvTitle);
    }
    // Reached only by a break; for example, if that image is absent, id equals R.id.iv_check_qa
    // and its resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
