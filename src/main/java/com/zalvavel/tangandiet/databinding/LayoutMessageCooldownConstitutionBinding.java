/*
 * Wraps an inflated cooldown constitution layout in a typed holder whose public fields point at
 * its required child views, one of them a nested binding for the score bar. Both inflate methods
 * end in bind, and callers may also call bind directly on a view tree they already hold. bind
 * looks up each id in a fixed order and stops at the first one that is missing, then throws with
 * that id's resource name. An instance exists only when every lookup succeeds, so each field is
 * non-null once constructed.
 */
package com.zalvavel.tangandiet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvavel.tangandiet.R;

public final class LayoutMessageCooldownConstitutionBinding implements ViewBinding {
  /**
   * Kept private and handed out through getRoot, which ViewBinding requires; it is the same view
   * that was passed to bind, cast to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Holds the included score bar's own binding, built by that class's bind from the view found
   * under layout_score_bar, rather than the raw view.
   */
  @NonNull
  public final ViewConstitutionProgressBarBinding layoutScoreBar;

  @NonNull
  public final TextView tvConstitutionName;

  @NonNull
  public final TextView tvConstitutionTag;

  @NonNull
  public final TextView tvLastCaption;

  @NonNull
  public final TextView tvRiskLabel;

  @NonNull
  public final TextView tvScoreValue;

  private LayoutMessageCooldownConstitutionBinding(@NonNull LinearLayout rootView,
      @NonNull ViewConstitutionProgressBarBinding layoutScoreBar,
      @NonNull TextView tvConstitutionName, @NonNull TextView tvConstitutionTag,
      @NonNull TextView tvLastCaption, @NonNull TextView tvRiskLabel,
      @NonNull TextView tvScoreValue) {
    this.rootView = rootView;
    this.layoutScoreBar = layoutScoreBar;
    this.tvConstitutionName = tvConstitutionName;
    this.tvConstitutionTag = tvConstitutionTag;
    this.tvLastCaption = tvLastCaption;
    this.tvRiskLabel = tvRiskLabel;
    this.tvScoreValue = tvScoreValue;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutMessageCooldownConstitutionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutMessageCooldownConstitutionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout's own root instead of parent, while a
    // non-null parent still supplies layout params. The view is then added by hand, so
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_message_cooldown_constitution, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutMessageCooldownConstitutionBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.layout_score_bar;
      // findChildViewById searches below the given root, not the root itself, and yields null when
      // no descendant has the id.
      View layoutScoreBar = ViewBindings.findChildViewById(rootView, id);
      if (layoutScoreBar == null) {
        break missingId;
      }
      // The nested bind runs before the text views are checked, so anything it throws escapes
      // ahead of a later missing id.
      ViewConstitutionProgressBarBinding binding_layoutScoreBar = ViewConstitutionProgressBarBinding.bind(layoutScoreBar);

      id = R.id.tv_constitution_name;
      TextView tvConstitutionName = ViewBindings.findChildViewById(rootView, id);
      if (tvConstitutionName == null) {
        break missingId;
      }

      id = R.id.tv_constitution_tag;
      TextView tvConstitutionTag = ViewBindings.findChildViewById(rootView, id);
      if (tvConstitutionTag == null) {
        break missingId;
      }

      id = R.id.tv_last_caption;
      TextView tvLastCaption = ViewBindings.findChildViewById(rootView, id);
      if (tvLastCaption == null) {
        break missingId;
      }

      id = R.id.tv_risk_label;
      TextView tvRiskLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvRiskLabel == null) {
        break missingId;
      }

      id = R.id.tv_score_value;
      TextView tvScoreValue = ViewBindings.findChildViewById(rootView, id);
      if (tvScoreValue == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's top view is not a LinearLayout.
      return new LayoutMessageCooldownConstitutionBinding((LinearLayout) rootView,
          binding_layoutScoreBar, tvConstitutionName, tvConstitutionTag, tvLastCaption, tvRiskLabel,
          tvScoreValue);
    }
    // Example: if tv_risk_label is absent, id still equals R.id.tv_risk_label here, and the
    // message ends with its full name in package:id/tv_risk_label form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
