/*
 * Binds the splash layout, whose only required child is a Lottie animation view. inflate delegates
 * to bind, which returns a binding once that view is found and throws naming av_record otherwise.
 */
package com.zalvavel.tangandiet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.zalvavel.tangandiet.R;

public final class ActivitySplashBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * LottieAnimationView comes from the Lottie library, so the layout must declare that class under
   * av_record for the typed lookup to succeed.
   */
  @NonNull
  public final LottieAnimationView avRecord;

  private ActivitySplashBinding(@NonNull ConstraintLayout rootView,
      @NonNull LottieAnimationView avRecord) {
    this.rootView = rootView;
    this.avRecord = avRecord;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_splash, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySplashBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block lets a single break skip the constructor and fall through to the
    // exception, keeping the failing id in id even with only one lookup.
    missingId: {
      id = R.id.av_record;
      LottieAnimationView avRecord = ViewBindings.findChildViewById(rootView, id);
      if (avRecord == null) {
        break missingId;
      }

      return new ActivitySplashBinding((ConstraintLayout) rootView, avRecord);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
