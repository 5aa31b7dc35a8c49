/*
 * Binds the fragment_questionnaire_1 layout to typed fields: the title bar as a
 * TitleBarBlackBinding, a divider kept as a plain View, and four TextViews. inflate loads the
 * layout detached, optionally adds it to a parent, and passes the root to bind. bind checks six
 * ids in order and builds the binding only when every one is found; otherwise it throws a
 * NullPointerException naming the first id that was missing.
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

public final class FragmentQuestionnaire1Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TitleBarBlackBinding clTitle;

  /**
   * Typed only as View, so any view class under the divider id is accepted without a cast failure.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final TextView tvBottom;

  @NonNull
  public final TextView tvDes;

  @NonNull
  public final TextView tvIndex;

  @NonNull
  public final TextView tvTitle;

  private FragmentQuestionnaire1Binding(@NonNull ConstraintLayout rootView,
      @NonNull TitleBarBlackBinding clTitle, @NonNull View divider, @NonNull TextView tvBottom,
      @NonNull TextView tvDes, @NonNull TextView tvIndex, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.clTitle = clTitle;
    this.divider = divider;
    this.tvBottom = tvBottom;
    this.tvDes = tvDes;
    this.tvIndex = tvIndex;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentQuestionnaire1Binding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and false, so the result is detached and its root layout params are not
    // built for any parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentQuestionnaire1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_questionnaire_1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentQuestionnaire1Binding bind(@NonNull View rootView) {
    // On the first missing view, break out and report its id.
    int id;
    missingId: {
      id = R.id.cl_title;
      View clTitle = ViewBindings.findChildViewById(rootView, id);
      if (clTitle == null) {
        break missingId;
      }
      // The included title bar is wrapped in its own binding right after its view is found and
      // before the remaining lookups.
      TitleBarBlackBinding binding_clTitle = TitleBarBlackBinding.bind(clTitle);

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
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

      id = R.id.tv_index;
      TextView tvIndex = ViewBindings.findChildViewById(rootView, id);
      if (tvIndex == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Succeeds only if rootView is a ConstraintLayout; otherwise the cast throws
      // ClassCastException.
      return new FragmentQuestionnaire1Binding((ConstraintLayout) rootView, binding_clTitle, divider,
          tvBottom, tvDes, tvIndex, tvTitle);
    }
    // For example "com.zalvavel.tangandiet:id/tv_index", the first id in lookup order that was not
    // found.
    String missingId = rootView.getResources().getResourceName(id);
    // Only one id is ever reported: with divider and tv_des both missing, the break at divider
    // leaves id there and tv_des is never checked.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
