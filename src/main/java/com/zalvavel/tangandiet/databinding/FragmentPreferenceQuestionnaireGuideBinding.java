/*
 * Binds the fragment_preference_questionnaire_guide layout to typed fields: the title bar as a
 * TitleBarBlackBinding, the layoutContent container and three TextViews. inflate loads the layout
 * detached, optionally adds it to a parent, and passes the root to bind. bind checks five ids in a
 * fixed order and constructs the binding only when all are found; otherwise it throws a
 * NullPointerException naming the first missing id.
 */
package com.zalvavel.tangandiet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvavel.tangandiet.R;

/**
 * Binding for the preference questionnaire guide layout.
 */
public final class FragmentPreferenceQuestionnaireGuideBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TitleBarBlackBinding clTitle;

  @NonNull
  public final LinearLayout layoutContent;

  @NonNull
  public final TextView tvBottom;

  @NonNull
  public final TextView tvDes;

  @NonNull
  public final TextView tvTitle;

  /**
   * Only bind calls this, after each lookup was checked for null, so none of the stored references
   * is null.
   */
  private FragmentPreferenceQuestionnaireGuideBinding(@NonNull ConstraintLayout rootView,
      @NonNull TitleBarBlackBinding clTitle, @NonNull LinearLayout layoutContent,
      @NonNull TextView tvBottom, @NonNull TextView tvDes, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.clTitle = clTitle;
    this.layoutContent = layoutContent;
    this.tvBottom = tvBottom;
    this.tvDes = tvDes;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPreferenceQuestionnaireGuideBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPreferenceQuestionnaireGuideBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating detached returns the layout's own root for bind, while passing the parent still
    // lets its layout params apply. Attaching is done separately and needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_preference_questionnaire_guide, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPreferenceQuestionnaireGuideBinding bind(@NonNull View rootView) {
    // On the first missing view, break out and report its id.
    int id;
    missingId: {
      id = R.id.cl_title;
      View clTitle = ViewBindings.findChildViewById(rootView, id);
      if (clTitle == null) {
        break missingId;
      }
      TitleBarBlackBinding binding_clTitle = TitleBarBlackBinding.bind(clTitle);

      id = R.id.layout_content;
      // Typed as LinearLayout; a view with this id of another class fails with ClassCastException
      // at this assignment.
      LinearLayout layoutContent = ViewBindings.findChildViewById(rootView, id);
      if (layoutContent == null) {
        break missingId;
      }

      id = R.id.tv_bottom;
      TextView tvBottom = ViewBindings.findChildViewById(rootView, id);
      if (tvBottom == null) {
        break missingId;
      }

      id = R.id.tv_des;
      TextView tvDes = ViewBindings.findChildViewById(rootView, id);
      if (tvDes == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // rootView must be a ConstraintLayout, or this cast throws ClassCastException.
      return new FragmentPreferenceQuestionnaireGuideBinding((ConstraintLayout) rootView,
          binding_clTitle, layoutContent, tvBottom, tvDes, tvTitle);
    }
    // Produces a name such as "com.zalvavel.tangandiet:id/tv_des" for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Only the first missing id is reported: if both tv_des and tv_title are absent, the break at
    // tv_des leaves id there and tv_title is never looked up.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
