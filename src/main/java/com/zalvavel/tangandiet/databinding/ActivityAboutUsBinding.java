/*
 * Typed access to the about-us layout: the root ConstraintLayout, a nested TitleBarBlackBinding
 * for cl_title and the tv_app_version TextView. The one-argument inflate delegates with no parent.
 * The three-argument form inflates unattached, adds the root to parent only when asked, and hands
 * it to bind. bind looks up each id in turn and, at the first absent view, throws a
 * NullPointerException naming that id's resource name.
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

public final class ActivityAboutUsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TitleBarBlackBinding clTitle;

  @NonNull
  public final TextView tvAppVersion;

  private ActivityAboutUsBinding(@NonNull ConstraintLayout rootView, @NonNull TitleBarBlackBinding clTitle, @NonNull TextView tvAppVersion) {
    this.rootView = rootView;
    this.clTitle = clTitle;
    this.tvAppVersion = tvAppVersion;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAboutUsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAboutUsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false makes inflate return the layout root, which bind needs, rather
    // than the parent.
    View root = inflater.inflate(R.layout.activity_about_us, parent, false);
    if (attachToParent) {
      // attachToParent true needs a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAboutUsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.cl_title;
      View clTitle = ViewBindings.findChildViewById(rootView, id);
      if (clTitle == null) {
        break missingId;
      }
      // The title's nested binding is built as soon as cl_title is found, before tv_app_version is
      // checked.
      TitleBarBlackBinding binding_clTitle = TitleBarBlackBinding.bind(clTitle);

      id = R.id.tv_app_version;
      TextView tvAppVersion = ViewBindings.findChildViewById(rootView, id);
      if (tvAppVersion == null) {
        break missingId;
      }

      return new ActivityAboutUsBinding((ConstraintLayout) rootView, binding_clTitle, tvAppVersion);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
