/*
 * Inflates or wraps a dialog layout whose root is a FrameLayout and exposes its one Lottie
 * animation child as a typed field. Both inflate overloads funnel into bind, which resolves the
 * child and builds the immutable holder, so every path fails in the same way when the layout lacks
 * that child.
 */
package com.zalvavel.tangandiet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.zalvavel.tangandiet.R;

public final class DialogRecipeMealCheckinSuccessBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LottieAnimationView lottieDaka;

  private DialogRecipeMealCheckinSuccessBinding(@NonNull FrameLayout rootView,
      @NonNull LottieAnimationView lottieDaka) {
    this.rootView = rootView;
    this.lottieDaka = lottieDaka;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogRecipeMealCheckinSuccessBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogRecipeMealCheckinSuccessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when attaching, so the parent only supplies layout
    // params; the manual addView below then does the attaching. A true flag with a null parent
    // throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.dialog_recipe_meal_checkin_success, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogRecipeMealCheckinSuccessBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one breaks out to the error below.
    int id;
    missingId: {
      id = R.id.lottie_daka;
      LottieAnimationView lottieDaka = ViewBindings.findChildViewById(rootView, id);
      if (lottieDaka == null) {
        break missingId;
      }

      // The cast assumes the root is a FrameLayout; any other root type throws ClassCastException
      // here even though the child was found.
      return new DialogRecipeMealCheckinSuccessBinding((FrameLayout) rootView, lottieDaka);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
