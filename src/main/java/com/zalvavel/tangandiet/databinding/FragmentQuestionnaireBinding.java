/*
 * Holds a reference to each view of the fragment_questionnaire layout. The two inflate overloads
 * build the tree and forward its root to bind, which can also wrap an existing tree. bind resolves
 * six ids in order and throws on the first one it cannot find. Otherwise it passes all six,
 * together with the root cast to ConstraintLayout, to the private constructor, whose final fields
 * keep them for the life of the binding.
 */
package com.zalvavel.tangandiet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvavel.tangandiet.R;
import com.zalvavel.tangandiet.ui.questionnaire.detailed.view.QuestionnaireSectionProgressView;

public final class FragmentQuestionnaireBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivBack;

  /**
   * Typed as RecyclerView; this binding holds only the view itself, so an adapter and layout
   * manager have to be attached elsewhere.
   */
  @NonNull
  public final RecyclerView rvOption;

  @NonNull
  public final QuestionnaireSectionProgressView sectionProgress;

  @NonNull
  public final TextView tvBottom;

  @NonNull
  public final TextView tvSubtitle;

  @NonNull
  public final TextView tvTitle;

  private FragmentQuestionnaireBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivBack, @NonNull RecyclerView rvOption,
      @NonNull QuestionnaireSectionProgressView sectionProgress, @NonNull TextView tvBottom,
      @NonNull TextView tvSubtitle, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.rvOption = rvOption;
    this.sectionProgress = sectionProgress;
    this.tvBottom = tvBottom;
    this.tvSubtitle = tvSubtitle;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentQuestionnaireBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as calling the three-argument overload with no parent and no attach.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentQuestionnaireBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never passed to the inflater; the root is added by hand below, and parent
    // is used only to build its layout params.
    View root = inflater.inflate(R.layout.fragment_questionnaire, parent, false);
    // A true flag with a null parent fails at addView with a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentQuestionnaireBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      // Checked first, so if iv_back and any later id are both missing, the message names iv_back.
      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.rv_option;
      RecyclerView rvOption = ViewBindings.findChildViewById(rootView, id);
      if (rvOption == null) {
        break missingId;
      }

      id = R.id.section_progress;
      QuestionnaireSectionProgressView sectionProgress = ViewBindings.findChildViewById(rootView, id);
      if (sectionProgress == null) {
        break missingId;
      }

      id = R.id.tv_bottom;
      TextView tvBottom = ViewBindings.findChildViewById(rootView, id);
      if (tvBottom == null) {
        break missingId;
      }

      id = R.id.tv_subtitle;
      TextView tvSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSubtitle == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast fails with ClassCastException if the layout's root is not a ConstraintLayout,
      // even when every child was found.
      return new FragmentQuestionnaireBinding((ConstraintLayout) rootView, ivBack, rvOption,
          sectionProgress, tvBottom, tvSubtitle, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // For a missing rv_option the message reads "Missing required view with ID: " followed by the
    // resource name from getResourceName, such as package:id/rv_option.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
