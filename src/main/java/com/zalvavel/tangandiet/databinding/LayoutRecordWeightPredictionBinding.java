/*
 * Gives typed access to the views of the weight prediction layout. inflate builds the view tree
 * and passes it to bind, or a caller runs bind on an existing view. bind looks up nine required
 * children by id in order, then either returns a binding that holds them or throws with the name
 * of the first one that is absent.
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

public final class LayoutRecordWeightPredictionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llDays;

  @NonNull
  public final LinearLayout llLeft;

  @NonNull
  public final LinearLayout llRight;

  @NonNull
  public final TextView tvPredictionInitialWeight;

  @NonNull
  public final TextView tvPredictionStage;

  @NonNull
  public final TextView tvPredictionTargetWeight;

  @NonNull
  public final LinearLayout layoutPredictionContent;

  @NonNull
  public final TextView tvPredictionDaysSuffix;

  @NonNull
  public final TextView tvPredictionDaysValue;

  /**
   * Parameters arrive in the order bind passes them. Several neighbouring parameters are TextViews
   * and several are LinearLayouts, so a mismatch between the call and this list would compile and
   * silently swap views.
   */
  private LayoutRecordWeightPredictionBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout llDays, @NonNull LinearLayout llLeft, @NonNull LinearLayout llRight,
      @NonNull TextView tvPredictionInitialWeight, @NonNull TextView tvPredictionStage,
      @NonNull TextView tvPredictionTargetWeight,
      @NonNull LinearLayout layoutPredictionContent,
      @NonNull TextView tvPredictionDaysSuffix,
      @NonNull TextView tvPredictionDaysValue) {
    this.rootView = rootView;
    // The assignments do not follow the parameter order, which has no effect because each final
    // field is set exactly once from its own parameter.
    this.tvPredictionDaysValue = tvPredictionDaysValue;
    this.tvPredictionDaysSuffix = tvPredictionDaysSuffix;
    this.layoutPredictionContent = layoutPredictionContent;
    this.llDays = llDays;
    this.llLeft = llLeft;
    this.llRight = llRight;
    this.tvPredictionInitialWeight = tvPredictionInitialWeight;
    this.tvPredictionStage = tvPredictionStage;
    this.tvPredictionTargetWeight = tvPredictionTargetWeight;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutRecordWeightPredictionBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attach, so the caller must add getRoot() to a container, and the root's
    // layout_ attributes from the XML are not turned into layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutRecordWeightPredictionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent together with false lets the inflater derive the root's layout parameters
    // from it and leaves attaching to the next step, so the returned root is this layout's own
    // view.
    View root = inflater.inflate(R.layout.layout_record_weight_prediction, parent, false);
    if (attachToParent) {
      // A non-null parent is needed whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutRecordWeightPredictionBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // As in every step below, id is set before the lookup, so a null result leaves it naming the
      // missing view for the error message.
      id = R.id.ll_days;
      LinearLayout llDays = ViewBindings.findChildViewById(rootView, id);
      if (llDays == null) {
        break missingId;
      }

      id = R.id.ll_left;
      LinearLayout llLeft = ViewBindings.findChildViewById(rootView, id);
      if (llLeft == null) {
        break missingId;
      }

      id = R.id.ll_right;
      LinearLayout llRight = ViewBindings.findChildViewById(rootView, id);
      if (llRight == null) {
        break missingId;
      }

      id = R.id.tv_prediction_initial_weight;
      TextView tvPredictionInitialWeight = ViewBindings.findChildViewById(rootView, id);
      if (tvPredictionInitialWeight == null) {
        break missingId;
      }

      id = R.id.tv_prediction_stage;
      TextView tvPredictionStage = ViewBindings.findChildViewById(rootView, id);
      if (tvPredictionStage == null) {
        break missingId;
      }

      id = R.id.tv_prediction_target_weight;
      TextView tvPredictionTargetWeight = ViewBindings.findChildViewById(rootView, id);
      if (tvPredictionTargetWeight == null) {
        break missingId;
      }

      // Example: if only layout_prediction_content is missing, the six earlier lookups succeed, id
      // stays R.id.layout_prediction_content, and the two remaining days views are never looked
      // up.
      id = R.id.layout_prediction_content;
      LinearLayout layoutPredictionContent = ViewBindings.findChildViewById(rootView, id);
      if (layoutPredictionContent == null) {
        break missingId;
      }

      id = R.id.tv_prediction_days_suffix;
      TextView tvPredictionDaysSuffix = ViewBindings.findChildViewById(rootView, id);
      if (tvPredictionDaysSuffix == null) {
        break missingId;
      }

      id = R.id.tv_prediction_days_value;
      TextView tvPredictionDaysValue = ViewBindings.findChildViewById(rootView, id);
      if (tvPredictionDaysValue == null) {
        break missingId;
      }

      // rootView is cast to LinearLayout here, so a root of another type raises ClassCastException
      // even when all nine views were found.
      return new LayoutRecordWeightPredictionBinding((LinearLayout) rootView, llDays, llLeft, llRight,
          tvPredictionInitialWeight, tvPredictionStage, tvPredictionTargetWeight, layoutPredictionContent, tvPredictionDaysSuffix, tvPredictionDaysValue);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
