/*
 * Binds view_constitution_progress_bar, exposing its ConstraintLayout root and two plain View
 * children, viewBar and viewThumb. inflate creates the layout and defers to bind, which finds both
 * children by id and throws with the name of the first missing one.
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

import com.zalvavel.tangandiet.R;

/**
 * View binding for {@link R.layout#view_constitution_progress_bar}.
 */
public final class ViewConstitutionProgressBarBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed only as View, so any view class declared under view_bar is accepted, and callers get no
   * widget-specific methods.
   */
  @NonNull
  public final View viewBar;

  @NonNull
  public final View viewThumb;

  private ViewConstitutionProgressBarBinding(@NonNull ConstraintLayout rootView,
      @NonNull View viewBar, @NonNull View viewThumb) {
    this.rootView = rootView;
    this.viewBar = viewBar;
    this.viewThumb = viewThumb;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewConstitutionProgressBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewConstitutionProgressBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only; attachment happens through addView, which requires
    // parent to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.view_constitution_progress_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewConstitutionProgressBarBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.view_bar;
      View viewBar = ViewBindings.findChildViewById(rootView, id);
      if (viewBar == null) {
        break missingId;
      }

      id = R.id.view_thumb;
      View viewThumb = ViewBindings.findChildViewById(rootView, id);
      if (viewThumb == null) {
        break missingId;
      }

      // Built only after both lookups succeed; the root cast throws ClassCastException for a root
      // that is not a ConstraintLayout.
      return new ViewConstitutionProgressBarBinding((ConstraintLayout) rootView, viewBar,
          viewThumb);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
