/*
 * Binds the activity_web layout, holding a WebView, a network-error panel with its message text
 * and reload button, and the title bar as a nested TitleBarBlackBinding. The inflate overloads
 * inflate the layout and call bind, which finds the five children in order and throws a
 * NullPointerException naming the first missing id. The binding only wires up views and loads no
 * page.
 */
package com.zalvavel.tangandiet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvavel.tangandiet.R;

public final class ActivityWebBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView btnReload;

  @NonNull
  public final TitleBarBlackBinding clTitle;

  @NonNull
  public final ConstraintLayout layoutNetworkError;

  @NonNull
  public final TextView tvNetworkError;

  /**
   * The WebView is only located here; its settings and content are left to whoever holds this
   * binding.
   */
  @NonNull
  public final WebView webView;

  private ActivityWebBinding(@NonNull ConstraintLayout rootView, @NonNull TextView btnReload,
      @NonNull TitleBarBlackBinding clTitle, @NonNull ConstraintLayout layoutNetworkError,
      @NonNull TextView tvNetworkError, @NonNull WebView webView) {
    this.rootView = rootView;
    this.btnReload = btnReload;
    this.clTitle = clTitle;
    this.layoutNetworkError = layoutNetworkError;
    this.tvNetworkError = tvNetworkError;
    this.webView = webView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWebBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and without attaching; the caller places getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWebBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach; when attachToParent is true the root is added below,
    // which requires parent to be non-null.
    View root = inflater.inflate(R.layout.activity_web, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWebBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.btn_reload;
      TextView btnReload = ViewBindings.findChildViewById(rootView, id);
      if (btnReload == null) {
        break missingId;
      }

      id = R.id.cl_title;
      View clTitle = ViewBindings.findChildViewById(rootView, id);
      if (clTitle == null) {
        break missingId;
      }
      // The nested title binding is created before web_view is checked, so it is built even when
      // bind later throws.
      TitleBarBlackBinding binding_clTitle = TitleBarBlackBinding.bind(clTitle);

      id = R.id.layout_network_error;
      ConstraintLayout layoutNetworkError = ViewBindings.findChildViewById(rootView, id);
      if (layoutNetworkError == null) {
        break missingId;
      }

      id = R.id.tv_network_error;
      TextView tvNetworkError = ViewBindings.findChildViewById(rootView, id);
      if (tvNetworkError == null) {
        break missingId;
      }

      id = R.id.web_view;
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      // Every lookup returned a view; the root cast assumes the layout's top element is a
      // ConstraintLayout.
      return new ActivityWebBinding((ConstraintLayout) rootView, btnReload, binding_clTitle,
          layoutNetworkError, tvNetworkError, webView);
    }
    // Example: with web_view absent, the four earlier lookups succeed, id is left at
    // R.id.web_view, and the thrown message names that id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
