/*
 * Holds a reference to each view of the fragment_questionnaire_start layout. The inflate overloads
 * inflate the tree and pass its root to bind, which also works on a tree inflated elsewhere. bind
 * checks seven ids in a set order and turns the included cl_title view into a
 * TitleBarBlackBinding. It throws on the first id it cannot find, or else builds a binding whose
 * final fields all point into the tree returned by getRoot.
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

public final class FragmentQuestionnaireStartBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView btnStart;

  /**
   * Holds the included title bar as a nested binding, so its inner views are reached through this
   * field instead of directly.
   */
  @NonNull
  public final TitleBarBlackBinding clTitle;

  /**
   * Declared as an ImageView, so the view under id iv must be an ImageView or a subclass, or the
   * lookup's assignment throws ClassCastException.
   */
  @NonNull
  public final ImageView iv;

  @NonNull
  public final TextView tvSkip;

  @NonNull
  public final TextView tvSubtitle;

  @NonNull
  public final TextView tvTimeEstimate;

  @NonNull
  public final TextView tvTitle;

  private FragmentQuestionnaireStartBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView btnStart, @NonNull TitleBarBlackBinding clTitle, @NonNull ImageView iv,
      @NonNull TextView tvSkip, @NonNull TextView tvSubtitle, @NonNull TextView tvTimeEstimate,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnStart = btnStart;
    this.clTitle = clTitle;
    this.iv = iv;
    this.tvSkip = tvSkip;
    this.tvSubtitle = tvSubtitle;
    this.tvTimeEstimate = tvTimeEstimate;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentQuestionnaireStartBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attach, so the root's layout_ attributes are not
    // applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentQuestionnaireStartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach in every case; parent is passed only so it can build
    // layout params for the root.
    View root = inflater.inflate(R.layout.fragment_questionnaire_start, parent, false);
    // Attaching is done by hand, so attachToParent true with a null parent throws a
    // NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentQuestionnaireStartBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      // btn_start is checked before cl_title and the rest, so it is the id reported when it is
      // missing along with later ones.
      id = R.id.btn_start;
      TextView btnStart = ViewBindings.findChildViewById(rootView, id);
      if (btnStart == null) {
        break missingId;
      }

      id = R.id.cl_title;
      View clTitle = ViewBindings.findChildViewById(rootView, id);
      if (clTitle == null) {
        break missingId;
      }
      // Built immediately after cl_title is found, so the included layout is bound even if a later
      // lookup such as iv then fails.
      TitleBarBlackBinding binding_clTitle = TitleBarBlackBinding.bind(clTitle);

      id = R.id.iv;
      ImageView iv = ViewBindings.findChildViewById(rootView, id);
      if (iv == null) {
        break missingId;
      }

      id = R.id.tv_skip;
      TextView tvSkip = ViewBindings.findChildViewById(rootView, id);
      if (tvSkip == null) {
        break missingId;
      }

      id = R.id.tv_subtitle;
      TextView tvSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSubtitle == null) {
        break missingId;
      }

      id = R.id.tv_time_estimate;
      TextView tvTimeEstimate = ViewBindings.findChildViewById(rootView, id);
      if (tvTimeEstimate == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Every one of the seven ids was found by this point; a root that is not a ConstraintLayout
      // still throws ClassCastException at the cast.
      return new FragmentQuestionnaireStartBinding((ConstraintLayout) rootView, btnStart,
          binding_clTitle, iv, tvSkip, tvSubtitle, tvTimeEstimate, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing means a caller either gets a complete binding or an exception naming the missing
    // id, never a binding with a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
