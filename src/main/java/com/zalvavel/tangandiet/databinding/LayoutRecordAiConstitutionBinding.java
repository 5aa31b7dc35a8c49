/*
 * Binds the layout_record_ai_constitution layout to typed fields: the action button, the hint icon
 * and its texts, the empty, history-header and result containers, the score texts, and a nested
 * binding for the score bar. inflate builds the tree and passes its root to bind. bind looks up
 * each view by id in field order. It either returns one binding holding all of them or throws
 * naming the first id that had no match.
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

public final class LayoutRecordAiConstitutionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView btnAiAction;

  @NonNull
  public final ImageView ivAiHintInfo;

  @NonNull
  public final LinearLayout layoutAiEmpty;

  @NonNull
  public final LinearLayout layoutAiHeaderHistory;

  @NonNull
  public final LinearLayout layoutAiResult;

  /**
   * Holds a nested binding rather than a raw view: bind passes the view found under
   * layout_ai_score_bar to ViewConstitutionProgressBarBinding.bind and stores what that returns.
   */
  @NonNull
  public final ViewConstitutionProgressBarBinding layoutAiScoreBar;

  @NonNull
  public final TextView tvAiConstitutionDesc;

  @NonNull
  public final TextView tvAiConstitutionType;

  @NonNull
  public final TextView tvAiHeaderMeta;

  @NonNull
  public final TextView tvAiHintPrefix;

  @NonNull
  public final TextView tvAiHintSuffix;

  @NonNull
  public final TextView tvAiScoreLevel;

  @NonNull
  public final TextView tvAiScoreValue;

  private LayoutRecordAiConstitutionBinding(@NonNull ConstraintLayout rootView, @NonNull TextView btnAiAction, @NonNull ImageView ivAiHintInfo, @NonNull LinearLayout layoutAiEmpty, @NonNull LinearLayout layoutAiHeaderHistory, @NonNull LinearLayout layoutAiResult, @NonNull ViewConstitutionProgressBarBinding layoutAiScoreBar, @NonNull TextView tvAiConstitutionDesc, @NonNull TextView tvAiConstitutionType, @NonNull TextView tvAiHeaderMeta, @NonNull TextView tvAiHintPrefix, @NonNull TextView tvAiHintSuffix, @NonNull TextView tvAiScoreLevel, @NonNull TextView tvAiScoreValue) {
    this.rootView = rootView;
    this.btnAiAction = btnAiAction;
    this.ivAiHintInfo = ivAiHintInfo;
    this.layoutAiEmpty = layoutAiEmpty;
    this.layoutAiHeaderHistory = layoutAiHeaderHistory;
    this.layoutAiResult = layoutAiResult;
    this.layoutAiScoreBar = layoutAiScoreBar;
    this.tvAiConstitutionDesc = tvAiConstitutionDesc;
    this.tvAiConstitutionType = tvAiConstitutionType;
    this.tvAiHeaderMeta = tvAiHeaderMeta;
    this.tvAiHintPrefix = tvAiHintPrefix;
    this.tvAiHintSuffix = tvAiHintSuffix;
    this.tvAiScoreLevel = tvAiScoreLevel;
    this.tvAiScoreValue = tvAiScoreValue;
  }

  /**
   * Returns the ConstraintLayout the whole binding hangs from. bind casts the passed root to that
   * type, so a root of another type fails there before any binding exists.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutRecordAiConstitutionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutRecordAiConstitutionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when attaching, then adds the root by hand, so bind
    // always receives the layout's own root rather than parent. parent must be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.layout_record_ai_constitution, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutRecordAiConstitutionBinding bind(@NonNull View rootView) {
    int id;
    // Labeled block: any failed lookup breaks out to the throw below, and id keeps the value from
    // that lookup, so the message names exactly the missing view.
    missingId: {
      id = R.id.btn_ai_action;
      // findChildViewById is generic, so the result is cast to the declared type at this
      // assignment. A view with this id but of an unrelated class throws ClassCastException
      // instead of taking the missing-id path.
      TextView btnAiAction = ViewBindings.findChildViewById(rootView, id);
      if (btnAiAction == null) {
        break missingId;
      }

      id = R.id.iv_ai_hint_info;
      ImageView ivAiHintInfo = ViewBindings.findChildViewById(rootView, id);
      if (ivAiHintInfo == null) {
        break missingId;
      }

      id = R.id.layout_ai_empty;
      LinearLayout layoutAiEmpty = ViewBindings.findChildViewById(rootView, id);
      if (layoutAiEmpty == null) {
        break missingId;
      }

      id = R.id.layout_ai_header_history;
      LinearLayout layoutAiHeaderHistory = ViewBindings.findChildViewById(rootView, id);
      if (layoutAiHeaderHistory == null) {
        break missingId;
      }

      id = R.id.layout_ai_result;
      LinearLayout layoutAiResult = ViewBindings.findChildViewById(rootView, id);
      if (layoutAiResult == null) {
        break missingId;
      }

      id = R.id.layout_ai_score_bar;
      // Typed as plain View because it is only handed to the nested binding's bind, not stored
      // directly.
      View layoutAiScoreBar = ViewBindings.findChildViewById(rootView, id);
      if (layoutAiScoreBar == null) {
        break missingId;
      }
      // Runs before the remaining lookups, so an exception thrown inside the nested bind surfaces
      // first and is not turned into this method's missing-id message.
      ViewConstitutionProgressBarBinding binding_layoutAiScoreBar = ViewConstitutionProgressBarBinding.bind(layoutAiScoreBar);

      id = R.id.tv_ai_constitution_desc;
      TextView tvAiConstitutionDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvAiConstitutionDesc == null) {
        break missingId;
      }

      id = R.id.tv_ai_constitution_type;
      TextView tvAiConstitutionType = ViewBindings.findChildViewById(rootView, id);
      if (tvAiConstitutionType == null) {
        break missingId;
      }

      id = R.id.tv_ai_header_meta;
      TextView tvAiHeaderMeta = ViewBindings.findChildViewById(rootView, id);
      if (tvAiHeaderMeta == null) {
        break missingId;
      }

      id = R.id.tv_ai_hint_prefix;
      TextView tvAiHintPrefix = ViewBindings.findChildViewById(rootView, id);
      if (tvAiHintPrefix == null) {
        break missingId;
      }

      id = R.id.tv_ai_hint_suffix;
      TextView tvAiHintSuffix = ViewBindings.findChildViewById(rootView, id);
      if (tvAiHintSuffix == null) {
        break missingId;
      }

      id = R.id.tv_ai_score_level;
      TextView tvAiScoreLevel = ViewBindings.findChildViewById(rootView, id);
      if (tvAiScoreLevel == null) {
        break missingId;
      }

      id = R.id.tv_ai_score_value;
      TextView tvAiScoreValue = ViewBindings.findChildViewById(rootView, id);
      if (tvAiScoreValue == null) {
        break missingId;
      }

      // Reached only when all thirteen lookups succeeded. For example, if only tv_ai_score_level
      // is absent, the block exits at that check and no binding is built, even though every
      // earlier view was found.
      return new LayoutRecordAiConstitutionBinding((ConstraintLayout) rootView, btnAiAction, ivAiHintInfo, layoutAiEmpty, layoutAiHeaderHistory, layoutAiResult, binding_layoutAiScoreBar, tvAiConstitutionDesc, tvAiConstitutionType, tvAiHeaderMeta, tvAiHintPrefix, tvAiHintSuffix, tvAiScoreLevel, tvAiScoreValue);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
