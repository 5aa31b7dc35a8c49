/*
 * Holds typed references to the views of the fragment_questionnaire_sync layout so callers skip
 * repeated id lookups. Both inflate methods end in bind, which is also the entry point for a root
 * that is already inflated. bind finds every required child by id and wraps the cl_title include
 * in its own binding. It then passes all of them to the private constructor, so a built object
 * always has every reference set. After that the object only exposes these references and changes
 * nothing.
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

/**
 * Binding for {@link com.zalvavel.tangandiet.R.layout.fragment_questionnaire_sync}.
 */
public final class FragmentQuestionnaireSyncBinding implements ViewBinding {
  /**
   * The inflated layout root. It is private so that getRoot can return it typed as a
   * ConstraintLayout instead of a plain View.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView btnFillQuestionnaire;

  @NonNull
  public final TextView btnGenerate;

  /**
   * This is a binding, not a raw view: the cl_title include is wrapped in TitleBarBlackBinding, so
   * its own children are reached through this object.
   */
  @NonNull
  public final TitleBarBlackBinding clTitle;

  @NonNull
  public final ImageView ivCompare;

  @NonNull
  public final TextView tvSubtitle;

  @NonNull
  public final TextView tvTimeEstimate;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private, so instances come only from bind, which has already checked that every argument was
   * found.
   */
  private FragmentQuestionnaireSyncBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView btnFillQuestionnaire, @NonNull TextView btnGenerate,
      @NonNull TitleBarBlackBinding clTitle, @NonNull ImageView ivCompare,
      @NonNull TextView tvSubtitle, @NonNull TextView tvTimeEstimate, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnFillQuestionnaire = btnFillQuestionnaire;
    this.btnGenerate = btnGenerate;
    this.clTitle = clTitle;
    this.ivCompare = ivCompare;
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
  public static FragmentQuestionnaireSyncBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and no attaching, so the root is created without any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentQuestionnaireSyncBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so inflate returns the layout's own root rather than the
    // parent; attaching is then done by hand with addView. parent is still passed in, so the root
    // can get its layout params from it. Calling with attachToParent true and a null parent fails
    // at addView.
    View root = inflater.inflate(R.layout.fragment_questionnaire_sync, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentQuestionnaireSyncBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block so its resource name can be reported.
    int id;
    // Lookups run in a fixed order and stop at the first miss. For example, if btn_generate is
    // absent, id still holds R.id.btn_generate when the break leaves the block, and that is the id
    // reported.
    missingId: {
      id = R.id.btn_fill_questionnaire;
      TextView btnFillQuestionnaire = ViewBindings.findChildViewById(rootView, id);
      if (btnFillQuestionnaire == null) {
        break missingId;
      }

      id = R.id.btn_generate;
      TextView btnGenerate = ViewBindings.findChildViewById(rootView, id);
      if (btnGenerate == null) {
        break missingId;
      }

      id = R.id.cl_title;
      View clTitle = ViewBindings.findChildViewById(rootView, id);
      if (clTitle == null) {
        break missingId;
      }
      // Binds the include's children at once; if one of them is missing, that binding's bind
      // throws before the later views here are checked.
      TitleBarBlackBinding binding_clTitle = TitleBarBlackBinding.bind(clTitle);

      id = R.id.iv_compare;
      ImageView ivCompare = ViewBindings.findChildViewById(rootView, id);
      if (ivCompare == null) {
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

      // The cast requires the layout's root to be a ConstraintLayout; any other root type fails
      // here with ClassCastException.
      return new FragmentQuestionnaireSyncBinding((ConstraintLayout) rootView, btnFillQuestionnaire,
          btnGenerate, binding_clTitle, ivCompare, tvSubtitle, tvTimeEstimate, tvTitle);
    }
    // Reached only through a break, so id is the failed lookup; getResourceName turns it into a
    // readable name of the form package:id/tv_title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
