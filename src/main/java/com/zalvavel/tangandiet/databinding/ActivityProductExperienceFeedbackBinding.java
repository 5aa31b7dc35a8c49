/*
 * Binds the activity_product_experience_feedback layout: a ConstraintLayout root with a submit
 * control, a title bar include, a hero image, a bottom frame, a question container and a
 * NestedScrollView. inflate produces the tree and passes it to bind. bind resolves each child by
 * id in declaration order and returns a holder only if all six are present. Otherwise it throws a
 * NullPointerException that names the first missing id.
 */
package com.zalvavel.tangandiet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvavel.tangandiet.R;

public final class ActivityProductExperienceFeedbackBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * btn_submit is bound as a TextView, so the layout view must be a TextView or a subclass such as
   * Button.
   */
  @NonNull
  public final TextView btnSubmit;

  @NonNull
  public final TitleBarBlackBinding clTitle;

  @NonNull
  public final ImageView ivHero;

  @NonNull
  public final FrameLayout layoutBottom;

  @NonNull
  public final LinearLayout layoutQuestions;

  @NonNull
  public final NestedScrollView scrollContent;

  private ActivityProductExperienceFeedbackBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView btnSubmit, @NonNull TitleBarBlackBinding clTitle, @NonNull ImageView ivHero,
      @NonNull FrameLayout layoutBottom, @NonNull LinearLayout layoutQuestions,
      @NonNull NestedScrollView scrollContent) {
    this.rootView = rootView;
    this.btnSubmit = btnSubmit;
    this.clTitle = clTitle;
    this.ivHero = ivHero;
    this.layoutBottom = layoutBottom;
    this.layoutQuestions = layoutQuestions;
    this.scrollContent = scrollContent;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityProductExperienceFeedbackBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityProductExperienceFeedbackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, and a non-null parent only lends layout params. Attaching
    // happens below when requested, which then needs parent to be non-null.
    View root = inflater.inflate(R.layout.activity_product_experience_feedback, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityProductExperienceFeedbackBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block to the shared error below.
    int id;
    // Each failed lookup breaks here with id still holding that view's id; for example, a missing
    // iv_hero leaves id as R.id.iv_hero.
    missingId: {
      id = R.id.btn_submit;
      TextView btnSubmit = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmit == null) {
        break missingId;
      }

      id = R.id.cl_title;
      View clTitle = ViewBindings.findChildViewById(rootView, id);
      if (clTitle == null) {
        break missingId;
      }
      // The title bar view is wrapped through TitleBarBlackBinding.bind right after it is found,
      // before iv_hero and the later ids are checked.
      TitleBarBlackBinding binding_clTitle = TitleBarBlackBinding.bind(clTitle);

      id = R.id.iv_hero;
      ImageView ivHero = ViewBindings.findChildViewById(rootView, id);
      if (ivHero == null) {
        break missingId;
      }

      id = R.id.layout_bottom;
      FrameLayout layoutBottom = ViewBindings.findChildViewById(rootView, id);
      if (layoutBottom == null) {
        break missingId;
      }

      id = R.id.layout_questions;
      LinearLayout layoutQuestions = ViewBindings.findChildViewById(rootView, id);
      if (layoutQuestions == null) {
        break missingId;
      }

      id = R.id.scroll_content;
      NestedScrollView scrollContent = ViewBindings.findChildViewById(rootView, id);
      if (scrollContent == null) {
        break missingId;
      }

      // The cast to ConstraintLayout requires the layout root to be one, otherwise it throws
      // ClassCastException.
      return new ActivityProductExperienceFeedbackBinding((ConstraintLayout) rootView, btnSubmit,
          binding_clTitle, ivHero, layoutBottom, layoutQuestions, scrollContent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
