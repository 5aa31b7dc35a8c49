/*
 * Binds the dialog_welcome layout's root and four of its children to typed fields. inflate builds
 * the views and hands the root to bind. bind checks the ids in order and either returns the holder
 * or throws, naming the first id that is missing.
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

public final class DialogWelcomeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivCa1;

  /**
   * Typed as LinearLayout, so the view with id iv_ca_2 must be a LinearLayout or the cast in bind
   * fails.
   */
  @NonNull
  public final LinearLayout ivCa2;

  @NonNull
  public final TextView tvBottom;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private; bind is the only caller, and its argument order must match this parameter list.
   */
  private DialogWelcomeBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivCa1,
      @NonNull LinearLayout ivCa2, @NonNull TextView tvBottom, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.ivCa1 = ivCa1;
    this.ivCa2 = ivCa2;
    this.tvBottom = tvBottom;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogWelcomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogWelcomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies LayoutParams here. Attaching happens below, and that step needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.dialog_welcome, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogWelcomeBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    // Checks run in this order: iv_ca_1, iv_ca_2, tv_bottom, then tv_title. If iv_ca_2 and
    // tv_title are both absent, only iv_ca_2 is named in the error.
    missingId: {
      id = R.id.iv_ca_1;
      ImageView ivCa1 = ViewBindings.findChildViewById(rootView, id);
      if (ivCa1 == null) {
        break missingId;
      }

      id = R.id.iv_ca_2;
      LinearLayout ivCa2 = ViewBindings.findChildViewById(rootView, id);
      if (ivCa2 == null) {
        break missingId;
      }

      id = R.id.tv_bottom;
      TextView tvBottom = ViewBindings.findChildViewById(rootView, id);
      if (tvBottom == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root is cast only after every child is found, so a non-ConstraintLayout root surfaces
      // as ClassCastException.
      return new DialogWelcomeBinding((ConstraintLayout) rootView, ivCa1, ivCa2, tvBottom, tvTitle);
    }
    // Converts the saved integer id into its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
