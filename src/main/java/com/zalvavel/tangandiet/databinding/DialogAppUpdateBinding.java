/*
 * Wraps the dialog_app_update layout so callers reach its root and five required child views
 * through typed final fields instead of repeated lookups. Both inflate overloads build the view
 * tree and pass it to bind. bind resolves every child once and then either returns a fully
 * populated instance or throws. The private constructor is called only from bind, so no instance
 * can exist with a missing view.
 */
package com.zalvavel.tangandiet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvavel.tangandiet.R;

public final class DialogAppUpdateBinding implements ViewBinding {
  /**
   * Held privately and exposed through getRoot; bind casts the inflated root to ConstraintLayout,
   * so a layout whose top element is another type fails there with ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView btnCancel;

  @NonNull
  public final TextView btnDownload;

  @NonNull
  public final LinearLayout layoutUpdateItems;

  @NonNull
  public final View spaceButtons;

  @NonNull
  public final TextView tvTitle;

  private DialogAppUpdateBinding(@NonNull ConstraintLayout rootView, @NonNull TextView btnCancel, @NonNull TextView btnDownload, @NonNull LinearLayout layoutUpdateItems, @NonNull View spaceButtons, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnDownload = btnDownload;
    this.layoutUpdateItems = layoutUpdateItems;
    this.spaceButtons = spaceButtons;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAppUpdateBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no container to build layout parameters from, so the
    // root's XML width and height attributes are dropped until the view is added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAppUpdateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when attaching, so the returned view is the layout's
    // own root that bind expects, not parent. If attachToParent is true, parent must be non-null
    // or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.dialog_app_update, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAppUpdateBinding bind(@NonNull View rootView) {
    // Always holds the id currently being searched, so after a break it names the first missing
    // child.
    int id;
    missingId: {
      id = R.id.btn_cancel;
      TextView btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btn_download;
      TextView btnDownload = ViewBindings.findChildViewById(rootView, id);
      if (btnDownload == null) {
        break missingId;
      }

      id = R.id.layout_update_items;
      LinearLayout layoutUpdateItems = ViewBindings.findChildViewById(rootView, id);
      if (layoutUpdateItems == null) {
        break missingId;
      }

      id = R.id.space_buttons;
      View spaceButtons = ViewBindings.findChildViewById(rootView, id);
      if (spaceButtons == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only when all five lookups succeed. Example: if btn_cancel exists but btn_download
      // does not, the block exits at the second check with id set to R.id.btn_download. Later ids
      // are never searched, and the exception message carries that id's resource name.
      return new DialogAppUpdateBinding((ConstraintLayout) rootView, btnCancel, btnDownload, layoutUpdateItems, spaceButtons, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
