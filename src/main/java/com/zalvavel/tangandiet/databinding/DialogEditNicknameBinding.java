/*
 * Binds the dialog_edit_nickname layout, whose root is a LinearLayout rather than a
 * ConstraintLayout. It exposes btn_confirm, the et_nickname input, iv_close and tv_counter.
 * inflate hands the tree to bind, which requires all four children and throws on the first that is
 * missing. Text limits or counter updates are not applied here and must come from the caller.
 */
package com.zalvavel.tangandiet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvavel.tangandiet.R;

public final class DialogEditNicknameBinding implements ViewBinding {
  /**
   * Typed as LinearLayout, matching both getRoot's return type and the cast in bind.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnConfirm;

  /**
   * An EditText; the binding neither reads nor writes its text.
   */
  @NonNull
  public final EditText etNickname;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final TextView tvCounter;

  private DialogEditNicknameBinding(@NonNull LinearLayout rootView, @NonNull TextView btnConfirm, @NonNull EditText etNickname, @NonNull ImageView ivClose, @NonNull TextView tvCounter) {
    this.rootView = rootView;
    this.btnConfirm = btnConfirm;
    this.etNickname = etNickname;
    this.ivClose = ivClose;
    this.tvCounter = tvCounter;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogEditNicknameBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means the root's XML layout size attributes are not turned into layout parameters
    // at inflation time.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogEditNicknameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so root is always the LinearLayout from the layout file.
    View root = inflater.inflate(R.layout.dialog_edit_nickname, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogEditNicknameBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each lookup so the failure path below can always name the view that
    // was not found.
    missingId: {
      id = R.id.btn_confirm;
      TextView btnConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = R.id.et_nickname;
      EditText etNickname = ViewBindings.findChildViewById(rootView, id);
      if (etNickname == null) {
        break missingId;
      }

      id = R.id.iv_close;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.tv_counter;
      TextView tvCounter = ViewBindings.findChildViewById(rootView, id);
      if (tvCounter == null) {
        break missingId;
      }

      // Cast to LinearLayout; if the layout's root element were changed to another type this
      // throws ClassCastException.
      return new DialogEditNicknameBinding((LinearLayout) rootView, btnConfirm, etNickname, ivClose, tvCounter);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Unchecked, so a mismatch between layout and binding surfaces at runtime on the first bind
    // call.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
