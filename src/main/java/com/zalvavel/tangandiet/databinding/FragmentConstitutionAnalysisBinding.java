/*
 * Wraps the constitution analysis layout in an object with typed references to its views. inflate
 * builds the tree from R.layout.fragment_constitution_analysis and hands the root to bind. bind
 * looks up eight required children by id and passes them to the private constructor. The score bar
 * is an included layout, so it is stored as its own ViewConstitutionProgressBarBinding and not as
 * a raw view. The first id that has no view stops binding with a NullPointerException.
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

import com.google.android.flexbox.FlexboxLayout;
import com.zalvavel.tangandiet.R;

public final class FragmentConstitutionAnalysisBinding implements ViewBinding {
  /**
   * Private and reachable only through getRoot, which narrows the ViewBinding return type to
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FlexboxLayout layoutFeatures;

  @NonNull
  public final LinearLayout layoutRisks;

  /**
   * A nested binding, not a view; its root is the view found under R.id.layout_score_bar.
   */
  @NonNull
  public final ViewConstitutionProgressBarBinding layoutScoreBar;

  @NonNull
  public final TextView tvConstitutionDesc;

  @NonNull
  public final TextView tvConstitutionTags;

  @NonNull
  public final TextView tvConstitutionType;

  @NonNull
  public final TextView tvScoreLevel;

  @NonNull
  public final TextView tvScoreValue;

  private FragmentConstitutionAnalysisBinding(@NonNull ConstraintLayout rootView,
      @NonNull FlexboxLayout layoutFeatures, @NonNull LinearLayout layoutRisks,
      @NonNull ViewConstitutionProgressBarBinding layoutScoreBar,
      @NonNull TextView tvConstitutionDesc, @NonNull TextView tvConstitutionTags,
      @NonNull TextView tvConstitutionType, @NonNull TextView tvScoreLevel,
      @NonNull TextView tvScoreValue) {
    this.rootView = rootView;
    this.layoutFeatures = layoutFeatures;
    this.layoutRisks = layoutRisks;
    this.layoutScoreBar = layoutScoreBar;
    this.tvConstitutionDesc = tvConstitutionDesc;
    this.tvConstitutionTags = tvConstitutionTags;
    this.tvConstitutionType = tvConstitutionType;
    this.tvScoreLevel = tvScoreLevel;
    this.tvScoreValue = tvScoreValue;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentConstitutionAnalysisBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentConstitutionAnalysisBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, inflate returns the layout's own root rather than parent, and bind
    // needs that root; parent still supplies layout params. Attaching is done by hand below, so
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_constitution_analysis, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentConstitutionAnalysisBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.layout_features;
      FlexboxLayout layoutFeatures = ViewBindings.findChildViewById(rootView, id);
      if (layoutFeatures == null) {
        break missingId;
      }

      id = R.id.layout_risks;
      LinearLayout layoutRisks = ViewBindings.findChildViewById(rootView, id);
      if (layoutRisks == null) {
        break missingId;
      }

      id = R.id.layout_score_bar;
      // Found as a plain View and wrapped straight away, so the nested binding exists before any
      // later id is looked up.
      View layoutScoreBar = ViewBindings.findChildViewById(rootView, id);
      if (layoutScoreBar == null) {
        break missingId;
      }
      ViewConstitutionProgressBarBinding binding_layoutScoreBar = ViewConstitutionProgressBarBinding.bind(layoutScoreBar);

      id = R.id.tv_constitution_desc;
      TextView tvConstitutionDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvConstitutionDesc == null) {
        break missingId;
      }

      id = R.id.tv_constitution_tags;
      TextView tvConstitutionTags = ViewBindings.findChildViewById(rootView, id);
      if (tvConstitutionTags == null) {
        break missingId;
      }

      id = R.id.tv_constitution_type;
      TextView tvConstitutionType = ViewBindings.findChildViewById(rootView, id);
      if (tvConstitutionType == null) {
        break missingId;
      }

      id = R.id.tv_score_level;
      TextView tvScoreLevel = ViewBindings.findChildViewById(rootView, id);
      if (tvScoreLevel == null) {
        break missingId;
      }

      id = R.id.tv_score_value;
      TextView tvScoreValue = ViewBindings.findChildViewById(rootView, id);
      if (tvScoreValue == null) {
        break missingId;
      }

      // The cast expects the layout root to be a ConstraintLayout; any other root type throws
      // ClassCastException here, after every lookup has passed.
      return new FragmentConstitutionAnalysisBinding((ConstraintLayout) rootView, layoutFeatures,
          layoutRisks, binding_layoutScoreBar, tvConstitutionDesc, tvConstitutionTags,
          tvConstitutionType, tvScoreLevel, tvScoreValue);
    }
    // Reached only through a break, so id holds the first id whose lookup returned null. Later ids
    // are not tried, so one call reports at most one missing view.
    String missingId = rootView.getResources().getResourceName(id);
    // The message carries the full resource name, for example
    // "com.zalvavel.tangandiet:id/layout_risks".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
