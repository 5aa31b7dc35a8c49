package com.zalvavel.tangandiet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvavel.tangandiet.R;

/**
 * Holds direct references to the views of dialog_family_add_method that its screen uses.
 */
public final class DialogFamilyAddMethodBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final LinearLayout layoutOptionManual;

  @NonNull
  public final LinearLayout layoutOptionPhone;

  @NonNull
  public final LinearLayout layoutSheet;

  private DialogFamilyAddMethodBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivClose,
      @NonNull LinearLayout layoutOptionManual, @NonNull LinearLayout layoutOptionPhone,
      @NonNull LinearLayout layoutSheet) {
    this.rootView = rootView;
    this.ivClose = ivClose;
    this.layoutOptionManual = layoutOptionManual;
    this.layoutOptionPhone = layoutOptionPhone;
    this.layoutSheet = layoutSheet;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFamilyAddMethodBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFamilyAddMethodBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_family_add_method, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFamilyAddMethodBinding bind(@NonNull View rootView) {
    // The first view that is missing stops the lookups and is named in the exception.
    int id;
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
      LinearLayout layoutSheet = ViewBindings.findChildViewById(rootView, id);
      if (layoutSheet == null) {
        break missingId;
      }

      return new DialogFamilyAddMethodBinding((LinearLayout) rootView, ivClose, layoutOptionManual,
          layoutOptionPhone, layoutSheet);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
