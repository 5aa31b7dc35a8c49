/*
 * Binds the activity_exchange layout to typed final fields, using the white title bar binding for
 * its header. inflate creates the tree and calls bind, which resolves six ids in order and builds
 * the object only if each is found. A missing one aborts the lookup and throws with its resource
 * name. getRoot returns the bound root for the caller to attach or display.
 */
package com.zalvavel.tangandiet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvavel.tangandiet.R;

public final class ActivityExchangeBinding implements ViewBinding {
  /**
   * Exposed only through getRoot; bind casts it to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView btnConfirm;

  /**
   * Unlike the other bindings in this package, this is a TitleBarWhiteBinding, built from the
   * cl_title view by TitleBarWhiteBinding.bind.
   */
  @NonNull
  public final TitleBarWhiteBinding clTitle;

  /**
   * Typed EditText, so the layout's et_code must be an EditText or a subclass of it, or bind
   * throws ClassCastException.
   */
  @NonNull
  public final EditText etCode;

  @NonNull
  public final TextView tvDesc;

  @NonNull
  public final TextView tvGreeting;

  /**
   * Typed ImageView, so the view_header view in the layout must be an ImageView for bind to
   * succeed.
   */
  @NonNull
  public final ImageView viewHeader;

  private ActivityExchangeBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView btnConfirm, @NonNull TitleBarWhiteBinding clTitle,
      @NonNull EditText etCode, @NonNull TextView tvDesc, @NonNull TextView tvGreeting,
      @NonNull ImageView viewHeader) {
    this.rootView = rootView;
    this.btnConfirm = btnConfirm;
    this.clTitle = clTitle;
    this.etCode = etCode;
    this.tvDesc = tvDesc;
    this.tvGreeting = tvGreeting;
    this.viewHeader = viewHeader;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityExchangeBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching; the caller adds getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityExchangeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the inflated root, not the parent, comes back for bind.
    // Attaching happens by hand below, and it needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_exchange, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityExchangeBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    missingId: {
      id = R.id.btn_confirm;
      TextView btnConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = R.id.cl_title;
      // Fetched as a plain View and wrapped in the white title bar binding next; only the wrapper
      // is stored.
      View clTitle = ViewBindings.findChildViewById(rootView, id);
      if (clTitle == null) {
        break missingId;
      }
      TitleBarWhiteBinding binding_clTitle = TitleBarWhiteBinding.bind(clTitle);

      id = R.id.et_code;
      EditText etCode = ViewBindings.findChildViewById(rootView, id);
      if (etCode == null) {
        break missingId;
      }

      id = R.id.tv_desc;
      TextView tvDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvDesc == null) {
        break missingId;
      }

      id = R.id.tv_greeting;
      TextView tvGreeting = ViewBindings.findChildViewById(rootView, id);
      if (tvGreeting == null) {
        break missingId;
      }

      id = R.id.view_header;
      ImageView viewHeader = ViewBindings.findChildViewById(rootView, id);
      if (viewHeader == null) {
        break missingId;
      }

      // All six views were found, so every constructor argument is non-null at this point.
      return new ActivityExchangeBinding((ConstraintLayout) rootView, btnConfirm, binding_clTitle,
          etCode, tvDesc, tvGreeting, viewHeader);
    }
    // id names the lookup that failed; for example, a missing et_code gives a name ending in
    // id/et_code, which is then added to the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
