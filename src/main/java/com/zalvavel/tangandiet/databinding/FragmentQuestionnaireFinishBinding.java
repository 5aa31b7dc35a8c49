/*
 * Holds a reference to each view of the fragment_questionnaire_finish layout, including the
 * included title bar. The inflate overloads create the tree and pass its root to bind. bind finds
 * nine ids in a fixed order. It wraps the view found under cl_title in its own
 * TitleBarBlackBinding, stopping with an exception at the first id that is missing. The resulting
 * binding has only final fields, all bound to the one tree that getRoot returns.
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

import com.airbnb.lottie.LottieAnimationView;
import com.zalvavel.tangandiet.R;

public final class FragmentQuestionnaireFinishBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * avRecord and lottieParticle are both LottieAnimationView, so the views under av_record and
   * lottie_particle must be of that class or a subclass.
   */
  @NonNull
  public final LottieAnimationView avRecord;

  @NonNull
  public final TextView btnUpdateRecipe;

  /**
   * Unlike the other fields, this holds a nested binding rather than a view, so the title bar's
   * own views are reached through clTitle.
   */
  @NonNull
  public final TitleBarBlackBinding clTitle;

  @NonNull
  public final LinearLayout layoutBottomActions;

  @NonNull
  public final LottieAnimationView lottieParticle;

  @NonNull
  public final TextView tvBadge;

  @NonNull
  public final TextView tvBottom;

  @NonNull
  public final TextView tvSubtitle;

  @NonNull
  public final TextView tvTitle;

  private FragmentQuestionnaireFinishBinding(@NonNull ConstraintLayout rootView,
      @NonNull LottieAnimationView avRecord, @NonNull TextView btnUpdateRecipe,
      @NonNull TitleBarBlackBinding clTitle, @NonNull LinearLayout layoutBottomActions,
      @NonNull LottieAnimationView lottieParticle, @NonNull TextView tvBadge,
      @NonNull TextView tvBottom, @NonNull TextView tvSubtitle, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.avRecord = avRecord;
    this.btnUpdateRecipe = btnUpdateRecipe;
    this.clTitle = clTitle;
    this.layoutBottomActions = layoutBottomActions;
    this.lottieParticle = lottieParticle;
    this.tvBadge = tvBadge;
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
  public static FragmentQuestionnaireFinishBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's layout_ attributes have no parent to build params
    // from and are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentQuestionnaireFinishBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; when attachToParent is true, the root is added afterwards,
    // which requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_questionnaire_finish, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Runs after any addView, so a failed bind leaves the incomplete tree already in parent.
    return bind(root);
  }

  @NonNull
  public static FragmentQuestionnaireFinishBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.av_record;
      LottieAnimationView avRecord = ViewBindings.findChildViewById(rootView, id);
      if (avRecord == null) {
        break missingId;
      }

      id = R.id.btn_update_recipe;
      TextView btnUpdateRecipe = ViewBindings.findChildViewById(rootView, id);
      if (btnUpdateRecipe == null) {
        break missingId;
      }

      id = R.id.cl_title;
      // Looked up as a plain View because this id belongs to an included layout; only its presence
      // is checked before it is wrapped.
      View clTitle = ViewBindings.findChildViewById(rootView, id);
      if (clTitle == null) {
        break missingId;
      }
      // The nested binding is built as soon as cl_title is found, before the later ids are
      // checked, so TitleBarBlackBinding.bind runs even if a later lookup fails.
      TitleBarBlackBinding binding_clTitle = TitleBarBlackBinding.bind(clTitle);

      id = R.id.layout_bottom_actions;
      LinearLayout layoutBottomActions = ViewBindings.findChildViewById(rootView, id);
      if (layoutBottomActions == null) {
        break missingId;
      }

      id = R.id.lottie_particle;
      LottieAnimationView lottieParticle = ViewBindings.findChildViewById(rootView, id);
      if (lottieParticle == null) {
        break missingId;
      }

      id = R.id.tv_badge;
      TextView tvBadge = ViewBindings.findChildViewById(rootView, id);
      if (tvBadge == null) {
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

      // The constructor receives binding_clTitle, not the raw cl_title view, in the clTitle slot.
      return new FragmentQuestionnaireFinishBinding((ConstraintLayout) rootView, avRecord,
          btnUpdateRecipe, binding_clTitle, layoutBottomActions, lottieParticle, tvBadge, tvBottom,
          tvSubtitle, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Only the first missing id in lookup order is reported; for example, if tv_badge and tv_title
    // are both absent, the message names tv_badge.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
