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

import com.airbnb.lottie.LottieAnimationView;
import com.zalvavel.tangandiet.R;

/**
 * Holds direct references to the views of dialog_family_kinship_poster that its screen uses.
 */
public final class DialogFamilyKinshipPosterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final LottieAnimationView lottiePoster;

  private DialogFamilyKinshipPosterBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivClose, @NonNull LottieAnimationView lottiePoster) {
    this.rootView = rootView;
    this.ivClose = ivClose;
    this.lottiePoster = lottiePoster;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFamilyKinshipPosterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFamilyKinshipPosterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_family_kinship_poster, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFamilyKinshipPosterBinding bind(@NonNull View rootView) {
    // The first view that is missing stops the lookups and is named in the exception.
    int id;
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

      return new DialogFamilyKinshipPosterBinding((LinearLayout) rootView, ivClose, lottiePoster);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
