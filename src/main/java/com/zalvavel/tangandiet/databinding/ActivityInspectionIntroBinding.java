/*
 * Gives typed access to the views of the activity_inspection_intro layout by the same
 * inflate-then-bind path: the inflate overloads expand the layout and hand it to bind, which
 * resolves fourteen required ids in a fixed order and builds the binding only when all are
 * present. The title bar is not kept as a raw view; its view is passed to
 * TitleBarBlackBinding.bind and the resulting nested binding is stored instead. The first id found
 * missing is the one named in the thrown error, even if later ones are missing too.
 */
package com.zalvavel.tangandiet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvavel.tangandiet.R;

public final class ActivityInspectionIntroBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView btnStart;

  /**
   * Holds the nested binding built from the cl_title view, so callers reach the title bar through
   * it rather than through a plain View field.
   */
  @NonNull
  public final TitleBarBlackBinding clTitle;

  @NonNull
  public final ImageView ivIntroInfo;

  @NonNull
  public final ImageView ivOuter;

  @NonNull
  public final FrameLayout layoutIntroBadge;

  @NonNull
  public final LinearLayout layoutIntroCopy;

  @NonNull
  public final LinearLayout llBottom;

  @NonNull
  public final TextView tvIntroDisclaimer;

  @NonNull
  public final TextView tvLabelLeft;

  @NonNull
  public final TextView tvLabelLeft2;

  @NonNull
  public final TextView tvLabelRight;

  @NonNull
  public final TextView tvSubtitleLine1;

  @NonNull
  public final TextView tvSubtitleLine2;

  @NonNull
  public final TextView tvUnderageNote;

  private ActivityInspectionIntroBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView btnStart, @NonNull TitleBarBlackBinding clTitle,
      @NonNull ImageView ivIntroInfo, @NonNull ImageView ivOuter,
      @NonNull FrameLayout layoutIntroBadge, @NonNull LinearLayout layoutIntroCopy,
      @NonNull LinearLayout llBottom, @NonNull TextView tvIntroDisclaimer,
      @NonNull TextView tvLabelLeft, @NonNull TextView tvLabelLeft2,
      @NonNull TextView tvLabelRight, @NonNull TextView tvSubtitleLine1,
      @NonNull TextView tvSubtitleLine2, @NonNull TextView tvUnderageNote) {
    this.rootView = rootView;
    this.btnStart = btnStart;
    this.clTitle = clTitle;
    this.ivIntroInfo = ivIntroInfo;
    this.ivOuter = ivOuter;
    this.layoutIntroBadge = layoutIntroBadge;
    this.layoutIntroCopy = layoutIntroCopy;
    this.llBottom = llBottom;
    this.tvIntroDisclaimer = tvIntroDisclaimer;
    this.tvLabelLeft = tvLabelLeft;
    this.tvLabelLeft2 = tvLabelLeft2;
    this.tvLabelRight = tvLabelRight;
    this.tvSubtitleLine1 = tvSubtitleLine1;
    this.tvSubtitleLine2 = tvSubtitleLine2;
    this.tvUnderageNote = tvUnderageNote;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityInspectionIntroBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container until whoever
    // adds it supplies them.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityInspectionIntroBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is always deferred to the addView below; the parent, when given, only supplies
    // layout params here, and a null parent with attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.activity_inspection_intro, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityInspectionIntroBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id so the error can name it.
    int id;
    // Each lookup below sets id before searching, so when a break leaves the block, id still names
    // the view that was not found; for example, if tv_label_left2 is absent, the error names
    // tv_label_left2 even though tv_label_left was found.
    missingId: {
      id = R.id.btn_start;
      TextView btnStart = ViewBindings.findChildViewById(rootView, id);
      if (btnStart == null) {
        break missingId;
      }

      // The title bar is first found as a plain View because only its presence is checked here,
      // before it is wrapped.
      id = R.id.cl_title;
      View clTitle = ViewBindings.findChildViewById(rootView, id);
      if (clTitle == null) {
        break missingId;
      }
      // Wrapping happens only after the null check, so TitleBarBlackBinding.bind never receives
      // null from this method.
      TitleBarBlackBinding binding_clTitle = TitleBarBlackBinding.bind(clTitle);

      id = R.id.iv_intro_info;
      ImageView ivIntroInfo = ViewBindings.findChildViewById(rootView, id);
      if (ivIntroInfo == null) {
        break missingId;
      }

      id = R.id.iv_outer;
      ImageView ivOuter = ViewBindings.findChildViewById(rootView, id);
      if (ivOuter == null) {
        break missingId;
      }

      id = R.id.layout_intro_badge;
      FrameLayout layoutIntroBadge = ViewBindings.findChildViewById(rootView, id);
      if (layoutIntroBadge == null) {
        break missingId;
      }

      id = R.id.layout_intro_copy;
      LinearLayout layoutIntroCopy = ViewBindings.findChildViewById(rootView, id);
      if (layoutIntroCopy == null) {
        break missingId;
      }

      id = R.id.ll_bottom;
      LinearLayout llBottom = ViewBindings.findChildViewById(rootView, id);
      if (llBottom == null) {
        break missingId;
      }

      id = R.id.tv_intro_disclaimer;
      TextView tvIntroDisclaimer = ViewBindings.findChildViewById(rootView, id);
      if (tvIntroDisclaimer == null) {
        break missingId;
      }

      id = R.id.tv_label_left;
      TextView tvLabelLeft = ViewBindings.findChildViewById(rootView, id);
      if (tvLabelLeft == null) {
        break missingId;
      }

      id = R.id.tv_label_left2;
      TextView tvLabelLeft2 = ViewBindings.findChildViewById(rootView, id);
      if (tvLabelLeft2 == null) {
        break missingId;
      }

      id = R.id.tv_label_right;
      TextView tvLabelRight = ViewBindings.findChildViewById(rootView, id);
      if (tvLabelRight == null) {
        break missingId;
      }

      id = R.id.tv_subtitle_line1;
      TextView tvSubtitleLine1 = ViewBindings.findChildViewById(rootView, id);
      if (tvSubtitleLine1 == null) {
        break missingId;
      }

      id = R.id.tv_subtitle_line2;
      TextView tvSubtitleLine2 = ViewBindings.findChildViewById(rootView, id);
      if (tvSubtitleLine2 == null) {
        break missingId;
      }

      id = R.id.tv_underage_note;
      TextView tvUnderageNote = ViewBindings.findChildViewById(rootView, id);
      if (tvUnderageNote == null) {
        break missingId;
      }

      // Reached only when all fourteen lookups succeed; the cast requires the layout root to be a
      // ConstraintLayout and throws ClassCastException otherwise.
      return new ActivityInspectionIntroBinding((ConstraintLayout) rootView, btnStart,
          binding_clTitle, ivIntroInfo, ivOuter, layoutIntroBadge, layoutIntroCopy, llBottom,
          tvIntroDisclaimer, tvLabelLeft, tvLabelLeft2, tvLabelRight, tvSubtitleLine1,
          tvSubtitleLine2, tvUnderageNote);
    }
    // getResourceName turns the numeric id into its package:type/entry form for the message, and
    // it is called only on the failure path.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
