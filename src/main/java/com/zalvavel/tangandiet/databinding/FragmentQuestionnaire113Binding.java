/*
 * Binds the fragment_questionnaire_1_13 layout to twelve typed fields, including four option
 * views, a QuestionnaireSectionProgressView and two LinearLayouts. inflate loads the layout
 * detached, optionally adds it to a parent and passes the root to bind. bind looks up each id in a
 * fixed order and calls the private constructor only when all twelve are found. The first missing
 * id ends the lookups and is reported in a NullPointerException. Unlike the other bindings here,
 * it holds no title bar binding.
 */
package com.zalvavel.tangandiet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvavel.tangandiet.R;
import com.zalvavel.tangandiet.ui.questionnaire.detailed.view.QuestionnaireSectionProgressView;

/**
 * Binding for questionnaire page 1-13.
 */
public final class FragmentQuestionnaire113Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivBack;

  /**
   * Held as a TextView, so text calls work on it directly; a view of another class under iv_next
   * makes bind throw ClassCastException.
   */
  @NonNull
  public final TextView ivNext;

  @NonNull
  public final ImageView ivSedentary;

  @NonNull
  public final LinearLayout layoutOptions;

  @NonNull
  public final LinearLayout layoutReassure;

  @NonNull
  public final TextView optionActive;

  @NonNull
  public final TextView optionLight;

  @NonNull
  public final TextView optionModerate;

  /**
   * The sedentary option is a ConstraintLayout, while the other three options are TextViews.
   */
  @NonNull
  public final ConstraintLayout optionSedentary;

  /**
   * An app-specific view type; bind casts to it, so the layout must declare this class for
   * section_progress.
   */
  @NonNull
  public final QuestionnaireSectionProgressView sectionProgress;

  @NonNull
  public final TextView tvSubtitle;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private and reached only from bind, after all twelve lookups returned non-null.
   */
  private FragmentQuestionnaire113Binding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivBack, @NonNull TextView ivNext, @NonNull ImageView ivSedentary,
      @NonNull LinearLayout layoutOptions, @NonNull LinearLayout layoutReassure,
      @NonNull TextView optionActive, @NonNull TextView optionLight,
      @NonNull TextView optionModerate, @NonNull ConstraintLayout optionSedentary,
      @NonNull QuestionnaireSectionProgressView sectionProgress, @NonNull TextView tvSubtitle,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.ivNext = ivNext;
    this.ivSedentary = ivSedentary;
    this.layoutOptions = layoutOptions;
    this.layoutReassure = layoutReassure;
    this.optionActive = optionActive;
    this.optionLight = optionLight;
    this.optionModerate = optionModerate;
    this.optionSedentary = optionSedentary;
    this.sectionProgress = sectionProgress;
    this.tvSubtitle = tvSubtitle;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentQuestionnaire113Binding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for a detached inflate with no parent, so no layout params come from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentQuestionnaire113Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the return value as the layout's own root, which bind needs. The view is added
    // to the parent afterwards, and only when attachToParent is true, which then requires parent
    // to be non-null.
    View root = inflater.inflate(R.layout.fragment_questionnaire_1_13, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentQuestionnaire113Binding bind(@NonNull View rootView) {
    // On the first missing view, break out and report its id.
    int id;
    missingId: {
      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_next;
      TextView ivNext = ViewBindings.findChildViewById(rootView, id);
      if (ivNext == null) {
        break missingId;
      }

      id = R.id.iv_sedentary;
      ImageView ivSedentary = ViewBindings.findChildViewById(rootView, id);
      if (ivSedentary == null) {
        break missingId;
      }

      id = R.id.layout_options;
      LinearLayout layoutOptions = ViewBindings.findChildViewById(rootView, id);
      if (layoutOptions == null) {
        break missingId;
      }

      id = R.id.layout_reassure;
      LinearLayout layoutReassure = ViewBindings.findChildViewById(rootView, id);
      if (layoutReassure == null) {
        break missingId;
      }

      id = R.id.option_active;
      TextView optionActive = ViewBindings.findChildViewById(rootView, id);
      if (optionActive == null) {
        break missingId;
      }

      id = R.id.option_light;
      TextView optionLight = ViewBindings.findChildViewById(rootView, id);
      if (optionLight == null) {
        break missingId;
      }

      id = R.id.option_moderate;
      TextView optionModerate = ViewBindings.findChildViewById(rootView, id);
      if (optionModerate == null) {
        break missingId;
      }

      id = R.id.option_sedentary;
      ConstraintLayout optionSedentary = ViewBindings.findChildViewById(rootView, id);
      if (optionSedentary == null) {
        break missingId;
      }

      id = R.id.section_progress;
      // The lookup searches under rootView by id, so the view may sit at any depth inside the
      // layout.
      QuestionnaireSectionProgressView sectionProgress = ViewBindings.findChildViewById(rootView, id);
      if (sectionProgress == null) {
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

      // Argument order must match the constructor's parameter order; fields of the same type, such
      // as the option TextViews, would be silently swapped if reordered.
      return new FragmentQuestionnaire113Binding((ConstraintLayout) rootView, ivBack, ivNext,
          ivSedentary, layoutOptions, layoutReassure, optionActive, optionLight, optionModerate,
          optionSedentary, sectionProgress, tvSubtitle, tvTitle);
    }
    // Gives a name like "com.zalvavel.tangandiet:id/section_progress", naming the first view not
    // found.
    String missingId = rootView.getResources().getResourceName(id);
    // With all views present except layout_reassure, the first four lookups succeed, the fifth
    // breaks with id at R.id.layout_reassure, and the message names that id.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
