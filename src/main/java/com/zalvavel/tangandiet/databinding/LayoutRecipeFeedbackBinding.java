/*
 * Binds the recipe feedback layout to typed fields so callers can reach its views without their
 * own id lookups. Callers either inflate the layout through one of the inflate methods or pass an
 * already inflated root to bind. Either way, bind looks up all thirteen child views by id and
 * hands them to the private constructor. It throws if any view is missing, so every field of a
 * returned binding is non-null. Apart from the parent passed to inflate, the class keeps no shared
 * state.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvavel.tangandiet.R;

/**
 * 食谱反馈区。
 */
public final class LayoutRecipeFeedbackBinding implements ViewBinding {
  /**
   * The view bind received, cast to ConstraintLayout. getRoot returns it, and the child views were
   * looked up under it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * 提交反馈按钮。
   */
  @NonNull
  public final TextView btnFeedbackSubmit;

  /**
   * 吃了选择图标。
   */
  @NonNull
  public final ImageView ivFeedbackAte;

  /**
   * 跳过选择图标。
   */
  @NonNull
  public final ImageView ivFeedbackSkip;

  /**
   * 吃了反馈选项容器。
   */
  @NonNull
  public final LinearLayout layoutFeedbackAte;

  /**
   * 反馈详情容器。
   */
  @NonNull
  public final LinearLayout layoutFeedbackDetail;

  /**
   * 反馈表单容器。
   */
  @NonNull
  public final LinearLayout layoutFeedbackForm;

  /**
   * 跳过反馈选项容器。
   */
  @NonNull
  public final LinearLayout layoutFeedbackSkip;

  /**
   * 提交成功容器。
   */
  @NonNull
  public final LinearLayout layoutFeedbackSuccess;

  /**
   * 标签列表。
   */
  @NonNull
  public final RecyclerView rvFeedbackTags;

  /**
   * “吃了”选项文案。
   */
  @NonNull
  public final TextView tvFeedbackAteLabel;

  /**
   * 体验标题。
   */
  @NonNull
  public final TextView tvFeedbackExperienceTitle;

  /**
   * “跳过”选项文案。
   */
  @NonNull
  public final TextView tvFeedbackSkipLabel;

  /**
   * 反馈标题文案。
   */
  @NonNull
  public final TextView tvFeedbackTitle;

  /**
   * Private, so instances come only from bind, after each of the thirteen lookups has returned a
   * non-null view.
   */
  private LayoutRecipeFeedbackBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView btnFeedbackSubmit, @NonNull ImageView ivFeedbackAte,
      @NonNull ImageView ivFeedbackSkip, @NonNull LinearLayout layoutFeedbackAte,
      @NonNull LinearLayout layoutFeedbackDetail, @NonNull LinearLayout layoutFeedbackForm,
      @NonNull LinearLayout layoutFeedbackSkip, @NonNull LinearLayout layoutFeedbackSuccess,
      @NonNull RecyclerView rvFeedbackTags, @NonNull TextView tvFeedbackAteLabel,
      @NonNull TextView tvFeedbackExperienceTitle, @NonNull TextView tvFeedbackSkipLabel,
      @NonNull TextView tvFeedbackTitle) {
    this.rootView = rootView;
    this.btnFeedbackSubmit = btnFeedbackSubmit;
    this.ivFeedbackAte = ivFeedbackAte;
    this.ivFeedbackSkip = ivFeedbackSkip;
    this.layoutFeedbackAte = layoutFeedbackAte;
    this.layoutFeedbackDetail = layoutFeedbackDetail;
    this.layoutFeedbackForm = layoutFeedbackForm;
    this.layoutFeedbackSkip = layoutFeedbackSkip;
    this.layoutFeedbackSuccess = layoutFeedbackSuccess;
    this.rvFeedbackTags = rvFeedbackTags;
    this.tvFeedbackAteLabel = tvFeedbackAteLabel;
    this.tvFeedbackExperienceTitle = tvFeedbackExperienceTitle;
    this.tvFeedbackSkipLabel = tvFeedbackSkipLabel;
    this.tvFeedbackTitle = tvFeedbackTitle;
  }

  /**
   * Narrows the ViewBinding return type to ConstraintLayout, so callers get the concrete root
   * without a cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutRecipeFeedbackBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and leaves the root unattached. Because no parent is given, layout
    // params that depend on a parent are not applied to the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutRecipeFeedbackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the root gets layout params from it, but attach is always false
    // here. Attaching, when asked for, is done by the explicit addView below, before bind runs on
    // the inflated root.
    View root = inflater.inflate(R.layout.layout_recipe_feedback, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null, because addView is called on it.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutRecipeFeedbackBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Before each lookup, the id being searched is stored in id. A null result breaks out of this
    // labeled block, so the code after it still knows which id failed.
    missingId: {
      id = R.id.btn_feedback_submit;
      // A null result means the layout has no view with this id below rootView. The remaining
      // lookups are then skipped.
      TextView btnFeedbackSubmit = ViewBindings.findChildViewById(rootView, id);
      if (btnFeedbackSubmit == null) {
        break missingId;
      }

      id = R.id.iv_feedback_ate;
      ImageView ivFeedbackAte = ViewBindings.findChildViewById(rootView, id);
      if (ivFeedbackAte == null) {
        break missingId;
      }

      id = R.id.iv_feedback_skip;
      ImageView ivFeedbackSkip = ViewBindings.findChildViewById(rootView, id);
      if (ivFeedbackSkip == null) {
        break missingId;
      }

      id = R.id.layout_feedback_ate;
      LinearLayout layoutFeedbackAte = ViewBindings.findChildViewById(rootView, id);
      if (layoutFeedbackAte == null) {
        break missingId;
      }

      id = R.id.layout_feedback_detail;
      LinearLayout layoutFeedbackDetail = ViewBindings.findChildViewById(rootView, id);
      if (layoutFeedbackDetail == null) {
        break missingId;
      }

      id = R.id.layout_feedback_form;
      LinearLayout layoutFeedbackForm = ViewBindings.findChildViewById(rootView, id);
      if (layoutFeedbackForm == null) {
        break missingId;
      }

      id = R.id.layout_feedback_skip;
      LinearLayout layoutFeedbackSkip = ViewBindings.findChildViewById(rootView, id);
      if (layoutFeedbackSkip == null) {
        break missingId;
      }

      id = R.id.layout_feedback_success;
      LinearLayout layoutFeedbackSuccess = ViewBindings.findChildViewById(rootView, id);
      if (layoutFeedbackSuccess == null) {
        break missingId;
      }

      id = R.id.rv_feedback_tags;
      RecyclerView rvFeedbackTags = ViewBindings.findChildViewById(rootView, id);
      if (rvFeedbackTags == null) {
        break missingId;
      }

      id = R.id.tv_feedback_ate_label;
      TextView tvFeedbackAteLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvFeedbackAteLabel == null) {
        break missingId;
      }

      id = R.id.tv_feedback_experience_title;
      TextView tvFeedbackExperienceTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvFeedbackExperienceTitle == null) {
        break missingId;
      }

      id = R.id.tv_feedback_skip_label;
      TextView tvFeedbackSkipLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvFeedbackSkipLabel == null) {
        break missingId;
      }

      id = R.id.tv_feedback_title;
      TextView tvFeedbackTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvFeedbackTitle == null) {
        break missingId;
      }

      // Reaching this line means all thirteen lookups succeeded. The cast requires rootView to be
      // a ConstraintLayout; passing another view type throws ClassCastException here.
      return new LayoutRecipeFeedbackBinding((ConstraintLayout) rootView, btnFeedbackSubmit,
          ivFeedbackAte, ivFeedbackSkip, layoutFeedbackAte, layoutFeedbackDetail, layoutFeedbackForm,
          layoutFeedbackSkip, layoutFeedbackSuccess, rvFeedbackTags, tvFeedbackAteLabel,
          tvFeedbackExperienceTitle, tvFeedbackSkipLabel, tvFeedbackTitle);
    }
    // id still holds the first id, in lookup order, that returned null. For example, if
    // iv_feedback_ate is absent, the three views before it are found, the block breaks at that
    // lookup, and the message names that entry's full resource name. No later view is checked.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view fails fast with an exception instead of leaving a null field in a binding
    // whose fields are all marked NonNull.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
