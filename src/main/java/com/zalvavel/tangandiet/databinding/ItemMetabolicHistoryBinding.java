/*
 * Binds the item_metabolic_history layout, a LinearLayout root with three required text views:
 * btnViewResult, tvDiagnosisDate and tvRiskLevel. Inflate builds the view tree and hands its root
 * to bind. Bind resolves each child by id and creates the binding only when all three are present;
 * otherwise it throws a NullPointerException naming the first missing id.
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

public final class ItemMetabolicHistoryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnViewResult;

  @NonNull
  public final TextView tvDiagnosisDate;

  @NonNull
  public final TextView tvRiskLevel;

  /**
   * Private; instances are created only by bind, after every view was found.
   */
  private ItemMetabolicHistoryBinding(@NonNull LinearLayout rootView,
      @NonNull TextView btnViewResult, @NonNull TextView tvDiagnosisDate,
      @NonNull TextView tvRiskLevel) {
    this.rootView = rootView;
    this.btnViewResult = btnViewResult;
    this.tvDiagnosisDate = tvDiagnosisDate;
    this.tvRiskLevel = tvRiskLevel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMetabolicHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMetabolicHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false so the returned view is the row itself. When attachToParent
    // is true, the row is added afterwards and parent must be non-null.
    View root = inflater.inflate(R.layout.item_metabolic_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMetabolicHistoryBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is set before each lookup, so a break leaves it on the failing one. If btn_view_result is
    // present and tv_diagnosis_date is absent, the exception names tv_diagnosis_date and
    // tv_risk_level is never searched.
    missingId: {
      id = R.id.btn_view_result;
      TextView btnViewResult = ViewBindings.findChildViewById(rootView, id);
      if (btnViewResult == null) {
        break missingId;
      }

      id = R.id.tv_diagnosis_date;
      TextView tvDiagnosisDate = ViewBindings.findChildViewById(rootView, id);
      if (tvDiagnosisDate == null) {
        break missingId;
      }

      id = R.id.tv_risk_level;
      TextView tvRiskLevel = ViewBindings.findChildViewById(rootView, id);
      if (tvRiskLevel == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayout.
      return new ItemMetabolicHistoryBinding((LinearLayout) rootView, btnViewResult,
          tvDiagnosisDate, tvRiskLevel);
    }
    // Turns the stored id into its package:id/entry resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
