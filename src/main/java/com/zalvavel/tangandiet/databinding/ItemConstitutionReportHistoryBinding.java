/*
 * Wraps the item_constitution_report_history layout: a LinearLayout root with four TextViews for
 * constitution, diagnosis date, score and a full-report control. The inflate overloads create the
 * view and hand it to bind, which can also be called directly. bind resolves each id in order and
 * stops at the first absent view, so a returned binding always has all four fields set.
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

public final class ItemConstitutionReportHistoryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as TextView despite its name; the view under btn_full_report must be a TextView or a
   * subclass such as Button.
   */
  @NonNull
  public final TextView btnFullReport;

  @NonNull
  public final TextView tvConstitution;

  @NonNull
  public final TextView tvDiagnosisDate;

  @NonNull
  public final TextView tvScore;

  private ItemConstitutionReportHistoryBinding(@NonNull LinearLayout rootView,
      @NonNull TextView btnFullReport, @NonNull TextView tvConstitution,
      @NonNull TextView tvDiagnosisDate, @NonNull TextView tvScore) {
    this.rootView = rootView;
    this.btnFullReport = btnFullReport;
    this.tvConstitution = tvConstitution;
    this.tvDiagnosisDate = tvDiagnosisDate;
    this.tvScore = tvScore;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemConstitutionReportHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root receives no layout params until the caller adds it to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemConstitutionReportHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached and then calling addView keeps root as the layout's own root, which is
    // what bind casts.
    View root = inflater.inflate(R.layout.item_constitution_report_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemConstitutionReportHistoryBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so the exception can name the missing view.
    int id;
    missingId: {
      // If btn_full_report is absent, the check fails on the first lookup and the remaining ids
      // are never examined.
      id = R.id.btn_full_report;
      TextView btnFullReport = ViewBindings.findChildViewById(rootView, id);
      if (btnFullReport == null) {
        break missingId;
      }

      id = R.id.tv_constitution;
      TextView tvConstitution = ViewBindings.findChildViewById(rootView, id);
      if (tvConstitution == null) {
        break missingId;
      }

      id = R.id.tv_diagnosis_date;
      TextView tvDiagnosisDate = ViewBindings.findChildViewById(rootView, id);
      if (tvDiagnosisDate == null) {
        break missingId;
      }

      // Example: with tv_diagnosis_date present and tv_score absent, id equals tv_score when the
      // block is left, and the message names it in package:id/tv_score form.
      id = R.id.tv_score;
      TextView tvScore = ViewBindings.findChildViewById(rootView, id);
      if (tvScore == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayout.
      return new ItemConstitutionReportHistoryBinding((LinearLayout) rootView, btnFullReport,
          tvConstitution, tvDiagnosisDate, tvScore);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
