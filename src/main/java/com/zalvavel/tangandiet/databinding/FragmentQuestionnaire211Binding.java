/*
 * Holds a reference to each view of the fragment_questionnaire_2_11 layout. Either inflate
 * overload builds the view tree and hands its root to bind, and bind can also wrap a tree that was
 * inflated elsewhere. bind looks up 22 ids under the root in a fixed order and stops at the first
 * one it cannot find, throwing with that id's resource name. When every id is found, it passes all
 * the views to the private constructor. A finished binding never changes: every field is final and
 * each one points into the same tree.
 */
package com.zalvavel.tangandiet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvavel.tangandiet.R;
import com.zalvavel.tangandiet.ui.questionnaire.detailed.view.QuestionnaireSectionProgressView;

public final class FragmentQuestionnaire211Binding implements ViewBinding {
  /**
   * Root of the inflated tree, reachable only through getRoot; bind casts it to ConstraintLayout,
   * so a layout with a root of another class fails at that cast.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivBack;

  /**
   * Declared as a TextView, so the view under iv_next_step must be a TextView or a subclass of it.
   */
  @NonNull
  public final TextView ivNextStep;

  @NonNull
  public final LinearLayout layoutInfoCard;

  @NonNull
  public final LinearLayout layoutLevelValue;

  @NonNull
  public final LinearLayout layoutSeekLabels;

  @NonNull
  public final FrameLayout layoutSeekbar;

  @NonNull
  public final LinearLayout layoutTicks;

  @NonNull
  public final QuestionnaireSectionProgressView sectionProgress;

  @NonNull
  public final SeekBar seekDiscipline;

  /**
   * tick0 to tick4 are five separate fields with no shared array, so code that updates every tick
   * has to name each one.
   */
  @NonNull
  public final ImageView tick0;

  @NonNull
  public final ImageView tick1;

  @NonNull
  public final ImageView tick2;

  @NonNull
  public final ImageView tick3;

  @NonNull
  public final ImageView tick4;

  @NonNull
  public final TextView tvLevelLabel;

  @NonNull
  public final TextView tvLevelUnit;

  @NonNull
  public final TextView tvLevelValue;

  @NonNull
  public final TextView tvReassureDesc;

  @NonNull
  public final TextView tvReassureTitle;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final View viewTrackBg;

  @NonNull
  public final View viewTrackProgress;

  /**
   * Private, so instances come only from bind, which has already found every argument by the time
   * it calls this.
   */
  private FragmentQuestionnaire211Binding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivBack, @NonNull TextView ivNextStep,
      @NonNull LinearLayout layoutInfoCard, @NonNull LinearLayout layoutLevelValue,
      @NonNull LinearLayout layoutSeekLabels, @NonNull FrameLayout layoutSeekbar,
      @NonNull LinearLayout layoutTicks, @NonNull QuestionnaireSectionProgressView sectionProgress,
      @NonNull SeekBar seekDiscipline, @NonNull ImageView tick0, @NonNull ImageView tick1,
      @NonNull ImageView tick2, @NonNull ImageView tick3, @NonNull ImageView tick4,
      @NonNull TextView tvLevelLabel, @NonNull TextView tvLevelUnit, @NonNull TextView tvLevelValue,
      @NonNull TextView tvReassureDesc, @NonNull TextView tvReassureTitle,
      @NonNull TextView tvTitle, @NonNull View viewTrackBg, @NonNull View viewTrackProgress) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.ivNextStep = ivNextStep;
    this.layoutInfoCard = layoutInfoCard;
    this.layoutLevelValue = layoutLevelValue;
    this.layoutSeekLabels = layoutSeekLabels;
    this.layoutSeekbar = layoutSeekbar;
    this.layoutTicks = layoutTicks;
    this.sectionProgress = sectionProgress;
    this.seekDiscipline = seekDiscipline;
    this.tick0 = tick0;
    this.tick1 = tick1;
    this.tick2 = tick2;
    this.tick3 = tick3;
    this.tick4 = tick4;
    this.tvLevelLabel = tvLevelLabel;
    this.tvLevelUnit = tvLevelUnit;
    this.tvLevelValue = tvLevelValue;
    this.tvReassureDesc = tvReassureDesc;
    this.tvReassureTitle = tvReassureTitle;
    this.tvTitle = tvTitle;
    this.viewTrackBg = viewTrackBg;
    this.viewTrackProgress = viewTrackProgress;
  }

  /**
   * Returns the view that bind received; every other field refers to a view somewhere beneath it.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent, so the inflater has no parent from which to build layout params, and the
   * root's layout_ attributes are not applied.
   */
  @NonNull
  public static FragmentQuestionnaire211Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentQuestionnaire211Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, even when attachToParent is true; passing parent
    // still lets it build layout params, and the returned view is the layout's own root, not
    // parent.
    View root = inflater.inflate(R.layout.fragment_questionnaire_2_11, parent, false);
    // Attaching happens here instead, so parent must be non-null whenever attachToParent is true,
    // or addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the attach, so if a required view is missing, the tree is already in parent
    // when the exception is thrown.
    return bind(root);
  }

  @NonNull
  public static FragmentQuestionnaire211Binding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      // The ids are checked in this order, so when several are missing the error names only the
      // first of them; iv_back is reported before iv_next_step.
      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_next_step;
      // findChildViewById is generic, so this assignment casts the result to TextView; a view of
      // the wrong class under this id throws ClassCastException here instead of reaching the
      // missing-view error.
      TextView ivNextStep = ViewBindings.findChildViewById(rootView, id);
      if (ivNextStep == null) {
        break missingId;
      }

      id = R.id.layout_info_card;
      LinearLayout layoutInfoCard = ViewBindings.findChildViewById(rootView, id);
      if (layoutInfoCard == null) {
        break missingId;
      }

      id = R.id.layout_level_value;
      LinearLayout layoutLevelValue = ViewBindings.findChildViewById(rootView, id);
      if (layoutLevelValue == null) {
        break missingId;
      }

      id = R.id.layout_seek_labels;
      LinearLayout layoutSeekLabels = ViewBindings.findChildViewById(rootView, id);
      if (layoutSeekLabels == null) {
        break missingId;
      }

      id = R.id.layout_seekbar;
      FrameLayout layoutSeekbar = ViewBindings.findChildViewById(rootView, id);
      if (layoutSeekbar == null) {
        break missingId;
      }

      id = R.id.layout_ticks;
      LinearLayout layoutTicks = ViewBindings.findChildViewById(rootView, id);
      if (layoutTicks == null) {
        break missingId;
      }

      id = R.id.section_progress;
      // The lookup requires the view with this id to be the app's QuestionnaireSectionProgressView
      // or a subclass of it.
      QuestionnaireSectionProgressView sectionProgress = ViewBindings.findChildViewById(rootView, id);
      if (sectionProgress == null) {
        break missingId;
      }

      id = R.id.seek_discipline;
      SeekBar seekDiscipline = ViewBindings.findChildViewById(rootView, id);
      if (seekDiscipline == null) {
        break missingId;
      }

      id = R.id.tick_0;
      ImageView tick0 = ViewBindings.findChildViewById(rootView, id);
      if (tick0 == null) {
        break missingId;
      }

      id = R.id.tick_1;
      ImageView tick1 = ViewBindings.findChildViewById(rootView, id);
      if (tick1 == null) {
        break missingId;
      }

      id = R.id.tick_2;
      ImageView tick2 = ViewBindings.findChildViewById(rootView, id);
      if (tick2 == null) {
        break missingId;
      }

      id = R.id.tick_3;
      ImageView tick3 = ViewBindings.findChildViewById(rootView, id);
      if (tick3 == null) {
        break missingId;
      }

      id = R.id.tick_4;
      ImageView tick4 = ViewBindings.findChildViewById(rootView, id);
      if (tick4 == null) {
        break missingId;
      }

      id = R.id.tv_level_label;
      TextView tvLevelLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvLevelLabel == null) {
        break missingId;
      }

      id = R.id.tv_level_unit;
      TextView tvLevelUnit = ViewBindings.findChildViewById(rootView, id);
      if (tvLevelUnit == null) {
        break missingId;
      }

      id = R.id.tv_level_value;
      TextView tvLevelValue = ViewBindings.findChildViewById(rootView, id);
      if (tvLevelValue == null) {
        break missingId;
      }

      id = R.id.tv_reassure_desc;
      TextView tvReassureDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvReassureDesc == null) {
        break missingId;
      }

      id = R.id.tv_reassure_title;
      TextView tvReassureTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvReassureTitle == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.view_track_bg;
      View viewTrackBg = ViewBindings.findChildViewById(rootView, id);
      if (viewTrackBg == null) {
        break missingId;
      }

      id = R.id.view_track_progress;
      View viewTrackProgress = ViewBindings.findChildViewById(rootView, id);
      if (viewTrackProgress == null) {
        break missingId;
      }

      // Reached only when all 22 lookups returned a view, so no field of the new binding is null.
      return new FragmentQuestionnaire211Binding((ConstraintLayout) rootView, ivBack, ivNextStep,
          layoutInfoCard, layoutLevelValue, layoutSeekLabels, layoutSeekbar, layoutTicks,
          sectionProgress, seekDiscipline, tick0, tick1, tick2, tick3, tick4, tvLevelLabel,
          tvLevelUnit, tvLevelValue, tvReassureDesc, tvReassureTitle, tvTitle, viewTrackBg,
          viewTrackProgress);
    }
    // Turns the numeric id into its resource name, for example
    // "com.zalvavel.tangandiet:id/tv_title", so the message names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means a caller gets either a complete binding or an
    // exception, never a partly filled one.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
