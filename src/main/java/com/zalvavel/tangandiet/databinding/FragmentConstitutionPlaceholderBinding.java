/*
 * Turns a fragment layout into typed view fields. inflate builds the view tree with its parent
 * unattached, adds it to the parent if asked, then passes it to bind. bind finds the one required
 * text view and keeps it with the root.
 */
package com.zalvavel.tangandiet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvavel.tangandiet.R;

public final class FragmentConstitutionPlaceholderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView tvPlaceholder;

  private FragmentConstitutionPlaceholderBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView tvPlaceholder) {
    this.rootView = rootView;
    this.tvPlaceholder = tvPlaceholder;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentConstitutionPlaceholderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentConstitutionPlaceholderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false and calling addView afterwards makes inflate return the layout's own top view.
    // Passing the parent still gives it the parent's layout params. parent must be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_constitution_placeholder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentConstitutionPlaceholderBinding bind(@NonNull View rootView) {
    int id = R.id.tv_placeholder;
    TextView tvPlaceholder = ViewBindings.findChildViewById(rootView, id);
    // A missing child means the view is not this layout, so bind fails with the ID's resource
    // name.
    if (tvPlaceholder == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The cast expects the root to be a ConstraintLayout. Any other view type throws
    // ClassCastException.
    return new FragmentConstitutionPlaceholderBinding((ConstraintLayout) rootView, tvPlaceholder);
  }
}
