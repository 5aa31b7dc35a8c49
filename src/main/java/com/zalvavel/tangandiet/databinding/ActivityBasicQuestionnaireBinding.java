/*
 * Typed access to the questionnaire layout, which binds a single ViewPager2 under the root
 * ConstraintLayout. inflate inflates without attaching, adds the root to parent when
 * attachToParent is true, and passes it to bind. bind returns a binding only if vp_questionnaire
 * exists and otherwise throws a NullPointerException naming that id.
 */
package com.zalvavel.tangandiet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager2.widget.ViewPager2;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvavel.tangandiet.R;

public final class ActivityBasicQuestionnaireBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * No adapter is attached by this class.
   */
  @NonNull
  public final ViewPager2 vpQuestionnaire;

  private ActivityBasicQuestionnaireBinding(@NonNull ConstraintLayout rootView, @NonNull ViewPager2 vpQuestionnaire) {
    this.rootView = rootView;
    this.vpQuestionnaire = vpQuestionnaire;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBasicQuestionnaireBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBasicQuestionnaireBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_basic_questionnaire, parent, false);
    if (attachToParent) {
      // With attachToParent true, parent must not be null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBasicQuestionnaireBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.vp_questionnaire;
      ViewPager2 vpQuestionnaire = ViewBindings.findChildViewById(rootView, id);
      if (vpQuestionnaire == null) {
        break missingId;
      }

      // The root cast fails with ClassCastException unless bind got the layout's ConstraintLayout
      // root.
      return new ActivityBasicQuestionnaireBinding((ConstraintLayout) rootView, vpQuestionnaire);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // With one lookup, the message can only name vp_questionnaire.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
