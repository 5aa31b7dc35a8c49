/*
 * Provides typed access to a dialog layout under a ConstraintLayout root that holds two nested
 * ConstraintLayout groups, three images and five text views. inflate produces the view tree and
 * passes it to bind. bind looks up the ten children in a fixed order and creates the holder only
 * if all are present. If any is absent, bind throws a NullPointerException naming that ID, and no
 * partial holder is ever returned.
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

import com.zalvavel.tangandiet.R;

public final class DialogRecordWeightBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * bind searches the whole subtree under the root, so views nested inside these containers are
   * found as well as direct children.
   */
  @NonNull
  public final ConstraintLayout itemManual;

  @NonNull
  public final ConstraintLayout itemScale;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ImageView ivManual;

  @NonNull
  public final ImageView ivScale;

  @NonNull
  public final TextView tvManualDesc;

  @NonNull
  public final TextView tvManualTitle;

  @NonNull
  public final TextView tvScaleDesc;

  @NonNull
  public final TextView tvScaleTitle;

  @NonNull
  public final TextView tvTitle;

  private DialogRecordWeightBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout itemManual, @NonNull ConstraintLayout itemScale,
      @NonNull ImageView ivClose, @NonNull ImageView ivManual, @NonNull ImageView ivScale,
      @NonNull TextView tvManualDesc, @NonNull TextView tvManualTitle,
      @NonNull TextView tvScaleDesc, @NonNull TextView tvScaleTitle, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.itemManual = itemManual;
    this.itemScale = itemScale;
    this.ivClose = ivClose;
    this.ivManual = ivManual;
    this.ivScale = ivScale;
    this.tvManualDesc = tvManualDesc;
    this.tvManualTitle = tvManualTitle;
    this.tvScaleDesc = tvScaleDesc;
    this.tvScaleTitle = tvScaleTitle;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogRecordWeightBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to passing a null parent and false, so the root view is returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogRecordWeightBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false makes inflate return the layout's own root rather than the
    // parent, which is what bind must receive for its cast and lookups to work.
    View root = inflater.inflate(R.layout.dialog_record_weight, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogRecordWeightBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one breaks out to the error below.
    int id;
    missingId: {
      id = R.id.item_manual;
      // Lookups run in the order of the constructor arguments; if item_manual and tv_title were
      // both absent, the exception would name item_manual.
      ConstraintLayout itemManual = ViewBindings.findChildViewById(rootView, id);
      if (itemManual == null) {
        break missingId;
      }

      id = R.id.item_scale;
      ConstraintLayout itemScale = ViewBindings.findChildViewById(rootView, id);
      if (itemScale == null) {
        break missingId;
      }

      id = R.id.iv_close;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.iv_manual;
      ImageView ivManual = ViewBindings.findChildViewById(rootView, id);
      if (ivManual == null) {
        break missingId;
      }

      id = R.id.iv_scale;
      ImageView ivScale = ViewBindings.findChildViewById(rootView, id);
      if (ivScale == null) {
        break missingId;
      }

      id = R.id.tv_manual_desc;
      TextView tvManualDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvManualDesc == null) {
        break missingId;
      }

      id = R.id.tv_manual_title;
      TextView tvManualTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvManualTitle == null) {
        break missingId;
      }

      id = R.id.tv_scale_desc;
      TextView tvScaleDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvScaleDesc == null) {
        break missingId;
      }

      id = R.id.tv_scale_title;
      TextView tvScaleTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvScaleTitle == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // All ten references are non-null at this point; the root cast fails with ClassCastException
      // if the layout's top element is not a ConstraintLayout.
      return new DialogRecordWeightBinding((ConstraintLayout) rootView, itemManual, itemScale,
          ivClose, ivManual, ivScale, tvManualDesc, tvManualTitle, tvScaleDesc, tvScaleTitle,
          tvTitle);
    }
    // id still holds the value assigned just before the failed lookup, which is why each step
    // assigns id before searching.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
