/*
 * Binds the dialog_preference_recipe_result layout to seven typed children of its ConstraintLayout
 * root: the btnPrimary and btnSecondary TextViews, the ivClose, ivIllustration and ivPrimaryLock
 * ImageViews, and the tvPrimary and tvTitle TextViews. Either inflate overload produces the view
 * tree and then calls bind; bind can also wrap a view inflated elsewhere. bind checks the ids one
 * at a time and throws at the first one missing, so a returned binding never holds a null field.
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

public final class DialogPreferenceRecipeResultBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView btnPrimary;

  @NonNull
  public final TextView btnSecondary;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ImageView ivIllustration;

  @NonNull
  public final ImageView ivPrimaryLock;

  @NonNull
  public final TextView tvPrimary;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private and reached only from bind, which passes views it has already checked.
   */
  private DialogPreferenceRecipeResultBinding(@NonNull ConstraintLayout rootView, @NonNull TextView btnPrimary, @NonNull TextView btnSecondary, @NonNull ImageView ivClose, @NonNull ImageView ivIllustration, @NonNull ImageView ivPrimaryLock, @NonNull TextView tvPrimary, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnPrimary = btnPrimary;
    this.btnSecondary = btnSecondary;
    this.ivClose = ivClose;
    this.ivIllustration = ivIllustration;
    this.ivPrimaryLock = ivPrimaryLock;
    this.tvPrimary = tvPrimary;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPreferenceRecipeResultBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent and no attaching; the root is returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPreferenceRecipeResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false for attaching, so the returned view is the layout root; the parent, when
    // given, only shapes layout params.
    View root = inflater.inflate(R.layout.dialog_preference_recipe_result, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPreferenceRecipeResultBinding bind(@NonNull View rootView) {
    int id;
    // On a miss, the break skips the constructor with id still set to the failed lookup. The order
    // here decides which id is reported when several are absent, e.g. btn_primary ahead of
    // tv_title.
    missingId: {
      id = R.id.btn_primary;
      TextView btnPrimary = ViewBindings.findChildViewById(rootView, id);
      if (btnPrimary == null) {
        break missingId;
      }

      id = R.id.btn_secondary;
      TextView btnSecondary = ViewBindings.findChildViewById(rootView, id);
      if (btnSecondary == null) {
        break missingId;
      }

      id = R.id.iv_close;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.iv_illustration;
      ImageView ivIllustration = ViewBindings.findChildViewById(rootView, id);
      if (ivIllustration == null) {
        break missingId;
      }

      id = R.id.iv_primary_lock;
      ImageView ivPrimaryLock = ViewBindings.findChildViewById(rootView, id);
      if (ivPrimaryLock == null) {
        break missingId;
      }

      id = R.id.tv_primary;
      TextView tvPrimary = ViewBindings.findChildViewById(rootView, id);
      if (tvPrimary == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new DialogPreferenceRecipeResultBinding((ConstraintLayout) rootView, btnPrimary, btnSecondary, ivClose, ivIllustration, ivPrimaryLock, tvPrimary, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as NullPointerException with the id's resource name appended, so the message names
    // the view the layout lacks.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
