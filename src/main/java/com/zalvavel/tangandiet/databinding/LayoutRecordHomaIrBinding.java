/*
 * Binds the layout_record_homa_ir layout: its action button, gauge image, hint icon with prefix
 * and suffix texts, assessed-at text and an untyped gauge info hotspot view. inflate produces the
 * tree and bind resolves each id in field order. bind returns a binding only when all seven views
 * are present; otherwise it throws with the first missing id's name.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvavel.tangandiet.R;

public final class LayoutRecordHomaIrBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView btnHomaAction;

  @NonNull
  public final ImageView ivHomaGauge;

  @NonNull
  public final ImageView ivHomaHintInfo;

  @NonNull
  public final TextView tvHomaAssessedAt;

  @NonNull
  public final TextView tvHomaHintPrefix;

  @NonNull
  public final TextView tvHomaHintSuffix;

  /**
   * Kept as a plain View, so the layout may use any view class for this id without the lookup
   * failing on a cast.
   */
  @NonNull
  public final View viewHomaGaugeInfoHotspot;

  private LayoutRecordHomaIrBinding(@NonNull ConstraintLayout rootView, @NonNull TextView btnHomaAction, @NonNull ImageView ivHomaGauge, @NonNull ImageView ivHomaHintInfo, @NonNull TextView tvHomaAssessedAt, @NonNull TextView tvHomaHintPrefix, @NonNull TextView tvHomaHintSuffix, @NonNull View viewHomaGaugeInfoHotspot) {
    this.rootView = rootView;
    this.btnHomaAction = btnHomaAction;
    this.ivHomaGauge = ivHomaGauge;
    this.ivHomaHintInfo = ivHomaHintInfo;
    this.tvHomaAssessedAt = tvHomaAssessedAt;
    this.tvHomaHintPrefix = tvHomaHintPrefix;
    this.tvHomaHintSuffix = tvHomaHintSuffix;
    this.viewHomaGaugeInfoHotspot = viewHomaGaugeInfoHotspot;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutRecordHomaIrBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent. The result is detached and gets no layout
    // params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutRecordHomaIrBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by hand after inflation so bind gets the layout's root; asking the
    // inflater to attach would return parent instead.
    View root = inflater.inflate(R.layout.layout_record_homa_ir, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutRecordHomaIrBinding bind(@NonNull View rootView) {
    int id;
    // Example: if iv_homa_gauge is missing, the break leaves id at that value and skips the
    // remaining five lookups, and the message names iv_homa_gauge.
    missingId: {
      id = R.id.btn_homa_action;
      TextView btnHomaAction = ViewBindings.findChildViewById(rootView, id);
      if (btnHomaAction == null) {
        break missingId;
      }

      id = R.id.iv_homa_gauge;
      ImageView ivHomaGauge = ViewBindings.findChildViewById(rootView, id);
      if (ivHomaGauge == null) {
        break missingId;
      }

      id = R.id.iv_homa_hint_info;
      ImageView ivHomaHintInfo = ViewBindings.findChildViewById(rootView, id);
      if (ivHomaHintInfo == null) {
        break missingId;
      }

      id = R.id.tv_homa_assessed_at;
      TextView tvHomaAssessedAt = ViewBindings.findChildViewById(rootView, id);
      if (tvHomaAssessedAt == null) {
        break missingId;
      }

      id = R.id.tv_homa_hint_prefix;
      TextView tvHomaHintPrefix = ViewBindings.findChildViewById(rootView, id);
      if (tvHomaHintPrefix == null) {
        break missingId;
      }

      id = R.id.tv_homa_hint_suffix;
      TextView tvHomaHintSuffix = ViewBindings.findChildViewById(rootView, id);
      if (tvHomaHintSuffix == null) {
        break missingId;
      }

      id = R.id.view_homa_gauge_info_hotspot;
      View viewHomaGaugeInfoHotspot = ViewBindings.findChildViewById(rootView, id);
      if (viewHomaGaugeInfoHotspot == null) {
        break missingId;
      }

      // The cast requires the layout's root element to be a ConstraintLayout; any other root
      // throws ClassCastException here.
      return new LayoutRecordHomaIrBinding((ConstraintLayout) rootView, btnHomaAction, ivHomaGauge, ivHomaHintInfo, tvHomaAssessedAt, tvHomaHintPrefix, tvHomaHintSuffix, viewHomaGaugeInfoHotspot);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The reported exception type is NullPointerException, even though the cause is a view absent
    // from the layout.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
