/*
 * Wraps the dialog_subscribe_agreement layout and exposes two buttons and a content text view as
 * final fields. inflate creates the view tree with the parent's layout params and then calls bind.
 * bind checks the three IDs in a fixed order and builds the binding only when all of them are
 * found; otherwise it throws an exception naming the first one that is absent.
 */
package com.zalvavel.tangandiet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvavel.tangandiet.R;

public final class DialogSubscribeAgreementBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView btnAgree;

  @NonNull
  public final TextView btnThinkAgain;

  @NonNull
  public final TextView tvContent;

  private DialogSubscribeAgreementBinding(@NonNull ConstraintLayout rootView, @NonNull TextView btnAgree, @NonNull TextView btnThinkAgain, @NonNull TextView tvContent) {
    this.rootView = rootView;
    this.btnAgree = btnAgree;
    this.btnThinkAgain = btnThinkAgain;
    this.tvContent = tvContent;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSubscribeAgreementBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSubscribeAgreementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, the inflater returns the layout root, which bind needs; attaching
    // is done separately below.
    View root = inflater.inflate(R.layout.dialog_subscribe_agreement, parent, false);
    // A true flag with a null parent fails here before bind runs.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSubscribeAgreementBinding bind(@NonNull View rootView) {
    int id;
    // Searches for btn_agree, then btn_think_again, then tv_content; id is updated before each
    // search, so if btn_think_again is absent, id is R.id.btn_think_again and tv_content is never
    // looked up.
    missingId: {
      id = R.id.btn_agree;
      TextView btnAgree = ViewBindings.findChildViewById(rootView, id);
      if (btnAgree == null) {
        break missingId;
      }

      id = R.id.btn_think_again;
      TextView btnThinkAgain = ViewBindings.findChildViewById(rootView, id);
      if (btnThinkAgain == null) {
        break missingId;
      }

      id = R.id.tv_content;
      TextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      // Reached only after all three views are found; the cast requires a ConstraintLayout root.
      return new DialogSubscribeAgreementBinding((ConstraintLayout) rootView, btnAgree, btnThinkAgain, tvContent);
    }
    // The resource name gives the message a readable ID instead of a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
