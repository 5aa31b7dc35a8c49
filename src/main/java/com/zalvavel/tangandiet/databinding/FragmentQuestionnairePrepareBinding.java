/*
 * Holds a reference to each view of the fragment_questionnaire_prepare layout. The inflate
 * overloads inflate the tree and forward its root to bind. bind resolves six ids in order and
 * wraps the included cl_title view in a TitleBarBlackBinding. It throws with the resource name of
 * the first id that is missing, so a returned binding always has every field set, each one final
 * and inside the tree returned by getRoot.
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

public final class FragmentQuestionnairePrepareBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A nested binding for the included title bar rather than a view; its inner views are reached
   * through this field.
   */
  @NonNull
  public final TitleBarBlackBinding clTitle;

  @NonNull
  public final LinearLayout llContent;

  @NonNull
  public final TextView tvBottom;

  @NonNull
  public final TextView tvDescOne;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final View viewAccentLine;

  private FragmentQuestionnairePrepareBinding(@NonNull ConstraintLayout rootView,
      @NonNull TitleBarBlackBinding clTitle, @NonNull LinearLayout llContent,
      @NonNull TextView tvBottom, @NonNull TextView tvDescOne, @NonNull TextView tvTitle,
      @NonNull View viewAccentLine) {
    this.rootView = rootView;
    this.clTitle = clTitle;
    this.llContent = llContent;
    this.tvBottom = tvBottom;
    this.tvDescOne = tvDescOne;
    this.tvTitle = tvTitle;
    this.viewAccentLine = viewAccentLine;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentQuestionnairePrepareBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to the three-argument overload with a null parent and attachToParent false.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentQuestionnairePrepareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated unattached; parent only supplies layout params, and the returned root is the
    // layout's own root.
    View root = inflater.inflate(R.layout.fragment_questionnaire_prepare, parent, false);
    // With a true flag the root is added here, so parent must be non-null in that case or addView
    // throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentQuestionnairePrepareBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      // cl_title is checked first, so a missing title bar is reported ahead of any missing view
      // that follows it.
      id = R.id.cl_title;
      View clTitle = ViewBindings.findChildViewById(rootView, id);
      if (clTitle == null) {
        break missingId;
      }
      // Wrapping happens right after the lookup, so any failure inside TitleBarBlackBinding.bind
      // surfaces before ll_content is checked.
      TitleBarBlackBinding binding_clTitle = TitleBarBlackBinding.bind(clTitle);

      id = R.id.ll_content;
      LinearLayout llContent = ViewBindings.findChildViewById(rootView, id);
      if (llContent == null) {
        break missingId;
      }

      id = R.id.tv_bottom;
      TextView tvBottom = ViewBindings.findChildViewById(rootView, id);
      if (tvBottom == null) {
        break missingId;
      }

      id = R.id.tv_desc_one;
      TextView tvDescOne = ViewBindings.findChildViewById(rootView, id);
      if (tvDescOne == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.view_accent_line;
      View viewAccentLine = ViewBindings.findChildViewById(rootView, id);
      if (viewAccentLine == null) {
        break missingId;
      }

      // Needs the layout's root to be a ConstraintLayout; any other root class throws
      // ClassCastException here, after all six ids were found.
      return new FragmentQuestionnairePrepareBinding((ConstraintLayout) rootView, binding_clTitle,
          llContent, tvBottom, tvDescOne, tvTitle, viewAccentLine);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view_accent_line would produce "Missing required view with ID: " followed by its
    // full resource name, such as package:id/view_accent_line.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
