/*
 * Typed access to the constitution-report layout. Its only bound child is the cl_title title bar,
 * exposed as a nested TitleBarBlackBinding under the root ConstraintLayout. inflate inflates
 * without attaching, optionally adds the root to parent, then calls bind; bind throws a
 * NullPointerException naming cl_title when it is absent.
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

public final class ActivityConstitutionReportBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TitleBarBlackBinding clTitle;

  /**
   * Private; only bind creates instances, after the title view is found.
   */
  private ActivityConstitutionReportBinding(@NonNull ConstraintLayout rootView, @NonNull TitleBarBlackBinding clTitle) {
    this.rootView = rootView;
    this.clTitle = clTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityConstitutionReportBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityConstitutionReportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach false makes inflate return the layout root, the view bind expects.
    View root = inflater.inflate(R.layout.activity_constitution_report, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityConstitutionReportBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.cl_title;
      View clTitle = ViewBindings.findChildViewById(rootView, id);
      if (clTitle == null) {
        break missingId;
      }
      // Wraps the found title view; that binding handles the title bar's own children.
      TitleBarBlackBinding binding_clTitle = TitleBarBlackBinding.bind(clTitle);

      return new ActivityConstitutionReportBinding((ConstraintLayout) rootView, binding_clTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
