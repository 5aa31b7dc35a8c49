/*
 * Binds the fragment_inspection_face_analyzing layout: a white title bar, a photo ImageView and a
 * Lottie particle animation. inflate inflates the layout detached and passes its root to bind.
 * bind checks the three ids in order and throws a NullPointerException naming the first one
 * missing.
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

public final class FragmentInspectionFaceAnalyzingBinding implements ViewBinding {
  /**
   * bind casts the root to ConstraintLayout, so a different root class fails there.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TitleBarWhiteBinding clTitle;

  @NonNull
  public final ImageView ivPhoto;

  /**
   * Animation view from the Lottie library, cast directly from the lookup result, so the layout
   * must declare that class under lottie_particle.
   */
  @NonNull
  public final LottieAnimationView lottieParticle;

  private FragmentInspectionFaceAnalyzingBinding(@NonNull ConstraintLayout rootView,
      @NonNull TitleBarWhiteBinding clTitle, @NonNull ImageView ivPhoto,
      @NonNull LottieAnimationView lottieParticle) {
    this.rootView = rootView;
    this.clTitle = clTitle;
    this.ivPhoto = ivPhoto;
    this.lottieParticle = lottieParticle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Leaves the result unattached, so the caller adds getRoot() to a parent itself.
   */
  @NonNull
  public static FragmentInspectionFaceAnalyzingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentInspectionFaceAnalyzingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false so the layout root is returned instead of the parent, then attaches manually
    // when asked. A null parent with attachToParent true calls addView on null.
    View root = inflater.inflate(R.layout.fragment_inspection_face_analyzing, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentInspectionFaceAnalyzingBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.cl_title;
      View clTitle = ViewBindings.findChildViewById(rootView, id);
      if (clTitle == null) {
        break missingId;
      }
      // Title bar bound first, so its own missing children throw from there before iv_photo is
      // checked.
      TitleBarWhiteBinding binding_clTitle = TitleBarWhiteBinding.bind(clTitle);

      id = R.id.iv_photo;
      ImageView ivPhoto = ViewBindings.findChildViewById(rootView, id);
      if (ivPhoto == null) {
        break missingId;
      }

      id = R.id.lottie_particle;
      LottieAnimationView lottieParticle = ViewBindings.findChildViewById(rootView, id);
      if (lottieParticle == null) {
        break missingId;
      }

      return new FragmentInspectionFaceAnalyzingBinding((ConstraintLayout) rootView, binding_clTitle,
          ivPhoto, lottieParticle);
    }
    // id still holds the id that failed, for example a missing iv_photo reports
    // "com.zalvavel.tangandiet:id/iv_photo".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
