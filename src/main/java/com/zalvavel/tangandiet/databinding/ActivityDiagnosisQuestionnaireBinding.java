/*
 * Maps the activity_diagnosis_questionnaire layout onto typed, non-null fields. inflate builds the
 * tree and delegates to bind, which checks five ids in order and constructs the binding only when
 * each one resolves. A missing id stops the checks at once and becomes a NullPointerException that
 * names it. After construction the fields stay fixed, and getRoot returns the bound root.
 */
package com.zalvavel.tangandiet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvavel.tangandiet.R;

public final class ActivityDiagnosisQuestionnaireBinding implements ViewBinding {
  /**
   * Private root, exposed only through getRoot; it must be a ConstraintLayout because bind casts
   * it to that class.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView btnNext;

  /**
   * Nested binding made by TitleBarBlackBinding.bind from the cl_title view.
   */
  @NonNull
  public final TitleBarBlackBinding clTitle;

  /**
   * Typed FrameLayout, so the layout's layout_bottom must be that class, or bind throws
   * ClassCastException when it assigns the lookup result.
   */
  @NonNull
  public final FrameLayout layoutBottom;

  @NonNull
  public final RecyclerView rvQuestions;

  @NonNull
  public final TextView tvTip;

  private ActivityDiagnosisQuestionnaireBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView btnNext, @NonNull TitleBarBlackBinding clTitle,
      @NonNull FrameLayout layoutBottom, @NonNull RecyclerView rvQuestions,
      @NonNull TextView tvTip) {
    this.rootView = rootView;
    this.btnNext = btnNext;
    this.clTitle = clTitle;
    this.layoutBottom = layoutBottom;
    this.rvQuestions = rvQuestions;
    this.tvTip = tvTip;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDiagnosisQuestionnaireBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached with no parent; adding getRoot() to a container is left to the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDiagnosisQuestionnaireBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the call returns the inflated root; with true it would return
    // the parent, and bind would search the wrong tree.
    View root = inflater.inflate(R.layout.activity_diagnosis_questionnaire, parent, false);
    // A null parent with attachToParent true throws NullPointerException here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDiagnosisQuestionnaireBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    missingId: {
      id = R.id.btn_next;
      TextView btnNext = ViewBindings.findChildViewById(rootView, id);
      if (btnNext == null) {
        break missingId;
      }

      id = R.id.cl_title;
      // Kept as View because only its nested binding is stored in the field.
      View clTitle = ViewBindings.findChildViewById(rootView, id);
      if (clTitle == null) {
        break missingId;
      }
      TitleBarBlackBinding binding_clTitle = TitleBarBlackBinding.bind(clTitle);

      id = R.id.layout_bottom;
      FrameLayout layoutBottom = ViewBindings.findChildViewById(rootView, id);
      if (layoutBottom == null) {
        break missingId;
      }

      id = R.id.rv_questions;
      RecyclerView rvQuestions = ViewBindings.findChildViewById(rootView, id);
      if (rvQuestions == null) {
        break missingId;
      }

      id = R.id.tv_tip;
      TextView tvTip = ViewBindings.findChildViewById(rootView, id);
      if (tvTip == null) {
        break missingId;
      }

      // Runs only after all five views were found, so no constructor argument is null.
      return new ActivityDiagnosisQuestionnaireBinding((ConstraintLayout) rootView, btnNext,
          binding_clTitle, layoutBottom, rvQuestions, tvTip);
    }
    // id still names the failed lookup; for example, a missing rv_questions gives a name ending in
    // id/rv_questions.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
