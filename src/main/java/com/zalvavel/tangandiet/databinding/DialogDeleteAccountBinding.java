/*
 * Wraps the dialog_delete_account layout: a ConstraintLayout root with cancel and confirm text
 * views and an iv_agreement image paired with a tv_agreement text view. inflate and bind together
 * guarantee that every field is non-null, because bind throws before construction if any of the
 * four ids is absent. Behaviour such as toggling the agreement image belongs to the caller; the
 * binding only locates the views.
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

public final class DialogDeleteAccountBinding implements ViewBinding {
  /**
   * Private root reference; getRoot is its only reader outside the constructor.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView btnCancel;

  @NonNull
  public final TextView btnConfirm;

  @NonNull
  public final ImageView ivAgreement;

  @NonNull
  public final TextView tvAgreement;

  private DialogDeleteAccountBinding(@NonNull ConstraintLayout rootView, @NonNull TextView btnCancel, @NonNull TextView btnConfirm, @NonNull ImageView ivAgreement, @NonNull TextView tvAgreement) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnConfirm = btnConfirm;
    this.ivAgreement = ivAgreement;
    this.tvAgreement = tvAgreement;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogDeleteAccountBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with a null parent and attachToParent false.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogDeleteAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, so the inflater returns the layout root itself; passing parent
    // only affects layout parameters.
    View root = inflater.inflate(R.layout.dialog_delete_account, parent, false);
    // Manual attachment; requires a non-null parent, since addView on null throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogDeleteAccountBinding bind(@NonNull View rootView) {
    int id;
    // Checks btn_cancel, btn_confirm, iv_agreement and tv_agreement in that order; the order
    // decides which id is reported when several are missing.
    missingId: {
      id = R.id.btn_cancel;
      TextView btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btn_confirm;
      TextView btnConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = R.id.iv_agreement;
      ImageView ivAgreement = ViewBindings.findChildViewById(rootView, id);
      if (ivAgreement == null) {
        break missingId;
      }

      id = R.id.tv_agreement;
      TextView tvAgreement = ViewBindings.findChildViewById(rootView, id);
      if (tvAgreement == null) {
        break missingId;
      }

      // Cast to ConstraintLayout fails with ClassCastException if the layout root is another type.
      return new DialogDeleteAccountBinding((ConstraintLayout) rootView, btnCancel, btnConfirm, ivAgreement, tvAgreement);
    }
    // Only reached via a break, with id naming the first absent view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
