/*
 * Wraps the dialog_family_kinship_poster layout, exposing iv_close and a Lottie animation view
 * under a ConstraintLayout root. inflate passes the new tree to bind, which requires both children
 * and throws on the first missing one. Loading or playing the animation is not done here; callers
 * drive lottiePoster through the Lottie library's API after binding.
 */
package com.zalvavel.tangandiet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.zalvavel.tangandiet.R;

public final class DialogFamilyKinshipPosterBinding implements ViewBinding {
  /**
   * Returned by getRoot; typed by the cast in bind.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivClose;

  /**
   * Found by id and stored as-is; no animation is set or started.
   */
  @NonNull
  public final LottieAnimationView lottiePoster;

  private DialogFamilyKinshipPosterBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivClose, @NonNull LottieAnimationView lottiePoster) {
    this.rootView = rootView;
    this.ivClose = ivClose;
    this.lottiePoster = lottiePoster;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFamilyKinshipPosterBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent and no attachment, leaving placement and sizing to the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFamilyKinshipPosterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so bind receives the layout root; parent only shapes layout parameters.
    View root = inflater.inflate(R.layout.dialog_family_kinship_poster, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFamilyKinshipPosterBinding bind(@NonNull View rootView) {
    int id;
    // iv_close is looked up before lottie_poster, so when both are missing the error names
    // iv_close.
    missingId: {
      id = R.id.iv_close;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.lottie_poster;
      LottieAnimationView lottiePoster = ViewBindings.findChildViewById(rootView, id);
      if (lottiePoster == null) {
        break missingId;
      }

      // Both children were found; a non-ConstraintLayout root makes this cast throw
      // ClassCastException.
      return new DialogFamilyKinshipPosterBinding((ConstraintLayout) rootView, ivClose, lottiePoster);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Reached only through a break, with id naming the missing view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
