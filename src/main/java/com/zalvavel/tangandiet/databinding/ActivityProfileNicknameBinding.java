/*
 * Typed access to the nickname-editing layout: the root ConstraintLayout, the btn_confirm
 * TextView, a nested TitleBarBlackBinding, the et_nickname EditText and three TextViews for the
 * counter, page description and page title. inflate inflates without attaching, adds the root to
 * parent only when attachToParent is true, and calls bind. bind checks the six ids in alphabetical
 * order and stops at the first absent one, throwing a NullPointerException with that id's resource
 * name; otherwise the private constructor receives every view.
 */
package com.zalvavel.tangandiet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvavel.tangandiet.R;

public final class ActivityProfileNicknameBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * btn_confirm is typed TextView, not Button; a layout using a Button still binds, since Button
   * extends TextView.
   */
  @NonNull
  public final TextView btnConfirm;

  @NonNull
  public final TitleBarBlackBinding clTitle;

  /**
   * Typed EditText; a plain TextView under et_nickname would fail the cast in bind.
   */
  @NonNull
  public final EditText etNickname;

  @NonNull
  public final TextView tvCounter;

  @NonNull
  public final TextView tvPageDesc;

  @NonNull
  public final TextView tvPageTitle;

  private ActivityProfileNicknameBinding(@NonNull ConstraintLayout rootView, @NonNull TextView btnConfirm, @NonNull TitleBarBlackBinding clTitle, @NonNull EditText etNickname, @NonNull TextView tvCounter, @NonNull TextView tvPageDesc, @NonNull TextView tvPageTitle) {
    this.rootView = rootView;
    this.btnConfirm = btnConfirm;
    this.clTitle = clTitle;
    this.etNickname = etNickname;
    this.tvCounter = tvCounter;
    this.tvPageDesc = tvPageDesc;
    this.tvPageTitle = tvPageTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityProfileNicknameBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityProfileNicknameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_profile_nickname, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityProfileNicknameBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btn_confirm;
      TextView btnConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = R.id.cl_title;
      View clTitle = ViewBindings.findChildViewById(rootView, id);
      if (clTitle == null) {
        break missingId;
      }
      // The title binding is created once cl_title is found, ahead of the four remaining lookups.
      TitleBarBlackBinding binding_clTitle = TitleBarBlackBinding.bind(clTitle);

      id = R.id.et_nickname;
      EditText etNickname = ViewBindings.findChildViewById(rootView, id);
      if (etNickname == null) {
        break missingId;
      }

      id = R.id.tv_counter;
      TextView tvCounter = ViewBindings.findChildViewById(rootView, id);
      if (tvCounter == null) {
        break missingId;
      }

      id = R.id.tv_page_desc;
      TextView tvPageDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvPageDesc == null) {
        break missingId;
      }

      id = R.id.tv_page_title;
      TextView tvPageTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvPageTitle == null) {
        break missingId;
      }

      // Reached only after all six views are found; the root must be a ConstraintLayout for this
      // cast.
      return new ActivityProfileNicknameBinding((ConstraintLayout) rootView, btnConfirm, binding_clTitle, etNickname, tvCounter, tvPageDesc, tvPageTitle);
    }
    // Example: with tv_counter missing, the et_nickname check passes and id is R.id.tv_counter
    // here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
