/*
 * Gives typed access to the dialog_leftover_pantry_ask layout: a title, a description and two text
 * buttons for a has or none choice, with no close icon. Both inflate overloads end in bind, which
 * resolves the four children once and either returns a fully populated binding or throws. The
 * binding holds references only; the caller sets the texts and attaches the listeners for the two
 * buttons.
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

public final class DialogLeftoverPantryAskBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * One of the two choice buttons; with no close icon in this layout, these buttons are the only
   * views bound for leaving the dialog.
   */
  @NonNull
  public final TextView btnHas;

  @NonNull
  public final TextView btnNone;

  @NonNull
  public final TextView tvDesc;

  @NonNull
  public final TextView tvTitle;

  private DialogLeftoverPantryAskBinding(@NonNull ConstraintLayout rootView, @NonNull TextView btnHas, @NonNull TextView btnNone, @NonNull TextView tvDesc, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnHas = btnHas;
    this.btnNone = btnNone;
    this.tvDesc = tvDesc;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogLeftoverPantryAskBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attachment, so the root has no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogLeftoverPantryAskBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is always done by the addView below rather than by the inflater, and only when
    // attachToParent is true with a non-null parent.
    View root = inflater.inflate(R.layout.dialog_leftover_pantry_ask, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogLeftoverPantryAskBinding bind(@NonNull View rootView) {
    int id;
    // The block is left early on the first null lookup, with id recording that view, so only the
    // first missing view is reported.
    missingId: {
      id = R.id.btn_has;
      TextView btnHas = ViewBindings.findChildViewById(rootView, id);
      if (btnHas == null) {
        break missingId;
      }

      id = R.id.btn_none;
      TextView btnNone = ViewBindings.findChildViewById(rootView, id);
      if (btnNone == null) {
        break missingId;
      }

      // Reached only after both buttons were found; if tv_desc is missing the exception names
      // tv_desc and tv_title is not searched.
      id = R.id.tv_desc;
      TextView tvDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvDesc == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Only the root is cast, so the layout's top element must be a ConstraintLayout.
      return new DialogLeftoverPantryAskBinding((ConstraintLayout) rootView, btnHas, btnNone, tvDesc, tvTitle);
    }
    // getResourceName maps the failed ID to a name of the form package:id/entry for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
